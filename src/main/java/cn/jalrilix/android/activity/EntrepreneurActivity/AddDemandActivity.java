/*
 * Screen in a project-creation flow where the user enters a financing need (round, amount,
 * currency, transfer ratio) plus a real name and email. initData starts two asynchronous GET
 * requests: one loads the list of rounds and builds the picker, and the other fills the contact
 * fields. It also snapshots the field text so that back navigation can tell whether anything was
 * edited. Save checks the fields and posts them. When the server answers code 1000, it finishes
 * the flow's earlier step activities through their static instance handles, and then this one; the
 * skip button does the same without saving. Showing the screen, skipping, saving and confirming
 * back each send a "createProjectStep" analytics event.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.All_Data;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Finance_config;
import cn.jalrilix.android.bean.User_information;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ScreenUtil;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 创业者融资需求
 */
public class AddDemandActivity extends BaseActivity {
    /**
     * Single-level picker for the financing round. It is built only when getLunCi succeeds, so it
     * stays null until then, and the round field's click handler checks for that.
     */
    private OptionsPickerView pvOptions;

    private Button btn_save;
    private TextView edit_rzlc;
    private TextView text_bizhong;
    private EditText edit_rzje;
    private EditText edit_bili;
    private Button btn_skip;

    private RelativeLayout rel_all;

    /**
     * Currency code sent with the save request. The toggle pairs "2" with the 万人民币 label and "3"
     * with the 万美元 label.
     */
    private String currency_type = "2";
    /**
     * Round id sent with the save request. "90" is sent if the user never picks a round; a
     * selection in pvOptions replaces it with the chosen item's id.
     */
    private String round_financing_id = "90";
    private EditText edit_real_name, edit_email, edit_phone;
    private TextView text_des;
    private RelativeLayout rel_lianxi;
    private RelativeLayout rel_email;
    private RelativeLayout rel_name;
    /**
     * Set from the rounds response in getLunCi; getData reads its own local is_cert from the user
     * information instead.
     */
    String is_cert;
    All_Data all_data;
    /**
     * Round options. initData gives an empty list, and getLunCi replaces it with the parsed list
     * before building the picker, whose selection callback indexes into it.
     */
    ArrayList<Finance_config> options2Items_01;
    /**
     * The *_pre fields hold field text captured at startup; isChange compares the live fields
     * against them.
     */
    String demond_money_pre;
    String demond_round_pre;
    String demond_bili_pre;
    String demond_bizhong_pre;
    String real_name_pre;
    String email_pre;

    @Override
    public void initView() {
        setView(R.layout.activity_add_demand);
        initSystemBarTint(Color.parseColor("#fcdb00"));

        hideHeaderLine();
        setHeaderBg(Color.parseColor("#fcdb00"));
        btn_save = findViewById(R.id.btn_save);
        edit_rzlc = findViewById(R.id.edit_rzlc);
        text_bizhong = findViewById(R.id.text_bizhong);
        edit_rzje = findViewById(R.id.edit_rzje);
        edit_bili = findViewById(R.id.edit_bili);
        rel_all = findViewById(R.id.rel_all);

        edit_real_name = findViewById(R.id.edit_real_name);
        edit_email = findViewById(R.id.edit_email);
        edit_phone = findViewById(R.id.edit_phone);
        text_des = findViewById(R.id.text_des);
        rel_lianxi = findViewById(R.id.rel_lianxi);
        rel_email = findViewById(R.id.rel_email);
        rel_name = findViewById(R.id.rel_name);
        btn_skip = findViewById(R.id.btn_skip);
        // Analytics event for the step being shown; a JSON error is only printed.
        try {
            JSONObject properties = new JSONObject();
            properties.put("step", "融资需求");
            properties.put("action", "显示");
            SensorsDataAPI.sharedInstance().track("createProjectStep", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Both requests return later on callbacks, so the snapshots below record the fields as
        // they are before any response arrives.
        options2Items_01 = new ArrayList();
        getLunCi();
        getData();
        demond_money_pre = edit_rzje.getText().toString();
        demond_round_pre = edit_rzlc.getText().toString();
        demond_bili_pre = edit_bili.getText().toString();
        demond_bizhong_pre=text_bizhong.getText().toString();
        // getData takes the name and email snapshots again after filling those fields, so
        // server-filled contact details do not count as user edits.
        real_name_pre=edit_real_name.getText().toString();
        email_pre=edit_email.getText().toString();
    }

    @Override
    public void initListener() {
       btn_skip.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   JSONObject properties = new JSONObject();
                   properties.put("step", "融资需求");
                   properties.put("action", "跳过");
                   SensorsDataAPI.sharedInstance().track("createProjectStep", properties);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               // Closes each earlier screen of the flow that still has a live instance, then this
               // one, so the user leaves the whole flow. A null handle means that screen is not
               // open and is skipped.
               if (AddBpActivity.instance!=null)
                   AddBpActivity.instance.finish();
               if (AddProjectActivity.instance!=null)
                   AddProjectActivity.instance.finish();
               if (AddProjectFristActivity.Companion.getInstance()!=null)
                   AddProjectFristActivity.Companion.getInstance().finish();
               if (CreateMulProjectActivity.Companion.getInstance()!=null)
                   CreateMulProjectActivity.Companion.getInstance().finish();
               AddDemandActivity.this.finish();
           }
       });
       // Header right button labelled 电脑上传; it opens PcEditActivity with a slide animation.
       // getData hides the right header button once contact info loads.
       registerOnRight_Pc(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(AddDemandActivity.this,PcEditActivity.class);
               startActivity(intent);
               overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
           }
       },"电脑上传", R.drawable.pc_up);
        setupUI(rel_all);
        text_bizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the trimmed label, and any text other than 万人民币 switches back to it.
                // Example: 万人民币 becomes 万美元 with currency_type "3", and a second tap restores 万人民币
                // with "2".
                if (text_bizhong.getText().toString().trim().equals("万人民币")) {
                    text_bizhong.setText("万美元");
                    currency_type = "3";
                } else {
                    text_bizhong.setText("万人民币");
                    currency_type = "2";
                }
            }
        });
        edit_rzlc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard so it does not cover the picker. The tap does nothing while
                // the rounds have not loaded yet.
                hideInput();
                if (pvOptions != null)
                    pvOptions.show();
            }
        });
        // The header back button and the system back key (onBackPressed) both go through quit.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        },R.drawable.fanhui_1);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open_id is read from ShareUtils storage on every tap and is not checked here.
                String open_id = ShareUtils.getValue(AddDemandActivity.this, "open_id");
                String levie_amount = edit_rzje.getText().toString();
                String historical_round = edit_rzlc.getText().toString();
                String transfer_ratio = edit_bili.getText().toString();
                // Same text as transfer_ratio: this copy is range-checked, the other is sent.
                String transfer_ratio_num = edit_bili.getText().toString();
                String name = edit_real_name.getText().toString();
                String email = edit_email.getText().toString();
                // Checks run in order name, email, amount, round. The first empty field shows a
                // toast and stops, so one tap shows at most one message. Only the exact empty
                // string fails, so spaces pass.
                if (name.equals("")) {
                    Toast.makeText(AddDemandActivity.this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (email.equals("")) {
                    Toast.makeText(AddDemandActivity.this, "电子邮箱不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (levie_amount.equals("")) {
                    Toast.makeText(AddDemandActivity.this, "融资金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (historical_round.equals("")) {
                    Toast.makeText(AddDemandActivity.this, "融资轮次不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The ratio is optional: empty text skips the check and an empty value is sent.
                // Otherwise it is parsed as an int and must be 0 to 100 inclusive; for example 100
                // passes and 101 shows the range toast.
                if (!transfer_ratio_num.equals("")) {
                    int num = Integer.parseInt(transfer_ratio_num);
                    if (num > 100 || num < 0) {
                        Toast.makeText(AddDemandActivity.this, "请输入0~100的数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                commint_project(open_id, round_financing_id, levie_amount, currency_type, transfer_ratio, name, email);
            }
        });

    }

    /**
     * Sends the form as a POST to EDIT_USER_DEMOND with keys open_id, financing_round,
     * financing_amount, currency_type, transfer_ratio, name and email.
     */
    private void commint_project(String open_id, String round_financing_id, String
            levie_amount, String currency_type, String transfer_ratio, String name, String email) {
        Map<String, String> map = new HashMap<>();
        map.put("open_id", open_id);
        map.put("financing_round", round_financing_id);
        map.put("financing_amount", levie_amount);
        map.put("currency_type", currency_type);
        map.put("transfer_ratio", transfer_ratio);
        map.put("name", name);
        map.put("email", email);
        VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER_DEMOND, map, new VolleyListenerInterface
                (this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject properties = new JSONObject();
                    // The "下一步" analytics event fires on every successful response, before the
                    // result code is checked.
                    properties.put("step", "融资需求");
                    properties.put("action", "下一步");
                    SensorsDataAPI.sharedInstance().track("createProjectStep", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseBean baseBean = null;
                try {
                    baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                    // Only code 1000 counts as saved and leaves the flow. Any other code shows a
                    // failure toast and keeps the screen open for another try. Parse exceptions
                    // are only printed.
                    if (baseBean.getCode() == 1000) {
                        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                        if (AddBpActivity.instance!=null)
                            AddBpActivity.instance.finish();
                        if (AddProjectActivity.instance!=null)
                            AddProjectActivity.instance.finish();
                        if (AddProjectFristActivity.Companion.getInstance()!=null)
                            AddProjectFristActivity.Companion.getInstance().finish();
                        if (CreateMulProjectActivity.Companion.getInstance()!=null)
                            CreateMulProjectActivity.Companion.getInstance().finish();
                        AddDemandActivity.this.finish();
                    } else {
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initOptionPicker() {
        // In the selection callback only the first index is used, because the picker holds one
        // level. It reads the name and id of that item in options2Items_01.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options2Items_01.get(options1).getName();
                // The id becomes a string by concatenation, for example 5 gives "5". It is stored
                // even when the name is null, but the round field text changes only for a non-null
                // name.
                round_financing_id = options2Items_01.get(options1).getId() + "";
                if (tx != null) {
                    edit_rzlc.setText(tx);
                }
            }
        })
                .setContentTextSize(20)
                .setDividerColor(Color.parseColor("#dfdfe0"))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#ebeced"))
                .setCancelColor(Color.parseColor("#27292e"))
                .setSubmitColor(Color.parseColor("#ffb300"))
                .setTextColorCenter(Color.parseColor("#27292e"))
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

        // Binds the round list as the picker's only level; it must run after options2Items_01
        // holds the parsed list.
        pvOptions.setPicker(options2Items_01);

    }

    private void quit() {
        // isChange returns true when nothing was edited, so an unedited screen closes at once.
        // Otherwise a confirm dialog asks first, and the "返回" event is sent only if the user
        // confirms.
        if (isChange()) {
            AddDemandActivity.this.finish();
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("确定放弃此次修改吗？");
            builder.setPositiveButton("确定", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("step", "融资需求");
                                properties.put("action", "返回");
                                SensorsDataAPI.sharedInstance().track("createProjectStep", properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                            AddDemandActivity.this.finish();
                        }
                    });

            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    private void getLunCi() {
        // GET to LUNCI. On code 1000 it reads data.financial_type, a JSON string, parses it into
        // Finance_config items, and builds the picker. Other codes leave pvOptions null, so the
        // round field stays inert.
        VolleyRequestUtil.RequestGet(this, UrlUtils.LUNCI, new
                VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                            if (jsonObject.getIntValue("code") == 1000) {
                                String financial_type = jsonObject.getJSONObject("data").getString("financial_type");
                                // Stored in the field. The certification lock in getData uses its
                                // own response instead.
                                is_cert = jsonObject.getJSONObject("data").getString("is_cert");
                                options2Items_01 = (ArrayList<Finance_config>) GsonUtils.fromJsonList
                                        (financial_type, Finance_config.class);
                                //初始化控件设置数据
                                initOptionPicker();

                            }

                        } catch (Exception e) {
                            Log.e("msg", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                    }
                }
        );
    }

    // 内容未修改时返回 true
    boolean isChange() {
        // Compares amount, round, ratio, name, email and currency label in order, and returns
        // false at the first difference. The phone field is not compared. Example: if the user
        // only switches the currency label, the last check fails and quit asks for confirmation.
        if (!demond_money_pre.equals(edit_rzje.getText().toString()))
            return  false;
        if (!demond_round_pre.equals(edit_rzlc.getText().toString()))
            return false;
        if (!demond_bili_pre.equals(edit_bili.getText().toString()))
            return false;
        if (!real_name_pre.equals(edit_real_name.getText().toString()))
                return false;
        if (!email_pre.equals(edit_email.getText().toString()))
                return false;
        if (!demond_bizhong_pre.equals(text_bizhong.getText().toString()))
            return false;
        return true;
    }

    private void getData() {

        // GET to UGC_CONCACT. On code 1000 it parses data.user_information and fills name, email
        // and phone through setTextWithNoNUll.
        VolleyRequestUtil.RequestGet(this, UrlUtils.UGC_CONCACT, new
                VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                            if (jsonObject.getIntValue("code") == 1000) {
                                String user_information = jsonObject.getJSONObject("data").getString
                                        ("user_information");
                                User_information info = GsonUtils.fromJson(user_information, User_information
                                        .class);
                                setTextWithNoNUll(edit_real_name, info.getName());
                                setTextWithNoNUll(edit_email, info.getEmail());
                                setTextWithNoNUll(edit_phone, info.getPhone());
                                // Takes new snapshots of the filled name and email, matching the
                                // startup snapshot logic for these two fields.
                                real_name_pre = edit_real_name.getText().toString();
                                email_pre = edit_email.getText().toString();
                                String is_cert = info.getIs_cert();
                                // For is_cert "0" or "1" the name and email fields are disabled,
                                // their rows are greyed, and the notice text is set. Any other
                                // value leaves them editable.
                                if (is_cert.equals("0") || is_cert.equals("1")) {
                                    text_des.setText("你已完成投资人认证，无法修改联系方式");
                                    edit_real_name.setEnabled(false);
                                    edit_email.setEnabled(false);
                                    rel_email.setBackgroundColor(Color.parseColor("#ebeced"));
                                    rel_name.setBackgroundColor(Color.parseColor("#ebeced"));
                                }
                                // The phone row is greyed and locked for every code-1000 response,
                                // whatever the certification state.
                                rel_lianxi.setBackgroundColor(Color.parseColor("#ebeced"));
                                edit_phone.setEnabled(false);
                                hideRight();
                            }

                        } catch (Exception e) {
                            Log.e("msg", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                    }
                }
        );
    }

    /**
     * Shows a 110×85 dp currency menu below the given view, inflated from item_money. Each row
     * sets the unit label and closes the popup; the dollar row also sets currency_type to "3".
     */
    void showPopMenu(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_money, null, false);
        final PopupWindow window = new PopupWindow(contentView, ScreenUtil.dp2px(this, 110), ScreenUtil.dp2px
                (this, 85), true);
        // 设置PopupWindow外部区域是否可触摸
        //设置点击窗口外边窗口消失
        window.setOutsideTouchable(true);
        // 设置PopupWindow可触摸
        window.setTouchable(true);
        // The popup is shown before its rows get listeners, which is fine because the listeners
        // are attached on this same call before any tap can be handled.
        window.showAsDropDown(view, 0, 0);

        //设置popupwindow布局里的组件
        LinearLayout li_pre_renminbi = (LinearLayout) contentView.findViewById(R.id.li_pre_renminbi);
        LinearLayout li_pre_meiyuan = (LinearLayout) contentView.findViewById(R.id.li_pre_meiyuan);

        li_pre_renminbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_bizhong.setText("万人民币");
                window.dismiss();
            }
        });
        li_pre_meiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_bizhong.setText("万美元");
                currency_type = "3";
                window.dismiss();
            }
        });
    }

}
