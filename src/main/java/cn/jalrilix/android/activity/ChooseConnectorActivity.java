/*
 * Lets the user pick one contact from a list passed in through the intent, then either opens the
 * apply-to-contact screen or handles the user's certification first. initData reads the article id
 * and contact list from the intent and builds the adapter. connect(index) records the chosen row
 * and goes straight to ApplyConnectActivity when the cached certification value is 1. Otherwise
 * queryCertData fetches the certification record, saves its state through ShareUtils and hands off
 * to certResult. certResult then chooses between opening the apply screen, prompting the user to
 * complete certification, and telling the user to wait for review.
 */
package cn.jalrilix.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import cn.jalrilix.android.widget.CustomDialog;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ChooseConnectorActivity extends BaseActivity {

    private ArrayList<ContactorBean> mBeans;
    private ContactorAdapter mAdapter;
    /**
     * Row chosen in connect. It is kept in a field because certResult runs later, from the network
     * callback, and must use the same contact.
     */
    private int Index = 0;
    /**
     * Article id from the "ID" extra, 0 when the extra is absent; it is forwarded to the apply
     * screen as "article_id".
     */
    private int ArticleId = 0;

    @Override
    public void initView() {
        setView(R.layout.activity_connector_list);
        registerOnBack();

        ListView lv = (ListView) findViewById(R.id.listview);
        lv.setAdapter(mAdapter);

        // Tapping the ly_view area closes the screen without choosing anyone.
        findViewById(R.id.ly_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        ArticleId = getIntent().getIntExtra("ID", 0);
        // The "data" extra must hold a serializable ArrayList of ContactorBean; connect and
        // certResult index into it by row position.
        mBeans = (ArrayList<ContactorBean>) getIntent().getSerializableExtra("data");
        mAdapter = new ContactorAdapter(this, mBeans);
    }

    @Override
    public void initListener() {

    }

    public void connect(int index) {
        Index = index;

        // Fast path: when the cached value is 1, no network request is made.
        if (ShareUtils.getCertValue() == 1) {
            Intent intent = new Intent(ChooseConnectorActivity.this, ApplyConnectActivity.class);
            intent.putExtra("article_id", ArticleId);
            intent.putExtra("contact_uid", mBeans.get(Index).getProfile().getUid());
            startActivity(intent);
        } else {
            queryCertData();
        }
    }

    private void queryCertData() {
        VolleyRequestUtil.RequestGet(this, UrlUtils.CERT_INFO, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    // Only code 1000 counts as success; any other code shows the server's message
                    // and leaves the stored state untouched. Parse failures are printed and
                    // swallowed, so the user sees nothing.
                    if (json.getIntValue("code") == 1000) {
                        String certJson = json.getJSONObject("data").getString("cert");
                        Cert bean = GsonUtils.fromJson(certJson, Cert.class);
                        ShareUtils.setValue(ChooseConnectorActivity.this, "state",
                                bean.getState());
                        // certResult is called only after the new state has been stored, so its
                        // ShareUtils.getCertValue() read follows this response.
                        certResult();

                    } else {
                        String message = json.getString("message");
                        DialogUtils.showCustomDialog(ChooseConnectorActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Three-way branch on the certification value: 1 opens ApplyConnectActivity for the contact at
     * Index, -1 shows a dialog whose positive button opens CertificateActivity, and any other
     * value shows a wait-for-review message.
     */
    private void certResult() {
        int state = ShareUtils.getCertValue();
        if (state == 1) {
            Intent intent = new Intent(ChooseConnectorActivity.this, ApplyConnectActivity.class);
            intent.putExtra("article_id", ArticleId);
            intent.putExtra("contact_uid", mBeans.get(Index).getProfile().getUid());
            startActivity(intent);
        } else if (state == -1) {
            CustomDialog.Builder dialog = new CustomDialog.Builder(this);
            dialog.setTitle("完善创投认证");
            dialog.setMessage("您还没有完成信息认证，还不能和他联系！");
            dialog.setPositiveButton("前往完善",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ChooseConnectorActivity.this,
                                    CertificateActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            dialog.setNegativeButton(getResources()
                            .getString(R.string.cancel),
                    (DialogInterface.OnClickListener) null);
            dialog.create().show();
        } else {
            DialogUtils.showCustomDialog(ChooseConnectorActivity.this, "请耐心等待创投认证审核");
        }
    }
}
