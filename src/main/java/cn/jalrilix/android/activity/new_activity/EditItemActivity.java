/*
 * Lets the user edit one text field of the cached account certificate, with the field chosen by
 * the title passed in the launching intent. initView reads the title and hint extras and prefills
 * the field from the cached account info for the two recognised titles. The "保存" header button
 * calls commit, which posts the new value to the edit-user endpoint under a key picked by the same
 * title. On a 1000 response code it writes the value back into the cached account info and closes
 * the screen; any other code shows the server message in a dialog.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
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

public class EditItemActivity extends BaseActivity{
    private EditText edit_data;
    private String hint;
    private String title;
    @Override
    public void initView() {
        setView(R.layout.activity_edit_data);
        edit_data = (EditText)findViewById(R.id.edit_data);
        Intent intent = getIntent();
        // Title is read from the "tile" extra; a value other than the two titles below leaves the
        // field empty and makes commit post an empty map.
        title = intent.getStringExtra("tile");
        hint = intent.getStringExtra("hint");
        edit_data.setHint(hint);
        setHeaderTitle(title);

        // Comparisons are written constant-first, so a null title matches neither branch instead
        // of throwing.
        if ("所在机构".equals(title)) {
            String com = ShareUtils.getAccountInfo(this).getCert().getCom();
            edit_data.setText(com);
        } else if ("公司职位".equals(title)) {
            String job = ShareUtils.getAccountInfo(this).getCert().getJob();
            edit_data.setText(job);
        }
    }

    @Override
    public void initListener() {
        registerOnBack();
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        }, "保存");
    }

    private void commit() {
        final String name = edit_data.getText().toString();
        // Only the exact empty string is rejected; input is not trimmed, so whitespace-only text
        // is sent as typed.
        if (name.equals("")) {
            ToastUtils.show(EditItemActivity.this,"输入不能为空!");
            return;
        }

        ShareUtils.getAccountInfo(EditItemActivity.this);
        Map<String,String> map = new HashMap<>();
        // Title picks the form key: "com" for the institution title and "job" for the position
        // title; with no match the map stays empty.
        if ("所在机构".equals(title)) {
            map.put("com", name);
        } else if ("公司职位".equals(title)) {
            map.put("job", name);
        }
        VolleyRequestUtil.RequestPost(EditItemActivity.this, UrlUtils.EDIT_USER,  map,
                new VolleyListenerInterface(EditItemActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                        // 1000 is the success code; only then is the cache updated and the screen
                        // closed, so a failed save leaves both the cache and the screen as they
                        // were.
                        if (bean.getCode()==1000) {
                            if ("所在机构".equals(title)) {
                                // Reloads the account info, sets the field and saves it back, so
                                // later reads of the cache return the new value.
                                AccountInfoBean accountInfo = ShareUtils.getAccountInfo(EditItemActivity.this);
                                accountInfo.getCert().setCom(name);
                                ShareUtils.setAccountInfo(EditItemActivity.this,accountInfo);
                                ToastUtils.showOK(EditItemActivity.this,"所在机构修改成功");
                            } else if ("公司职位".equals(title)) {
                                AccountInfoBean accountInfo = ShareUtils.getAccountInfo(EditItemActivity.this);
                                accountInfo.getCert().setJob(name);
                                ShareUtils.setAccountInfo(EditItemActivity.this,accountInfo);
                                ToastUtils.showOK(EditItemActivity.this,"公司职位修改成功");
                            }
                            finish();
                        } else {
                            DialogUtils.showCustomDialog(EditItemActivity.this,bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void initData() {

    }
}
