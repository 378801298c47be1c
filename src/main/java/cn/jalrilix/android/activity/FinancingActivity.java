/*
 * Shows a list of ContactorBean items passed in through the "data" intent extra, under a
 * financing-round title with a save button in the header. initData builds the ContactorAdapter
 * from that list, and initView attaches mAdapter to the ListView. queryCertData fetches
 * certificate info, reads data.cert from the response, and stores that cert's state under the
 * "state" key through ShareUtils. Any other response code shows the server message in a dialog.
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.ListView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.ContactorAdapter;
import cn.jalrilix.android.bean.Cert;
import cn.jalrilix.android.bean.ContactorBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class FinancingActivity extends BaseActivity {

    private ArrayList<ContactorBean> mBeans;
    private ContactorAdapter mAdapter;
    @Override
    public void initView() {
        setView(R.layout.activity_financing);
        registerOnBack();
        setHeaderTitle("融资轮次");
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        }, getResources().getString(R.string.save));

        ListView listView = (ListView)findViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The extra must hold a serializable ArrayList of ContactorBean; a value of a different
        // type fails this cast with a ClassCastException.
        mBeans = (ArrayList<ContactorBean>)getIntent().getSerializableExtra("data");
        mAdapter = new ContactorAdapter(FinancingActivity.this, mBeans);
    }

    @Override
    public void initListener() {

    }

    private void queryCertData() {
        VolleyRequestUtil.RequestGet(FinancingActivity.this, UrlUtils.CERT_INFO, new VolleyListenerInterface(FinancingActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    // The response is parsed with fastjson so that code and message can be read
                    // directly; only the nested cert string is handed to GsonUtils to map onto
                    // Cert.
                    JSONObject object = JSONObject.parseObject(result);
                    if (object.getIntValue("code") == 1000) {
                        Cert cert = GsonUtils.fromJson(object.getJSONObject("data").getString("cert"), Cert.class);
                        ShareUtils.setValue(FinancingActivity.this, "state", cert.getState());
                    } else {
                        DialogUtils.showCustomDialog(FinancingActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    // A missing data or cert field throws inside the try and is only printed, so
                    // setValue is never reached and nothing is stored.
                    e.printStackTrace();
                }
            }
        });
    }

    private void commit() {

    }
}
