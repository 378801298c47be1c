/*
 * Shows an author's profile above a list of that author's articles. The normal header bar is
 * hidden; a custom header with back button, avatar, name and details is inflated and added as the
 * list's header view. initData fills that header from the Author passed in the intent and then
 * requests the articles, which replace the list contents. A progress dialog shown in initView
 * stays up until the article request finishes.
 */
package cn.jalrilix.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.ArticlesAdapter;
import cn.jalrilix.android.bean.ArticlesBean;
import cn.jalrilix.android.bean.Author;
import cn.jalrilix.android.bean.IndustryBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CircleImageView;
import cn.jalrilix.android.widget.CustomProgressDialog;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class AuthorInfoActivity extends BaseActivity {

    private ListView mListView;

    private Author author;
    private CircleImageView imvAuthorIcon;
    private ImageView imvRole;

    private TextView mTvName;
    private TextView mTvCompany;
    private TextView mTvIndustries;
    private TextView mTvWeichat;

    private LinearLayout mLyIndustries;
    private TextView tv_wx;
    private TextView tv_gzly;

    private CustomProgressDialog mProgressDialog;

    private TextView tvArticleNum;


    private ArticlesAdapter mAdapter;
    /**
     * The same list object given to ArticlesAdapter; getArticles refills it in place and then
     * notifies the adapter.
     */
    private ArrayList<ArticlesBean> mBeans;

    @Override
    public void initView() {

        setView(R.layout.activity_author_info);
        hideHeaderBar();
        // Inflated with no parent because it is attached later through addHeaderView, so it
        // scrolls with the articles.
        View view = getLayoutInflater().inflate(R.layout.activity_author_info_header, null);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvReport = (TextView) view.findViewById(R.id.tv_report);

        imvAuthorIcon = (CircleImageView) view.findViewById(R.id.imv_author_icon);
        imvRole = (ImageView) view.findViewById(R.id.imv_role);

        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvCompany = (TextView) view.findViewById(R.id.tv_company);
        mTvIndustries = (TextView) view.findViewById(R.id.tv_industries);
        mTvWeichat = (TextView) view.findViewById(R.id.tv_weichat);
        tv_wx = (TextView) view.findViewById(R.id.tv_wx);
        tv_gzly = (TextView) view.findViewById(R.id.tv_gzly);
        mLyIndustries = (LinearLayout) view.findViewById(R.id.ly_industries);
        tvArticleNum = (TextView) view.findViewById(R.id.tv_article_num);

        mBeans = new ArrayList<>();
        mAdapter = new ArticlesAdapter(AuthorInfoActivity.this, mBeans);
        mListView = (ListView) findViewById(R.id.lv_articles_fav);
        mListView.setAdapter(mAdapter);
        mListView.addHeaderView(view);

        // The dialog is shown here and only dismissed in the article request's onFinish, so it
        // covers the wait for the list.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.create(this);
        }
        mProgressDialog.show();
    }

    @Override
    public void initData() {
        // The author arrives as a Serializable extra under "author"; the lines below all go
        // through its profile.
        author = (Author) getIntent().getSerializableExtra("author");
        ImageLoaderUtils.displayHeadIcon(author.getProfile().getAvatar(), imvAuthorIcon);
        mTvName.setText(author.getProfile().getName());
        author.getProfile().getCert();
        // The company label is a fixed string here and is not read from the profile.
        String company = "北京铅笔道媒体/记者";
        mTvCompany.setText(company);
        String benefit = "";
        // A null industry list hides the whole industries row. A non-null but empty list keeps the
        // row visible, but with benefit still "" the label and value are hidden below.
        if ((author.getProfile().getIndustries() != null)) {
            mLyIndustries.setVisibility(View.VISIBLE);
            for (IndustryBean industryBean1 : author.getProfile().getIndustries()) {
                // Each name is followed by "/", so ["AI", "Finance"] builds "AI/Finance/" and the
                // next step trims it to "AI/Finance".
                benefit = benefit + industryBean1.getName() + "/";
            }
        } else {
            mLyIndustries.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(benefit)) {
            benefit = benefit.substring(0, benefit.length() - 1);
        }
        if (benefit == null || benefit.trim().equals("")) {
            tv_gzly.setVisibility(View.GONE);
            mTvIndustries.setVisibility(View.GONE);
        } else {
            tv_gzly.setVisibility(View.VISIBLE);
            mTvIndustries.setText(benefit);
        }
        // The WeChat label and value are shown only for a non-null, non-empty id, and both are
        // hidden otherwise.
        if (author.getProfile().getWechat() != null && !author.getProfile().getWechat().equals("")) {
            tv_wx.setVisibility(View.VISIBLE);
            mTvWeichat.setText(author.getProfile().getWechat());
        } else {
            mTvWeichat.setVisibility(View.GONE);
            tv_wx.setVisibility(View.GONE);
        }
        getArticles();
    }

    @Override
    public void initListener() {

    }

    private void getArticles() {
        // Articles are filtered by the author's uid sent as journalist_id.
        String URL = UrlUtils.ARTICLE + "?journalist_id=" + author.getUid();
        LogUtils.i("msg", URL);
        VolleyRequestUtil.RequestGet(AuthorInfoActivity.this, URL, new VolleyListenerInterface(AuthorInfoActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // This request is parsed with fastjson's JSONObject, whose getIntValue yields 0
                // when "code" is absent, so such replies take the error branch.
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getIntValue("code") == 1000) {
                    String data = jsonObject.getJSONObject("data").getString("articles");
                    ArrayList<ArticlesBean> articlesBeans = (ArrayList<ArticlesBean>) GsonUtils.fromJsonList(data, ArticlesBean.class);
                    // The list is cleared and refilled, so each call replaces the shown articles
                    // rather than appending to them.
                    mBeans.clear();
                    mBeans.addAll(articlesBeans);
                    mAdapter.notifyDataSetChanged();

                } else {
                    String message = jsonObject.getString("message");
                    DialogUtils.showCustomDialog(AuthorInfoActivity.this, message);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Dismissal sits in onFinish so the dialog closes whether the reply was handled as
                // success or error.
                super.onFinish();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
