/*
 * Lets the user filter the collection list that the caller passes in. The full list arrives as a
 * serialized intent extra, and each item's article title is copied into a parallel list. Every
 * text change rebuilds the shown subset from the items whose titles contain the typed text. The
 * adapter is bound once to the result list, so the watcher only clears it, refills it and notifies
 * the adapter.
 */
package cn.jalrilix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.CollectionAdapter;
import cn.jalrilix.android.bean.Res;
import cn.jalrilix.android.util.LogUtils;

import java.util.ArrayList;

/**
 * 功能：我的收藏页面  搜索收藏的内容
 */
public class SearchMyCollectionActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtContent;
    private ImageView mImvDelete;
    private TextView mTvCancel;
    private RelativeLayout mLyNoResult;

    private ListView mListView;

    private ArrayList<Res> mBeans;//传过来的所有收藏的集合
    private ArrayList<Res> mTmpBeans;//搜索之后内容的集合

    private CollectionAdapter mAdapter;

    /**
     * Article titles in the same order as mBeans, so index i here and index i in mBeans refer to
     * the same item.
     */
    private ArrayList<String> names;

    @Override
    public void initView() {
        setView(R.layout.activity_search_connector);
        hideHeaderBar();
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mImvDelete = (ImageView) findViewById(R.id.imv_delete);
        mImvDelete.setVisibility(View.GONE);
        mImvDelete.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mLyNoResult = (RelativeLayout) findViewById(R.id.ly_no_result);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mListView = (ListView) findViewById(R.id.mylistview);
    }

    @Override
    public void initData() {
        // The caller must supply the "list" extra, because the loop below iterates it without a
        // null check.
        mBeans = (ArrayList<Res>) getIntent().getSerializableExtra("list");
        mTmpBeans = new ArrayList<>();
        // The adapter keeps the mTmpBeans list itself, so a later clear or add followed by
        // notifyDataSetChanged updates the screen without a new adapter.
        mAdapter = new CollectionAdapter(this, mTmpBeans);
        mListView.setAdapter(mAdapter);
        names = new ArrayList<>();

        for (Res mBean : mBeans) {
            names.add(mBean.getArticle().getArticle_info().getTitle());
        }
        LogUtils.i("msg", "size:" + mBeans.size());
    }

    @Override
    public void initListener() {


        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();

                if (!str.equals("")) {
                    mTmpBeans.clear();
                    mImvDelete.setVisibility(View.VISIBLE);
                    for (int i = 0; i < names.size(); i++) {
                        // Case-sensitive substring match on the title: typing "ta" against the
                        // titles "Alpha" and "Beta" keeps only the second item.
                        if (names.get(i).contains(str)) {
                            mTmpBeans.add(mBeans.get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty box shows no items rather than the whole collection.
                    mTmpBeans.clear();
                    mAdapter.notifyDataSetChanged();
                    mImvDelete.setVisibility(View.GONE);
                }
                LogUtils.i("msg", "mTmpBeans-size:" + mTmpBeans.size());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_delete:
                // Clearing the text fires onTextChanged with an empty string, which empties the
                // results and hides this button.
                mEdtContent.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
