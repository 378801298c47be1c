/*
 * Renders comments for CommentActivity: each row shows the author's name and avatar, the text, the
 * approval count and, when the comment replies to a user with a profile, that user's name. Rows
 * are recycled through a ViewHolder stored as the view's tag. Taps on the content, the approval
 * count and the reply label pass the row index to CommentActivity's showPopupWindow,
 * commentApprove and replyComment, so the context given to the constructor must be that activity.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.CommentActivity;
import cn.jalrilix.android.bean.CommentBean;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.widget.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private List<CommentBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public CommentAdapter(Context context, List<CommentBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout attributes on the item layout's root are not
            // resolved against the list.
            convertView = layoutInflater.inflate(R.layout.layout_comment_item, null);
            holder = new ViewHolder();
            holder.authorIconView = (CircleImageView) convertView.findViewById(R.id.imv_author_icon);
            holder.authorTextView = (TextView) convertView.findViewById(R.id.tv_author);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.replyTextView = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.praiseTextView = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.lyReply = (LinearLayout) convertView.findViewById(R.id.ly_reply);
            holder.tvReplyUser = (TextView) convertView.findViewById(R.id.tv_reply_user);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The author's user and profile are dereferenced without checks, so every comment must
        // carry both.
        CommentBean bean = list.get(index);
        holder.authorTextView.setText(bean.getUser().getProfile().getName());
        holder.contentTextView.setText(bean.getContent());
        // The count is turned into text so that setText's int overload, which expects a resource
        // id, is not used.
        holder.praiseTextView.setText(bean.getApproval_count() + "");
        // Selected state drives the approved look of the count; both branches are needed because a
        // recycled row may still carry the previous row's state.
        if (bean.isApproved()) {
            holder.praiseTextView.setSelected(true);
        } else {
            holder.praiseTextView.setSelected(false);
        }
        ImageLoaderUtils.displayHeadIcon(bean.getUser().getProfile().getAvatar(), holder.authorIconView);

        // The reply block shows only when both the reply user and its profile exist; otherwise
        // GONE hides it so it takes no space.
        if (bean.getReply_user() != null && bean.getReply_user().getProfile() != null) {
            holder.lyReply.setVisibility(View.VISIBLE);
            holder.tvReplyUser.setText(bean.getReply_user().getProfile().getName());
        } else {
            holder.lyReply.setVisibility(View.GONE);
        }

        //点击评论
        holder.contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentActivity) context).showPopupWindow(index);
            }
        });

        //赞
        holder.praiseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentActivity) context).commentApprove(index);
            }
        });

        //回复
        holder.replyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentActivity) context).replyComment(index);
            }
        });
        return convertView;
    }

    /**
     * Holds the subviews looked up once per inflated row and reused on every later bind.
     */
    public class ViewHolder {
        CircleImageView authorIconView;
        TextView authorTextView;
        TextView contentTextView;
        TextView replyTextView;
        TextView praiseTextView;
        LinearLayout lyReply;
        TextView tvReplyUser;
    }
}
