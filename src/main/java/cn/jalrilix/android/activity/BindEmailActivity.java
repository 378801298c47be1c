/*
 * Screen for changing the account's email: it shows the cached email in an editable field and
 * submits it from the header's save text. On a success code it stores the new address in the
 * cached account info and closes. The save text turns a highlight color while the field has text
 * and gray when the field is empty. initData locks the field and hides save for certain user_state
 * values.
 */
package cn.jalrilix.android.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.util.CommenUtils;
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
 * 绑定邮箱
 *
 */
public class BindEmailActivity extends BaseActivity {
    private EditText mNameEditText;

    @Override
    public void initView() {
        setView(R.layout.activity_bind_email);
        registerOnBack();
        setHeaderTitle("绑定邮箱");
        // The save action is the header's right text; its color starts as the layout sets it and
        // only the watcher below changes it.
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        }, getResources().getString(R.string.save));
        String email = ShareUtils.getAccountInfo(this).getEmail();
        mNameEditText= (EditText) findViewById(R.id.edt_name);
        // The watcher is added after this prefill, so the cached email does not trigger a color
        // change.
        mNameEditText.setText(email);
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    setRightTextColor(getResources().getColor(R.color.yellowpress));
                } else {
                    setRightTextColor(getResources().getColor(R.color.font_gray_97));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        String user_state = ShareUtils.getValue(BindEmailActivity.this, "user_state");
        // A user_state of -1, 0, 1 or 2 makes the email read-only and removes the save action;
        // other values leave editing on.
        if(user_state!= null && user_state.equals("-1") || user_state.equals("0") || user_state.equals("1") || user_state.equals("2")){
            mNameEditText.setEnabled(false);
            hideRight();
        }
    }

    @Override
    public void initListener() {

    }

    private void commit(){
        final String name = mNameEditText.getText().toString();
        // Empty input, or input that CommenUtils.isEmail rejects, stops here with a toast and
        // sends nothing.
        if(TextUtils.isEmpty(name) || !CommenUtils.isEmail(name)){
            ToastUtils.show(BindEmailActivity.this,"请输入正确的邮箱地址!");
            return;
        }
        AccountInfoBean user = ShareUtils.getAccountInfo(BindEmailActivity.this);
        //完善用户信息
        Map<String,String> params = new HashMap<>();
        params.put("email",name);

        // Posts only the email field to EDIT_USER; onSuccess receives the raw response text, and
        // the default handlers come from VolleyListenerInterface.
        VolleyRequestUtil.RequestPost(BindEmailActivity.this, UrlUtils.EDIT_USER,params, new VolleyListenerInterface(BindEmailActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                // Code 1000 means success: the cached account info is updated before finishing, so
                // screens that read it later see the new email. Any other code keeps the screen
                // open and shows the server's message.
                if(baseBean.getCode() == 1000){
                    ToastUtils.showOK(BindEmailActivity.this,"修改邮箱地址成功");
                    //缓存个人信息
                    AccountInfoBean user = ShareUtils.getAccountInfo(BindEmailActivity.this);
                    user.setEmail(name);
                    ShareUtils.setAccountInfo(BindEmailActivity.this,user);
                    BindEmailActivity.this.finish();
                }else{
                    DialogUtils.showCustomDialog(BindEmailActivity.this,baseBean.getMessage());
                }
            }
        });
    }
}
