/*
 * Shows a paged, pull-to-refresh list of comments for the article whose ID arrives in the intent,
 * and lets the user post, reply to, like, copy and delete comments. initView wires the list
 * gestures, and initData reads the ID, binds the adapter to mBeans and loads page 0. Every network
 * callback then changes mBeans in place and notifies the adapter. Page and IsPullFlag carry state
 * from the gestures into queryData. CommentId carries a reply target from replyComment into the
 * next comment() call.
 */
package cn.jalrilix.android.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.CommentAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.CommentBean;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity {

    /**
     * True only for pull-to-refresh loads; queryData's listener reads it to skip the base
     * listener's start and finish handling, so that handling runs only for the first load and
     * load-more requests.
     */
    private boolean IsPullFlag = false;
    /**
     * Zero-based page index sent as the page query parameter: reset to 0 by refresh and after
     * posting, raised by one on load-more. With PageSize 10, Page 2 asks the server for the third
     * group of ten comments.
     */
    private int Page = 0;
    private int PageSize = 10;

    //数据视图
    private RelativeLayout mNoResultLayout;

    //自定义控件
    private PullToRefreshListView mListView;

    //适配器
    private CommentAdapter mAdapter;

    //数据列表
    private List<CommentBean> mBeans;

    /**
     * Article ID read from the intent, 0 when the extra is missing; queries and new comments send
     * it as article_id.
     */
    private int ID = 0;
    private EditText mContentTextView;
    private Button btnSend;

    //回复评论Id
    private int CommentId = 0;

    @Override
    public void initView() {
        setView(R.layout.activity_comment);
        //返回按钮监听
        registerOnBack();
        //设置标题
        setHeaderTitle("评论");

        //无数据视图
        mNoResultLayout = (RelativeLayout) findViewById(R.id.ly_no_result);

        //评论列表控件
        mListView = (PullToRefreshListView) findViewById(R.id.lv_list);
        // Only pull-from-start is enabled; loading more comes from the last-item-visible listener
        // below, not from a pull at the end.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Clearing the flag lets the base start and finish handling run for load-more.
                // Page advances before the query, and since it is no longer 0, onSuccess appends
                // the results instead of replacing them.
                IsPullFlag = false;
                Page += 1;
                queryData();
            }
        });
        //下拉刷新
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 0 makes onSuccess clear mBeans and replace its contents rather than append.
                IsPullFlag = true;
                Page = 0;
                queryData();
            }
        });

        mContentTextView = (EditText) findViewById(R.id.edt_content);
        btnSend = (Button)findViewById(R.id.btn_send);
    }

    @Override
    public void initData() {
        ID = getIntent().getIntExtra("ID", 0);

        //初始化列表数据
        mBeans = new ArrayList<>();
        // The adapter is given mBeans, and later updates change that list in place and then call
        // notifyDataSetChanged, so mBeans is never reassigned after this point.
        mAdapter = new CommentAdapter(this, mBeans);
        mListView.setAdapter(mAdapter);

        //查询列表数据
        queryData();
    }

    @Override
    public void initListener() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment();
            }
        });
    }

    /**
     * 查询列表数据
     */
    private void queryData() {
        // For ID 5 and Page 1 this appends ?article_id=5&page_size=10&page=1 to the comments
        // endpoint.
        VolleyRequestUtil.RequestGet(this, UrlUtils.ArticleComments() + "?article_id=" + ID + "&page_size=" + PageSize + "&page=" + Page, new VolleyListenerInterface(CommentActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = JSONObject.parseObject(result);
                    // Code 1000 counts as success. Any other code shows the server's message in a
                    // dialog and leaves the list unchanged. Parse failures, including a missing
                    // data object, are caught and only logged.
                    if (object.getIntValue("code") == 1000) {
                        JSONObject dataObject = object.getJSONObject("data");
                        List<CommentBean> beans = GsonUtils.fromJsonList(dataObject.getString("comments"), CommentBean.class);
                        //第一页时替换旧数据
                        if (Page == 0) {
                            mBeans.clear();
                        }
                        mBeans.addAll(beans);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtils.showCustomDialog(CommentActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                if (!IsPullFlag) {
                    super.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (!IsPullFlag) {
                    super.onFinish();
                }
                // Runs after every request, failed or not, so the refresh indicator is always
                // cleared; the empty view replaces the list whenever mBeans has no items after a
                // load.
                mListView.onRefreshComplete();
                if (mBeans.size() < 1) {
                    mListView.setVisibility(View.GONE);
                    mNoResultLayout.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNoResultLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 回复评论
     */
    public void replyComment(int position){
        // Replying to your own comment is refused by comparing the stored user id with the comment
        // author's uid.
        if(ShareUtils.getUidValue(this) == mBeans.get(position).getUser().getUid()){
            ToastUtils.show(this,"不能回复自己的评论");
            return;
        }
        mContentTextView.requestFocus();
        mContentTextView.setHint("回复" + mBeans.get(position).getUser().getProfile().getName());
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden; because it toggles, it closes the
        // keyboard if it is already open.
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The next comment() call sends this stored id as comment_id, which turns the post into a
        // reply.
        CommentId = mBeans.get(position).getComment_id();
    }

    /**
     * 发表评论
     */
    public void comment() {
        final String content = mContentTextView.getText().toString();
        // Only an exactly empty string is rejected; text made of whitespace is still sent.
        if (content.equals("")) {
            ToastUtils.show(this, "请输入评论内容");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("article_id", String.valueOf(ID));
        params.put("content", content);

        // CommentId 0 means a top-level comment; a positive id set by replyComment adds comment_id
        // to the request.
        if(CommentId > 0){
            params.put("comment_id", String.valueOf(CommentId));
        }

        VolleyRequestUtil.RequestPost( this, UrlUtils.CommentsAdd(), params, new VolleyListenerInterface(CommentActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                if (bean.getCode() == 1000) {
                    // On success the input is cleared, the list is emptied and page 0 is fetched
                    // again so the new comment shows up in the order the server returns.
                    mContentTextView.setText("");
                    mBeans.clear();
                    mAdapter.notifyDataSetChanged();
                    Page = 0;
                    queryData();
                }else{
                    DialogUtils.showCustomDialog(CommentActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // Reset after every send, whether it succeeded or failed, so a reply target
                // applies to one attempt only.
                CommentId = 0;
                super.onFinish();
            }
        });
    }

    /**
     * 评论点赞
     * @param position
     */
    public void commentApprove(final int position){
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", String.valueOf(mBeans.get(position).getComment_id()));
        VolleyRequestUtil.RequestPost( this, UrlUtils.CommentsApprove(), params, new VolleyListenerInterface(CommentActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = JSONObject.parseObject(result);
                    // The approve_count returned by the server overwrites the item's count;
                    // nothing is incremented locally.
                    if (object.getIntValue("code") == 1000) {
                        JSONObject dataObject = object.getJSONObject("data");
                        int approve_count = dataObject.getIntValue("approve_count");
                        mBeans.get(position).setApproval_count(approve_count);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtils.showCustomDialog(CommentActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除评论
     * @param position
     */
    private void commentRemove(final int position){
        Map<String, String> params = new HashMap<>();
        // The comment id travels in the query string, and the params map is sent empty.
        VolleyRequestUtil.RequestDelete( this, UrlUtils.CommentsRemove() + "?comment_id=" + mBeans.get(position).getComment_id(), params, new VolleyListenerInterface(CommentActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (bean.getCode() == 1000) {
                        // position is the index captured when the popup was built; on success that
                        // item is dropped locally without reloading from the server.
                        mBeans.remove(position);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtils.showCustomDialog(CommentActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //弹出PopupWindow
    private PopupWindow popupWindow;

    /**
     * When no popup is showing, it is rebuilt for the given position so copy and delete act on
     * that comment. If one is already showing, the call only dismisses it.
     */
    public void showPopupWindow(int position){
        //每次弹出时按当前位置重建
        if (popupWindow == null || !popupWindow.isShowing())
            initPopupWindow(position);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The popup is shown in the input box's window at the bottom; with MATCH_PARENT width
            // and height it covers the whole screen.
            popupWindow.showAtLocation(mContentTextView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void initPopupWindow(final int position) {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popup_comment,null);


        popupWindow_view.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                CommenUtils.clipboard(CommentActivity.this, mBeans.get(position).getContent());
                popupWindow.dismiss();
            }
        });

        popupWindow_view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                commentRemove(position);
                popupWindow.dismiss();
            }
        });

        popupWindow_view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Tapping blank_view dismisses the popup, so it works as the area outside the menu inside
        // a full-screen window.
        popupWindow_view.findViewById(R.id.blank_view).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // An empty ColorDrawable background together with outside-touchable lets touches outside
        // the content dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.update();
    }
}
