/*
 * Filters a contact list handed over in the "list" extra by whether each name contains the typed
 * text. The names are copied once into a list aligned by index with mBeans. Each text change
 * rebuilds mTmpBeans, the list the adapter shows, from the matching indexes.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.ContactsAdapter;
import cn.jalrilix.android.bean.ContactsBean;
import cn.jalrilix.android.util.LogUtils;

import java.util.ArrayList;

/**
 * Function:
 * 搜索人
 */

public class SearchConnectorActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdtContent;
    private ImageView mImvDelete;

    private ListView mListview;
    private RelativeLayout mLyNoResult;
    private TextView mTvCancel;

    /**
     * mBeans is the full list from the intent; mTmpBeans is the filtered subset shown by the
     * adapter.
     */
    private ArrayList<ContactsBean> mBeans;
    private ArrayList<ContactsBean> mTmpBeans;
    private ContactsAdapter mAdapter;

    /**
     * Parallel to mBeans: index i holds the profile name of mBeans[i], which the filter relies on
     * to map a match back to its contact.
     */
    private ArrayList<String> names;

    private ListView mListView;

    @Override
    public void initView() {
        setView(R.layout.activity_search_connector);
        hideHeaderBar();
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mImvDelete = (ImageView) findViewById(R.id.imv_delete);
        mImvDelete.setVisibility(View.GONE);
        mImvDelete.setOnClickListener(this);
        mTvCancel = ((TextView) findViewById(R.id.tv_cancel));
        mTvCancel.setOnClickListener(this);

        mLyNoResult = ((RelativeLayout) findViewById(R.id.ly_no_result));

        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mListView = (ListView) findViewById(R.id.xrecycler_view);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mBeans = (ArrayList<ContactsBean>) intent.getSerializableExtra("list");

        mTmpBeans = new ArrayList<>();
        mAdapter = new ContactsAdapter(this, mTmpBeans);
        mListView.setAdapter(mAdapter);

        names = new ArrayList<>();
        // Each contact must have a user with a profile to supply a name.
        for (ContactsBean bean : mBeans) {
            names.add(bean.getUser().getProfile().getName());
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
                String content = s.toString();
                // The match is a case-sensitive substring test. For names ["Li Ming", "Wang Li"],
                // "Li" matches both and "li" matches neither. Empty text clears the list rather
                // than showing every contact.
                if (!content.equals("")) {
                    mTmpBeans.clear();
                    mImvDelete.setVisibility(View.VISIBLE);
                    for (int i = 0; i < names.size(); i++) {
                        if (names.get(i).contains(content)) {
                            mTmpBeans.add(mBeans.get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mTmpBeans.clear();
                    mImvDelete.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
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
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.imv_delete:
                // Emptying the box triggers the watcher, which clears the results and hides this
                // button.
                mEdtContent.setText("");
                break;
        }
    }

}
