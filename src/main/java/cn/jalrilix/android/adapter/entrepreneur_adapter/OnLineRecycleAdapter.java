/*
 * Lists Function entries as item_online_function rows with the same name, status text and image
 * markers used by the personal function list. The status string decides which marker shows. Taps
 * on the row container report the entry's font colour, title, url and list position to the
 * callback given through setClickCallBack, which has to be set first.
 */
package cn.jalrilix.android.adapter.entrepreneur_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Function;

import java.util.List;

public class OnLineRecycleAdapter extends RecyclerView.Adapter<OnLineRecycleAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list, read on every bind and click.
     */
    private List<Function> functionBeans;
    private LayoutInflater mInflater;
    private ItemClickCallBack clickCallBack;

    public OnLineRecycleAdapter(Context context, List<Function> functionBeans) {
        this.functionBeans = functionBeans;
        this.context = context;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //載入項目介面
        View view = mInflater.inflate(R.layout.item_online_function, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.name = (TextView) view.findViewById(R.id.text_item3);
        // The img_shoucang3 view is treated as a TextView and serves as the text status marker.
        holder.state = (TextView) view.findViewById(R.id.img_shoucang3);
        holder.online_rel = (RelativeLayout) view.findViewById(R.id.online_rel);
        holder.img_reflect = (ImageView) view.findViewById(R.id.img_reflect);
        return holder;


    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        holder.name.setText(functionBeans.get(position).getName());
        // Hidden first so that only entries with status "-1" show the image after recycling.
        holder.img_reflect.setVisibility(View.GONE);

        // "1" hides the text marker, "-1" swaps it for the image, and "2" shows it. Other values
        // leave the text marker unchanged.
        if (functionBeans.get(position).getStatus().equals("1")) {

            holder.state.setVisibility(View.GONE);
        } else if (functionBeans.get(position).getStatus().equals("-1")) {

            holder.img_reflect.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.GONE);

        } else if (functionBeans.get(position).getStatus().equals("2")) {

            holder.state.setVisibility(View.VISIBLE);
        }


        holder.online_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports getFont_color as the first argument, plus the row position so the
                // receiver can tell which row was tapped.
                clickCallBack.onItemClick(functionBeans.get(position).getFont_color(), functionBeans.get(position).getTitle(), functionBeans.get(position).getUrl(), position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return functionBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView state;
        RelativeLayout online_rel;
        ImageView img_reflect;

        public ViewHolder(View itemView) {
            super(itemView);

        }

    }

    public interface ItemClickCallBack {

        /**
         * The first argument carries the entry's font colour string.
         */
        void onItemClick(String color, String title, String url,int position);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {

        this.clickCallBack = clickCallBack;

    }
}
