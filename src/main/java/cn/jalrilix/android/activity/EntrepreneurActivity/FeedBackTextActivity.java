/*
 * Collects text feedback for one project section and posts it. initData reads the "open_id" and
 * "category" extras; the commit button trims the input, rejects it when empty and otherwise sends
 * open_id, category and content to UrlUtils.FEEDBACK. On code 1000 it opens LuRuSuccessActivity
 * with a title, prompt and description and then finishes; any other code shows a failure toast and
 * keeps the form open.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目更新反馈（文字）：对项目某一部分（category）提交文字反馈
 */
public class FeedBackTextActivity extends BaseActivity {

    private EditText edit_content;
    private Button btn_commit;
    private String open_id;
    private int category;

    @Override
    public void initView() {
        setView(R.layout.activity_feed_back_text);
        hideHeaderLine();
        edit_content = (EditText) findViewById(R.id.edit_content);
        btn_commit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initData() {
        setHeaderTitle("项目更新反馈");
        open_id = getIntent().getStringExtra("open_id");
        // A missing extra gives 0, which is later sent as the category "0".
        category = getIntent().getIntExtra("category", 0);
    }

    @Override
    public void initListener() {
        registerOnBack();

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edit_content.getText().toString().trim();
                if (content.equals("")) {
                    Toast.makeText(FeedBackTextActivity.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                commit(content);
            }
        });
    }

    private void commit(String content) {
        Map<String, String> params = new HashMap<>();
        // If the "open_id" extra was absent, this value is null.
        params.put("open_id", open_id);
        // Concatenation with "" turns the int into its decimal string, e.g. category 3 is sent as
        // "3".
        params.put("category", "" + category);
        params.put("content", content);
        VolleyRequestUtil.RequestPost(this, UrlUtils.FEEDBACK, params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                if (baseBean.getCode() == 1000) {
                    Intent intent = new Intent(FeedBackTextActivity.this, LuRuSuccessActivity.class);
                    intent.putExtra("title", "项目更新反馈");
                    intent.putExtra("tishi", "提交成功");
                    intent.putExtra("des", "工作人员会根据您提供的信息进行确认");
                    startActivity(intent);
                    // Finishing after starting the success page removes this form from the back
                    // stack, so Back from the success page does not return to it.
                    finish();
                } else {
                    Toast.makeText(FeedBackTextActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
