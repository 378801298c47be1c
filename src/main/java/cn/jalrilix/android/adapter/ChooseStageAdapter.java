package cn.jalrilix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.ChooseStageActivity;
import cn.jalrilix.android.bean.StageBean;

import java.util.ArrayList;

/**
 * 选择融资轮次（单选）
 */
public class ChooseStageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StageBean> list;
    private int selectedIndex = -1;

    public ChooseStageAdapter(Context context, ArrayList<StageBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_text, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_choose_name);
            holder.checkTextView = (TextView) convertView.findViewById(R.id.tv_choose_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTextView.setText(list.get(position).getName());
        holder.nameTextView.setSelected(position == selectedIndex);
        holder.checkTextView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
                ((ChooseStageActivity) context).chooseStage();
            }
        });
        return convertView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public class ViewHolder {
        TextView nameTextView;
        TextView checkTextView;
    }
}
