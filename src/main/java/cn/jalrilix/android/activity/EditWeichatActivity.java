/*
 * Shows one of two panels depending on whether the stored account has a WeChat value bound, and
 * sends both the bind and the change button into the same BindWeichatActivity flow. initView finds
 * the panels and sets the click handlers. initData then reads the saved AccountInfoBean through
 * ShareUtils and toggles visibility, so the panel fields must already be found when it runs.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.util.ShareUtils;

public class EditWeichatActivity extends BaseActivity {

    private LinearLayout lyNoWeichat, lyWeichat;
    private Button btnBindWeichat, btnChangeWeichat;
    @Override
    public void initView() {
        setView(R.layout.activity_edit_weichat);
        registerOnBack();
        setHeaderTitle("绑定微信");
        lyNoWeichat = (LinearLayout)findViewById(R.id.ly_no_weichat);
        btnBindWeichat = (Button)findViewById(R.id.btn_bind_weichat);
        btnBindWeichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转绑定微信流程
                Intent aIntent = new Intent(EditWeichatActivity.this, BindWeichatActivity.class);
                startActivity(aIntent);
                // Finishing here means that leaving the bind screen goes back past this one, so
                // the bound or unbound panel is decided again only when this screen is next
                // opened.
                finish();
            }
        });

        lyWeichat = (LinearLayout)findViewById(R.id.ly_weichat);
        btnChangeWeichat = (Button)findViewById(R.id.btn_change_weichat);
        btnChangeWeichat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 更改绑定微信流程
                Intent aIntent = new Intent(EditWeichatActivity.this, BindWeichatActivity.class);
                startActivity(aIntent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        AccountInfoBean aBean = ShareUtils.getAccountInfo(EditWeichatActivity.this);
        // An empty wechat string counts as not bound and shows the bind panel; any other value
        // shows the change panel instead.
        if (aBean.getWechat().equals("")) {
            lyNoWeichat.setVisibility(View.VISIBLE);
            lyWeichat.setVisibility(View.GONE);
        } else {
            lyNoWeichat.setVisibility(View.GONE);
            lyWeichat.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListener() {
    }

}
