/*
 * Binds a list of message beans to list rows, reusing inflated rows through a ViewHolder kept in
 * each row's tag. Each row shows the message content and an author label chosen by message type.
 * Tapping a row first calls readMsg on the hosting activity, then opens a detail screen picked by
 * the same type. The adapter keeps the caller's list itself, so count and row contents follow that
 * list on each call.
 */
package cn.jalrilix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.CertificationInfoActivity;
import cn.jalrilix.android.activity.CommentDetailActivity;
import cn.jalrilix.android.activity.ContactorDetailActivity;
import cn.jalrilix.android.activity.MessageActivity;
import cn.jalrilix.android.bean.MessageModel;
import cn.jalrilix.android.widget.CircleImageView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Positions from the framework index straight into this list, so getCount, getItem and getView
     * must all see the same contents.
     */
    private List<MessageModel.DataBean.MessagesBean> list;
    private LayoutInflater layoutInflater;
    private Context context;

    public MessageAdapter(Context context, List<MessageModel.DataBean.MessagesBean> list) {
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
        // The row id is just the position, so ids shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and view lookups; a recycled row takes the holder
        // saved in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_message_item, null);
            holder = new ViewHolder();
            holder.imvAuthorIcon = (CircleImageView) convertView.findViewById(R.id.imv_author_icon);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageModel.DataBean.MessagesBean bean = list.get(index);
        holder.tvContent.setText(bean.getContent());
        // Every type except reply gets the fixed notification label; reply rows clear the text so
        // a recycled row does not keep the label from its earlier position.
        if(!list.get(index).getMsg_type().equals("reply")){
            holder.tvAuthor.setText("系统通知");
        }else {
            holder.tvAuthor.setText("");
        }
        // A new listener is set on every bind, replacing the one from the row's previous position;
        // index is final so the callback keeps the position bound here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageActivity)context).readMsg(index,1);
                // The context was cast to MessageActivity just above, so the adapter must be built
                // with that activity as its context. contact and contact_result open the contact
                // screen with from set to 2; types with no branch only mark the message read and
                // open nothing.
                String type = list.get(index).getMsg_type();
                if(type.equals("contact")||type.equals("contact_result")){
                    Intent intent1 = new Intent(context, ContactorDetailActivity.class);
                    intent1.putExtra("from",2);
                    ((Activity)context).startActivity(intent1);
                }
                else if(type.equals("reply")){
                    Intent intent2 = new Intent(context, CommentDetailActivity.class);
                    ((Activity) context).startActivity(intent2);
                }
                else if(type.equals("cert_result")){
                    Intent intent2 = new Intent(context, CertificationInfoActivity.class);
                    ((Activity) context).startActivity(intent2);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tvTitle;
        CircleImageView imvAuthorIcon;
        TextView tvAuthor;
        TextView tvContent;
    }
}
