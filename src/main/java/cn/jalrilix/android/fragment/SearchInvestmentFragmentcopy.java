/*
 * Shows the user's project dashboard. On each resume, getState and getXiangMu first render the
 * main JSON cached in ShareUtils and then fetch fresh data with Volley. doResult parses the
 * data.project, data.claim and data.exposure objects from that JSON. It switches between a
 * pending-claim notice and the scrollable content, fills two RecyclerViews (online functions
 * vertically, not-yet-online ones horizontally) and sets haveProject. onItemClick, the adapter
 * callback, reads haveProject to choose between opening the clicked function in WebActivity and
 * sending the user to add a project; the host Context must implement OnFragmentInteractionListener
 * or onAttach throws.
 */
package cn.jalrilix.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.AddProjectFristActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.EditProjectActivity;
import cn.jalrilix.android.adapter.entrepreneur_adapter.OnLineRecycleAdapter;
import cn.jalrilix.android.adapter.entrepreneur_adapter.QiDaiRecycleAdapter;
import cn.jalrilix.android.bean.CYZ_State;
import cn.jalrilix.android.bean.Function;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.NoDoubleClickListener;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

/**
 * Implements the adapter's click callback so OnLineRecycleAdapter can report taps; doResult
 * registers this fragment with setClickCallBack on every adapter it creates.
 */
public class SearchInvestmentFragmentcopy extends Fragment implements OnLineRecycleAdapter.ItemClickCallBack {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate; they stay null when the fragment was created without
     * arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so onButtonPressed does nothing
     * while detached.
     */
    private OnFragmentInteractionListener mListener;

    private RecyclerView online_recycle;
    private OnLineRecycleAdapter onLineRecycleAdapter;
    private ArrayList<Function> online_functions;
    private RecyclerView hor_recycle;
    private QiDaiRecycleAdapter qiDaiRecycleAdapter;
    private ArrayList<Function> functionBeanArrayList;
    private RelativeLayout rel_tishi;
    private ScrollView scroll_all;
    private RelativeLayout rel_function_do,rel_add;
    private Button btn_free_baodao,btn_bp,btn_baoguagn;
    private LinearLayout li_have;
    private ImageView icon, p_my;
    private TextView name, des, rate;
    private TextView text_tishi;
    private String isBp = "",isBaoGuang = "",isBaoDao = "";
    /**
     * Claim status from the last doResult call; showTishiDialog reads it, and doResult's branches
     * handle "-2", "-1", "0" and "1".
     */
    private String status1 = "";
    /**
     * haveProject becomes "1" only when the claim status is "1", and it is reset to "" only when
     * the project status is "-2". In every other case it keeps its previous value; it starts as
     * "", so equals calls on it never see null.
     */
    private String openId = "",haveProject = "";
    /**
     * Filled from data.claim.info only when the claim status is "1".
     */
    private String logo,introduce,openid;

    public SearchInvestmentFragmentcopy() {
        // Required empty public constructor
    }

    public static SearchInvestmentFragmentcopy newInstance(String param1, String param2) {
        SearchInvestmentFragmentcopy fragment = new SearchInvestmentFragmentcopy();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_search_investment, container, false);

        // initView must run before initListener, because the listeners are set on li_have and
        // rel_add, which initView looks up; the other order would throw NullPointerException.
        initView(mView);
        initListener();
        return mView;

    }

    /**
     * Both listeners extend NoDoubleClickListener, so a rapid repeat tap does not start the
     * activity twice.
     */
    private void initListener() {
        //编辑项目
        li_have.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), EditProjectActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left,R.anim.activity_out);
            }
        });
        //添加项目
        rel_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getActivity(), AddProjectFristActivity.class);
                // Same "fromMain" extra that onItemClick sends when no project exists.
                intent.putExtra("fromMain","1");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
            }
        });
    }

    /**
     * Only binds views and layout managers; the adapters are attached later in doResult, so both
     * lists stay empty until cached or fetched data is rendered.
     */
    private void initView(View view) {
        online_recycle = (RecyclerView) view.findViewById(R.id.recycle_online);
        rel_tishi = (RelativeLayout) view.findViewById(R.id.rel_tishi);
        scroll_all = (ScrollView) view.findViewById(R.id.scroll_all);
        btn_free_baodao = (Button)view.findViewById(R.id.img_shoucang3);
        btn_bp = (Button)view.findViewById(R.id.img_shoucang1);
        btn_baoguagn = (Button)view.findViewById(R.id.img_shoucang2);
        rel_add = (RelativeLayout)view.findViewById(R.id.rel_add);
        li_have = (LinearLayout)view.findViewById(R.id.li_have);
        rel_function_do = (RelativeLayout)view.findViewById(R.id.rel_function_do);



        icon = (ImageView) view.findViewById(R.id.img_icon);
        name = (TextView) view.findViewById(R.id.text_name);
        des = (TextView) view.findViewById(R.id.text_des);
        rate = (TextView) view.findViewById(R.id.text_rate_guess);
        text_tishi = (TextView) view.findViewById(R.id.text_tishi);
        hor_recycle = (RecyclerView) view.findViewById(R.id.hor_recycle);
        p_my = (ImageView) view.findViewById(R.id.p_my);

        // Horizontal list for functions that are not yet online (not_online); the vertical one
        // below holds the online functions.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hor_recycle.setLayoutManager(manager);

        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        online_recycle.setLayoutManager(manager1);
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive interaction callbacks.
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
        // Drops the reference to the activity so the detached fragment does not keep it.
        mListener = null;
    }

    @Override
    public void onItemClick(String title_color, String header, String url, int hor_position) {
        // A tap opens the function page only after doResult has seen a claimed project. Otherwise
        // the user gets a toast and the add-project screen.
        if(haveProject.equals("1")){
            // Analytics event id is "FC_" plus the tapped position, with the header as the label
            // and a count of 1; position 3 gives "FC_3".
            StatService.onEvent(getActivity(),
                    "FC_"+hor_position, header, 1);//功能点击

            Intent intent = new Intent(getActivity(), WebActivity.class);
            // WebActivity receives the page URL as "myurl", along with the header text and title
            // colour, and "noshare" set to "no".
            intent.putExtra("noshare", "no");
            intent.putExtra("header", header);
            intent.putExtra("title_color", title_color);
            intent.putExtra("myurl", url);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_left,R.anim.activity_out);
        }else{
            Toast.makeText(getActivity(),"请添加项目",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), AddProjectFristActivity.class);
            intent.putExtra("fromMain","1");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in_alpha,R.anim.anim_out_none);
        }
    }

    /**
     * Renders the cached response first so the screen fills at once, then requests the project
     * data. Only code 1000 replaces the cache and re-renders, so any other code leaves the cached
     * view in place. Parse errors inside onSuccess are caught and printed.
     */
    private void getXiangMu() {
        String string = ShareUtils.getValue(getActivity(), ShareUtils.MAIN_JSON);
        if (string != null && !string.equals("")) {
            doResult(JSONObject.parseObject(string));
        }
        String url = UrlUtils.CYZ_PROJECT;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.i("msg", "----" + response);
                    JSONObject object = JSONObject.parseObject(response);
                    int code = object.getIntValue("code");
                    if (code == 1000) {
                        // The cache is written before doResult, so the next resume shows this
                        // response even if rendering it throws.
                        ShareUtils.setValue(getActivity(), ShareUtils.MAIN_JSON, response);
                        doResult(object);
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
     * Also renders the cache, so on resume doResult runs on the cached JSON twice, here and in
     * getXiangMu, before any response arrives. A code-1000 reply here only shows the content and
     * hides the notice; its body is not read.
     */
    private void getState() {
        String string = ShareUtils.getValue(getActivity(), ShareUtils.MAIN_JSON);
        if (string != null && !string.equals("")) {
            doResult(JSONObject.parseObject(string));
        }
        String url = UrlUtils.PROJECT_RL_STATE;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.i("msg", "----" + response);
                    JSONObject object = JSONObject.parseObject(response);
                    int code = object.getIntValue("code");
                    if (code == 1000) {
                        rel_tishi.setVisibility(View.GONE);
                        scroll_all.setVisibility(View.VISIBLE);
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
     * Expects the following objects: data.project with status and server_list.online/not_online;
     * data.claim.status; data.claim.info when the claim status is "0" or "1"; and data.exposure
     * otherwise. A missing object makes fastjson's getJSONObject return null and the next call
     * throw. From onSuccess that exception is caught, but from the cache path it reaches the
     * caller.
     */
    private void doResult(JSONObject object) {
        object.getJSONObject("data").getString("project");

        JSONObject data_project = object.getJSONObject("data").getJSONObject("project") ;
        String status_project = data_project.getString("status");
        JSONObject data_serverlist = object.getJSONObject("data").getJSONObject("project").getJSONObject("server_list") ;
        // Both values are JSON array strings, parsed into Function lists further down.
        String online_string = data_serverlist.getString("online");
        String not_online_string = data_serverlist.getString("not_online");

        status1 = object.getJSONObject("data").getJSONObject("claim").getString("status");

        // Claim statuses "-2", "-1" and "1" show the content. "0" shows the pending notice, and
        // any other value leaves visibility as it was.
        if (status1 != null && status1.equals("-2")) {
            rel_tishi.setVisibility(View.GONE);
            scroll_all.setVisibility(View.VISIBLE);
        } else if (status1 != null && status1.equals("-1")) {
            //审核失败
            rel_tishi.setVisibility(View.GONE);
            scroll_all.setVisibility(View.VISIBLE);
        } else if (status1 != null && status1.equals("0")) {
            String project_name = object.getJSONObject("data").getJSONObject("claim").getJSONObject("info").getString("name");

            rel_tishi.setVisibility(View.VISIBLE);
            scroll_all.setVisibility(View.GONE);
            String str = "您正在申请认领\"" + project_name + "\"项目\n审核结果会在提交申请3个工作日内处理\n请您耐心等待审核结果哦～";
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // The prefix before the name ("您正在申请认领" plus the opening quote) is 8 characters, so
            // the span covers exactly the project name. For a 4-character name it colours
            // characters 8 to 12 black.
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 8, 8 + project_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_tishi.setText(style);
        } else if (status1 != null && status1.equals("1")) {
            rel_tishi.setVisibility(View.GONE);
            scroll_all.setVisibility(View.VISIBLE);
        }

        final CYZ_State state = GsonUtils.fromJson(status_project, CYZ_State.class);

        online_functions = GsonUtils.fromJsonList(online_string, Function.class);
        Log.i("msg", online_functions.toString());

        functionBeanArrayList = GsonUtils.fromJsonList(not_online_string, Function.class);

        // New adapters are built on every call, replacing the previous ones and their lists.
        onLineRecycleAdapter = new OnLineRecycleAdapter(getActivity(), online_functions);
        onLineRecycleAdapter.setClickCallBack(this);

        qiDaiRecycleAdapter = new QiDaiRecycleAdapter(getActivity(), functionBeanArrayList);

        online_recycle.setAdapter(onLineRecycleAdapter);
        hor_recycle.setAdapter(qiDaiRecycleAdapter);

        // If any online function has status "1", rel_function_do is hidden; nothing here makes it
        // visible again. A function with a null status would throw here.
        for (int i = 0; i < online_functions.size(); i++) {
            if(online_functions.get(i).getStatus().equals("1")){
                rel_function_do.setVisibility(View.GONE);
            }
        }


        // A claimed project fills the header card from claim.info, swaps the add button for the
        // project card and enables function taps.
        if (status1 != null && status1.equals("1")) {
            String project_name = object.getJSONObject("data").getJSONObject("claim").getJSONObject("info").getString("name");
            openid = object.getJSONObject("data").getJSONObject("claim").getJSONObject("info").getString("openid");
            logo = object.getJSONObject("data").getJSONObject("claim").getJSONObject("info").getString("logo");
            introduce = object.getJSONObject("data").getJSONObject("claim").getJSONObject("info").getString("introduce");

            ImageLoaderUtils.displayImage(logo,icon);

            name.setText(project_name);
            des.setText(introduce);
            rel_add.setVisibility(View.GONE);
            li_have.setVisibility(View.VISIBLE);
            haveProject = "1";

        } else {

            // Without a claimed project, only project status "-2" changes the views here: the add
            // button is shown and haveProject is cleared. The condition checks exposure_status for
            // null but compares status_project.
            String exposure_status = object.getJSONObject("data").getJSONObject("exposure").getString("status");

            if(exposure_status != null && status_project.equals("-2")){
                rel_add.setVisibility(View.VISIBLE);
                li_have.setVisibility(View.GONE);
                haveProject = "";
            }else if ((exposure_status != null && status_project.equals("-1"))) {

            } else if ((exposure_status != null && status_project.equals("0"))) {

            } else if ((exposure_status != null && status_project.equals("1"))) {

            } else if ((exposure_status != null && status_project.equals("2"))) {

            }


        }


    }

    /**
     * Must be implemented by the host activity; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //登录判断

    public boolean isLogin_jinjin() {
        // Counts as logged in only when the uid is at least 1 and the token is non-empty; a uid of
        // 0 returns false whatever the token is.
        String token = ShareUtils.getTokenValue();
        int uid = ShareUtils.getUidValue(getActivity());

        if (uid < 1 || token.equals("")) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so the screen reloads each time the fragment returns
        // to the foreground.
        getState();
        getXiangMu();

    }

    /**
     * Shows the claim dialog only when the last claim status was "-1" and the "is_claim_refuse"
     * preference is not "1"; nothing in this class writes that preference.
     */
    public void showTishiDialog() {
        if (status1 != null && status1.equals("-1")) {
            String str_tishi = ShareUtils.getValue(getActivity(), "is_claim_refuse");
            if (str_tishi == null || !str_tishi.equals("1")) {
                ClaimDialogFragment claimDialogFragment = new ClaimDialogFragment();
                FragmentManager supportFragmentManager = getChildFragmentManager();
                // Uses the child fragment manager, so the dialog's lifecycle follows this
                // fragment.
                claimDialogFragment.show(supportFragmentManager.beginTransaction(), "claimDialogFragment");
            }

        }
    }
}
