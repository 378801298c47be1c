/*
 * Report screen. Its header gets a back control and a right-side action, labelled from
 * R.string.commit, that calls commit(); initView looks up the list view.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.ListView;

import cn.jalrilix.android.R;

public class UserReportActivity extends BaseActivity {

    private ListView mListview;

    @Override
    public void initView() {
        setView(R.layout.activity_user_report);
        registerOnBack();
        setHeaderTitle("举报");
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        }, getResources().getString(R.string.commit));
        mListview = (ListView) findViewById(R.id.id_listview);
    }

    private void commit() {
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
