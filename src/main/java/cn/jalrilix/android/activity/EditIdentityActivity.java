/*
 * Lets the user pick an identity from a list fetched from the URL in the "url" extra, then either
 * returns the choice to the caller or saves it to the server first. onResume calls getIndentity,
 * which parses the "identity" array under "data" and binds it to a Seclect_Adapter with this
 * activity as its click callback. onItemClick passes the item's key and value to commit. commit
 * compares url with UrlUtils.USER_CERT_IDENTITY to decide between returning at once and posting to
 * UrlUtils.EDIT_USER.
 */
package cn.jalrilix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.adapter.entrepreneur_adapter.Seclect_Adapter;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Indentity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditIdentityActivity extends Activity implements Seclect_Adapter.ItemClickCallBack{
    /**
     * Endpoint from the "url" extra. It loads the list and, in commit, decides between returning
     * and saving; commit calls url.equals, so the extra must be present.
     */
    private String url;
    private TextView tv_cancel;                   //   取消按钮
    RecyclerView my_recycle;
    Seclect_Adapter seclect_adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        url = getIntent().getStringExtra("url");
        my_recycle = findViewById(R.id.my_recycle);
        tv_cancel=findViewById(R.id.tv_cancel);
        // Items are stacked in a single vertical column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        my_recycle.setLayoutManager(linearLayoutManager);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Two result shapes. On the certification URL, the result Intent carries "name" and "identity"
     * (the key) with no network call. Otherwise only "name" is returned, and only after the server
     * answers with code 1000; other codes show the server message and keep the screen open.
     */
    private void commit( String key,final String name) {
        if (url.equals(UrlUtils.USER_CERT_IDENTITY)){
            Intent intent=new Intent();
            intent.putExtra("name",name);
            intent.putExtra("identity",key);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else {
            Map<String, String> params = new HashMap<>();
            // Only the key goes to the server; the display name is kept for the result Intent.
            params.put("identity", key);
            VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {
                    BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                    if (baseBean.getCode() == 1000) {
                        ToastUtils.showOK(EditIdentityActivity.this, "修改身份成功");
                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        DialogUtils.showCustomDialog(EditIdentityActivity.this, baseBean.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Loading in onResume rebuilds the adapter and list every time the screen comes back to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getIndentity();
    }

    private void getIndentity() {
        Map<String, String> params = new HashMap<>();
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                // Codes other than 1000 leave the list as it was, which is empty on the first
                // load.
                if (baseBean.getCode() == 1000) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    String job = jsonObject1.getString("identity");
                    // The "identity" field is read as a raw JSON string and then converted into a
                    // list of Indentity items.
                    ArrayList<Indentity> job_list = (ArrayList<Indentity>) GsonUtils.fromJsonList(job, Indentity.class);
                    seclect_adapter = new Seclect_Adapter(EditIdentityActivity.this, job_list);
                    seclect_adapter.setClickCallBack(EditIdentityActivity.this);
                    my_recycle.setAdapter(seclect_adapter);

                }
            }
        });
    }

    @Override
    public void onItemClick(Indentity job) {
        // getKey supplies the value sent or returned as "identity", and getVal the name returned
        // as "name".
        commit( job.getKey(), job.getVal());
    }

}
