/*
 * Multi-select list of industries for EditIndustryActivity, keeping the chosen industry ids as
 * strings in a set capped at five by taps. setData loads the list and resets the selection from
 * the stored "industry_id_set" preference; each tap toggles that row's id, rows redraw from the
 * set, and the activity is told through indusriesChange. The set can also be read or changed
 * directly through the add, remove, set and clear methods, each of which triggers a rebind.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EditIndustryActivity;
import cn.jalrilix.android.bean.IndustriesModel;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IndustriesCheckAdapter extends BaseAdapter {

    private Context context;
    private List<IndustriesModel.DataBean.IndustriesBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Ids kept as strings so they match the stored string set; membership decides each row's
     * selected state.
     */
    private Set<String> selectedIndex;

    public IndustriesCheckAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        selectedIndex = new HashSet<>();
    }

    /**
     * The selection is reloaded before notifyDataSetChanged so rows bind against the stored
     * choices.
     */
    public void setData(ArrayList<IndustriesModel.DataBean.IndustriesBean> list) {
        this.list = list;
        selectedIndex.clear();
        selectedIndex.addAll(ShareUtils.getSetString(context, "industry_id_set"));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null-checked because list stays unset until setData is first called.
        return list == null ? 0 : list.size();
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

        // Computed once per bind and captured by the click listener, so the tap toggles this row's
        // id.
        final String industryId = String.valueOf(list.get(position).getIndustry_id());
        if (selectedIndex.contains(industryId)) {
            holder.titleTextView.setSelected(true);
        }
        else {
            holder.titleTextView.setSelected(false);
        }

        holder.titleTextView.setText(list.get(position).getName());
        holder.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removal is always allowed; adding is refused once the set holds five, e.g. with
                // 5 ids selected size() > 4 is true and a toast is shown instead. The activity is
                // notified in every case, including a refusal.
                if (selectedIndex.contains(industryId)) {
                    removeIndex(industryId);
                } else {
                    if(selectedIndex.size()>4){
                        ToastUtils.show(context, "您已经选择了5个行业");
                    } else {
                        addSelectedIndex(industryId);
                    }
                }
                ((EditIndustryActivity) context).indusriesChange();
            }

        });
        return convertView;
    }

    public class ViewHolder {
        TextView titleTextView;
    }

    /**
     * Returns the live set, so changes made by the caller alter the adapter's selection without a
     * rebind.
     */
    public Set<String> getSelectedIndex() {
        return selectedIndex;
    }

    public void addSelectedIndex(String s) {
        selectedIndex.add(s);
        notifyDataSetChanged();
    }


    /**
     * Copies the given ids into the existing set instead of keeping the caller's set.
     */
    public void setSelectedIndex(Set<String> index) {
        selectedIndex.clear();
        selectedIndex.addAll(index);
        notifyDataSetChanged();
    }


    public void removeIndex(String s) {
        selectedIndex.remove(s);
        notifyDataSetChanged();
    }

    public void clearSelectedIndex() {
        selectedIndex.clear();
        notifyDataSetChanged();
    }
}
