/*
 * Edits the wechat field of the user's profile. The field is prefilled from the stored account
 * info, and Save posts the new value to UrlUtils.EDIT_USER. When the server replies with code
 * 1000, the new value is written into the stored AccountInfoBean and the screen closes.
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
 * 绑定微信
 */
public class BindWeichatActivity extends BaseActivity{
    private EditText mNameEditText;
    @Override
    public void initView() {
        setView(R.layout.activity_bind_weichat);
        registerOnBack();
        setHeaderTitle("绑定微信");
        // The right header action is Save, and it runs commit().
        registerOnRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commit();
                            }
                        }, getResources().getString(R.string.save)
        );

        String wechat = ShareUtils.getAccountInfo(this).getWechat();
        mNameEditText = (EditText) findViewById(R.id.edt_name);
        mNameEditText.setText(wechat);
        // The watcher is added after setText, so the prefilled value does not recolor the Save
        // action. The color first changes on the user's first edit.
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
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 保存数据
     */
    private void commit(){
        // The text is not trimmed. Input made only of spaces passes the isEmpty check and is sent
        // unchanged.
        final String name = mNameEditText.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入微信号!");
            return;
        }

        AccountInfoBean info = ShareUtils.getAccountInfo(this);

        Map<String, String> params = new HashMap<String, String>();
        // Only the wechat field is sent, so EDIT_USER receives a partial update.
        params.put("wechat", name);
        VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER, params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean parseJsons = GsonUtils.parseJsons(result, BaseBean.class);
                if(parseJsons.getCode() == 1000){
                    ToastUtils.showOK(BindWeichatActivity.this, "修改微信号成功");
                    // The account info is read again when the reply arrives, rather than reusing
                    // the earlier copy. Only wechat is changed before it is saved back.
                    AccountInfoBean accountInfo = ShareUtils.getAccountInfo(BindWeichatActivity.this);
                    accountInfo.setWechat(name);
                    ShareUtils.setAccountInfo(BindWeichatActivity.this, accountInfo);
                    finish();
                }else{
                    // Any code other than 1000 shows the server's message and keeps the screen
                    // open, so the user can edit and save again.
                    DialogUtils.showCustomDialog(BindWeichatActivity.this, parseJsons.getMessage());
                }
            }

        });
    }

    @Override
    public void initListener() {

    }
}
