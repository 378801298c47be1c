/*
 * Shows a list of strings as single-text rows, one string per row. The type passed to the
 * constructor fixes the row layout for the adapter's whole life: 1 inflates item_subscribe, and
 * any other value inflates item_subscribe_user.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;

import java.util.ArrayList;

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.MyViewHoler> {
    private Context context;
    private ArrayList<String> list;
    private int type = 1;

    public SubscribeAdapter(Context context, ArrayList<String> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * viewType is not consulted, so every row uses the one layout chosen by type.
     */
    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_subscribe, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_subscribe_user, parent, false);
        }
        MyViewHoler holoer = new MyViewHoler(view);
        return holoer;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holer, int position) {
        // Position indexes the caller's list directly, matching the count returned by
        // getItemCount.
        holer.item_text.setText(list.get(position));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both layouts need an item_text TextView, because the holder looks it up by that id whichever
     * layout was inflated.
     */
    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView item_text;

        public MyViewHoler(View itemView) {
            super(itemView);
            item_text = itemView.findViewById(R.id.item_text);
        }
    }

}
