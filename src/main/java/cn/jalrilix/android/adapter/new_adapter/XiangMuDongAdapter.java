/*
 * Binds DongMi items to simple rows from item_project_dong that show a logo and the item's message
 * text. onBindViewHolder loads the logo through ImageLoaderUtils from getLogo_url and sets the
 * message. A tap forwards the project id, name, message and logo to the ItemClickCallBack
 * registered with setClickCallBack, which must be set before a row is tapped.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.DongMi;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class XiangMuDongAdapter extends RecyclerView.Adapter<XiangMuDongAdapter.ViewHolder> {

    private Context context;
    private List<DongMi> list;
    private ItemClickCallBack clickCallBack;
    private int flag = 1;
    int num = 0;


    public XiangMuDongAdapter(Context context, List<DongMi> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public XiangMuDongAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView attaches it, and parent only supplies layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_dong, parent, false);
        XiangMuDongAdapter.ViewHolder viewHolder = new XiangMuDongAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final XiangMuDongAdapter.ViewHolder holder, int position) {
        final DongMi xiangMu_item = list.get(position);

        ImageLoaderUtils.displayProjectIcon(xiangMu_item.getLogo_url(), holder.icon);
        // The row's only text view shows the message; the item's name is used only in the click
        // callback.
        holder.name.setText(xiangMu_item.getMessage());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The project id is the first argument here, followed by name, message and logo,
                // matching the interface order.
                clickCallBack.onItemClick(xiangMu_item.getProject_id(),xiangMu_item.getName(),xiangMu_item.getMessage(),xiangMu_item.getLogo());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long press unconsumed, so nothing is handled here.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds just the two views this row shows, found by the image_dong and text_dong ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image_dong);
            name = (TextView) itemView.findViewById(R.id.text_dong);

        }
    }

    public interface ItemClickCallBack {
        void onItemClick(String Project_id,String name,String message,String logo);

        void onItemLongClick(int position, String name, String message, String logo);
    }


    public void setClickCallBack(XiangMuDongAdapter.ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }
}
