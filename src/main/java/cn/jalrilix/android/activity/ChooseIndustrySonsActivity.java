/*
 * Second level of the picker: shows the sons passed in through the "list" extra and acts on a tap
 * in one of two modes. With isupload true, the default, commit posts the chosen item's id as
 * district_id to the edit-user endpoint. On code 1000 it caches that id and a combined name in
 * ShareUtils and closes. With isupload false it skips the network and returns the item's id and
 * name to the caller as idu_2_id and idu_2_name.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.new_adapter.ChooseIndustrySonsAdapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.IndustryBean2;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseIndustrySonsActivity extends BaseActivity {

    private ArrayList<IndustryBean2.Sons> mBeans;
    private ChooseIndustrySonsAdapter mAdapter;
    private ListView listview;
    /**
     * Name of the parent row, sent by the caller as the "city" extra; it becomes the prefix of the
     * stored district name.
     */
    private String city;
    /**
     * Defaults to true when the extra is absent, so a caller that wants a result back must pass
     * false explicitly.
     */
    private boolean isUpload = true;

    @Override
    public void initView() {
        setView(R.layout.activity_choose_city);
        registerOnBack();
        setHeaderTitle("地区");

        mBeans = (ArrayList<IndustryBean2.Sons>) getIntent().getSerializableExtra("list");
        city = getIntent().getStringExtra("city");
        isUpload = getIntent().getBooleanExtra("isupload", true);

        mAdapter = new ChooseIndustrySonsAdapter(this, mBeans);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                commit(i);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * index is final because the asynchronous callback reads mBeans at that position after the
     * request completes.
     */
    private void commit(final int index) {
        if (isUpload) {
            Map<String, String> params = new HashMap<>();
            // Upload mode sends getIndustry_id, while the result mode below returns getId, so the
            // two branches use different id fields.
            params.put("district_id", String.valueOf(mBeans.get(index).getIndustry_id()));
            VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER, params, new VolleyListenerInterface
                    (this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                @Override
                public void onSuccess(String result) {
                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                    int code = bean.getCode();
                    if (code == 1000) {
                        ToastUtils.showOK(ChooseIndustrySonsActivity.this, "修改地区成功");
                        ShareUtils.setValue(ChooseIndustrySonsActivity.this, "district_id", mBeans.get
                                (index).getIndustry_id());
                        // Stored as the parent name, a space and the item name; e.g. city "X" and
                        // item "Y" give "X Y".
                        ShareUtils.setValue(ChooseIndustrySonsActivity.this, "district_name", city + " " +
                                mBeans.get(index).getName());
                        finish();
                    } else {
                        // On failure the screen stays open and shows the server message, so the
                        // user can pick again.
                        DialogUtils.showCustomDialog(ChooseIndustrySonsActivity.this, bean.getMessage());
                    }
                }

            });
        } else {
            Intent intent = new Intent();
            intent.putExtra("idu_2_id", "" + mBeans.get(index).getId());
            intent.putExtra("idu_2_name", mBeans.get(index).getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
