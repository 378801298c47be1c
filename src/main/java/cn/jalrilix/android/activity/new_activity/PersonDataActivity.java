/*
 * Shows the signed-in user's profile (avatar, nickname, organization, job, email, sex, region,
 * WeChat and investment identity) and opens a separate screen to edit each field. Each onResume
 * calls query, which posts to the user-info endpoint and hands the parsed "profile" object to
 * loadAccountInfo to fill the text views. Sex and identity come back directly through
 * onActivityResult, and the other editors are started without a result, so their changes appear
 * through the next query. A new avatar goes through a chain of steps: it is shown locally, an
 * upload token is fetched, the file is uploaded with the shared uploadManager, the returned key
 * and hash are posted to the edit-user endpoint, and query runs again.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.BindEmailActivity;
import cn.jalrilix.android.activity.BindWeichatActivity;
import cn.jalrilix.android.activity.ChooseCityActivity;
import cn.jalrilix.android.activity.EditAliasActivity;
import cn.jalrilix.android.activity.EditIdentityActivity;
import cn.jalrilix.android.activity.EditSexActivity;
import cn.jalrilix.android.activity.SelectPhotoActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.ActivityUtil;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CircleImageView;
import cn.jalrilix.android.widget.DialogUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonDataActivity extends BaseActivity {
    private CircleImageView imvAccountIcon;
    private LinearLayout ly_name;
    private RelativeLayout ly_touxiang;
    private LinearLayout ly_jigou;
    private LinearLayout ly_gongsi;
    private LinearLayout ly_youjain;
    private LinearLayout ly_xingbie;
    private LinearLayout ly_diqu;
    private LinearLayout ly_weixin;
    private LinearLayout ly_indenty;
    private LinearLayout ly_like;
    private TextView pd_jigou;
    private TextView pd_name;
    private TextView pd_zhiwei;
    private TextView pd_youxiang;
    private TextView pd_sex;
    private TextView pd_diqu;
    private TextView pd_weixin;
    private TextView pd_indenty;
    private UploadManager uploadManager;
    /**
     * Request code for the city picker; onActivityResult has no branch for it, so the region text
     * changes only when query reloads the profile.
     */
    private int CODE_CITY = 10;

    /**
     * Request codes 1, 10, 257 and 258 are what onActivityResult branches on, so they must stay
     * distinct from each other.
     */
    private final int CODE_ACCOUNT_ICON = 1;
    private static final int CODE_SEX = 257;
    private static final int CODE_INDENTY = 258;
    /**
     * Replaced in initView by the "from" extra, which is null when the starting intent carries no
     * such extra.
     */
    private String from ="";
    @Override
    public void initView() {
        setView(R.layout.activity_person_data);
        from = getIntent().getStringExtra("from");
        imvAccountIcon = (CircleImageView) findViewById(R.id.p_cicleview);
        ly_name = (LinearLayout) findViewById(R.id.ly_name);
        ly_jigou = (LinearLayout) findViewById(R.id.ly_jigou);
        ly_gongsi = (LinearLayout) findViewById(R.id.ly_gongsi);
        ly_youjain = (LinearLayout) findViewById(R.id.ly_youjain);
        ly_xingbie = (LinearLayout) findViewById(R.id.ly_xingbie);
        ly_diqu = (LinearLayout) findViewById(R.id.ly_diqu);
        ly_weixin = (LinearLayout) findViewById(R.id.ly_weixin);
        ly_indenty = (LinearLayout) findViewById(R.id.ly_indenty);
        ly_like = (LinearLayout) findViewById(R.id.ly_like);
        ly_touxiang = (RelativeLayout) findViewById(R.id.ly_touxiang);
        pd_jigou = (TextView) findViewById(R.id.pd_jigou);
        pd_name = (TextView) findViewById(R.id.pd_name);
        pd_zhiwei = (TextView) findViewById(R.id.pd_zhiwei);
        pd_youxiang = (TextView) findViewById(R.id.pd_youxiang);
        pd_sex = (TextView) findViewById(R.id.pd_sex);
        pd_diqu = (TextView) findViewById(R.id.pd_diqu);
        pd_weixin = (TextView) findViewById(R.id.pd_weixin);
        pd_indenty = (TextView) findViewById(R.id.pd_indenty);
        setHeaderTitle("个人资料");

        // Any non-empty "from" value hides the organization and company rows; for example "x"
        // hides both, while a missing or empty extra leaves them visible.
        if(from!=null&&!from.equals("")){
            ly_jigou.setVisibility(View.GONE);
            ly_gongsi.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        // Built from the App singleton's config; upLoadImage builds one the same way if this field
        // is still null.
        uploadManager = new UploadManager(App.getInstance().config);
    }

    @Override
    public void initListener() {
        ly_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,InvestmentPreferenceActivity.class);
                startActivity(intent);
                // Every row below opens its screen with the same in_from_left / out_to_right
                // transition pair.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // The header back button and the system back key (onBackPressed) both leave through
        // ActivityUtil.activityFinish.
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.activityFinish(PersonDataActivity.this);
            }
        }, R.drawable.fanhui_1);
        // 跳转到照片修改
        ly_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this, SelectPhotoActivity.class);
                // The picked image comes back under CODE_ACCOUNT_ICON with its file location in
                // the "path" extra.
                intent.putExtra("flag", true);
                startActivityForResult(intent, CODE_ACCOUNT_ICON);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // 跳转到绑定微信
        ly_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,BindWeichatActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // 所在地区
        ly_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,ChooseCityActivity.class);
                // Started for a result, but no CODE_CITY branch reads it here.
                intent.putExtra("isupload",true);
                startActivityForResult(intent,CODE_CITY);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // 性别
        ly_xingbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,EditSexActivity.class);

                // The key "tile" carries the screen title; EditItemActivity below receives it too.
                intent.putExtra("tile","性别");
                startActivityForResult(intent,CODE_SEX);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // 投资身份
        ly_indenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,EditIdentityActivity.class);
                // The identity editor gets the endpoint URL to post to and returns the chosen
                // label in the "name" extra under CODE_INDENTY.
                intent.putExtra("url", UrlUtils.USER_IDENTITY);
                startActivityForResult(intent,CODE_INDENTY);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // 邮箱
        ly_youjain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,BindEmailActivity.class);
                intent.putExtra("name","邮箱");
                intent.putExtra("num",10);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        // 公司
        ly_gongsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same EditItemActivity serves both the company-job row and the organization
                // row, with only the title and hint changed; it is started without a result, so
                // the new value shows after onResume calls query.
                Intent intent = new Intent(PersonDataActivity.this,EditItemActivity.class);
                intent.putExtra("tile","公司职位");
                intent.putExtra("hint","请输入公司职位");
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // 昵称
        ly_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,EditAliasActivity.class);
                // Passes the nickname currently shown, trimmed, so the editor can start from it.
                intent.putExtra("name",pd_name.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        // 所在机构
        ly_jigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonDataActivity.this,EditItemActivity.class);
                intent.putExtra("tile","所在机构");
                intent.putExtra("hint","请输入所在机构");
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled child screen leaves every view as it was. Each
        // branch reads from data without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_ACCOUNT_ICON) {
                String path = data.getStringExtra("path");
                // decodeFile returns null when the file cannot be decoded, which clears the avatar
                // view, yet the upload in getUploadInfo is still attempted with the same path.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                imvAccountIcon.setImageBitmap(bitmap);
                getUploadInfo(path);
            }else if(requestCode == CODE_SEX){
                // Same mapping as in loadAccountInfo: 1 shows 男, 2 shows 女, and anything else,
                // including a missing extra that defaults to 0, shows 未填写.
                if(data.getIntExtra("sex",0)==1){
                        pd_sex.setText("男");
                }else if(data.getIntExtra("sex",0)==2){
                    pd_sex.setText("女");
                }else{
                    pd_sex.setText("未填写");
                }
            }else if(requestCode == CODE_INDENTY){
                data.getStringExtra("name");
                pd_indenty.setText(data.getStringExtra("name"));
            }
        }
    }


    //获取初始化数据
    private void query() {
        // The map stays empty, so the post sends no form fields of its own.
        Map<String, String> map = new HashMap<String, String>();
        VolleyRequestUtil.RequestPost(this, UrlUtils.UserInfo(), map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 1000 means success; any other code shows the server's "message" in a
                    // dialog. A malformed body or missing key throws, and the exception is only
                    // printed, leaving the views unchanged.
                    if (jsonObject.getInt("code") == 1000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // "profile" is read as a string and then parsed by Gson into
                        // AccountInfoBean.
                        String str = object.getString("profile");
                        AccountInfoBean accountInfoBean = GsonUtils.fromJson(str, AccountInfoBean.class);
                        loadAccountInfo(accountInfoBean);
                    } else {
                        DialogUtils.showCustomDialog(PersonDataActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void loadAccountInfo(AccountInfoBean accountInfo) {
        // Organization and job overwrite the views only when non-empty, so an empty value keeps
        // whatever text the view already held.
        if(accountInfo.getCert()!=null){
            if(accountInfo.getCert().getCom()!=null&&!accountInfo.getCert().getCom().equals("")){
                pd_jigou.setText(accountInfo.getCert().getCom());
            }
            if(accountInfo.getCert().getJob()!=null&&!accountInfo.getCert().getJob().equals("")){
                pd_zhiwei.setText(accountInfo.getCert().getJob());
            }
        }
        // Identity is set with no empty check, unlike most other fields, so an empty value
        // replaces the current text.
        pd_indenty.setText(accountInfo.getIdentity());
        // With two or more city entries it shows entry 1, a space, then entry 0; for example [A,
        // B] gives "B A". A single entry shows its own name, and a null or empty list leaves the
        // view unchanged.
        if(accountInfo.getCity()!=null&&accountInfo.getCity().size()>1){
            pd_diqu.setText(accountInfo.getCity().get(1).getName()+" "+accountInfo.getCity().get(0).getName());
        }else if(accountInfo.getCity()!=null&&accountInfo.getCity().size()==1){
            pd_diqu.setText(accountInfo.getCity().get(0).getName());
        }
        // The remote avatar is drawn only when one is set, so the locally decoded image from
        // onActivityResult stays until a query returns one.
        if (accountInfo.getAvatar() != null) {
            ImageLoaderUtils.displayHeadIcon(accountInfo.getAvatar(), imvAccountIcon);
        }
        setTextWithNoNUll(pd_youxiang, accountInfo.getEmail());
        // Nickname and WeChat follow the same non-empty rule as organization and job.
        if(accountInfo.getName()!=null&&!accountInfo.getName().equals("")){
            pd_name.setText(accountInfo.getName());
        }
        if(accountInfo.getSex()==1){
            pd_sex.setText("男");
        }else if(accountInfo.getSex()==2){
            pd_sex.setText("女");
        }else{
            pd_sex.setText("未填写");
        }
        if(accountInfo.getWechat()!=null&&!accountInfo.getWechat().equals("")){
            pd_weixin.setText(accountInfo.getWechat());
        }
    }
    private void getUploadInfo(final String path) {
        // Requests a token with fixed uptype=3 and ext=png query parameters. Only code 1000
        // continues to the upload; any other code ends the chain with no message. path is final
        // because the anonymous callback captures it.
        VolleyRequestUtil.RequestGet(this, UrlUtils.UPTOKEN + "?uptype=3" + "&ext=png", new
                VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            UpTokenBean bean = GsonUtils.fromJson(result, UpTokenBean.class);
                            // The server supplies both the storage key and the upload token, and
                            // both are passed on to upLoadImage.
                            if (bean.getCode() == 1000) {
                                upLoadImage(path, bean.getData().getKey(), bean.getData().getUptoken());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    private void upLoadImage(String path, String key, String uptoken) {
        // Recreates the manager when it is still null, so put below never runs on a null field.
        if (uploadManager == null) {
            uploadManager = new UploadManager(App.getInstance().config);
        }
        // The only non-null option is a progress handler, which just logs the key and percentage.
        UploadOptions opt = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        LogUtils.i("msg", "image:" + key + "   percent:" + percent);
                    }
                }, null);

        // The server-issued key names the uploaded object, and the token authorizes the put.
        uploadManager.put(path, key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.i("msg", "image:" + key + "   info:" + info.toString() + "   response:" + response);
                String imageHash = "";
                try {
                    // The upload response must carry "hash". If the response is null or lacks it,
                    // the exception is caught and commitPhoto is skipped, so the profile is not
                    // updated, although the local image is already on screen.
                    imageHash = response.getString("hash");
                    commitPhoto(key,imageHash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, opt);

    }

    private void commitPhoto(String str,String hash){
        Map<String, String> map = new HashMap<String, String>();
        ShareUtils.getAccountInfo(this);
        // Sends the storage key as "avatar" and the upload hash as "avatar_hash" to the edit-user
        // endpoint.
        map.put("avatar",str);
        map.put("avatar_hash",hash);
        VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
                // On success it shows a toast and calls query again, so the views are refilled
                // from the server's copy of the profile. Any other code shows the server message
                // in a dialog.
                if (baseBean.getCode() == 1000) {
                    ToastUtils.showOK(PersonDataActivity.this, "修改头像成功");
                    query();
                } else {
                    DialogUtils.showCustomDialog(PersonDataActivity.this, baseBean.getMessage());
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume is how changes made in screens started without a result, such
        // as nickname, email, company and WeChat, become visible on return.
        query();
    }

    @Override
    public void onBackPressed() {
        ActivityUtil.activityFinish(this);
    }
}
