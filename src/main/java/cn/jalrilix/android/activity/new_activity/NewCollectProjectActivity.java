/*
 * Lists the projects the user has collected, fetched page by page from the server into a
 * pull-to-refresh list, and lets the user open one or remove it after a confirmation dialog.
 * initView binds the views and the exit buttons, while initData builds the adapter over the shared
 * list mBeans_xiangmu, wires the item and loading callbacks, and finally calls refresh on the
 * list. The loading listener sets Page and clearFlag before each getArticles call, and the
 * response handler reads them to decide whether to replace or append items. After each load and
 * each successful removal, an empty list hides the recycler view and shows the empty-state layout
 * instead.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.adapter.new_adapter.NewXiangMuAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.XiangMu;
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

/*
*收藏的项目
 */
public class NewCollectProjectActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView xRecyclerView;
    /**
     * Backing list shared with the adapter, so every change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private ArrayList<XiangMu> mBeans_xiangmu;
    private NewXiangMuAdapter xiangMuAdapter;
    /**
     * One-based page number sent in the query, reset to 1 by onRefresh and incremented by
     * onLoadMore.
     */
    private int Page;
    /**
     * When true the next successful response replaces the list, and when false it is appended.
     */
    private boolean clearFlag = false;
    private String totalCount;
    /**
     * Sent as page_size, so each request asks for up to 15 items.
     */
    private int PageSize = 15;
    RelativeLayout no_slectCollect;
    Button btn_nowenzhang;
    ImageView img_noxiangmu;
    private Button btn_noxiangmu;
    /**
     * Item count of the last page parsed, used to decide whether a load-more run is closed with
     * loadMoreComplete.
     */
    private int num;
    /**
     * Result code returned to the caller when the user leaves through an empty-state button rather
     * than the back arrow.
     */
    private static final int RESULT_XIANGMU = 0x1234;
    private LinearLayout linearLayout_header;
    TextView text_noxiangmu;

    @Override
    public void initView() {
        setView(R.layout.activity_select_new);
        img_noxiangmu = (ImageView) findViewById(R.id.img_noxiangmu);
        img_noxiangmu.setBackgroundResource(R.drawable.noxiangmu);
        btn_nowenzhang = (Button) findViewById(R.id.btn_nowenzhang);
        no_slectCollect = (RelativeLayout) findViewById(R.id.no_slectCollect);
        btn_noxiangmu = (Button) findViewById(R.id.btn_noxiangmu);
        xRecyclerView = (XRecyclerView) findViewById(R.id.listview11111);
        text_noxiangmu = (TextView) findViewById(R.id.text_no);
        text_noxiangmu.setText("您还没有收藏的项目 去看看优选项目？");
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(llm);
        setHeaderTitle("关注的项目");
        // Both empty-state buttons finish with RESULT_XIANGMU, while the header back arrow and the
        // system back key finish without setting a result.
        btn_nowenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               setResult(RESULT_XIANGMU);
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);

            }
        });
        //设置返回按钮
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }
        },R.drawable.fanhui_1);


        btn_noxiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setResult(RESULT_XIANGMU);
                finish();
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);

            }
        });

    }


    @Override
    public void initData() {
        Page = 1;
        mBeans_xiangmu = new ArrayList<>();

        xiangMuAdapter = new NewXiangMuAdapter(this, mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);
        // Makes the first response replace the list rather than append to it.
        clearFlag = true;
        Page = 1;

        xRecyclerView.setPullRefreshEnabled(true);


        // A tap builds the detail URL by appending the project id to PROJECT_DETAL and passes it
        // under both "url" and "myurl", with imagePath appended to a fixed image base.
        xiangMuAdapter.setClickCallBack(new NewXiangMuAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String projectId, String title, String content, String imagePath) {
                Intent intent = new Intent(NewCollectProjectActivity.this, ProjectDetailActivity.class);
                String url = UrlUtils.PROJECT_DETAL + projectId;
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.putExtra("img", "https://cdn.example/" + imagePath);
                intent.putExtra("myurl", url);
                intent.putExtra("header", title);
                intent.putExtra("way","关注的项目");
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onItemLongClick(final int pos, String projectId, String title, String content) {

                CustomDialog.Builder builder = new CustomDialog.Builder(NewCollectProjectActivity.this);

                builder.setMessage("您确定删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String url = UrlUtils.CollectProjectRemove();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("project_id", String.valueOf(mBeans_xiangmu.get(pos).getProject_id()));
                        VolleyRequestUtil.RequestPost(NewCollectProjectActivity.this, url, map, new VolleyListenerInterface(NewCollectProjectActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                                    // On code 1000 the row is dropped locally instead of
                                    // reloading, so the page counters stay as they were.
                                    if (baseBean.getCode() == 1000) {
                                        ToastUtils.showOK(NewCollectProjectActivity.this, "删除成功");
                                        mBeans_xiangmu.remove(pos);
                                        xiangMuAdapter.notifyDataSetChanged();
                                        if (mBeans_xiangmu.size() < 1) {
                                            xRecyclerView.setVisibility(View.GONE);
                                            no_slectCollect.setVisibility(View.VISIBLE);
                                        } else {
                                            xRecyclerView.setVisibility(View.VISIBLE);
                                            no_slectCollect.setVisibility(View.GONE);
                                        }

                                    } else {
                                        // Any other code shows the server's message and leaves the
                                        // list untouched.
                                        DialogUtils.showCustomDialog(NewCollectProjectActivity.this, baseBean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The dialog closes as soon as the request is queued, before any response
                        // arrives.
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();

            }
        });

        // Pull-down restarts at page 1 with clearing, and load-more asks for the next page and
        // appends it.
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
                Page++;
                getArticles();
            }
        });

        xRecyclerView.refresh();

    }

    //获取网络数据
    private void getArticles() {
        String industry_id = ShareUtils.getValue(this, "industry_id");
        String stageid = ShareUtils.getValue(this, "stage_id");
        String address = ShareUtils.getValue(this, "address");
        // For example, a second load-more from page 1 gives Page 3 and a query of
        // "?page_size=15&page=3".
        String url = UrlUtils.Collect_Project() + "?page_size=" + PageSize + "&page=" + Page;
        Log.e("you", url);
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // Items and the page info are read only when the top-level code is 1000;
                    // otherwise the list stays as it was.
                    if (jsonObject.getIntValue("code") == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String list = object.getString("items");
                        JSONObject object1 = object.getJSONObject("_pageinfo");
                        totalCount = object1.getString("totalCount");
                        List<XiangMu> xiangMuList = GsonUtils.fromJsonList(list, XiangMu.class);
                        // A refresh clears the list only once the new page has arrived, so a
                        // failed refresh keeps the old rows.
                        if (clearFlag) {
                            mBeans_xiangmu.clear();
                        }
                        mBeans_xiangmu.addAll(xiangMuList);
                        num = xiangMuList.size();
                        // An empty page 1 just ends the refresh spinner, while an empty later page
                        // calls setNoMore(true) to stop further load-more calls.
                        if (xiangMuList.size() <= 0) {
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    }
                    // This runs even when the code is not 1000, so a page 1 request always ends
                    // its refresh indicator here. For a later page, loadMoreComplete is called
                    // only when num is positive, and num keeps its previous value if this response
                    // carried no items. For example, if page 3 returns zero items, num becomes 0,
                    // setNoMore is called and loadMoreComplete is skipped.
                    if (Page == 1) {
                        xRecyclerView.refreshComplete();
                    } else if (num > 0) {
                        xRecyclerView.loadMoreComplete();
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
                    no_slectCollect.setVisibility(View.VISIBLE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    no_slectCollect.setVisibility(View.GONE);
                }

            }
        });
    }



    @Override
    public void initListener() {

    }


    @Override
    public void onBackPressed() {
        // finish and the slide-out animation follow the default back handling, so leaving by the
        // back key looks the same as leaving by the header back arrow.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {

    }
}
