/*
 * Shows each MoreFiltrateBean as one row of tag chips in a FlowGroupLayout and lets the user
 * toggle tags; the selection lives in the beans themselves, so the list passed in is changed in
 * place. A tap flips that tag's selected flag, calls notifyDataSetChanged so every row is rebound
 * from the beans, then tells the optional listener.
 */
package cn.jalrilix.android.view.flowlayout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.jalrilix.android.view.flowlayout.bean.MoreFiltrateBean;
import cn.jalrilix.android.widget.FlowGroupLayout;

/**
 * 投资偏好：每行一组标签，点击切换选中
 */
public class InverstmentListViewAdapter extends BaseAdapter {

    private Context context;
    private List<MoreFiltrateBean> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public InverstmentListViewAdapter(Context context, ArrayList<MoreFiltrateBean> list) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<MoreFiltrateBean>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is already a FlowGroupLayout; each call then rebinds
        // it fully with names, selection and a new click listener.
        FlowGroupLayout flow = convertView instanceof FlowGroupLayout ? (FlowGroupLayout) convertView
                : new FlowGroupLayout(context);
        // 15 dp converted to pixels, e.g. density 2.0 gives 30 px on left, top and right, none at
        // the bottom.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        flow.setPadding(pad, pad, pad, 0);
        // Final so the click listener toggles this row's own tag objects; every row needs a
        // non-null tag list here.
        final List<MoreFiltrateBean.Children> tags = list.get(position).getTag_name();
        List<String> names = new ArrayList<>();
        for (MoreFiltrateBean.Children tag : tags) {
            names.add(tag.getName());
        }
        flow.setDataList(names);
        for (int i = 0; i < tags.size(); i++) {
            // Index i in the layout matches tags.get(i) because names were added in the same
            // order.
            flow.setItemSelected(i, tags.get(i).isSelected());
        }
        flow.setOnItemClickListener(new FlowGroupLayout.ItemClickListener() {
            @Override
            public void OnItemClickListener(View v, int index) {
                // Each tag toggles on its own; unlike the filter popups, index 0 has no special
                // meaning here.
                tags.get(index).setSelected(!tags.get(index).isSelected());
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            }
        });
        return flow;
    }
}
