/*
 * Lets the user choose industries from a grid and saves the selection. initData creates the list
 * and adapter, then queryData fetches INDUSTRIES_LIST and fills the adapter when the code is 1000.
 * The header's right-side save action calls commit, which sends the selected keys as a JSON array
 * in a PUT to EDIT_USER. On success it stores the industries returned in the profile through
 * ShareUtils. indusriesChange recolours the save text according to whether anything is selected.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.GridView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.IndustriesCheckAdapter;
import cn.jalrilix.android.bean.IndustriesModel;
import cn.jalrilix.android.bean.IndustryBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyJsonListenerInterface;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditIndustryActivity extends BaseActivity{
    private IndustriesCheckAdapter mAdapter;
    private GridView mGridview;
    /**
     * Backing list reused across loads; the clear before addAll keeps repeated queries from
     * duplicating entries.
     */
    private ArrayList<IndustriesModel.DataBean.IndustriesBean> mBeans;

    @Override
    public void initView() {
        setView(R.layout.activity_edit_industry);
        registerOnBack();
        setHeaderTitle("行业");
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        },getResources().getString(R.string.save));
        mGridview = (GridView) findViewById(R.id.gridview);
    }

    @Override
    public void initData() {
        mBeans = new ArrayList<IndustriesModel.DataBean.IndustriesBean>();
        mAdapter = new IndustriesCheckAdapter(this);
        mGridview.setAdapter(mAdapter);
        queryData();
    }

    @Override
    public void initListener() {

    }
    //查询行业列表数据
    private void queryData() {
        VolleyRequestUtil.RequestGet(this, UrlUtils.INDUSTRIES_LIST, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Any parsing failure, including missing data, is only printed, and the grid stays
                // as it was.
                try {
                    IndustriesModel industriesModel = GsonUtils.parseJsons(result, IndustriesModel.class);
                    if (industriesModel.getCode() == 1000) {
                        mBeans.clear();
                        mBeans.addAll(industriesModel.getData().getIndustries());
                        mAdapter.setData(mBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void commit() {
        // The selected keys are copied into a list; an empty selection sends an empty array.
        List<String> list = new ArrayList<>(mAdapter.getSelectedIndex());
        JSONArray array = new JSONArray();
        for(String key:list){
            array.put(key);
        }
        // Body shape is {"industries": [...]}; for example, selecting keys "a" and "b" sends
        // {"industries":["a","b"]}.
        JSONObject object = new JSONObject();
        try {
            object.put("industries",array);
        }catch (Exception e){
            e.printStackTrace();
        }
        VolleyRequestUtil.JsonRequest(Request.Method.PUT, this, UrlUtils.EDIT_USER, object, new VolleyJsonListenerInterface(this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try{
                    // The saved industries are read back from data.profile.industries and cached,
                    // so other screens that read ShareUtils see the new values. A missing field is
                    // only printed, and the success toast and finish still follow.
                    JSONObject data = jsonObject.getJSONObject("data").getJSONObject("profile");
                    String industriesJsonString = data.getString("industries");
                        ArrayList<IndustryBean> industiesList = (ArrayList<IndustryBean>) GsonUtils.fromJsonList(industriesJsonString, IndustryBean.class);
                    ShareUtils.setIndustiesValue(EditIndustryActivity.this,industiesList);
                }catch (Exception e){
                    e.printStackTrace();
                }

                ToastUtils.showOK(EditIndustryActivity.this,"修改行业成功");
                finish();
            }

            @Override
            public void onFail(JSONObject jsonObject) {
            }
        });
    }
    /**
     * Gray when the selection is null or empty, yellow otherwise.
     */
    public void indusriesChange() {
        if (mAdapter.getSelectedIndex() == null || mAdapter.getSelectedIndex().size() <= 0) {
            setRightTextColor(getResources().getColor(R.color.font_gray_97));
        } else {
            setRightTextColor(getResources().getColor(R.color.yellowpress));
        }
    }

}
