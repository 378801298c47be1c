/*
 * Lists Project_People as item_team rows showing a name with position, a short record, an avatar
 * or a lettered placeholder, and an edit label. When an avatar URL is present it is loaded into
 * the image. Otherwise the placeholder gets a coloured circle chosen by row index and the name's
 * first character. Tapping edit passes the row's index, not the person, to the callback from
 * setClickCallBack, which must be set before tapping.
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
import cn.jalrilix.android.bean.Project_People;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class Team_Adapter extends RecyclerView.Adapter<Team_Adapter.ViewHolder> {
    //数据源
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The caller's list of team members, held by reference.
     */
    private List<Project_People> project_roundList;
    ItemClickCallBack clickCallBack;
    /**
     * Three placeholder backgrounds, picked in turn by row index.
     */
    private int[] bgs = {R.drawable.cicle_blue,R.drawable.cicle_red,R.drawable.cicle_yellow};

    public Team_Adapter(Context context, List<Project_People> project_round) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.project_roundList = project_round;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //載入項目介面
        View view = mInflater.inflate(R.layout.item_team, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
        holder.text_name = (TextView) view.findViewById(R.id.text_name);
        holder.text_des = (TextView) view.findViewById(R.id.text_des);
        holder.text_no_img = (TextView)view.findViewById(R.id.text_no_img);
        holder.text_edit = (TextView) view.findViewById(R.id.text_edit);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String name = project_roundList.get(position).getName();
        // The name and position are joined only when both are present. For example, "Mia" and
        // "CTO" become "Mia | CTO". If either is null, text_name is left as last bound.
        String position1=project_roundList.get(position).getPosition();
        if (name != null&&position1 != null) {
            holder.text_name.setText(name+" | "+position1);
        }
        if (project_roundList.get(position) == null) {
            return;
        }
        // A non-empty avatar goes to ImageLoaderUtils. In that branch the placeholder's text and
        // background are not touched.
        if (project_roundList.get(position).getAvatar() != null && (!project_roundList.get(position).getAvatar().equals(""))) {

            ImageLoaderUtils.displayImage(project_roundList.get(position).getAvatar(), holder.img_icon);
        }
        else{
            // position % 3 cycles the colours. For example, row 4 gives index 1, cicle_red.
            holder.text_no_img.setBackgroundResource(bgs[position%bgs.length]);
            // Placeholder shows the first character of the name
            if (name != null && !name.isEmpty()) {
                // substring(0,1) takes the first UTF-16 char of the name.
                holder.text_no_img.setText(name.substring(0,1));
            }
        }
        // A null short record leaves the previous text in a recycled row.
        if (project_roundList.get(position).getShort_record() != null) {
            holder.text_des.setText(project_roundList.get(position).getShort_record());
        }

        holder.text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row index captured when the row was bound.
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
        TextView text_name;
        TextView text_des;
        TextView text_no_img;
        TextView text_edit;


        public ViewHolder(View itemView) {
            super(itemView);


        }


    }

    public interface ItemClickCallBack {

        void onItemClick(int i);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {

        this.clickCallBack = clickCallBack;

    }
}
