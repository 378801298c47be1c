/*
 * Collects free-text feedback and posts it to the suggestion endpoint when the header's right-hand
 * submit button is pressed. commit rejects empty text with a toast, and otherwise sends the text
 * as the "body" form field. A response code of 1000 closes the screen with a success toast; any
 * other code shows the server's message in a dialog.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.EditText;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    private EditText edtContent;

    @Override
    public void initView() {
        setView(R.layout.activity_feedback);
        registerOnBack();
        setHeaderTitle("意见反馈");
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        }, getResources().getString(R.string.submit));

        edtContent = (EditText)findViewById(R.id.edt_content);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void commit() {
        String content = edtContent.getText().toString();
        // Only the exact empty string is rejected, so text made only of spaces passes this check
        // and is sent.
        if (content.equals("")) {
            ToastUtils.show(FeedbackActivity.this, "请填写您的意见！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("body", content);
        VolleyRequestUtil.RequestPost(FeedbackActivity.this, UrlUtils.SUGGEST, params, new VolleyListenerInterface(FeedbackActivity.this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                if (bean.getCode() == 1000) {
                    ToastUtils.showOK(FeedbackActivity.this, "提交反馈成功");
                    // The screen closes only after the server accepts the feedback, so a refused
                    // submission keeps the typed text on screen for another try.
                    finish();
                } else {
                    DialogUtils.showCustomDialog(FeedbackActivity.this, bean.getMessage());
                }
            }
        });
    }
}
