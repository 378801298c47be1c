/*
 * Lists candidate contacts for ChooseConnectorActivity, each row showing avatar, name, title and a
 * button whose label and enabled state come from the contact's contacted code. Rows are recycled
 * through a ViewHolder tag. The button's click passes the row index to the activity's connect
 * method, so the constructor's context must be that activity.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.ChooseConnectorActivity;
import cn.jalrilix.android.bean.ContactorBean;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.widget.CircleImageView;

import java.util.List;

public class ContactorAdapter extends BaseAdapter {

    private List<ContactorBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public ContactorAdapter(Context context, List<ContactorBean> list) {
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
            // Inflated without a parent, so the item root's layout attributes are not applied by
            // the list.
            convertView = layoutInflater.inflate(R.layout.layout_contactor_item, null);
            holder = new ViewHolder();
            holder.imvConnectorIcon = (CircleImageView) convertView.findViewById(R.id.imv_connector_icon);
            holder.tvConnector = (TextView) convertView.findViewById(R.id.tv_connector);
            holder.tvConnectorBrief = (TextView) convertView.findViewById(R.id.tv_connector_brief);
            holder.btnConnect = (Button) convertView.findViewById(R.id.btn_connect);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The profile is dereferenced without checks, so every contact must carry one.
        ContactorBean bean = list.get(index);

        ImageLoaderUtils.displayHeadIcon(bean.getProfile().getAvatar(), holder.imvConnectorIcon);
        holder.tvConnector.setText(bean.getProfile().getName());
        holder.tvConnectorBrief.setText(bean.getTitle());
        // Codes 1, -1 and 0 give the agreed, refused and pending labels with the button disabled;
        // any other value shows the request-contact label and enables it, e.g. a contacted value
        // of 2 leaves the button clickable. Every branch sets both text and enabled state so a
        // recycled row never keeps the previous row's button.
        if (bean.getContacted() == 1) {
            holder.btnConnect.setText("已同意");
            holder.btnConnect.setEnabled(false);
        } else if (bean.getContacted() == -1) {
            holder.btnConnect.setText("已拒绝");
            holder.btnConnect.setEnabled(false);
        } else if (bean.getContacted() == 0) {
            holder.btnConnect.setText("待处理");
            holder.btnConnect.setEnabled(false);
        } else {
            holder.btnConnect.setText("请求联系");
            holder.btnConnect.setEnabled(true);
        }

        // The listener is attached in every state; a disabled button delivers no clicks, so only
        // the request case reaches connect.
        holder.btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ChooseConnectorActivity) context).connect(index);
            }
        });
        return convertView;
    }

    /**
     * Subviews cached on first inflation and reused on later binds.
     */
    public class ViewHolder {
        CircleImageView imvConnectorIcon;
        TextView tvConnector;
        TextView tvConnectorBrief;
        Button btnConnect;
    }
}
