/*
 * Shows one claim record identified by the "claim_id" extra. getClaim fetches the first page of up
 * to 100 of the user's claim records, scans them for a matching claim_id and hands the first
 * match, converted to ClaimDetail, to showClaim; with no match the status line reads "未找到认领记录".
 * showClaim fills the logo, name, a status text chosen from claim_status, the submitted contact
 * fields and, when present, the business card image.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.ClaimDetail;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 认领详情：在我的认领记录里找到 claim_id 对应的一条，显示项目、审核状态和提交的认领信息
 */
public class ClaimDetailActivity extends BaseActivity {

    private ImageView img_logo, img_card;
    private TextView text_name, text_status, text_reason, text_real_name, text_job, text_phone, text_wechat, text_email;
    private String claim_id;

    @Override
    public void initView() {
        setView(R.layout.activity_claim_detail);
        setHeaderTitle("认领详情");
        img_logo = (ImageView) findViewById(R.id.img_logo);
        img_card = (ImageView) findViewById(R.id.img_card);
        text_name = (TextView) findViewById(R.id.text_name);
        text_status = (TextView) findViewById(R.id.text_status);
        text_reason = (TextView) findViewById(R.id.text_reason);
        text_real_name = (TextView) findViewById(R.id.text_real_name);
        text_job = (TextView) findViewById(R.id.text_job);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_wechat = (TextView) findViewById(R.id.text_wechat);
        text_email = (TextView) findViewById(R.id.text_email);
    }

    @Override
    public void initData() {
        claim_id = getIntent().getStringExtra("claim_id");
        getClaim();
    }

    @Override
    public void initListener() {
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }, R.drawable.fanhui_1);
    }

    private void getClaim() {
        // Only page 1 with page_size 100 is requested, so a claim beyond the first 100 returned
        // records is reported as not found.
        String url = UrlUtils.Claim_Project() + "?page_size=100&page=1";
        VolleyRequestUtil.RequestGet(this, url, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                // Any code other than 1000 leaves the screen unchanged and shows no message.
                if (object.getIntValue("code") != 1000) {
                    return;
                }
                JSONArray list = object.getJSONObject("data").getJSONArray("data");
                // The null check on list covers a response whose inner data array is missing; the
                // loop is then skipped and the not-found text is shown.
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    // Comparison is by string; a record without claim_id is skipped, and when the
                    // claim_id extra is null no record matches.
                    if (item.getString("claim_id") != null && item.getString("claim_id").equals(claim_id)) {
                        // The fastjson item is serialized back to a string and parsed again with
                        // GsonUtils into ClaimDetail.
                        showClaim(GsonUtils.fromJson(item.toJSONString(), ClaimDetail.class));
                        return;
                    }
                }
                text_status.setText("未找到认领记录");
            }
        });
    }

    private void showClaim(ClaimDetail detail) {
        ImageLoaderUtils.displayProjectIcon(detail.getLogo(), img_logo);
        text_name.setText(detail.getName());
        // 认领状态 -1：认领失败 0：正在审核 1：认领成功
        if ("-1".equals(detail.getClaim_status())) {
            text_status.setText("认领失败");
            text_reason.setVisibility(View.VISIBLE);
            text_reason.setText(detail.getDenial_reason());
        } else if ("1".equals(detail.getClaim_status())) {
            text_status.setText("认领成功");
        } else {
            text_status.setText("正在审核");
        }
        setTextWithNoNUll(text_real_name, detail.getReal_name());
        setTextWithNoNUll(text_job, detail.getJob());
        setTextWithNoNUll(text_phone, detail.getPhone());
        setTextWithNoNUll(text_wechat, detail.getWechat());
        setTextWithNoNUll(text_email, detail.getEmail());
        // The card image is loaded only for a non-null, non-empty value; otherwise the view keeps
        // whatever the layout gives it.
        if (detail.getCard() != null && !detail.getCard().equals("")) {
            ImageLoaderUtils.displayImage(detail.getCard(), img_card);
        }
    }
}
