/*
 * Loads one contact request by its id from the server and shows the requesting user's profile, the
 * linked article and the request's status. The receiving side can agree to or refuse the request,
 * after which the record is loaded again. initView binds every view field, and initData and
 * initListener then use those fields, so initView has to run before them. The intent extra "from"
 * chooses between the applicant's wording (1) and the receiver's wording, which decides which
 * panels are shown for each state.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.City;
import cn.jalrilix.android.bean.ContactsBean;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CircleImageView;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ContactorDetailActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView mImvConnectorIcon,mImvAuthorIcon,mImvArticleIcon;
    private ImageView imvIdentify;
    private TextView tvName,tvAddress,tvCompany,tvJob,tvCharge,tvPhone,tvWeichat,tvEmail,tvStatus;
    private TextView edtContent,mTvAuthorName,mTvTime,mTvArticleTitle;
    private Button btnRefuse,btnAgree;
    private LinearLayout lyReason,lyButton,lyContacts;
    private ImageView imvCallPhone;
    /**
     * Side of the request: 1 is the applicant, which is also the default when the extra is
     * missing, and 2 is the receiver; the state branches test 1 or 2 in different places.
     */
    private int From=1;
    /**
     * Contact record id, defaulting to 0; it goes into both the GET and the PUT query strings.
     */
    private int ID=0;
    private LinearLayout mLyArticle;
    /**
     * Article linked to the request; it is used when opening the article card and is also sent
     * with the agree or refuse call.
     */
    private int Article_id=0;
    @Override
    public void initView() {
        setView(R.layout.activity_connector_detail);
        registerOnBack();
        hideHeaderLine();
        mImvConnectorIcon=(CircleImageView)findViewById(R.id.imv_connector_icon);
        imvIdentify=(ImageView)findViewById(R.id.imv_identify);
        tvName=(TextView)findViewById(R.id.tv_name);
        tvAddress=(TextView)findViewById(R.id.tv_address);
        tvCompany=(TextView)findViewById(R.id.tv_company);
        tvJob=(TextView)findViewById(R.id.tv_job);
        tvCharge=(TextView)findViewById(R.id.tv_charge);
        lyReason=(LinearLayout)findViewById(R.id.ly_reason);
        edtContent=(TextView)findViewById(R.id.edt_content);
        lyButton=(LinearLayout)findViewById(R.id.ly_button);
        btnRefuse=(Button)findViewById(R.id.btn_refuse);
        btnAgree=(Button)findViewById(R.id.btn_agree);
        tvStatus=(TextView)findViewById(R.id.tv_status);
        mLyArticle=(LinearLayout)findViewById(R.id.ly_article);
        mImvAuthorIcon=(CircleImageView)findViewById(R.id.imv_author_icon);
        mTvAuthorName=(TextView)findViewById(R.id.tv_author_name);
        mTvTime=(TextView)findViewById(R.id.tv_time);
        mImvArticleIcon=(CircleImageView)findViewById(R.id.imv_article_icon);
        mTvArticleTitle=(TextView)findViewById(R.id.tv_article_title);
        lyContacts=(LinearLayout)findViewById(R.id.ly_contacts);
        tvPhone=(TextView)findViewById(R.id.tv_phone);
        tvWeichat=(TextView)findViewById(R.id.tv_weichat);
        tvEmail=(TextView)findViewById(R.id.tv_email);
        imvCallPhone=(ImageView)findViewById(R.id.imv_call_phone);
    }

    @Override
    public void initData() {
        From=getIntent().getIntExtra("from",1);
        ID=getIntent().getIntExtra("user_contact_id",0);
        Article_id=getIntent().getIntExtra("article_id",0);
        // The request is asynchronous, so the views keep their layout defaults until onSuccess
        // calls the bean overload of initData.
        queryData();
    }

    @Override
    public void initListener() {
        btnRefuse.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        mLyArticle.setOnClickListener(this);
        imvCallPhone.setOnClickListener(this);
        tvWeichat.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_refuse:
                // Refuse sends state -1 and agree sends state 1; these are the same values the
                // status branches in initData test for.
                commit(-1);
                break;
            case R.id.btn_agree:
                commit(1);
                break;
            case R.id.ly_article:
                Intent intent=new Intent(this,ArticleInfoActivity.class);
                intent.putExtra("ID",Article_id);
                startActivity(intent);
                break;
            case R.id.tv_weichat:
                // Copies the trimmed WeChat text to the clipboard and confirms with a toast; the
                // email case below works the same way.
                CommenUtils.clipboard(this,tvWeichat.getText().toString().trim());
                ToastUtils.showOK(this,"微信号复制成功");
                break;
            case R.id.tv_email:
                CommenUtils.clipboard(this,tvEmail.getText().toString().trim());
                ToastUtils.showOK(this,"邮箱复制成功");
                break;
            case R.id.imv_call_phone:
                String phone=tvPhone.getText().toString().trim();
                // An empty phone field skips dialing. ACTION_DIAL only opens the dialer with the
                // number filled in, so no call is placed without the user.
                if(!phone.equals("")){
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Fills every view from a parsed contact record and then sets which panels are visible from
     * the record's state together with From; it runs again after each successful commit.
     */
    private void initData(ContactsBean bean){
        // Only cert_type 1 shows the initiator badge; a missing cert or any other type shows the
        // investor badge.
        if(bean.getUser().getProfile().getCert()!=null&&bean.getUser().getProfile().getCert().getCert_type()==1){
            imvIdentify.setBackgroundResource(R.drawable.initiator_icon);
        }else {
            imvIdentify.setBackgroundResource(R.drawable.investor_icon);
        }
        ImageLoaderUtils.displayHeadIcon(bean.getUser().getProfile().getAvatar(),mImvConnectorIcon);
        tvName.setText(bean.getUser().getProfile().getName());
        edtContent.setText(bean.getReason());
        if(bean.getUser().getProfile().getCert()!=null){
            tvCompany.setText(bean.getUser().getProfile().getCert().getCom());
            tvJob.setText(bean.getUser().getProfile().getCert().getJob());
            tvCharge.setText(bean.getUser().getProfile().getCert().getCharge());
        }
        // City names are joined with a trailing space, so two cities A and B give "A B ". A null
        // list hides the address view and leaves its text empty.
        String cityName="";
        if(bean.getUser().getProfile().getCity()!=null){
            for(City city:bean.getUser().getProfile().getCity()){
                cityName+=city.getName()+" ";
            }
        }else
            tvAddress.setVisibility(View.GONE);
        tvAddress.setText(cityName);
        //文章作者信息
        ImageLoaderUtils.displayHeadIcon(bean.getArticle().getAuthor().getProfile().getAvatar(),mImvAuthorIcon);
        mTvAuthorName.setText(bean.getArticle().getAuthor().getProfile().getName());
        mTvTime.setText(bean.getArticle().getArticle_info().getCreate_at());
        ImageLoaderUtils.displayArticleIcon(bean.getArticle().getArticle_info().getCover_img(),mImvArticleIcon);
        mTvArticleTitle.setText(bean.getArticle().getArticle_info().getTitle());

        mImvAuthorIcon=(CircleImageView)findViewById(R.id.imv_author_icon);
        mTvAuthorName=(TextView)findViewById(R.id.tv_author_name);
        mTvTime=(TextView)findViewById(R.id.tv_time);
        // Every optional panel is hidden first so that a reload after commit starts clean; each
        // branch below then shows only what its case needs.
        lyReason.setVisibility(View.GONE);
        lyButton.setVisibility(View.GONE);
        lyContacts.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        mLyArticle.setVisibility(View.VISIBLE);
        // Only an agreed request fills in and shows the phone, WeChat and email panel.
        if(bean.getState()==1){//同意了（联系方式可见）
            tvStatus.setVisibility(View.VISIBLE);
            lyContacts.setVisibility(View.VISIBLE);
            tvPhone.setText(bean.getUser().getProfile().getPhone());
            tvWeichat.setText(bean.getUser().getProfile().getWechat());
            tvEmail.setText(bean.getUser().getProfile().getEmail());
            // The applicant sees the other side's agreement without the reason panel, while the
            // receiver sees "agreed" together with the reason they were given.
            if(From==1){
                tvStatus.setText("对方同意了您的请求");
                tvStatus.setTextColor(getResources().getColor(R.color.font_green));
                lyReason.setVisibility(View.GONE);
            }else {
                tvStatus.setText("已同意");
                tvStatus.setTextColor(getResources().getColor(R.color.font_green));
                lyReason.setVisibility(View.VISIBLE);
            }
        }else if(bean.getState()==-1){//拒绝
            tvStatus.setVisibility(View.VISIBLE);
            if(From==2){//接收
                tvStatus.setText("已拒绝");
                lyReason.setVisibility(View.VISIBLE);
                tvStatus.setTextColor(getResources().getColor(R.color.font_gray_97));
            }else {
                tvStatus.setText("对方拒绝了您的请求");
                tvStatus.setTextColor(getResources().getColor(R.color.font_gray_97));
                lyReason.setVisibility(View.VISIBLE);
                // A refused applicant also loses the article card; the receiver keeps it.
                mLyArticle.setVisibility(View.GONE);
            }
        }else if(bean.getState()!=-1){//未处理
            // This receiver branch is the only path that shows the agree and refuse buttons; the
            // applicant just sees a waiting message.
            if(From==1){//申请
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("对方还没有处理您的申请");
                tvStatus.setTextColor(getResources().getColor(R.color.font_gray_97));
            }else {
                lyReason.setVisibility(View.VISIBLE);
                lyButton.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
            }
        }
    }

    private void queryData(){
        Map<String,String> params=new HashMap<>();
        // The record id travels as a query parameter of the GET request.
        String url=UrlUtils.CONTACT_DETAIL+"?user_contact_id="+ID;
        VolleyRequestUtil.RequestGet(this, url,
                new VolleyListenerInterface(ContactorDetailActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject= JSONObject.parseObject(result);
                            // Code 1000 means success, and the data.contact_info string is parsed
                            // into a ContactsBean. Any other code shows the server's message in a
                            // dialog and the views are left as they were.
                            if(jsonObject.getIntValue("code")==1000){
                                ContactsBean contactsBean= GsonUtils.fromJson(jsonObject.getJSONObject("data").getString("contact_info"),ContactsBean.class);
                                initData(contactsBean);
                            }else{
                                DialogUtils.showCustomDialog(ContactorDetailActivity.this,jsonObject.getString("message"));
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the receiver's decision, 1 to agree or -1 to refuse, as a PUT request and then reloads
     * the record so that the status panels change.
     */
    private void commit(final int state){
        // Both ids go in the query string, while the decision goes in the request parameters under
        // "state".
        String Url=UrlUtils.CONTACT_OP+"?user_contact_id="+ID+"&article_id="+Article_id;
        Map<String, String> params = new HashMap<>();
        params.put("state", String.valueOf(state));
        VolleyRequestUtil.RequestPut(this, Url, params,
                new VolleyListenerInterface(ContactorDetailActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);
                            if (bean.getCode() == 1000) {
                                // The toast wording follows the value that was sent: 1 confirms
                                // the agreement, and any other value is reported as a refusal.
                                if(state==1)
                                    ToastUtils.showOK(ContactorDetailActivity.this,"您同意对方联系请求成功");
                                else
                                    ToastUtils.showOK(ContactorDetailActivity.this,"拒绝成功");
                                // Reloading runs initData again with the new state, which hides
                                // the buttons because the pending branch no longer applies.
                                queryData();
                            }else
                                DialogUtils.showCustomDialog(ContactorDetailActivity.this,bean.getMessage());
                        }catch (Exception e) {
                            // A response that cannot be parsed is only printed; no toast is shown
                            // and the page is not reloaded.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
