/*
 * Shows one project's full profile for editing and opens a separate editor screen for each
 * section. Each time the screen comes to the front, onResume calls getAllData, which fetches the
 * project by open_id. A successful response is cached in ShareUtils and passed to doResult; on a
 * network error the last cached response is rendered instead. doResult parses the data into
 * all_data, fills each section through the set* helpers and rebuilds both list adapters. The click
 * handlers share all_data and open_id with the editor screens, so edits made there appear when
 * this screen resumes and refetches.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.new_activity.PDFActivity;
import cn.jalrilix.android.adapter.entrepreneur_adapter.FinancingHistory_Adapter;
import cn.jalrilix.android.adapter.entrepreneur_adapter.Team_Adapter;
import cn.jalrilix.android.bean.All_Data;
import cn.jalrilix.android.bean.Project;
import cn.jalrilix.android.bean.Project_People;
import cn.jalrilix.android.bean.Project_Round;
import cn.jalrilix.android.bean.Project_follow;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.PermissionUtils;
import cn.jalrilix.android.util.ScreenUtil;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * initView must run before initListener and before any load, since both use the views it binds. No
 * data is loaded until onResume.
 */
public class EditProjectActivity extends BaseActivity {

    /**
     * Text views for the basic-info and introduction sections. setBaseData and
     * setProjectIntroduction fill them from each response.
     */
    private TextView text_project_name, text_project_des, text_project_idu, text_project_city, text_project_company,
            text_project_web, text_project_base_edit, text_roject_intro_edit, text_market_need, text_user_portrait,
            text_project_description, text_source_income, text_operational_data, text_future_planning, text_demond_need_edit;


    private View view_project_simple;//摘要部分

    /**
     * Financing-round and team lists. initView gives each one a vertical layout manager, and
     * doResult sets a fresh adapter on them after every load.
     */
    private RecyclerView recycle_finacinghistory, recycle_team;

    /**
     * Contact fields inside li_user. doResult fills them only when the project has a user.
     */
    private TextView text_user_name, text_user_phone, text_user_email, text_user_edit;
    /**
     * setProjectIntroduction shows li_xmjj only when all six introduction fields are non-null.
     * doResult shows li_user only when the project has a user.
     */
    private LinearLayout li_xmjj,li_user;
    private FinancingHistory_Adapter financingHistory_adapter;
    private Team_Adapter team_adapter;
    /**
     * Several of these buttons are "add" entry points that the set* helpers hide once their
     * section holds data. btn_bp stays visible and is relabelled once a file exists.
     */
    private Button btn_project_introduction, btn_history, btn_tuandui, btn_lianxi, btn_bp, btn_rongzixuqiu,btn_open_pdf;
    /**
     * Parsed response. It is null until the first doResult runs and is replaced on each later
     * load. Several editor intents pass it as an extra.
     */
    private All_Data all_data;
    /**
     * Project id used in the request URL and in every editor intent. It starts as the "pos" extra
     * and is overwritten with the id from the response in doResult.
     */
    private String open_id;
    private ImageView img_add_icon;


    /**
     * Lists owned by this activity. doResult clears and refills them, and the same instances back
     * each new adapter.
     */
    private List<Project_People> project_people;
    private List<Project_Round> project_rounds;
    //融资需求
    private CardView card_demand_need;
    private TextView text_project_transfer_ratio, text_project_financing_amount,
            text_project_round_financing;
    //bp
    private View view_bp;
    private TextView text_pdf_name,text_pdf_time;
    private RelativeLayout rel_bp;
    //融资历史的view
    private View view_rongzi_history;
    //团队的view
    private View view_tuandui;
    //融资需求
    private View view_need;

    /**
     * Path relative to UrlUtils.FILES, set by setBP when a BP file exists. Until then the PDF
     * button builds a URL from the base alone.
     */
    private String pdf_url="";
    @Override
    public void initView() {
        setView(R.layout.activity_edit_project);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, which replaces the "" default
            // declared with the field.
            isNew=getIntent().getStringExtra("newactivity");
        }
        open_id = getIntent().getStringExtra("pos");
        // Created here, before any response arrives, so doResult can clear and refill them without
        // a null check.
        project_people = new ArrayList<>();
        project_rounds = new ArrayList<>();
        card_demand_need=(CardView)findViewById(R.id.card_demand_need);
        btn_rongzixuqiu=(Button)findViewById(R.id.btn_rongzixuqiu);
        text_project_transfer_ratio = (TextView) findViewById(R.id.text_project_transfer_ratio);
        text_project_financing_amount = (TextView) findViewById(R.id.text_project_financing_amount);
        text_project_round_financing = (TextView) findViewById(R.id.text_project_round_financing);
        text_demond_need_edit = (TextView) findViewById(R.id.text_demond_need_edit);
        view_need=findViewById(R.id.view_need);
        text_pdf_name=(TextView)findViewById(R.id.text_pdf_name);
        text_pdf_time=(TextView)findViewById(R.id.text_pdf_time);
        rel_bp = (RelativeLayout) findViewById(R.id.bp_show);
        btn_open_pdf=(Button)findViewById(R.id.btn_open_pdf);
        view_bp=findViewById(R.id.view_bp);
        img_add_icon = (ImageView) findViewById(R.id.img_add_icon);
        text_project_name = (TextView) findViewById(R.id.text_project_name);
        text_project_des = (TextView) findViewById(R.id.text_project_des);
        text_project_idu = (TextView) findViewById(R.id.text_project_idu);
        text_project_city = (TextView) findViewById(R.id.text_project_city);
        text_project_company = (TextView) findViewById(R.id.text_project_company);
        text_project_web = (TextView) findViewById(R.id.text_project_web);
        text_project_base_edit = (TextView) findViewById(R.id.text_project_base_edit);
        text_roject_intro_edit = (TextView) findViewById(R.id.text_roject_intro_edit);
        text_market_need = (TextView) findViewById(R.id.text_market_need);
        text_user_portrait = (TextView) findViewById(R.id.text_user_portrait);
        text_project_description = (TextView) findViewById(R.id.text_project_description);
        text_source_income = (TextView) findViewById(R.id.text_source_income);
        text_operational_data = (TextView) findViewById(R.id.text_operational_data);
        text_future_planning = (TextView) findViewById(R.id.text_future_planning);
        view_project_simple = findViewById(R.id.view_project_simple);
        li_user=(LinearLayout)findViewById(R.id.li_user);
        text_user_name = (TextView) findViewById(R.id.text_user_name);
        text_user_email = (TextView) findViewById(R.id.text_user_email);
        text_user_phone = (TextView) findViewById(R.id.text_user_phone);
        text_user_edit = (TextView) findViewById(R.id.text_user_edit);
        li_xmjj = (LinearLayout) findViewById(R.id.li_xmjj);
        btn_project_introduction = (Button) findViewById(R.id.btn_project_introduction);
        btn_history = (Button) findViewById(R.id.btn_history);
        btn_tuandui = (Button) findViewById(R.id.btn_tuandui);
        btn_lianxi = (Button) findViewById(R.id.btn_lianxi);
        btn_bp = (Button) findViewById(R.id.btn_bp);
        view_rongzi_history = findViewById(R.id.view_rongzi_history);
        view_tuandui = findViewById(R.id.view_tuandui);
        recycle_finacinghistory = (RecyclerView) findViewById(R.id.recycle_finacinghistory);
        recycle_team = (RecyclerView) findViewById(R.id.recycle_team);
        // Two separate managers are needed because a RecyclerView rejects a LayoutManager that is
        // already attached to another RecyclerView.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager llm1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycle_team.setLayoutManager(llm1);

        recycle_finacinghistory.setLayoutManager(llm);
    }

    @Override
    public void initListener() {
        text_project_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores an empty field and the placeholder text that setBaseData passes as the
                // fallback when no website is set.
                if (!text_project_web.getText().toString().trim().equals("")&&!text_project_web.getText().toString().trim().equals("未填写")) {
                    Intent intent = new Intent(EditProjectActivity.this, WebActivity.class);

                    String url2=text_project_web.getText().toString().trim();

                    String scheme = Uri.parse(url2).getScheme();
                    if(scheme==null||scheme.equals("")){
                        url2="https://" + url2;
                    }

                    // WebActivity receives the same address under both "url" and "myurl", plus the
                    // project id under "myid".
                    intent.putExtra("url", url2);
                    intent.putExtra("myurl", url2);
                    intent.putExtra("myid", open_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
                }
            }
        });

        btn_open_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The permission helper is called before PDFActivity starts, and the start does
                // not wait for the user's answer.
                PermissionUtils.applyStoragePermissions(EditProjectActivity.this);
                Intent intent=new Intent(EditProjectActivity.this, PDFActivity.class);
                intent.putExtra("project_id",open_id);
                intent.putExtra("url", UrlUtils.FILES + pdf_url);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
        // Edits existing contact details. It passes the current user only once all_data has
        // loaded, whereas btn_lianxi opens the same screen without one.
        text_user_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(EditProjectActivity.this,"EP_7","编辑项目:联系方式",1);
                Intent intent = new Intent(EditProjectActivity.this, AddLianXiActivity.class);
                intent.putExtra("open_id", open_id);
                if(all_data != null) {
                    intent.putExtra("user", all_data.getProject().getUser());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });

        // Shares its target and extras with btn_rongzixuqiu. setDemondNeed makes only one of the
        // two visible at a time.
        text_demond_need_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(EditProjectActivity.this, "EP_3", "编辑项目:融资需求", 1);
                Intent intent = new Intent(EditProjectActivity.this, DemandActivity.class);
                intent.putExtra("open_id", open_id);
                intent.putExtra("demand", all_data);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
        // Opens the introduction editor with the loaded data. btn_project_introduction opens the
        // same screen with only open_id, for a first entry.
        text_roject_intro_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(EditProjectActivity.this, "EP_2", "编辑项目:项目简介", 1);
                Intent intent = new Intent(EditProjectActivity.this, Project_IntroductionActivity.class);
                intent.putExtra("project_intro", all_data);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
        // Opens the basic-info editor with all_data under "basedata".
        text_project_base_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(EditProjectActivity.this, "EP_1", "编辑项目:基本资料", 1);
                Intent intent = new Intent(EditProjectActivity.this, Essential_INfoActivity.class);
                intent.putExtra("basedata", all_data);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
        // Serves both the first upload and replacement. setBP changes its label once a file
        // exists, and the "bpfrom" value is stored before the file manager starts.
        btn_bp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(EditProjectActivity.this, "EP_6", "编辑项目:BP", 1);
                Intent intent = new Intent(EditProjectActivity.this, FileManagerActivity.class);
                ShareUtils.setValue(EditProjectActivity.this,"bpfrom","filemanager");
                intent.putExtra("basedata", all_data);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
        // Shown only when the project has no user, to add contact details from scratch.
        btn_lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(EditProjectActivity.this, "EP_7", "编辑项目:联系方式", 1);
                Intent intent = new Intent(EditProjectActivity.this, AddLianXiActivity.class);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
        // Adds a new member. Editing an existing one goes through the team adapter callback, which
        // adds a "person" extra.
        btn_tuandui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(EditProjectActivity.this, "EP_5", "编辑项目:团队成员", 1);
                Intent intent = new Intent(EditProjectActivity.this, AddTeamActivity.class);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
        // Adds a round. Editing one goes through the history adapter callback, which adds a
        // "history" extra.
        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(EditProjectActivity.this, "EP_4", "编辑项目:融资历史", 1);
                Intent intent = new Intent(EditProjectActivity.this, RZ_HistoryActivity.class);
                intent.putExtra("all_data", all_data);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });

        btn_rongzixuqiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(EditProjectActivity.this, "EP_3", "编辑项目:融资需求", 1);
                Intent intent = new Intent(EditProjectActivity.this, DemandActivity.class);
                intent.putExtra("demand", all_data);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });

        btn_project_introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(EditProjectActivity.this, "EP_2", "编辑项目:项目简介", 1);
                Intent intent = new Intent(EditProjectActivity.this, Project_IntroductionActivity.class);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
        // The toolbar back icon just finishes, the same as the hardware back key.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);

        // The menu opens only when open_id is non-empty. open_id can be null when the "pos" extra
        // is missing.
        registerOnRightImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open_id != null && !open_id.equals("")) {
                    showPopMenu(v);
                }
            }
        }, R.drawable.add_to);
    }

    /**
     * name, des and logo are copied from the project in doResult and feed the preview page in the
     * popup menu. They stay null until the first load.
     */
    private String name, logo, des,isNew="";

    /**
     * Fetches the whole project in one GET, with the id as the project_id query value. The network
     * work is done by VolleyRequestUtil, and the result comes back through onSuccess or onMyError.
     */
    private void getAllData() {
        VolleyRequestUtil.RequestGet(this, UrlUtils.UGC_ALL + "project_id=" + open_id, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // Only code 1000 is cached and rendered. Any other code leaves the screen and
                    // the cache unchanged.
                    if (jsonObject.getIntValue("code") == 1000) {
                        // The raw text is cached before rendering, so it is saved even if doResult
                        // throws afterwards.
                        ShareUtils.setValue(EditProjectActivity.this, ShareUtils.EDIT_PROJECT, result);
                        doResult(jsonObject);
                    }
                } catch (Exception e) {
                    Log.e("msg", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a failed request, the last successful response stored under
                // ShareUtils.EDIT_PROJECT is rendered again, if one exists.
                String toompinese = ShareUtils.getValue(EditProjectActivity.this, ShareUtils.EDIT_PROJECT);
                if (toompinese != null && !toompinese.equals("")) {
                    JSONObject jsonObject = JSONObject.parseObject(toompinese);
                    doResult(jsonObject);
                }
                // The base error handling runs after the cached data has been drawn.
                super.onMyError(error);
                Log.e("hhh", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * Everything comes from the "data" object. Basic info, introduction, financing demand and BP
     * are filled first, then contact, the cached fields and the two lists.
     */
    private void doResult(JSONObject jsonObject) {
        all_data = GsonUtils.fromJson(jsonObject.getString("data"), All_Data.class);
        setBaseData(all_data.getProject());
        setProjectIntroduction(all_data.getProject().getFollow());
        setDemondNeed(all_data.getProject());
        setBP(all_data.getProject());

        // With no user, the add-contact button replaces the contact block. With a user, the block
        // is filled and the button hidden.
        if (all_data.getProject().getUser() == null) {
            btn_lianxi.setVisibility(View.VISIBLE);
            li_user.setVisibility(View.GONE);
        } else {
            li_user.setVisibility(View.VISIBLE);
            setTextWithNoNUll(text_user_email,all_data.getProject().getUser().getEmail());
            setTextWithNoNUll(text_user_name,all_data.getProject().getUser().getName());
            setTextWithNoNUll(text_user_phone,all_data.getProject().getUser().getPhone());
            btn_lianxi.setVisibility(View.GONE);
        }

        // Takes the id from the response, so later requests and intents use the server's value.
        open_id = all_data.getProject().getOpen_id();
        name = all_data.getProject().getName();
        des = all_data.getProject().getIntroduce();
        logo = all_data.getProject().getLogo();
        // Clearing first keeps rows from doubling, since doResult runs on every resume.
        project_people.clear();
        project_rounds.clear();
        project_rounds.addAll(all_data.getProject().getRound());
        project_people.addAll(all_data.getProject().getPeople());
        // A new adapter is built over the refilled list each time, and its click callback is set
        // again below.
        financingHistory_adapter = new FinancingHistory_Adapter(EditProjectActivity.this, project_rounds);
        recycle_finacinghistory.setAdapter(financingHistory_adapter);
        // Only ever switched to visible here. Nothing in this class hides it again when the list
        // later becomes empty.
        if (project_rounds.size() > 0) {
            view_rongzi_history.setVisibility(View.VISIBLE);
        }
        team_adapter = new Team_Adapter(EditProjectActivity.this, project_people);
        recycle_team.setAdapter(team_adapter);
        if (project_people.size() > 0) {
            view_tuandui.setVisibility(View.VISIBLE);
        }

        // The callback gets a row index and reads the person from all_data's people list, whose
        // order matches project_people because that list is copied from it.
        team_adapter.setClickCallBack(new Team_Adapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int data) {
                Intent intent = new Intent(EditProjectActivity.this, AddTeamActivity.class);
                intent.putExtra("person", (Serializable) all_data.getProject().getPeople().get(data));
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // Passes the clicked round as "history" together with the full data and id, so the editor
        // opens on that round.
        financingHistory_adapter.setClickCallBack(new FinancingHistory_Adapter.ItemClickCallBack() {
            @Override
            public void onItemClick(Project_Round data) {
                Intent intent = new Intent(EditProjectActivity.this, RZ_HistoryActivity.class);
                intent.putExtra("history", data);
                intent.putExtra("all_data", all_data);
                intent.putExtra("open_id", open_id);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    //bp文件
    private void setBP(Project project){
        if (project!=null) {
            if (project.getFollow()!=null) {
                if(project.getFollow().getBp_file()!=null){
                    view_bp.setVisibility(View.VISIBLE);
                    rel_bp.setVisibility(View.VISIBLE);
                    // Stored for the PDF button, which appends it to UrlUtils.FILES.
                    pdf_url=project.getFollow().getBp_file();
                    setTextWithNoNUll(text_pdf_name,project.getFollow().getBp_file_name());
                    // The same pattern both reads and writes the date, so only the leading
                    // year-month-day part is shown; DateFormat.parse ignores any trailing time
                    // text. If parsing fails, the previous time text stays.
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                    String time=project.getFollow().getBp_file_upload_time();
                    try {
                        Date data=sdf.parse(time);
                        setTextWithNoNUll(text_pdf_time,"已于"+sdf.format(data)+"上传");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Relabels the upload button once a file is present.
                    btn_bp.setText("更新BP");
                } else {
                    view_bp.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only the string "1" counts as having a financing demand; null or any other value selects the
     * empty layout. view_need is hidden in both branches.
     */
    private void setDemondNeed(Project project) {
        if (project != null) {
            String financing_demond=project.getHas_financing_demand();
            if (financing_demond!=null&& financing_demond.equals("1")) {
                card_demand_need.setVisibility(View.VISIBLE);
                btn_rongzixuqiu.setVisibility(View.GONE);
                text_demond_need_edit.setVisibility(View.VISIBLE);
                view_need.setVisibility(View.GONE);
                // The three-argument overload adds "%" after the ratio. The amount has "万"
                // appended before it is set.
                setTextWithNoNUll(text_project_transfer_ratio, project.getTransfer_ratio(), "%");
                setTextWithNoNUll(text_project_financing_amount, project.getFinancing_amount() + "万");
                setTextWithNoNUll(text_project_round_financing, project.getFinancing_round_name());
            } else {
                card_demand_need.setVisibility(View.GONE);
                btn_rongzixuqiu.setVisibility(View.VISIBLE);
                text_demond_need_edit.setVisibility(View.GONE);
                view_need.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The section counts as filled only when all six fields are non-null. If any one is missing,
     * the whole block is hidden and the add button shown.
     */
    private void setProjectIntroduction(Project_follow follow) {
        if (follow != null) {
            if (follow.getMarket_demand() != null && follow.getUser_portrait() != null && follow.getProduct_service() != null &&
                    follow.getIncome_source() != null && follow.getFuture_plan() != null && follow.getOperation_data() != null) {
                text_roject_intro_edit.setVisibility(View.VISIBLE);
                view_project_simple.setVisibility(View.VISIBLE);
                btn_project_introduction.setVisibility(View.GONE);
                li_xmjj.setVisibility(View.VISIBLE);
                setTextWithNoNUll(text_market_need, follow.getMarket_demand());
                setTextWithNoNUll(text_user_portrait, follow.getUser_portrait());
                setTextWithNoNUll(text_project_description, follow.getProduct_service());
                setTextWithNoNUll(text_source_income, follow.getIncome_source());
                setTextWithNoNUll(text_future_planning, follow.getFuture_plan());
                setTextWithNoNUll(text_operational_data, follow.getOperation_data());
            } else {
                btn_project_introduction.setVisibility(View.VISIBLE);
                li_xmjj.setVisibility(View.GONE);
            }
        } else {
            btn_project_introduction.setVisibility(View.VISIBLE);
            li_xmjj.setVisibility(View.GONE);
        }
    }

    /**
     * Expects at least one industry and one tag, and a non-null province and district. Otherwise
     * the exception ends up in onSuccess's catch. Industry "A" with tag "B" shows as "A/B".
     * Province and district are joined by a space.
     */
    void setBaseData(Project data) {
        ImageLoaderUtils.displayImage(data.getLogo(), img_add_icon);
        setTextWithNoNUll(text_project_name, data.getName());
        setTextWithNoNUll(text_project_des, data.getIntroduce());
        setTextWithNoNUll(text_project_idu, data.getIndustry().get(0).getName() + "/" + data.getTag().get(0).getName());
        setTextWithNoNUll(text_project_city, data.getProvice().getName() + " " + data.getDistrict().getName());
        // The two-argument-fallback overload shows the placeholder when no company or website is
        // set, and the website click handler checks for that same placeholder.
        setTextWithNoNUll2(text_project_company, data.getBussiness_name(), "未填写");
        setTextWithNoNUll2(text_project_web, data.getCompany_website(), "未填写");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getAllData();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    void showPopMenu(View v) {
        // Builds the menu each time it opens: a 143 by 102 dp popup, anchored below the icon and
        // raised 5 dp. The focusable flag together with outside-touchable lets a touch outside
        // dismiss it.
        View popView = LayoutInflater.from(EditProjectActivity.this).inflate(R.layout.item_pop, null, false);
        final PopupWindow popupWindow = new PopupWindow(popView, ScreenUtil.dp2px(EditProjectActivity.this, 143.0f), ScreenUtil.dp2px(EditProjectActivity.this, 102.0f), true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(v, 0, -ScreenUtil.dp2px(EditProjectActivity.this, 5.0f));
        LinearLayout li_pre_look = (LinearLayout) popView.findViewById(R.id.li_pre_look);
        LinearLayout li_pc = (LinearLayout) popView.findViewById(R.id.li_pc);

        // Dismisses the menu, then opens the preview page at UrlUtils.UGC_PRE plus open_id. Title,
        // header, content and image come from the fields set in doResult.
        li_pre_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(EditProjectActivity.this, WebActivity.class);
                String url = UrlUtils.UGC_PRE+ open_id;
                intent.putExtra("url", url);
                intent.putExtra("title", name);
                intent.putExtra("content", des);
                intent.putExtra("img", logo);
                intent.putExtra("myurl", url);
                intent.putExtra("myid", open_id);
                intent.putExtra("header", name);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });

        // Opens PcEditActivity with no extras, after dismissing the menu.
        li_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(EditProjectActivity.this, PcEditActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
            }
        });
    }
}
