/*
 * Opens ShareActivity with an invitation: the app name as title, a fixed promotional sentence
 * built around the app name, a link made of UrlUtils.HTTP_DOMAIN plus /m/invite?uid= and the
 * current uid, and an empty image.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.ShareActivity;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;

/**
 * 邀请好友：把带自己 uid 的邀请链接分享到微信
 */
public class InvitationActivity extends BaseActivity {

    private Button btn_invite;

    @Override
    public void initView() {
        setView(R.layout.activity_invitation);
        setHeaderTitle("邀请好友");
        btn_invite = (Button) findViewById(R.id.btn_invite);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        registerOnBack();

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvitationActivity.this, ShareActivity.class);
                intent.putExtra("title", getString(R.string.app_name));
                intent.putExtra("content", "我在用" + getString(R.string.app_name) + "看项目、找投资，邀请你一起加入");
                // Example: a uid of 42 gives HTTP_DOMAIN followed by /m/invite?uid=42; the uid is
                // appended as is, without URL encoding.
                intent.putExtra("url", UrlUtils.HTTP_DOMAIN + "/m/invite?uid=" + ShareUtils.getUidValue(InvitationActivity.this));
                intent.putExtra("img", "");
                startActivity(intent);
                // Slides in from the bottom, unlike the left/right transition used by the other
                // screens here.
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_out);
            }
        });
    }
}
