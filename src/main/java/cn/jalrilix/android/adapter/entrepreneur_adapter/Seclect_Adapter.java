/*
 * Shows Indentity values as single-line choices from layout_indentity, one TextView per row. Each
 * bind writes the entry's getVal text and attaches a listener that reports that entry to the
 * callback from setClickCallBack. A tap made before any callback is set does nothing.
 */
package cn.jalrilix.android.adapter.entrepreneur_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Indentity;

import java.util.List;

public class Seclect_Adapter extends RecyclerView.Adapter<Seclect_Adapter.ViewHolder> {

    //数据源
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The caller's list of choices, held by reference.
     */
    private List<Indentity> project_roundList;
    /**
     * Package-visible and null until setClickCallBack is called.
     */
    ItemClickCallBack clickCallBack;


    public Seclect_Adapter(Context context, List<Indentity> project_round) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.project_roundList = project_round;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //載入項目介面
        View view = mInflater.inflate(R.layout.layout_indentity, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_man = (TextView) view.findViewById(R.id.tv_man);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The entry is captured at bind time, so a click reports the object this row was bound to
        // rather than re-reading the list by index.
        final Indentity business_data = project_roundList.get(position);
        holder.tv_man.setText(project_roundList.get(position).getVal());
        holder.tv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, taps are ignored instead of failing.
                if (clickCallBack != null) {
                    clickCallBack.onItemClick(business_data);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return project_roundList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_man;


        public ViewHolder(View itemView) {
            super(itemView);


        }


    }

    public interface ItemClickCallBack {

        void onItemClick(Indentity indentity);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {

        this.clickCallBack = clickCallBack;

    }
}
