/*
 * Shows the full detail page of one investment project and the contact, business-plan and follow
 * actions around it. Each onResume sends two GET requests: one for the project detail and one for
 * competing projects. A successful detail reply goes through doResult into setBaseData.
 * setBaseData fills every section, hides the ones with no data, and stores the permission strings
 * (is_bp_button, is_contact_button, bf_show) that later click handlers and the share button read.
 * The BP and contact actions first POST a pre-check whose numeric "type" picks the next step:
 * fetch directly, ask for authentication, offer a top-up, or confirm a charge. Only after that
 * step do getBP or getUser run. getUser fills the name/phone/wechat/avatar/position fields, and
 * showAuthorDialog reads them afterwards, so they must be set before the dialog is built.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.ShareActivity;
import cn.jalrilix.android.activity.new_activity.PDFActivity;
import cn.jalrilix.android.activity.new_activity.RelativeNewsActivity;
import cn.jalrilix.android.adapter.entrepreneur_adapter.AdviserAdapter;
import cn.jalrilix.android.adapter.entrepreneur_adapter.Data_Adapter;
import cn.jalrilix.android.adapter.entrepreneur_adapter.Data_CW_Adapter;
import cn.jalrilix.android.adapter.entrepreneur_adapter.FinancingHistory_Adapter2;
import cn.jalrilix.android.adapter.entrepreneur_adapter.Team_Adapter2;
import cn.jalrilix.android.adapter.new_adapter.NewsAdapter;
import cn.jalrilix.android.adapter.new_adapter.XGXiangMuAdapter;
import cn.jalrilix.android.bean.AdviserBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Business_data;
import cn.jalrilix.android.bean.CompareProject;
import cn.jalrilix.android.bean.Financial_data;
import cn.jalrilix.android.bean.Industry;
import cn.jalrilix.android.bean.People;
import cn.jalrilix.android.bean.ProjectContent;
import cn.jalrilix.android.bean.ProjectFollow;
import cn.jalrilix.android.bean.Round;
import cn.jalrilix.android.fragment.MyDialogFragment;
import cn.jalrilix.android.fragment.TiShiDialogArtFragment;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.ActivityUtil;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.PermissionUtils;
import cn.jalrilix.android.util.ScreenUtil;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.view.MScrollView;
import cn.jalrilix.android.widget.CircleImageView;
import cn.jalrilix.android.widget.CustomDialog;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Activity for a single project, identified by pj_id from the launching intent. It registers
 * itself in initData as the scroll-direction listener of MScrollView. It also serves as the click
 * callback for the competing-project list and the financing-adviser list. Competing-project clicks
 * open another instance of this same activity; adviser clicks go into the contact flow.
 */
public class ProjectDetailActivity extends BaseActivity implements MScrollView.OnDirectionListener, XGXiangMuAdapter.ItemClickCallBack, AdviserAdapter.ItemClickCallBack {
    private TextView _textproduct_desc;
    private TextView _textproduct_desc_title;
    /**
     * Per-section "report" links. Each one is wired in initListener to goReport with the matching
     * section constant below, so the feedback screen knows which part of the page is being
     * reported.
     */
    private TextView lianjie_report, team_gc_report, caiwu_report, company_report, weilai_report, guwen_report, team_report, history_report, yewu_report, hangye_report, bp_report, project_report;
    private RecyclerView recycle_team, recycle_finacinghistory, recycle_xgjp;
    /**
     * project_rounds, project_people and project_adviser are created once in initView. doResult
     * clears and refills them on every reply. compareProjects is replaced wholesale by each
     * competing-project reply.
     */
    private List<Round> project_rounds;
    private List<People> project_people;
    private List<CompareProject> compareProjects;
    private List<AdviserBean> project_adviser;
    private RecyclerView recycle_news, recycle_adviser;
    private FinancingHistory_Adapter2 financingHistory_adapter;
    private XGXiangMuAdapter xiangMuAdapter;
    private Team_Adapter2 team_adapter;
    private AdviserAdapter adviserAdapter;
    private NewsAdapter simpleArticlesAdapter;
    private ImageView project_icon;
    private TextView pj_name, pj_des, pj_addr, text_yiweituo, text_tel_title, text_email_title, look_gs,
            pj_industry, text_is_round, text_team_core_num, text_team_form, text_team_advantage, text_team_how_to_know,
            text_team_whether_work, text_market_demand, text_user_portrait, text_client_portrait, text_supplier_type,
            text_income_source, text_main_market, text_guest_way, text_description, text_market_demand_title,
            text_user_portrait_title, text_client_portrait_title, text_supplier_type_title, text_income_source_title,
            text_main_market_title, text_guest_way_title, text_description_title, text_company,
            text_tel, text_email, text_addr, text_company_title, text_addr_title, text_duibiao, text_duibiao_title,
            text_competitors_title, text_competitors, text_our_advantage_title, text_our_advantage,
            text_our_disadvantage_title, text_our_disadvantage, text_team_core_num_title, text_team_form_title,
            text_team_advantage_title, text_team_how_to_know_title, text_team_whether_work_title,
            text_product_feature_title, text_product_feature, text_project_financing_amount, text_project_transfer_ratio,
            text_project_round_financing;
    private TextView text_app_down, text_webside, text_gzh, fujia1, fujia2;
    private RelativeLayout rel_all, rel_pencil;
    private RelativeLayout rel_company, rel_base1, rel_round2, rel_team3, rel_rel4;
    private LinearLayout li_hangyeshuju, li_jingpin, li_adviser;
    private LinearLayout li_team, li_demand, li_xg_news, li_xg_jingpin, li_bp, li_more, li_lianjie, li_history, li_weilaigoal, li_company, li_xiangmu;
    private View view_team, view_bp, view_hangyeshuju, view_jingpin, view_demand, view_history, view_news, view_weilaigoal, view_lianjie, view_company, view_adviser;

    private TextView text_team3, text_round2, text_base1, text_rel4;
    private LinearLayout rel_bottom;

    private View view_rel4, view_team3, view_round2, view_base1;
    private TextView text_follow, text_contont, text_wt_contont, text_bp1, text_bp2;
    private TextView text_know;
    private TextView text_weilaigoal;
    private TextView text_rl;

    private LinearLayout li_all;
    LinearLayout li_yewu, li_caiwu, li_yewu_caiwu;
    private static final int RESULT_XIANGMU = 0x1234;
    private static final int RESULT_WENZHANG = 0x1111;
    private Button btn_buy;
    private LinearLayout li_rz_list, tab_top;
    private LinearLayout li_team_from;
    private View view_team_from;
    private TextView text_top;
    /**
     * title, des and logo_url_small come from the detail reply and are forwarded to ShareActivity.
     * open_id is the project id as returned by the server and is used by reports, related news and
     * chat sessions. myurl is the optional "url" intent extra.
     */
    private String myurl, title, logo, logo_url_small, des, open_id;
    /**
     * pj_publishTime and projectName are captured in setBaseData while the analytics event is
     * built, and are later forwarded to the share screen.
     */
    private String pj_publishTime;// 项目发布时间
    private String projectName;// 项目名称

    private int length_base = 0, length_round = 0, length_round_his = 0, length_team = 0, length_rel = 0, length_rel_list = 0;
    int m_height;

    private TextView text_hangyeshuju;
    /**
     * initView overwrites both initial values. It turns an empty "way" extra into "其他" but leaves
     * a missing extra as null, so the analytics event only gets "其他" when the caller passed an
     * empty string.
     */
    private String my = "", way = "其他";// way:项目入口渠道
    /**
     * phone, wechat, name, avatar and position are written by getUser from the contact reply and
     * read by showAuthorDialog. pj_id starts as "" and initView replaces it with the intent's
     * project id.
     */
    private String phone = "", wechat = "", name = "", avatar = "", position = "", pj_id = "";
    private List<Business_data> business_data;
    private List<Financial_data> financial_data;
    private Data_Adapter adapter;
    private Data_CW_Adapter adapter1;

    /**
     * Flags copied from ProjectContent in setBaseData on every detail reply.
     * is_belong_to_current_user equal to 1 means the signed-in user has claimed this project, and
     * several branches give that user full access.
     */
    private int is_collect = 0, is_pay = 0, is_belong_to_current_user = 0, is_business_data = 0, is_financial_data = 0;
    private Boolean is_enterprise_vip = false;
    /**
     * Section markers that setBaseData and the competing-project handler set to 1 when the
     * matching section has content. Nothing in this class sets them back to 0 except is_rel.
     */
    private int is_round_his = 0, is_round = 0, is_rel_list = 0, is_team = 0, is_rel = 0;

    RecyclerView recycle_yewushuju, recycle_caiwushuju;
    View view_yewu, view_caiwu, view_yewucaiwu;
    private int is_cert = 0;
    /**
     * Drawable behind the pencil loading overlay. It is started in setXml2FrameAnim1 and set to
     * null once stopped, which makes the fade-out in doResult and the stop in onStop happen at
     * most once.
     */
    private AnimationDrawable animationDrawable;
    private ImageView img_pencil;
    private String is_qr;
    /**
     * Server-sent permission strings. They stay null until the first detail reply has been
     * processed; the share button checks for null before parsing them as integers.
     */
    private String bf_show, is_bp_button, is_contact_button;
    private int is_committal = 0;
    private Button btn_rl, btn_feedback;
    private MScrollView mScrollView;
    /**
     * Request code used when the paywall button opens the membership screen. onActivityResult
     * matches it to show the purchase outcome.
     */
    private final int BUYVIP_REQUEST_CODE = 810;

    /**
     * Section categories sent as the "category" extra by goReport. BP (6) opens FeedBackActivity;
     * every other value opens FeedBackTextActivity.
     */
    private static final int BASE = 1, TEAM = 2, YEWU = 3, HANGYE = 4, HISTORY = 5, BP = 6, GUWEN = 7, GONGSHANG = 8, CAIWU = 9, TEAM_GC = 10, XIANGGUAN = 11, WEILAI = 12;

    @Override
    public void initView() {
        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setView(R.layout.activity_project_detail);
        // Intent extras: "pos" is the project id, "url" is an optional project link whose last
        // path segment overrides that id, "is_qr" enables the claim button, and "way" is the entry
        // channel reported to analytics.
        pj_id = getIntent().getStringExtra("pos");
        myurl = getIntent().getStringExtra("url");
        is_qr = getIntent().getStringExtra("is_qr");
        way = getIntent().getStringExtra("way");
        if (way != null && way.equals("")) way = "其他";

        my = getIntent().getStringExtra("my");
        btn_rl = (Button) findViewById(R.id.btn_rl);
        btn_feedback = (Button) findViewById(R.id.btn_feedback);
        rel_bottom = (LinearLayout) findViewById(R.id.rel_bottom);

        text_rl = (TextView) findViewById(R.id.text_rl);
        text_top = (TextView) findViewById(R.id.text_top);
        rel_all = (RelativeLayout) findViewById(R.id.rel_all);
        img_pencil = (ImageView) findViewById(R.id.img_pencil);
        rel_pencil = (RelativeLayout) findViewById(R.id.rel_pencil);
        // Starts the pencil frame animation that covers the page until the first detail reply
        // arrives. It needs img_pencil to have been looked up on the line above.
        setXml2FrameAnim1();

        // A missing "pos" extra becomes "" so the request URLs end in "id=" rather than "id=null".
        if (pj_id == null) pj_id = "";
        li_xg_news = (LinearLayout) findViewById(R.id.li_xg_news);
        view_news = findViewById(R.id.view_news);
        // When a URL is given, the text after its last '/' becomes the project id. For example
        // "x/detail/42" yields "42". A URL with no '/' gives lastIndexOf -1, so the whole string
        // is used.
        if (myurl != null && !myurl.equals("")) {
            pj_id = myurl.substring(myurl.lastIndexOf("/") + 1,
                    myurl.length());
        }
        // These lists must exist before doResult runs, because it calls clear() on them before
        // refilling.
        project_people = new ArrayList<People>();
        project_adviser = new ArrayList<AdviserBean>();
        project_rounds = new ArrayList<Round>();

        li_xiangmu = (LinearLayout) findViewById(R.id.li_xiangmu);
        li_bp = (LinearLayout) findViewById(R.id.li_bp);
        li_more = (LinearLayout) findViewById(R.id.li_more);
        view_base1 = (View) findViewById(R.id.view_base1);
        view_round2 = (View) findViewById(R.id.view_round2);
        view_team3 = (View) findViewById(R.id.view_team3);
        view_rel4 = (View) findViewById(R.id.view_rel4);
        rel_base1 = (RelativeLayout) findViewById(R.id.rel_base1);
        rel_round2 = (RelativeLayout) findViewById(R.id.rel_round2);
        rel_team3 = (RelativeLayout) findViewById(R.id.rel_team3);
        rel_rel4 = (RelativeLayout) findViewById(R.id.rel_rel4);

        text_base1 = (TextView) findViewById(R.id.text_base1);
        text_round2 = (TextView) findViewById(R.id.text_round2);
        text_team3 = (TextView) findViewById(R.id.text_team3);
        text_rel4 = (TextView) findViewById(R.id.text_rel4);

        li_lianjie = (LinearLayout) findViewById(R.id.li_lianjie);
        view_lianjie = findViewById(R.id.view_lianjie);
        text_app_down = (TextView) findViewById(R.id.text_app_down);
        text_webside = (TextView) findViewById(R.id.text_webside);
        text_gzh = (TextView) findViewById(R.id.text_gzh);
        fujia1 = (TextView) findViewById(R.id.fujia1);
        fujia2 = (TextView) findViewById(R.id.fujia2);

        look_gs = (TextView) findViewById(R.id.look_gs);
        li_bc = (LinearLayout) findViewById(R.id.li_bc);
        text_follow = (TextView) findViewById(R.id.text_follow);
        text_bp1 = (TextView) findViewById(R.id.text_bp1);
        text_bp2 = (TextView) findViewById(R.id.text_bp2);
        text_contont = (TextView) findViewById(R.id.text_contont);
        text_wt_contont = (TextView) findViewById(R.id.text_wt_contont);
        text_yiweituo = (TextView) findViewById(R.id.text_yiweituo);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        text_know = (TextView) findViewById(R.id.text_know);
        // Sets the underline flag on the TextView's own Paint so the "learn more" text looks like
        // a link.
        text_know.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);      //下划线
        // Opens the VIP introduction page in the in-app WebActivity.
        text_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectDetailActivity.this, WebActivity.class);
                intent.putExtra("myurl", UrlUtils.VIPINTRO);
                startActivity(intent);
            }
        });

        li_company = (LinearLayout) findViewById(R.id.li_company);
        view_company = findViewById(R.id.view_company);

        li_adviser = (LinearLayout) findViewById(R.id.li_adviser);
        view_adviser = findViewById(R.id.view_adviser);
        recycle_adviser = (RecyclerView) findViewById(R.id.recycle_adviser);

        li_team_from = (LinearLayout) findViewById(R.id.li_team_from);
        view_team_from = findViewById(R.id.view_team_from);
        text_team_core_num_title = (TextView) findViewById(R.id.text_team_core_num_title);

        project_report = (TextView) findViewById(R.id.project_report);
        bp_report = (TextView) findViewById(R.id.bp_report);
        hangye_report = (TextView) findViewById(R.id.hangye_report);
        yewu_report = (TextView) findViewById(R.id.yewu_report);
        history_report = (TextView) findViewById(R.id.history_report);
        team_report = (TextView) findViewById(R.id.team_report);
        guwen_report = (TextView) findViewById(R.id.guwen_report);
        company_report = (TextView) findViewById(R.id.company_report);
        weilai_report = (TextView) findViewById(R.id.weilai_report);
        lianjie_report = (TextView) findViewById(R.id.lianjie_report);
        caiwu_report = (TextView) findViewById(R.id.caiwu_report);
        team_gc_report = (TextView) findViewById(R.id.team_gc_report);

        text_team_core_num = (TextView) findViewById(R.id.text_team_core_num);
        text_team_form_title = (TextView) findViewById(R.id.text_team_form_title);
        text_team_form = (TextView) findViewById(R.id.text_team_form);
        text_team_advantage_title = (TextView) findViewById(R.id.text_team_advantage_title);
        text_team_advantage = (TextView) findViewById(R.id.text_team_advantage);
        text_team_how_to_know_title = (TextView) findViewById(R.id.text_team_how_to_know_title);
        text_team_how_to_know = (TextView) findViewById(R.id.text_team_how_to_know);
        text_team_whether_work_title = (TextView) findViewById(R.id.text_team_whether_work_title);
        text_team_whether_work = (TextView) findViewById(R.id.text_team_whether_work);

        text_company = (TextView) findViewById(R.id.text_company);
        text_tel = (TextView) findViewById(R.id.text_tel);
        text_email = (TextView) findViewById(R.id.text_email);
        text_addr = (TextView) findViewById(R.id.text_addr);
        text_company_title = (TextView) findViewById(R.id.text_company_title);
        text_tel_title = (TextView) findViewById(R.id.text_tel_title);
        text_email_title = (TextView) findViewById(R.id.text_email_title);
        text_addr_title = (TextView) findViewById(R.id.text_addr_title);
        rel_company = (RelativeLayout) findViewById(R.id.rel_company);

        text_project_round_financing = (TextView) findViewById(R.id.text_project_round_financing);
        text_project_financing_amount = (TextView) findViewById(R.id.text_project_financing_amount);
        text_project_transfer_ratio = (TextView) findViewById(R.id.text_project_transfer_ratio);
        li_demand = (LinearLayout) findViewById(R.id.li_demand);
        view_demand = findViewById(R.id.view_demand);
        view_bp = findViewById(R.id.view_bp);

        li_team = (LinearLayout) findViewById(R.id.li_team);
        view_team = findViewById(R.id.view_team);

        li_history = (LinearLayout) findViewById(R.id.li_history);
        li_rz_list = (LinearLayout) findViewById(R.id.li_rz_list);
        view_history = findViewById(R.id.view_history);

        li_yewu_caiwu = (LinearLayout) findViewById(R.id.li_yewu_caiwu);
        li_caiwu = (LinearLayout) findViewById(R.id.li_caiwu);
        li_yewu = (LinearLayout) findViewById(R.id.li_yewu);

        li_weilaigoal = (LinearLayout) findViewById(R.id.li_weilaigoal);
        text_weilaigoal = (TextView) findViewById(R.id.text_weilaigoal);
        view_weilaigoal = findViewById(R.id.view_weilaigoal);
        li_all = (LinearLayout) findViewById(R.id.li_all);

        li_hangyeshuju = (LinearLayout) findViewById(R.id.li_hangyeshuju);
        text_hangyeshuju = (TextView) findViewById(R.id.text_hangyeshuju);
        view_hangyeshuju = findViewById(R.id.view_hangyeshuju);

        li_xg_jingpin = (LinearLayout) findViewById(R.id.li_xg_jingpin);
        li_jingpin = (LinearLayout) findViewById(R.id.li_jingpin);
        view_jingpin = findViewById(R.id.view_jingpin);
        text_duibiao = (TextView) findViewById(R.id.text_duibiao);
        text_duibiao_title = (TextView) findViewById(R.id.text_duibiao_title);
        project_icon = (ImageView) findViewById(R.id.project_icon);
        pj_name = (TextView) findViewById(R.id.pj_name);
        pj_des = (TextView) findViewById(R.id.pj_des);
        pj_addr = (TextView) findViewById(R.id.pj_addr);
        pj_industry = (TextView) findViewById(R.id.pj_industry);
        text_is_round = (TextView) findViewById(R.id.text_is_round);

        framelayout = (FrameLayout) findViewById(R.id.framelayout);

        text_our_disadvantage_title = (TextView) findViewById(R.id.text_our_disadvantage_title);
        text_our_disadvantage = (TextView) findViewById(R.id.text_our_disadvantage);

        text_our_advantage_title = (TextView) findViewById(R.id.text_our_advantage_title);
        text_our_advantage = (TextView) findViewById(R.id.text_our_advantage);

        text_competitors_title = (TextView) findViewById(R.id.text_competitors_title);
        text_competitors = (TextView) findViewById(R.id.text_competitors);

        text_market_demand_title = (TextView) findViewById(R.id.text_market_demand_title);
        text_market_demand = (TextView) findViewById(R.id.text_market_demand);
        _textproduct_desc_title = (TextView) findViewById(R.id._textproduct_desc_title);
        _textproduct_desc = (TextView) findViewById(R.id._textproduct_desc);
        text_product_feature_title = (TextView) findViewById(R.id.text_product_feature_title);
        text_product_feature = (TextView) findViewById(R.id.text_product_feature);
        text_user_portrait_title = (TextView) findViewById(R.id.text_user_portrait_title);
        text_user_portrait = (TextView) findViewById(R.id.text_user_portrait);
        text_client_portrait_title = (TextView) findViewById(R.id.text_client_portrait_title);
        text_client_portrait = (TextView) findViewById(R.id.text_client_portrait);
        text_supplier_type_title = (TextView) findViewById(R.id.text_supplier_type_title);
        text_supplier_type = (TextView) findViewById(R.id.text_supplier_type);
        text_income_source_title = (TextView) findViewById(R.id.text_income_source_title);
        text_income_source = (TextView) findViewById(R.id.text_income_source);
        text_main_market_title = (TextView) findViewById(R.id.text_main_market_title);
        text_main_market = (TextView) findViewById(R.id.text_main_market);
        text_guest_way_title = (TextView) findViewById(R.id.text_guest_way_title);
        text_guest_way = (TextView) findViewById(R.id.text_guest_way);
        text_description_title = (TextView) findViewById(R.id.text_description_title);
        text_description = (TextView) findViewById(R.id.text_description);

        recycle_finacinghistory = (RecyclerView) findViewById(R.id.recycle_finacinghistory);
        recycle_team = (RecyclerView) findViewById(R.id.recycle_team);
        recycle_xgjp = (RecyclerView) findViewById(R.id.recycle_xgjp);
        recycle_news = (RecyclerView) findViewById(R.id.recycle_xgnews);

        // Every RecyclerView gets its own vertical LinearLayoutManager with vertical scrolling
        // turned off. The lists therefore lay out at full height inside the outer MScrollView, and
        // the whole page scrolls as one. A LayoutManager can be attached to only one RecyclerView,
        // which is why there are seven instances.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager mLayoutManager5 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager mLayoutManager6 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager mLayoutManager_new = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recycle_team.setLayoutManager(mLayoutManager);
        recycle_finacinghistory.setLayoutManager(mLayoutManager2);
        recycle_adviser.setLayoutManager(mLayoutManager_new);

        recycle_finacinghistory.setLayoutManager(mLayoutManager2);

        recycle_yewushuju = (RecyclerView) findViewById(R.id.recycle_yewushuju);
        recycle_caiwushuju = (RecyclerView) findViewById(R.id.recycle_caiwushuju);
        view_yewu = findViewById(R.id.view_yewu);
        view_caiwu = findViewById(R.id.view_caiwu);
        view_yewucaiwu = findViewById(R.id.view_yewucaiwu);

        recycle_yewushuju.setLayoutManager(mLayoutManager5);
        recycle_caiwushuju.setLayoutManager(mLayoutManager6);

        recycle_xgjp.setLayoutManager(mLayoutManager4);
        recycle_news.setLayoutManager(mLayoutManager3);

    }

    @Override
    public void initData() {
        // Registers this activity for scroll-direction callbacks from the custom MScrollView. It
        // runs after initView, so the layout is already set.
        tab_top = (LinearLayout) findViewById(R.id.tab_top);
        mScrollView = (MScrollView) findViewById(R.id.mScrollView);
        mScrollView.setOnDirectionListener(this);
    }

    @Override
    public void initListener() {
        // Wires every section report link to goReport with its category constant. A new section
        // needs both a constant and a listener here.
        team_gc_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(TEAM_GC);
            }
        });

        caiwu_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(CAIWU);
            }
        });

        lianjie_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(XIANGGUAN);
            }
        });

        weilai_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(WEILAI);
            }
        });

        company_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(GONGSHANG);
            }
        });

        guwen_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(GUWEN);
            }
        });

        team_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(TEAM);
            }
        });

        history_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(HISTORY);
            }
        });

        yewu_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(YEWU);
            }
        });

        hangye_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(HANGYE);
            }
        });

        bp_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(BP);
            }
        });

        project_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goReport(BASE);
            }
        });

        // General feedback button. It passes the local pj_id and, unlike goReport, sets no
        // "category" extra.
        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectDetailActivity.this, FeedBackActivity.class);
                intent.putExtra("pj_id", pj_id);
                intent.putExtra("open_id", pj_id);
                startActivity(intent);
            }
        });

        // Both the header claim text and the bottom claim button open the claim screen for pj_id.
        // setBaseData disables text_rl once the project belongs to the current user.
        text_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectDetailActivity.this, RLProjectActivity.class);
                intent.putExtra("pj_id", pj_id);
                startActivity(intent);
            }
        });

        btn_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectDetailActivity.this, RLProjectActivity.class);
                intent.putExtra("pj_id", pj_id);
                startActivity(intent);
            }
        });

        // Back arrow simply finishes; the right title-bar icon is the share action.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, R.drawable.fanhui_1);
        registerOnRightImageView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission strings are null until setBaseData has run. Without this return,
                // Integer.parseInt would throw on a tap made before the first reply. Both strings
                // must be numeric for the parse to succeed.
                if (is_bp_button == null || is_contact_button == null) return;
                Intent intent = new Intent(ProjectDetailActivity.this, ShareActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("content", des);
                intent.putExtra("url", myurl);
                intent.putExtra("img", logo_url_small);
                intent.putExtra("pj_publishTime", pj_publishTime);
                intent.putExtra("projectID", pj_id);
                intent.putExtra("projectName", projectName);
                intent.putExtra("hasBP", Integer.parseInt(is_bp_button));
                intent.putExtra("is_contact", Integer.parseInt(is_contact_button));
                // isbublish is 1 only after some reply reported is_publish == 1, and it is never
                // set back to 0.
                intent.putExtra("isReviewed", isbublish);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_out);
                StatService.onEvent(ProjectDetailActivity.this, "PJ_SHARE", "项目分享点击量", 1);
            }
        }, R.drawable.share_cion);


    }

    /**
     * Builds the report intent with the server-side open_id and the section category. open_id is
     * only set once a detail reply has been processed, so a report opened before that carries
     * null.
     */
    private void goReport(int type) {
        if (type == BP) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            intent.putExtra("open_id", open_id);
            intent.putExtra("category", type);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FeedBackTextActivity.class);
            intent.putExtra("open_id", open_id);
            intent.putExtra("category", type);
            startActivity(intent);
        }
    }

    /**
     * 获取项目详情
     */
    private void getAllData() {
        // GET of the project detail for pj_id. Only code 1000 is handled, by doResult; other codes
        // are dropped silently and parsing errors are only logged.
        VolleyRequestUtil.RequestGet(this, UrlUtils.PROJECT_DETAIL + "id=" + pj_id
                , new VolleyListenerInterface(ProjectDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsStr = JSONObject.parseObject(result);
                            int code = jsStr.getIntValue("code");
                            if (code == 1000) {
                                doResult(jsStr);
                            }

                        } catch (Exception e) {
                            Log.e("msg", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    // On a network error, the reply cached under ShareUtils.EDIT_PROJECT is
                    // rendered instead, if there is one. The cached text must have the same
                    // data.content shape as a live reply. The base handler then still gets the
                    // error.
                    @Override
                    public void onMyError(VolleyError e) {
                        //如果缓存有数据
                        String unreview = ShareUtils.getValue(ProjectDetailActivity.this, ShareUtils.EDIT_PROJECT);
                        if (unreview != null && !unreview.equals("")) {
                            JSONObject jsStr = JSONObject.parseObject(unreview);
                            doResult(jsStr);
                        }

                        super.onMyError(e);
                    }
                });
    }

    /**
     * 获取相关竞品项目
     */
    private void getProjectsData() {
        // GET of competing projects for pj_id. An empty list hides the whole section. Otherwise a
        // fresh adapter is set with this activity as its click callback, which routes taps to
        // onItemClick.
        VolleyRequestUtil.RequestGet(this, UrlUtils.PAY_PROJECT_COMS + "id=" + pj_id
                , new VolleyListenerInterface(ProjectDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsStr = JSONObject.parseObject(result);
                            int code = jsStr.getIntValue("code");
                            if (code == 1000) {
                                compareProjects = GsonUtils.fromJsonList(jsStr.getString("data"), CompareProject.class);
                                if (compareProjects.size() == 0) {
                                    li_xg_jingpin.setVisibility(View.GONE);
                                } else {
                                    xiangMuAdapter = new XGXiangMuAdapter(ProjectDetailActivity.this, compareProjects);
                                    xiangMuAdapter.setClickCallBack(ProjectDetailActivity.this);
                                    recycle_xgjp.setAdapter(xiangMuAdapter);
                                    is_rel_list = 1;

                                }

                            }

                        } catch (Exception e) {
                            Log.e("msg", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError e) {
                        //如果缓存有数据
                        String unreview = ShareUtils.getValue(ProjectDetailActivity.this, ShareUtils.EDIT_PROJECT);
                        if (unreview != null && !unreview.equals("")) {
                            JSONObject jsStr = JSONObject.parseObject(unreview);
                        }

                        super.onMyError(e);
                    }
                });
    }

    /**
     * Both requests are re-sent on every resume, so coming back from the pay, claim or follow
     * screens refreshes the page. They run independently and may complete in either order.
     */
    @Override
    public void onResume() {
        super.onResume();
        getAllData();
        getProjectsData();
    }

    /**
     * data.content is taken as raw JSON text and handed to GsonUtils, so ProjectContent is built
     * by Gson while the envelope is read with fastjson. setBaseData runs before open_id and the
     * share fields are assigned. Its click listeners read those fields only when tapped, so they
     * see the values assigned below.
     */
    private void doResult(JSONObject jsStr) {
        String data = jsStr.getJSONObject("data").getString("content").trim();
        String isClaim = jsStr.getJSONObject("data").getJSONObject("content").getString("isClaim");

        ProjectContent project = GsonUtils.fromJson(data, ProjectContent.class);
        setBaseData(project);

        open_id = project.getProject().getId();
        logo = project.getProject().getLogo_url();
        logo_url_small = project.getProject().getLogo_url_small();
        title = project.getProject().getName();

        // Clearing before refilling keeps repeated onResume calls from duplicating rows. Null
        // sub-lists leave the matching list empty.
        project_people.clear();
        project_rounds.clear();
        project_adviser.clear();
        if (project.getRounds() != null)
            project_rounds.addAll(project.getRounds());
        if (project.getPeople() != null)
            project_people.addAll(project.getPeople());
        if (project.getFinancing_advisor() != null)
            project_adviser.addAll(project.getFinancing_advisor());

        // A new adapter is built on every reply over the same list instance. An empty round list
        // shows the li_rz_list placeholder instead of the RecyclerView.
        financingHistory_adapter = new FinancingHistory_Adapter2(this, project_rounds);
        recycle_finacinghistory.setAdapter(financingHistory_adapter);
        if (project_rounds.size() <= 0) {
            recycle_finacinghistory.setVisibility(View.GONE);
            li_rz_list.setVisibility(View.VISIBLE);
        } else {
            recycle_finacinghistory.setVisibility(View.VISIBLE);
            li_rz_list.setVisibility(View.GONE);
            is_round_his = 1;
        }

        // With no advisers, the adviser list, its section header and its divider are all hidden.
        // The adapter's clicks arrive at onItemClick(id, type, accid).
        if (project_adviser != null) {
            adviserAdapter = new AdviserAdapter(this, project_adviser);
            adviserAdapter.setClickCallBack(this);
            recycle_adviser.setAdapter(adviserAdapter);
            if (project_adviser.size() <= 0) {
                recycle_adviser.setVisibility(View.GONE);
                li_adviser.setVisibility(View.GONE);
                view_adviser.setVisibility(View.GONE);
            }
        } else {
            recycle_adviser.setVisibility(View.GONE);
            li_adviser.setVisibility(View.GONE);
            view_adviser.setVisibility(View.GONE);
        }

        // The team section and its divider are hidden when there are no people. is_team is set to
        // 1 otherwise.
        team_adapter = new Team_Adapter2(this, project_people);
        recycle_team.setAdapter(team_adapter);
        if (project_people.size() <= 0) {
            view_team.setVisibility(View.GONE);
            li_team.setVisibility(View.GONE);
        } else {
            is_team = 1;
        }

        // A team member's contact tap passes its string straight to allowContact, which treats it
        // as the chat account id.
        team_adapter.setClickCallBack(new Team_Adapter2.ItemClickCallBack() {
            @Override
            public void onContact(String pos) {
                allowContact(pos);
            }

            @Override
            public void onItemClick(int position) {
            }
        });
        financingHistory_adapter.setClickCallBack(new FinancingHistory_Adapter2.ItemClickCallBack() {
            @Override
            public void onItemClick(Round object) {
            }

        });
        // The first reply stops the loading animation and fades the pencil overlay from alpha 1 to
        // 0 over 300 ms. The overlay is then set to GONE at the end, so it no longer covers the
        // page. The listener is added after start(), which works because the end callback fires
        // later on the main thread. Because animationDrawable becomes null, later replies skip
        // this block.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
            if (rel_pencil != null && rel_pencil.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(rel_pencil, "alpha", 1, 0f);
                animator.setDuration(300);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rel_pencil.setVisibility(View.GONE);
                    }
                });
            }
        }

        // The content container becomes visible only once data has been bound, so the layout
        // defaults are never shown.
        rel_all.setVisibility(View.VISIBLE);
        // The bottom claim button appears only when the page was opened with a non-empty "is_qr"
        // extra.
        if (is_qr != null && !is_qr.equals("")) {
            btn_rl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * If the activity stops before any reply, the animation is stopped and the overlay hidden at
     * once, with no fade. Since animationDrawable is then null, doResult will not try to fade it
     * later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
            rel_pencil.setVisibility(View.GONE);
        }
    }



    /**
     * framelayout is hidden when the project belongs to the current user, li_bc is only looked up,
     * and draw holds the follow icon last applied to text_follow.
     */
    private FrameLayout framelayout;

    private LinearLayout li_bc;
    private Drawable draw;

    //显示项目数据
    private void setBaseData(final ProjectContent project) {
        // getRelevant_news() must be non-null here. The news adapter is only set for a non-null
        // list, and the section plus its divider are hidden when the list is null or empty.
        if (project.getRelevant_news().getLists() != null){
            simpleArticlesAdapter = new NewsAdapter(this, project.getRelevant_news().getLists());
            recycle_news.setAdapter(simpleArticlesAdapter);
        }
        if (project.getRelevant_news().getLists() == null || project.getRelevant_news().getLists().size()<=0){
            li_xg_news.setVisibility(View.GONE);
            view_news.setVisibility(View.GONE);
        }else{
            li_xg_news.setVisibility(View.VISIBLE);
            view_news.setVisibility(View.VISIBLE);
        }
        // is_more == 1 shows a "more" row opening RelativeNewsActivity for open_id. Any other
        // value hides it.
        if (project.getRelevant_news().getIs_more()==1){
            li_more.setVisibility(View.VISIBLE);
            li_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProjectDetailActivity.this,RelativeNewsActivity.class);
                    intent.putExtra("open_id",open_id);
                    startActivity(intent);
                }
            });
        }else{
            li_more.setVisibility(View.GONE);
        }

        pj_name.setText(project.getProject().getName());//项目名称
        // isbublish is only ever raised to 1 here, never lowered, and feeds the "isReviewed" extra
        // of the share screen.
        if (project.getProject().getIs_publish() == 1) {
            isbublish = 1;
        }

        if (project.getProject().getRegion_name() != null && !project.getProject().getRegion_name().equals(""))
            pj_addr.setText(project.getProject().getRegion_name());//项目地区
        else pj_addr.setVisibility(View.GONE);

        //项目行业
        StringBuffer sbIndy = new StringBuffer();
        // Industry names are joined with "/" and no trailing separator, because the last element
        // is appended alone. For example A, B, C gives "A/B/C". A null or empty list leaves the
        // text empty.
        if (project.getIndustries() != null) {
            for (int i = 0; i < project.getIndustries().size(); i++) {
                if (i == project.getIndustries().size() - 1)
                    sbIndy.append(((Industry) project.getIndustries().get(i)).getName());
                else
                    sbIndy.append(((Industry) project.getIndustries().get(i)).getName() + "/");
            }
        }

        pj_industry.setText(sbIndy.toString());

        // count_company counts the business fields that have values, and getBusiness() must be
        // non-null. The count is only compared with zero, so the company section and its divider
        // are hidden only when address, phone, name and email are all empty.
        int count_company = 0;
        if (project.getBusiness().getAddress() != null && !project.getBusiness().getAddress().equals("")) {
            text_addr.setText(project.getBusiness().getAddress());
            count_company++;
        } else {
            text_addr_title.setVisibility(View.GONE);
            text_addr.setVisibility(View.GONE);
        }

        if (project.getBusiness().getContactinfo() != null
                && project.getBusiness().getContactinfo().getPhonenumber() != null && !project.getBusiness().getContactinfo().getPhonenumber().equals("")) {
            count_company++;
            text_tel.setText(project.getBusiness().getContactinfo().getPhonenumber());
        } else {
            text_tel_title.setVisibility(View.GONE);
            text_tel.setVisibility(View.GONE);
        }

        if (project.getBusiness().getName() != null && !project.getBusiness().getName().equals("")) {
            text_company.setText(project.getBusiness().getName());
            count_company++;
        } else {
            text_company_title.setVisibility(View.GONE);
        }

        if (project.getBusiness().getContactinfo() != null && project.getBusiness().getContactinfo().getEmail() != null && !project.getBusiness().getContactinfo().getEmail().equals("")) {
            count_company++;
            text_email.setText(project.getBusiness().getContactinfo().getEmail());
        } else {
            text_email_title.setVisibility(View.GONE);
            text_email.setVisibility(View.GONE);
        }

        if (project.getBusiness().getName() != null && !project.getBusiness().getName().equals("")) {
            count_company++;
            text_company.setText(project.getBusiness().getName());
        }


        if (count_company == 0) {
            li_company.setVisibility(View.GONE);
            view_company.setVisibility(View.GONE);
        } else {
            // The business-registration link is wired only when at least one company field is
            // shown. It passes the local pj_id.
            look_gs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProjectDetailActivity.this, LookICActivity.class);
                    intent.putExtra("pj_id", pj_id);
                    startActivity(intent);
                }
            });
        }


        // Permission flags are refreshed from every reply. getAuth() must be non-null, and the
        // three auth strings must be non-null, because the branches below call equals on them.
        is_collect = project.getIs_collect();
        is_pay = project.getIs_pay();
        is_business_data = project.getIs_business_data();
        is_financial_data = project.getIs_financial_data();
        is_belong_to_current_user = project.getIs_belong_to_current_user();   //是否已被认领 1是 0否
        is_enterprise_vip = project.isIs_enterprise_vip();
        is_cert = project.getIs_cert();
        is_contact_button = project.getAuth().getIs_contact_button();
        bf_show = project.getAuth().getBf_show();
        is_bp_button = project.getAuth().getIs_bp_button();
        is_committal = project.getIs_committal();
        // Sets the follow label and heart icon. setBounds is needed because setCompoundDrawables
        // draws with the bounds already on the drawable.
        if (is_collect == 1) {
            text_follow.setText("已关注");
            draw = getResources().getDrawable(R.drawable.like);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            text_follow.setCompoundDrawables(draw, null, null, null);

        } else {
            text_follow.setText("关注");
            draw = getResources().getDrawable(R.drawable.unlike);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            text_follow.setCompoundDrawables(draw, null, null, null);
        }
        // The toggle decides from the label text, not from is_collect. collect and cancelCollect
        // therefore have to keep the label in step, since is_collect is not updated after a follow
        // change.
        text_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text_follow.getText().toString().equals("已关注")) {
                    cancelCollect();
                } else {
                    collect();
                }
            }
        });

        //是否已被认领
        if (is_belong_to_current_user == 1) {
            bp_report.setVisibility(View.VISIBLE);
            text_rl.setText("已认领");
            text_rl.setEnabled(false);
            text_rl.setBackgroundResource(R.drawable.btn_rec_gray);

            framelayout.setVisibility(View.GONE);
        } else {
            bp_report.setVisibility(View.GONE);
        }

        // BP access. An is_bp_button of "1", or ownership, shows text_bp1, which starts the
        // getBPPre check. For example, an owner with "0" still gets text_bp1. A value of "2" shows
        // text_bp2 instead. Any other value hides the BP section and its divider.
        if (is_bp_button.equals("1") || is_belong_to_current_user == 1) {
            text_bp1.setVisibility(View.VISIBLE);
            text_bp2.setVisibility(View.GONE);
            text_bp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBPPre();
                }
            });
        } else if (is_bp_button.equals("2")) {
            text_bp2.setVisibility(View.VISIBLE);
            text_bp1.setVisibility(View.GONE);
            text_bp2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            li_bp.setVisibility(View.GONE);
            view_bp.setVisibility(View.GONE);
        }


        // Contact modes. "2" shows "查看联系方式" and runs the pre-check for the project contact. "0"
        // shows the entrust-contact button. "3" shows "在线聊天" and opens a chat with contact_accid.
        // Any other value shows only the "already entrusted" label.
        if (is_contact_button.equals("2")) {
            text_wt_contont.setVisibility(View.GONE);
            text_contont.setVisibility(View.VISIBLE);
            text_contont.setText("查看联系方式");
            text_contont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContactPre("");
                }
            });

        } else if (is_contact_button.equals("0")) {
            text_contont.setVisibility(View.GONE);
            text_yiweituo.setVisibility(View.GONE);
            text_wt_contont.setVisibility(View.VISIBLE);

            text_wt_contont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWtContactPre();
                }
            });


        } else if (is_contact_button.equals("3")) {
            text_contont.setVisibility(View.VISIBLE);
            text_contont.setText("在线聊天");
            text_yiweituo.setVisibility(View.GONE);
            text_wt_contont.setVisibility(View.GONE);
            text_contont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allowContact(project.getContact_accid());
                }
            });

        } else {
            text_yiweituo.setVisibility(View.VISIBLE);
            text_wt_contont.setVisibility(View.GONE);
            text_contont.setVisibility(View.GONE);
        }

        // bf_show "0", or ownership, shows the real business and financial data and hides the
        // paywall block. Each list is hidden on its own when it is null or empty.
        if (bf_show.equals("0") || is_belong_to_current_user == 1) {

            view_yewucaiwu.setVisibility(View.GONE);
            li_yewu_caiwu.setVisibility(View.GONE);
            //业务数据和财务数据 获取值
            if (project.getFinancial_data() != null && project.getFinancial_data().size() > 0) {
                financial_data = project.getFinancial_data();
                adapter1 = new Data_CW_Adapter(this, financial_data);
                recycle_caiwushuju.setAdapter(adapter1);
            } else {
                li_caiwu.setVisibility(View.GONE);
                view_caiwu.setVisibility(View.GONE);
            }
            if (project.getBusiness_data() != null && project.getBusiness_data().size() > 0) {
                business_data = project.getBusiness_data();
                adapter = new Data_Adapter(this, business_data);
                recycle_yewushuju.setAdapter(adapter);
            } else {
                li_yewu.setVisibility(View.GONE);
                view_yewu.setVisibility(View.GONE);
            }




        }
        else if (bf_show.equals("1")) {
            // bf_show "1" shows the paywall with a buy button and hides both data lists. The
            // purchase screen is started for result so onActivityResult can report the outcome.
            view_yewucaiwu.setVisibility(View.VISIBLE);
            li_yewu_caiwu.setVisibility(View.VISIBLE);
            btn_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProjectDetailActivity.this,BuyMemberActivity.class);
                    intent.putExtra("is_cert", "false");
                    ActivityUtil.startActivityAnimForResult(ProjectDetailActivity.this, intent,BUYVIP_REQUEST_CODE,false);
                }
            });

            li_caiwu.setVisibility(View.GONE);
            view_caiwu.setVisibility(View.GONE);
            li_yewu.setVisibility(View.GONE);
            view_yewu.setVisibility(View.GONE);

        }
        else {
            // Any other bf_show value shows the paywall with a disabled gray "认证中" (under
            // certification) button and no data.
            view_yewucaiwu.setVisibility(View.VISIBLE);
            li_yewu_caiwu.setVisibility(View.VISIBLE);
            btn_buy.setText("认证中");
            btn_buy.setEnabled(false);
            btn_buy.setBackgroundResource(R.drawable.btn_rec_gray2);
            li_caiwu.setVisibility(View.GONE);
            view_caiwu.setVisibility(View.GONE);
            li_yewu.setVisibility(View.GONE);
            view_yewu.setVisibility(View.GONE);
        }

        // count_team is reused as a counter for several sections in turn and reset to 0 between
        // them. If getProjectFollow() is null, all of these sections keep their layout defaults.
        int count_team = 0;
        if (project.getProjectFollow() != null) {
            //项目概述
            des = project.getProjectFollow().getIntroduce();
            pj_des.setText(des);

            //关联来源
            final ProjectFollow projectFollow = project.getProjectFollow();
            // The website opens in the in-app WebActivity; the value is read from projectFollow
            // when tapped.
            if (projectFollow.getCompany_website() != null && !projectFollow.getCompany_website().equals("")) {
                count_team++;
                text_webside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProjectDetailActivity.this, WebActivity.class);
                        intent.putExtra("myurl", projectFollow.getCompany_website());
                        startActivity(intent);
                    }
                });
            } else {
                text_webside.setVisibility(View.GONE);
            }
            // The Android download link is opened with a generic ACTION_VIEW intent, so the system
            // chooses the handler for that URI.
            if (projectFollow.getAndroid_url() != null && !projectFollow.getAndroid_url().equals("")) {
                count_team++;
                text_app_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(projectFollow.getAndroid_url());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
            } else {
                text_app_down.setVisibility(View.GONE);
            }

            // The public-account number is copied to the clipboard rather than opened.
            if (projectFollow.getProject_public_num() != null && !projectFollow.getProject_public_num().equals("")) {
                count_team++;
                text_gzh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommenUtils.clipboard(ProjectDetailActivity.this, projectFollow.getProject_public_num());
                        ToastUtils.showOK(ProjectDetailActivity.this, "复制成功");
                    }
                });
            } else {
                text_gzh.setVisibility(View.GONE);
            }

            // The number of links picks the filler views so that links plus visible fillers always
            // add up to three. For example, one link shows both fujia1 and fujia2, and two links
            // show only fujia1. With no links the section and its divider are hidden and is_rel is
            // 0.
            if (count_team == 0) {
                li_lianjie.setVisibility(View.GONE);
                view_lianjie.setVisibility(View.GONE);
                is_rel = 0;
            } else if (count_team == 1) {
                is_rel = 1;
                fujia1.setVisibility(View.VISIBLE);
                fujia2.setVisibility(View.VISIBLE);
            } else if (count_team == 2) {
                is_rel = 1;
                fujia1.setVisibility(View.VISIBLE);
            } else {
                is_rel = 1;
            }
            count_team = 0;
            //团队成员
            if (projectFollow.getTeam_core_num() != null && !projectFollow.getTeam_core_num().equals("")) {
                text_team_core_num.setText(projectFollow.getTeam_core_num());
                count_team++;
            } else {
                text_team_core_num_title.setVisibility(View.GONE);
                text_team_core_num.setVisibility(View.GONE);
            }
            if (projectFollow.getTeam_form() != null && !projectFollow.getTeam_form().equals("")) {
                text_team_form.setText(projectFollow.getTeam_form());
                count_team++;
            } else {
                text_team_form_title.setVisibility(View.GONE);
                text_team_form.setVisibility(View.GONE);
            }
            if (projectFollow.getTeam_advantage() != null && !projectFollow.getTeam_advantage().equals("")) {
                text_team_advantage.setText(projectFollow.getTeam_advantage());
                count_team++;
            } else {
                text_team_advantage_title.setVisibility(View.GONE);
                text_team_advantage.setVisibility(View.GONE);
            }
            if (projectFollow.getTeam_how_to_know() != null && !projectFollow.getTeam_how_to_know().equals("")) {
                text_team_how_to_know.setText(projectFollow.getTeam_how_to_know());
                count_team++;
            } else {
                text_team_how_to_know_title.setVisibility(View.GONE);
                text_team_how_to_know.setVisibility(View.GONE);
            }
            if (projectFollow.getTeam_whether_work() != null && !projectFollow.getTeam_whether_work().equals("")) {
                text_team_whether_work.setText(projectFollow.getTeam_whether_work());
                count_team++;
            } else {
                text_team_whether_work_title.setVisibility(View.GONE);
                text_team_whether_work.setVisibility(View.GONE);
            }

            if (count_team == 0) {
                li_team_from.setVisibility(View.GONE);
                view_team_from.setVisibility(View.GONE);
            }
            count_team = 0;

            //融资需求
            if (projectFollow.getFinance_stage_name() != null && !projectFollow.getFinance_stage_name().equals("")) {
                count_team++;
                text_project_round_financing.setText(projectFollow.getFinance_stage_name());
            } else {
                text_project_round_financing.setText("未透露");
            }
            if (projectFollow.getFinance_money() != null && !projectFollow.getFinance_money().equals("")) {
                count_team++;
                text_project_financing_amount.setText(projectFollow.getFinance_money());
            } else {
                text_project_financing_amount.setText("未透露");
            }
            if (projectFollow.getFinance_scale() != null && !projectFollow.getFinance_scale().equals("")) {
                count_team++;
                // The transfer ratio is shown as a percent, so "10" displays as "10%".
                text_project_transfer_ratio.setText(projectFollow.getFinance_scale() + "%");
            } else {
                text_project_transfer_ratio.setText("未透露");
            }

            if (count_team == 0) {
                li_demand.setVisibility(View.GONE);
                view_demand.setVisibility(View.GONE);

            } else {
                is_round = 1;
            }

            count_team = 0;
            //未来目标
            StringBuffer sb_wl = new StringBuffer();
            if (projectFollow.getBusiness_goals() != null && !projectFollow.getBusiness_goals().equals("")) {
                count_team++;
                sb_wl.append("业务目标：" + projectFollow.getBusiness_goals().trim() + "\n\n");
            }
            if (projectFollow.getIncome_goals() != null && !projectFollow.getIncome_goals().equals("")) {
                count_team++;
                sb_wl.append("收入目标：" + projectFollow.getIncome_goals().trim() + "\n\n");
            }
            if (projectFollow.getTeam_goals() != null && !projectFollow.getTeam_goals().equals("")) {
                count_team++;
                sb_wl.append("团队目标：" + projectFollow.getTeam_goals().trim() + "\n\n");
            }

            if (count_team == 0) {
                view_weilaigoal.setVisibility(View.GONE);
                li_weilaigoal.setVisibility(View.GONE);
            }
            text_weilaigoal.setText(sb_wl.toString());

            count_team = 0;
            //行业数据
            StringBuffer sb_hy = new StringBuffer();
            if (projectFollow.getMarket_size() != null && !projectFollow.getMarket_size().equals("")) {
                count_team++;
                sb_hy.append("市场规模：" + projectFollow.getMarket_size() + "\n\n");
            }
            if (projectFollow.getUser_size() != null && !projectFollow.getUser_size().equals("")) {
                count_team++;
                sb_hy.append("用户规模：" + projectFollow.getUser_size() + "\n\n");
            }
            if (projectFollow.getClient_size() != null && !projectFollow.getClient_size().equals("")) {
                count_team++;
                sb_hy.append("客户规模：" + projectFollow.getClient_size() + "\n\n");
            }

            text_hangyeshuju.setText(sb_hy.toString());
            if (count_team == 0) {
                view_hangyeshuju.setVisibility(View.GONE);
                li_hangyeshuju.setVisibility(View.GONE);
            }

            // Only is_round == 1 shows the "raising now" marker; any other value hides it.
            if (project.getProjectFollow().getIs_round() == 1) {
                text_is_round.setVisibility(View.VISIBLE);
            } else {
                text_is_round.setVisibility(View.GONE);
            }

            // This check and the ones after the competition block trim before testing for
            // emptiness, so whitespace-only text counts as missing.
            if (project.getProjectFollow().getDescription() != null && !project.getProjectFollow().getDescription().trim().equals(""))
                text_description.setText(project.getProjectFollow().getDescription());
            else {
                text_description_title.setVisibility(View.GONE);
                text_description.setVisibility(View.GONE);
            }

            // The competition section opens when competitors, disadvantages or advantages are
            // non-empty before trimming. A benchmark project alone does not open it. Inside, each
            // row is hidden separately, after trimming where trim() is applied.
            if ((project.getProjectFollow().getCompetitors() != null && !project.getProjectFollow().getCompetitors().equals(""))
                    || (project.getProjectFollow().getOur_disadvantage() != null && !project.getProjectFollow().getOur_disadvantage().equals(""))
                    || (project.getProjectFollow().getOur_advantage() != null && !project.getProjectFollow().getOur_advantage().equals(""))
                    ) {
                if (project.getProjectFollow().getCompetition_project() != null && !project.getProjectFollow().getCompetition_project().equals(""))
                    text_duibiao.setText(project.getProjectFollow().getCompetition_project());
                else {
                    text_duibiao_title.setVisibility(View.GONE);
                    text_duibiao.setVisibility(View.GONE);
                }

                if (project.getProjectFollow().getCompetitors() != null && !project.getProjectFollow().getCompetitors().trim().equals(""))
                    text_competitors.setText(project.getProjectFollow().getCompetitors());
                else {
                    text_competitors_title.setVisibility(View.GONE);
                    text_competitors.setVisibility(View.GONE);
                }
                if (project.getProjectFollow().getOur_disadvantage() != null && !project.getProjectFollow().getOur_disadvantage().trim().equals(""))
                    text_our_disadvantage.setText(project.getProjectFollow().getOur_disadvantage());
                else {
                    text_our_disadvantage_title.setVisibility(View.GONE);
                    text_our_disadvantage.setVisibility(View.GONE);
                }
                if (project.getProjectFollow().getOur_advantage() != null && !project.getProjectFollow().getOur_advantage().trim().equals(""))
                    text_our_advantage.setText(project.getProjectFollow().getOur_advantage());
                else {
                    text_our_advantage_title.setVisibility(View.GONE);
                    text_our_advantage.setVisibility(View.GONE);
                }
            } else {
                li_jingpin.setVisibility(View.GONE);
                view_jingpin.setVisibility(View.GONE);
            }

            if (project.getProjectFollow().getMarket_demand() != null && !project.getProjectFollow().getMarket_demand().trim().equals(""))
                text_market_demand.setText(project.getProjectFollow().getMarket_demand());
            else {
                text_market_demand_title.setVisibility(View.GONE);
                text_market_demand.setVisibility(View.GONE);
            }
            //产品介绍
            if (project.getProjectFollow().getProduct_desc() != null && !project.getProjectFollow().getProduct_desc().trim().equals(""))
                _textproduct_desc.setText(project.getProjectFollow().getProduct_desc());
            else {
                _textproduct_desc.setVisibility(View.GONE);
                _textproduct_desc_title.setVisibility(View.GONE);
            }

            if (project.getProjectFollow().getProduct_feature() != null && !project.getProjectFollow().getProduct_feature().trim().equals(""))
                text_product_feature.setText(project.getProjectFollow().getProduct_feature());
            else {
                text_product_feature_title.setVisibility(View.GONE);
                text_product_feature.setVisibility(View.GONE);
            }
            if (project.getProjectFollow().getUser_portrait() != null && !project.getProjectFollow().getUser_portrait().trim().equals(""))
                text_user_portrait.setText(project.getProjectFollow().getUser_portrait());
            else {
                text_user_portrait_title.setVisibility(View.GONE);
                text_user_portrait.setVisibility(View.GONE);
            }
            if (project.getProjectFollow().getClient_portrait() != null && !project.getProjectFollow().getClient_portrait().trim().equals(""))
                text_client_portrait.setText(project.getProjectFollow().getClient_portrait());
            else {
                text_client_portrait_title.setVisibility(View.GONE);
                text_client_portrait.setVisibility(View.GONE);
            }

            if (project.getProjectFollow().getSupplier_type() != null && !project.getProjectFollow().getSupplier_type().trim().equals(""))
                text_supplier_type.setText(project.getProjectFollow().getSupplier_type());
            else {
                text_supplier_type.setVisibility(View.GONE);
                text_supplier_type_title.setVisibility(View.GONE);
            }
            if (project.getProjectFollow().getIncome_source() != null && !project.getProjectFollow().getIncome_source().trim().equals(""))
                text_income_source.setText(project.getProjectFollow().getIncome_source());
            else {
                text_income_source.setVisibility(View.GONE);
                text_income_source_title.setVisibility(View.GONE);
            }
            if (project.getProjectFollow().getMain_market() != null && !project.getProjectFollow().getMain_market().trim().equals(""))
                text_main_market.setText(project.getProjectFollow().getMain_market());
            else {
                text_main_market_title.setVisibility(View.GONE);
                text_main_market.setVisibility(View.GONE);
            }
            if (project.getProjectFollow().getGuest_way() != null && !project.getProjectFollow().getGuest_way().trim().equals(""))
                text_guest_way.setText(project.getProjectFollow().getGuest_way());
            else {
                text_guest_way_title.setVisibility(View.GONE);
                text_guest_way.setVisibility(View.GONE);
            }
        }

        // The full-size logo goes into the header icon; logo_url_small is kept only for sharing.
        ImageLoaderUtils.displayImage(project.getProject().getLogo_url(), project_icon);
        //神策数据分析
        org.json.JSONObject json = new org.json.JSONObject();

        try {
            json.put("way", way);// 渠道来源
            json.put("publishTime", project.getProject().getPublish_time());// 项目发布时间
            json.put("projectID", pj_id);// 项目ID
            json.put("projectName", project.getProject().getName());// 项目名称
            pj_publishTime = project.getProject().getPublish_time();
            projectName = project.getProject().getName();
            if (is_bp_button.equals("1"))
                json.put("hasBP", true);// 是否有bp
            else{
                json.put("hasBP", false);// 是否有bp
            }
            if (is_contact_button.equals("1")){
                json.put("hasContact", true);// 是否有联系
            }else{
                json.put("hasContact", false);// 是否有联系
            }
            SensorsDataAPI.sharedInstance()
                    .track("projectEntrance", json);// 渠道入口
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getState() {
        Map<String, String> params = new HashMap<>();
        VolleyRequestUtil.RequestPost(this, UrlUtils.UGC_BUY_STATE, params,
                new VolleyListenerInterface(ProjectDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("msg", "----" + result);
                            JSONObject jsStr = JSONObject.parseObject(result);
                            int code = jsStr.getIntValue("code");
                            if (code == 1000) {
                                JSONObject jsonObject = jsStr.getJSONObject("data").getJSONObject("content");
                                String is_investor = jsonObject.getString("is_investor");
                                String is_pay_order = jsonObject.getString("is_pay_order");
                                String is_pay = jsonObject.getString("is_pay");
                                if (is_investor.equals("0")) {
                                    showTishiDialog("您已提交认证，我们会在工作日24小时内进行审核，审核结果会以短信或邮件通知你");
                                } else {
                                    Intent intent = new Intent(ProjectDetailActivity.this, BuyMemberActivity.class);
                                    intent.putExtra("is_cert", "false");
                                    startActivityDefultAnim(intent);
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                    }
                });
    }

    /**
     * Fetches the BP address for pj_id. On code 1000, data.content is passed to PDFActivity as
     * "url", and an open-BP event is logged with pj_id as open_id. A non-null error message is
     * shown as a toast.
     */
    private void getBP() {
        String url = UrlUtils.BP_ADDR_NEW;
        Map<String, String> params = new HashMap<>();
        params.put("project_id", pj_id);
        VolleyRequestUtil.RequestPost(this, url, params,
                new VolleyListenerInterface(ProjectDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("msg", "----" + result);
                            JSONObject jsStr = JSONObject.parseObject(result);
                            int code = jsStr.getIntValue("code");

                            if (code == 1000) {
                                String str_addr = jsStr.getJSONObject("data").getString("content");
                                // Storage permission is requested through PermissionUtils just
                                // before the PDF screen is started.
                                PermissionUtils.applyStoragePermissions(ProjectDetailActivity.this);
                                Intent intent = new Intent(ProjectDetailActivity.this, PDFActivity.class);
                                intent.putExtra("url", str_addr);
                                intent.putExtra("project_id", pj_id);
                                startActivity(intent);
                                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
                                Map<String, String> data = new HashMap<>();
                                data.put("open_id", pj_id);
                                StatService.onEvent(ProjectDetailActivity.this, "PJ_OPEN_BP", "项目打开BP", 1, data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                        if (error.getMessage() != null)
                            ToastUtils.showToast(mContext, error.getMessage().toString());
                    }
                });
    }


    /**
     * BP pre-check. data.type 0 fetches the BP at once, 1 asks for authentication, 2 offers a
     * top-up, and 3 asks to confirm a charge through LookBp_big with type "bp". Other values do
     * nothing.
     */
    private void getBPPre() {
        String url = UrlUtils.PRE_ADD_BP_NEW;
        Map<String, String> params = new HashMap<>();
        params.put("project_id", pj_id);
        VolleyRequestUtil.RequestPost(this, url, params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("msg", "----" + result);
                            JSONObject jsStr = JSONObject.parseObject(result);
                            int code = jsStr.getIntValue("code");

                            if (code == 1000) {
                                String message = jsStr.getJSONObject("data").getString("message");
                                String prompt = jsStr.getJSONObject("data").getString("prompt");
                                int type = jsStr.getJSONObject("data").getInteger("type");
                                //0 直接获取 1 需要认证 2 需要充值 3 确认支付提示
                                if (type == 0) {
                                    getBP();
                                } else if (type == 1) {
                                    Authentication();
                                } else if (type == 2) {
                                    LookBPSmall(message, prompt);
                                } else if (type == 3) {
                                    LookBp_big(message, prompt, "bp", "");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                    }
                });
    }


    /**
     * Contact pre-check. An empty adviser_id leaves the parameter out and asks for the project's
     * own contact; a non-empty one asks for that adviser. Types 0 to 4 lead to getUser,
     * authentication, top-up, confirm-charge and balance-deduction dialogs. The adviser id is
     * carried through each dialog to getUser. Unknown types are shown as a toast of the number.
     */
    private void getContactPre(final String adviser_id) {
        final String url = UrlUtils.PRE_CONTACT_NEW;
        Map<String, String> params = new HashMap<>();
        params.put("project_id", pj_id);
        if (adviser_id != null && !adviser_id.equals("")) {
            params.put("adviser_id", adviser_id + "");
        }
        VolleyRequestUtil.RequestPost(this, url, params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("msg", "----" + result);
                            JSONObject jsStr = JSONObject.parseObject(result);
                            int code = jsStr.getIntValue("code");

                            if (code == 1000) {
                                String message = jsStr.getJSONObject("data").getString("message");
                                String prompt = jsStr.getJSONObject("data").getString("prompt");
                                int type = jsStr.getJSONObject("data").getInteger("type");
                                //0 直接获取 1 需要认证 2 需要充值 3 确认支付提示 4 扣余额提示
                                if (type == 0) {
                                    getUser(adviser_id);
                                } else if (type == 1) {
                                    Authentication();
                                } else if (type == 2) {
                                    LookBPSmall(message, prompt);
                                } else if (type == 3) {
                                    LookBp_big(message, prompt, "CONTACT", adviser_id);
                                } else if (type == 4) {
                                    requestLastNum(message, "查看", 1, adviser_id);
                                } else {
                                    ToastUtils.show(ProjectDetailActivity.this, type + "");
                                }
                            }



                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                        if (error.getMessage() != null)
                            Toast.makeText(mContext, error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Entrust-contact pre-check. Type 0 entrusts at once, 1 asks for authentication, and 4 asks to
     * confirm a balance deduction before entrusting. Other types do nothing.
     */
    private void getWtContactPre() {
        String url = UrlUtils.PRE_WT_CONTACT_NEW;
        Map<String, String> params = new HashMap<>();
        params.put("project_id", pj_id);
        VolleyRequestUtil.RequestPost(this, url, params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("msg", "----" + result);
                            JSONObject jsStr = JSONObject.parseObject(result);
                            int code = jsStr.getIntValue("code");

                            if (code == 1000) {
                                String message = jsStr.getJSONObject("data").getString("message");
                                String prompt = jsStr.getJSONObject("data").getString("prompt");
                                int type = jsStr.getJSONObject("data").getInteger("type");
                                //0 直接委托 1 需要认证 4 扣余额提示
                                switch (type) {
                                    case 0:
                                        EntrustmentContact();
                                        break;
                                    case 1:
                                        Authentication();
                                        break;
                                    case 2:

                                        break;
                                    case 4:
                                        // opt 0 makes requestLastNum call EntrustmentContact on
                                        // confirm rather than getUser.
                                        requestLastNum(message, "委托联系", 0, "");
                                        break;
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        super.onMyError(error);
                        if (error.getMessage() != null)
                            Toast.makeText(mContext, error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Tapping a competing project opens another instance of this activity for that project with
     * way "相关竞品", so the new page's analytics event records where it was reached from.
     */
    @Override
    public void onItemClick(String open_id, String logo, String name, String industry) {
        Intent intent = new Intent(ProjectDetailActivity.this, ProjectDetailActivity.class);

        String url = UrlUtils.PROJECT_DETAL + open_id;

        intent.putExtra("pos", open_id);
        intent.putExtra("way", "相关竞品");
        startActivity(intent);

        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onItemLongClick(int position, String logo, String name, String industry) {
    }


    private void TiShi(String message, String yes, String no) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EntrustmentContact();
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Confirm dialog used when chat is refused. The positive button opens the membership screen
     * with is_cert "false", and both buttons dismiss.
     */
    private void TiShiContact(String message, String yes, String no) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ProjectDetailActivity.this, BuyMemberActivity.class);
                        intent.putExtra("is_cert", "false");
                        startActivityDefultAnim(intent);
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }





    /**
     * IM获取联系方式
     */
    public void allowContact(String accid) {
        String url = UrlUtils.AllowContac();
        Map<String, String> params = new HashMap<String, String>();
        params.put("to_accid", String.valueOf(accid));
        VolleyRequestUtil.RequestPost(ProjectDetailActivity.this, url, params, new VolleyListenerInterface(ProjectDetailActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                JSONObject jsStr = JSONObject.parseObject(result);
                if (jsStr.getJSONObject("data").getString("type").equals("0")) {
                    SessionCustomization yinjinSessionCustomization = null;
                    yinjinSessionCustomization = new SessionCustomization();

                    // 设置项目ID
                    yinjinSessionCustomization.project_id = open_id;

                    // 设置被联系人的云信ID
                    yinjinSessionCustomization.accid = accid;

                    String accid1 = Utils.getValue(ProjectDetailActivity.this, "LoginInfo_Account");

                    P2PMessageActivity.start(ProjectDetailActivity.this, accid1, yinjinSessionCustomization.accid, yinjinSessionCustomization, null);

                } else {
                    TiShiContact(jsStr.getJSONObject("data").getString("message"), "前往认证", "取消");
                }

            }
        });

    }

    /**
     * 取消关注接口
     */
    public void cancelCollect() {
        String url = UrlUtils.CollectProjectRemove();
        Map<String, String> params = new HashMap<String, String>();
        params.put("project_id", String.valueOf(pj_id));
        VolleyRequestUtil.RequestPost(this, url, params, new VolleyListenerInterface(ProjectDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {

                try {

                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);

                    // 数据采集-取消关注点击
                    Map<String, String> value = new HashMap<String, String>();
                    value.put("open_id", pj_id);
                    StatService.onEvent(ProjectDetailActivity.this, "PJ_LIKE_CANCLE", "项目已关注", 1, value);
                    if (bean.getCode() == 1000) {
                        ToastUtils.showOK(ProjectDetailActivity.this, "已关注成功");

                        draw = getResources().getDrawable(R.drawable.unlike);
                        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                        text_follow.setCompoundDrawables(draw, null, null, null);
                        text_follow.setText("关注");
                        text_follow.setTextColor(Color.parseColor("#27292e"));
                    } else {
                        DialogUtils.showCustomDialog(ProjectDetailActivity.this, bean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /*
     * 项目关注
     */
    private void collect() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("project_id", String.valueOf(pj_id));
        VolleyRequestUtil.RequestPost(this, UrlUtils.CollectProject(), params, new VolleyListenerInterface(ProjectDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {

                try {

                    BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);

                    //数据采集-关注点击
                    Map<String, String> value = new HashMap<String, String>();
                    value.put("open_id", pj_id);
                    StatService.onEvent(ProjectDetailActivity.this, "PJ_LIKE", "项目关注", 1, value);
                    if (bean.getCode() == 1000) {
                        ToastUtils.showOK(ProjectDetailActivity.this, "关注成功");
                        draw = getResources().getDrawable(R.drawable.like);
                        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                        text_follow.setCompoundDrawables(draw, null, null, null);
                        text_follow.setText("已关注");
                    } else {
                        DialogUtils.showCustomDialog(ProjectDetailActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * 委托联系
     */
    private void EntrustmentContact() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("project_id", String.valueOf(pj_id));
        VolleyRequestUtil.RequestPost(this, UrlUtils.EntruNewContact(), params
                , new VolleyListenerInterface(ProjectDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        try {

                            Map<String, String> value = new HashMap<String, String>();
                            value.put("open_id", pj_id);
                            StatService.onEvent(ProjectDetailActivity.this, "PJ_WTLX", "项目委托联系", 1, value);

                            text_yiweituo.setVisibility(View.VISIBLE);
                            text_wt_contont.setVisibility(View.GONE);
                            // 参数解析
                            BaseBean bean = GsonUtils.parseJsons(result, BaseBean.class);

                            if (bean.getCode() == 1000) {
                                showTishiDialog("委托成功～\n我们会尽快发送联系方式给你");
                            } else {
                                DialogUtils.showCustomDialog(ProjectDetailActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                        super.onMyError(error);
                        if (error.getMessage() != null)
                            showTishiDialog(error.getMessage().toString());
                    }
                });

    }




    /**
     * Confirm dialog for a balance deduction. opt 1 runs getUser for adviser_id (viewing a
     * contact); any other value runs EntrustmentContact. The positive button label comes from the
     * caller.
     */
    private void requestLastNum(String message, String YES, final int opt, final String adviser_id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(YES,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (opt == 1) {
                            getUser(adviser_id);
                        } else {
                            EntrustmentContact();
                        }
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Fetches contact details for the project, or for an adviser when adviser_id is non-empty.
     * Only code 1000 is handled: it stores the five fields, logs a view-contact event and opens
     * showAuthorDialog, which reads those fields. Other codes are ignored.
     */
    private void getUser(String adviser_id) {
        String url = UrlUtils.USER_XINXI_NEW;
        Map<String, String> params = new HashMap<String, String>();
        params.put("project_id", pj_id);
        if (adviser_id != null && !adviser_id.equals("")) {
            params.put("adviser_id", adviser_id + "");
        }

        VolleyRequestUtil.RequestPost(ProjectDetailActivity.this, url, params, new VolleyListenerInterface(
                ProjectDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                int code = object.getIntValue("code");

                switch (code) {
                    case 1000:
                        JSONObject data = object.getJSONObject("data");
                        name = data.getJSONObject("content").getString("name");
                        wechat = data.getJSONObject("content").getString("weixin");
                        phone = data.getJSONObject("content").getString("mobile");
                        avatar = data.getJSONObject("content").getString("avatar");
                        position = data.getJSONObject("content").getString("position");

                        Map<String, String> value = new HashMap<String, String>();
                        value.put("open_id", pj_id);
                        StatService.onEvent(ProjectDetailActivity.this, "PJ_CONTECT", "项目查看联系方式", 1, value);
                        showAuthorDialog();
                        break;
                }
            }
        });
    }


    //展示项目创建着联系方式
    private void showAuthorDialog() {

        StringBuffer sb = new StringBuffer();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_author_info2, null);
        final Dialog dialog = new Dialog(this, R.style.Dialog2);

        if (avatar != null && avatar.equals("")) {
            view.findViewById(R.id.tv_author_logo).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_logo_right)).setText(name.length() > 0 ? name.substring(0, 1) : "");
            ((TextView) view.findViewById(R.id.tv_logo_right)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.tv_logo_right)).setVisibility(View.GONE);

            CircleImageView img_logo = (CircleImageView) view.findViewById(R.id.tv_author_logo);
            ImageLoaderUtils.displayImage(avatar, img_logo);
        }
        if (name.equals("")) {
            view.findViewById(R.id.rel_name).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv_name)).setText(name);
            sb.append("姓名:" + name + "\n");
        }

        if (position.equals("")) {
            view.findViewById(R.id.tv_position).setVisibility(View.GONE);
        } else {
            sb.append("职位:" + position + "\n");
            ((TextView) view.findViewById(R.id.tv_position)).setText(position);
        }


        if (phone.equals("")) {
            view.findViewById(R.id.rel_phone).setVisibility(View.GONE);
        } else {
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            ImageView img_phone = (ImageView) view.findViewById(R.id.img_phone);

            sb.append("电话:" + phone + "\n");
            tv_phone.setText(phone);
            img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is involved.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });
        }

        if (wechat.equals("")) {
            view.findViewById(R.id.rel_wechat).setVisibility(View.GONE);
        } else {
            ImageView img_wechat = (ImageView) view.findViewById(R.id.img_wechat);
            ((TextView) view.findViewById(R.id.tv_weichat11)).setText(wechat);
            sb.append("微信:" + wechat + "\n");
            img_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommenUtils.clipboard(ProjectDetailActivity.this, wechat);
                    ToastUtils.showOK(ProjectDetailActivity.this, "复制成功");
                }
            });
        }

        view.findViewById(R.id.btn_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The card is added at full width and wrap-content height in the Dialog2-styled dialog.
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 截屏
     *
     * @param scrollView
     * @param imgPath
     * @return
     */
    public static Bitmap shotScrollView(ScrollView scrollView, String imgPath) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (out != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    private void scrollToPos(final View scrollViewParent, final View view) {
        mScrollView.post(new Runnable() {
            public void run() {
                final int[] position1 = new int[2];
                view.getLocationInWindow(position1);
                mScrollView.smoothScrollBy(0,
                        position1[1] - ScreenUtil.dp2px(ProjectDetailActivity.this, 125));
            }
        });
    }

    @Override
    public void onDowon() {

    }

    /**
     * Measures the view with UNSPECIFIED specs so it reports its natural height regardless of any
     * parent limit. This overwrites the view's current measured size as a side effect.
     */
    public int getHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        return height;
    }

    void onInitTitleBar() {
        int[] location = new int[2];
        li_xiangmu.getLocationInWindow(location);
        length_base = location[1];

        int[] location1 = new int[2];
        li_demand.getLocationInWindow(location1);
        length_round = location1[1];

        int[] location2 = new int[2];
        li_history.getLocationInWindow(location2);
        length_round_his = location2[1];

        int[] location3 = new int[2];
        li_team.getLocationInWindow(location3);
        length_team = location3[1];

        int[] location4 = new int[2];
        li_lianjie.getLocationInWindow(location4);
        length_rel = location4[1];

        int[] location5 = new int[2];
        li_xg_jingpin.getLocationInWindow(location5);
        length_rel_list = location5[1];
    }

    public boolean isPalindrome(int x) {
        if (x < 0) {
            return false;
        }
        String str = "" + x;
        for (int i = 0; i < str.length() / 2; i++) {
            if (str.charAt(i) != str.charAt(str.length() - 1 - i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onTop() {

    }


    /**
     * Publish marker forwarded to the share screen; setBaseData raises it to 1.
     */
    private int isbublish = 0;


    //动画
    private void setXml2FrameAnim1() {
        img_pencil.setBackgroundResource(R.drawable.anim_pencil);
        animationDrawable = (AnimationDrawable) img_pencil.getBackground();
        animationDrawable.start();
    }




    /**
     * Shown when a pre-check reports missing authentication. "前往认证" opens the membership screen
     * with is_cert "false".
     */
    private void Authentication() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您当前的账号尚未认证， \n不具备该权限，\n 请您完成认证后再使用");
        builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ProjectDetailActivity.this,BuyMemberActivity.class);
                intent.putExtra("is_cert", "false");
                ActivityUtil.startActivityAnim(ProjectDetailActivity.this, intent,false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    //查看BP和联系方式提示
    private void LookBp_big(String message, String YES, final String type, final String adviser_id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setTextQB(YES);
        builder.setPositiveButton("确认支付",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (type.equals("CONTACT")) {
                            getUser(adviser_id);
                        } else {
                            getBP();
                        }

                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }



    /**
     * Insufficient-balance dialog with the amount in red. "去充值" opens the membership screen with
     * is_cert "true", unlike the other entry points, which pass "false".
     */
    private void LookBPSmall(String message, String YES) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setTextQB(YES);
        builder.setTextRed();
        builder.setPositiveButton("去充值",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(ProjectDetailActivity.this,BuyMemberActivity.class);
                        intent.putExtra("is_cert", "true");
                        ActivityUtil.startActivityAnim(ProjectDetailActivity.this, intent,false);
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 显示提示弹窗
     */
    private void showTishiDialog() {
        DialogFragment tiShiDialogArtFragment = new TiShiDialogArtFragment();
        tiShiDialogArtFragment.show(getSupportFragmentManager().beginTransaction(), "TishiDialogFragment");
    }

    /**
     * Shows a message in a MyDialogFragment through a new fragment transaction tagged "PROJECT".
     */
    private void showTishiDialog(String message) {
        DialogFragment tiShiDialogFragment = MyDialogFragment.newInstance(message);
        tiShiDialogFragment.show(getSupportFragmentManager().beginTransaction(), "PROJECT");
    }






    /**
     * Adviser taps: type "0" runs the contact pre-check for that adviser's id; any other type
     * opens a chat with the adviser's accid.
     */
    @Override
    public void onItemClick(String id, String type, String accid) {
        if (type.equals("0")) {
            getContactPre(id);
        } else {
            allowContact(accid);
        }
    }


    /**
     * Handles only the paywall purchase result with RESULT_OK, and needs a non-null "state" extra
     * in the returned intent. "success", "successuninvestor" and "success_renew" each show their
     * own message; any other state shows nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BUYVIP_REQUEST_CODE && resultCode == RESULT_OK) {
            String state = data.getStringExtra("state");
            if (state.equals("success")) {
                showTishiDialog("VIP账号开通成功～");
            } else if (state.equals("successuninvestor")){
                showTishiDialog("提交成功，我们会在工作日24小时内进行审核，审核结果会以短信或邮件通知你");
            } else if (state.equals("success_renew")) {
                showTishiDialog("续费成功~");
            }


        }
    }
}
