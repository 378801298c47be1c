/*
 * Binds XiangMu project items to rows inflated from item_project_new, styling each row from item
 * flags and a local database. onBindViewHolder loads the logo and shows or hides two tag labels
 * from is_bp and is_fa, narrowing the name to fit them. It also builds a financing line with the
 * amount in red, shows highlight labels, formats the publish time, and hides the divider under the
 * last row. A LitePal query for a Project_Bean with the item's id decides whether the text is
 * drawn gray. A tap grays the row at once when isOnlyLogion reports a logged-in user, then
 * forwards the item to the ItemClickCallBack.
 */
package cn.jalrilix.android.adapter.new_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.Project_Bean;
import cn.jalrilix.android.bean.XiangMu;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class XiangMuAdapter extends RecyclerView.Adapter<XiangMuAdapter.ViewHolder> {

    private Context context;
    private List<XiangMu> list;
    private ItemClickCallBack clickCallBack;
    private int flag = 1;
    int num = 0;


    public XiangMuAdapter(Context context, List<XiangMu> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public XiangMuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_new, parent, false);
        XiangMuAdapter.ViewHolder viewHolder = new XiangMuAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final XiangMuAdapter.ViewHolder holder, int position) {
        final XiangMu xiangMu_item = list.get(position);
        ImageLoaderUtils.displayProject(xiangMu_item.getLogo_url(), holder.icon);

        // Both containers are made visible on every bind and then hidden below as needed, because
        // holders are reused across items.
        holder.re_ronzi.setVisibility(View.VISIBLE);
        holder.li_liangdian.setVisibility(View.VISIBLE);
        holder.describe.setText(xiangMu_item.getIntroduce());

        // 项目名最大宽度，带标签时更窄
        int maxEms = 5;
        if (xiangMu_item.getIs_bp() == 1) {
            holder.project_meiti.setVisibility(View.VISIBLE);
            maxEms = 5;


        } else {
            holder.project_meiti.setVisibility(View.GONE);
            maxEms = 6;
        }
        if (xiangMu_item.getIs_fa() == 1) {
            holder.project_meiti_lianxi.setVisibility(View.VISIBLE);
        } else {
            holder.project_meiti_lianxi.setVisibility(View.GONE);
            maxEms = 6;
        }
        //融资需求
        StringBuffer buffer = new StringBuffer();
        if (xiangMu_item.getFinance_money() != null && !xiangMu_item.getFinance_money().trim().equals("")) {
            buffer.append("融资需求：" + xiangMu_item.getFinance_money());

            if (xiangMu_item.getFinance_round_name() != null && !xiangMu_item.getFinance_round_name().trim().equals("")) {
                buffer.append("   目标轮次：" + xiangMu_item.getFinance_round_name());
            }

        }
        // The buffer is non-empty only when the amount was appended first, which the span below
        // relies on.
        String str_msg = buffer.toString();
        if (!str_msg.equals("")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str_msg);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xffff0000);
            // The span starts at 5 because the "融资需求：" prefix is five characters, and ends the
            // amount's length later, so only the amount turns red. For amount "500" the span runs
            // from 5 to 8, and the round text after it keeps its default color.
            spannableStringBuilder.setSpan(foregroundColorSpan, 5, xiangMu_item.getFinance_money().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.lunci.setText(spannableStringBuilder);
        } else {
            // With no amount, the whole financing container is hidden instead of showing an empty
            // label.
            holder.re_ronzi.setVisibility(View.GONE);
        }

        if (xiangMu_item.getBright_label_string() != null && !xiangMu_item.getBright_label_string().equals("")) {
            holder.li_liangdian.setVisibility(View.VISIBLE);
            // The label string is trimmed and prefixed; a value that is only spaces still counts
            // as present and shows just the prefix.
            holder.highlights.setText("项目亮点：" + xiangMu_item.getBright_label_string().trim());

        } else {
            holder.li_liangdian.setVisibility(View.GONE);
        }

        // 已浏览过的项目显示为灰色
        List<Project_Bean> contactsList = DataSupport.where("project_id=?", xiangMu_item.getId() + "").find(Project_Bean.class);
        if (contactsList != null) {
            if (contactsList.size() > 0) {
                holder.name.setTextColor(Color.parseColor("#9da0a5"));
                holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                holder.describe.setTextColor(Color.parseColor("#9da0a5"));
                holder.lunci.setTextColor(Color.parseColor("#9da0a5"));
            } else {
                // No match: name and financing line use the darker color, while highlights and
                // description stay gray.
                holder.name.setTextColor(Color.parseColor("#27292E"));
                holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                holder.describe.setTextColor(Color.parseColor("#9da0a5"));
                holder.lunci.setTextColor(Color.parseColor("#27292E"));

            }
        } else {
            holder.name.setTextColor(Color.parseColor("#27292E"));
            holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
            holder.describe.setTextColor(Color.parseColor("#9da0a5"));
            holder.lunci.setTextColor(Color.parseColor("#27292E"));
        }

        // The name is trimmed, then em tags become red font tags so Html.fromHtml shows matched
        // text in red; getName is used without a null check.
        Spanned str_name = Html.fromHtml(xiangMu_item.getName().toString().trim().replace("<em>", "<font color='red' >").replace("</em>", "</font>"));
        // Set on every bind so the width follows this item's tags rather than those of a recycled
        // row.
        holder.name.setMaxEms(maxEms);
        holder.name.setText(str_name);

        // Publish time is parsed with the pattern "yyyy-MM-dd HH:mm:ss". The parsed milliseconds
        // are divided by 1000 before being passed to CommenUtils.getTime, as the inline note says.
        if (xiangMu_item.getPublish_time() != null && !xiangMu_item.getPublish_time().trim().equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date;
            try {
                date = format.parse(xiangMu_item.getPublish_time());
                holder.time.setText(CommenUtils.getTime(date.getTime() / 1000));//毫秒转换为秒


            } catch (ParseException e) {
                // A parse failure is only logged, and the time view keeps whatever text it already
                // had.
                e.printStackTrace();
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grays the row immediately, and only for a logged-in user. On a later rebind the
                // color again comes from the Project_Bean query.
                if (isOnlyLogion(context)) {
                    holder.name.setTextColor(Color.parseColor("#9da0a5"));
                    holder.highlights.setTextColor(Color.parseColor("#9da0a5"));
                    holder.describe.setTextColor(Color.parseColor("#9da0a5"));
                    holder.lunci.setTextColor(Color.parseColor("#9da0a5"));
                }
                clickCallBack.onItemClick(xiangMu_item.getOpenid(), xiangMu_item.getName(), xiangMu_item.getIntroduce(), xiangMu_item.getLogo());
            }
        });

        // The divider is hidden only under the last item. It is made visible again for every other
        // position because holders move between positions.
        if (position == list.size() - 1) {
            holder.line_1.setVisibility(View.GONE);
        } else {
            holder.line_1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views, including the line_1 divider and both tag labels, once per inflated
     * row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout li_item, li_liangdian;
        ImageView icon;
        TextView lunci;
        TextView describe;
        TextView sell;
        TextView name;
        TextView highlights;
        TextView addr;
        TextView report_media;
        TextView project_meiti, project_meiti_lianxi, time;
        RelativeLayout re_ronzi;
        View line_1;

        public ViewHolder(View itemView) {
            super(itemView);

            li_item = (LinearLayout) itemView.findViewById(R.id.li_item);
            lunci = (TextView) itemView.findViewById(R.id.project_lunci);
            icon = (ImageView) itemView.findViewById(R.id.project_icon);

            name = (TextView) itemView.findViewById(R.id.project_name);
            report_media = (TextView) itemView.findViewById(R.id.project_meiti);
            describe = (TextView) itemView.findViewById(R.id.project_describe);
            project_meiti = (TextView) itemView.findViewById(R.id.project_meiti);
            project_meiti_lianxi = (TextView) itemView.findViewById(R.id.project_meiti_lianxi);
            time = (TextView) itemView.findViewById(R.id.project_time);

            sell = (TextView) itemView.findViewById(R.id.project_sell);
            highlights = (TextView) itemView.findViewById(R.id.project_liangdian);
            li_liangdian = (LinearLayout) itemView.findViewById(R.id.li_liangdian);
            re_ronzi = (RelativeLayout) itemView.findViewById(R.id.re_ronzi);
            line_1 = (View) itemView.findViewById(R.id.line_1);


        }
    }

    public interface ItemClickCallBack {
        void onItemClick(String open_id, String name, String introduce, String logo);

        void onItemLongClick(int position, String name, String introduce, String logo);
    }


    public void setClickCallBack(XiangMuAdapter.ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Returns true only when the stored uid is at least 1 and the stored token is non-empty. Both
     * values are read from ShareUtils on each call, so the result follows the current login state.
     */
    public boolean isOnlyLogion(Context context) {
        String token = ShareUtils.getTokenValue();
        if (ShareUtils.getUidValue(context) >= 1 && !token.equals("")) {
            return true;
        } else {
            return false;
        }
    }
}
