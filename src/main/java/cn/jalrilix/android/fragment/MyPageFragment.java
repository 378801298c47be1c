/*
 * Shows the account tab: its layout is inflated and its click handlers wired once in onCreate, and
 * the same view is handed back each time onCreateView runs. On every resume, the stored token and
 * account data read through ShareUtils decide whether a login prompt or the saved avatar and name
 * are shown, and the stored role_id decides whether the article row appears. Row clicks go through
 * the token check in onClick, which opens the login screen when no token is stored. The settings
 * row uses its own listener and opens without that check.
 */
package cn.jalrilix.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.AccountInfoActivity;
import cn.jalrilix.android.activity.BindThirdAccountActivity;
import cn.jalrilix.android.activity.CertificateActivity;
import cn.jalrilix.android.activity.CertificationInfoActivity;
import cn.jalrilix.android.activity.CollectionActivity;
import cn.jalrilix.android.activity.LoginActivity;
import cn.jalrilix.android.activity.MessageActivity;
import cn.jalrilix.android.activity.MyArticleActivity;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.widget.CircleImageView;

public class MyPageFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private CircleImageView mImvAccountIcon;
    private TextView mTvAccountName;
    /**
     * Inflated once per fragment instance in onCreate and returned by every onCreateView call, so
     * the views found from it stay valid across view recreations.
     */
    private View mMainView;
    private LinearLayout mLyAccountinfo;
    private LinearLayout mLyCertification;
    private LinearLayout mLyBindAccount;
    private LinearLayout mLySetting;
    private LinearLayout mLyMyArticle;
    private LinearLayout mLyCollection;
    private LinearLayout mLyMessage;
    /**
     * Divider shown or hidden together with the article row in onResume.
     */
    private View mLineArticle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the Context for every Intent built in the click handlers.
        context = getActivity();

        LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
        // The ViewPager is passed only as the root that supplies layout params; with attachToRoot
        // false, the view is not added to it here.
        mMainView = mLayoutInflater.inflate(R.layout.fragment_my_page, (ViewGroup) getActivity().findViewById(R.id.viewPager), false);

        mImvAccountIcon = (CircleImageView) mMainView.findViewById(R.id.imv_account_icon);
        mTvAccountName = (TextView) mMainView.findViewById(R.id.tv_account_name);

        mLyAccountinfo = (LinearLayout) mMainView.findViewById(R.id.ly_accountinfo);
        mLyCollection = (LinearLayout) mMainView.findViewById(R.id.ly_collection);
        mLyMessage = (LinearLayout) mMainView.findViewById(R.id.ly_message);
        mLyMyArticle = (LinearLayout) mMainView.findViewById(R.id.ly_my_article);
        mLyCertification = (LinearLayout) mMainView.findViewById(R.id.ly_certification);
        mLyBindAccount = (LinearLayout) mMainView.findViewById(R.id.ly_bind_account);

        mLySetting = (LinearLayout) mMainView.findViewById(R.id.ly_setting);
        mLineArticle = mMainView.findViewById(R.id.line_article);

        mImvAccountIcon.setOnClickListener(this);
        mLyAccountinfo.setOnClickListener(this);
        mLyMyArticle.setOnClickListener(this);
        mLyCollection.setOnClickListener(this);
        mLyMessage.setOnClickListener(this);
        mLyCertification.setOnClickListener(this);
        mLyBindAccount.setOnClickListener(this);

        // Settings uses the separate listener below, so it skips the token check in onClick.
        mLySetting.setOnClickListener(listener);

    }

    /**
     * Only delegates to super; no fragment state is saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The reused view may still be attached to the container from an earlier onCreateView, and
        // a view can have only one parent, so that parent's children are cleared before the view
        // is returned again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // An empty token resets the avatar and name to the default icon and login prompt, so a
        // logout clears what an earlier resume showed.
        if (ShareUtils.getTokenValue().equals("")) {
            mImvAccountIcon.setImageResource(R.drawable.account_icon);
            mTvAccountName.setText("点击登录注册");
        } else {
            //账户信息
            loadAccountInfo();
        }

        //我的文章
        int role_id = ShareUtils.getIntValue("role_id");
        // Only a stored role_id of 6 shows the article row and its divider; any other value,
        // including the default when none is stored, hides both.
        if (role_id == 6) {
            mLyMyArticle.setVisibility(View.VISIBLE);
            mLineArticle.setVisibility(View.VISIBLE);
        } else {
            mLyMyArticle.setVisibility(View.GONE);
            mLineArticle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        String token = ShareUtils.getTokenValue();
        // With no token, every view routed here opens the login screen, whichever one was tapped.
        if (TextUtils.isEmpty(token)) {
            Intent intent1 = new Intent(context, LoginActivity.class);
            startActivity(intent1);
        } else {
            // Each case assigns and starts its own Intent. An id with no case, such as the account
            // icon when a token exists, starts nothing.
            Intent intent = null;
            switch (v.getId()) {
                case R.id.ly_accountinfo:
                    intent = new Intent(context, AccountInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ly_collection:
                    //我的收藏
                    intent = new Intent(context, CollectionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ly_message:
                    //我的消息
                    intent = new Intent(context, MessageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ly_my_article:
                    //我的文章
                    intent = new Intent(context, MyArticleActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ly_certification:
                    //账号认证
                    int certificate = ShareUtils.getCertValue();
                    // A stored value of 1 opens the existing certification details; any other
                    // value opens the certification flow.
                    if (certificate == 1) {
                        //已经认证
                        intent = new Intent(context, CertificationInfoActivity.class);
                    } else {
                        //没有认证
                        intent = new Intent(context, CertificateActivity.class);
                    }
                    startActivity(intent);
                    break;
                case R.id.ly_bind_account:
                    //绑定其他第三方账户
                    intent = new Intent(context, BindThirdAccountActivity.class);
                    startActivity(intent);
                    break;
            }

        }

    }

    /**
     * Fills the avatar and name from the stored account bean. A null bean leaves whatever the
     * views already show.
     */
    private void loadAccountInfo() {
        AccountInfoBean accountInfoBean = ShareUtils.getAccountInfo(context);
        if (accountInfoBean != null) {
            ImageLoaderUtils.displayHeadIcon(accountInfoBean.getAvatar(), mImvAccountIcon);
            mTvAccountName.setText(accountInfoBean.getName());
        }
    }

    /**
     * Field initializers run when the fragment is constructed, before onCreate, so this listener
     * already exists when it is attached to the settings row.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ly_setting:
                    Intent intent = new Intent(context, SettingActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

}
