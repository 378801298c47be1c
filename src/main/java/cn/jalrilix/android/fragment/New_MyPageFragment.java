/*
 * Shows the signed-in user's avatar, name, company and four counters, and reloads them from the
 * user-info endpoint whenever the fragment resumes or becomes visible again. loadMeCenter first
 * asks isLogion whether a stored uid and token exist. When they don't, it resets the header to a
 * login prompt and blanks the counters. Otherwise it posts to the user-info URL, fills the views
 * from the reply, and caches the profile in accountInfo and ShareUtils. onClick reads that cached
 * accountInfo to choose a profile screen and sends logged-out taps, except settings, to the login
 * screen. The membership screen is started through the host activity so that the activity receives
 * its result.
 */
package cn.jalrilix.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.BuyMemberActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.new_activity.MessagesActivity;
import cn.jalrilix.android.activity.new_activity.NewClaimProjectActivity;
import cn.jalrilix.android.activity.new_activity.NewCollectActivity;
import cn.jalrilix.android.activity.new_activity.NewCollectProjectActivity;
import cn.jalrilix.android.activity.new_activity.NewConnnntProjectActivity;
import cn.jalrilix.android.activity.new_activity.NewDongProjectActivity;
import cn.jalrilix.android.activity.new_activity.PersonDataActivity;
import cn.jalrilix.android.activity.new_activity.PersonDataRenZActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.MeCenter;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * "我的" tab：账户、关注/收藏/联系的项目、项目动态、认领记录、消息、会员中心、设置
 */
public class New_MyPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed to the host activity's startActivityForResult, so the result comes back to the
     * activity under this code, not to this fragment.
     */
    private final int BUYVIP_REQUEST_CODE = 810;
    private ImageView img_my_avatar;
    private TextView text_my_name, text_my_company;
    private TextView text_my_project_collect, text_my_article_collect, text_my_project_contact, text_my_project_trend;
    /**
     * Profile from the last successful load. It is null while logged out or before the first
     * reply, and onClick then opens the plain profile page.
     */
    private AccountInfoBean accountInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_my_page, container, false);
        img_my_avatar = (ImageView) root.findViewById(R.id.img_my_avatar);
        text_my_name = (TextView) root.findViewById(R.id.text_my_name);
        text_my_company = (TextView) root.findViewById(R.id.text_my_company);
        text_my_project_collect = (TextView) root.findViewById(R.id.text_my_project_collect);
        text_my_article_collect = (TextView) root.findViewById(R.id.text_my_article_collect);
        text_my_project_contact = (TextView) root.findViewById(R.id.text_my_project_contact);
        text_my_project_trend = (TextView) root.findViewById(R.id.text_my_project_trend);
        // Every clickable row routes to onClick, so a new row needs its id here and a case in the
        // switch there.
        int[] ids = {R.id.ly_my_head, R.id.ly_my_project_collect, R.id.ly_my_article_collect, R.id.ly_my_project_contact,
                R.id.ly_my_project_trend, R.id.ly_my_claim, R.id.ly_my_message, R.id.ly_my_account, R.id.ly_my_setting};
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the counters current after the user returns from the
        // screens opened by onClick.
        loadMeCenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with hide/show gets no new onResume, so becoming visible triggers
        // the same reload.
        if (!hidden) {
            loadMeCenter();
        }
    }

    private boolean isLogion() {
        String token = ShareUtils.getTokenValue();
        // Logged in needs both a uid of at least 1 and a non-empty token. For example, uid 0 with
        // any token, or uid 5 with token "", both count as logged out.
        return ShareUtils.getUidValue(getActivity()) >= 1 && !token.equals("");
    }

    private void loadMeCenter() {
        if (!isLogion()) {
            // Clearing the cached profile makes the head row open the plain profile page, and
            // showCount(null) blanks all four counters.
            accountInfo = null;
            img_my_avatar.setImageResource(R.drawable.account_icon);
            text_my_name.setText("点击登录注册");
            text_my_company.setText("");
            showCount(null);
            return;
        }
        VolleyRequestUtil.RequestPost(getActivity(), UrlUtils.UserInfo(), new HashMap<String, String>(), new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    // Replies that arrive after the fragment has lost its activity are dropped
                    // before ShareUtils or the views are touched.
                    if (json.getIntValue("code") == 1000 && getActivity() != null) {
                        MeCenter meCenter = GsonUtils.fromJson(json.getString("data"), MeCenter.class);
                        accountInfo = meCenter.getProfile();
                        ShareUtils.setAccountInfo(getActivity(), accountInfo);
                        ImageLoaderUtils.displayHeadIcon(accountInfo.getAvatar(), img_my_avatar);
                        text_my_name.setText(accountInfo.getName());
                        // The company label is set only when both cert and its com exist;
                        // otherwise it keeps whatever it showed before.
                        if (accountInfo.getCert() != null && accountInfo.getCert().getCom() != null) {
                            text_my_company.setText(accountInfo.getCert().getCom());
                        }
                        showCount(meCenter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each counter shows the server's string, or empty text when meCenter or that field is null,
     * so passing null clears all four.
     */
    private void showCount(MeCenter meCenter) {
        text_my_project_collect.setText(meCenter == null || meCenter.getProject_collect() == null ? "" : meCenter.getProject_collect());
        text_my_article_collect.setText(meCenter == null || meCenter.getArticles_collect() == null ? "" : meCenter.getArticles_collect());
        text_my_project_contact.setText(meCenter == null || meCenter.getProject_contact() == null ? "" : meCenter.getProject_contact());
        text_my_project_trend.setText(meCenter == null || meCenter.getProject_trend() == null ? "" : meCenter.getProject_trend());
    }

    @Override
    public void onClick(View v) {
        // Settings is checked before the login test, so it opens even when logged out.
        if (v.getId() == R.id.ly_my_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
            return;
        }
        // Every other row, when logged out, goes to the login screen instead of its target.
        if (!isLogion()) {
            startActivity(new Intent(getActivity(), DynamicLoginActivity.class));
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ly_my_head:
                //个人资料：没提交过认证的用普通资料页
                if (accountInfo == null || accountInfo.getCert() == null || accountInfo.getCert().getState() == 3) {
                    intent = new Intent(getActivity(), PersonDataActivity.class);
                } else {
                    intent = new Intent(getActivity(), PersonDataRenZActivity.class);
                }
                break;
            case R.id.ly_my_project_collect:
                intent = new Intent(getActivity(), NewCollectProjectActivity.class);
                break;
            case R.id.ly_my_article_collect:
                intent = new Intent(getActivity(), NewCollectActivity.class);
                break;
            case R.id.ly_my_project_contact:
                intent = new Intent(getActivity(), NewConnnntProjectActivity.class);
                break;
            case R.id.ly_my_project_trend:
                intent = new Intent(getActivity(), NewDongProjectActivity.class);
                break;
            case R.id.ly_my_claim:
                intent = new Intent(getActivity(), NewClaimProjectActivity.class);
                break;
            case R.id.ly_my_message:
                intent = new Intent(getActivity(), MessagesActivity.class);
                break;
            case R.id.ly_my_account:
                //会员中心，结果由 Main2Activity.onActivityResult 提示
                intent = new Intent(getActivity(), BuyMemberActivity.class);
                intent.putExtra("is_cert", "false");
                // Started through the activity so the result reaches it under BUYVIP_REQUEST_CODE.
                // The return skips the shared start and slide animation below.
                getActivity().startActivityForResult(intent, BUYVIP_REQUEST_CODE);
                return;
        }
        // intent stays null only for an id that no case matches, and nothing is started then.
        if (intent != null) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
