package cn.jalrilix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.CityBean;

import java.util.ArrayList;

/**
 * 选择城市：省份列表
 */
public class ChooseCityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CityBean> list;

    public ChooseCityAdapter(Context context, ArrayList<CityBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_text, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_choose_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTextView.setText(list.get(position).getName());
        return convertView;
    }

    public class ViewHolder {
        TextView nameTextView;
    }
}
