/*
 * Lets a user sign in with a phone number and an SMS code, with WeChat sign-in as an alternative
 * and a button that opens password login. initView reads an optional "url" extra into middleUrl.
 * initListener wires the buttons, and watchers that enable the send-code and login buttons only
 * when the field lengths fit. sendSMS requests a code and starts a countdown on the send button.
 * DynamicLogin, or the WeChat path (umAuthListener, then commit, then parseJson), stores the
 * session through ShareUtils, re-logs into NIM and opens the page in middleUrl if one was given.
 * Bean.number mirrors the phone field so that onResume can restore it.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.ThirdLoginSuccessActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Bean;
import cn.jalrilix.android.bean.SmsCode;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.LogUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.TimeCount;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.CustomProgressDialog;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen that is opened for a result or with a "url" extra, and closes itself after any
 * successful login.
 */
public class DynamicLoginActivity extends BaseActivity {
	// 获取验证码的倒计时
	private TimeCount time;
	private EditText edit_number, edit_yanzheng;
	private Button btn_verification, btn_d_login, btn_pass_login;
	private CustomProgressDialog mProgressDialog;
	private LinearLayout li_wechat;
	private static final int CODE_RUQUEST_LOGIN = 86;
	/**
	 * Trimmed character counts of the phone and code fields, refreshed by the afterTextChanged
	 * watchers. The login button is enabled only while they are exactly 11 and 6.
	 */
	private int num_phone = 0, num_yanzehng = 0;
	private RelativeLayout rel_all;
	private ImageView img_delete, close;
	private TextView text_xieyi;
	/**
	 * Points to the instance from initView until onDestroy sets it back to null.
	 */
	public static DynamicLoginActivity intance;
	/**
	 * Page to open after a successful login. initView never leaves it null, so the equals("")
	 * checks below cannot throw; empty means no follow-up page.
	 */
	String middleUrl = "";

	@Override
	public void initView() {
		// Assigned before anything else so the static reference is set even if a later step in
		// initView throws.
		intance = this;
		setView(R.layout.activity_dynamic_login);
		hideHeaderBar();
		middleUrl = getIntent().getStringExtra("url");
		// getStringExtra returns null when the caller passed no "url", so it is normalised to
		// empty here.
		if (middleUrl == null) {
			middleUrl = "";
		}
		// The dialog is created only once and reused by every request and by the WeChat flow.
		if (mProgressDialog == null) {
			mProgressDialog = CustomProgressDialog.create(this);
		}
		li_wechat = (LinearLayout) findViewById(R.id.li_wechat);
		rel_all = (RelativeLayout) findViewById(R.id.rel_all1);
		img_delete = (ImageView) findViewById(R.id.img_delete);
		close = (ImageView) findViewById(R.id.close);
		edit_number = (EditText) findViewById(R.id.edit_phonenumber);
		// Prefills the field from the shared Bean.number. The first watcher on edit_number writes
		// that value back on every edit.
		edit_number.setText(Bean.number);
		edit_yanzheng = (EditText) findViewById(R.id.edit_yanzheng);
		btn_verification = (Button) findViewById(R.id.btn_verification);
		btn_d_login = (Button) findViewById(R.id.btn_d_login);
		btn_pass_login = (Button) findViewById(R.id.btn_pass_login);
		text_xieyi = (TextView) findViewById(R.id.text_xieyi);
	}

	@Override
	public void initListener() {
		setupUI(rel_all);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//微信登陆
		li_wechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays up through WeChat authorization. umAuthListener's onError or
				// onCancel dismisses it, or the callbacks of commit do.
				mProgressDialog.show();
					// Asks UMShare for the WeChat profile. The result arrives asynchronously in
					// umAuthListener.
					UMShareAPI.get(DynamicLoginActivity.this).getPlatformInfo(DynamicLoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
			}
		});
		// First of two watchers on edit_number. This one only copies each edit into Bean.number,
		// so the value survives leaving and re-entering the screen.
		edit_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged gives the whole current text, not just the changed part, so
				// Bean.number always holds the full field contents.
				Bean.number = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//隐私条款及用户协议
		text_xieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DynamicLoginActivity.this, WebActivity.class);
				intent.putExtra("header", "隐私条款及用户协议");
				intent.putExtra("noshare", "no");
				intent.putExtra("myurl", UrlUtils.AGREE);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		//删除手机号
		img_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged below with length 0. That hides this
				// delete icon and disables both buttons.
				edit_number.setText("");
			}
		});
		//发送验证码
		btn_verification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendSMS();
			}
		});
		//密码登录
		btn_pass_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards middleUrl so password login can open the same follow-up page. This
				// screen is not finished here.
				Intent intent = new Intent(DynamicLoginActivity.this, NewLoginActivity.class);
				intent.putExtra("url", middleUrl);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		edit_yanzheng.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only length is checked, not whether the characters are digits. For example,
				// "12345" gives 5 and keeps the button grey, while "123456" with an 11-character
				// phone enables it.
				num_yanzehng = s.toString().trim().length();
				// The same rule is repeated in the phone watcher because either field may be the
				// one edited last.
				if (num_phone == 11 && num_yanzehng == 6) {
					btn_d_login.setEnabled(true);
					btn_d_login.setBackgroundResource(R.drawable.btn_lgon_yellow);
				} else {
					btn_d_login.setEnabled(false);
					btn_d_login.setBackgroundResource(R.drawable.btn_lgon_gray);
				}
			}
		});
		// Second watcher on edit_number. It drives the button states, while the first only mirrors
		// the text.
		edit_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any 11-character trimmed entry enables the send-code button and turns its text
				// amber. Anything else disables it and greys the text.
				num_phone = s.toString().trim().length();
				if (num_phone == 11) {
					btn_verification.setTextColor(Color.parseColor("#ffb300"));
					btn_verification.setEnabled(true);
				} else {
					btn_verification.setEnabled(false);
					btn_verification.setTextColor(Color.parseColor("#6C7179"));
				}
				// The delete icon shows whenever the field has at least one non-space character.
				if (num_phone > 0) {
					img_delete.setVisibility(View.VISIBLE);
				} else {
					img_delete.setVisibility(View.GONE);
				}
				if (num_phone == 11 && num_yanzehng == 6) {
					btn_d_login.setEnabled(true);
					btn_d_login.setBackgroundResource(R.drawable.btn_lgon_yellow);
				} else {
					btn_d_login.setEnabled(false);
					btn_d_login.setBackgroundResource(R.drawable.btn_lgon_gray);
				}
			}
		});
		//动态登录
		btn_d_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DynamicLogin();
			}
		});
	}

	/**
	 * Requests an SMS code for the typed phone. The button is only enabled at 11 characters, so
	 * this method itself rejects only an empty value.
	 */
	private void sendSMS() {

		String phone = edit_number.getText().toString().trim();
		if (phone.equals("")) {
			Toast.makeText(DynamicLoginActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// The request always uses sms_type "reg", for both new and existing users.
		map.put("sms_type", "reg");
		map.put("phone", phone);
		mProgressDialog.show();
		Log.i("msg", "11");
		VolleyRequestUtil.RequestPost(DynamicLoginActivity.this, UrlUtils.SMS(), map,
				new VolleyListenerInterface(DynamicLoginActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						mProgressDialog.dismiss();
						try {
							SmsCode mSmsCode = GsonUtils.fromJson(result, SmsCode.class);
							// A code of 1000 means the SMS was sent. A code of 0 shows the
							// server's message. Any other code is ignored silently, and parse
							// errors or a missing data object fall into the catch.
							if (mSmsCode.getCode() == 1000) {
								Toast.makeText(DynamicLoginActivity.this, "已发送验证码", Toast.LENGTH_SHORT).show();
								// The server gives the wait in seconds, and TimeCount takes
								// milliseconds. For example, a time_last of 60 gives a 60000 ms
								// countdown ticking every 1000 ms on btn_verification.
								int time_last = (mSmsCode.getData().getTime_last()) * 1000;
								time = new TimeCount(time_last, 1000, btn_verification);
								time.start();
							}
							if (mSmsCode.getCode() == 0) {
								Toast.makeText(mContext, mSmsCode.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						super.onMyError(error);
						// The dialog is dismissed on error and again in onFinish, so it closes
						// whichever callback runs.
						mProgressDialog.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mProgressDialog.dismiss();
					}
				});
	}

	@Override
	public void initData() {
	}

	//    动态登录
	private void DynamicLogin() {
		final String account = edit_number.getText().toString().trim();
		// The phone must be non-empty and pass CommenUtils.isMobileNO. The code is only checked
		// for being non-empty, not for its length.
		if (account.equals("")) {
			Toast.makeText(DynamicLoginActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
			return;
		} else if (!CommenUtils.isMobileNO(account)) {
			Toast.makeText(DynamicLoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		String code = edit_yanzheng.getText().toString();
		if (code.equals("")) {
			Toast.makeText(DynamicLoginActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		map.put("phone", account);
		mProgressDialog.show();
		VolleyRequestUtil.RequestPost(DynamicLoginActivity.this, UrlUtils.DynamicLogin(), map,
				new VolleyListenerInterface(DynamicLoginActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public void onSuccess(String result) {
						mProgressDialog.dismiss();
						try {
							// The response is expected to carry code, message, and data holding
							// user (uid, token, profile as a JSON string), is_ugc_project and an
							// optional cloud_message_information (accid, token).
							JSONObject json = JSONObject.parseObject(result);
							int code = json.getIntValue("code");
							if (code == 1000) {
								StatService.onEvent(DynamicLoginActivity.this,"D_CODE","验证码登录",1);
								JSONObject juser = json.getJSONObject("data").getJSONObject("user"); // 拿到用户的信息
								SensorsDataAPI.sharedInstance().login(juser.getIntValue("uid") + "");
								// When is_ugc_project is "1", the stored "NoLuRu" flag is cleared
								// to false. Any other value leaves the stored flag as it was.
								if(json.getJSONObject("data").getString("is_ugc_project").equals("1")){
									ShareUtils.setValue(DynamicLoginActivity.this, "NoLuRu", false);
								}
								String json_profile = juser.getString("profile");
								JSONObject json_yunxin = json.getJSONObject("data").getJSONObject("cloud_message_information");
								String json_Account =   "";
								String json_Token =   "";
								// Without cloud_message_information, both NIM credentials stay
								// empty strings and are still passed to the NIM login below.
								if(json_yunxin!=null){
									json_Account =   json_yunxin.getString("accid");
									json_Token =   json_yunxin.getString("token");
								}
								// The uid, the session token and the phone used here are persisted
								// before the profile, so they are saved even if parsing the
								// profile throws.
								ShareUtils.setUidValue(DynamicLoginActivity.this, juser.getIntValue("uid"));
								ShareUtils.setTokenValue(juser.getString("token"));
								ShareUtils.setValue(DynamicLoginActivity.this, "login_account", account);
								// The profile arrives as a string, so it is parsed separately into
								// AccountInfoBean.
								AccountInfoBean accountInfo = GsonUtils.fromJson(json_profile, AccountInfoBean.class);
								//将此次登录成功的用户都保存到Share中
								ShareUtils.setAccountInfo(DynamicLoginActivity.this, accountInfo);
								//云信相关
								// 解绑，登陆
								NIMClient.getService(AuthService.class).logout();
								Log.e("YXLog","解绑云信");
								// The previous NIM session is logged out first, so the new accid
								// and token replace any account still signed in.
								LoginInfo info = new LoginInfo(json_Account, json_Token);
								// On NIM success, the returned account and token are saved,
								// NimUIKit is pointed at the account, and mixed push is enabled.
								// NIM failures and exceptions are ignored, so the app login still
								// counts as done.
								RequestCallback<LoginInfo> callback =
										new RequestCallback<LoginInfo>() {
											@Override
											public void onSuccess(LoginInfo param) {
												Log.e("YXLog","账户云信登录成功");
												ShareUtils.setValue(DynamicLoginActivity.this,"LoginInfo_Account",param.getAccount()); // 需要保存 得到的参数
												ShareUtils.setValue(DynamicLoginActivity.this,"LoginInfo_Token",param.getToken());
												NimUIKit.setAccount(param.getAccount());
												NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
													@Override
													public void onSuccess(Void aVoid) {
														Log.e("YXLog","MixPushService success");
													}
													@Override
													public void onFailed(int i) {
														Log.e("YXLog","onFailed"+i);
													}
													@Override
													public void onException(Throwable throwable) {
														Log.e("YXLog","exception"+throwable.getMessage());
													}
												});
											}

											@Override
											public void onFailed(int i) {
											}

											@Override
											public void onException(Throwable throwable) {
											}
										};
								// The NIM login is asynchronous. The activity finishes right after
								// this call, so the callback may run after finish and still uses
								// this activity as its context.
								NIMClient.getService(AuthService.class).login(info)
										.setCallback(callback);
								// With a follow-up URL, ProjectDetailActivity opens with it under
								// both "url" and "myurl". Without one, the screen just closes.
								if (!middleUrl.equals("")) {
										Intent intent = new Intent(DynamicLoginActivity.this, ProjectDetailActivity.class);
										intent.putExtra("url", middleUrl);
										intent.putExtra("myurl", middleUrl);
										startActivity(intent);
								}

								DynamicLoginActivity.this.finish();
							} else {
								// Any code other than 1000 shows the server's message in a dialog
								// and leaves the screen open for another try.
								mProgressDialog.dismiss();
								String Messages = json.getString("message");
								DialogUtils.showCustomDialog(DynamicLoginActivity.this, Messages);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						super.onMyError(error);
						mProgressDialog.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mProgressDialog.dismiss();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// time is null until the first successful SMS request, hence the check. Cancelling stops
		// the countdown from ticking while the screen is not visible.
		if (time != null) {
			time.cancel();
		}
	}
	/**
	 * 注册设备
	 * 
	 * @param uid
	 */
	private void registerDevice(int uid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(uid));
		map.put("device_type", "android");
		// An empty RegistrationID is replaced by "1" and written back to the static field, so
		// later readers see "1" too.
		if (App.RegistrationID.equals("")) {
			App.RegistrationID = "1";
		}
		map.put("device_code", App.RegistrationID);
		VolleyRequestUtil.RequestPost(this, UrlUtils.DEVICE_APP, map,
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						try {
							BaseBean parseJsons = GsonUtils.parseJsons(result, BaseBean.class);
							parseJsons.getCode();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						// A network error shows a toast and does not call the superclass handler.
						Toast.makeText(mContext, "登录错误", Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads Bean.number on every return to the screen. setText fires both edit_number
		// watchers, so the button states and delete icon are recomputed as well.
		edit_number.setText(Bean.number);
	}
	/**
	 * 授权。如果授权成功，则获取用户信息
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		// Copies the four WeChat values into the fields declared at the end of the class before
		// commit reads them.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			LogUtils.i("msg", "map:" + data.toString());
			Unionid = data.get("unionid");
			OpenId = data.get("openid");
			ProfileImageUrl = data.get("profile_image_url");
			ScreenName = data.get("screen_name");
			commit();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastUtils.show(DynamicLoginActivity.this, "授权失败");
			mProgressDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			mProgressDialog.dismiss();
			ToastUtils.show(DynamicLoginActivity.this, "取消授权");
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
	};

	private void commit() {
		// openid and unionid are base64-encoded through CommenUtils. The nickname and avatar URL
		// are sent as they are.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("openid", CommenUtils.base64Encode(OpenId));
		map.put("unionid", CommenUtils.base64Encode(Unionid));
		map.put("wx_nickname", ScreenName);
		map.put("avatar", ProfileImageUrl);
		VolleyRequestUtil.RequestPost(this, UrlUtils.WEICHAT_LOGIN, map,
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					// onSuccess does not dismiss the dialog. parseJson dismisses it on both its
					// success and failure branches.
					@Override
					public void onSuccess(String result) {
						parseJson(result);
					}

					@Override
					public void onThreadLogin() {
						super.onThreadLogin();
						Intent intent = new Intent(DynamicLoginActivity.this, ThirdLoginSuccessActivity.class);
						intent.putExtra("openid", OpenId);
						intent.putExtra("unionid", Unionid);
						intent.putExtra("profile_image_url", ProfileImageUrl);
						intent.putExtra("screen_name", ScreenName);
						intent.putExtra("avatar", ProfileImageUrl);
						intent.putExtra("url", middleUrl);
						startActivity(intent);
						mProgressDialog.dismiss();
					}

					@Override
					public void onMyError(VolleyError error) {
						super.onMyError(error);
						mProgressDialog.dismiss();
					}
				});

	}

	/**
	 * Handles the WeChat login reply, which has the same shape as in DynamicLogin. It differs in
	 * taking login_account from the profile's phone, opening WebActivity instead of
	 * ProjectDetailActivity, skipping the is_ugc_project check and not calling
	 * NimUIKit.setAccount.
	 */
	private void parseJson(String result) {
		try {
			JSONObject json = JSONObject.parseObject(result);
			int code = json.getIntValue("code");
			if (code == 1000) {
				JSONObject juser = json.getJSONObject("data").getJSONObject("user"); // 拿到用户的信息
				String json_profile = juser.getString("profile");
				JSONObject json_yunxin = json.getJSONObject("data").getJSONObject("cloud_message_information");
				String json_Account =   "";
				String json_Token =   "";
				if(json_yunxin!=null){
				   json_Account =   json_yunxin.getString("accid");
					Log.e("UXLog","accid:"+json_Account);
				    json_Token =   json_yunxin.getString("token");
					Log.e("UXLog","token received");

				}
				ShareUtils.setUidValue(this, juser.getIntValue("uid"));
				ShareUtils.setTokenValue(juser.getString("token"));
				AccountInfoBean accountInfo = GsonUtils.fromJson(json_profile, AccountInfoBean.class);
				// The phone is taken from the parsed profile, because no number was typed on this
				// path.
				ShareUtils.setValue(this, "login_account", accountInfo.getPhone());
				//将此次登录成功的用户都保存到Share中
				ShareUtils.setAccountInfo(this, accountInfo);
				// A follow-up page is started before the NIM switch, and this screen finishes
				// right after.
				if (!middleUrl.equals("")) {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", middleUrl);
					intent.putExtra("myurl", middleUrl);
					startActivity(intent);
				}
				StatService.onEvent(DynamicLoginActivity.this,"wechat_login","微信登录",1);
				SensorsDataAPI.sharedInstance().login(juser.getIntValue("uid") + "");
				// 解绑，登陆
				NIMClient.getService(AuthService.class).logout();
				Log.e("YXLog","解绑云信");
				LoginInfo info = new LoginInfo(json_Account, json_Token);
				RequestCallback<LoginInfo> callback =
						new RequestCallback<LoginInfo>() {
							@Override
							public void onSuccess(LoginInfo param) {
								Log.e("YXLog","账户云信登录成功");
								ShareUtils.setValue(DynamicLoginActivity.this,"LoginInfo_Account",param.getAccount()); // 需要保存
								ShareUtils.setValue(DynamicLoginActivity.this,"LoginInfo_Token",param.getToken());
								NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
									@Override
									public void onSuccess(Void aVoid) {
										Log.e("YXLog","MixPushService success");
									}
									@Override
									public void onFailed(int i) {
										Log.e("YXLog","onFailed"+i);
									}
									@Override
									public void onException(Throwable throwable) {
										Log.e("YXLog","exception"+throwable.getMessage());
									}
								});
							}

							@Override
							public void onFailed(int i) {
							}

							@Override
							public void onException(Throwable throwable) {

							}
						};
				NIMClient.getService(AuthService.class).login(info)
						.setCallback(callback);
				// Dismissed before finish so the dialog is closed while its window still exists.
				mProgressDialog.dismiss();
				finish();
			} else {
				mProgressDialog.dismiss();
				String Messages = json.getString("message");
				DialogUtils.showCustomDialog(this, Messages);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Filled only by umAuthListener.onComplete and read by commit and onThreadLogin. They stay
	 * null until a WeChat authorization completes.
	 */
	String OpenId, Unionid, ProfileImageUrl, ScreenName;


    @Override
    protected void onDestroy() {
        // Cleared before the superclass teardown so the static reference never points at a
        // destroyed screen.
        intance = null;
        super.onDestroy();
    }
}
