/*
 * Renders received IM messages as system notices, reading title, text and a target page name from
 * each message's push payload map and showing the message time. A tap turns the page name and the
 * JSON in the payload's params entry into an ItemListener call, so the host screen decides where
 * to go. The listener is set through setOnItemListener and is read only when a row is clicked.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.util.CommenUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class SysMessageAdapter extends RecyclerView.Adapter<SysMessageAdapter.ViewHolder> {

    private Context context;
    /**
     * Caller's list reference, and rows appear in its order.
     */
    private List<IMMessage> recentContactList;

    public SysMessageAdapter(Context context, List<IMMessage> recentContactList) {
        this.context = context;
        this.recentContactList = recentContactList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sys_message, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // msg, title and page are cast to String, so the payload must hold strings under these
        // keys or the cast throws ClassCastException.
        String msg = (String) recentContactList.get(position).getPushPayload().get("msg");
        String title = (String) recentContactList.get(position).getPushPayload().get("title");
        String page = (String) recentContactList.get(position).getPushPayload().get("page");
        String object = "";
        // params holds JSON text, read only when present. The click handler later takes ids out of
        // it.
        if (recentContactList.get(position).getPushPayload().get("params") != null) {
            recentContactList.get(position).getPushPayload().get("params");
             object = (String) recentContactList.get(position).getPushPayload().get("params");
        }

        // Parsed once per bind and captured by the click listener below, so the ids used on tap
        // belong to the message bound here.
        JSONObject jsonObject = JSONObject.parseObject(object);
        holder.tv_content.setText(msg);
        holder.tv_title.setText(title);
        // The message time is integer-divided by 1000 before formatting, e.g. 1500999 becomes
        // 1500.
        holder.tv_time.setText(CommenUtils.getTime(recentContactList.get(position).getTime()/1000));
        // Only system_message hides text_to. Every other page value shows it, including names that
        // the click handler does not route.
        if (page.equals("system_message")){
            holder.text_to.setVisibility(View.GONE);
        }else {
            holder.text_to.setVisibility(View.VISIBLE);
        }
        holder.cons_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Each listed page name becomes a callback carrying that name and the id its screen
               // needs from params. Only my_project_home also passes is_exposure, and
               // invite_friends, setting and profile pass empty strings. A page name not listed
               // here does nothing on tap.
               if (page.equals("my_project_home")){
                    itemListener.onItemClick("my_project_home",jsonObject.getString("project_id"),jsonObject.getString("is_exposure"));
                }else if(page.equals("article_detail")){
                   itemListener.onItemClick("article_detail",jsonObject.getString("article_id"),"");
               }else if(page.equals("project_detail")){
                   itemListener.onItemClick("project_detail",jsonObject.getString("project_id"),"");
               }else if(page.equals("my_project_report")){
                   itemListener.onItemClick("my_project_report",jsonObject.getString("project_id"),"");
               }else if(page.equals("my_project_exposure")){
                   itemListener.onItemClick("my_project_exposure",jsonObject.getString("project_id"),"");
               }else if(page.equals("my_project_edit")){
                   itemListener.onItemClick("my_project_edit",jsonObject.getString("project_id"),"");
               }else if(page.equals("invite_friends")){
                   itemListener.onItemClick("invite_friends","","");
               }else if(page.equals("setting")){
                   itemListener.onItemClick("setting","","");
               }else if(page.equals("profile")){
                   itemListener.onItemClick("profile","","");
               }else if(page.equals("claim_detail")){
                   itemListener.onItemClick("claim_detail",jsonObject.getString("claim_id"),"");
               }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentContactList.size();
    }

    /**
     * Set by the host through setOnItemListener, and it has to be in place before a row is tapped.
     */
    private ItemListener itemListener;

    public void setOnItemListener(ItemListener listener) {
        this.itemListener = listener;
    }
    //定义接口
    public  interface  ItemListener {
        /**
         * page echoes the payload page name. id is the project, article or claim id, or empty.
         * is_exposure is filled only for my_project_home.
         */
        void onItemClick( String page,String id,String is_exposure);
    }

    /**
     * Holds the row views found once per inflated row, and cons_all takes the whole-row click.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cons_all;
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        TextView text_to;

        public ViewHolder(View item) {
            super(item);
            cons_all = item.findViewById(R.id.cons_all);
            tv_title = item.findViewById(R.id.tv_title);
            tv_time = item.findViewById(R.id.tv_time);
            tv_content = item.findViewById(R.id.tv_content);
            text_to = item.findViewById(R.id.text_to);
        }
    }
}
