/*
 * A screen for editing a user's contact name and email, with the phone number shown but locked.
 * initView must run before initData and initListener, because both use the views it looks up. The
 * fields are filled from a Project_User passed in the intent. When the isfromurl extra is set, a
 * server GET also fills them, and its callback overwrites those values. A certification state of
 * "0" or "1" locks every field. Saving checks that name and email are not blank, then sends them
 * with open_id in a PUT. Both back paths go through quit, which compares the fields with snapshots
 * taken in initData.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Project_User;
import cn.jalrilix.android.bean.User_information;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomDialog;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加联系方式
 */
public class AddLianXiActivity extends BaseActivity {
    private static final int RESULT_CODE_ANDROID_H5 = 900;
    private EditText edit_real_name, edit_email;
    private LinearLayout li_all;
    private EditText edit_phone;
    private TextView text_des;
    private boolean isSave = false;
    private Project_User project_user;
    String open_id;
    private String url_name = "";
    /**
     * Read from the isfromurl extra. When true, initData fetches the contact data from the server,
     * and a successful save returns RESULT_OK to the caller.
     */
    private boolean isFromUrl = false;
    /**
     * The name and email text as it stood at the end of initData. isChange compares the current
     * fields with these to decide whether quit must ask before closing.
     */
    String name_pre;
    String email_pre;

    @Override
    public void initView() {
        setView(R.layout.activity_lian_xi);
        setHeaderTitle("联系方式");
        isFromUrl = getIntent().getBooleanExtra("isfromurl", false);
        url_name = getIntent().getStringExtra("url_name");
        li_all = (LinearLayout) findViewById(R.id.li_all);
        edit_real_name = findViewById(R.id.edit_real_name);
        edit_email = findViewById(R.id.edit_email);
        edit_phone = findViewById(R.id.edit_phone);
        text_des = findViewById(R.id.text_des);
    }


    @Override
    public void initData() {
        if (isFromUrl) {
            // The request runs asynchronously, so its callback fills the fields after this method
            // has finished and overwrites any values set from the intent.
            getData();
        }

        project_user = (Project_User) getIntent().getSerializableExtra("user");
        open_id = getIntent().getStringExtra("open_id");
        if (project_user != null) {
            if (project_user.getCert_state() != null) {
                String cerState = project_user.getCert_state();
                // A certification state of "0" or "1" makes the details read-only here, since the
                // message says they must be changed in the certification data. Any other value, or
                // null, leaves name and email editable.
                if (cerState.equals("0") || cerState.equals("1")) {
                    text_des.setText("认证投资人联系方式需在认证资料中修改");
                    edit_phone.setEnabled(false);
                    edit_real_name.setEnabled(false);
                    edit_email.setEnabled(false);
                    setGoneOnRignt();
                }
            }
            setTextWithNoNUll(edit_real_name, project_user.getName());
            setTextWithNoNUll(edit_email, project_user.getEmail());

            setTextWithNoNUll(edit_phone, project_user.getPhone());
            // The phone is disabled whenever a user is passed, whatever the certification state,
            // and it is never sent on save.
            edit_phone.setEnabled(false);
        }

        // These snapshots hold the intent values, not the server values that getData writes later.
        name_pre = edit_real_name.getText().toString();
        email_pre = edit_email.getText().toString();

    }

    @Override
    public void initListener() {
        setupUI(li_all);
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        }, R.drawable.fanhui_1);
        registerOnRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_real_name.getText().toString();
                String email = edit_email.getText().toString();
                // Because of trim, input made only of spaces counts as empty. The untrimmed text
                // is what gets sent.
                if (name.trim().equals("")) {
                    Toast.makeText(AddLianXiActivity.this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (email.trim().equals("")) {
                    Toast.makeText(AddLianXiActivity.this, "电子邮箱不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                commint_add_plianxi(open_id, name, email);
            }
        }, "保存", Color.parseColor("#ffb300"));
    }


    private void quit() {
        // When setGoneOnRignt() returns false, the screen closes at once without checking for
        // edits.
        if (!setGoneOnRignt()) {
            finish();
            return;
        }
        // isChange returns true when nothing was edited, so an unchanged form also closes without
        // a prompt.
        if (isChange()) {
            finish();
            return;
        }
        // The form has edits, so the user must confirm. Cancel only dismisses the dialog and keeps
        // the screen open.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定放弃此次修改吗？");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through the same discard check as the header back button.
        quit();
    }

    private void commint_add_plianxi(String open_id, String name, String email) {
        Map<String, String> map = new HashMap<>();
        map.put("open_id", open_id);
        map.put("name", name);
        map.put("email", email);
        // Only open_id, name and email are sent. open_id comes from the intent and is null if that
        // extra was absent.
        VolleyRequestUtil.RequestPut(this, UrlUtils.EDIT_LIANXI, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean commint_add_project_cb = GsonUtils.parseJsons(result, BaseBean.class);
                    // Code 1000 is the only value treated as success. On any other code the screen
                    // stays open so the user can try again.
                    if (commint_add_project_cb.getCode() == 1000) {
                        Toast.makeText(mContext, "保存联系方式成功", Toast.LENGTH_SHORT).show();
                        isSave = true;
                        if (isFromUrl) {
                            Intent intent1 = new Intent();
                            // The result intent carries no extras; RESULT_OK alone tells the
                            // caller the contact was saved.
                            setResult(RESULT_OK, intent1);
                        }
                        finish();
                    } else {
                        Toast.makeText(mContext, "保存联系方式失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void getData() {
        VolleyRequestUtil.RequestGet(this, UrlUtils.UGC_CONCACT, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getIntValue("code") == 1000) {
                        // user_information sits under data. It is read as a JSON string and then
                        // mapped onto User_information.
                        User_information user_information = GsonUtils.fromJson(jsonObject.getJSONObject("data").getString("user_information"), User_information.class);
                        setTextWithNoNUll(edit_real_name, user_information.getName());
                        setTextWithNoNUll(edit_email, user_information.getEmail());
                        setTextWithNoNUll(edit_phone, user_information.getPhone());
                        String cerState = user_information.getIs_cert();
                        // This is the same lock as in initData for states "0" and "1", but here
                        // the save button is removed with hideRight.
                        if (cerState.equals("0") || cerState.equals("1")) {
                            text_des.setText("认证投资人联系方式需在认证资料中修改");
                            edit_phone.setEnabled(false);
                            edit_real_name.setEnabled(false);
                            edit_email.setEnabled(false);
                            hideRight();
                        }
                        // The phone is locked on every response with code 1000, certified or not.
                        edit_phone.setEnabled(false);
                    }
                } catch (Exception e) {
                    Log.e("msg", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                super.onMyError(error);
                // String.valueOf keeps the log call from receiving null when the error has no
                // message.
                Log.e("hhh", String.valueOf(error.getMessage()));
            }

        });
    }

    /**
     * Returns true only when both name and email still equal their snapshots. For example,
     * name_pre "Li" with the field now "Lin" gives false, so quit shows the discard dialog. The
     * phone is not compared.
     */
    boolean isChange() {
        if (!name_pre.equals(edit_real_name.getText().toString())) return false;
        if (!email_pre.equals(edit_email.getText().toString())) return false;
        return true;
    }
}
