/*
 * Shows one article's comments screen. initView loads the layout and sets up the header back and
 * right actions and the reply row. initData clears the text fields, reads the "ID" extra and
 * requests that article's comments. Both the "阅读文章" header action and the reply row pass the same
 * ID on to other screens. A response whose code is not 1000 shows the server's message in a
 * dialog.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.MessageBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CircleImageView;
import cn.jalrilix.android.widget.DialogUtils;

public class CommentDetailActivity extends BaseActivity {

    /**
     * Holds 0 until initData reads the extra. The click listeners read this field when clicked, so
     * they pass on whatever value it holds at that moment.
     */
    private int ID = 0;
    private MessageBean bean;

    private CircleImageView imvAuthorIcon;
    private TextView tvAuthor, tvReplyUser, tvContent, tvCreatetime, tvPraise, tvReply;
    private LinearLayout lyReply;

    @Override
    public void initView() {
        setView(R.layout.activity_comment_detail);
        //返回按钮监听
        registerOnBack();
        //设置标题
        setHeaderTitle("评论");
        //右侧
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentDetailActivity.this, ArticleInfoActivity.class);
                // Forwards the current article ID under the same "ID" key that initData reads on
                // this screen.
                intent.putExtra("ID", ID);
                startActivity(intent);
            }
        }, "阅读文章");

        imvAuthorIcon = (CircleImageView) findViewById(R.id.imv_author_icon);
        tvAuthor = (TextView) findViewById(R.id.tv_author);
        lyReply = (LinearLayout) findViewById(R.id.ly_reply);
        lyReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommentDetailActivity.this, CommentActivity.class);
                intent.putExtra("ID", ID);
                startActivity(intent);
            }
        });
        tvReplyUser = (TextView) findViewById(R.id.tv_reply_user);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvCreatetime = (TextView) findViewById(R.id.tv_createtime);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        tvReply = (TextView) findViewById(R.id.tv_reply);
    }

    @Override
    public void initData() {
        tvAuthor.setText("");
        tvReplyUser.setText("");
        tvContent.setText("");
        tvCreatetime.setText("");
        tvPraise.setText("");
        tvReply.setText("");

        // If the extra is missing this falls back to 0, and the request is then sent as
        // article_id=0.
        ID = getIntent().getIntExtra("ID", 0);
        //查询列表数据
        queryData();
    }

    @Override
    public void initListener() {

    }

    /**
     * 查询列表数据
     */
    private void queryData() {
        // The ID is appended as the article_id query parameter, and onSuccess receives the raw
        // response text.
        VolleyRequestUtil.RequestGet(this, UrlUtils.ArticleComments() + "?article_id=" + ID, new VolleyListenerInterface(CommentDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    // Any exception from parsing or from reading the code is caught and only
                    // printed, so a malformed response shows no dialog.
                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                    // A code of 1000 counts as success and shows nothing; any other code shows the
                    // returned message.
                    if (bean.getCode() != 1000) {
                        DialogUtils.showCustomDialog(CommentDetailActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
