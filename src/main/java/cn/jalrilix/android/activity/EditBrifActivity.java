/*
 * Edits the user's description. The field is prefilled from the cached AccountInfoBean's desc, and
 * the header's save text is yellow while it has text and grey when it is empty. Save calls commit,
 * which sends the text to EDIT_USER with RequestPut. On code 1000 it stores the text in the cached
 * account via ShareUtils and closes the page; on any other code the server message is shown in a
 * dialog.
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

public class EditBrifActivity extends BaseActivity {
    private EditText edtDesc;
    @Override
    public void initView() {
        setView(R.layout.activity_edit_brif);
        registerOnBack();
        setHeaderTitle("简介");
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存、上传
                commit();
            }
        }, getResources().getString(R.string.save));
        AccountInfoBean accountInfoBean=ShareUtils.getAccountInfo(this);
        String desc=accountInfoBean.getDesc();
        edtDesc=(EditText)findViewById(R.id.edt_desc);
        edtDesc.setText(desc);
        // Places the cursor after the existing description.
        edtDesc.setSelection(edtDesc.getText().length());
        edtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes the color only; commit still does the empty check.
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

    private void commit(){
        // Final so the success callback can store the same text that was sent.
        final String desc=edtDesc.getText().toString();
        // Not trimmed, so a description of only spaces passes and is sent.
        if (desc.equals("")) {
            ToastUtils.show(this, "请输入简介!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("desc", desc);
        VolleyRequestUtil.RequestPut(this, UrlUtils.EDIT_USER, params,
            new VolleyListenerInterface(EditBrifActivity.this,VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {
                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (bean.getCode() == 1000) {
                        ToastUtils.showOK(EditBrifActivity.this,"修改简介成功");
                        // Re-reads the cache and replaces only desc, so the rest of the stored
                        // account is written back unchanged.
                        AccountInfoBean bean1=ShareUtils.getAccountInfo(EditBrifActivity.this);
                        bean1.setDesc(desc);
                        ShareUtils.setAccountInfo(EditBrifActivity.this,bean1);
                        EditBrifActivity.this.finish();
                    }else
                        DialogUtils.showCustomDialog(EditBrifActivity.this, bean.getMessage());
                }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
