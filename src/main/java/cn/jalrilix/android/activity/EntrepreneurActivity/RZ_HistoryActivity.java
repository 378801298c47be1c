/*
 * Lets the user create, edit or delete one financing-history record (round, year-month, amount,
 * currency and investors) and sends it to the server. initData reads an optional Project_Round,
 * the open_id and an optional All_Data from the Intent. With a round, the form is prefilled,
 * saving sends a PUT edit and the delete button stays visible; without one, the delete button is
 * hidden and saving sends a POST add. Round choices come from All_Data or, failing that, from the
 * asynchronous getLunCi request, and the round picker exists only once either path has called
 * initOptionPicker. Each field is snapshotted after it is filled, so isChange can compare against
 * the loaded values when the user leaves.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.All_Data;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Finance_config;
import cn.jalrilix.android.bean.Project_Round;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：新建或者修改融资历史
 */
public class RZ_HistoryActivity extends BaseActivity {
    private TextView edit_rzlc, edit_rztime, text_bizhong, btn_delete, text_wlgh_num;
    private EditText edit_rzje, edit_wlgh;
    /**
     * isSave is set on a successful add or edit; isFromUrl comes from the "isfromurl" extra and
     * decides whether a successful add reports RESULT_OK to the caller.
     */
    private boolean isSave = false, isFromUrl;
    private LinearLayout li_all;
    private All_Data all_data;//全局配置信息
    /**
     * currency_type holds "2" or "3", matching the 人民币/other label, and is recomputed from the
     * label on save. rz_id stays null for a new record. round_financing_id starts at "90" and is
     * replaced by the loaded round's type or by the picker selection.
     */
    private String currency_type = "2", rz_id = null, round_financing_id = "90";
    /**
     * Stays null until round options are available, which is why its click handler checks for
     * null.
     */
    private OptionsPickerView pvOptions;//融资轮次选择器
    private TimePickerView pvTime;
    private View view_gray;
    /**
     * Non-null only when editing; it decides between the add and edit requests and whether delete
     * is offered.
     */
    private Project_Round round;
    /**
     * Written from the time field on each save attempt, just before validation.
     */
    private String announced_time = "";

    @Override
    public void initView() {
        setView(R.layout.activity_rz__history);
        setHeaderTitle("融资历史");
        edit_rzlc = (TextView) findViewById(R.id.edit_rz);
        edit_rztime = (TextView) findViewById(R.id.edit_rztime);
        text_bizhong = (TextView) findViewById(R.id.text_bizhong);
        text_wlgh_num = (TextView) findViewById(R.id.text_wlgh_num);
        edit_rzje = (EditText) findViewById(R.id.edit_rzje);
        edit_wlgh = (EditText) findViewById(R.id.edit_tzjg);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        view_gray = findViewById(R.id.view_gray);
        li_all = (LinearLayout) findViewById(R.id.li_all);

    }

    @Override
    public void initData() {
        // The "history" extra is optional; when it is missing the screen works in add mode.
        round = (Project_Round) getIntent().getSerializableExtra("history");
        open_id = getIntent().getStringExtra("open_id");
        all_data = (All_Data) getIntent().getSerializableExtra("all_data");
        isFromUrl = getIntent().getBooleanExtra("isfromurl", false);
        // When the caller passes the global config, its finance list is used directly; otherwise
        // the list is fetched, and the picker appears only after that response arrives.
        if (all_data != null) {
            options2Items_01 = all_data.getFinance_config();
            initOptionPicker();//设置融资轮次选择器
        } else {
            getLunCi();
        }
        if (round != null) {
            // Both ids are kept as strings because every request parameter is sent as a String map
            // value.
            round_financing_id = round.getType() + "";
            rz_id = round.getId() + "";
            edit_rzlc.setText(round.getType_name());
            edit_rztime.setText(round.getAnnounced_time());
            edit_rzje.setText(round.getMoney_raised());
            // Any stored currency other than "3" is shown as 人民币.
            if (round.getCurrency_type().equals("3")) {
                text_bizhong.setText("美元");
            } else {
                text_bizhong.setText("人民币");
            }
            edit_wlgh.setText(round.getInvestor());
        } else {
            // Delete and its divider only make sense for an existing record, so they are removed
            // in add mode.
            btn_delete.setVisibility(View.GONE);
            view_gray.setVisibility(View.GONE);
        }
        initTimePicker(); //时间选择器设置
        // Seeds the investor counter from any prefilled text, e.g. 12 prefilled characters show
        // "12/150".
        text_wlgh_num.setText(edit_wlgh.getText().length() + "/150");
        // These snapshots must be taken after the fields are filled, or isChange would report a
        // prefilled form as edited.
        demond_money_pre = edit_rzje.getText().toString();
        demond_round_pre = edit_rzlc.getText().toString();
        investor_pre = edit_wlgh.getText().toString();
        bizhong_pre = text_bizhong.getText().toString();
        wlgh_pre = edit_wlgh.getText().toString();
        announced_time_pre = edit_rztime.getText().toString();
    }


    @Override
    public void initListener() {
        setupUI(li_all);//隐藏键盘
        edit_wlgh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is only refreshed up to 150 characters; past that it keeps its last
                // shown value.
                int length = s.toString().length();
                if (length <= 150) {
                    text_wlgh_num.setText(length + "/150");
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_dialog();
            }
        });
        edit_rztime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first so it does not sit over the picker.
                hideInput();
                pvTime.show();
            }
        });
        //币种选择
        text_bizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two currency labels and keeps currency_type in step with the
                // label.
                if (text_bizhong.getText().toString().trim().equals("人民币")) {
                    text_bizhong.setText("美金");
                    currency_type = "3";
                } else {
                    text_bizhong.setText("人民币");
                    currency_type = "2";
                }
            }
        });

        edit_rzlc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                // pvOptions may still be null while getLunCi is pending, so a tap before the
                // response arrives does nothing.
                if (pvOptions != null) {
                    pvOptions.show();
                }
            }
        });
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);
        // The save action validates that the time and round are set; the amount and investor text
        // are sent as typed, even when empty.
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = edit_rzje.getText().toString();
                String round_financing = edit_rzlc.getText().toString();
                String investor = edit_wlgh.getText().toString();
                announced_time = edit_rztime.getText().toString();
                if (announced_time.equals("")) {
                    Toast.makeText(RZ_HistoryActivity.this, "融资时间不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                //融资轮次判断
                if (round_financing.equals("")) {
                    Toast.makeText(RZ_HistoryActivity.this, "融资轮次不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                //币种判断
                if (text_bizhong.getText().toString().trim().equals("人民币")) {
                    currency_type = "2";
                } else {
                    currency_type = "3";
                }
                // The existence of a loaded round, not rz_id, selects between add (POST) and edit
                // (PUT).
                if (round == null) {
                    commint_add_project(open_id, round_financing_id, money, currency_type, announced_time, investor);
                } else {
                    commint_edit_project(open_id, round_financing_id, money, currency_type, announced_time, investor, rz_id);
                }
            }
        }, "保存", Color.parseColor("#ffb300"));
        // Registers quit() as a back handler, the same path onBackPressed uses.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        }, R.drawable.fanhui_1);
    }

    /**
     * 提交修改融资历史信息
     *
     * @param open_id
     * @param round_financing
     * @param money
     * @param currency_type
     * @param announced_time
     */
    private void commint_edit_project(String open_id, String round_financing, String money, String currency_type, String
            announced_time, String investor, String id) {
        Map<String, String> map = new HashMap<String, String>();
        // The id is added only when present, so a null id sends the request without it.
        if (id != null) {
            map.put("id", id);
        }
        map.put("open_id", open_id);
        map.put("type", round_financing);
        map.put("money_raised", money);
        map.put("currency_type", currency_type);
        map.put("announced_time", announced_time);
        map.put("investor", investor);
        // Sent as a PUT to the edit endpoint; the response body is parsed into BaseBean.
        VolleyRequestUtil.RequestPut(RZ_HistoryActivity.this, UrlUtils.EDIT_DEMOND_HISTORY, map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                            // Code 1000 is treated as success; any other code leaves the screen
                            // open so the user can retry.
                            if (bean.getCode() == 1000) {
                                Toast.makeText(mContext, "保存融历史成功", Toast.LENGTH_SHORT).show();
                                isSave = true;
                                finish();
                            } else {
                                Toast.makeText(mContext, "保存融资历史失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 提交添加融资历史信息
     *
     * @param open_id
     * @param round_financing
     * @param money
     * @param currency_type
     * @param announced_time
     */
    private void commint_add_project(String open_id, String round_financing, String money,
                                     String currency_type, String announced_time, String investor) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("open_id", open_id);
        map.put("type", round_financing);
        map.put("money_raised", money);
        map.put("currency_type", currency_type);
        map.put("announced_time", announced_time);
        map.put("investor", investor);
        // Adds use POST with the same fields as an edit, minus the id.
        VolleyRequestUtil.RequestPost(RZ_HistoryActivity.this, UrlUtils.ADD_DEMOND_HISTORY, map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (bean.getCode() == 1000) {
                        Toast.makeText(mContext, "保存融资历史成功", Toast.LENGTH_SHORT).show();
                        isSave = true;
                        // Only callers that set "isfromurl" get RESULT_OK; the others get whatever
                        // result was set earlier.
                        if (isFromUrl) {
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                        }
                        finish();
                    } else {
                        Toast.makeText(mContext, "保存融资历史失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 提交删除融资历史信息
     *
     * @param open_id
     * @param id
     */
    private void commint_delete_project(String open_id, String id) {
        // Needs rz_id from a loaded round; this path is reachable only in edit mode, because the
        // delete button is hidden otherwise.
        Map<String, String> map = new HashMap<String, String>();
        map.put("open_id", open_id);
        map.put("id", id);
        VolleyRequestUtil.RequestPost(RZ_HistoryActivity.this, UrlUtils.REMOVE_DEMOND_HISTORY, map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                            if (bean.getCode() == 1000) {
                                Toast.makeText(mContext, "删除融资记录成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(mContext, "删除融资记录失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 融资轮次数据和选择器
     */
    List<Finance_config> options2Items_01;

    private void initOptionPicker() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index in options2Items_01. The displayed name and the id
                // sent to the server both come from that same item, so they stay paired.
                String role = options2Items_01.get(options1).getName();
                round_financing_id = options2Items_01.get(options1).getId() + "";
                // A null name leaves the label unchanged while the id is still updated.
                if (role != null) {
                    edit_rzlc.setText(role);
                }
            }
        })

                .setContentTextSize(20)
                .setDividerColor(Color.parseColor("#dfdfe0"))
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff)
                .setTitleBgColor(Color.parseColor("#ebeced"))
                .setCancelColor(Color.parseColor("#27292e"))
                .setSubmitColor(Color.parseColor("#ffb300"))
                .setTextColorCenter(Color.parseColor("#27292e"))
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();


        // Only a single column of data is supplied, so only options1 is meaningful in the
        // callback.
        pvOptions.setPicker(options2Items_01);
    }

    /**
     * 融资时间选择器
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Used only for its year, which caps the selectable range at the current year.
        Calendar endDate = Calendar.getInstance();
        Date date = new Date();

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            //选中事件回调
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format_year = new SimpleDateFormat("yyyy-MM");
                // The picker allows any month of the current year, so later months are rejected
                // here with a toast instead of being written to the field.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(RZ_HistoryActivity.this, "融资时间不能超过今天", Toast.LENGTH_SHORT).show();
                } else {
                    // Stores a year and a two-digit month joined by a hyphen; this exact text is
                    // what gets sent as announced_time.
                    edit_rztime.setText(format_year.format(date));
                }
            }
        }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部显示
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setRange(1900, endDate.get(Calendar.YEAR))
                .setDate(selectedDate)
                .setDecorView(null)//非Dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build();
    }


    /**
     * 提示退出
     */
    private void quit() {
        // isChange returns true when nothing differs from the snapshot, so an untouched form
        // closes at once and only an edited form asks for confirmation.
        if (isChange()) {
            finish();
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定放弃此次修改吗？");

        builder.setPositiveButton(

                "确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.setNegativeButton(
                "取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * 提示删除提示
     */
    private void delete_dialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定删除此融资记录吗？");

        builder.setPositiveButton(
                "确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // Deletion runs only after confirmation, using the rz_id captured in
                        // initData.
                        commint_delete_project(open_id, rz_id);//联网删除融资记录
                    }
                });

        builder.setNegativeButton(
                "取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the header back button.
        quit();
    }

    private void getLunCi() {
        // Called only when no All_Data was passed; it fills the round list and builds the picker
        // asynchronously.
        VolleyRequestUtil.RequestGet(RZ_HistoryActivity.this, UrlUtils.LUNCI, new VolleyListenerInterface(RZ_HistoryActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {
                super.onMyError(error);
                // The error message may be null, so String.valueOf keeps the log call from
                // throwing.
                Log.e("hhh", String.valueOf(error.getMessage()));
            }

            @Override
            public void onSuccess(String result) {
                try {
                    //解析融资轮次信息
                    JSONObject job = JSONObject.parseObject(result);
                    int code = job.getIntValue("code");
                    // On any other code the picker is never built, and tapping the round field
                    // does nothing.
                    if (code == 1000) {
                        JSONObject data = job.getJSONObject("data");
                        String financial_type = data.getString("financial_type");

                        //融资阶段筛选数据添加
                        options2Items_01 = GsonUtils.fromJsonList(financial_type, Finance_config.class);
                        initOptionPicker();//设置融资轮次选择器
                    }
                } catch (Exception e) {
                    Log.e("msg", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
    }


    /*以下为是否修改的判断方法区*/
    String demond_money_pre,demond_round_pre,investor_pre,bizhong_pre,wlgh_pre,open_id,announced_time_pre;

    /**
     * Returns true only when all six snapshots equal the current text. Because currency is
     * compared by its label, toggling the currency twice brings it back to "unchanged".
     */
    boolean isChange() {
        if (!demond_money_pre.equals(edit_rzje.getText().toString())) {
            return false;
        }
        if (!demond_round_pre.equals(edit_rzlc.getText().toString())) {
            return false;
        }
        if (!investor_pre.equals(edit_wlgh.getText().toString())) {
            return false;
        }
        if (!bizhong_pre.equals(text_bizhong.getText().toString())) {
            return false;
        }
        if (!wlgh_pre.equals(edit_wlgh.getText().toString())) {
            return false;
        }
        if (!announced_time_pre.equals(edit_rztime.getText().toString())) {
            return false;
        }
        return true;
    }
}
