/*
 * Binds a list of UserK records into RecyclerView rows inflated from item_platfrom, showing
 * avatar, name, a cert-type badge and a company/job line. The host passes the list in the
 * constructor and registers an ItemClickCallBack through setClickCallBack. Each row's click hands
 * that row's uid and state to the callback. The adapter keeps the caller's list reference, so
 * counting and binding read whatever the list holds when RecyclerView asks.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.UserK;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;

import java.util.List;

public class PlatfromAdapter extends RecyclerView.Adapter<PlatfromAdapter.ViewHolder> {

    private Context context;
    /**
     * Same object the caller passed in, not a copy, so the caller's later changes show up after it
     * notifies the adapter.
     */
    private List<UserK> list;
    /**
     * Has to be set through setClickCallBack before any row is tapped, because the row listener
     * calls it directly.
     */
    private ItemClickCallBack clickCallBack;//条目点击接口
    private int flag = 1;
    int num = 0;

    //构造函数
    public PlatfromAdapter(Context context, List<UserK> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platfrom, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position indexes the list directly, so it stays within 0..size-1 only as long as
        // getItemCount reports the current list size.
        final UserK xiangMu_item = list.get(position);
        ImageLoaderUtils.displayProjectIcon(xiangMu_item.getAvatar(), holder.icon);
        holder.identity.setText(xiangMu_item.getCert_type_name());
        // Only a state of exactly "1" gets the yellow_rect badge, and any other value, including
        // null, gets gray_rect. img_right is set visible in every branch, so a recycled row always
        // shows it.
        if (xiangMu_item.getState() != null) {
            if ((xiangMu_item.getState()).equals("1")) {
                holder.identity.setBackgroundResource(R.drawable.yellow_rect);
                holder.img_right.setVisibility(View.VISIBLE);
            } else {
                holder.identity.setBackgroundResource(R.drawable.gray_rect);
                holder.img_right.setVisibility(View.VISIBLE);
            }
        } else {
            holder.identity.setBackgroundResource(R.drawable.gray_rect);
            holder.img_right.setVisibility(View.VISIBLE);
        }
        // length counts how many of company and job are non-null, so the slash appears only when
        // both exist: com "A" with job "B" gives "A/B", com "A" with job null gives "A", and both
        // null give an empty line.
        String company = "";
        String position_ = "";
        String desc="";
        int length = 0;
        if (xiangMu_item.getCom() != null) {
            company = xiangMu_item.getCom();
            length++;
        }
        if (xiangMu_item.getJob() != null) {
            position_ = xiangMu_item.getJob();
            length++;
        }
        if (length>=2){
            desc = company+"/"+position_;
        }else {
            desc = company+position_;
        }
        holder.text_des.setText(desc);
        holder.name.setText(xiangMu_item.getName());

        // The listener captures this bind's item, so a tap reports the record that was bound, and
        // rebinding a recycled holder installs a fresh listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallBack.onItemClick(xiangMu_item.getUid(), xiangMu_item.getState());//当前的ID

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickCallBack(ItemClickCallBack callBack) {

        this.clickCallBack = callBack;
    }

    /**
     * Returns true only when the stored uid is at least 1 and the stored token is non-empty. For
     * example, uid 3 with a token gives true and uid 0 gives false.
     */
    public boolean isOnlyLogion(Context context) {
        String token = ShareUtils.getTokenValue();
        int uid = ShareUtils.getUidValue(context);
        if (uid >= 1 && !token.equals("")) {
            return true;
        } else {

            return false;
        }
    }

    //定义点击接口
    public interface ItemClickCallBack {
        void onItemClick(String id, String Uid);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding sets them without searching
     * the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout li_item;
        ImageView icon;//logo
        ImageView img_right;
        TextView name;
        TextView text_des;
        TextView identity;

        public ViewHolder(View item) {
            super(item);
            li_item = (LinearLayout) item.findViewById(R.id.li_item);
            icon = (ImageView) item.findViewById(R.id.icon);
            img_right = (ImageView)item.findViewById(R.id.img_right);
            name = (TextView) item.findViewById(R.id.name);
            text_des = (TextView) item.findViewById(R.id.text_des);
            identity = (TextView)item.findViewById(R.id.identity);

        }
    }
}
