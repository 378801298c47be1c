/*
 * Lets the user add, edit or delete one project team member. initData reads an optional serialized
 * person, an open_id and an isfromurl flag from the launching Intent. A null person means add
 * mode, with the delete controls hidden; otherwise the fields are prefilled and copied into
 * snapshots for change detection. Picking a photo starts a two-step upload: fetch a key and token
 * from the server, then send the file with the Qiniu UploadManager. The returned key lands in
 * Response_Key, which the save button sends as the avatar, while is_uploading blocks saving until
 * that upload ends.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.SelectPhotoActivityRect;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Project_People;
import cn.jalrilix.android.bean.StageBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CircleImageView;
import cn.jalrilix.android.widget.CustomDialog;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddTeamActivity extends BaseActivity
{

    /**
     * Request code for the photo picker; onActivityResult only handles results that carry this
     * value.
     */
    private static final int            CODE_TEAM           = 12001;
    private static final int            RESULT_CODE_ANDROID_H5 = 900;
    private       TextView              btn_delete;
    private       TextView              text_icon;
    private       EditText              edit_name, edit_zhiwu, edit_jianjie;
    private       LinearLayout          li_all, li_upload_img;
    private       CircleImageView       cimg_icon;
    private       View                  view_gray;
    private       TextView              text_wlgh_num;
    private       Project_People        person;
    private       UploadManager         uploadManager;
    /**
     * Set from the "isfromurl" extra; only when true does a successful add set RESULT_OK for the
     * caller.
     */
    private       boolean               isFromUrl           = false;
    private       boolean               isSave              = false;
    StageBean stageBean   = new StageBean();
    /**
     * Storage key returned by the last completed upload. It stays empty until an upload succeeds,
     * so saving without a new photo sends an empty avatar on add and no avatar field on edit.
     */
    private String                      Response_Key        = "";
    private String                      Response_Hash       = "";
    /**
     * Id of the edited person, used only by the delete dialog; it stays empty in add mode, where
     * the delete button is hidden.
     */
    private String                      team_id             = "";
    /**
     * Null when the launching Intent has no "open_id" extra, since getStringExtra returns null for
     * a missing key.
     */
    private String                      open_id             = "";
    /**
     * Becomes true once a photo is picked, so isChange reports an edit even if the upload later
     * fails.
     */
    private boolean                     is_load_pic         = false;
    /**
     * True from the moment a photo is picked until the token request fails or the upload
     * completion callback runs; the save button refuses to submit while it is set.
     */
    private boolean                     is_uploading        = false;

    @Override
    public void initView()
    {
        setView(R.layout.activity_add_team);
        setHeaderTitle("团队成员");
        li_upload_img = (LinearLayout) findViewById(R.id.li_upload_img);
        cimg_icon = (CircleImageView) findViewById(R.id.cimg_icon);
        text_icon = (TextView) findViewById(R.id.text_icon);
        text_wlgh_num = (TextView) findViewById(R.id.text_wlgh_num);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_zhiwu = (EditText) findViewById(R.id.edit_zhiwu);
        edit_jianjie = (EditText) findViewById(R.id.edit_jianjie);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        view_gray = findViewById(R.id.view_gray);
        li_all = (LinearLayout) findViewById(R.id.li_all);
    }

    @Override
    public void initListener()
    {
        setupUI(li_all);
        edit_jianjie.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable)
            {
                // The counter only updates while the length is at most 150; a longer text leaves
                // it at its previous value, for example still showing 150/150 at 151 characters.
                int lenth = editable.toString().length();
                if (lenth <= 150)
                    text_wlgh_num.setText(lenth + "/150");
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AddTeamActivity.this.delete_dialog();
            }
        });
        li_upload_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker is expected to return the chosen file's path under "path", which
                // onActivityResult then uploads.
                Intent intent = new Intent(AddTeamActivity.this, SelectPhotoActivityRect.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, CODE_TEAM);
            }
        });
        registerOnBack(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                // Routes the header back arrow through quit, so unsaved edits trigger the discard
                // prompt.
                quit();
            }
        }, R.drawable.fanhui_1);

        registerOnRight(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name = edit_name.getText().toString();
                String zhiwu = edit_zhiwu.getText().toString();
                // Newlines are stripped before sending, so "a\nb" is saved as "ab", although the
                // on-screen counter still counted the newline.
                String jianjie = edit_jianjie.getText().toString().replace("\n", "");
                // Checks run in order: name, then position, then a pending upload, and only the
                // first failing check shows a toast.
                if (name.equals("")) {
                    Toast.makeText(AddTeamActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (zhiwu.equals("")) {
                    Toast.makeText(AddTeamActivity.this, "职位不能为空", Toast.LENGTH_SHORT).show();
                } else if (is_uploading) {
                    Toast.makeText(AddTeamActivity.this, "图片上传中，请稍候", Toast.LENGTH_SHORT).show();
                } else if (person == null) {
                    commint_add_team(open_id, name, zhiwu, Response_Key, jianjie);
                } else {
                    commint_edit_team(person.getId(), open_id, name, zhiwu, Response_Key, jianjie);
                }
            }
        }, "保存", Color.parseColor("#ffb300"));

    }


    /**
     * Sends a PUT to EDIT_MEMBER. A response code of 1000 shows a success toast and finishes; any
     * other code shows a failure toast and keeps the screen open. A parse exception is only
     * printed, with no toast.
     */
    private void commint_edit_team(String id, String open_id, String name, String position, String avatar, String short_record)
    {
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("id", id);
        mHashMap.put("open_id", open_id);
        mHashMap.put("name", name);
        mHashMap.put("position", position);
        // A null or blank key, meaning no new photo was uploaded, leaves the avatar field out of
        // the request entirely.
        if (avatar != null && !avatar.trim().equals(""))
            mHashMap.put("avatar", avatar);
        mHashMap.put("short_record", short_record);
        VolleyRequestUtil.RequestPut(this,
                UrlUtils.EDIT_MEMBER, mHashMap,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener)
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        try
                        {
                            BaseBean mBaseBean = GsonUtils.parseJsons(result, BaseBean.class);
                            if (mBaseBean.getCode() == 1000)
                            {
                                Toast.makeText(mContext, "保存团队成员成功", Toast.LENGTH_SHORT)
                                        .show();
                                isSave = true;
                                finish();
                            }
                            else
                            {
                                Toast.makeText(mContext, "保存团队成员失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * POSTs a new member to ADD_MEMBER. Unlike the edit request, avatar is always included, even
     * as an empty string when no photo was uploaded.
     */
    private void commint_add_team(String openId, String name, String position, String avatar, String short_record)
    {
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("open_id", openId);
        mHashMap.put("name", name);
        mHashMap.put("position", position);
        mHashMap.put("avatar", avatar);
        mHashMap.put("short_record", short_record);
        VolleyRequestUtil.RequestPost(this,
                UrlUtils.ADD_MEMBER, mHashMap,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener)
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        try
                        {
                            BaseBean mBaseBean = GsonUtils.parseJsons(result, BaseBean.class);
                            if (mBaseBean.getCode() == 1000)
                            {
                                Toast.makeText(mContext, "保存团队成员成功", Toast.LENGTH_SHORT)
                                        .show();
                                isSave = true;
                                // Only callers that passed isfromurl=true receive RESULT_OK; other
                                // callers get the default result when the screen finishes.
                                if (isFromUrl)
                                {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                }
                                finish();
                            }
                            else
                            {
                                Toast.makeText(mContext, "保存团队成员失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * POSTs open_id and id to REMOVE_DEMOND_HISTORY and finishes on code 1000; otherwise it shows
     * a failure toast.
     */
    private void commint_delete_team(String openId, String id)
    {
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("open_id", openId);
        mHashMap.put("id", id);
        VolleyRequestUtil.RequestPost(this,
                UrlUtils.REMOVE_DEMOND_HISTORY, mHashMap, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener)
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        try
                        {
                            BaseBean mBaseBean = GsonUtils.parseJsons(result, BaseBean.class);
                            if (mBaseBean.getCode() == 1000)
                            {
                                Toast.makeText(mContext, "删除团队成员成功", Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                            }
                            else
                            {
                                Toast.makeText(mContext, "删除团队成员失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void initData()
    {
        Intent intent = getIntent();
        // A missing "person" extra yields null and selects add mode.
        person = (Project_People) intent.getSerializableExtra("person");
        open_id = intent.getStringExtra("open_id");
        isFromUrl = intent.getBooleanExtra("isfromurl", false);
        if (person == null)
        {
            btn_delete.setVisibility(View.GONE);
            view_gray.setVisibility(View.GONE);
        }
        else
        {
            // Converted to text for the delete request; a null id would become the string "null".
            team_id = person.getId() + "";
            setTextWithNoNUll(edit_name, person.getName());
            setTextWithNoNUll(edit_zhiwu, person.getPosition());
            setTextWithNoNUll(edit_jianjie, person.getShort_record());
            ImageLoaderUtils.displayImage(person.getAvatar(), cimg_icon);
            btn_delete.setVisibility(View.VISIBLE);
        }
        // Sets the initial counter from any prefilled intro; for example, a 42-character intro
        // shows "42/150".
        text_wlgh_num.setText("" + edit_jianjie.getText().length() + "/150");

        // The snapshots are taken after prefilling, so opening an existing member without touching
        // anything counts as unchanged.
        name_pre = edit_name.getText().toString();
        zhiwei_pre = edit_zhiwu.getText().toString();
        jianjie_pre = edit_jianjie.getText().toString();

    }

    private void quit()
    {
        // isChange returning true means nothing was edited, so the screen closes without asking.
        if (isChange())
        {
            finish();
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定放弃此次修改吗？");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void onBackPressed()
    {
        // The hardware back key takes the same path as the header arrow.
        quit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result from another request code is ignored; for a matching
        // result, data is assumed to be non-null.
        if (resultCode == RESULT_OK && requestCode == CODE_TEAM)
        {
            String path = data.getStringExtra("path");
            // Raising the flag before the token request blocks saving immediately, even before the
            // network call starts.
            is_uploading = true;
            getUploadInfo(path);
            // The local preview is shown whatever the upload outcome turns out to be.
            cimg_icon.setImageBitmap(BitmapFactory.decodeFile(path));
            is_load_pic = true;
        }
    }

    /**
     * Requests an upload token for a png with uptype=4. On code 1000 it hands the returned key and
     * token to upLoadImage. Any other code, a parse exception or a network error clears
     * is_uploading, so saving is allowed again with the previous Response_Key.
     */
    private void getUploadInfo(final String localPath)
    {
        VolleyRequestUtil.RequestGet(AddTeamActivity.this,
                UrlUtils.UPTOKEN + "?uptype=4&ext=png",
                new VolleyListenerInterface(AddTeamActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener)
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        try
                        {
                            UpTokenBean bean = GsonUtils.fromJson(result, UpTokenBean.class);
                            if (bean.getCode() == 1000)
                            {
                                upLoadImage(localPath, bean.getData().getKey(), bean.getData().getUptoken());
                            }
                            else
                            {
                                is_uploading = false;
                            }
                        }
                        catch (Exception e)
                        {
                            is_uploading = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error)
                    {
                        is_uploading = false;
                        // Clears the flag first, then keeps the listener's default error handling.
                        super.onMyError(error);
                    }
                });
    }

    /**
     * Creates the UploadManager lazily from the App config and reuses it for later picks. The
     * progress handler ignores updates, and the completion callback records the stored file's key
     * and hash.
     */
    private void upLoadImage(String filePath, String fileKey, String token)
    {
        if (uploadManager == null)
            uploadManager = new UploadManager(App.getInstance().config);
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) { }
        }, null);
        uploadManager.put(filePath, fileKey, token, new UpCompletionHandler()
        {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res)
            {
                try
                {
                    // If res is absent or lacks either field, the exception is caught and
                    // Response_Key keeps its previous value.
                    Response_Hash = res.getString("hash");
                    Response_Key = res.getString("key");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs on every completion, success or failure, so a finished upload never
                    // leaves saving blocked.
                    is_uploading = false;
                }
            }
        }, options);
    }


    /**
     * Asks for confirmation before deleting; confirming sends open_id and team_id through
     * commint_delete_project.
     */
    private void delete_dialog()
    {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定删除此团队成员吗？");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                commint_delete_project(open_id, team_id);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * POSTs open_id and id to REMOVE_DEMOND_TEAM. Code 1000 shows a toast and finishes; other
     * codes keep the screen open with a failure toast, and parse errors are only printed.
     */
    private void commint_delete_project(String openId, String id)
    {
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("open_id", openId);
        mHashMap.put("id", id);
        VolleyRequestUtil.RequestPost(this,
                UrlUtils.REMOVE_DEMOND_TEAM, mHashMap,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener)
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        try
                        {
                            BaseBean mBaseBean = GsonUtils.parseJsons(result, BaseBean.class);
                            if (mBaseBean.getCode() == 1000)
                            {
                                Toast.makeText(mContext, "删除融资需求成功", Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                            }
                            else
                            {
                                Toast.makeText(mContext, "删除融资需求失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Field values captured in initData, compared against the current text by isChange.
     */
    String name_pre, zhiwei_pre, jianjie_pre;

    // Returns true when nothing was edited and no new picture was picked
    boolean isChange()
    {
        // Each field is compared with its snapshot. For example, changing the name from "Li" to
        // "Lin" returns false, so quit shows the discard dialog.
        if (!name_pre.equals(edit_name.getText().toString()))
            return false;
        if (!zhiwei_pre.equals(edit_zhiwu.getText().toString()))
            return false;
        if (!jianjie_pre.equals(edit_jianjie.getText().toString()))
            return false;
        // A picked photo counts as a change even when all text matches the snapshots.
        if (is_load_pic)
            return false;
        return true;
    }
}
