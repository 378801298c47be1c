/*
 * Shows the user's contacted projects as a paged, pull-to-refresh list, opens a project in
 * WebActivity on tap and deletes it from the server after a confirmation on long press. initView
 * binds the views and the back and empty-state buttons. initData builds the adapter over the
 * shared list mBeans_xiangmu, wires the item callbacks and the loading listener, then calls
 * refresh on the list. The listener's onRefresh and onLoadMore are the only callers of
 * getArticles; they set Page and clearFlag, which the response handler reads to replace or extend
 * the list. After each load, and after each delete, the list is shown or swapped for the empty
 * layout depending on how many items remain.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.adapter.new_adapter.XiangMuAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.XiangMu;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;
import cn.jalrilix.android.widget.DialogUtils;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewConnectProjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code passed to setResult when the empty-state button closes this screen, so the
     * calling activity can tell that exit apart.
     */
    private static final int RESULT_XIANGMU = 0x1234;
    private XRecyclerView xRecyclerView;
    private LinearLayout linearLayout_header;
    private RelativeLayout mLySearchResult;
    private RelativeLayout mLyNoResult;
    /**
     * True when the next response should replace the list (refresh, page 1) and false when it
     * should be appended (load more).
     */
    private boolean clearFlag =false;
    /**
     * One-based page number sent as the page query parameter; reset to 1 on refresh and
     * incremented before each load-more request.
     */
    private int Page;
    private int PageSize = 15;
    /**
     * The one list the adapter was built over; it is changed in place with clear, addAll and
     * remove, followed by notifyDataSetChanged, so the adapter always sees the same instance.
     */
    private ArrayList<XiangMu> mBeans_xiangmu;
    private XiangMuAdapter xiangMuAdapter;
    /**
     * totalCount as a string from the _pageinfo of the last successful response.
     */
    private String totalCount;
    /**
     * Item count of the last page received with code 1000; it keeps its old value when a response
     * has any other code.
     */
    private int num;
    private Button btn_noxiangmu;
    TextView text_noxiangmu;
    private ImageView img_noxiangmu;

    @Override
    public void initView() {
        setView(R.layout.activity_select_new);
        img_noxiangmu = (ImageView) findViewById(R.id.img_noxiangmu);
        img_noxiangmu.setBackgroundResource(R.drawable.noxiangmu);
        text_noxiangmu = (TextView) findViewById(R.id.text_noxiangmu);
        btn_noxiangmu = (Button) findViewById(R.id.btn_noxiangmu);
        text_noxiangmu.setText("您还没有联系的项目 去看看优选项目？");
        mLySearchResult = (RelativeLayout) findViewById(R.id.ly_search_result);
        mLyNoResult = (RelativeLayout) findViewById(R.id.ly_no_result);
        setHeaderTitle("收藏的项目");
        // The header back button closes the screen with the same slide-out animation that
        // onBackPressed uses.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewConnectProjectActivity.this.finish();
                NewConnectProjectActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }, R.drawable.fanhui_1);
        btn_noxiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setResult must come before finish so the result code reaches the caller.
                setResult(RESULT_XIANGMU);
                finish();
                NewConnectProjectActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        xRecyclerView = (XRecyclerView) findViewById(R.id.ry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        getIntent();

        Page = 1;
        mBeans_xiangmu = new ArrayList<XiangMu>();
        xiangMuAdapter = new XiangMuAdapter(this, mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);
        xiangMuAdapter.setClickCallBack(new XiangMuAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String id, String title, String content, String img) {
                Intent intent = new Intent(NewConnectProjectActivity.this, WebActivity.class);
                // The detail URL is PROJECT_DETAL with the id appended. The same string is sent as
                // both url and myurl.
                String share_url = UrlUtils.PROJECT_DETAL + id;
                intent.putExtra("url", share_url);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                // Prefixes the relative image path from the item with a fixed image host.
                intent.putExtra("img", "https://images.example/" + img);
                intent.putExtra("myurl", share_url);
                intent.putExtra("myid",id);
                intent.putExtra("header",title);
                startActivity(intent);
                NewConnectProjectActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onItemLongClick(int pos, String id, String title, String content) {
                CustomDialog.Builder builder = new CustomDialog.Builder(NewConnectProjectActivity.this);
                builder.setMessage("您确定删除吗？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                String url = UrlUtils.ConnectProjectRemove();
                                HashMap<String, String> params = new HashMap<String, String>();
                                // The project id is read from the list at pos only when the user
                                // confirms, not when the dialog opens.
                                params.put("project_id", String.valueOf(mBeans_xiangmu.get(pos).getProject_id()));
                                VolleyRequestUtil.RequestPost(NewConnectProjectActivity.this, url, params, new VolleyListenerInterface(NewConnectProjectActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                                    @Override
                                    public void onSuccess(String result) {
                                        try {
                                            BaseBean res = GsonUtils.parseJsons(result, BaseBean.class);
                                            // 1000 is the success code checked here and in
                                            // getArticles; any other code shows the server's
                                            // message in a dialog and leaves the list unchanged.
                                            if (res.getCode() == 1000) {
                                                ToastUtils.showOK(NewConnectProjectActivity.this, "删除收藏成功");
                                                // The row is removed locally only after the server
                                                // confirms. The visibility check below then shows
                                                // the empty layout if that was the last item.
                                                mBeans_xiangmu.remove(pos);
                                                xiangMuAdapter.notifyDataSetChanged();
                                                if (mBeans_xiangmu.size() < 1) {
                                                    xRecyclerView.setVisibility(View.GONE);
                                                    mLyNoResult.setVisibility(View.VISIBLE);
                                                } else {
                                                    xRecyclerView.setVisibility(View.VISIBLE);
                                                    mLyNoResult.setVisibility(View.GONE);
                                                }
                                            } else {
                                                DialogUtils.showCustomDialog(NewConnectProjectActivity.this, res.getMessage());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                                // The dialog is dismissed as soon as the request is sent, without
                                // waiting for the response.
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            }
        });
        // The first load replaces the list and starts at page 1.
        clearFlag = true;
        Page = 1;
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                clearFlag = true;
                Page = 1;
                getArticles();
            }

            @Override
            public void onLoadMore() {
                clearFlag = false;
                // Incrementing before the fetch means that after page 1 the next request asks for
                // page=2.
                Page++;
                getArticles();
            }
        });
        // Loading starts here; getArticles has no other caller outside the loading listener.
        xRecyclerView.refresh();
    }

    private void getArticles() {
        // The search-result container is made visible on every load, whether or not anything comes
        // back.
        mLySearchResult.setVisibility(View.VISIBLE);

	 String industry_ids= ShareUtils.getValue(this,"industry_id");
	 String stages = ShareUtils.getValue(this,"stage_id");
	 String address = ShareUtils.getValue(this,"address");

	 // With PageSize 15 and Page 2, the query appends "?page_size=15&page=2" to the
	 // Connect_Project base URL.
	 String url  = UrlUtils.Connect_Project()+"?page_size="+PageSize+"&page="+Page;
	    Log.e("you",url);
        VolleyRequestUtil.RequestGet(NewConnectProjectActivity.this, url, new VolleyListenerInterface(NewConnectProjectActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    // Expects code, data.items (a JSON array string) and
                    // data._pageinfo.totalCount. If data or _pageinfo is missing, the exception is
                    // caught below and the list is left as it was.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int code =jsonObject.getIntValue("code");
                    if (code == 1000){
                        JSONObject params = jsonObject.getJSONObject("data");
                        String items =params.getString("items");
                        JSONObject _pageinfo =params.getJSONObject("_pageinfo");

                        totalCount =_pageinfo.getString("totalCount");
                        List<XiangMu> datas = GsonUtils.fromJsonList(items,XiangMu.class);
                        // Clearing happens after the new page has parsed, so a parse failure never
                        // empties the list.
                        if (clearFlag) {
                            mBeans_xiangmu.clear();
                        }
                        mBeans_xiangmu.addAll(datas);
                        num = datas.size();
                        // An empty page ends the refresh spinner on page 1. On a later page it
                        // marks the list as having no more data.
                        if (datas.size() > 0) {
                        } else {
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    }
                    // Page 1 always ends the refresh, even when the code is not 1000. Later pages
                    // end load-more only when num is positive, so an empty later page is left to
                    // setNoMore.
                    if (Page == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        if (num > 0) {
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                    xiangMuAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mBeans_xiangmu.size() < 1) {
                    xRecyclerView.setVisibility(View.GONE);
                    mLyNoResult.setVisibility(View.VISIBLE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    mLyNoResult.setVisibility(View.GONE);
                    String ss = "已为您筛选出" + totalCount + "个优质项目";

                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish and the slide animation match the header back
        // button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
