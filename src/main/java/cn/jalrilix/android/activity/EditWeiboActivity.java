/*
 * Shows the Weibo nickname from the stored account info, or a not-bound panel when it is empty.
 * Both the bind and change buttons open BindWeichatActivity and close this screen. All setup,
 * including the choice of panel, happens in initView; initData and initListener do nothing.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.util.ShareUtils;

public class EditWeiboActivity extends BaseActivity {

    private Button btnBindWeibo;
    private TextView tvWeibo;
    private Button btnChangeWeibo;
    private LinearLayout lyNoWeibo, lyWeibo;


    @Override
    public void initView() {
        setView(R.layout.activity_edit_weibo);
        registerOnBack();
        setHeaderTitle("绑定微博");
        lyNoWeibo = findViewById(R.id.ly_no_weibo);
        btnBindWeibo = findViewById(R.id.btn_bind_weibo);
        btnBindWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditWeiboActivity.this, BindWeichatActivity.class);
                startActivity(intent);
                // finish closes this screen, so going back from the binding screen skips it.
                finish();

            }
        });

        lyWeibo = findViewById(R.id.ly_weibo);
        tvWeibo = findViewById(R.id.tv_weibo);
        btnChangeWeibo = findViewById(R.id.btn_change_weibo);
        btnChangeWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditWeiboActivity.this, BindWeichatActivity.class);
                startActivity(intent);
                finish();

            }
        });


        // An empty nickname shows the no-Weibo panel; otherwise the nickname is shown in tvWeibo.
        // It is read only once, in initView, so a changed binding appears only when the screen is
        // opened again.
        String weibo = ShareUtils.getAccountInfo(this).getWeibo_nickname();
        if (weibo.equals("")) {
            lyNoWeibo.setVisibility(View.VISIBLE);
            lyWeibo.setVisibility(View.GONE);
        } else {
            lyNoWeibo.setVisibility(View.GONE);
            lyWeibo.setVisibility(View.VISIBLE);
            tvWeibo.setText(weibo);
        }
    }

    @Override
    public void initData() {
        

    }

    @Override
    public void initListener() {
        

    }
}
