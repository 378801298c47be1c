/*
 * Collects a phone number to bind to the account, asks the user to confirm it, requests a bind SMS
 * code from the server, then opens the code-entry screen. initView builds the header and the input
 * field, and initData shows the currently stored phone number if there is one. The "next" action
 * checks the number and shows a confirm dialog, and the dialog's positive button calls sendSMS. If
 * the server replies with code 1000, BindPhoneInputCodeActivity is started for a result with
 * request code 1. When that screen returns RESULT_OK, this screen finishes too, so both close
 * together.
 */
package cn.jalrilix.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.SmsCode;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;
import cn.jalrilix.android.widget.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneInputPhoneActivity extends BaseActivity {

    private EditText edtPhone;
    private TextView tvOldPhone;
    private LinearLayout lyOldPhone;
    @Override
    public void initView() {
        setView(R.layout.activity_bind_phone_input_phone);
        registerOnBack();
        setHeaderTitle("绑定手机号码");
        // The right header action always calls next(). The text-color watcher below never disables
        // it, so all input checking happens inside next().
        registerOnRight(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                next();
            }
        }, getResources().getString(R.string.next));

        lyOldPhone = (LinearLayout) findViewById(R.id.ly_old_phone);
        tvOldPhone = (TextView) findViewById(R.id.tv_old_phone);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the color of the right action changes: yellowpress when the field has any
                // text, font_gray_97 when it is empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    setRightTextColor(getResources().getColor(R.color.yellowpress));
                } else {
                    setRightTextColor(getResources().getColor(R.color.font_gray_97));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void initData() {

        String phone = ShareUtils.getAccountInfo(this).getPhone();
        // An empty stored phone hides the old-number row. Any other value is shown as the number
        // currently bound.
        if (phone.equals("")){
            lyOldPhone.setVisibility(View.GONE);
        }else{
            lyOldPhone.setVisibility(View.VISIBLE);
            tvOldPhone.setText(phone);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. This screen starts only one activity for a result (code
        // 1), so any RESULT_OK means the code screen finished the binding.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * 下一步
     */
    private void next(){
        // The input is trimmed, so surrounding spaces neither fail isMobileNO nor get sent. The
        // same final value is captured for the dialog and for the request.
        final String phone = edtPhone.getText().toString().trim();
        if (!CommenUtils.isMobileNO(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("确认手机号码");
        builder.setMessage("我们将发送验证码短信到这个号码：\n" + phone);
        builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is sent only after the user confirms. The dialog is dismissed right
                // away, and the reply arrives later through the listener.
                sendSMS(phone);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 发送短信验证码
     */
    private void sendSMS(final String phone){
        Map<String, String> params = new HashMap<String, String>();
        // The sms_type "bind" tells the SMS endpoint which purpose the code is for. The phone is
        // the trimmed, validated value.
        params.put("sms_type", "bind");
        params.put("phone", phone);
        VolleyRequestUtil.RequestPost(this, UrlUtils.SendSMS(), params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    SmsCode bean = GsonUtils.fromJson(result, SmsCode.class);
                    // Only code 1000 moves on; any other code shows the server's message in a
                    // dialog. A parse failure lands in the catch and shows a retry toast. Network
                    // errors go to the error listener passed to the constructor instead.
                    if (bean.getCode() == 1000) {
                        Intent intent = new Intent(BindPhoneInputPhoneActivity.this, BindPhoneInputCodeActivity.class);
                        // The code screen receives the number under the "phone" extra so it
                        // verifies the same number that was sent.
                        intent.putExtra("phone", phone);
                        startActivityForResult(intent, 1);
                    } else {
                        DialogUtils.showCustomDialog(BindPhoneInputPhoneActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(BindPhoneInputPhoneActivity.this, "发送失败，请稍后重试");
                }
            }
        });
    }


    @Override
    public void initListener() {

    }
}
