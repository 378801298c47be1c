/*
 * Routes a BP file path received in the "url_past" extra to the screen that should upload it.
 * initData finishes at once when the path is missing or empty or the user is not logged in;
 * otherwise it shows the file name and reads the stored "bpfrom" value: "feedback" forwards to
 * FeedBackActivity, "addfrist" with a stored "open__id" forwards to AddBpActivity, and anything
 * else loads the user's projects into a list. Picking a project forwards the path and that
 * project's open_id to FileManagerActivity. Each forward finishes this activity.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.UserProject;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从微信等“用其他应用打开”的 BP 文件（url_past）进入：
 * 按 bpfrom 交给正在上传 BP 的页面（项目更新反馈 / 创建项目上传BP），否则选择一个自己的项目，到 BP 管理上传
 */
public class MiddleBPActivity extends BaseActivity {

    private TextView text_file;
    private ListView list_project;
    private String url_past;
    private List<UserProject> projects = new ArrayList<>();

    @Override
    public void initView() {
        setView(R.layout.activity_middle_bp);
        setHeaderTitle("上传BP");
        text_file = (TextView) findViewById(R.id.text_file);
        list_project = (ListView) findViewById(R.id.list_project);
    }

    @Override
    public void initData() {
        url_past = getIntent().getStringExtra("url_past");
        // url_past == null is tested first so equals is never called on null.
        if (url_past == null || url_past.equals("") || !isLogin()) {
            finish();
            return;
        }
        // Only the last path segment is shown, e.g. /sdcard/Download/plan.pdf shows as plan.pdf.
        text_file.setText(new File(url_past).getName());
        String bpfrom = ShareUtils.getValue(this, "bpfrom");
        if (bpfrom.equals("feedback")) {
            //项目更新反馈
            Intent intent = new Intent(this, FeedBackActivity.class);
            intent.putExtra("url_past", url_past);
            startActivity(intent);
            finish();
        } else if (bpfrom.equals("addfrist") && !ShareUtils.getValue(this, "open__id").equals("")) {
            //创建项目：上传BP
            Intent intent = new Intent(this, AddBpActivity.class);
            intent.putExtra("url_past", url_past);
            intent.putExtra("open_id", ShareUtils.getValue(this, "open__id"));
            startActivity(intent);
            finish();
        } else {
            getXiangMu();
        }
    }

    @Override
    public void initListener() {
        registerOnBack();

        list_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MiddleBPActivity.this, FileManagerActivity.class);
                intent.putExtra("url_past", url_past);
                // position indexes projects directly, which holds because the adapter's names list
                // is built from projects in the same order.
                intent.putExtra("open_id", projects.get(position).getOpen_id());
                startActivity(intent);
                finish();
            }
        });
    }

    // 获取用户项目
    private void getXiangMu() {
        VolleyRequestUtil.RequestGet(this, UrlUtils.USER_PROJECT, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                JSONObject jsobject = JSONObject.parseObject(result);
                if (jsobject.getIntValue("code") != 1000) {
                    return;
                }
                // Cleared before refilling so a repeated load does not append duplicates.
                projects.clear();
                projects.addAll(GsonUtils.fromJsonList(jsobject.getJSONObject("data").getString("data"), UserProject.class));
                List<String> names = new ArrayList<>();
                for (UserProject project : projects) {
                    names.add(project.getName());
                }
                list_project.setAdapter(new ArrayAdapter<String>(MiddleBPActivity.this, android.R.layout.simple_list_item_1, names));
                // An empty project list reuses the file-name line to tell the user to create a
                // project first.
                if (projects.size() == 0) {
                    text_file.setText("您还没有项目，请先创建项目");
                }
            }
        });
    }
}
