/*
 * Changes the password with an SMS code. sendSMS asks for a "forgot" type code for the stored
 * "login_account" and starts a countdown on the send button. commit sends the code, phone and new
 * password by PUT to FORGOT. The phone shown comes from the stored "username" value, while both
 * requests use "login_account".
 */
package cn.jalrilix.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.SmsCode;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.TimeCount;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class EditPwdActivity extends BaseActivity {
	/**
	 * Countdown that drives mBtnSend; a new one is created on each successful send.
	 */
	private TimeCount time;
	private TextView mTvPhone;
	private Button mBtnSend;
	private EditText mEdtSms;
	private EditText mEdtPassword;
	private Button mBtnCommit;

	@Override
	public void initView() {
		setView(R.layout.activity_modify_pwd);
		registerOnBack();
		setHeaderTitle("修改密码");
		// finish only marks the activity to close; the rest of initView still runs, so the views
		// below are set up anyway.
		if (!this.isLogin())
			finish();
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mEdtSms = (EditText) findViewById(R.id.edt_sms);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mEdtPassword = (EditText) findViewById(R.id.edt_password);
		mBtnCommit = (Button)findViewById(R.id.btn_commit);
		mTvPhone.setText(ShareUtils.getValue(this, "username"));
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSMS();
			}
		});
		mBtnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void sendSMS() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sms_type", "forgot");
		params.put("phone", ShareUtils.getValue(this, "login_account"));
		VolleyRequestUtil.RequestPost(this, UrlUtils.SendSMS(), params,
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						try {
							SmsCode smsCode = GsonUtils.fromJson(result, SmsCode.class);
							if (smsCode.getCode() == 1000) {// 发送验证码成功
								// time_last is treated as seconds and converted to milliseconds.
								// For example, 60 becomes 60000, counted down in 1000 ms ticks,
								// which gives 60 ticks.
								int longTime = (int) (smsCode.getData().getTime_last() * 1000);
								time = new TimeCount(longTime, 1000L, mBtnSend);
								time.start();
							} else {
								DialogUtils.showCustomDialog(EditPwdActivity.this, smsCode.getMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(EditPwdActivity.this, "发送失败，请稍后重试");
						}
					}
				});
	}

	private void commit() {
		// The code is checked without trimming and the password after trimming; if either is
		// empty, the method stops before any request.
		String code = mEdtSms.getText().toString();
		if(code.equals("")){
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_LONG).show();
			return;
		}
		String password = mEdtPassword.getText().toString().trim();
		if(password.equals("")){
			ToastUtils.show(this, "新密码不能为空");
			return;
		}
		Map<String,String> params = new HashMap<String,String>();
		params.put("code",code);
		params.put("phone", ShareUtils.getValue(this, "login_account"));
		params.put("password", password);
		
		VolleyRequestUtil.RequestPut(this,UrlUtils.FORGOT,params,new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onSuccess(String result) {
				try {
					BaseBean baseBean = GsonUtils.parseJsons(result, BaseBean.class);
					// Code 1000 shows a toast and closes the screen; other codes show the server
					// message; parse errors are only printed.
					if (baseBean.getCode() == 1000) {
						ToastUtils.show(EditPwdActivity.this, "修改成功");
						finish();
					} else {
						DialogUtils.showCustomDialog(EditPwdActivity.this, baseBean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
