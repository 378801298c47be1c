/*
 * Lets the user buy a membership or, if not yet certified, shows an investor-certification step
 * instead. The is_cert extra decides which of the two fragments initView adds to fl_fragment. The
 * purchase fragment calls onBuyFragment, which shows the value it passes in tv_monkey.
 * onActivityResult takes two kinds of result. Identity-picker results go to the certification
 * fragment, and Pingpp payment results become a message dialog through showTishiDialog. Both
 * fragments are created in initView, so onActivityResult depends on initView having run first.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.new_activity.DetailsListActivity;
import cn.jalrilix.android.fragment.Buy_Vip_Fragment;
import cn.jalrilix.android.fragment.Certified_Investor_Fragment;
import cn.jalrilix.android.fragment.MyDialogFragment;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.ActivityUtil;
import cn.jalrilix.android.util.UrlUtils;

import com.pingplusplus.android.Pingpp;

/**
 * Implements both fragment listener interfaces so that whichever fragment is attached can call
 * back into this activity.
 */
public class BuyMemberActivity extends BaseActivity implements Buy_Vip_Fragment.OnBuyFragmentListener, Certified_Investor_Fragment.OnCertifiedFragmentListener{

    private FrameLayout fl_fragment;
    private Buy_Vip_Fragment buy_vip_fragment;
    private Certified_Investor_Fragment certified_investor_fragment;

    private ScrollView scroll_view;
    private TextView tv_monkey;
    private TextView tc_detail;//充值记录

    private LinearLayout li_no_cert;//Certified_Investor_Fragment
    private RelativeLayout rel_guy;

    private RelativeLayout rel_all;
    private ImageView im_back_me;
    private ImageView img_doubt;

    private String my_is_pay = "";
    private String str_is_investor = "";
    private String identity = "";
    /**
     * Request code that onActivityResult treats as a result carrying "name" and "identity" extras.
     */
    private final static int CODE_INDENTY = 258;

    //滚动到顶部
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scroll_view.scrollTo(0, 0);
        }
    };


    @Override
    public void initView() {
        setView(R.layout.activity_buy_member);
        hideHeaderBar();
        initSystemBarTint(Color.parseColor("#fcdb00"));
        fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
        tv_monkey = (TextView) findViewById(R.id.tv_monkey);
        tc_detail = (TextView) findViewById(R.id.tc_detail);
        li_no_cert = (LinearLayout) findViewById(R.id.li_no_cert);
        rel_guy = (RelativeLayout) findViewById(R.id.rel_guy);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        rel_all = (RelativeLayout) findViewById(R.id.rel_all);
        im_back_me = (ImageView) findViewById(R.id.im_back_me);
        img_doubt = (ImageView) findViewById(R.id.img_doubt);


        getResources().getDrawable(R.drawable.radio_unpress);


        buy_vip_fragment = new Buy_Vip_Fragment();
        certified_investor_fragment = new Certified_Investor_Fragment();


        // Only the exact string "true" in the is_cert extra selects the purchase branch. Any other
        // value shows the certification fragment and its surrounding views instead.
        if(getIntent().getStringExtra("is_cert").equals("true")){
            li_no_cert.setVisibility(View.GONE);
            rel_guy.setVisibility(View.VISIBLE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_fragment,buy_vip_fragment);
            ft.commit();
        }else{
            // The recharge-record link is hidden here, so DetailsListActivity can only be opened
            // from the purchase branch.
            tc_detail.setVisibility(View.GONE);
            li_no_cert.setVisibility(View.VISIBLE);
            rel_guy.setVisibility(View.GONE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_fragment,certified_investor_fragment);
            ft.commit();
        }
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initListener() {

        img_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyMemberActivity.this, WebActivity.class);
                // Opens the in-app web page at UrlUtils.QB_RULE, passing it under the "myurl" key
                // that WebActivity reads.
                intent.putExtra("myurl", UrlUtils.QB_RULE);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        tc_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyMemberActivity.this, DetailsListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        setupUI(rel_all);
        im_back_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.activityFinish(BuyMemberActivity.this);
            }
        });

    }

    /**
     * Callback from Buy_Vip_Fragment: whatever text the fragment sends replaces tv_monkey's
     * content unchanged.
     */
    @Override
    public void onBuyFragment(String sendValue) {
        tv_monkey.setText(sendValue);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For identity results, a null Intent is ignored. The fragment is updated only when both
        // extras are present, for example when name and identity are both non-null.
        if(requestCode == CODE_INDENTY){
            if(data==null){
                return;
            }
            String name = data.getStringExtra("name");
            // The identity field is overwritten even when the extra is missing, so it can become
            // null.
            identity = data.getStringExtra("identity");
            if(name!=null&&identity!=null){
                certified_investor_fragment.doView(name, identity);
            }
        }
        // This is a separate check, not an else-branch, so the two request codes are handled
        // independently of each other.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            //支付页面返回处理
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg");
            // Maps pay_result to one of three messages: "cancel" and "success" each get their own
            // text, and every other value, including error results, shows the failure text.
            if (result.equals("cancel")) {
                showTishiDialog("您已经取消支付");
            } else if (result.equals("success")) {
                showTishiDialog("充值成功");
            }
            else {
                showTishiDialog("支付失败");
            }
        }
    }

    /**
     * Builds a fresh MyDialogFragment for each message and shows it under a fixed tag in a new
     * transaction.
     */
    private void showTishiDialog(String mess){
        FragmentManager fm = getSupportFragmentManager();
        MyDialogFragment fragment = MyDialogFragment.newInstance(mess);
        FragmentTransaction ft = fm.beginTransaction();
        fragment.show(ft, "MyshiDialogFragment");
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same ActivityUtil.activityFinish path as the header
        // back icon.
        ActivityUtil.activityFinish(this);
    }

    @Override
    public void onCertifiedFragment(String account) {

    }

    public void setCertified_text(String text){


    }

}
