/*
 * Offers a fixed list of seven financing stages and returns the one selected in the adapter when
 * the right-hand save button is pressed. The chosen StageBean goes back to the caller as the
 * serializable "stage" extra with RESULT_OK.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.ChooseStageAdapter;
import cn.jalrilix.android.bean.StageBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseStageActivity extends BaseActivity {

    private ArrayList<StageBean> mBeans;
    private ChooseStageAdapter mAdapter;
    private ListView listview;

    @Override
    public void initView() {
        setView(R.layout.activity_list);
        registerOnBack();
        setHeaderTitle("融资轮次");

        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = mAdapter.getSelectedIndex();
                // A negative index means nothing is selected yet; the save press is then ignored
                // and the screen stays open.
                if (index >= 0) {
                    Intent intent = new Intent();
                    intent.putExtra("stage", (Serializable) mBeans.get(index));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }, getResources().getString(R.string.save));

        mBeans = new ArrayList<>();
        // Ids run from 1 to 7 in list order, so position p holds the stage with id p + 1.
        mBeans.add(new StageBean(1, "未融资"));
        mBeans.add(new StageBean(2, "种子轮"));
        mBeans.add(new StageBean(3, "天使轮"));
        mBeans.add(new StageBean(4, "Pre-A轮"));
        mBeans.add(new StageBean(5, "A轮"));
        mBeans.add(new StageBean(6, "B轮"));
        mBeans.add(new StageBean(7, "C轮及C轮以上"));
        mAdapter = new ChooseStageAdapter(this, mBeans);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Public hook that recolors the right-hand save text; it does not change the selection.
     */
    public void chooseStage() {
        setRightTextColor(getResources().getColor(R.color.yellowpress));
    }
}
