/*
 * Binds a list of AdviserBean records to item_adviser rows in a RecyclerView, showing a name, a
 * company/job line, an avatar and one of two button labels. onCreateViewHolder looks up the child
 * views once per row and keeps them in the ViewHolder, and onBindViewHolder fills them for each
 * position. A tap on a row's li_all container passes that record's uid, contact-button flag and
 * accid to the callback given through setClickCallBack, which is expected to be set before rows
 * are tapped.
 */
package cn.jalrilix.android.adapter.entrepreneur_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AdviserBean;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.List;

public class AdviserAdapter extends RecyclerView.Adapter<AdviserAdapter.ViewHolder> {

    //interface
    public interface ItemClickCallBack {
        /**
         * Receives the tapped record's uid, its is_contact_button value as stored in the bean (not
         * the label shown), and its accid.
         */
        void onItemClick(String uid, String is_contact_button,String accid);
    }

    ItemClickCallBack clickCallBack;
    private Context context;


    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same records.
     */
    private List<AdviserBean> project_roundList;
    private LayoutInflater mInflater;
    private int[] bgs = {R.drawable.cicle_blue,
            R.drawable.cicle_red,R.drawable.cicle_yellow};

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public AdviserAdapter(Context context, List<AdviserBean> project_roundList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.project_roundList = project_roundList;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout li_all;
        ImageView img_icon;
        TextView text_name,text_des,text_edit;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params from the XML apply.
        View view = mInflater.inflate(R.layout.item_adviser, parent,false);
        ViewHolder vh = new ViewHolder(view);
        vh.img_icon= (ImageView) view.findViewById(R.id.img_icon);
        vh.text_name= (TextView) view.findViewById(R.id.text_name);
        // The description field is bound to the view with id text_by, not an id matching its own
        // name.
        vh.text_des= (TextView) view.findViewById(R.id.text_by);
        vh.li_all=view.findViewById(R.id.li_all);
        vh.text_edit=view.findViewById(R.id.text_edit);
        return vh;
    }

    public int getItemCount() {
        return project_roundList.size();
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {


       String name=project_roundList.get(position).getName();
        holder.text_name.setText(name);

        // Picks one of four cases by which of company and job are null, and every case sets the
        // text, so a recycled row never keeps old text. For example com "A", job "B" shows "A/B";
        // com "A" alone shows "A"; both null shows "". Only null is tested, so an empty company
        // with job "B" still shows "/B".
        if( project_roundList.get(position).getCom()==null&&project_roundList.get(position).getJob()==null){
            holder.text_des.setText("");
        }else if(project_roundList.get(position).getCom()!=null&&project_roundList.get(position).getJob()==null){
            holder.text_des.setText(project_roundList.get(position).getCom()  );
        }else if(project_roundList.get(position).getCom()==null&&project_roundList.get(position).getJob()!=null){
            holder.text_des.setText( project_roundList.get(position).getJob() );
        }else if(project_roundList.get(position).getCom()!=null&&project_roundList.get(position).getJob()!=null){
            holder.text_des.setText(project_roundList.get(position).getCom()  +"/"+ project_roundList.get(position).getJob());
        }

        // Only the exact value "0" selects the first label; any other value selects the second.
        if(project_roundList.get(position).getIs_contact_button().equals("0")){
            holder.text_edit.setText("联系方式");
        }else{
            holder.text_edit.setText("在线聊天");
        }
      ImageLoaderUtils.displayImage_default(project_roundList.get(position).getAvatar(),holder.img_icon);
        holder.li_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound, and the record at that index is read
                // at tap time to build the callback arguments.
                clickCallBack.onItemClick(project_roundList.get(position).getUid(), project_roundList.get(position).getIs_contact_button(),project_roundList.get(position).getAccid());
            }
        });


    }




}
