/*
 * Shows the entrepreneur's personal center: a header with the user's name and avatar, and a
 * vertical list of function entries built from a server response. Each time the screen resumes, it
 * first draws the JSON cached under ShareUtils.MY_JSON and then requests fresh data. The fresh
 * data is cached and redrawn only when it carries data.profile. Fixed rows and list items open the
 * identity chooser, the settings screen or WebActivity with a URL. The static intance field points
 * at the instance whose initView ran most recently.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.SettingActivity;
import cn.jalrilix.android.adapter.entrepreneur_adapter.MyFuctionRecycleAdapter;
import cn.jalrilix.android.bean.Function;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

public class Entre_My_Activity extends BaseActivity implements MyFuctionRecycleAdapter.ItemClickCallBack {
    private RelativeLayout rel_delivered;
    private ImageView im_back_me;
    private ImageView my_imgae1;
    private TextView text_name;
    private ImageView img_setting;
    /**
     * Assigned in initView so other classes can reach the latest instance without holding a
     * reference; nothing here clears it when the activity finishes.
     */
    public static Entre_My_Activity intance;

    private RecyclerView recycle_my;
    private MyFuctionRecycleAdapter onLineRecycleAdapter;
    /**
     * Replaced wholesale by the parsed items list on every doResult call, so it never accumulates
     * entries from earlier responses.
     */
    private ArrayList<Function> online_functions;
    private RelativeLayout rel_repla;
    private LinearLayout li_my;

    @Override
    public void initView() {
        intance = this;
        setView(R.layout.activity_entre__my_);
        initSystemBarTint(Color.parseColor("#fcdb00"));
        hideHeaderBar();
        online_functions = new ArrayList<>();
        rel_delivered = findViewById(R.id.rel_delivered);
        im_back_me = findViewById(R.id.im_back_me);
        im_back_me = findViewById(R.id.im_back_me);
        my_imgae1 = findViewById(R.id.my_imgae1);
        img_setting = findViewById(R.id.img_setting);
        rel_repla = findViewById(R.id.rel_repla);
        text_name = findViewById(R.id.text_name);
        li_my = findViewById(R.id.li_my);

        recycle_my = findViewById(R.id.recycle_my);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_my.setLayoutManager(linearLayoutManager);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return from a child screen, so name, avatar and list
        // refresh after settings or identity changes.
        requestRenZhengState(UrlUtils.UGC_PERSON_CENTER);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        rel_delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Entre_My_Activity.this, WebActivity.class);
                intent.putExtra("myurl", UrlUtils.UGC_DELIVERED);
                startActivity(intent);
                // The transition override must come right after startActivity to apply to this
                // launch.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        rel_repla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Entre_My_Activity.this, ChiceIdentityctivity.class);
                // Passes the same extra as the identity list item in onItemClick, so both entry
                // points open the chooser with identical input.
                intent.putExtra("name", "switch_c");
                startActivity(intent);
            }
        });
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Entre_My_Activity.this, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

            }
        });
        im_back_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_in_alpha, R.anim.out_to_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Matches the back-arrow handler, so the system back key leaves with the same animation.
        finish();
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.out_to_right);
    }


    /**
     * 初次加载填充数据
     */

    void requestRenZhengState(String myUrl) {
        // Drawing the cached copy first fills the screen before the network answers; a null or
        // empty cache skips straight to the request.
        String my_json = ShareUtils.getValue(this, ShareUtils.MY_JSON);
        if (my_json != null && !my_json.equals("")) {
            JSONObject object = JSONObject.parseObject(my_json);
            doResult(object);
        }

        HashMap<String, String> params = new HashMap<>();
        // The cache is overwritten only after hasProfile passes, so a malformed or profile-less
        // response keeps the last good copy.
        VolleyRequestUtil.Request(0, this, myUrl, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener, false) {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                if (!hasProfile(object)) {
                    return;
                }
                ShareUtils.setValue(Entre_My_Activity.this, ShareUtils.MY_JSON, result);
                doResult(object);

            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    /**
     * True only when the object is non-null, has a "data" object, and that object has a "profile"
     * object. For example, {"data":{}} gives false.
     */
    private boolean hasProfile(JSONObject object) {
        if (object == null) {
            return false;
        }
        JSONObject data = object.getJSONObject("data");
        return data != null && data.getJSONObject("profile") != null;
    }

    /**
     * Can run twice per resume, once from the cache and once from the network, and each run builds
     * a new adapter, so the second result fully replaces the first.
     */
    private void doResult(JSONObject object) {
        if (!hasProfile(object)) {
            return;
        }
        JSONObject result = object.getJSONObject("data");
        String name = result.getJSONObject("profile").getString("name");
        ImageLoaderUtils.displayHeadIcon(result.getJSONObject("profile").getString("avatar"),my_imgae1);
        text_name.setText(name);
        // "items" is read as a raw JSON string and handed to GsonUtils to build the Function list.
        online_functions = GsonUtils.fromJsonList(result.getString("items"), Function.class);


        onLineRecycleAdapter = new MyFuctionRecycleAdapter(this, online_functions);
        recycle_my.setAdapter(onLineRecycleAdapter);
        // Registers this activity as the item callback, so list taps arrive in onItemClick.
        onLineRecycleAdapter.setClickCallBack(this);
    }

    @Override
    public void onItemClick(String type, String headerbar, String link) {
        // Type "identity" opens the chooser. Any other type opens WebActivity with the item's link
        // and header title. The type must be non-null because equals is called on it.
        if (type.equals("identity")) {
            Intent intent = new Intent(Entre_My_Activity.this, ChiceIdentityctivity.class);
            intent.putExtra("name", "switch_c");
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in_alpha, R.anim.out_to_right);
        } else {

            Intent intent = new Intent(Entre_My_Activity.this, WebActivity.class);
            intent.putExtra("myurl", link);
            intent.putExtra("header", headerbar);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in_alpha, R.anim.out_to_right);

        }
    }
}
