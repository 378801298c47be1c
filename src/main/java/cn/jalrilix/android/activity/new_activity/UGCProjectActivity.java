/*
 * Shows a paged list of user-uploaded projects fetched from the server in an XRecyclerView and
 * opens a project's detail screen on tap. initView builds the views, and initData wires the
 * adapter, the item-click callback and the refresh/load-more listener before asking the list to
 * refresh. Refresh and load-more both go through getUGCProject and share Page, clearFlag and num.
 * Each parsed page is either put in place of mBeans_xiangmu or added to its end, and that list is
 * the same object the adapter reads. onFinish then switches between the list and the empty layout
 * and sets the tip text.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.adapter.new_adapter.UGCNewXiangMuAdapter;
import cn.jalrilix.android.bean.Project_Bean;
import cn.jalrilix.android.bean.UGCProject;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UGCProjectActivity extends BaseActivity {
    /**
     * True when the next successful response should replace the list (refresh), false when it
     * should append (load more).
     */
    private boolean clearFlag=false;
    private RelativeLayout mLySearchResult;
    private RelativeLayout mLyNoResult;
    /**
     * Page is the 1-based page number appended to the request URL; it is reset to 1 on refresh and
     * incremented before each load-more request.
     */
    private int PageSize = 15, Page;
    /**
     * Item count of the last successful response, used to decide whether load-more is marked
     * complete.
     */
    private int num;
    /**
     * Passed by reference to the adapter in initData and mutated in place, so it must not be
     * reassigned after the adapter is created.
     */
    private ArrayList<UGCProject> mBeans_xiangmu;
    private UGCNewXiangMuAdapter xiangMuAdapter;
    private String from;
    private XRecyclerView xRecyclerView;
    private LinearLayout linearLayout_header;
    private TextView mTipView;
    /**
     * Total count string from the response's _pageinfo, shown in the tip when the screen is not
     * opened from "ugcproject".
     */
    private String totalCount;

    @Override
    public void initView() {
        setView(R.layout.activity_select);
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }
        }, R.drawable.fanhui_1);
        mLySearchResult = findViewById(R.id.ly_search_result);
        mLyNoResult = findViewById(R.id.ly_no_result);
        View header = getLayoutInflater().inflate(R.layout.activity_search_header_xiamgmu, null, false);
        linearLayout_header = header.findViewById(R.id.header_linera);
        // The cast requires header_linera's parent in the XML to be a LinearLayout; the row is
        // forced to full display width and 30dp high.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout_header.getLayoutParams();
        params.width = CommenUtils.getDisplayWidth(this);
        params.height = CommenUtils.dp2px(this, 30);
        linearLayout_header.setLayoutParams(params);
        mTipView = (TextView) header.findViewById(R.id.tv_tip);
        xRecyclerView = findViewById(R.id.xrecycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Page = 1;
        mBeans_xiangmu = new ArrayList<>();
        xiangMuAdapter = new UGCNewXiangMuAdapter(UGCProjectActivity.this, mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);

        xiangMuAdapter.setClickCallBack(new UGCNewXiangMuAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String project_id, String header, String content, String img, String url) {
                // Clicks from users who are not logged in do nothing here.
                if (isLogin()) {
                    // Records a project locally only once: a new Project_Bean with the current
                    // time is saved only when no row with this project_id exists, so repeat taps
                    // keep the first timestamp.
                    List<Project_Bean> list = DataSupport.where("project_id=?", project_id + "").find(Project_Bean.class);
                    if (list != null && list.size() <= 0) {
                        Project_Bean project_bean = new Project_Bean();
                        project_bean.setProject_id(project_id + "");
                        project_bean.setTime(System.currentTimeMillis());
                        project_bean.save();
                    }
                /*
                 * ugc页项目点击量
                 * */
                    StatService.onEvent(UGCProjectActivity.this, "UGC_PJ_CLC", "ugc项目点击量", 1);

                    Intent intent = new Intent(UGCProjectActivity.this, ProjectDetailActivity.class);
                    // The detail URL is the PROJECT_DETAL base plus the item's url, while "pos"
                    // carries the bare url.
                    intent.putExtra("url", UrlUtils.PROJECT_DETAL + url);
                    intent.putExtra("pos", url);
                    intent.putExtra("title",  header);
                    intent.putExtra("content", content);
                    intent.putExtra("img", img);
                    intent.putExtra("header", header);
                    intent.putExtra("way", "最新创业者");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

                }
            }

            @Override
            public void onItemLongClick(int position, String project_id, String header, String content) {
            }
        });
        // Puts the state in place for a fresh first page before refresh() is requested below.
        clearFlag = true;
        Page = 1;
        from = intent.getStringExtra("fromwhere");
        setHeaderTitle("最新创业者");
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                clearFlag = true;
                Page = 1;
                getUGCProject();
            }

            @Override
            public void onLoadMore() {
                clearFlag = false;
                Page++;
                getUGCProject();
            }
        });
        xRecyclerView.refresh();
    }

    private void getUGCProject() {
        mLySearchResult.setVisibility(View.VISIBLE);
        // The page number is appended to the base URL, e.g. Page 3 gives UGC_NEW_PROJECT +
        // "page=3".
        VolleyRequestUtil.RequestGet(this, UrlUtils.UGC_NEW_PROJECT + "page=" + Page, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("msg","--------result"+result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int code = jsonObject.getIntValue("code");
                    // Only code 1000 changes the list; any other code skips to the completion
                    // calls below with num left at its previous value.
                    if(code == 1000){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String items = jsonObject1.getString("items");
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("_pageinfo");
                         totalCount = jsonObject2.getString("totalCount");

                        List<UGCProject> ugcProjects = GsonUtils.fromJsonList(items, UGCProject.class);
                        if (clearFlag) {
                            mBeans_xiangmu.clear();
                        }
                        mBeans_xiangmu.addAll(ugcProjects);
                        num = ugcProjects.size();
                        // An empty page ends the refresh on page 1, and on later pages sets
                        // no-more so load-more stops.
                        if(ugcProjects.size() <= 0 ){
                        if (Page == 1) {
                            xRecyclerView.refreshComplete();
                        } else {
                            xRecyclerView.setNoMore(true);
                        }
                    }

                    }

                    // Example: page 2 with 15 items sets num=15 and completes load-more; page 3
                    // with 0 items has already set no-more, and because num is 0, loadMoreComplete
                    // is skipped.
                    if (Page == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        if (num > 0)
                            xRecyclerView.loadMoreComplete();
                    }
                    xiangMuAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    // A parse failure such as a missing "data" object is printed here, and the
                    // completion calls and adapter refresh above are skipped.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFinish() {
                // Runs the base finish handling before choosing between the list and the empty
                // layout from the current item count.
                super.onFinish();
                // Opened with "ugcproject", the tip is a fixed notice; otherwise it shows the
                // server's totalCount.
                if (from != null && from.equals("ugcproject")) {
                    if (mBeans_xiangmu.size() < 1) {
                        xRecyclerView.setVisibility(View.GONE);
                        mLyNoResult.setVisibility(View.VISIBLE);
                    } else {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        mLyNoResult.setVisibility(View.GONE);
                        mTipView.setText("本页面项目均由用户自行上传");
                    }
                } else {
                    if (mBeans_xiangmu.size() < 1) {
                        xRecyclerView.setVisibility(View.GONE);
                        mLyNoResult.setVisibility(View.VISIBLE);
                    } else {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        mLyNoResult.setVisibility(View.GONE);
                        String s = "已为您筛选出" + totalCount + "个优质项目";
                        mTipView.setText(s);
                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling it finishes and uses the same slide animation as the
        // toolbar back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    @Override
    public void initListener() {
    }
}
