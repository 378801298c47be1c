/*
 * Binds a list of People to team-member rows in a RecyclerView, using one item_team2 layout per
 * row. onCreateViewHolder inflates the row and caches its views in the holder. onBindViewHolder
 * fills the name and position label, the optional former company, school and record lines, and
 * either loads the avatar or draws an initial on a coloured circle. It shows a chat button unless
 * the person's contact flag is "0". Taps are passed out through the ItemClickCallBack, which must
 * be set with setClickCallBack before any tap happens.
 */
package cn.jalrilix.android.adapter.entrepreneur_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.People;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class Team_Adapter2 extends RecyclerView.Adapter<Team_Adapter2.ViewHolder> {
    /**
     * Backgrounds for rows without an avatar, picked by position modulo the array length: position
     * 4 gives 4 % 3 = 1, the red circle, so the colours repeat every three rows.
     */
    private int[] bgs = new int[]{R.drawable.cicle_blue, R.drawable.cicle_red, R.drawable.cicle_yellow, };

    private Context context;
    private List<People> project_roundList;
    private LayoutInflater mInflater;

    public Team_Adapter2(Context context, List<People> project_roundList) {
        // The inflater is created once here and reused for every row.
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.project_roundList = project_roundList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the root's layout params resolve.
        View view = mInflater.inflate(R.layout.item_team2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
        holder.text_name = (TextView) view.findViewById(R.id.text_name);
        holder.text_des = (TextView) view.findViewById(R.id.text_des);
        holder.text_no_img = (TextView) view.findViewById(R.id.text_no_img);
        holder.text_precm = (TextView) view.findViewById(R.id.text_precm);
        holder.text_by = (TextView) view.findViewById(R.id.text_by);
        holder.text_edit = (TextView) view.findViewById(R.id.text_edit);
        holder.btn_contact = (TextView) view.findViewById(R.id.btn_contact);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String name = project_roundList.get(position).getName();
        String position1 = project_roundList.get(position).getPosition();
        // The label is written only when both name and position are non-null, giving for example
        // "A | CTO".
        if (name!=null&&position1!=null){
            holder.text_name.setText(name + " | " + position1);

        }

        // Former company, school and record follow the same rule: a null or empty value hides the
        // line with GONE, and any other value shows it. Visibility is set both ways because
        // holders are reused for other people.
        if (project_roundList.get(position).getPrev_company() != null&&!project_roundList.get(position).getPrev_company().equals("")) {
            holder.text_precm.setVisibility(View.VISIBLE);
            holder.text_precm.setText("前公司：" + project_roundList.get(position).getPrev_company());
        } else {
            holder.text_precm.setVisibility(View.GONE);
        }

        if (project_roundList.get(position).getSchool() != null&&!project_roundList.get(position).getSchool().equals("")) {
            holder.text_by.setVisibility(View.VISIBLE);
            holder.text_by.setText("毕业院校：" + project_roundList.get(position).getSchool());
        } else {
            holder.text_by.setVisibility(View.GONE);
        }
        if (project_roundList.get(position).getRecord() != null&&!project_roundList.get(position).getRecord().equals("")) {
            holder.text_des.setVisibility(View.VISIBLE);
            holder.text_des.setText(project_roundList.get(position).getRecord());
        } else {
            holder.text_des.setVisibility(View.GONE);
        }


        if (project_roundList.get(position) == null) {
            return;

        }
        if (project_roundList.get(position).getAvatar_url() != null&&!project_roundList.get(position).getAvatar_url().equals("")) {
            ImageLoaderUtils.displayImage(project_roundList.get(position).getAvatar_url(), holder.img_icon);
        } else {
            // No avatar: show the first letter of the name on a rotating coloured background
            holder.text_no_img.setBackgroundResource(bgs[position % bgs.length]);
            // Shows the first character of the name, so "Zhang" gives "Z"; a null or empty name
            // leaves the text blank.
            holder.text_no_img.setText(name != null && !name.equals("") ? name.substring(0, 1) : "");
        }
        // A non-null short record replaces the record text set above, but text_des keeps the
        // visibility chosen from the record.
        if (project_roundList.get(position).getShort_record() != null) {
            holder.text_des.setText(project_roundList.get(position).getShort_record());

        }
        // A contact flag of "0" hides the chat button. Any other value shows it, and a tap passes
        // the person's accid to onContact.
        if (project_roundList.get(position).getIs_contact_button().equals("0")) {
            holder.btn_contact.setVisibility(View.GONE);
        } else {
            holder.btn_contact.setVisibility(View.VISIBLE);
            holder.btn_contact.setText("在线聊天");
            holder.btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCallBack.onContact(project_roundList.get(position).getAccid());
                }
            });

        }

        // The edit view is hidden on every bind; its listener reports the bound position to
        // onItemClick.
        holder.text_edit.setVisibility(View.GONE);
        holder.text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallBack.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return project_roundList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView text_name, text_des, text_no_img, text_precm, text_by, text_edit, btn_contact;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface ItemClickCallBack {
        public void onItemClick(int position);

        public void onContact(String accid);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Receiver of row taps; it is null until setClickCallBack is called.
     */
    ItemClickCallBack clickCallBack;


}
