/*
 * Dialog-like choice screen. Tapping man sends 1 and tapping woman sends 2 to EDIT_USER. On code
 * 1000 it returns that value as the "sex" extra with RESULT_OK. Cancel and the blank area close it
 * without setting a result, so the caller receives the default canceled result.
 */
package cn.jalrilix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jalrilix.android.R;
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

public class EditSexActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sex);
        findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(1);
            }
        });
        findViewById(R.id.tv_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(2);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the blank area outside the options closes the screen the same way as cancel.
        findViewById(R.id.blank_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * sex is 1 or 2, sent as its decimal string. The same int goes into the result Intent, so the
     * caller can update its display without reloading.
     */
    private void commit(final int sex) {
        ShareUtils.getAccountInfo(this);
        Map<String, String> params = new HashMap<>();
        params.put("sex", String.valueOf(sex));
        VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                // Any other code shows the server's message and keeps the screen open, so another
                // choice can be made.
                if(baseBean.getCode() == 1000){
                    ToastUtils.showOK(EditSexActivity.this,"修改性别成功");
                    Intent intent = new Intent();
                    intent.putExtra("sex",sex);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    DialogUtils.showCustomDialog(EditSexActivity.this,baseBean.getMessage());
                }
            }
        });
    }
}
