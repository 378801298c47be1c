package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.widget.CircleImageView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.util.Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<RecentContact> recentContactList;
    private Context context;

    public MessageAdapter(Context context, List<RecentContact> list) {
        this.context = context;
        recentContactList=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (recentContactList.get(position).getUnreadCount() == 0) {
            holder.tv_number_noread.setVisibility(View.GONE);
        } else {
            holder.tv_number_noread.setVisibility(View.VISIBLE);
            holder.tv_number_noread.setText("" + recentContactList.get(position).getUnreadCount());
        }


        final String contactid = recentContactList.get(position).getContactId();
        IMMessage messages = MessageBuilder.createEmptyMessage(recentContactList.get(position).getContactId(), SessionTypeEnum.P2P, System.currentTimeMillis());
        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(recentContactList.get(position).getContactId());

        if (nimUserInfo != null && nimUserInfo.getAvatar() != null) {
            ImageLoaderUtils.displayProjectIcon("" + nimUserInfo.getAvatar(), holder.imv_icon);
        }
if (nimUserInfo!=null&&!nimUserInfo.getName().equals("系统通知")) {
    if (!recentContactList.get(position).getContent().equals("")) {
        holder.tv_content.setText(recentContactList.get(position).getContent());
    }
    NIMClient.getService(MsgService.class).queryMessageListEx(messages, QueryDirectionEnum.QUERY_OLD, 10, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            if (messages != null && messages.size() > 0) {
                if (messages.get(0) != null) {
                    if (messages != null && messages.get(0) != null) {

                        if (messages.get(0).getRemoteExtension() != null) {
                            long time = messages.get(0).getTime();
                            String uuid = messages.get(0).getUuid();

                            String to_msg, from_msg, to_tip, from_tip;
                            to_msg = (String) messages.get(0).getRemoteExtension().get("to_msg");
                            from_msg = (String) messages.get(0).getRemoteExtension().get("from_msg");
                            to_tip = (String) messages.get(0).getRemoteExtension().get("to_tip");
                            from_tip = (String) messages.get(0).getRemoteExtension().get("from_tip");

                            if (messages.get(0).getDirect() == MsgDirectionEnum.In) {
                                if (messages.get(0).getRemoteExtension().get("to_msg") != null &&
                                        !messages.get(0).getRemoteExtension().get("to_msg").equals("")) {
                                    holder.tv_content.setText((String) messages.get(0).getRemoteExtension().get("to_msg"));
                                }
                            } else {
                                if (messages.get(0).getRemoteExtension().get("from_msg") != null &&
                                        !messages.get(0).getRemoteExtension().get("from_msg").equals("")) {
                                    holder.tv_content.setText((String) messages.get(0).getRemoteExtension().get("from_msg"));
                                }
                            }
                        }

                        if (messages.get(0).getPushPayload() != null && messages.get(0).getPushPayload().get("display_type") != null) {
                            String display_type, to_msg = "", from_msg = "", to_tip = "", from_tip = "";
                            display_type = (String) messages.get(0).getPushPayload().get("display_type");
                            to_msg = (String) messages.get(0).getPushPayload().get("to_msg");
                            from_msg = (String) messages.get(0).getPushPayload().get("from_msg");
                            to_tip = (String) messages.get(0).getPushPayload().get("to_tip");
                            from_tip = (String) messages.get(0).getPushPayload().get("from_tip");

                            if (messages.get(0).getDirect() == MsgDirectionEnum.In) {
                                if (to_msg != null &&
                                        !to_msg.equals("")) {
                                    holder.tv_content.setText(to_msg);
                                }
                            } else {
                                if (from_msg != null &&
                                        !from_msg.equals("")) {
                                    holder.tv_content.setText(from_msg);
                                }
                            }
                        }
                    }
                }
            }
            //草稿
            SharedPreferences sharedPreferences = context.getSharedPreferences("jalrilix", Context.MODE_PRIVATE);
            String contactid1 = sharedPreferences.getString(contactid, "");
            if (!contactid1.equals("")) {
                String a = "[草稿] " + contactid1;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(a);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                spannableString.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(spannableString);
            }
        }
    });
}else {
    NIMClient.getService(MsgService.class).queryMessageListEx(messages, QueryDirectionEnum.QUERY_OLD, 1, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            if (messages != null && messages.size() > 0) {
                if (messages.get(0) != null) {
                    if (messages.get(0)!=null&&messages.get(0).getPushPayload()!=null&&messages.get(0).getPushPayload().get("msg")!=null) {
                        String msg = "";
                        msg = (String) messages.get(0).getPushPayload().get("msg");
                        holder.tv_content.setText(msg);
                    }
                }
            }
        }
    });

    //草稿
    SharedPreferences sharedPreferences = context.getSharedPreferences("jalrilix", Context.MODE_PRIVATE);
    String contactid1 = sharedPreferences.getString(contactid, "");
    if (!contactid1.equals("")) {
        String a = "[草稿] " + contactid1;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(a);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_content.setText(spannableString);
    }
}
//解析消息时间
        long lt = recentContactList.get(position).getTime();
        lt = lt / 1000;
        holder.tv_time.setText("" + CommenUtils.getTime(lt));

        final String recentMessageId = recentContactList.get(position).getRecentMessageId();
        final List<String> uuids = new ArrayList<String>();
        uuids.add(recentMessageId);

        //获取描述
        if (nimUserInfo != null) {
            JSONObject jsonObject = JSONObject.parseObject(nimUserInfo.getExtension());
            String job = "";
            String com = "";
            int numb = 0;
            if (jsonObject != null) {
                job = jsonObject.getString("job");
                if (job == null || job.equals("")) {
                    job = "";
                    numb++;
                }
                com = jsonObject.getString("com");
                if (com == null || com.equals("")) {
                    com = "";
                    numb++;
                }
                holder.tv_title.setText(nimUserInfo.getName());
                if (numb < 2) {
                    if (numb == 1) {
                        if (!nimUserInfo.getName().equals("系统通知"))
                            holder.tv_des.setText(" · " + com + job);
                    } else {
                        if (!nimUserInfo.getName().equals("系统通知"))
                            holder.tv_des.setText(" · " + com + "/" + job);
                    }
                }
            } else {
                holder.tv_title.setText(nimUserInfo.getName());
            }
        }

        holder.cons_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemListener.onItemLongClick(recentContactList.get(position), 0, null, null, null);
                return true;
            }
        });


        holder.cons_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imMessage = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids).get(0);
                Map<String, Object> map = imMessage.getRemoteExtension();
                Map<String, Object> map2 = imMessage.getLocalExtension();
                if (map == null) {
                    if (imMessage.getPushPayload()!=null) {
                        Map<String, Object> map4 = imMessage.getPushPayload();
                        map = new HashMap<String, Object>();

                        String open_id = (String) map4.get("open_id");
                        String to_accid = (String) map4.get("to_accid");
                        map.put("project_id", map4.get("open_id"));
                        map.put("accid", map4.get("to_accid"));
                        map.put("position", map4.get("position"));
                        map.put("company", map4.get("company"));
                        map.put("type", map4.get("type"));


                    } else {
                        if (map2 != null) {

                            map = new HashMap<String, Object>();
                            String open_id = (String) map2.get("open_id");
                            String to_accid = (String) map2.get("to_accid");
                            map.put("project_id", map2.get("open_id"));
                            map.put("accid", map2.get("to_accid"));
                            map.put("position", map2.get("position"));
                            map.put("company", map2.get("company"));
                        }
                    }
                }

                if (map != null) {
                    project_id = (String) map.get("project_id");
                    accid = imMessage.getFromAccount();
                }

                final String to_accid = Utils.getValue(context, "LoginInfo_Account");
                if (map != null && map.get("type") != null && map.get("type").equals("sys_notify")) {
                    itemListener.onItemClick(recentContactList.get(position), 0, null, null, null);
                } else {
                    itemListener.onItemClick(recentContactList.get(position), 1, project_id, to_accid, accid);
                }
                holder.tv_number_noread.setVisibility(View.GONE);


            }
        });

//草稿
        SharedPreferences sharedPreferences = context.getSharedPreferences("jalrilix", Context.MODE_PRIVATE);
        String contactid1 = sharedPreferences.getString(contactid, "");
        if (!contactid1.equals("")) {
            String a = "[草稿] " + contactid1;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(a);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_content.setText(spannableString);
        }
    }


    private IMMessage imMessage;
    private String project_id;
    private String accid;

    @Override
    public int getItemCount() {
        return recentContactList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imv_icon;
        TextView tv_title;
        TextView tv_des;
        TextView tv_time;
        TextView tv_content;
        TextView tv_number_noread;
        ConstraintLayout cons_all;

        public ViewHolder(View itemView) {
            super(itemView);
            cons_all = (ConstraintLayout) itemView.findViewById(R.id.cons_all);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_number_noread = (TextView) itemView.findViewById(R.id.tv_number_noread);
            imv_icon = (CircleImageView) itemView.findViewById(R.id.imv_icon);
        }
    }

    public interface ItemListener {
        void onItemClick(RecentContact recentContact, int flag, String projectId, String account, String accid);

        void onItemLongClick(RecentContact recentContact, int flag, String projectId, String account, String accid);
    }

    private ItemListener itemListener;

    public void setOnItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

}
