/*
 * Lets the user edit six text fields of a project introduction and save them to the server with a
 * PUT request. initView binds the six EditText fields and their count labels. initData fills the
 * fields from the All_Data extra and records the loaded text in the *_pre fields. initListener
 * wires the save button, the back button and one length counter per field. Saving requires the
 * first three fields to be non-empty, then sends the trimmed text of all six keyed by open_id, and
 * a 1000 response code closes the screen; leaving compares the current text with the *_pre
 * snapshot and asks for confirmation only when something differs.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.All_Data;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Project_follow;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;


import java.util.HashMap;
import java.util.Map;

public class Project_IntroductionActivity extends BaseActivity {
    private  LinearLayout li_all;
    private EditText edit_scxq,edit_yhhx,edit_cpfw,edit_srly,edit_yysj,edit_wlgh;
    private TextView text_scxq_num,text_yhhx_num,text_cpfw_num,text_srly_num,text_yysj_num,text_wlgh_num;
    /**
     * Project data read from the project_intro extra. When it is null, no values are loaded and
     * the fields keep whatever the layout gives them.
     */
    private All_Data all_data;
    String open_id;
    /**
     * Read from the isfromurl extra, defaulting to false. When true, a successful save also sets
     * RESULT_OK before finishing, so a caller waiting for a result can tell that the save went
     * through.
     */
    private boolean isFromUrl=false;
    private boolean isSave=false;
    @Override
    public void initView() {
        setView(R.layout.activity_project__introduction);
        setHeaderTitle("项目简介");
        li_all= (LinearLayout) findViewById(R.id.li_all);
        edit_scxq= (EditText) findViewById(R.id.edit_scxq);
        text_scxq_num= (TextView) findViewById(R.id.text_scxq_num);

        edit_yhhx= (EditText) findViewById(R.id.edit_yhhx);
        text_yhhx_num= (TextView) findViewById(R.id.text_yhhx_num);

        edit_cpfw= (EditText) findViewById(R.id.edit_cpfw);
        text_cpfw_num= (TextView) findViewById(R.id.text_cpfw_num);

        edit_srly= (EditText) findViewById(R.id.edit_srly);
        text_srly_num= (TextView) findViewById(R.id.text_srly_num);

        edit_yysj= (EditText) findViewById(R.id.edit_yysj);
        text_yysj_num= (TextView) findViewById(R.id.text_yysj_num);

        edit_wlgh= (EditText) findViewById(R.id.edit_wlgh);
        text_wlgh_num= (TextView) findViewById(R.id.text_wlgh_num);


    }
    /**
     * Snapshot of each field's text taken at the end of initData, after any loaded values are
     * filled in. isChange compares the live text against these, so they must be set before the
     * user can leave the screen.
     */
    String market_demand_pre;
    String user_portrait_pre;
    String product_service_pre;
    String income_source_pre;
    String operation_data_pre;
    String future_plan_pre;
    @Override
    public void initData() {
        all_data= (All_Data) getIntent().getSerializableExtra("project_intro");
        open_id = getIntent().getStringExtra("open_id");
        isFromUrl=getIntent().getBooleanExtra("isfromurl",false);
        if(all_data!=null){
            // Each follow value goes into the field that commint_project later sends back under
            // the matching key; for example, edit_scxq feeds market_demand and edit_wlgh feeds
            // future_plan.
            Project_follow follow=all_data.getProject().getFollow();

            setTextWithNoNUll(edit_scxq, follow.getMarket_demand());
            setTextWithNoNUll(edit_yhhx, follow.getUser_portrait());
            setTextWithNoNUll(edit_cpfw, follow.getProduct_service());
            setTextWithNoNUll(edit_srly, follow.getIncome_source().toString());
            setTextWithNoNUll(edit_yysj, follow.getOperation_data().toString());
            setTextWithNoNUll(edit_wlgh, follow.getFuture_plan().toString());
            // Counters are set from the filled text length. For example, 42 loaded characters show
            // as 42/150.
            text_scxq_num.setText(edit_scxq.getText().length()+"/150");
            text_yhhx_num.setText(edit_yhhx.getText().length()+"/150");
            text_cpfw_num.setText(edit_cpfw.getText().length()+"/150");
            text_srly_num.setText(edit_srly.getText().length()+"/150");
            text_yysj_num.setText(edit_yysj.getText().length()+"/150");
            text_wlgh_num.setText(edit_wlgh.getText().length()+"/150");

        }


        // These lines run outside the null check, so the snapshot always exists. With no extra, it
        // holds the layout's initial text, and isChange still works.
        market_demand_pre=edit_scxq.getText().toString();
        user_portrait_pre=edit_yhhx.getText().toString();
        product_service_pre=edit_cpfw.getText().toString();
        income_source_pre=edit_srly.getText().toString();
        operation_data_pre=edit_yysj.getText().toString();
        future_plan_pre=edit_wlgh.getText().toString();
    }

    @Override
    public void initListener() {
        setupUI(li_all);
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw, untrimmed text is read first because the emptiness checks below run on
                // it.
                String market_demand=edit_scxq.getText().toString();
                String user_portrait=edit_yhhx.getText().toString();
                String product_service=edit_cpfw.getText().toString();
                String income_source=edit_srly.getText().toString();
                String operation_data=edit_yysj.getText().toString();
                String future_plan=edit_wlgh.getText().toString();
                // Only the first three fields are required, and the check uses the untrimmed text.
                // A field holding only spaces passes and is then sent as an empty string after
                // trimming.
                if (market_demand.equals("")) {
                    Toast.makeText(Project_IntroductionActivity.this, "市场需求不能为空！", Toast.LENGTH_SHORT).show();
                } else if (user_portrait.equals("")) {
                    Toast.makeText(Project_IntroductionActivity.this, "用户画像不能为空！", Toast.LENGTH_SHORT).show();
                } else if (product_service.equals("")) {
                    Toast.makeText(Project_IntroductionActivity.this, "项目描述不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    market_demand = market_demand.trim();
                    user_portrait = user_portrait.trim();
                    product_service = product_service.trim();
                    income_source = income_source.trim();
                    operation_data = operation_data.trim();
                    future_plan = future_plan.trim();
                    // The other three fields may be empty and are sent as empty strings in that
                    // case.
                    commint_project(open_id, market_demand, user_portrait, product_service, income_source, operation_data, future_plan);
                }

            }
        },"保存",Color.parseColor("#ffb300"));
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        },R.drawable.fanhui_1);
        // Each watcher updates its counter after every edit, but only while the length is at most
        // 150. At 151 characters, the label keeps its last value, such as 150/150, and nothing
        // here stops longer input from being saved.
        edit_scxq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length=s.toString().length();
                if(length<=150)
                    text_scxq_num.setText(length+"/150");
            }
        });

        // The remaining five watchers follow the same rule, and each writes only to its own paired
        // count label.
        edit_yhhx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length=s.toString().length();
                if(length<=150)
                    text_yhhx_num.setText(length+"/150");
            }
        });
        edit_cpfw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length=s.toString().length();
                if(length<=150)
                    text_cpfw_num.setText(length+"/150");
            }
        });
        edit_srly.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length=s.toString().length();
                if(length<=150)
                    text_srly_num.setText(length+"/150");
            }
        });
        edit_yysj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length=s.toString().length();
                if(length<=150)
                    text_yysj_num.setText(length+"/150");
            }
        });
        edit_wlgh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length=s.toString().length();
                if(length<=150)
                    text_wlgh_num.setText(length+"/150");
            }
        });

    }

    /**
     * Builds a map of the seven values under the server's key names and sends it as a PUT to
     * EDIT_INTRODUCTION. The result arrives later in onSuccess, so the screen stays open until the
     * response comes back.
     */
    private void commint_project(final String open_id, final String market_demand, final String user_portrait, final String product_service, final String income_source, final String operation_data, final String future_plan) {
        Map<String,String> params=new HashMap<>();
        params.put("open_id",open_id);
        params.put("market_demand",market_demand);
        params.put("user_portrait",user_portrait);
        params.put("product_service",product_service);
        params.put("income_source",income_source);
        params.put("operation_data",operation_data);
        params.put("future_plan",future_plan);

        VolleyRequestUtil.RequestPut(this, UrlUtils.EDIT_INTRODUCTION, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                    // Only a response code of 1000 counts as saved. Any other code shows the
                    // failure toast and leaves the edits in place so the user can retry.
                    if (baseBean.getCode() == 1000) {
                        Toast.makeText(mContext, "保存市场需求成功", Toast.LENGTH_SHORT).show();
                        isSave=true;
                        // setResult must come before finish so the result reaches the caller.
                        if(isFromUrl)
                            setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(mContext, "保存市场需求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, so the screen stays open and no message is
                    // shown.
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Closes at once when isChange reports no differences. Otherwise it shows a dialog: confirming
     * dismisses it and finishes, discarding the edits, while cancelling only dismisses it.
     */
    private void quit(){
        if(isChange()){
            finish();
        }else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("确定放弃此次修改吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }
    /**
     * Sends the system back key through the same confirmation as the header back button, so
     * neither way out skips the check.
     */
    @Override
    public void onBackPressed() {
        quit();
    }
    // Returns true when none of the fields differ from their loaded values
    boolean isChange(){
        // Returns false at the first field whose text differs from its snapshot, and the later
        // fields are not compared. The six checks match the six snapshots taken in initData one
        // for one.
        if(!market_demand_pre.equals(edit_scxq.getText().toString())){
            return false;
        }
        if(!user_portrait_pre.equals(edit_yhhx.getText().toString())){
            return false;
        }
        if(!product_service_pre.equals(edit_cpfw.getText().toString())){
            return false;
        }
        if(!income_source_pre.equals(edit_srly.getText().toString())){
            return false;
        }
        if(!operation_data_pre.equals(edit_yysj.getText().toString())){
            return false;
        }
        if(!future_plan_pre.equals(edit_wlgh.getText().toString())){
            return false;
        }
        return true;
    }
}
