/*
 * Renders comment entries in a RecyclerView, each row showing the author's avatar and name, the
 * content, the creation time, an approval count with a selected state, and the replied-to user's
 * name when there is one. Taps on the content, approval and reply views are forwarded by position
 * to the hosting NewCommentActivity, which carries out the actions. setClickCallBack stores an
 * ItemClickCallBack on the adapter.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.new_activity.NewCommentActivity;
import cn.jalrilix.android.bean.CommentBean;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.widget.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private List<CommentBean> list;
    private Context context;
    private ItemClickCallBack clickCallBack;
    private int flag = 1;

    int num = 0;

    public CommentAdapter(Context context, List<CommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        CommentBean commentBean = list.get(position);

        // The user and profile are dereferenced without checks, so every comment must carry both;
        // only the reply user is optional.
        holder.authorTextView.setText(commentBean.getUser().getProfile().getName());

        holder.contentTextView.setText(commentBean.getContent());

        // Concatenating with an empty string turns the numeric count into text, so setText does
        // not treat it as a resource id.
        holder.praiseTextView.setText(commentBean.getApproval_count() + "");
        holder.tv_createtime.setText(commentBean.getCreate_at());

        // Selected state mirrors isApproved, which lets the praise view's styling differ between
        // approved and not approved.
        holder.praiseTextView.setSelected(commentBean.isApproved());

        ImageLoaderUtils.displayHeadIcon(commentBean.getUser().getProfile().getAvatar(), holder.authorIconView);
        // The reply line shows only when both the reply user and its profile exist; otherwise it
        // is hidden, so a recycled row drops another comment's reply name.
        if(commentBean.getReply_user() != null && commentBean.getReply_user().getProfile() != null){
            holder.lyReply.setVisibility(View.VISIBLE);
            holder.tvReplyUser.setText(commentBean.getReply_user().getProfile().getName());
        }else {
            holder.lyReply.setVisibility(View.GONE);
        }
        // Each handler captures the position from this bind and casts the context, so the adapter
        // must be created with a NewCommentActivity.
        holder.contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewCommentActivity)context).showPopupWindow(position);
            }
        });

        holder.praiseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewCommentActivity)context).commentApprove(position);

            }
        });

        holder.replyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewCommentActivity)context).replyComment(position);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly; the caller notifies the adapter after changing it.
        return list.size();
    }

    /**
     * Holds the row's child views so each bind skips repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView authorIconView;
        TextView authorTextView;
        TextView contentTextView;
        TextView replyTextView;
        TextView praiseTextView;
        TextView tv_createtime;
        LinearLayout lyReply;
        TextView tvReplyUser;

        public ViewHolder(View itemView) {
            super(itemView);

            authorIconView = (CircleImageView) itemView.findViewById(R.id.imv_author_icon);
            authorTextView = (TextView) itemView.findViewById(R.id.tv_author);
            contentTextView = (TextView) itemView.findViewById(R.id.tv_content);
            replyTextView = (TextView) itemView.findViewById(R.id.tv_reply);
            praiseTextView = (TextView) itemView.findViewById(R.id.tv_praise);
            tv_createtime = (TextView) itemView.findViewById(R.id.tv_createtime);
            lyReply = (LinearLayout) itemView.findViewById(R.id.ly_reply);
            tvReplyUser = (TextView) itemView.findViewById(R.id.tv_reply_user);
        }
    }

    /**
     * Contract for tap and long-press callbacks on an item, with the long-press form carrying a
     * position and three strings.
     */
    public interface ItemClickCallBack {
        void onItemClick(String img, String user_id, String article_id, String title);

        void onItemLongClick(int position, String src, String id, String id2);
    }


    /**
     * Replaces any callback set earlier; passing null clears it.
     */
    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

}
