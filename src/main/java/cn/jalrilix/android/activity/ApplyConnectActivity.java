/*
 * Lets the user send a reason for requesting contact with someone about an article. initData reads
 * the article and contact ids from the intent. The header's right-hand submit button runs commmit,
 * which checks the text and posts it to the contact endpoint. The screen closes only when the
 * server answers with code 1000.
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

public class ApplyConnectActivity extends BaseActivity {

    private EditText edtContent;
    /**
     * Both ids default to 0 when the starting intent did not supply them, and 0 is then sent as
     * is.
     */
    int ArticleId = 0;
    int ContactUid = 0;

    @Override
    public void initView() {
        setView(R.layout.activity_apply_connect);
        registerOnBack();
        setHeaderTitle("申请理由");
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commmit();
            }
        }, getResources().getString(R.string.submit));
        edtContent = (EditText) findViewById(R.id.edt_content);
    }

    @Override
    public void initData() {
        ArticleId = getIntent().getIntExtra("article_id", 0);
        ContactUid = getIntent().getIntExtra("contact_uid", 0);
    }

    @Override
    public void initListener() {

    }

    private void commmit() {
        // Trimmed first, so spaces alone count as empty and leading or trailing spaces do not
        // count toward the length.
        String content = edtContent.getText().toString().trim();
        if (content.equals("")) {
            ToastUtils.show(this, "请输入申请理由");
            return;
        }
        // Length is counted in Java chars, so each Chinese character counts as one: 19 is
        // rejected, 20 and 200 pass, 201 is rejected.
        if (content.length() < 20 || content.length() > 200) {
            ToastUtils.show(this, "您的理由必须在20-200字符之间");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("article_id", String.valueOf(ArticleId));
        map.put("contact_uid", String.valueOf(ContactUid));
        map.put("reason", content);
        VolleyRequestUtil.RequestPost(ApplyConnectActivity.this, UrlUtils.CONTACT, map, new VolleyListenerInterface(ApplyConnectActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                try {
                    BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (baseBean.getCode() == 1000) {
                        ToastUtils.showOK(ApplyConnectActivity.this, "申请成功");
                        finish();
                    } else {
                        DialogUtils.showCustomDialog(ApplyConnectActivity.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
