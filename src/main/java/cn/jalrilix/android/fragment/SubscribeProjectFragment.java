/*
 * Shows a paged, pull-to-refresh list of projects matched to the signed-in user's investment
 * preferences, fetched from a server endpoint one page at a time. onCreateView wires an
 * XRecyclerView with a header view, a horizontal strip of preference tags and the project adapter,
 * then starts a refresh. The refresh and load-more callbacks set Page and clearFlag before calling
 * getYouZhiZiangMu, whose success handler reads those same fields to decide whether to replace or
 * append items and which completion call to make on the list. Taps first check the stored uid and
 * token and open the login screen when either is missing.
 */
package cn.jalrilix.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.new_activity.InvestmentPreferenceActivity;
import cn.jalrilix.android.adapter.new_adapter.SubscribeAdapter;
import cn.jalrilix.android.adapter.new_adapter.XiangMuAdapter;
import cn.jalrilix.android.bean.Bean;
import cn.jalrilix.android.bean.Project_Bean;
import cn.jalrilix.android.bean.XiangMu;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The annotation silences the lint check that flags fragments declaring a constructor with
 * arguments, as this one does.
 */
@SuppressLint("ValidFragment")
public class SubscribeProjectFragment extends Fragment {

    /**
     * These four strings start empty and are overwritten by each successful response before the
     * header is configured.
     */
    private String is_pay = "";
    private String is_seven = "";
    private String filterCount = "";
    private String banner_url = "";
    private String banner_tourl;
    private XiangMuAdapter xiangMuAdapter;
    private RelativeLayout rel_top;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place and
     * notifyDataSetChanged shows the change.
     */
    private ArrayList<XiangMu> mBeans;
    private XRecyclerView xRecyclerView;
    private ImageView img_show, adbaner;
    private RecyclerView industry_recycler;
    /**
     * True means the next successful response also configures the header (tip text, banner,
     * more-link); it is set back to false after that, and only onRefresh sets it true again.
     */
    private boolean isvip_frist = true;
    /**
     * When true the next successful response replaces mBeans; when false it appends to them.
     */
    private boolean clearFlag = false;// 刷新标志
    /**
     * One-based page number sent to the server; page 1 also selects refreshComplete instead of
     * loadMoreComplete.
     */
    private int Page = 1;
    private int PageSize = 20;
    private String url;
    private LinearLayout li_no_data, li_moer;
    private TextView text_des, text_num;
    private View headerbuyView;
    private Button btn_inverst;
    private final static int REQUEST_CODE = 0x2345;
    private final static int RESULT_CODE = 0xf123;
    /**
     * Request code used when opening the investment preference screen.
     */
    private final static int CODE_SUB = 0x1123;

    public SubscribeProjectFragment(String url) {
        this.url = url;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_subscribe, container, false);
        // The header is inflated without a parent because the list attaches it through
        // addHeaderView; its more-link stays hidden until the first response decides.
        headerbuyView = inflater.inflate(R.layout.buy_header, null, false);
        li_moer = (LinearLayout) headerbuyView.findViewById(R.id.li_moer);
        li_moer.setVisibility(View.GONE);
        img_show = (ImageView) view.findViewById(R.id.img_show1);

        li_no_data = (LinearLayout) view.findViewById(R.id.li_no_data);
        btn_inverst = (Button) view.findViewById(R.id.btn_inverst);
        rel_top = (RelativeLayout) view.findViewById(R.id.rel_top);
        text_des = (TextView) view.findViewById(R.id.text_des);

        industry_recycler = (RecyclerView) view.findViewById(R.id.industry_recycler);
        // Horizontal layout for the preference tag strip; its adapter is only set when a response
        // carries preferences.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        industry_recycler.setLayoutManager(linearLayoutManager);

        xRecyclerView = (XRecyclerView) view.findViewById(R.id.fg_youzhi_xrecyclerview);
        xRecyclerView.addHeaderView(headerbuyView);

        adbaner = (ImageView) headerbuyView.findViewById(R.id.adbanner);
        text_num = (TextView) headerbuyView.findViewById(R.id.text_num);
        mBeans = new ArrayList<>();

        xiangMuAdapter = new XiangMuAdapter(getActivity(), mBeans);
        LinearLayoutManager lmanager = new LinearLayoutManager(getActivity());
        lmanager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(lmanager);
        xRecyclerView.setAdapter(xiangMuAdapter);

        xiangMuAdapter.setClickCallBack(new XiangMuAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String position, String title, String content, String img) {

                if (isLogion()) {
                    // Records the tapped project id in the local table once: a row is saved with
                    // the current time in milliseconds only when no row with that project_id
                    // exists, so later taps keep the first timestamp.
                    List<Project_Bean> beans = DataSupport.where("project_id=?", "" + position).find(Project_Bean.class);
                    if (beans != null && beans.size() <= 0) {
                        Project_Bean bean = new Project_Bean();
                        bean.setProject_id("" + position);
                        bean.setTime(System.currentTimeMillis());
                        bean.save();
                    }

                    Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                    // The first callback argument is used as the project id, appended directly to
                    // the detail URL and also passed as "pos".
                    String url = UrlUtils.PROJECT_DETAL + position;
                    intent.putExtra("url", url);
                    intent.putExtra("pos", position);
                    intent.putExtra("title", title);
                    intent.putExtra("content", content);
                    // The image extra is the received image path prefixed with a fixed base
                    // address.
                    intent.putExtra("img", "https://images.example/" + img);
                    intent.putExtra("myurl", url);
                    intent.putExtra("header", title);
                    intent.putExtra("way", "项目列表");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }

            @Override
            public void onItemLongClick(int i, String invest_organization, String login_tel, String profile_image) {

            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads page 1 in replace mode and lets the header be
                // configured again.
                isvip_frist = true;
                clearFlag = true;

                Page = 1;
                getYouZhiZiangMu();
            }

            @Override
            public void onLoadMore() {

                // Load-more advances the page before fetching and keeps existing items.
                Page++;
                clearFlag = false;
                getYouZhiZiangMu();

            }
        });
        // Starts in replace mode on page 1 before asking the list to refresh.
        clearFlag = true;
        Page = 1;
        xRecyclerView.refresh();
        img_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogion()) {
                    Intent intent = new Intent(getActivity(), InvestmentPreferenceActivity.class);
                    startActivityForResult(intent, CODE_SUB);
                }
            }
        });

        btn_inverst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogion()) {
                    Intent intent = new Intent(getActivity(), InvestmentPreferenceActivity.class);
                    startActivityForResult(intent, CODE_SUB);
                }
            }
        });
        return view;
    }

    private void getYouZhiZiangMu() {

        // Without a stored uid and token no request is made; the empty state shows the preference
        // prompt and, on page 1, the refresh indicator is ended.
        if (!isLogionNoThing()) {
            li_no_data.setVisibility(View.VISIBLE);
            text_des.setText("选择你的投资偏好\n铅笔道会更精准的推荐你需要的项目哦～");

            if (Page == 1) {
                xRecyclerView.refreshComplete();
            }
            return;
        }

        // With PageSize 20 and Page 3 the query becomes "?page_size=20&page=3".
        String url = UrlUtils.INVESTPREFER + "?page_size=" + PageSize + "&page=" + Page;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsonObject_all = JSONObject.parseObject(result);
                    int code = jsonObject_all.getIntValue("code");
                    // Only a response whose code is 1000 is parsed; any other code skips straight
                    // to the page-1 completion and adapter notification below.
                    if (code == 1000) {

                        JSONObject jsonObject = jsonObject_all.getJSONObject("data");
                        // If the profile, page_info or banner object is missing, the chained call
                        // throws and the catch below absorbs it, skipping the rest of this
                        // handler.
                        is_pay = jsonObject.getJSONObject("profile").getString("is_pay");
                        is_seven = jsonObject.getString("is_seven");
                        filterCount = jsonObject.getJSONObject("page_info").getString("filterCount");
                        banner_url = jsonObject.getJSONObject("banner").getString("url");
                        banner_tourl = jsonObject.getJSONObject("banner").getString("to_url");

                        // A fresh tag adapter is built on every response that has preferences; an
                        // empty list hides the whole top strip.
                        ArrayList<String> preferences = GsonUtils.fromJsonList(jsonObject.getString("user_preference"), String.class);

                        if (preferences.size() > 0) {
                            SubscribeAdapter adapter = new SubscribeAdapter(getActivity(), preferences, 1);
                            industry_recycler.setAdapter(adapter);
                            rel_top.setVisibility(View.VISIBLE);
                        } else {

                            rel_top.setVisibility(View.GONE);
                        }

                        if (isvip_frist) {
                            // Only the exact string "false" hides the more-link; any other value
                            // shows it.
                            if (is_seven.equals("false")) {

                                li_moer.setVisibility(View.GONE);
                            } else {
                                li_moer.setVisibility(View.VISIBLE);
                            }
                            isvip_frist = false;
                            // A blank or whitespace-only banner URL hides the banner image and
                            // shows fixed text ending in an underlined blue link phrase; otherwise
                            // the banner is shown and the tip includes filterCount. Both branches
                            // make the more-link open the same rules page.
                            if (banner_url.trim().equals("")) {
                                adbaner.setVisibility(View.GONE);

                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                SpannableString spannableString = new SpannableString("了解详情");
                                UnderlineSpan underlineSpan = new UnderlineSpan();
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2f7dff"));
                                // Both spans cover the whole phrase and are exclusive at both
                                // ends, so text appended after it does not take on the underline
                                // or colour.
                                spannableString.setSpan(underlineSpan, 0, "了解详情".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(foregroundColorSpan, 0, "了解详情".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                spannableStringBuilder.append("每月上新1000个优质项目，账号余额超过50铅币即可查阅7天内精选优质项目 ");
                                spannableStringBuilder.append(spannableString);
                                text_num.setText(spannableStringBuilder);

                                li_moer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("myurl", UrlUtils.QB_RULE);
                                        startActivity(intent);
                                    }
                                });
                            } else {

                                adbaner.setVisibility(View.VISIBLE);
                                li_moer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("myurl", UrlUtils.QB_RULE);
                                        startActivity(intent);

                                    }
                                });

                                text_num.setText("购买投资人个人VIP，可查看最近7天" + filterCount + "条优质项目");

                            }
                        }


                        // clearFlag decides whether this page replaces the list (refresh) or
                        // extends it (load-more).
                        List<XiangMu> mBeans_tem = GsonUtils.fromJsonList(jsonObject.getString("items"), XiangMu.class);
                        if (clearFlag) {
                            mBeans.clear();
                        }
                        mBeans.addAll(mBeans_tem);
                        // index counts only this page's items: a page of 13 is below 20, so the
                        // list is marked as having no more pages.
                        int index = mBeans_tem.size();

                        if (mBeans.size() > 0) {
                            li_no_data.setVisibility(View.GONE);
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.loadMoreComplete();
                            }
                            if (index < 20) {

                                xRecyclerView.setNoMore(true);
                            }

                        } else {
                            // With nothing to show, the message depends on whether the user has
                            // chosen any preferences: none gives the choose-preferences prompt,
                            // some gives the ask-to-change prompt.
                            li_no_data.setVisibility(View.VISIBLE);

                            if (preferences.size() == 0) {

                                text_des.setText("选择你的投资偏好\n铅笔道会更精准的推荐你需要的项目哦～");

                            } else {
                                text_des.setText("依据您所选择的投资偏好\n我们无法精准的为您推荐优质项目\n请您重新选择您的投资偏好");
                            }

                            // An empty result on a later page ends paging instead of completing a
                            // load.
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    }
                    // This runs whatever the code was, so a page-1 request that does not throw
                    // always ends the refresh indicator.
                    if (Page == 1) {

                        xRecyclerView.refreshComplete();
                    }

                    xiangMuAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                // On a network error the list's loading state is reset before the base listener's
                // own error handling runs.
                xRecyclerView.reset();
                super.onMyError(error);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is refreshed only when the returned result code equals CODE_SUB.
        if (resultCode == CODE_SUB) {

            xRecyclerView.refresh();
        }
    }

    /**
     * Reloads page 1 in replace mode by calling the fetch directly, without the list's refresh
     * callback, so isvip_frist is not reset and the header keeps its current setup.
     */
    public void refresh() {
        clearFlag = true;
        Page = 1;

        getYouZhiZiangMu();
    }

    /**
     * Signed in means a uid of at least 1 and a non-empty token; otherwise the login screen is
     * started and false is returned, so callers simply skip their action.
     */
    public boolean isLogion() {
        String token = ShareUtils.getTokenValue();

        if (ShareUtils.getUidValue(getActivity()) >= 1 && !token.equals("")) {

            return true;
        } else {

            Intent intent = new Intent(getActivity(), DynamicLoginActivity.class);
            getActivity().startActivity(intent);

        }
        return false;
    }


    /**
     * Same check as isLogion but without opening the login screen, for use by the background
     * fetch.
     */
    public boolean isLogionNoThing() {
        String token = ShareUtils.getTokenValue();

        if (ShareUtils.getUidValue(getActivity()) >= 1 && !token.equals("")) {

            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Public entry point that delegates to refresh.
     */
    public void doRefresh() {

        refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the static flag Bean.IS_FRESH_SUB is set on resume, page 1 is reloaded and the flag
        // is cleared so later resumes skip the reload.
        if (Bean.IS_FRESH_SUB) {
            refresh();
            Bean.IS_FRESH_SUB = false;
        }
    }
}
