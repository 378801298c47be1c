/*
 * Fetches the user's project status from the server and switches this screen between an "add
 * project" entry, a project card and a claim-pending notice, then fills two function lists from
 * the same response. onResume calls getXiangMu, whose success callback passes the parsed JSON to
 * doResult, which may hand off to doExposure. These methods share the fields haveProject,
 * UGC_STATE, claim_status, is_read and openid with the click handlers, so what a tap does depends
 * on the last response handled. The same flags are also written to ShareUtils storage, and the
 * host activity must be a Main2Activity that implements OnFragmentInteractionListener.
 */
package cn.jalrilix.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.AddProjectFristActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.EditProjectActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.adapter.entrepreneur_adapter.OnLineRecycleAdapter;
import cn.jalrilix.android.adapter.entrepreneur_adapter.QiDaiRecycleAdapter;
import cn.jalrilix.android.bean.Bean;
import cn.jalrilix.android.bean.Function;
import cn.jalrilix.android.bean.Info;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.NoDoubleClickListener;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

/**
 * Acts as the click callback for the online function list; doResult registers this fragment on
 * each new OnLineRecycleAdapter it builds.
 */
public class SearchInvestmentFragment extends Fragment implements OnLineRecycleAdapter.ItemClickCallBack {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private RelativeLayout rel_add;
    private LinearLayout li_have;
    private ImageView icon, p_my;
    private TextView name, des, rate,text_tishi,bg_text;
    private Button btn_free_baodao, btn_bp, btn_baoguagn;
    private String isBp = "";
    private String isBaoGuang = "";
    private String isBaoDao = "";
    /**
     * Set to "1" once the response shows an owned, tracked or claimed project, and reset to empty
     * only by the "-2" exposure branch. onItemClick checks it to choose between opening a function
     * page and showing the add-project dialog.
     */
    private String haveProject = "";
    /**
     * Mirrors exposure_status ("-2", "0", "1" or "2"; both "-1" and "0" map to "0"). It starts
     * empty and is set only inside doExposure, so after a claim_status "0" or "1" response it
     * keeps whatever value it had before.
     */
    private String UGC_STATE = "";

    private OnLineRecycleAdapter onLineRecycleAdapter;
    private RecyclerView online_recycle;

    /**
     * Built from server_list.online in doResult and shown vertically in online_recycle.
     */
    private ArrayList<Function> online_functions;
    private RelativeLayout rel_function_do,rel_tishi;
    private ScrollView scroll_all;

    /**
     * Built from server_list.not_online and shown horizontally in hor_recycle.
     */
    private ArrayList<Function> functionBeanArrayList;
    private QiDaiRecycleAdapter qiDaiRecycleAdapter;
    private RecyclerView hor_recycle;

    private String exposure_state;
    private String is_completed;
    private String name1;
    /**
     * Project id taken from the claim or exposure info; the project-card click passes it to the
     * detail or edit screen as the "pos" extra.
     */
    private String openid;
    private String logo;
    private String introduce;
    /**
     * Compared against "0" together with claim_status "-1" to decide on the red dot and the claim
     * dialog.
     */
    private String is_read;
    /**
     * Read by both the project-card click handler and showTishiDialog, so it always reflects the
     * most recently handled response.
     */
    private String claim_status;
    private String is_seven;
    /**
     * Parsed from exposure_info and claim_info; each stays null when its string is null or blank,
     * and otherwise keeps the previous parse until a non-blank value replaces it.
     */
    private Info ecpose, claim;


    private OnFragmentInteractionListener mListener;

    public SearchInvestmentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchInvestmentFragment.
     */
    public static SearchInvestmentFragment newInstance(String param1, String param2) {
        // Passes both strings through the arguments Bundle so onCreate can restore them after the
        // system recreates the fragment.
        SearchInvestmentFragment fragment = new SearchInvestmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_investment, container, false);
        // Views must be looked up before initListener attaches handlers to li_have and rel_add;
        // calling these in the other order would dereference null fields.
        initView(view);
        initListener();
        return view;
    }

    private void initListener() {
        // NoDoubleClickListener is used so a rapid second tap does not launch the target activity
        // twice.
        li_have.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Status "2" opens the read-only detail page and "1" deliberately does nothing.
                // Otherwise a claimed project (claim_status "1") also opens the detail page, and
                // every remaining case opens the editor for openid.
                if (UGC_STATE.equals("2")) {
                    Intent intent2 = new Intent(getActivity(), ProjectDetailActivity.class);
                    intent2.putExtra("pos", openid);
                    intent2.putExtra("my", "isfrommy");
                    intent2.putExtra("way", "个人项目");
                    startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
                } else if (UGC_STATE.equals("1")) {

                } else if (claim_status != null && claim_status.equals("1")) {
                    //呈现项目
                    Intent intent2 = new Intent(getActivity(), ProjectDetailActivity.class);
                    // Opens the same detail screen with the same extras as the UGC_STATE "2" case,
                    // this time for a project the user has claimed.
                    intent2.putExtra("pos", openid);
                    intent2.putExtra("my", "isfrommy");
                    intent2.putExtra("way", "个人项目");
                    startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
                } else {
                    // Fallback for tracked but unclaimed projects (UGC_STATE "0", "-2" or still
                    // empty); only the project id is passed to the editor.
                    Intent intent2 = new Intent(getActivity(), EditProjectActivity.class);
                    intent2.putExtra("pos", openid);
                    startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
                }
            }
        });

        rel_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The "fromMain" extra is sent only from this entry point; the dialog path in
                // add() starts the same activity without it.
                Intent intent = new Intent(getActivity(), AddProjectFristActivity.class);
                intent.putExtra("fromMain","1");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });


    }

    private void initView(View view) {
        online_recycle = (RecyclerView) view.findViewById(R.id.recycle_online);
        rel_tishi=(RelativeLayout)view.findViewById(R.id.rel_tishi);
        scroll_all=(ScrollView)view.findViewById(R.id.scroll_all);
        btn_free_baodao = (Button) view.findViewById(R.id.img_shoucang3);
        btn_bp = (Button) view.findViewById(R.id.img_shoucang1);
        btn_baoguagn = (Button) view.findViewById(R.id.img_shoucang2);
        rel_add = (RelativeLayout) view.findViewById(R.id.rel_add);
        li_have = (LinearLayout) view.findViewById(R.id.li_have);
        rel_function_do = (RelativeLayout) view.findViewById(R.id.rel_function_do);
        icon = (ImageView) view.findViewById(R.id.img_icon);
        name = (TextView) view.findViewById(R.id.text_name);
        des = (TextView) view.findViewById(R.id.text_des);
        rate = (TextView) view.findViewById(R.id.text_project_rate);
        text_tishi=(TextView)view.findViewById(R.id.text_tishi);
        bg_text=(TextView)view.findViewById(R.id.bg_text);
        hor_recycle = (RecyclerView) view.findViewById(R.id.hor_recycle);
        p_my = (ImageView) view.findViewById(R.id.p_my);
        // hor_recycle scrolls sideways for the function list from not_online; online_recycle below
        // it stacks vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
        hor_recycle.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(linearLayoutManager2.VERTICAL);
        online_recycle.setLayoutManager(linearLayoutManager2);

    }


    /**
     * Forwards the URI to the host activity only while attached, since onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach, so a host that does not implement the interface can never display
        // this fragment.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(String color, String object, String url,int position) {
        // Only users with a project may open a function page; everyone else is sent to the
        // add-or-claim dialog instead. For example, position 3 with title "X" logs the statistics
        // event "FC_3" labelled "X" before opening the page.
        if (haveProject.equals("1")) {
            StatService.onEvent(getActivity(),"FC_"+position,object,1);
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // The web screen gets the title text, its colour and the target URL; "noshare" is set
            // to "no" on each launch.
            intent.putExtra("noshare", "no");
            intent.putExtra("header", object);
            intent.putExtra("title_color", color);
            intent.putExtra("myurl", url);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);
        } else {
            add();
        }
    }


    private void getXiangMu() {
        // The value read from MAIN_JSON is not kept; the request below always goes to
        // NEW_MY_PROJECT.
        ShareUtils.getValue(getActivity(), ShareUtils.MAIN_JSON);
        String url = UrlUtils.NEW_MY_PROJECT;
        // The request runs asynchronously, so the fields and views are updated only later, inside
        // onSuccess.
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("msg", "----" + result);
                    JSONObject outJsonObject = JSONObject.parseObject(result);
                    int code = outJsonObject.getIntValue("code");
                    // Any other code is ignored and leaves the screen and all flags as they were;
                    // a parse failure is caught and only printed.
                    if (code == 1000) {
                        doResult(outJsonObject);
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
     * Reads data.exposure, data.claim and data.server_list in turn. claim_status selects the
     * layout: "-2" and "-1" both defer to doExposure, "0" shows the pending-claim notice and "1"
     * shows the claimed project, while any other value leaves the layout unchanged. The two
     * function lists are rebuilt on every call whichever branch ran.
     */
    private void doResult(JSONObject outJsonObject) {
        outJsonObject.toString();
        exposure_state = outJsonObject.getJSONObject("data").getJSONObject("exposure").getString("exposure_status");// 是否暴光中 -2:没父森林 -1：没认领父森林 0:追踪中 1:申请暴光中 2:已暴光
        is_completed = outJsonObject.getJSONObject("data").getJSONObject("exposure").getString("is_completed");
        //项目信息
        String projectInfos = outJsonObject.getJSONObject("data").getJSONObject("exposure").getString("exposure_info");
        // The JSON string is parsed only when it has content, so an empty exposure_info leaves
        // ecpose as it was.
        if (projectInfos != null && !projectInfos.trim().equals(""))
            ecpose = GsonUtils.fromJson(projectInfos, Info.class);

        //认领状态
        is_read = outJsonObject.getJSONObject("data").getJSONObject("claim").getString("is_read");// 消除小红点标识   0：需要处理红点  1：不需要
        claim_status = outJsonObject.getJSONObject("data").getJSONObject("claim").getString("claim_status");// 认领状态   -1：弹窗内容  0: 申请提交中  1：已认领
        // Only the claimable state touches the red dot; it is turned on only when is_read is "0"
        // and Bean.noShow is not 1, and in every other sub-case it is turned off.
        if (claim_status!=null&&claim_status.equals("-1")){
            if (is_read!=null&&is_read.equals("0")){
                if (Bean.noShow==1){
                    ((Main2Activity)getActivity()).setRed(false);
                }else {
                    ((Main2Activity)getActivity()).setRed(true);
                }

            }else {
                ((Main2Activity)getActivity()).setRed(false);
            }
        }
        String claims = outJsonObject.getJSONObject("data").getJSONObject("claim").getString("claim_info");// 认领项目信息（可认领项目和提交审核项目信息）
        if (claims != null && !claims.trim().equals(""))
            claim = GsonUtils.fromJson(claims, Info.class);

        // Both lists are read here as raw JSON strings and converted into Function objects after
        // the layout branch has run.
        String offLine = outJsonObject.getJSONObject("data").getJSONObject("server_list").getString("not_online");
        String onLine = outJsonObject.getJSONObject("data").getJSONObject("server_list").getString("online");

        if (claim_status != null && claim_status.equals("-2")) {
            rel_tishi.setVisibility(View.GONE);
            scroll_all.setVisibility(View.VISIBLE);
            doExposure(exposure_state, ecpose);
        } else if (claim_status != null && claim_status.equals("-1")) {
            rel_tishi.setVisibility(View.GONE);
            scroll_all.setVisibility(View.VISIBLE);
            doExposure(exposure_state, ecpose);
        } else if (claim_status != null && claim_status.equals("0")) {
            // The name comes from claim_info; if claim is null here, name1 keeps its value from an
            // earlier response.
            if (claim!=null){
                name1=claim.getName();
            }
            // A pending claim already counts as having a project, so the function list opens pages
            // rather than the add dialog.
            haveProject = "1";
            ShareUtils.setValue(getActivity(),"haveProject","1");
            rel_tishi.setVisibility(View.VISIBLE);
            scroll_all.setVisibility(View.GONE);
            rate.setVisibility(View.GONE);

            // The name is placed right after the 8-character prefix (seven characters plus the
            // opening quote), so it starts at index 8.
            String s="您正在申请认领\""+name1+"\"项目\n"+"审核结果会在提交申请3个工作日内处理\n请您耐心等待审核结果哦～";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            // Colours only the inserted project name black. For a name of length 3 the span covers
            // indices 8 to 11 (end exclusive), which is exactly the characters between the two
            // quotes.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xff000000), 8, name1.length()+8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_tishi.setText(spannableStringBuilder);

        } else if (claim_status != null && claim_status.equals("1")) {
            // A claimed project fills the card from claim_info rather than exposure_info and hides
            // the completeness rate; openid is set here for the card's click handler.
            haveProject = "1";
            ShareUtils.setValue(getActivity(),"haveProject","1");
            rel_tishi.setVisibility(View.GONE);
            scroll_all.setVisibility(View.VISIBLE);
            if (claim != null) {
                name1 = claim.getName();
                openid=claim.getOpen_id();
                logo = claim.getLogo();
                introduce = claim.getIntroduce();
                ImageLoaderUtils.displayImage(logo, icon);
                name.setText(name1);
                des.setText(introduce);
                rate.setVisibility(View.GONE);
            }
            // Visibility is switched even when claim is null, so the card can appear with the
            // texts left by an earlier response.
            rel_add.setVisibility(View.GONE);
            li_have.setVisibility(View.VISIBLE);
            bg_text.setVisibility(View.GONE);
        }
        // Adapters are recreated on each response instead of being updated, and the fragment is
        // re-registered as the click callback.
        online_functions = GsonUtils.fromJsonList(onLine, Function.class);
        Log.i("msg", online_functions.toString());
        functionBeanArrayList = GsonUtils.fromJsonList(offLine, Function.class);

        onLineRecycleAdapter = new OnLineRecycleAdapter(getActivity(), online_functions);
        onLineRecycleAdapter.setClickCallBack(this);
        qiDaiRecycleAdapter = new QiDaiRecycleAdapter(getActivity(), functionBeanArrayList);
        online_recycle.setAdapter(onLineRecycleAdapter);
        hor_recycle.setAdapter(qiDaiRecycleAdapter);
        // Checks every entry; if any online function has status "1", rel_function_do is hidden.
        // Nothing here makes it visible again.
        for (int i = 0; i < online_functions.size(); i++) {
            if (online_functions.get(i).getStatus().equals("1"))
                rel_function_do.setVisibility(View.GONE);
        }


    }

    /**
     * Chooses the layout from exposure_state. "-2" shows only the add entry and clears
     * haveProject, while "-1", "0", "1" and "2" show the project card built from info. Only "1"
     * shows bg_text, only "2" hides the completeness rate, and an unmatched or null state changes
     * nothing.
     */
    private void doExposure(String exposure_state, Info info) {
        if (exposure_state != null && exposure_state.equals("-2")) {
            rel_add.setVisibility(View.VISIBLE);
            li_have.setVisibility(View.GONE);
            // The field is cleared to empty while storage receives "0"; both count as "no project"
            // for the checks in this fragment, which compare against "1".
            haveProject = "";
            ShareUtils.setValue(getActivity(),"haveProject","0");
            UGC_STATE = "-2";
        } else if (exposure_state != null && exposure_state.equals("-1")) {
            // "-1" and "0" run identical steps: set the flags, fill the card and store open_id.
            haveProject = "1";
            ShareUtils.setValue(getActivity(),"haveProject","1");
            UGC_STATE = "0";
            if (info != null) {
                name1 = info.getName();
                openid = info.getOpen_id();
                logo = info.getLogo();
                introduce = info.getIntroduce();
                ImageLoaderUtils.displayImage(logo, icon);
                name.setText(name1);
                des.setText(introduce);
                rate.setVisibility(View.VISIBLE);
                // Shows the completeness value as a percentage, e.g. is_completed "60" gives
                // "资料完整度60%".
                rate.setText("资料完整度" + is_completed + "%");
                ShareUtils.setValue(getActivity(),"open_id",openid);
            }
            rel_add.setVisibility(View.GONE);
            li_have.setVisibility(View.VISIBLE);
            bg_text.setVisibility(View.GONE);
        } else if (exposure_state != null && exposure_state.equals("0")) {
            haveProject = "1";
            ShareUtils.setValue(getActivity(),"haveProject","1");
            UGC_STATE = "0";
            if (info != null) {
                name1 = info.getName();
                openid = info.getOpen_id();
                logo = info.getLogo();
                introduce = info.getIntroduce();
                ImageLoaderUtils.displayImage(logo, icon);
                name.setText(name1);
                des.setText(introduce);
                rate.setVisibility(View.VISIBLE);
                rate.setText("资料完整度" + is_completed + "%");
                ShareUtils.setValue(getActivity(),"open_id",openid);
            }
            rel_add.setVisibility(View.GONE);
            li_have.setVisibility(View.VISIBLE);
            bg_text.setVisibility(View.GONE);
        } else if (exposure_state != null && exposure_state.equals("1")) {
            // Same card as for "0", but bg_text is shown and UGC_STATE "1" makes taps on the card
            // do nothing.
            haveProject = "1";
            ShareUtils.setValue(getActivity(),"haveProject","1");
            bg_text.setVisibility(View.VISIBLE);
            UGC_STATE = "1";
            if (info != null) {


                name1 = info.getName();
                openid = info.getOpen_id();
                logo = info.getLogo();
                introduce = info.getIntroduce();
                ImageLoaderUtils.displayImage(logo, icon);
                name.setText(name1);
                des.setText(introduce);
                rate.setVisibility(View.VISIBLE);
                rate.setText("资料完整度" + is_completed + "%");
                ShareUtils.setValue(getActivity(),"open_id",openid);
            }
            rel_add.setVisibility(View.GONE);
            li_have.setVisibility(View.VISIBLE);
        } else if (exposure_state != null && exposure_state.equals("2")) {
            // The final state sets UGC_STATE "2", which routes card taps to the read-only detail
            // page, and hides the rate line.
            haveProject = "1";
            ShareUtils.setValue(getActivity(),"haveProject","1");
            ShareUtils.getValue(getActivity(),"haveProject");
            bg_text.setVisibility(View.GONE);
            UGC_STATE = "2";
            if (info != null) {
                name1 = info.getName();
                openid = info.getOpen_id();
                logo = info.getLogo();
                introduce = info.getIntroduce();
                ImageLoaderUtils.displayImage(logo, icon);
                name.setText(name1);
                des.setText(introduce);
                rate.setVisibility(View.GONE);
                ShareUtils.setValue(getActivity(),"open_id",openid);
            }
            rel_add.setVisibility(View.GONE);
            li_have.setVisibility(View.VISIBLE);

        }


    }

    /**
     * True only when the stored uid is at least 1 and the token is not empty.
     */
    public boolean isLogin_jinjin() {
        String tokenValue = ShareUtils.getTokenValue();
        if (ShareUtils.getUidValue(getActivity()) >= 1 && !tokenValue.equals(""))
            return true;
        else
            return false;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Implemented by the host activity; called from onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from the add, edit or detail screens redraws the
        // status.
        getXiangMu();
    }

    public void showTishiDialog() {
       // This starts a new request, but the check below uses claim_status and is_read as stored by
       // the last response already handled, because the request completes later.
       getXiangMu();
        // The claim dialog appears only in the claimable state with an unread marker, and
        // Bean.noShow set to 1 suppresses it, matching the red-dot rule in doResult.
        if (claim_status!=null&&claim_status.equals("-1")&&is_read!=null&&is_read.equals("0")){
            if (Bean.noShow!=1){
                ClaimDialogFragment claimDialogFragment = new ClaimDialogFragment();
                claimDialogFragment.show(getChildFragmentManager().beginTransaction(), "claimDialogFragment");
            }

        }

    }


    /**
     * Shown when a user without a project taps a function. The positive button opens the add flow
     * and the negative button only closes the dialog.
     */
    private void add() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("请添加或者认领项目~");


        builder.setPositiveButton("去添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), AddProjectFristActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("再看看", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
