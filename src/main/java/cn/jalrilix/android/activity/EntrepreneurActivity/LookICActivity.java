/*
 * Shows a project's business registration details fetched from the server: basic data, contact
 * info, team members and shareholders. The project id comes from the "pj_id" extra, and the data
 * is fetched again each time the screen resumes. Each section is built from a JSON array string
 * inside data.business and its container is hidden when that list is empty.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.Custom_dimension;
import cn.jalrilix.android.bean.Employees;
import cn.jalrilix.android.bean.Partners;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class LookICActivity extends BaseActivity {
    private TextView text_base_data;
    private TextView text_contont;
    private TextView text_gudong;
    private TextView text_team;
    private TextView text_source;
    private LinearLayout li_gudong;
    private LinearLayout li_team;
    private LinearLayout li_base;
    private LinearLayout li_lianxi;
    private View view_base;
    private View view_gudong;
    private View view_lianxi;
    private String pj_id;
    /**
     * Holds the request start time, then, after a response with code 1000, the elapsed
     * milliseconds.
     */
    private Long time;


    @Override
    public void initView() {
        setView(R.layout.activity_look_ic);
        text_base_data = findViewById(R.id.text_base_data);
        text_contont = findViewById(R.id.text_contont);
        text_gudong = findViewById(R.id.text_gudong);
        text_team = findViewById(R.id.text_team);
        text_source = findViewById(R.id.text_source);
        li_base = findViewById(R.id.li_base);
        li_team = findViewById(R.id.li_team);
        li_gudong = findViewById(R.id.li_gudong);
        li_lianxi = findViewById(R.id.li_lianxi);
        view_base = findViewById(R.id.view_base);
        view_gudong = findViewById(R.id.view_gudong);
        view_lianxi = findViewById(R.id.view_lianxi);
    }

    @Override
    public void initData() {
        // A missing or empty id closes the screen.
        pj_id = getIntent().getStringExtra("pj_id");
        if (pj_id == null || pj_id.equals("")) {
            finish();
        }
    }

    @Override
    public void initListener() {
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than once at startup refreshes every section whenever the user
        // returns to this screen.
        getData();
    }

    private void getData() {
        time = System.currentTimeMillis();
        String url = UrlUtils.GSXX + "open_id=" + pj_id;
        VolleyRequestUtil.RequestGet(LookICActivity.this, url, new VolleyListenerInterface(LookICActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // fastjson reads the response envelope; each nested array is read as a string and
                // handed to GsonUtils for typed lists.
                JSONObject object = JSONObject.parseObject(result);
                if (object.getIntValue("code") == 1000) {
                    time = System.currentTimeMillis() - time;
                    JSONObject json = object.getJSONObject("data").getJSONObject("business");
                    // With no business object there is nothing to show, so the screen closes.
                    if (json == null) {
                        finish();
                        return;
                    }
                    String source = json.getString("source");
                    text_source.setText("由\"" + source + "\"提供");
                    String base_data = json.getString("base_data");
                    // Each entry becomes one "name :  value" line, so a single entry named Type
                    // with value Ltd yields "Type :  Ltd\n".
                    List<Custom_dimension> list = GsonUtils.fromJsonList(base_data, Custom_dimension.class);
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        buffer.append(list.get(i).getName() + " :  " + list.get(i).getValue() + "\n");
                    }
                    if (list.size() == 0) {
                        li_base.setVisibility(View.GONE);
                        view_base.setVisibility(View.GONE);
                    }
                    text_base_data.setText(buffer.toString());
                    StringBuffer buffer1 = new StringBuffer();
                    String contactinfo = json.getString("contactinfo");
                    List<Custom_dimension> list1 = GsonUtils.fromJsonList(contactinfo, Custom_dimension.class);
                    SpannableStringBuilder[] spannableStringBuilder = new SpannableStringBuilder[list1.size()];
                    for (int i = 0; i < list1.size(); i++) {
                        String s = list1.get(i).getName() + ":  " + list1.get(i).getValue() + "\n";//要显示的内容
                        spannableStringBuilder[i] = new SpannableStringBuilder(s);//使用参数传递文字内容
                        // The blue span starts one character past the name, at the first space
                        // after the colon; for name "Tel" and value "123" the text is "Tel:
                        // 123\n", and the span covers indexes 4 to 10, that is the spaces, the
                        // value and the newline.
                        spannableStringBuilder[i].setSpan(new ForegroundColorSpan(0xFF2F7DFF), list1.get(i).getName().length() + 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // One, two or three entries are set case by case; more than three are appended
                    // into one SpannableStringBuilder, which keeps each entry's span, with a
                    // newline between entries.
                    if (list1.size() == 1) {
                        text_contont.setText(spannableStringBuilder[0]);
                    }
                    if (list1.size() == 2) {
                        text_contont.setText(spannableStringBuilder[0] + "\n" + spannableStringBuilder[1]);
                    }
                    if (list1.size() == 3) {
                        text_contont.setText(spannableStringBuilder[0] + "\n" + spannableStringBuilder[1] + "\n" + spannableStringBuilder[2]);
                    }
                    if (list1.size() > 3) {
                        SpannableStringBuilder all = new SpannableStringBuilder();
                        for (int i = 0; i < list1.size(); i++) {
                            if (i > 0) {
                                all.append("\n");
                            }
                            all.append(spannableStringBuilder[i]);
                        }
                        text_contont.setText(all);
                    }
                    if (list1.size() == 0) {
                        li_lianxi.setVisibility(View.GONE);
                        view_lianxi.setVisibility(View.GONE);
                    }
                    StringBuffer b = new StringBuffer();
                    String team = json.getString("employees");
                    List<Employees> l = GsonUtils.fromJsonList(team, Employees.class);
                    for (int i = 0; i < l.size(); i++) {
                        b.append(l.get(i).getJob() + " :  " + l.get(i).getName() + "\n");
                    }
                    // Only the team container is hidden; no divider view is paired with this
                    // section.
                    if (l.size() == 0) {
                        li_team.setVisibility(View.GONE);
                    }
                    text_team.setText(b.toString());
                    StringBuffer s = new StringBuffer();
                    String gudong = json.getString("partners");
                    List<Partners> g = GsonUtils.fromJsonList(gudong, Partners.class);
                    for (int i = 0; i < g.size(); i++) {
                        // Each shareholder line is "stock name :  stock percent".
                        s.append(g.get(i).getStockname() + " :  " + g.get(i).getStockpercent() + "\n");
                    }
                    if (g.size() == 0) {
                        li_gudong.setVisibility(View.GONE);
                        view_gudong.setVisibility(View.GONE);
                    }
                    text_gudong.setText(s.toString());
                }
            }
        });
    }

}
