/*
 * Shows the profile of a user who has entered certification details, and lets them change their
 * avatar or open the screens that edit sex, city, WeChat, investment preferences and
 * certification. query() posts to the user-info endpoint, parses the "profile" JSON into an
 * AccountInfoBean, stores it through ShareUtils and fills the views through loadAccountInfo.
 * Changing the avatar is a chain of callbacks: the picked path comes back in onActivityResult,
 * getUploadInfo fetches an upload key and token, upLoadImage sends the file with the Qiniu
 * UploadManager, and commitPhoto saves the key and hash on the server before calling query()
 * again. Because onResume also calls query(), edits made on child screens appear when the user
 * returns.
 */
package cn.jalrilix.android.activity.new_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.BindWeichatActivity;
import cn.jalrilix.android.activity.ChooseCityActivity;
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

/*
 * **
 * @Description: 个人资料--认证用户后
 */
public class PersonDataRenZActivity extends BaseActivity {
	private LinearLayout ly_like;
	private LinearLayout ly_xingbie, ly_diqu, ly_weixin;
	private TextView text_renzheng;
	private RelativeLayout ly_touxiang;
	private TextView pd_indenty;
	private TextView pd_jigou;
	private TextView pd_name;
	private TextView pd_zhiwei;
	private TextView pd_youxiang;
	private TextView pd_sex;
	private TextView pd_diqu;
	private TextView pd_weixin;
	private ImageView img_card;
	private TextView tijiao_renzhen;
	private CircleImageView imvAccountIcon;
	/**
	 * Created in initData from the App-wide Qiniu config; upLoadImage rebuilds it if it is still
	 * null.
	 */
	private UploadManager uploadManager;

	/**
	 * Request codes for startActivityForResult. onActivityResult only checks CODE_ACCOUNT_ICON, so
	 * the city picker's result is not read here and the new city shows through the onResume
	 * refresh.
	 */
	private int CODE_CITY = 10;
	private final int CODE_ACCOUNT_ICON = 1;

	@Override
	public void initView() {
		setView(R.layout.activity_renzheng_person_data);
		imvAccountIcon = (CircleImageView) findViewById(R.id.p_cicleview);
		ly_xingbie = (LinearLayout) findViewById(R.id.ly_xingbie);
		ly_diqu = (LinearLayout) findViewById(R.id.ly_diqu);
		ly_weixin = (LinearLayout) findViewById(R.id.ly_weixin);
		ly_like = (LinearLayout) findViewById(R.id.ly_like);
		ly_touxiang = (RelativeLayout) findViewById(R.id.ly_touxiang);
		img_card = (ImageView) findViewById(R.id.img_card);
		tijiao_renzhen = (TextView) findViewById(R.id.tijiao_renzhen);
		text_renzheng = (TextView) findViewById(R.id.text_renzheng);
		pd_indenty = (TextView) findViewById(R.id.pd_indenty);
		pd_jigou = (TextView) findViewById(R.id.pd_jigou);
		pd_name = (TextView) findViewById(R.id.pd_name);
		pd_zhiwei = (TextView) findViewById(R.id.pd_zhiwei);
		pd_youxiang = (TextView) findViewById(R.id.pd_youxiang);
		pd_sex = (TextView) findViewById(R.id.pd_sex);
		pd_diqu = (TextView) findViewById(R.id.pd_diqu);
		pd_weixin = (TextView) findViewById(R.id.pd_weixin);
		setHeaderTitle("个人资料");
	}

	@Override
	public void initData() {
		// Built before query() so the manager exists before any avatar upload can start.
		uploadManager = new UploadManager(App.getInstance().config);
		query();

	}

	@Override
	public void initListener() {

		// The header back button and onBackPressed both close the screen through
		// ActivityUtil.activityFinish, so both exits behave the same.
		registerOnBack(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.activityFinish(PersonDataRenZActivity.this);
			}
		}, R.drawable.fanhui_1);

		ly_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonDataRenZActivity.this,
						InvestmentPreferenceActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		// 重新提交认证
		tijiao_renzhen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonDataRenZActivity.this,
						ReCertificateActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

		// Avatar change starts here. The picker is opened for a result so the chosen file path can
		// come back with CODE_ACCOUNT_ICON.
		ly_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonDataRenZActivity.this,
						SelectPhotoActivity.class);
				intent.putExtra("flag", true);
				startActivityForResult(intent, CODE_ACCOUNT_ICON);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		ly_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonDataRenZActivity.this,
						BindWeichatActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		ly_diqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonDataRenZActivity.this,
						ChooseCityActivity.class);
				intent.putExtra("isupload", true);
				startActivityForResult(intent, CODE_CITY);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		ly_xingbie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonDataRenZActivity.this,
						EditSexActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked file is decoded and shown at once as a local preview. The upload chain then
		// runs, and the server's copy replaces the preview when query() reloads after commitPhoto.
		if (resultCode == RESULT_OK && requestCode == CODE_ACCOUNT_ICON) {
			String mPath = data.getStringExtra("path");
			Bitmap bitmap = BitmapFactory.decodeFile(mPath);
			imvAccountIcon.setImageBitmap(bitmap);
			getUploadInfo(mPath);
		}
	}

	/**
	 * 获取个人资料信息
	 */
	private void query() {

		// Sends an empty parameter map. The result is handled only when the reply's code is 1000;
		// any other code shows the server's message in a dialog.
		VolleyRequestUtil.RequestPost(PersonDataRenZActivity.this,
				UrlUtils.UserInfo(), new HashMap<String, String>(),
				new VolleyListenerInterface(PersonDataRenZActivity.this,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							if (code == 1000) {
								JSONObject data = object.getJSONObject("data");
								// The profile comes back as a JSON string inside "data", so it is
								// pulled out as text and then parsed with Gson.
								String p = data.getString("profile");
								AccountInfoBean accountBean = GsonUtils.fromJson(
										p, AccountInfoBean.class);

								// Only a certification state of 1 gives the button the "修改提交认证"
								// label. Every other state, including rejected and under review,
								// gives "重新提交认证".
								if (accountBean.getCert().getState() == 1) {
									tijiao_renzhen.setText("修改提交认证");
								} else {
									tijiao_renzhen.setText("重新提交认证");
								}
								// The bean is stored through ShareUtils before the views are
								// filled.
								ShareUtils.setAccountInfo(PersonDataRenZActivity.this, accountBean);
								loadAccountInfo(accountBean);
							} else {
								DialogUtils.showCustomDialog(
										PersonDataRenZActivity.this,
										object.getString("message"));
							}
						} catch (Exception e) {
							// A malformed reply, or a missing field in it, ends up here and the
							// views keep their previous content.
							e.printStackTrace();
						}

					}
				});
	}

	// 加载信息
	/*
	 * **
	 * @Description:加载个人资料窗口内容
	 */
	private void loadAccountInfo(AccountInfoBean accountBean) {
		// Every certification field is skipped when the bean has no cert. Company and job are only
		// written when they are non-empty, so an empty value leaves the layout's default text in
		// place.
		if (accountBean.getCert() != null) {
			if (accountBean.getCert().getCom() != null && !accountBean.getCert().getCom().equals("")) {
				pd_jigou.setText(accountBean.getCert().getCom() + "");
			}
			if (accountBean.getCert().getJob() != null && !accountBean.getCert().getJob().equals("")) {
				pd_zhiwei.setText(accountBean.getCert().getJob() + "");
			}
			// The states map to the label as follows: -1 rejected, 0 and 2 both under review, 1
			// approved, 3 not submitted. Any other value leaves the label unchanged.
			int state = accountBean.getCert().getState();
			if (-1 == state) {
				text_renzheng.setText("认证信息（铅笔道已经拒绝您的认证）");
			} else if (0 == state) {
				text_renzheng.setText("认证信息（铅笔道正在审核您的认证）");
			} else if (1 == state) {
				text_renzheng.setText("认证信息（您的认证已经通过）");
			} else if (2 == state) {
				text_renzheng.setText("认证信息（铅笔道正在审核您的认证）");
			} else if (3 == state) {
				text_renzheng.setText("认证信息未提交");
			}
			if (accountBean.getCert().getCard() != null) {
				ImageLoaderUtils.displayHeadIcon(accountBean.getCert().getCard(),
						img_card);
			}
		}

		pd_indenty.setText(accountBean.getIdentity());

		// The city list must hold at least two entries. They are shown in reverse order: for [A,
		// B] the label reads "B A". A list with one entry is not shown.
		if (accountBean.getCity() != null && accountBean.getCity().size() > 1) {
			pd_diqu.setText(accountBean.getCity().get(1).getName() + " "
					+ accountBean.getCity().get(0).getName());
		}
		if(accountBean.getAvatar()!=null){
			ImageLoaderUtils.displayHeadIcon(accountBean.getAvatar(), imvAccountIcon);
		}
		
		if (accountBean.getEmail() != null) {
			pd_youxiang.setText(accountBean.getEmail() + "");
		}

		if (accountBean.getName() != null && !accountBean.getName().equals("")) {
			pd_name.setText(accountBean.getName() + "");
		}

		// The sex code 1 shows 男 and 2 shows 女. Zero or any other value shows 未填写.
		if (accountBean.getSex() == 1) {
			pd_sex.setText("男");
		} else if (accountBean.getSex() == 2) {
			pd_sex.setText("女");
		} else {
			pd_sex.setText("未填写");
		}
		if (accountBean.getWechat() != null && !accountBean.getWechat().equals("")) {
			pd_weixin.setText(accountBean.getWechat());
		}
	}

	/**
	 * 切换头像，第一步，获得上传token
	 *
	 */
	private void getUploadInfo(final String path) {
		// The token request asks for a png upload of type 3. Only code 1000 moves on to the
		// upload; other codes and parse errors end the chain with no message to the user.
		VolleyRequestUtil.RequestGet(this,
				UrlUtils.UPTOKEN + "?uptype=3&ext=png",
				new VolleyListenerInterface(this,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						try {
							UpTokenBean bean = GsonUtils.fromJson(result,
									UpTokenBean.class);
							if (bean.getCode() == 1000) {
								// The server chooses the storage key, which is later sent back to
								// it as the avatar value in commitPhoto.
								upLoadImage(path, bean.getData().getKey(), bean
										.getData().getUptoken());
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}

	/**
	 * 切换头像，第二步，将图片上传到七牛
	 *
	 */
	private void upLoadImage(String path, String key, String uptoken) {
		if (uploadManager == null) {
			uploadManager = new UploadManager(App.getInstance().config);
		}
		// The options only attach a progress logger; the nulls leave the other upload settings at
		// the SDK defaults.
		UploadOptions uploadOptions = new UploadOptions(null, null, false,
				new UpProgressHandler() {
					@Override
					public void progress(String key, double percent) {
						LogUtils.i("msg", "image:" + key + "   percent:" + percent);
					}
				}, null);
		uploadManager.put(path, key, uptoken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info,
					JSONObject response) {
				LogUtils.i("msg", "image:" + key + "   info:" + info.toString()
						+ "   response:" + response);
				try {
					// If the upload fails, the response may have no "hash" or be null. The
					// exception that follows is caught, so commitPhoto is not called and only the
					// local preview remains.
					String imgHash = response.getString("hash");
					commitPhoto(key, imgHash);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, uploadOptions);
	}

	/**
	 * 切换头像，第三步，向服务端提交photo
	 *
	 */
	private void commitPhoto(String photo, String hash) {
		// The avatar field gets the storage key rather than a URL, together with the upload's
		// content hash.
		Map<String, String> parms = new HashMap<>();
		parms.put("avatar", photo);
		parms.put("avatar_hash", hash);
		VolleyRequestUtil.RequestPost(this, UrlUtils.EDIT_USER, parms,
				new VolleyListenerInterface(this,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						BaseBean bean = GsonUtils.parseJsons(result,
								BaseBean.class);
						// On success, query() reloads the profile so the avatar shown comes from
						// the server. On failure, the server's message is shown and the local
						// preview stays.
						if (bean.getCode() == 1000) {
							ToastUtils.showOK(PersonDataRenZActivity.this, "修改头像成功");
							query();
						} else {
							DialogUtils.showCustomDialog(
									PersonDataRenZActivity.this,
									bean.getMessage());
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs every time the screen comes back into view, for example from the sex, city, WeChat
		// or certification screens, so their changes appear without passing results back.
		query();
	}

	@Override
	public void onBackPressed() {
		// The default back handling is replaced so the system back key closes the screen the same
		// way as the header button.
		ActivityUtil.activityFinish(PersonDataRenZActivity.this);
	}
}
