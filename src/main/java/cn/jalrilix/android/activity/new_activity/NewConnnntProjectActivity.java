/*
 * Lists the user's contacted projects as a paged, pull-to-refresh list, opens
 * ProjectDetailActivity on tap and deletes an item from the server after a confirmation on long
 * press. initView binds the views, including two empty-state buttons that both close the screen
 * with RESULT_XIANGMU. initData builds NewXiangMuAdapter over the shared list mBeans_xiangmu,
 * wires the item callbacks and the loading listener, then calls refresh. The listener's onRefresh
 * and onLoadMore set Page and clearFlag and call getArticles, whose response handler replaces or
 * extends the list. After loads and deletes, the list is swapped for the no_slectCollect layout
 * when it is empty.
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

public class NewConnnntProjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code returned through setResult by both empty-state buttons before the screen closes.
     */
    private static final int RESULT_XIANGMU = 0x1234;
    private XRecyclerView xRecyclerView;
    private LinearLayout linearLayout_header;
    /**
     * True when the next response replaces the list (refresh) and false when it is appended (load
     * more).
     */
    private boolean clearFlag = false;
    /**
     * One-based page number for the request; reset to 1 by onRefresh and incremented by onLoadMore
     * before fetching.
     */
    private int Page;
    private int PageSize = 15;
    /**
     * The list instance the adapter wraps; it is only changed in place (clear, addAll, remove) and
     * followed by notifyDataSetChanged.
     */
    private ArrayList<XiangMu> mBeans_xiangmu;
    private NewXiangMuAdapter xiangMuAdapter;
    private String totalCount;
    /**
     * Size of the last page received with code 1000; it keeps its previous value on any other
     * code.
     */
    private int num;
    /**
     * Layout shown in place of the list whenever mBeans_xiangmu is empty.
     */
    RelativeLayout no_slectCollect;
    Button btn_nowenzhang;
    TextView text_noxiangmu;
    private ImageView img_noxiangmu;
    private Button btn_noxiangmu;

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
        text_noxiangmu.setText("您还没有联系的项目 去看看优选项目？");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        setHeaderTitle("联系的项目");
        btn_nowenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setResult must run before finish so the caller receives RESULT_XIANGMU.
                setResult(RESULT_XIANGMU);
                finish();
                NewConnnntProjectActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // The header back button closes the screen with the same slide-out animation as
        // onBackPressed.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewConnnntProjectActivity.this.finish();
                NewConnnntProjectActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }, R.drawable.fanhui_1);

        btn_noxiangmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_XIANGMU);
                finish();
                NewConnnntProjectActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        Page = 1;
        mBeans_xiangmu = new ArrayList<XiangMu>();
        xiangMuAdapter = new NewXiangMuAdapter(this, mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);
        // The first load replaces the list and requests page 1.
        clearFlag = true;
        Page = 1;
        xRecyclerView.setPullRefreshEnabled(true);
        xiangMuAdapter.setClickCallBack(new NewXiangMuAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String id, String title, String content, String img) {
                Intent intent = new Intent(NewConnnntProjectActivity.this, ProjectDetailActivity.class);
                // The detail URL is PROJECT_DETAL plus the item id, passed as both url and myurl.
                String share_url = UrlUtils.PROJECT_DETAL + id;
                intent.putExtra("url", share_url);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                // The image extra is the item's relative path prefixed with a fixed image host.
                intent.putExtra("img", "https://images.example/" + img);
                intent.putExtra("myurl", share_url);
                intent.putExtra("header", title);
		  // The way extra carries a fixed label naming this list to ProjectDetailActivity.
		  intent.putExtra("way", "联系的项目");
                startActivity(intent);
                NewConnnntProjectActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onItemLongClick(int pos, String id, String title, String content) {
                CustomDialog.Builder builder = new CustomDialog.Builder(NewConnnntProjectActivity.this);
                builder.setMessage("您确定删除吗？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String url = UrlUtils.ConnectProjectRemove();
                                HashMap<String, String> params = new HashMap<String, String>();
                                // The project id is looked up at pos when the delete is confirmed,
                                // not when the long press happens.
                                params.put("project_id", String.valueOf(mBeans_xiangmu.get(pos).getProject_id()));
                                VolleyRequestUtil.RequestPost(NewConnnntProjectActivity.this, url, params, new VolleyListenerInterface(NewConnnntProjectActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                                    @Override
                                    public void onSuccess(String result) {
                                        try {
                                            BaseBean res = GsonUtils.parseJsons(result, BaseBean.class);
                                            // Only code 1000 removes the row; any other code shows
                                            // the server message and leaves the list untouched.
                                            if (res.getCode() == 1000) {
                                                ToastUtils.showOK(NewConnnntProjectActivity.this, "删除成功");
                                                // Local removal follows server success, and the
                                                // visibility check then shows no_slectCollect if the
                                                // list became empty.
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
                                                DialogUtils.showCustomDialog(NewConnnntProjectActivity.this, res.getMessage());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // The dialog closes right after the request is sent, before any
                                // response arrives.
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
                // Incrementing first means the request after page 1 asks for page=2.
                Page++;
                getArticles();
            }
        });
        // The initial load starts here; getArticles is otherwise reached only through onRefresh
        // and onLoadMore.
        xRecyclerView.refresh();
    }

    private void getArticles() {
        String industry_ids = ShareUtils.getValue(this, "industry_id");
        String stages = ShareUtils.getValue(this, "stage_id");
        String address = ShareUtils.getValue(this, "address");

        // For example, Page 3 and PageSize 15 append "?page_size=15&page=3" to the Connect_Project
        // base URL.
        String url = UrlUtils.Connect_Project() + "?page_size=" + PageSize + "&page=" + Page;
        Log.e("you", url);
        VolleyRequestUtil.RequestGet(NewConnnntProjectActivity.this, url, new VolleyListenerInterface(NewConnnntProjectActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    // Expects code, data.items as a JSON array string and
                    // data._pageinfo.totalCount. A missing data or _pageinfo throws, and the
                    // exception is caught below with the list unchanged.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int code = jsonObject.getIntValue("code");
                    if (code == 1000) {
                        JSONObject params = jsonObject.getJSONObject("data");
                        String items = params.getString("items");
                        JSONObject _pageinfo = params.getJSONObject("_pageinfo");
                        totalCount = _pageinfo.getString("totalCount");
                        List<XiangMu> datas = GsonUtils.fromJsonList(items, XiangMu.class);
                        // The clear runs only after items has parsed, so a failed parse keeps the
                        // old rows.
                        if (clearFlag) {
                            mBeans_xiangmu.clear();
                        }
                        mBeans_xiangmu.addAll(datas);
                        num = datas.size();
                        // An empty page finishes the refresh on page 1. On a later page it sets
                        // the no-more state instead.
                        if (datas.size() > 0) {
                        } else {
                            if (Page == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    }
                    // Page 1 always ends the refresh, whatever the code. Later pages call
                    // loadMoreComplete only when num is positive.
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
                    no_slectCollect.setVisibility(View.VISIBLE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    no_slectCollect.setVisibility(View.GONE);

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
