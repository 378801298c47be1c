/*
 * Shows a paged project list with three drop-down filter panels (industry, round, more) above it,
 * and builds the list and count queries from what the user picks in those panels. Each filter has
 * two static lists: a working copy that the open popup edits, and a snapshot that is copied from
 * it on confirm. Opening a popup sends a count query. Confirming snapshots all three working lists
 * and reloads the list. On dismiss, MyHandler drops the unconfirmed working copy and recolours the
 * tabs from the snapshots. Touch timestamps let a tap on an open tab close its popup instead of
 * reopening it.
 */
package cn.jalrilix.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.SearchActivity;
import cn.jalrilix.android.activity.new_activity.ScreenProjectActivity;
import cn.jalrilix.android.activity.new_activity.UGCProjectActivity;
import cn.jalrilix.android.adapter.new_adapter.XiangMuAdapter;
import cn.jalrilix.android.bean.Project_Bean;
import cn.jalrilix.android.bean.XiangMu;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.view.flowlayout.bean.FiltrateBean;
import cn.jalrilix.android.view.flowlayout.bean.IndustryFiltrateBean;
import cn.jalrilix.android.view.flowlayout.bean.MoreFiltrateBean;
import cn.jalrilix.android.view.flowlayout.view.FlowPopWindow;
import cn.jalrilix.android.view.flowlayout.view.IndustryFlowPopWindow;
import cn.jalrilix.android.view.flowlayout.view.MoreFlowPopWindow;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 项目
 */
public class XiangMuFragment extends Fragment {


    /**
     * Tab containers; a click opens the matching popup and a touch records timing for the
     * close-on-retap check in doforFunction.
     */
    private LinearLayout li_industry, li_round, li_more;
    /**
     * Tab labels whose colour and arrow icon are set by doYellow and doGray to show open, active
     * or inactive state.
     */
    private TextView text_industry, text_round, text_more;
    /**
     * Opens ScreenProjectActivity for a result; only RESULT_CODE coming back reloads the list.
     */
    private ImageView more;

    //筛选结果
    private static int select_item = -1;
    /**
     * Comma-joined selected industry ids, sent as the industry_id parameter. This and the filter
     * fields below are static, so every instance of the fragment shares them and they outlive a
     * recreated view.
     */
    private static String industry_id = "";
    /**
     * Comma-joined selected industry tag ids; the per-industry catch-all id "0" is never included.
     */
    private static String tag_id = "";
    /**
     * A ready-made query fragment such as "&key=1,4", appended directly after tag_id in both the
     * list and count URLs.
     */
    private static String stage_id = "";
    /**
     * Selected round ids from the confirmed snapshot, joined with no separator; only whether it is
     * empty matters, as it decides whether the round tab is coloured.
     */
    private static String stage_id_color = "";
    private static String stage_id_color_orign = "";

    /**
     * Query fragment for the "more" filters, built by request_more_totalCount and appended like
     * stage_id.
     */
    private static String tag_more_id = "";
    /**
     * Non-empty when the confirmed "more" snapshot has a selection past each group's first entry;
     * only used to colour the tabs.
     */
    private static String tag_more_id_color = "";
    private static String tag_more_id_color_orign = "";

    //三组数据
    private static List<IndustryFiltrateBean> dictList_industry_zong_frist = new ArrayList<>();//第一组数据 -- 原始数据
    /**
     * The lists come in pairs: the "orign/orgin" list is the working copy bound to a popup, and
     * the "frist/first" list is the last confirmed snapshot. The snapshot is replaced by a deep
     * copy on confirm, and the working copy is rebuilt from the snapshot when a popup reopens
     * after its working copy was cleared.
     */
    private static List<IndustryFiltrateBean> dictList_industry_zong_orign = new ArrayList<>();//第二组数据 -- 添加数据
    /**
     * Working round groups, each starting with a selected catch-all entry that has an empty id
     * (added in getRound).
     */
    private static List<FiltrateBean> dictList_round_orgin = new ArrayList<>();//第3组数据
    /**
     * Confirmed round snapshot, read by refrsh_string_first to decide the round tab's colour.
     */
    private static List<FiltrateBean> dictList_round_first = new ArrayList<>();

    /**
     * Working "more" groups; groups with the same key next to each other are merged under one
     * query parameter.
     */
    private static List<MoreFiltrateBean> dictList_more_orgin = new ArrayList<>();//第4组数据
    private static List<MoreFiltrateBean> dictList_more_frist = new ArrayList<>();


    /**
     * Created lazily and recreated whenever its working list had to be rebuilt, because the popup
     * is handed that list object.
     */
    private FlowPopWindow flowPopWindow_round;//popwind
    private MoreFlowPopWindow flowPopWindow_more;

    /**
     * List header holding the ad banner or a text prompt; it is set up only on the first page
     * after a pull-to-refresh.
     */
    private View headerbuyView;
    private TextView text_num;

    /**
     * Taken from data.profile.is_pay of each list response.
     */
    private String is_pay = "";
    /**
     * Compared with the string "false" to hide the li_moer row.
     */
    private String is_seven = "";//显示立即查看
    /**
     * Inserted into the header text when there is no banner.
     */
    private String min_amount;//最小余额
    /**
     * Inserted into the VIP prompt shown when a banner is present.
     */
    private String filterCount = "";//最近7天数量
    private LinearLayout li_moer;
    /**
     * Blank means text-only header; otherwise the banner image is shown.
     */
    private String banner_url = "";//广告url
    /**
     * Read when the banner is tapped, so the value from the latest response is used.
     */
    private String banner_tourl;//广告跳转
    private ImageView adbaner;
    private RelativeLayout rel_ugc;
    private ImageView img_ugc;//ugc
    private RelativeLayout rel_serch;
    /**
     * Opens SearchActivity.
     */
    private LinearLayout search_li_youzhi;
    /**
     * Paged list; its refresh and load-more callbacks drive getYouZhiZiangMu.
     */
    private XRecyclerView xRecyclerView;
   /**
    * onActivityResult checks only this result code and ignores the request code.
    */
   private static final int RESULT_CODE = 0xf123;    //返回码
    /**
     * Request code passed when starting ScreenProjectActivity.
     */
    private static final int REQUEST_CODE = 0x2345;    //请求码
   
    /**
     * The adapter keeps this same list object, so results are cleared and appended in place and
     * never reassigned.
     */
    private ArrayList<XiangMu> mBeans;
    private XiangMuAdapter xiangMuAdapter;

    /**
     * Starts the three filter-dictionary requests, binds views, adds the header, attaches the
     * adapter, installs all listeners, then triggers the first load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_xiangmu, container, false);
        //获取3组数据
        getIndustry();
        // The dictionary requests are asynchronous and their callbacks write only the static
        // lists, so the view setup below does not wait for them; a popup opened before they answer
        // uses whatever lists exist then.
        getRound();
        getMore();

        more = (ImageView) root.findViewById(R.id.more);
        img_ugc = (ImageView) root.findViewById(R.id.img_ugc);
        rel_ugc = (RelativeLayout) root.findViewById(R.id.rel_ugc);
        li_industry = (LinearLayout) root.findViewById(R.id.li_industry);
        li_round = (LinearLayout) root.findViewById(R.id.li_round);
        li_more = (LinearLayout) root.findViewById(R.id.li_more);
        text_industry = (TextView) root.findViewById(R.id.text_industry);
        text_round = (TextView) root.findViewById(R.id.text_round);
        text_more = (TextView) root.findViewById(R.id.text_more);
        rel_serch = (RelativeLayout) root.findViewById(R.id.rel_serch);
        search_li_youzhi = (LinearLayout) root.findViewById(R.id.search_li_youzhi);

        // Inflated with no parent because it is attached through addHeaderView, not through a
        // layout.
        headerbuyView = inflater.inflate(R.layout.buy_header, null, false);
        adbaner = (ImageView) headerbuyView.findViewById(R.id.adbanner);
        li_moer = (LinearLayout) headerbuyView.findViewById(R.id.li_moer);

        xRecyclerView = (XRecyclerView) root.findViewById(R.id.fg_youzhi_xrecyclerview);
        // The header is added before the adapter is set.
        xRecyclerView.addHeaderView(headerbuyView);


        text_num = (TextView) headerbuyView.findViewById(R.id.text_num);


        mBeans = new ArrayList<>();
        // Adapter shares mBeans; the response handler mutates it and then calls
        // notifyDataSetChanged.
        xiangMuAdapter = new XiangMuAdapter(getActivity(), mBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(xiangMuAdapter);

        // Must run after the tab views and labels are found, as the listeners it installs use
        // them.
        doforFunction();
        img_ugc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UGCProjectActivity.class);
                intent.putExtra("fromwhere", "ugcproject");
                // Sends an analytics event for the UGC entry before starting the activity.
                StatService.onEvent(getActivity(), "UGC", "左上角最新创业者", 1);
                startActivity(intent);

            }
        });


        search_li_youzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);

            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ScreenProjectActivity.class);
                // Started from the fragment, not the activity, so the result comes to this
                // fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_CODE);
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        xiangMuAdapter.setClickCallBack(new XiangMuAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String id, String title, String content, String logo) {
                // isLogion starts the login screen and returns false when the user is not logged
                // in, so the detail page opens only for logged-in users.
                if (isLogion()) {
                    // Records each viewed project id once with the time of its first view; when a
                    // row for the id already exists, nothing is written.
                    List<Project_Bean> project_beans = DataSupport.where("project_id=?", id + "").find(Project_Bean.class);
                    if (project_beans != null) {
                        if (project_beans.size() <= 0) {
                            Project_Bean project_bean = new Project_Bean();
                            project_bean.setProject_id(id + "");
                            project_bean.setTime(System.currentTimeMillis());
                            project_bean.save();
                        }
                    }


                    Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                    // Detail URL is PROJECT_DETAL followed by the id; it is passed as both "url"
                    // and "myurl".
                    String url = UrlUtils.PROJECT_DETAL + id;
                    intent.putExtra("url", url);
                    intent.putExtra("pos", id);
                    intent.putExtra("title", title);

                    intent.putExtra("content", content);
                    // The logo path is prefixed with a fixed image base address.
                    intent.putExtra("img", "https://img.example/" + logo);
                    intent.putExtra("myurl", url);
                    intent.putExtra("header", title);
                    intent.putExtra("way", "项目列表");

                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }

            @Override
            public void onItemLongClick(int pos, String id, String title, String logo) {

            }
        });
        // Pull-to-refresh starts again at page 1, replaces the list and rebuilds the header;
        // load-more moves to the next page and appends.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isvip_frist = true;
                clearFlag = true;
                Page = 1;
                getYouZhiZiangMu();
            }

            @Override
            public void onLoadMore() {
                // Page grows before the request, so the value sent is the page wanted.
                Page++;
                clearFlag = false;
                getYouZhiZiangMu();
            }
        });

        // Sets page 1 and replace mode before the first refresh is triggered.
        clearFlag = true;
        Page = 1;
        xRecyclerView.refresh();

        return root;
    }


    /**
     * Fetches one page of projects using the current static filter fragments. Example: PageSize
     * 20, Page 2, industry_id "3,5", tag_id "", stage_id "&stage=1", tag_more_id "" gives
     * "?page_size=20&page=2&industry_id=3,5&tag_id=&stage=1&is_financing=" followed by the stored
     * check_only_img value.
     */
    private void getYouZhiZiangMu() {
        // The stored int is sent as is_financing in both list and count queries.
        int is_finance_img = ShareUtils.getIntValue("check_only_img");
        String url = UrlUtils.PROJECT + "?page_size=" + PageSize + "&page=" + Page +
                "&industry_id=" + industry_id + "&tag_id=" + tag_id + stage_id + tag_more_id + "&is_financing=" + is_finance_img;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMyError(VolleyError error) {
                // Resets the list's loading state before the shared error handling runs.
                xRecyclerView.reset();
                super.onMyError(error);
            }

            @Override
            public void onSuccess(String response) {
                // Any exception during parsing, such as a missing JSON object, is caught here, so
                // the completion calls and notifyDataSetChanged below are skipped for that
                // response.
                try {
                    JSONObject rootJson = JSONObject.parseObject(response);
                    int code = rootJson.getIntValue("code");
                    int itemNumber = 0;
                    // Only a code of 1000 is parsed. Any other code leaves itemNumber at 0 and
                    // goes straight to the completion logic below.
                    if (code == 1000) {
                        JSONObject object_data = rootJson.getJSONObject("data");
                        is_pay = object_data.getJSONObject("profile").getString("is_pay");
                        is_seven = object_data.getString("is_seven");
                        min_amount = object_data.getString("min_amount");
                        filterCount = object_data.getJSONObject("_pageinfo").getString("filterCount");
                        banner_url = object_data.getJSONObject("banner").getString("url");
                        banner_tourl = object_data.getJSONObject("banner").getString("to_url");

                        // isvip_frist is set true only by onRefresh and cleared here, so the
                        // header is built once per pull-to-refresh; refresh() and load-more leave
                        // it as it is.
                        if (isvip_frist) {
                            if (is_seven.equals("false")) {
                                li_moer.setVisibility(View.GONE);
                            } else {
                                li_moer.setVisibility(View.VISIBLE);
                            }
                            isvip_frist = false;
                            // A blank banner URL selects text mode: the banner is hidden and the
                            // balance rule text with a styled link phrase is shown.
                            if (banner_url.trim().equals("")) {
                                adbaner.setVisibility(View.GONE);
                                String my_text1 = "每月上新1000个优质项目，账号余额超过" + min_amount + "铅币即可查阅7天内精选优质项目 ";
                                SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder();
                                SpannableString to_des = new SpannableString("了解详情");
                                UnderlineSpan underlineSpan = new UnderlineSpan();
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2f7dff"));
                                // The span covers the whole link phrase, and the EXCLUSIVE flags
                                // keep text added later from taking the style.
                                to_des.setSpan(underlineSpan, 0, "了解详情".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                to_des.setSpan(colorSpan, 0, "了解详情".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Plain text goes first and the styled phrase last, so only the
                                // trailing phrase is underlined and coloured.
                                spannableStringBuilder1.append(my_text1);
                                spannableStringBuilder1.append(to_des);
                                text_num.setText(spannableStringBuilder1);

                                //了解详情
                                li_moer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the QB_RULE page in WebActivity.
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("myurl", UrlUtils.QB_RULE);
                                        startActivity(intent);

                                    }
                                });
                            } else {
                                // The row opens the same QB_RULE page in both header modes.
                                li_moer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("myurl", UrlUtils.QB_RULE);
                                        startActivity(intent);

                                    }
                                });
                                adbaner.setVisibility(View.VISIBLE);
                                // Loads the banner image from banner_url.
                                ImageLoaderUtils.displayAdBanner(banner_url, adbaner);
                                adbaner.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uses the banner target as both "myurl" and "url".
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("myurl", banner_tourl);
                                        intent.putExtra("url", banner_tourl);
                                        getActivity().startActivity(intent);
                                    }
                                });
                                // In banner mode the header text shows the VIP prompt with
                                // filterCount.
                                text_num.setText("购买投资人个人VIP，可查看最近7天" + filterCount + "条优质项目");

                            }


                        }

                        String items = object_data.getString("items");
                        // Items are parsed into XiangMu objects by GsonUtils.
                        List<XiangMu> tragetsList = GsonUtils.fromJsonList(items, XiangMu.class);

                        // clearFlag true (refresh or page 1) replaces the list; false (load-more)
                        // appends to it.
                        if (clearFlag)
                            mBeans.clear();
                        mBeans.addAll(tragetsList);
                        itemNumber = tragetsList.size();
                        // An empty result ends the refresh on page 1, or marks that no more pages
                        // exist on later pages.
                        if (tragetsList.size() <= 0) {
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    }
                    // Page 1 always ends the refresh. A later page ends load-more only if it
                    // brought items; an empty later page was already handled with setNoMore.
                    if (Page == 1) {
                        xRecyclerView.refreshComplete();
                    } else if (itemNumber > 0) {
                        xRecyclerView.loadMoreComplete();
                    }

                    xiangMuAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

        });
    }


    /**
     * Shared between the loading listener and the response handler; the handler reads them when
     * the response arrives, not when the request was sent.
     */
    private boolean clearFlag = false;
    /**
     * 1-based page index sent as "page".
     */
    private int Page = 1;
    /**
     * Fixed page size sent as "page_size".
     */
    private int PageSize = 20;
    private boolean is_frist = true;
    /**
     * True until the first page after a refresh has set up the header.
     */
    private boolean isvip_frist = true;


    /**
     * Any returning activity that reports RESULT_CODE reloads the list from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CODE) {

            refresh();
        }
    }

    /**
     * Reloads from page 1 directly, without resetting isvip_frist, so the header is not rebuilt.
     */
    public void refresh() {
        clearFlag = true;
        Page = 1;
        getYouZhiZiangMu();
    }

    //处理功能

    MyHandler myHandler = new MyHandler(XiangMuFragment.this);

    /**
     * Removes messages still queued on the handler when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the fragment only through a WeakReference and handles the what values 0, 1 and 2
     * posted after a popup is dismissed. Handler() binds to the looper of the thread that builds
     * the fragment.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<XiangMuFragment> mFragment;

        public MyHandler(XiangMuFragment fragment) {
            mFragment = new WeakReference<XiangMuFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case runs only if select_item still names its tab. Example: the industry popup
            // closes and, within the 70 ms delay, the user touches the round tab, which sets
            // select_item to 1; message 0 then finds select_item 1 and does nothing.
            switch (msg.what) {
                case 0:
                    //收起 行业info 数量重新赋值
                    if (select_item == 0) {
                        // Turns the arrow back down; the checks below may turn it gray again.
                        mFragment.get().doYellow(mFragment.get().text_industry, 0);
                        // Working lists are cleared only when their snapshot is non-empty, so the
                        // next open deep-copies the snapshot and unconfirmed edits are lost; with
                        // an empty snapshot the working list is kept.
                        if (dictList_industry_zong_frist.size() != 0)
                            dictList_industry_zong_orign.clear();
                        if (dictList_round_first.size() != 0)
                            dictList_round_orgin.clear();
                        if (dictList_more_frist.size() != 0)
                            dictList_more_orgin.clear();
                        // Recomputes industry_id, tag_id and the two colour markers from the
                        // snapshots; then each tab with no confirmed selection is grayed, which
                        // can override the yellow set above.
                        refrsh_string_first();
                        if (industry_id.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_industry);
                        }
                        if (stage_id_color.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_round);
                        }
                        if (tag_more_id_color.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_more);
                        }


                    }
                    break;
                case 1:
                    //轮次
                    if (select_item == 1) {
                        // Same restore as case 0; only the tab turned yellow first differs.
                        mFragment.get().doYellow(mFragment.get().text_round, 0);
                        if (dictList_industry_zong_frist.size() != 0)
                            dictList_industry_zong_orign.clear();
                        if (dictList_round_first.size() != 0)
                            dictList_round_orgin.clear();
                        if (dictList_more_frist.size() != 0)
                            dictList_more_orgin.clear();
                        refrsh_string_first();
                        if (industry_id.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_industry);
                        }
                        if (stage_id_color.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_round);
                        }
                        if (tag_more_id_color.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_more);
                        }


                    }
                    break;
                case 2:
                    //更多
                    if (select_item == 2) {

                        // Same restore as case 0, for the "more" tab.
                        mFragment.get().doYellow(mFragment.get().text_more, 0);
                        if (dictList_industry_zong_frist.size() != 0)
                            dictList_industry_zong_orign.clear();
                        if (dictList_round_first.size() != 0)
                            dictList_round_orgin.clear();
                        if (dictList_more_frist.size() != 0)
                            dictList_more_orgin.clear();
                        refrsh_string_first();
                        if (industry_id.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_industry);
                        }
                        if (stage_id_color.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_round);
                        }
                        if (tag_more_id_color.equals("")) {
                            mFragment.get().doGray(mFragment.get().text_more);
                        }


                    }
                    break;

            }
        }
    }

    /**
     * Close-on-retap flags for the "more" tab. While the popup is open, a tap on its tab is first
     * seen by the popup's touch interceptor (flag 1), then dismisses the popup (flag 1, time
     * saved), then reaches the tab's onTouch (flag 1, within 200 ms). The click handler, seeing
     * all three, closes the popup and does not reopen it.
     */
    private int type_toucnInterceptor_more = 0;
    private int type_ontouch_more = 0;
    private int type_dissmiss_more = 0;
    private long intertime_more = 0;
    private long outouchtime_more = 0;
    /**
     * Milliseconds between the last dismiss of the "more" popup and the latest touch on its tab.
     */
    private long cha_zhi_more = 0;//给更多
    private long cha_zhi_all = 0;
    /**
     * Set on every confirm to 1 when the industry selection is non-empty, otherwise 0; round_isdo
     * and more_isdo follow stage_id and tag_more_id the same way.
     */
    private int industry_isdo = 0;//0 --false 1--true
    private int round_isdo = 0;
    private int more_isdo = 0;


    /**
     * 全部 轮次 更多 的三个点击事件
     */


    private IndustryFlowPopWindow flowPopWindow;

    /**
     * Close-on-retap flags and timing for the round tab, used like the "more" set.
     */
    private int type_toucnInterceptor_round = 0;
    private int type_ontouch_round = 0;
    private int type_dissmiss_round = 0;
    private long intertime_round = 0;
    private long outouchtime_round = 0;
    private long cha_zhi_round = 0;

    /**
     * Close-on-retap flags and timing for the industry tab.
     */
    private int type_toucnInterceptor_industry = 0;
    private int type_ontouch_industry = 0;
    private int type_dissmiss_industry = 0;
    private long intertime_industry = 0;
    private long outouchtime_industry = 0;
    private long cha_zhi_industry = 0;




    /**
     * Installs the touch and click listeners for the three tabs. Each click opens its popup,
     * colours the tabs, wires dismiss and confirm handling, and requests a count for the current
     * selection.
     */
    void doforFunction() {

        // Returns false so the touch still leads to the click; it sets select_item before any
        // pending dismiss message is handled.
        li_industry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                select_item = 0;
                type_ontouch_industry = 1;
                outouchtime_industry = System.currentTimeMillis();
                // Example: dismiss at time 1000 and touch at 1120 gives 120, so the flags stay and
                // the click closes the popup; a touch at 1500 gives 500, the flags reset and the
                // click opens it. intertime starts at 0, so the first touch always resets.
                cha_zhi_industry = outouchtime_industry - intertime_industry;
                if (cha_zhi_industry > 200) {
                    type_toucnInterceptor_industry = 0;
                    type_ontouch_industry = 0;
                    type_dissmiss_industry = 0;
                }
                return false;
            }
        });

        li_industry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                select_item = 0;
                // Created on first click; the check below can recreate it.
                if (flowPopWindow == null)
                    flowPopWindow = new IndustryFlowPopWindow(getActivity(),dictList_industry, dictList_industry_zong_orign);
                // An empty working list means it was cleared on dismiss, or the dictionary has not
                // loaded yet. It is refilled from the snapshot and the popup is rebuilt around the
                // new list object.
                if (dictList_industry_zong_orign.size() == 0) {
                    //等于0，说明没有请求，需要 回复上述数据
                    dictList_industry_zong_orign = deepCopy(dictList_industry_zong_frist);
                    flowPopWindow = new IndustryFlowPopWindow(getActivity(),dictList_industry, dictList_industry_zong_orign);
                }

                // All three flags set means this tap came from the same gesture that just closed
                // the popup, so it only ensures the popup is closed and resets the flags.
                if (type_toucnInterceptor_industry == 1 && type_ontouch_industry == 1 && type_dissmiss_industry == 1) {
                    flowPopWindow.dismiss();
                    type_toucnInterceptor_industry = 0;
                    type_ontouch_industry = 0;
                    type_dissmiss_industry = 0;
                    return;
                }

                // A real open starts with cleared flags.
                type_toucnInterceptor_industry = 0;
                type_ontouch_industry = 0;
                type_dissmiss_industry = 0;

                // Returns false so the popup still handles the touch; it only records that the
                // popup saw a touch.
                flowPopWindow.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //隐藏起来
                        type_toucnInterceptor_industry = 1;

                        if (flowPopWindow != null && flowPopWindow.isShowing()) {

                        }
                        return false;

                    }

                });

                // Open tab gets a yellow up arrow; the other two are yellow or gray depending on
                // their confirmed selection.
                doYellow(text_industry, 1);
                doGray(0, text_round, text_more);

                // The flag and time are set at once on the UI thread so the tab's onTouch in the
                // same gesture sees them. The restore message is posted from a thread after a 70
                // ms sleep; if interrupted, that thread posts nothing.
                flowPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(70);
                                    myHandler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        type_dissmiss_industry = 1;
                        intertime_industry = System.currentTimeMillis();
                    }

                });
                // 设置好参数之后再show
                flowPopWindow.showAsDropDown(li_industry);

                //1.确定 然后获取 数字
                flowPopWindow.setOnConfirmClickListener(new IndustryFlowPopWindow.OnConfirmClickListener() {

                    // Confirm snapshots each non-empty working list, including those of the other
                    // two filters, then reloads the list using the ids last computed by
                    // request_industry_totalCount, then records which filters are active.
                    @Override
                    public void onConfirmClick() {
                        //如果有数据
                        if (dictList_industry_zong_orign.size() != 0) {
                            dictList_industry_zong_frist.clear();
                            dictList_industry_zong_frist = deepCopy(dictList_industry_zong_orign);
                        }
                        if (dictList_round_orgin.size() != 0) {
                            dictList_round_first.clear();
                            dictList_round_first = deepCopy(dictList_round_orgin);
                        }
                        if (dictList_more_orgin.size() != 0) {
                            dictList_more_frist.clear();
                            dictList_more_frist = deepCopy(dictList_more_orgin);
                        }
                        request_industry_Confirm();
                        if (!industry_id.equals("")) {
                            industry_isdo = 1;
                        } else {
                            industry_isdo = 0;
                        }
                        if (!stage_id.equals("")) {
                            round_isdo = 1;
                        } else {
                            round_isdo = 0;
                        }
                        if (!tag_more_id.equals("")) {
                            more_isdo = 1;
                        } else {
                            more_isdo = 0;
                        }


                    }

                    // Each option tap or reset recomputes the ids from the working list and
                    // requests a new count.
                    @Override
                    public void onClick() {
                        request_industry_totalCount();
                    }

                    @Override
                    public void onReset() {
                        request_industry_totalCount();
                    }

                });

                //2.获取数量
                request_industry_totalCount();

            }
        });




        // Same touch timing as the industry tab, for select_item 1.
        li_round.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                select_item = 1;

                type_ontouch_round = 1;
                outouchtime_round = System.currentTimeMillis();
                cha_zhi_round = outouchtime_round - intertime_round;
                if (cha_zhi_round > 200) {
                    type_toucnInterceptor_round = 0;
                    type_ontouch_round = 0;
                    type_dissmiss_round = 0;
                }
                return false;
            }
        });

        // Same open, toggle and confirm flow as the industry tab, using the round popup and lists.
        li_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_item = 1;
                // Created on first click; the check below can recreate it.
                if (flowPopWindow_round == null)
                    flowPopWindow_round = new FlowPopWindow(getActivity(), dictList_round_orgin);
                // Empty working list is rebuilt from the round snapshot and a new popup is bound
                // to it.
                if (dictList_round_orgin.size() == 0) {
                    //等于0，说明没有请求，需要 回复上述数据
                    dictList_round_orgin = deepCopy(dictList_round_first);
                    flowPopWindow_round = new FlowPopWindow(getActivity(), dictList_round_orgin);
                }


                // Closes instead of reopening when this tap came right after the popup closed.
                if (type_toucnInterceptor_round == 1 && type_ontouch_round == 1 && type_dissmiss_round == 1) {
                    flowPopWindow_round.dismiss();
                    type_toucnInterceptor_round = 0;
                    type_ontouch_round = 0;
                    type_dissmiss_round = 0;
                    return;
                }

                type_toucnInterceptor_round = 0;
                type_ontouch_round = 0;
                type_dissmiss_round = 0;

                // Records only that the popup saw the touch; returning false lets the popup handle
                // it.
                flowPopWindow_round.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //隐藏起来
                        type_toucnInterceptor_round = 1;
                        if (flowPopWindow_round != null && flowPopWindow_round.isShowing()) {

                        }
                        return false;

                    }

                });
                // Round tab opens; industry and "more" labels follow their confirmed state (doGray
                // case 1).
                doYellow(text_round, 1);
                doGray(1, text_industry, text_more);

                // Here the message is posted outside the try block, so it is sent even if the
                // sleep is interrupted.
                flowPopWindow_round.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(70);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                myHandler.sendEmptyMessage(1);
                            }
                        }).start();
                        type_dissmiss_round = 1;
                        intertime_round = System.currentTimeMillis();
                    }

                });

                // 设置好参数之后再show
                flowPopWindow_round.showAsDropDown(li_round);

                //1.确定 然后获取 数字
                flowPopWindow_round.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {

                    // Snapshots all non-empty working lists, then reloads with the ids last built
                    // by request_round_totalCount.
                    @Override
                    public void onConfirmClick() {
                        //如果有数据
                        if (dictList_industry_zong_orign.size() != 0) {
                            dictList_industry_zong_frist.clear();
                            dictList_industry_zong_frist = deepCopy(dictList_industry_zong_orign);
                        }
                        if (dictList_round_orgin.size() != 0) {
                            dictList_round_first.clear();
                            dictList_round_first = deepCopy(dictList_round_orgin);
                        }
                        if (dictList_more_orgin.size() != 0) {
                            dictList_more_frist.clear();
                            dictList_more_frist = deepCopy(dictList_more_orgin);
                        }
                        request_Round_Confirm();
                        if (!industry_id.equals("")) {
                            industry_isdo = 1;
                        } else {
                            industry_isdo = 0;
                        }
                        if (!stage_id.equals("")) {
                            round_isdo = 1;
                        } else {
                            round_isdo = 0;
                        }
                        if (!tag_more_id.equals("")) {
                            more_isdo = 1;
                        } else {
                            more_isdo = 0;
                        }
                    }

                    // Option taps and reset refresh the round count.
                    @Override
                    public void onClick() {
                        request_round_totalCount();
                    }

                    @Override
                    public void onReset() {
                        request_round_totalCount();
                    }

                });

                //2.获取数量
                request_round_totalCount();

            }
        });

        // Same touch timing as the industry tab, for select_item 2.
        li_more.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                select_item = 2;
                type_ontouch_more = 1;
                outouchtime_more = System.currentTimeMillis();
                cha_zhi_more = outouchtime_more - intertime_more;
                if (cha_zhi_more > 200) {
                    type_toucnInterceptor_more = 0;
                    type_ontouch_more = 0;
                    type_dissmiss_more = 0;
                }
                return false;
            }
        });

        // Same open, toggle and confirm flow, using the "more" popup and lists.
        li_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_item = 2;

                // Created on first click; the check below can recreate it.
                if (flowPopWindow_more == null)
                    flowPopWindow_more = new MoreFlowPopWindow(getActivity(), dictList_more_orgin);
                // Empty working list is rebuilt from the "more" snapshot and a new popup is bound
                // to it.
                if (dictList_more_orgin.size() == 0) {
                    //等于0，说明没有请求，需要 回复上述数据
                    dictList_more_orgin = deepCopy(dictList_more_frist);
                    flowPopWindow_more = new MoreFlowPopWindow(getActivity(), dictList_more_orgin);
                }


                // Closes instead of reopening when this tap came right after the popup closed.
                if (type_toucnInterceptor_more == 1 && type_ontouch_more == 1 && type_dissmiss_more == 1) {
                    flowPopWindow_more.dismiss();
                    type_toucnInterceptor_more = 0;
                    type_ontouch_more = 0;
                    type_dissmiss_more = 0;
                    return;
                }

                type_toucnInterceptor_more = 0;
                type_ontouch_more = 0;
                type_dissmiss_more = 0;

                // Records only that the popup saw the touch; returning false lets the popup handle
                // it.
                flowPopWindow_more.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //隐藏起来
                        type_toucnInterceptor_more = 1;
                        if (flowPopWindow_more != null && flowPopWindow_more.isShowing()) {

                        }
                        return false;

                    }

                });

                // "More" tab opens; industry and round labels follow their confirmed state (doGray
                // case 2).
                doYellow(text_more, 1);
                doGray(2, text_industry, text_round);

                //显示
                flowPopWindow_more.showAsDropDown(li_round);

                // Here the dismiss listener is attached after the popup is already shown.
                flowPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(70);
                                    myHandler.sendEmptyMessage(2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        type_dissmiss_more = 1;
                        intertime_more = System.currentTimeMillis();
                    }

                });


                //1.确定 然后获取 数字
                flowPopWindow_more.setOnConfirmClickListener(new MoreFlowPopWindow.OnConfirmClickListener() {

                    // Snapshots all non-empty working lists, then reloads with the ids last built
                    // by request_more_totalCount.
                    @Override
                    public void onConfirmClick() {
                        //如果有数据
                        if (dictList_industry_zong_orign.size() != 0) {
                            dictList_industry_zong_frist.clear();
                            dictList_industry_zong_frist = deepCopy(dictList_industry_zong_orign);
                        }
                        if (dictList_round_orgin.size() != 0) {
                            dictList_round_first.clear();
                            dictList_round_first = deepCopy(dictList_round_orgin);
                        }
                        if (dictList_more_orgin.size() != 0) {
                            dictList_more_frist.clear();
                            dictList_more_frist = deepCopy(dictList_more_orgin);
                        }

                        request_More_Confirm();
                        if (!industry_id.equals("")) {
                            industry_isdo = 1;
                        } else {
                            industry_isdo = 0;
                        }
                        if (!stage_id.equals("")) {
                            round_isdo = 1;
                        } else {
                            round_isdo = 0;
                        }
                        if (!tag_more_id.equals("")) {
                            more_isdo = 1;
                        } else {
                            more_isdo = 0;
                        }
                    }

                    // Option taps and reset refresh the "more" count.
                    @Override
                    public void onClick() {
                        request_more_totalCount();
                    }

                    @Override
                    public void onReset() {
                        request_more_totalCount();
                    }

                });

                //2.获取数量
                request_more_totalCount();

            }
        });


    }

    /**
     * left 0 gives a yellow down arrow (filter active, popup closed); any other value gives a
     * yellow up arrow (popup open). setCompoundDrawables draws using the drawable's bounds, so the
     * bounds are set first.
     */
    void doYellow(TextView textView, int left) {

        if (left == 0) {
            textView.setTextColor(Color.parseColor("#ffb300"));
            Drawable down = getResources().getDrawable(R.drawable.down_pic_yellow);
            down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
            textView.setCompoundDrawables(null, null, down, null);
        } else {
            textView.setTextColor(Color.parseColor("#ffb300"));
            Drawable down = getResources().getDrawable(R.drawable.up_pic_yellow);
            down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
            textView.setCompoundDrawables(null, null, down, null);
        }

    }

    /**
     * Colours the two labels other than the open tab; left names the open tab. For left 0 the
     * round label follows stage_id and the "more" label follows tag_more_id_color. For left 1 the
     * industry label follows industry_id. For left 2 the round label follows stage_id_color.
     */
    void doGray(int left, TextView textView01, TextView textView02) {

        if (left == 0) {

            if (!stage_id.equals("")) {
                doYellow(textView01, 0);
            } else {
                doGray(textView01);
            }
            if (!tag_more_id_color.equals("")) {
                doYellow(textView02, 0);
            } else {
                doGray(textView02);
            }
        } else if (left == 1) {

            if (!industry_id.equals("")) {
                doYellow(textView01, 0);
            } else {
                doGray(textView01);
            }

            if (!tag_more_id_color.equals("")) {
                doYellow(textView02, 0);
            } else {
                doGray(textView02);
            }

        } else if (left == 2) {
            if (!industry_id.equals("")) {
                doYellow(textView01, 0);
            } else {
                doGray(textView01);
            }
            if (!stage_id_color.equals("")) {
                doYellow(textView02, 0);
            } else {
                doGray(textView02);
            }

        }
    }

    /**
     * Inactive style: dark text with the plain down arrow, with bounds set so it is drawn.
     */
    void doGray(TextView textView) {

        textView.setTextColor(Color.parseColor("#27292E"));
        Drawable down3 = getResources().getDrawable(R.drawable.down_pic);
        down3.setBounds(0, 0, down3.getMinimumWidth(), down3.getMinimumHeight());
        textView.setCompoundDrawables(null, null, down3, null);
    }


    /**
     * 网络获取数据
     */

    //轮次
    private void getRound() {
        // Loads the round filter groups into the working list and then snapshots it.
        String url = UrlUtils.GET_FITER_ROUNDY;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                FiltrateBean filtrateBean_round = new FiltrateBean();
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");
                // The groups are parsed only when code is 1000, but the snapshot below is still
                // copied from whatever the working list then holds.
                if (code == 1000) {
                    String gsonStrings = jsonObject.getJSONObject("data").getString("filters");
                    List<FiltrateBean> data = (List<FiltrateBean>) GsonUtils.fromJsonList(gsonStrings, FiltrateBean.class);
                    // The working list is replaced by a new object, so a popup built earlier keeps
                    // the old list until it is recreated.
                    dictList_round_orgin = data;
                    // Each group gets a selected catch-all entry at index 0 with an empty id.
                    // Empty ids are skipped when building the query, and index 0 is skipped when
                    // computing stage_id_color.
                    for (int i = 0; i < dictList_round_orgin.size(); i++) {
                        FiltrateBean.Children children_round = new FiltrateBean.Children();
                        children_round.setName("不限");
                        children_round.setId("");
                        children_round.setSelected(true);
                        dictList_round_orgin.get(i).getTag_name().add(0, children_round);
                    }

                }
                dictList_round_first = deepCopy(dictList_round_orgin);

            }
        });
    }


    /**
     * 更多
     */
    //更多
    private void getMore() {
        // Loads the "more" filter groups the same way as getRound, using an empty open id for the
        // catch-all; here the snapshot is taken only when code is 1000.
        String url = UrlUtils.GET_MORE_NEW;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                FiltrateBean filtrateBean_more = new FiltrateBean();
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");
                if (code == 1000) {
                    String gsonStrings = jsonObject.getJSONObject("data").getString("filters");
                    List<MoreFiltrateBean> data = (List<MoreFiltrateBean>) GsonUtils.fromJsonList(gsonStrings, MoreFiltrateBean.class);
                    dictList_more_orgin = data;
                    for (int i = 0; i < dictList_more_orgin.size(); i++) {
                        MoreFiltrateBean.Children children_tag = new MoreFiltrateBean.Children();
                        children_tag.setName("不限");
                        children_tag.setOpen_id("");
                        children_tag.setSelected(true);
                        dictList_more_orgin.get(i).getTag_name().add(0, children_tag);
                    }
                    dictList_more_frist = deepCopy(dictList_more_orgin);
                }

            }
        });
    }

    /**
     * 所有行业
     */

    //tag
    IndustryFiltrateBean industry_main = new IndustryFiltrateBean();
    /**
     * First-level industries from the server, each with its tag list; passed to the industry popup
     * together with the working list.
     */
    private List<IndustryFiltrateBean> dictList_industry = new ArrayList<>();


    /**
     * Builds one group, industry_main, holding one child per industry (industry id and name) after
     * a selected catch-all with an empty id. It also gives each industry's own tag list a selected
     * catch-all with id "0". Index 0 of the working list is this group, and the id builders read
     * industry ids from index 0 and tag ids from later indexes.
     */
    private void getIndustry() {
        String url = UrlUtils.GET_INDUSTR;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int code = jsonObject.getIntValue("code");
                if (code == 1000) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String stringlist = data.getString("list");
                    dictList_industry = (List<IndustryFiltrateBean>) GsonUtils.fromJsonList(stringlist, IndustryFiltrateBean.class);
                    industry_main.setName("选择一级行业");
                    List<IndustryFiltrateBean.Children> tag = new ArrayList<>();
                    for (int i = 0; i < dictList_industry.size(); i++) {
                        //行业
                        IndustryFiltrateBean.Children children_tag = new IndustryFiltrateBean.Children();
                        children_tag.setIndustry_id(dictList_industry.get(i).getIndustry_id());
                        children_tag.setName(dictList_industry.get(i).getName());
                        tag.add(children_tag);
                        //标签
                        IndustryFiltrateBean.Children children_tag_sub = new IndustryFiltrateBean.Children();
                        children_tag_sub.setName("不限");
                        children_tag_sub.setId("0");
                        children_tag_sub.setSelected(true);
                        dictList_industry.get(i).getTag().add(0, children_tag_sub);
                    }

                    //最大的不限
                    IndustryFiltrateBean.Children children_tag = new IndustryFiltrateBean.Children();
                    children_tag.setName("不限");
                    children_tag.setId("");
                    children_tag.setSelected(true);
                    tag.add(0, children_tag);
                    industry_main.setTag(tag);
                    //默认添加不限
                    dictList_industry_zong_orign.clear();
                    dictList_industry_zong_orign.add(0, industry_main);
                    // The first snapshot is an independent deep copy of the working list.
                    dictList_industry_zong_frist = deepCopy(dictList_industry_zong_orign);


                }


            }
        });
    }


    /**
     * 获取总数量
     */
    private void requetNum(String industry_id, String tag_id, String stage_id, String tag_more_id) {
        // Count request for the industry popup. Example: industry_id "3", tag_id "", stage_id
        // "&stage=1", tag_more_id "" gives "industry_id=3&tag_id=&stage=1&is_financing=" plus the
        // stored flag.
        int is_chexk_img = ShareUtils.getIntValue("check_only_img");
        String url = UrlUtils.SEARCH_PROJECT_SUM + "industry_id=" + industry_id
                + "&tag_id=" + tag_id + stage_id + tag_more_id + "&is_financing="
                + is_chexk_img;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                if (code == 1000) {
                    String sum = jsonObject.getJSONObject("data").getString("totalCount");
                    // The count goes only to the industry popup, and only if it exists.
                    if (flowPopWindow != null) {
                        flowPopWindow.setSumConfierm(sum);
                    }

                }

            }

        });

    }

    /**
     * 获取总数量
     */
    private void requetRoundNum(String industry_id, String tag_id, String stage_id, String tag_more_id) {
        // Same count URL; the result goes to the round popup.
        int is_chexk_img = ShareUtils.getIntValue("check_only_img");
        String url = UrlUtils.SEARCH_PROJECT_SUM + "industry_id=" + industry_id
                + "&tag_id=" + tag_id + stage_id + tag_more_id + "&is_financing="
                + is_chexk_img;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                if (code == 1000) {
                    String sum = jsonObject.getJSONObject("data").getString("totalCount");
                    if (flowPopWindow_round != null) {
                        flowPopWindow_round.setSumConfierm(sum);
                    }

                }

            }

        });

    }

    /**
     * 获取总数量
     */
    private void requetMoreNum(String industry_id, String tag_id, String stage_id, String tag_more_id) {
        // Same count URL; the result goes to the "more" popup.
        int is_chexk_img = ShareUtils.getIntValue("check_only_img");
        String url = UrlUtils.SEARCH_PROJECT_SUM + "industry_id=" + industry_id
                + "&tag_id=" + tag_id + stage_id + tag_more_id + "&is_financing="
                + is_chexk_img;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                if (code == 1000) {
                    String sum = jsonObject.getJSONObject("data").getString("totalCount");
                    if (flowPopWindow_more != null) {
                        flowPopWindow_more.setSumConfierm(sum);
                    }

                }

            }

        });

    }

    //行业
    void request_industry_totalCount() {

        // Builds industry_id from the selected children of group 0 and tag_id from later groups,
        // both from the working list. Example: industries 3 and 7 selected gives "3,7," and then
        // "3,7".
        StringBuilder industry_stringBuilder = new StringBuilder();
        StringBuilder tag_stringBuilder = new StringBuilder();

        for (int i = 0; i < dictList_industry_zong_orign.size(); i++) {
            List<IndustryFiltrateBean.Children> tag = dictList_industry_zong_orign.get(i).getTag();

            for (int j = 0; j < tag.size(); j++) {
                IndustryFiltrateBean.Children children_tag = tag.get(j);
                if (children_tag.isSelected()) {
                    // If the catch-all's industry id is null, concatenation yields "null,", which
                    // the trimming and the "null" check below turn into an empty string.
                    if (i == 0) {
                        industry_stringBuilder.append(children_tag.getIndustry_id() + ",");
                    } else {
                        // Id "0" is the per-industry catch-all added in getIndustry and is left
                        // out of tag_id.
                        if (!children_tag.getId().equals("0"))
                            tag_stringBuilder.append(children_tag.getId() + ",");
                    }
                }
            }
        }
        industry_id = industry_stringBuilder.toString();
        tag_id = tag_stringBuilder.toString();
        if (industry_id.endsWith(",")) {
            industry_id = industry_id.substring(0, industry_id.length() - 1);
        }
        if (tag_id.endsWith(",")) {
            tag_id = tag_id.substring(0, tag_id.length() - 1);
        }
        if (industry_id == null || industry_id.equals("null"))
            industry_id = "";

        // Sends the new industry ids with the current round and "more" fragments.
        requetNum(industry_id, tag_id, stage_id, tag_more_id);


    }

    //round
    void request_round_totalCount() {


        // Emits "&key=" for every group, then its selected non-empty ids. Example: groups k1 (ids
        // 1 and 4 selected) and k2 (only the catch-all) give "&k1=1,4&k2=".
        StringBuilder round_stringBuilder = new StringBuilder();

        for (int i = 0; i < dictList_round_orgin.size(); i++) {
            List<FiltrateBean.Children> tag = dictList_round_orgin.get(i).getTag_name();
            round_stringBuilder.append("&" + dictList_round_orgin.get(i).getKey() + "=");
            StringBuilder stringBuilder_son = new StringBuilder();
            for (int j = 0; j < tag.size(); j++) {
                FiltrateBean.Children children_round = tag.get(j);
                if (children_round.isSelected()) {
                    // The catch-all has an empty id, so selecting it adds nothing.
                    if (children_round.getId() != null && !children_round.getId().equals("")) {
                        stringBuilder_son.append(children_round.getId() + ",");
                    }
                }
            }
            String round_string_son = stringBuilder_son.toString();
            if (round_string_son.endsWith(",")) {
                round_string_son = round_string_son.substring(0, round_string_son.length() - 1);
            }
            round_stringBuilder.append(round_string_son);
        }
        stage_id = round_stringBuilder.toString();
        if (stage_id.endsWith(",")) {
            stage_id = stage_id.substring(0, stage_id.length() - 1);
        }

        if (stage_id == null || stage_id.equals("null"))
            stage_id = "";
        // Sends the new round fragment with the current industry and "more" values.
        requetRoundNum(industry_id, tag_id, stage_id, tag_more_id);


    }

    //more
    void request_more_totalCount() {


        // Groups next to each other with the same key share one "&key=" prefix. The "address" key
        // sends child names instead of open ids. Example: (k1: 2,5), (k1: 9), (address: X) joins
        // to "&k1=2,5,9,&address=X,", which the clean-up below turns into "&k1=2,5,9&address=X".
        StringBuilder more_stringBuilder = new StringBuilder();
        String compart_postion_outerside = "";


        for (int i = 0; i < dictList_more_orgin.size(); i++) {
            List<MoreFiltrateBean.Children> tag = dictList_more_orgin.get(i).getTag_name();
            StringBuilder stringBuilder_son = new StringBuilder();
            if (!compart_postion_outerside.equals(dictList_more_orgin.get(i).getKey())) {
                compart_postion_outerside = dictList_more_orgin.get(i).getKey();
                stringBuilder_son.append("&" + compart_postion_outerside + "=");
            }
            for (int j = 0; j < tag.size(); j++) {


                MoreFiltrateBean.Children children_tag = tag.get(j);
                if (children_tag.isSelected()) {
                    // Children with a null or empty open id, such as the catch-all, are skipped.
                    if (children_tag.getOpen_id() != null && !children_tag.getOpen_id().equals("")) {
                        if (compart_postion_outerside.equals("address")) {


                            stringBuilder_son.append(children_tag.getName() + ",");

                        } else {
                            stringBuilder_son.append(children_tag.getOpen_id() + ",");
                        }

                    }

                }
            }
            more_stringBuilder.append(stringBuilder_son.toString());
        }

        tag_more_id = more_stringBuilder.toString();
        // Removes the comma left before each following "&", and collapses doubled "&".
        tag_more_id = tag_more_id.replace(",&", "&");
        tag_more_id = tag_more_id.replace("&&", "&");


        if (tag_more_id.endsWith(",")) {
            tag_more_id = tag_more_id.substring(0, tag_more_id.length() - 1);
        }

        if (tag_more_id == null || tag_more_id.equals("null"))
            tag_more_id = "";

        // Sends the new "more" fragment with the current industry and round values.
        requetMoreNum(industry_id, tag_id, stage_id, tag_more_id);


    }

    //三个确定

    /**
     * more
     */
    void request_More_Confirm() {
        // Each confirm only reloads the list; the filter values were already set by the last count
        // request.
        xRecyclerView.refresh();
    }

    /**
     * round
     */
    void request_Round_Confirm() {
        xRecyclerView.refresh();
    }

    /**
     * industry
     */
    void request_industry_Confirm() {
        xRecyclerView.refresh();
    }


    /**
     * Deep copy by a Java serialization round trip, so every element must be Serializable. The
     * result shares no objects with src, which keeps popup edits out of the snapshot. Returns null
     * on IOException or ClassNotFoundException.
     */
    public static <T> List<T> deepCopy(List<T> src) {
        List<T> dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            new ObjectOutputStream(byteOut).writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut
                    .toByteArray());
            dest = (List<T>) new ObjectInputStream(byteIn).readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
        return dest;
    }

    /**
     * Static, so MyHandler can call it. It recomputes industry_id and tag_id from the industry
     * snapshot by the same rules as request_industry_totalCount, and sets the two colour markers
     * from the round and "more" snapshots; stage_id and tag_more_id are left unchanged.
     */
    static void refrsh_string_first() {
        //行业
        StringBuilder industry_stringBuilder = new StringBuilder();
        StringBuilder tag_stringBuilder = new StringBuilder();
        for (int i = 0; i < dictList_industry_zong_frist.size(); i++) {
            List<IndustryFiltrateBean.Children> tag = dictList_industry_zong_frist.get(i).getTag();

            for (int j = 0; j < tag.size(); j++) {
                IndustryFiltrateBean.Children children_tag = tag.get(j);
                if (children_tag.isSelected()) {
                    if (i == 0) {
                        industry_stringBuilder.append(children_tag.getIndustry_id() + ",");
                    } else {
                        if (!children_tag.getId().equals("0"))
                            tag_stringBuilder.append(children_tag.getId() + ",");
                    }
                }
            }
        }
        industry_id = industry_stringBuilder.toString();
        tag_id = tag_stringBuilder.toString();
        if (industry_id.endsWith(",")) {
            industry_id = industry_id.substring(0, industry_id.length() - 1);
        }
        if (tag_id.endsWith(",")) {
            tag_id = tag_id.substring(0, tag_id.length() - 1);
        }
        if (industry_id == null || industry_id.equals("null"))
            industry_id = "";

        //轮次
        StringBuilder round_id_stringBuilder = new StringBuilder();
        // Index 0 of each group is the catch-all and is skipped; other selected ids are joined
        // with no separator (ids 1 and 4 give "14"), as only emptiness is tested.
        for (int i = 0; i < dictList_round_first.size(); i++) {
            List<FiltrateBean.Children> children = dictList_round_first.get(i).getTag_name();
            for (int j = 0; j < children.size(); j++) {
                FiltrateBean.Children children_round = (FiltrateBean.Children) dictList_round_first.get(i).getTag_name().get(j);
                if (j != 0) {//不是第一个选择
                    if (children_round.isSelected()) {
                        round_id_stringBuilder.append(children_round.getId());
                    }
                }

            }
        }
        stage_id_color = round_id_stringBuilder.toString();

        //更多
        StringBuilder more_id_stringBuilder = new StringBuilder();
        // Same rule for the "more" snapshot, using each child's id.
        for (int i = 0; i < dictList_more_frist.size(); i++) {
            List<MoreFiltrateBean.Children> children = dictList_more_frist.get(i).getTag_name();
            for (int j = 0; j < children.size(); j++) {
                MoreFiltrateBean.Children children_more = (MoreFiltrateBean.Children) dictList_more_frist.get(i).getTag_name().get(j);
                if (j != 0) {//不是第一个选择
                    if (children_more.isSelected()) {
                        more_id_stringBuilder.append(children_more.getId());
                    }
                }
            }
        }
        tag_more_id_color = more_id_stringBuilder.toString();

    }


    /**
     * Public trigger to reload; does nothing before onCreateView has found the list.
     */
    public void doRefresh() {
        if (xRecyclerView != null) {
            xRecyclerView.refresh();
        }

    }

    /**
     * 判断登录状态
     *
     * @return 是否登录 调用登录页
     */
    public boolean isLogion() {
        // A uid below 1 or an empty token counts as logged out: the login screen is started and
        // false returned.
        String token = ShareUtils.getTokenValue();
        if (ShareUtils.getUidValue(getActivity()) < 1 || token.equals("")) {
            Intent intent_login = new Intent(getActivity(), DynamicLoginActivity.class);
            getActivity().startActivity(intent_login);
            return false;
        } else {
            return true;
        }
    }


}
