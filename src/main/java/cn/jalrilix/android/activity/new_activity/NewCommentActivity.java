/*
 * Shows the comments of one article, named by the "ID" intent extra, in a pull-to-refresh list,
 * and lets the user post new comments and replies, like comments, and copy or delete them.
 * initView binds the views and back navigation. initData builds the adapter over mBeans_xiangmu
 * and wires refresh and load-more to getArticles, which reads the Page and clearFlag fields those
 * callbacks set. comment() posts the input text, and a CommentId stored by replyComment turns it
 * into a reply; it then reloads from page 0. commentApprove, commentRemove and the popup act on a
 * position in the same list and then notify the adapter.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.adapter.new_adapter.CommentAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.CommentBean;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;
import cn.jalrilix.android.xrecycleview.XRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * When true, the next successful page load replaces the list instead of appending to it.
     * initData and onRefresh set it; onLoadMore clears it.
     */
    private boolean clearFlag = false;
    /**
     * Zero-based page sent as the "page" query parameter. 0 means a refresh and larger values a
     * load-more, and getArticles uses this to choose which completion call to make.
     */
    private int Page;
    private int PageSize = 15;
    /**
     * Article id sent as article_id by both the list request and the post request.
     */
    private String ID = "";
    Button btn_nowenzhang;
    private PopupWindow popupWindow;
    RelativeLayout no_slectCollect;
    private LinearLayout linearLayout_header;
    /**
     * List handed to the CommentAdapter. Methods here change it and then call notifyDataSetChanged
     * so the rows match.
     */
    private ArrayList<CommentBean> mBeans_xiangmu;
    private XRecyclerView xRecyclerView;
    private EditText mContentTextView;
    /**
     * 0 posts a top-level comment. A positive value set by replyComment is sent as comment_id, and
     * comment()'s onFinish resets it to 0, so a reply target lasts for one send only.
     */
    private int CommentId = 0;
    private CommentAdapter xiangMuAdapter;
    RelativeLayout bottom_li_comment, rel_dianji;
    private TextView btn_cancel, btnSend;
    private String totalCount;
    /**
     * Size of the last page fetched with code 1000. A load-more calls loadMoreComplete only when
     * this is positive.
     */
    private int num;
    /**
     * Result code set when the no-article button closes the screen, so the caller can tell that
     * exit apart from a plain back.
     */
    private static final int RESULT_XIANGMU = 0x1234;

    @Override
    public void initView() {
        setView(R.layout.activity_comment_it);

        // Read here, before initData runs, because getArticles and comment build their requests
        // from it.
        ID = getIntent().getStringExtra("ID");
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        rel_dianji = (RelativeLayout) findViewById(R.id.rel_dianji);
        bottom_li_comment = (RelativeLayout) findViewById(R.id.bottom_li_comment);
        mContentTextView = findViewById(R.id.edt_content);
        btnSend = findViewById(R.id.btn_send);
        btn_nowenzhang = findViewById(R.id.btn_nowenzhang);
        no_slectCollect = findViewById(R.id.no_slectCollect);
        xRecyclerView = findViewById(R.id.listview11111);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        setHeaderTitle("评论");
        // The header back button finishes with the same slide animation used by the other exits in
        // this class.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

            }
        }, R.drawable.fanhui_1);
        // The listener is attached only when the layout actually contains this button.
        if (btn_nowenzhang != null)
            btn_nowenzhang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_XIANGMU);
                    finish();

                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

                }
            });
    }

    @Override
    public void initData() {
        Page =0;
        mBeans_xiangmu = new ArrayList<>();

        xiangMuAdapter = new CommentAdapter(this, mBeans_xiangmu);
        xRecyclerView.setAdapter(xiangMuAdapter);
        // Makes the first load replace the list rather than append to it.
        clearFlag = true;
        Page = 0;
        xRecyclerView.setPullRefreshEnabled(true);
        // The input bar collapses and the keyboard hides right after comment() returns. That call
        // returns at once, either after starting the request or after showing the empty-input
        // toast.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event for each tap on send, before comment() checks the
                // text.
                StatService.onEvent(NewCommentActivity.this, "AT_CT", "文章实际评论", 1);
                comment();
                bottom_li_comment.setVisibility(View.GONE);
                rel_dianji.setVisibility(View.VISIBLE);
                InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow((mContentTextView).getWindowToken(), 0);
            }
        });
        // An item click opens WebActivity on the project detail URL built from the clicked ID. The
        // URL goes in both "url" and "myurl", the name in both "title" and "header", and the image
        // path is appended to a fixed host prefix.
        xiangMuAdapter.setClickCallBack(new CommentAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(String ID, String headername, String Well, String mImage) {
                Intent intent = new Intent(NewCommentActivity.this, WebActivity.class);
                String urlxiangmu = UrlUtils.PROJECT_DETAL + ID;
                intent.putExtra("url", urlxiangmu);
                intent.putExtra("title", headername);
                intent.putExtra("content", Well);
                intent.putExtra("img", "https://odonohz90.qnssl.com/" + mImage);
                intent.putExtra("myurl", urlxiangmu);
                intent.putExtra("header", headername);
                startActivity(intent);

                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            // Long clicks are ignored here.
            @Override
            public void onItemLongClick(int position, String id, String content, String s1) {
            }
        });
        // Refresh restarts at page 0 and replaces the list, while load-more advances Page and
        // appends. For example, after a refresh and two load-mores, Page is 2 and the list holds
        // up to 45 comments.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                clearFlag = true;
                Page =0;
                getArticles();
            }

            @Override
            public void onLoadMore() {
                clearFlag = false;
                Page++;
                getArticles();
            }
        });
        // Called last, once the adapter, Page, clearFlag and the loading listener are all in
        // place.
        xRecyclerView.refresh();
    }

    @Override
    public void initListener() {
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel swaps the input bar back for the collapsed tap bar and hides the keyboard
                // without clearing the typed text.
                bottom_li_comment.setVisibility(View.GONE);
                rel_dianji.setVisibility(View.VISIBLE);
                InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow((mContentTextView).getWindowToken(), 0);
            }
        });
        // Tapping the collapsed bar shows the input bar in its place.
        rel_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottom_li_comment.setVisibility(View.VISIBLE);
                rel_dianji.setVisibility(View.GONE);
                // Posting with a zero delay runs focus and showSoftInput after this click has been
                // handled and the visibility change has been applied, so the keyboard is requested
                // for a visible field.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Focus, keyboard and the analytics event are skipped when no input method
                        // service is returned.
                        if(null != imm) {
                            mContentTextView.requestFocus();
                            imm.showSoftInput(mContentTextView, 0);
                            StatService.onEvent(NewCommentActivity.this, "AT_IN_CLC", "文章评论输入框点击量", 1);
                        }
                    }
                }, 0);
            }
        });

    }
    private void getArticles() {
        // With ID "42" and Page 2, the query is ?article_id=42&page_size=15&page=2; the values are
        // concatenated without URL encoding.
        VolleyRequestUtil.RequestGet(this, UrlUtils.ArticleComments() + "?article_id=" + ID + "&page_size=" + PageSize + "&page=" + Page, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // Only code 1000 changes the list; any other code falls through to the
                    // completion calls below with the list untouched.
                    if (jsonObject.getIntValue("code") == 1000) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        List<CommentBean> mSaveBean = GsonUtils.fromJsonList(dataObject.getString("comments"), CommentBean.class);
                        // Clearing happens here, on success, so the old rows stay visible until
                        // the new page has arrived.
                        if (clearFlag) {
                            mBeans_xiangmu.clear();
                        }
                        mBeans_xiangmu.addAll(mSaveBean);
                        num = mSaveBean.size();
                        // An empty page ends the refresh on page 0, and on a later page it marks
                        // the list as having no more data.
                        if (mSaveBean.size() <= 0) {
                            if (Page == 0) {
                                xRecyclerView.refreshComplete();
                            } else {
                                xRecyclerView.setNoMore(true);
                            }
                        }
                    }
                    // Page 0 ends the refresh. A later page ends the load-more only when num is
                    // positive, because an empty page has already been marked as no-more above.
                    if (Page == 0) {
                        xRecyclerView.refreshComplete();
                    } else {
                        if(num > 0 ) {
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                    xiangMuAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Runs after super.onFinish(). It shows the no_slectCollect view in place of the list
            // whenever no comments are held, for example on an empty first page.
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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View view) {
    }



    /**
     * Sends the input text as a comment, or as a reply when CommentId is set, and on success
     * reloads the list from page 0.
     */
    public void comment() {
        final String comment = mContentTextView.getText().toString();
        // Only the exact empty string is rejected; text made only of spaces is still sent.
        if (comment.equals("")) {
            ToastUtils.show(this, "请输入评论内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("article_id",String.valueOf(ID));
        map.put("content", comment);

        if (CommentId > 0) {
            map.put("comment_id", String.valueOf(CommentId));
        }

        VolleyRequestUtil.RequestPost(this, UrlUtils.CommentsAdd(), map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The response is parsed twice: BaseBean supplies the code and message, and the
                // raw JSON supplies data.msg for the success toast.
                JSONObject jsonObject1 = JSONObject.parseObject(result);
                BaseBean baseBean  = GsonUtils.parseJsons(result, BaseBean.class);
                if (baseBean.getCode() == 1000) {
                    mContentTextView.setText("");
                    // The list is emptied here, so the reload appends into an empty list even
                    // though clearFlag is not set. Page 0 makes getArticles end it as a refresh.
                    mBeans_xiangmu.clear();
                    xiangMuAdapter.notifyDataSetChanged();
                    Page = 0;
                    getArticles();
                    ToastUtils.show(NewCommentActivity.this, jsonObject1.getJSONObject("data").getString("msg"));

                } else {

                    DialogUtils.showCustomDialog(NewCommentActivity.this, baseBean.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // Reset on finish so that a reply target never carries over to the next send,
                // whether this one succeeded or failed.
                CommentId = 0;
                super.onFinish();
            }
        });
    }

    /**
     * Sends a like for the comment at index and stores the approve_count that the server returns
     * on that row. The index is captured when the call is made.
     */
    public void commentApprove(final int index) {
        Map<String, String> map = new HashMap<>();
        map.put("comment_id",String.valueOf(mBeans_xiangmu.get(index).getComment_id()));

        VolleyRequestUtil.RequestPost(this, UrlUtils.CommentsApprove(), map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getIntValue("code") == 1000) {
                        int approveCount = jsonObject.getJSONObject("data").getIntValue("approve_count");
                        mBeans_xiangmu.get(index).setApproval_count(approveCount);
                        xiangMuAdapter.notifyDataSetChanged();
                    } else {

                        DialogUtils.showCustomDialog(NewCommentActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Deletes the comment at index with a DELETE request that carries comment_id in the query and
     * an empty parameter map. Code 1000 removes that row; any other code shows the server message.
     */
    private void commentRemove(final int index) {
        VolleyRequestUtil.RequestDelete(this, UrlUtils.CommentsRemove() + "?comment_id=" + mBeans_xiangmu.get(index).getComment_id(), new HashMap<String, String>(), new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean baseBean  = GsonUtils.parseJsons(result, BaseBean.class);
                    if (baseBean.getCode() == 1000) {
                        mBeans_xiangmu.remove(index);
                        xiangMuAdapter.notifyDataSetChanged();
                    } else {

                        DialogUtils.showCustomDialog(NewCommentActivity.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Toggles the action popup for the comment at index.
     */
    public void showPopupWindow(final int index) {
        // rebuild the popup so its actions target the comment at this index
        if (popupWindow == null || !popupWindow.isShowing())
            initPopupWindow(index);
        // First call: popupWindow is null, so it is built and then shown. A second call while it
        // is showing skips the rebuild and dismisses it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(mContentTextView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Builds a full-screen popup with copy, delete and cancel buttons, plus a blank area that also
     * dismisses it. Each action closes over index.
     */
    private void initPopupWindow(final int index) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_comment, null);
        popupView.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text of that comment to the clipboard.
                CommenUtils.clipboard(NewCommentActivity.this, mBeans_xiangmu.get(index).getContent());
                popupWindow.dismiss();


            }
        });
        popupView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes right away; the row is removed only when the delete response
                // arrives.
                commentRemove(index);
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.blank_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The constructor is given focusable true, but the next line turns focus off again.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.update();
    }

    /**
     * Prepares a reply to the comment at index: it opens the input bar with a hint naming the
     * author and stores that comment's id for the next send.
     */
    public void replyComment(int index) {

        // Replying is refused when the stored uid equals the comment author's uid.
        if (ShareUtils.getUidValue(this) == mBeans_xiangmu.get(index).getUser().getUid()) {
            ToastUtils.show(this, "不能回复自己的评论");
            return;
        }
        bottom_li_comment.setVisibility(View.VISIBLE);
        rel_dianji.setVisibility(View.GONE);
        mContentTextView.requestFocus();
        mContentTextView.setHint("回复" + mBeans_xiangmu.get(index).getUser().getProfile().getName());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard to bring it up for the field focused above.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        // Set last, and only when the reply is allowed, so comment() sends this id as comment_id.
        CommentId = mBeans_xiangmu.get(index).getComment_id();
    }
}
