/*
 * Second step of binding a new phone number: shows the number passed in by the previous screen,
 * takes the typed verification code and sends both in a PUT request to the user-edit endpoint. On
 * a success code it updates the cached account info with the new number, returns RESULT_OK to the
 * caller and closes. Otherwise it shows the server's message in a dialog.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号输入验证码
 *
 */
public class BindPhoneInputCodeActivity extends BaseActivity {
    private TextView tvCode;
    /**
     * Set once in initView from the launching intent; used both as the shown number and as the
     * request parameter.
     */
    String Phone;
    private TextView tvPhone;
    private Button btnCommit;

    @Override
    public void initView() {
        setView(R.layout.activity_bind_phone_input_code);
        registerOnBack();
        setHeaderTitle("填写验证码");
        // The caller must supply the number under the "phone" extra; if it is absent,
        // getStringExtra returns null and that null is displayed and sent.
        Phone = getIntent().getStringExtra("phone");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setText(Phone);
        tvCode = (TextView) findViewById(R.id.tv_code);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void commit(){
        // Only an exactly empty string blocks submission; input of spaces alone is still sent.
        if(tvCode.getText().toString().equals("")){
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_LONG).show();
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("phone",Phone);
        params.put("code",tvCode.getText().toString());
        VolleyRequestUtil.RequestPut(BindPhoneInputCodeActivity.this, UrlUtils.EDIT_USER,params, new VolleyListenerInterface(BindPhoneInputCodeActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                BaseBean baseBean;
                try {
                    baseBean = GsonUtils.parseJsons(result, BaseBean.class);

                    // Only code 1000 counts as success; any other code leaves the screen open and
                    // shows the server message.
                    if(baseBean.getCode() ==1000){
                        ToastUtils.showOK(BindPhoneInputCodeActivity.this,"修改绑定手机成功");
                        //缓存个人信息
                        AccountInfoBean user = ShareUtils.getAccountInfo(BindPhoneInputCodeActivity.this);
                        user.setPhone(Phone);
                        ShareUtils.setAccountInfo(BindPhoneInputCodeActivity.this,user);
                        // The result is set before finish so the launching activity receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        DialogUtils.showCustomDialog(BindPhoneInputCodeActivity.this,baseBean.getMessage());
                    }

                } catch (Exception e) {
                    // A parse failure is only logged; the user gets no feedback and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }
        });
    }

}
