/*
 * Renders Function entries as coloured tiles from item_function, each with a label, a logo image
 * and a background. It is display only: no click handling or callback is defined. Text and
 * background colours come from strings in each entry and are parsed on every bind.
 */
package cn.jalrilix.android.adapter.entrepreneur_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Function;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class QiDaiRecycleAdapter extends RecyclerView.Adapter<QiDaiRecycleAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference; the tile count is its size.
     */
    private List<Function> functionBeans;
    private LayoutInflater mInflater;


    public QiDaiRecycleAdapter(Context context, List<Function> functionBeans) {
        this.functionBeans = functionBeans;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //載入項目介面
        View view = mInflater.inflate(R.layout.item_function, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mDes = (TextView) view.findViewById(R.id.item_des);
        holder.mIcon = (ImageView) view.findViewById(R.id.item_img);
        holder.relbg = (RelativeLayout) view.findViewById(R.id.relbg);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        holder.mDes.setText(functionBeans.get(position).getName());
        // The colour string must be a format Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB". For example, "#FF0000" gives red text. Any other string makes parseColor
        // throw IllegalArgumentException during binding.
        holder.mDes.setTextColor(Color.parseColor(functionBeans.get(position).getFont_color()));
        // Loading the logo URL into the icon is handed to ImageLoaderUtils.
        ImageLoaderUtils.displayImage(functionBeans.get(position).getLogo(), holder.mIcon);

        // The background colour follows the same parseColor rules as the font colour and is
        // applied to the whole tile container.
        holder.relbg.setBackgroundColor(Color.parseColor(functionBeans.get(position).getBackground_color()));

    }

    @Override
    public int getItemCount() {
        return functionBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mDes;
        ImageView mIcon;
        RelativeLayout relbg;


        public ViewHolder(View itemView) {
            super(itemView);

        }

    }
}
