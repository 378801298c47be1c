/*
 * Edits a project's financing demand, which has four parts: amount, funding round, transfer ratio
 * and currency. When an All_Data object arrives in the "demand" extra, initData fills the form
 * from it. Otherwise it fetches the round list from the server. Either way it then builds the
 * round picker and records a snapshot of the four field texts. Saving validates the fields and
 * sends a PUT request. The back paths compare the current texts with the snapshot and ask for
 * confirmation before discarding edits.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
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
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DemandActivity extends BaseActivity {
    private LinearLayout li_all;
    private TextView edit_rzlc;
    private OptionsPickerView pvOptions;
    private EditText edit_rzje,edit_bili;
    private TextView text_bizhong;

    /**
     * Round choices shown in the picker. An index chosen in the picker is looked up in this list,
     * so it must be the same list passed to setPicker.
     */
    ArrayList<Finance_config> options2Items_01;

    All_Data all_data;

    private boolean isSave = false;
    private boolean isFromUrl;
    String open_id;
    /**
     * Currency code sent to the server. Before saving, it is always recomputed from the label in
     * text_bizhong, so the label is what counts: "3" for "美元" and "2" for anything else.
     */
    private String currency_type="2";
    /**
     * Round id sent on save. It starts as "90", is replaced by the project's round when data is
     * passed in, and is replaced again whenever the picker reports a choice.
     */
    private String round_financing_id="90";//融资轮次id



    /**
     * Field texts captured at the end of initData. isChange compares against these to detect
     * edits.
     */
    String demond_money_pre,demond_round_pre,demond_bili_pre,demond_bizhong_pre;

    @Override
    public void initView() {
        setView(R.layout.activity_demand);
        setHeaderTitle("融资需求");
        edit_rzlc = (TextView) findViewById(R.id.edit_rzlc);
        text_bizhong = (TextView) findViewById(R.id.text_bizhong);
        edit_rzje = (EditText) findViewById(R.id.edit_rzje);
        edit_bili = (EditText) findViewById(R.id.edit_bili);

        li_all = (LinearLayout) findViewById(R.id.li_all);
    }

    @Override
    public void initData() {

        options2Items_01 = new ArrayList<>();
        all_data = (All_Data) getIntent().getSerializableExtra("demand");
        open_id = getIntent().getStringExtra("open_id");
        isFromUrl = getIntent().getBooleanExtra("isfromurl",false);
        if(all_data!=null){
            options2Items_01 = (ArrayList<Finance_config>)all_data.getFinance_config();
            round_financing_id = all_data.getProject().getFinancing_round();
            setTextWithNoNUll(edit_rzlc,all_data.getProject().getFinancing_round_name());

            // A currency_type of "3" shows one label and any other non-null value shows the other.
            // A null value leaves the label as set by the layout.
            if(all_data.getProject().getCurrency_type()!=null){
                if(all_data.getProject().getCurrency_type().equals("3")){
                    text_bizhong.setText("美元");
                }else{
                    text_bizhong.setText("人民币");
                }
            }

            setTextWithNoNUll(edit_bili,all_data.getProject().getTransfer_ratio());
            if(all_data.getProject().getFinancing_amount()!=null){
                String financing_amount = all_data.getProject().getFinancing_amount();
                // Removes the currency symbols from the stored amount, so a value such as "¥500"
                // is shown as the plain number "500".
                financing_amount = financing_amount.replace("$", "");
                financing_amount = financing_amount.replace("¥", "");
                financing_amount = financing_amount.replace("$", "");
                financing_amount = financing_amount.replace("￥", "");

                setTextWithNoNUll(edit_rzje,financing_amount);
            }
            initOptionPicker();
        }else{
            // Without passed-in data, the round list comes from the network, and pvOptions stays
            // null until that request succeeds.
            getLunCi();
        }


        //判断保存修改过吗
        demond_money_pre = edit_rzje.getText().toString();
        demond_round_pre = edit_rzlc.getText().toString();
        demond_bili_pre = edit_bili.getText().toString();
        demond_bizhong_pre = text_bizhong.getText().toString();
        if(demond_money_pre==null) demond_money_pre="";
        if(demond_round_pre==null) demond_round_pre="";
        if(demond_bili_pre==null) demond_bili_pre="";
        if(demond_bizhong_pre==null) demond_bizhong_pre="";




    }

    @Override
    public void initListener() {
        setupUI(li_all);
        //币种
        text_bizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the currency label toggles between the two labels and keeps
                // currency_type in step.
                if(text_bizhong.getText().toString().trim().equals("人民币")){
                    text_bizhong.setText("美元");
                    currency_type="3";
                }else{ text_bizhong.setText("人民币");
                    currency_type="2";
                }
            }
        });

        edit_rzlc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                // Does nothing until the picker exists, for example while the round list is still
                // loading.
                if(pvOptions!=null){
                    pvOptions.show();
                }
            }
        });

        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               quit();
            }
        }, R.drawable.fanhui_1);

        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String rzMoney = edit_rzje.getText().toString();
                String rzLucii = edit_rzlc.getText().toString();
                String rfInvestorPercent = edit_bili.getText().toString();

                if(rzMoney.equals("")){
                    Toast.makeText(DemandActivity.this,"融资金额不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(rzLucii.equals("")){
                    Toast.makeText(DemandActivity.this,"融资轮次不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The ratio is optional. When it is filled in, it must parse as an int between 0
                // and 100 inclusive, so "120" is rejected with a toast and nothing is sent.
                String leftFiled = edit_bili.getText().toString();
                if(!leftFiled.equals("")){
                    int percent = Integer.parseInt(leftFiled);
                    if(percent>100||percent<0){
                        Toast.makeText(DemandActivity.this,"请输入0~100的数字",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if(text_bizhong.getText().toString().trim().equals("人民币")){
                    currency_type = "2";
                } else {
                    currency_type = "3";
                }

                // All checks have passed at this point. The amount is sent as typed, and the ratio
                // may be an empty string.
                commint_project(open_id, round_financing_id, rzMoney, currency_type, rfInvestorPercent);

            }
        },"保存", Color.parseColor("#ffb300"));


    }



    //提交融资需求
    private void commint_project(String open_id, String round_financing_id, String financingAmount, String currency_type, String transferRatio){
        // Request body for the PUT. Keys must match the server's field names, and open_id comes
        // straight from the launching Intent.
        Map<String,String> maps = new HashMap<>();
        maps.put("open_id", open_id);
        maps.put("financing_round", round_financing_id);
        maps.put("financing_amount", financingAmount);
        maps.put("currency_type", currency_type);
        maps.put("transfer_ratio", transferRatio);
        VolleyRequestUtil.RequestPut(this,UrlUtils.EDIT_NEED_DEMOND,maps,
                new VolleyListenerInterface(this,VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String bt) {
                        try {
                            BaseBean bb= GsonUtils.parseJsons(bt,BaseBean.class);
                            // Only code 1000 counts as success. It marks the form as saved,
                            // returns RESULT_OK only when opened with isfromurl set, and closes
                            // the screen. Any other code keeps the screen open with a failure
                            // toast.
                            if(bb.getCode()==1000){
                                Toast.makeText(mContext, "保存融资需求成功", Toast.LENGTH_SHORT).show();
                                isSave = true;
                                if(isFromUrl){
                                    setResult(Activity.RESULT_OK);
                                }
                                finish();
                            }else{
                                Toast.makeText(mContext, "保存融资需求失败", Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initOptionPicker(){//条件选择器初始化
        // The listener receives the selected index in options1 and reads both the display name and
        // the id from options2Items_01 at that index. The id is turned into a String by
        // concatenating it with "".
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                String tx = options2Items_01.get(options1).getName();
                round_financing_id = options2Items_01.get(options1).getId()+"";

                // A null name leaves the previous round text in place, although round_financing_id
                // has already been updated.
                if(tx!=null){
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
                .setBackgroundId(0x66000000)
                .build();
        // Only one list is supplied, so the picker shows a single column of rounds.
        pvOptions.setPicker(options2Items_01);
    }

    //获取融资轮次
    private void getLunCi(){

        VolleyRequestUtil.RequestGet(this,UrlUtils.LUNCI,
                new VolleyListenerInterface(this,VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String bt) {
                        try {
                            JSONObject object = JSONObject.parseObject(bt);
                            int codeInt = object.getIntValue("code");
                            if(codeInt==1000){
                                // The rounds sit under data.financial_type, read as a JSON string
                                // and then parsed by GsonUtils into a Finance_config list. The
                                // picker is built only on code 1000.
                                JSONObject jsdata = object.getJSONObject("data");
                                String financial_type = jsdata.getString("financial_type");
                                options2Items_01 = (ArrayList<Finance_config>) GsonUtils.fromJsonList(financial_type,Finance_config.class);
                                initOptionPicker();

                            }
                        }catch (Exception e){
                            Log.e("msg",e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError volleyError) {
                        super.onMyError(volleyError);
                        Log.e("hhh",String.valueOf(volleyError.getMessage()));
                    }
                });

    }

    //退出建议提醒
    private void quit(){
        // isChange returns true when nothing has been edited, so an unchanged form closes at once.
        // Any edit brings up a confirm dialog, where the positive button finishes and the negative
        // button only dismisses.
        boolean change = isChange();
        if(change){
            finish();
        }else{
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("确定放弃此次修改吗？");
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            builder.setNegativeButton( "取消", new android.content.DialogInterface.OnClickListener() {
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


    /**
     * Returns false at the first field whose current text differs from its snapshot, and true only
     * if all four match. For example, a snapshot amount "500" changed to "600" returns false, and
     * quit then asks for confirmation.
     */
    boolean isChange(){
        if(!demond_money_pre.equals(edit_rzje.getText().toString())){
           return false;
        }
        if(!demond_round_pre.equals(edit_rzlc.getText().toString())){
            return false;
        }

        if(! demond_bili_pre.equals(edit_bili.getText().toString())){
            return false;
        }
        if(!demond_bizhong_pre.equals(text_bizhong.getText().toString())){
            return false;
        }
        return true;
    }
}
