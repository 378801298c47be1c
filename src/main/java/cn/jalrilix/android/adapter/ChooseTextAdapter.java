/*
 * Base adapter for the city, industry and round pickers. getView inflates a new row or reuses a
 * recycled one, sets the name returned by the subclass's getName, and then calls bindView for any
 * extra per-row work. Subclasses supply only the name and, if needed, selection styling.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrilix.android.R;

import java.util.ArrayList;

/**
 * 选择列表（城市、行业、轮次）共用：每行一个名称，名称由 getName 给出
 */
public abstract class ChooseTextAdapter<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> list;

    public ChooseTextAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    /** 行上显示的名称 */
    protected abstract String getName(T item);

    /** 名称之外的绑定，子类按需覆盖 */
    protected void bindView(int position, ViewHolder holder, View convertView) {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, not values taken from the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each recycled row carries its holder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_text, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_choose_name);
            holder.checkTextView = (TextView) convertView.findViewById(R.id.tv_choose_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTextView.setText(getName(list.get(position)));
        // bindView runs after the name is set, on every bind. A recycled row keeps whatever a
        // subclass changed on it before, so subclasses must set their state again each time.
        bindView(position, holder, convertView);
        return convertView;
    }

    public static class ViewHolder {
        TextView nameTextView;
        TextView checkTextView;
    }
}
