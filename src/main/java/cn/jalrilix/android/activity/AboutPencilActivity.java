package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.SystemUtil;
import cn.jalrilix.android.util.UrlUtils;

public class AboutPencilActivity extends BaseActivity {

    private TextView text_version;

    String name = "newday";

    private TextView tvScore;
    private TextView tvAboutUs;
    private TextView tvCopyright;

    @Override
    public void initView() {
        setView(R.layout.activity_about_pencil);
        registerOnBack();
        setHeaderTitle("关于铅笔道");
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvAboutUs = (TextView) findViewById(R.id.tv_about_us);
        text_version = (TextView) findViewById(R.id.text_version);
        // Any exception from the version lookup is caught and printed, so the label keeps its
        // layout text and the click listeners below are still attached.
        try {
            text_version.setText("铅笔道" + " v" + SystemUtil.getVersionName(AboutPencilActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutPencilActivity.this, WebActivity.class);
                // The page address travels under the extra key "myurl", so WebActivity has to read
                // that same key.
                intent.putExtra("myurl", UrlUtils.ABOUT);
                startActivity(intent);
            }
        });

        tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        tvCopyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutPencilActivity.this, CopyrightActivity.class);
                startActivity(intent);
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
