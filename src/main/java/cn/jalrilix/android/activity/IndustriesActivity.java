/*
 * Shows every industry in a grid, with a close icon on the right in place of the back button. The
 * adapter is attached to the grid while the views are set up and stays empty until the GET request
 * returns. The callback then builds a list with a leading "最新" entry followed by the server's
 * industries, and hands it to the adapter.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.GridView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.IndustryAdapter;
import cn.jalrilix.android.bean.IndustriesModel;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.List;

public class IndustriesActivity extends BaseActivity {


    private GridView mGridview;
    private IndustryAdapter adapter;
    private List<IndustriesModel.DataBean.IndustriesBean> list;


    @Override
    public void initView() {
        setView(R.layout.activity_industries);
        hideBackButton();
        setHeaderTitle("所有行业");
        registerOnRightImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.icon_close);
        list = new ArrayList<>();
        adapter = new IndustryAdapter(IndustriesActivity.this);
        mGridview = (GridView) findViewById(R.id.gridview);
        mGridview.setAdapter(adapter);
    }

    @Override

    public void initData() {
        // The only data load; the grid is filled asynchronously when the callback arrives.
        getArticleIndustries();
    }

    @Override
    public void initListener() {

    }

    //  获取行业列表，首项为“最新”
    private void getArticleIndustries() {
        VolleyRequestUtil.RequestGet(this, UrlUtils.INDUSTRIES_LIST,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            IndustriesModel model = GsonUtils.parseJsons(result, IndustriesModel.class);
                            // Only code 1000 updates the grid; other codes and parse exceptions
                            // leave it as it was, with no message.
                            if (model.getCode() == 1000) {
                                // A new list is built on each response and passed to setData, so
                                // the adapter receives the complete set, the leading entry with id
                                // 0 included.
                                List<IndustriesModel.DataBean.IndustriesBean> list = new ArrayList<>();
                                list.add(new IndustriesModel.DataBean.IndustriesBean(0, "最新"));
                                list.addAll(model.getData().getIndustries());
                                adapter.setData(list);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

}
