/*
 * Single-choice industry picker for IndustriesActivity: the row whose id equals the stored
 * "industry_id" value is shown selected. Tapping a row stores that row's id under the same key,
 * sets RESULT_OK and finishes the activity, so the caller reads the choice from storage, since the
 * result carries no data.
 */
package cn.jalrilix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.IndustriesActivity;
import cn.jalrilix.android.bean.IndustriesModel;
import cn.jalrilix.android.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount works before setData is first called.
     */
    private List<IndustriesModel.DataBean.IndustriesBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public IndustryAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<IndustriesModel.DataBean.IndustriesBean> list) {
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_text, null);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The stored value is read on every bind; both branches are set so recycled rows drop a
        // previous selection.
        if (ShareUtils.getIntValue("industry_id") == list.get(position).getIndustry_id()) {
            holder.titleTextView.setSelected(true);
        }
        else {
            holder.titleTextView.setSelected(false);
        }

        holder.titleTextView.setText(list.get(position).getName());
        holder.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured at bind time while the list is read at click time; the id
                // is stored before the activity finishes.
                ShareUtils.setValue(context, "industry_id", list.get(position).getIndustry_id());
                ((IndustriesActivity) context).setResult(Activity.RESULT_OK);
                ((IndustriesActivity) context).finish();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView titleTextView;
    }

}
