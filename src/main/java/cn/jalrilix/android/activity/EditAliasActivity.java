/*
 * Edits the user's real name. The field starts from the name extra of the launching intent with
 * the cursor at the end, and the header's save text turns yellow while the field has text and grey
 * when it is empty. Save runs commit, which posts the name to EDIT_USER and, on code 1000, writes
 * it into the cached AccountInfoBean through ShareUtils and closes the page. When the stored
 * user_state marks the user as already certified, the field is disabled and the save action
 * hidden.
 */
package cn.jalrilix.android.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

public class EditAliasActivity extends BaseActivity {
    private EditText mEdtName;
    private ImageView mImvDel;

    @Override
    public void initView() {
        setView(R.layout.activity_edit_alias);
        setHeaderTitle("真实姓名");
        registerOnBack();
        //获取姓名
        String alais = getIntent().getStringExtra("name");
        mEdtName=(EditText)findViewById(R.id.edt_name);
        mEdtName.setText(alais);
        // Puts the cursor after the prefilled name.
        mEdtName.setSelection(mEdtName.getText().length());
        mEdtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only recolors the save text; the empty check that blocks saving is in commit.
                if(!TextUtils.isEmpty(s.toString())){
                    setRightTextColor(getResources().getColor(R.color.yellowpress));
                }else {
                    setRightTextColor(getResources().getColor(R.color.font_gray_97));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListener() {
        // Clearing the field also fires onTextChanged, which greys the save text.
        mImvDel = (ImageView) findViewById(R.id.imv_del);
        mImvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdtName.setText("");
            }
        });
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        }, getResources().getString(R.string.save));
        // Any of -1, 0, 1 or 2 locks the name, e.g. "1" disables editing; null or any other value,
        // such as "3", leaves it editable.
        String state = ShareUtils.getValue(this, "user_state");
        if (state != null && (state.equals("-1") || state.equals("0") || state.equals("1") || state.equals("2"))) {
            mEdtName.setEnabled(false);//认证过了不能修改
            hideRight();
        }
    }

    @Override
    public void initData() {

    }

    private void commit() {
        String name = mEdtName.getText().toString();
        // The name is not trimmed, so a field of only spaces passes this check and is sent.
        if (name.equals("")) {
            ToastUtils.show(this, "请输入姓名!");
            return;
        }
        ShareUtils.getAccountInfo(this);
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER, params,
                new VolleyListenerInterface(EditAliasActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                        // Only code 1000 updates the cache and finishes; otherwise the server
                        // message is shown and the page stays open for another try.
                        if (bean.getCode() == 1000) {
                            ToastUtils.showOK(EditAliasActivity.this, "修改姓名成功");
                            // The cached account is re-read and only its name replaced, so its
                            // other fields are written back as they were stored.
                            AccountInfoBean bean1 = ShareUtils.getAccountInfo(EditAliasActivity.this);
                            bean1.setName(name);
                            ShareUtils.setAccountInfo(EditAliasActivity.this, bean1);
                            EditAliasActivity.this.finish();
                        } else
                            DialogUtils.showCustomDialog(EditAliasActivity.this, bean.getMessage());
                    }
                });
    }
}
