/*
 * Shows contact requests, each row with the other user's avatar, name and description, a status
 * icon, a role icon and the creation time. setData swaps the list and redraws, and
 * setContactorType sets the value sent as the "from" extra. A tap opens ContactorDetailActivity
 * with that value, the request's user_contact_id and the linked article id, all read from the list
 * at click time.
 */
package cn.jalrilix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.ContactorDetailActivity;
import cn.jalrilix.android.bean.ContactsBean;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.widget.CircleImageView;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    private List<ContactsBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Defaults to 1 until setContactorType is called; it is read on each click, so a change
     * applies to rows already on screen.
     */
    private int From = 1;

    public ContactsAdapter(Context context, List<ContactsBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list itself, then asks the list view to rebind every row.
     */
    public void setData(List<ContactsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setContactorType(int type) {
        From = type;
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
            convertView = layoutInflater.inflate(R.layout.layout_contacts_item, null);
            holder = new ViewHolder();
            holder.imvAuthorIcon = (CircleImageView) convertView.findViewById(R.id.imv_author_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imvIcon = (ImageView) convertView.findViewById(R.id.imv_icon);
            holder.imvStatus = (ImageView) convertView.findViewById(R.id.imv_status);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactsBean bean = list.get(index);
        // User fields are written only when both user and profile exist.
        if(bean.getUser()!=null && bean.getUser().getProfile()!=null) {
            ImageLoaderUtils.displayHeadIcon(bean.getUser().getProfile().getAvatar(), holder.imvAuthorIcon);
            holder.tvName.setText(bean.getUser().getProfile().getName());
            holder.tvDesc.setText(bean.getUser().getProfile().getDesc());
        }
        // State 1 shows the agreed icon, -1 the refused one and any other value the undealt one,
        // e.g. 0 falls through to undealt.
        if (bean.getState() == 1) {
            holder.imvStatus.setBackgroundResource(R.drawable.item_agree_icon);
        } else if (bean.getState() == -1) {
            holder.imvStatus.setBackgroundResource(R.drawable.item_refuse_icon);
        } else {
            holder.imvStatus.setBackgroundResource(R.drawable.item_undeal_icon);
        }

        // Certificate type 1 picks the initiator icon; every other type, and any row without user
        // or profile, gets the investor icon. The short-circuit checks keep getCert from being
        // reached when user or profile is null.
        if (bean.getUser() != null && bean.getUser().getProfile() != null
                && bean.getUser().getProfile().getCert().getCert_type() == 1) {
            holder.imvIcon.setBackgroundResource(R.drawable.initiator_icon);
        } else {
            holder.imvIcon.setBackgroundResource(R.drawable.investor_icon);
        }

        holder.tvTime.setText(bean.getCreate_at());

        // Set on every bind so the listener captures this call's index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ContactorDetailActivity.class);
                intent.putExtra("from", From);
                intent.putExtra("user_contact_id", list.get(index).getUser_contact_id());
                // The article and its info are dereferenced without checks, so each request must
                // carry both.
                intent.putExtra("article_id", list.get(index).getArticle().getArticle_info().getArticle_id());
                ((Activity) context).startActivity(intent);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        CircleImageView imvAuthorIcon;
        TextView tvName;
        ImageView imvStatus;
        TextView tvDesc;
        ImageView imvIcon;
        TextView tvTime;
    }
}
