/*
 * First level of a two-step industry picker. queryData loads the top-level industries into mBeans
 * and refreshes the list. Tapping a row stores its position in SelectedId and opens
 * ChooseIndustrySonsActivity for a result, passing that row's tag list and name with isupload set
 * to false. onActivityResult either returns both levels' ids and names to this screen's caller or,
 * when no second-level name comes back, stores the first-level choice in ShareUtils. On any
 * RESULT_OK this screen then closes.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.new_adapter.ChooseIndustryAdapter;
import cn.jalrilix.android.bean.IndustryBean2;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ChooseIndustryActivity extends BaseActivity {
    private ArrayList<IndustryBean2> mBeans;
    private ChooseIndustryAdapter mAdapter;
    private ListView listview;
    /**
     * Position of the last tapped row. onActivityResult reads mBeans at this position, so the list
     * must not change between the tap and the result.
     */
    int SelectedId = 0;


    @Override
    public void initView() {
        setView(R.layout.activity_choose_city);
        registerOnBack();

        setHeaderTitle("所属行业");

        mBeans = new ArrayList<>();
        mAdapter = new ChooseIndustryAdapter(this, mBeans);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SelectedId = i;
                Intent intent = new Intent(ChooseIndustryActivity.this,
                        ChooseIndustrySonsActivity.class);
                // The row's tag is passed as the "list" extra, which the child screen reads as its
                // serializable list of sons.
                intent.putExtra("list", mBeans.get(i).getTag());
                intent.putExtra("city", mBeans.get(i).getName());
                // false puts the child screen in return-a-result mode instead of posting to the
                // server.
                intent.putExtra("isupload", false);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled child result leaves this screen open, so the user can pick another industry.
        if (resultCode == RESULT_OK) {
            String id = data.getStringExtra("idu_2_id");
            String name = data.getStringExtra("idu_2_name");

            // A null or empty second-level name goes to the else branch, which records only the
            // first level.
            if (name != null && !name.equals("")) {
                Intent intent = new Intent();

                intent.putExtra("idu_2_id", id);
                intent.putExtra("idu_2_name", name);

                // The int id becomes a string by concatenation, e.g. 12 becomes "12", matching the
                // string form of idu_2_id.
                intent.putExtra("idu_1_id", "" + mBeans.get(SelectedId).getIndustry_id());
                intent.putExtra("idu_1_name", mBeans.get(SelectedId).getName());

                setResult(RESULT_OK, intent);
            } else {
                ShareUtils.setValue(this, "idu_id", mBeans.get(SelectedId).getIndustry_id());
                ShareUtils.setValue(this, "idu_name", mBeans.get(SelectedId).getName());

                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void initData() {
        queryData();
    }


    @Override
    public void initListener() {

    }

    private void queryData() {
        VolleyRequestUtil.RequestGet(this, UrlUtils.DISTRICT_IDU, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // For any code other than 1000 the old rows are kept, but the adapter is still
                // notified.
                if (json.getIntValue("code") == 1000) {
                    String listJson = json.getJSONObject("data").getString("industry");
                    ArrayList<IndustryBean2> listData = (ArrayList<IndustryBean2>) GsonUtils.fromJsonList
                            (listJson, IndustryBean2.class);
                    mBeans.clear();
                    mBeans.addAll(listData);
                }
                mAdapter.notifyDataSetChanged();
            }

        });
    }
}
