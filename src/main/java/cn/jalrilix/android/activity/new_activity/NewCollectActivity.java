/*
 * Lists the user's favourited articles page by page, opens an article on tap and removes a
 * favourite after a long-press confirmation. initView binds the list, an empty-result panel and a
 * button that closes the screen with RESULT_WENZHANG. initData wires the adapter's click callbacks
 * and a loading listener; its refresh and load-more paths both call getArticles. getArticles
 * fetches one page and, according to clearFlag, replaces or appends to mBeans_article. Paging here
 * starts at 0 rather than 1, and both a completed fetch and a successful delete re-check whether
 * the list or the empty panel is shown.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.adapter.new_adapter.AtcileCollectAdapter;
import cn.jalrilix.android.bean.ArticleCollect;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.util.GsonUtils;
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

//收藏文章
public class NewCollectActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Result code set when the empty-state button closes the screen.
     */
    private static final int RESULT_WENZHANG = 0x1111;
    /**
     * Page number, 0-based in this screen: refresh resets it to 0, and each load-more increments
     * it before requesting.
     */
    private int Page;
    private Button btn_nowenzhang;
    private ImageView img_noxiangmu;
    private AtcileCollectAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. Items are cleared, appended and removed in place, and
     * then the adapter is notified.
     */
    private ArrayList<ArticleCollect> mBeans_article;
    /**
     * Chooses between replacing (true, on refresh) and appending (false, on load-more) for the
     * next successful page.
     */
    private boolean clearFlag = false;
    private XRecyclerView xRecyclerView;
    private int PageSize = 20;
    /**
     * Size of the most recent successfully parsed page, read when ending a load-more.
     */
    private int num;
    TextView text_noxiangmu;
    /**
     * Panel shown in place of the list when no favourites are held.
     */
    private RelativeLayout mLyNoResult;

    String url;

    @Override
    public void initView() {
        setView(R.layout.activity_newcollect);

        img_noxiangmu = (ImageView) findViewById(R.id.img_noxiangmu);
        img_noxiangmu.setBackgroundResource(R.drawable.nowenzhang);
        btn_nowenzhang = (Button) findViewById(R.id.btn_nowenzhang);
       text_noxiangmu = (TextView)findViewById(R.id.text_noxiangmu);

        registerOnBack();
        setHeaderTitle("收藏的文章");
        text_noxiangmu.setText("您还没有收藏的文章 去看看？");

        mLyNoResult = (RelativeLayout) findViewById(R.id.ly_no_result);

        // This button sets RESULT_WENZHANG so the calling screen receives it, then slides the
        // screen out to the right.
        btn_nowenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_WENZHANG);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        xRecyclerView = (XRecyclerView)findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager2=new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager2);

    }

    @Override
    public void initData() {
        getIntent();
        url = UrlUtils.ARTICLE;
        Page=0;
        mBeans_article= new ArrayList<>();
        mAdapter = new AtcileCollectAdapter(this,mBeans_article);
        mAdapter.setClickCallBack(new AtcileCollectAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int position, int at_id) {
                Intent intent = new Intent(NewCollectActivity.this, ArticleInfoActivity.class);
                // at_id arrives from the adapter as an int, and appending "" turns it into the
                // String that the ID extra carries, so 305 becomes "305".
                intent.putExtra("ID", at_id + "");
                // The way extra labels this entry point; MiddleActivity sends a different label
                // under the same key.
                intent.putExtra("way", "收藏的文章");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(final int pos, final int at_id) {
                // A long-press asks for confirmation before any request is made, and choosing
                // cancel only dismisses the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(NewCollectActivity.this);
                builder.setMessage("您确定删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The article id goes in the query string, as in ?article_id=305, and the
                        // body parameter map is left empty.
                        String url = UrlUtils.FavoritesRemove()+"?article_id="+at_id;
                        HashMap<String,String> params = new HashMap<>();
                        VolleyRequestUtil.RequestDelete(NewCollectActivity.this,url,params, new VolleyListenerInterface(NewCollectActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    // The response is parsed into a BaseBean, and only its code
                                    // and message are read.
                                    BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                                    if (baseBean.getCode() == 1000) {
                                        ToastUtils.showOK(NewCollectActivity.this,"删除收藏成功");

                                        // The item is removed at the position captured at
                                        // long-press time, without refetching the page. The
                                        // empty-panel check is repeated because this removal may
                                        // take out the last item.
                                        mBeans_article.remove(pos);
                                        mAdapter.notifyDataSetChanged();
                                        if (mBeans_article.size() < 1) {
                                            xRecyclerView.setVisibility(View.GONE);
                                            mLyNoResult.setVisibility(View.VISIBLE);
                                        } else {
                                            xRecyclerView.setVisibility(View.VISIBLE);
                                            mLyNoResult.setVisibility(View.GONE);
                                        }
                                    }else {
                                        // Any other code shows the server's message in a dialog
                                        // and leaves the list unchanged.
                                        DialogUtils.showCustomDialog(NewCollectActivity.this, baseBean.getMessage());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The dialog is dismissed as soon as the request is issued, without
                        // waiting for its response.
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        xRecyclerView.setAdapter(mAdapter);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                clearFlag = true;
                // Refresh restarts at page 0 and sets clearFlag so that the response replaces the
                // list.
                Page=0;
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

    private void getArticles(){
        // For PageSize 20 and Page 0, the query is ?page_size=20&page=0, and the next load-more
        // asks for page=1.
        VolleyRequestUtil.RequestGet(this, UrlUtils.Favorites()+"?page_size="+PageSize+"&page="+Page,
                new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

                try {
                    com.alibaba.fastjson.JSONObject obj_hasdata = JSONObject.parseObject(result);
                    // Only code 1000 changes the list; the favourites come from the articles array
                    // inside the data object.
                    if (obj_hasdata.getIntValue("code") == 1000) {
                        JSONObject obj = obj_hasdata.getJSONObject("data");
                        List<ArticleCollect> mLists = GsonUtils.fromJsonList(obj.getString("articles"),ArticleCollect.class);
                        if (clearFlag) {
                            mBeans_article.clear();
                        }
                        mBeans_article.addAll(mLists);
                        num = mLists.size();
                        // An empty page 0 just ends the refresh, while an empty later page marks
                        // the list as exhausted.
                        if (mLists.size() <= 0) {
                            if (Page == 0) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    }
                    // Page 0 always ends the refresh indicator. Later pages end load-more only
                    // when items arrived, since an empty page was already marked as no-more above.
                    if (Page == 0) {
                        xRecyclerView.refreshComplete();
                    } else {
                        if (num > 0) {
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Visibility depends only on how many items are held, so a refresh that returns
                // nothing shows the empty panel.
                if (mBeans_article.size() < 1) {
                    xRecyclerView.setVisibility(View.GONE);
                    mLyNoResult.setVisibility(View.VISIBLE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    mLyNoResult.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void initListener() {
    }


    @Override
    public void onClick(View v) {
    }


}
