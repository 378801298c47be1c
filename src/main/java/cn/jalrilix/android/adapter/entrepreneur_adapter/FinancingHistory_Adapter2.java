/*
 * Binds Round entries into item_financing rows, the same layout and holder fields used for
 * Project_Round rows. Each bind writes investor, announcement time, amount and stage name,
 * clearing any that are missing, and hides the edit label. The edit label still gets a listener
 * that forwards the row's Round to the callback from setClickCallBack. With the label gone, that
 * listener only fires if something makes the label visible again.
 */
package cn.jalrilix.android.adapter.entrepreneur_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Round;

import java.util.List;

public class FinancingHistory_Adapter2 extends RecyclerView.Adapter<FinancingHistory_Adapter2.ViewHolder> {

    //数据源
    private Context context;
    private LayoutInflater mInflater;
    /**
     * This is the caller's list, held by reference. getItemCount and every bind read it directly.
     */
    private List<Round> project_roundList;
    /**
     * Null until setClickCallBack is called.
     */
    private ItemClickCallBack clickCallBack = null;


    public FinancingHistory_Adapter2(Context context, List<Round> project_round) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.project_roundList = project_round;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //載入項目介面
        View view = mInflater.inflate(R.layout.item_financing, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Looks up the row's TextViews once here, so onBindViewHolder can reuse them for each
        // round shown in this holder.
        holder.text_time = (TextView) view.findViewById(R.id.text_time);
        holder.text_round = (TextView) view.findViewById(R.id.text_round);
        holder.text_money = (TextView) view.findViewById(R.id.text_finacing);
        holder.text_des = (TextView) view.findViewById(R.id.text_des);
        holder.text_edit = (TextView) view.findViewById(R.id.text_edit);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry returns early and leaves the recycled row's previous texts and visibility
        // in place.
        if (project_roundList.get(position) == null) {
            return;
        }
        // Each field falls back to empty text so a reused row never shows another round's data.
        if (project_roundList.get(position).getInvestor() != null) {
            holder.text_des.setText(project_roundList.get(position).getInvestor());
        } else {
            holder.text_des.setText("");
        }
        if (project_roundList.get(position).getAnnouced_time() != null) {
            holder.text_time.setText(project_roundList.get(position).getAnnouced_time());
        } else {
            holder.text_time.setText("");
        }
        // An amount that is null or "" both end in an empty field.
        if (project_roundList.get(position).getMoney_raised_data() != null && (!project_roundList.get(position).getMoney_raised_data().equals(""))) {
            holder.text_money.setText(project_roundList.get(position).getMoney_raised_data());
        } else {
            holder.text_money.setText("");
        }
        // The edit label is hidden on every bind, so no row of this list offers it.
        holder.text_edit.setVisibility(View.GONE);
        // Unlike the Project_Round rows, the round column here is cleared when the stage name is
        // null.
        if (project_roundList.get(position).getStage_name() != null) {

            holder.text_round.setText(project_roundList.get(position).getStage_name());
        } else {
            holder.text_round.setText("");
        }
        // The listener looks up the list entry by the position captured at bind time, at the
        // moment it is clicked.
        holder.text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onItemClick(project_roundList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {

        return project_roundList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_time;
        TextView text_round;
        TextView text_money;
        TextView text_des;
        TextView text_edit;


        public ViewHolder(View itemView) {
            super(itemView);


        }


    }

    public interface ItemClickCallBack {

        void onItemClick(Round pro);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {

        this.clickCallBack = clickCallBack;

    }
}
