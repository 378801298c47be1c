/*
 * Lets a user resubmit certification details (name, email, organization, job and identity)
 * together with a business-card image. Saved account info prefills the form, and a request for the
 * identity list maps the saved identity name to the key that is sent on submit. Picking a photo
 * first fetches an upload token and then uploads the file through the Qiniu UploadManager. The
 * upload's completion callback stores the returned key and hash in fields that commit() requires.
 * commit() checks the text fields, posts everything, saves the returned profile on success, and
 * then closes the screen.
 */
package cn.jalrilix.android.activity.new_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.activity.ChooseStageActivity;
import cn.jalrilix.android.activity.EditIdentityActivity;
import cn.jalrilix.android.activity.SelectPhotoActivityRect;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.BaseBean;
import cn.jalrilix.android.bean.Indentity;
import cn.jalrilix.android.bean.StageBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 再次上传名片
 */
public class ReCertificateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Display name of the identity, read from saved account info; getIndentity compares each
	 * server entry's val against it.
	 */
	String							name_indenty;
	private String							zhiwei;
	private String							jigou;
	private String							name;
	private String							youxinag;
	private UploadManager					uploadManager;
	private LinearLayout					mLyAccountinfo;
	private RelativeLayout					re_upload_in;
	private ImageView						mImvImage;
	private RelativeLayout					re_upload;
	private Button							mBtnCommit;
	private LinearLayout					ly_indenty;
	private TextView						pd_indenty;
	private EditText						text_name;
	private EditText						text_jigou;
	private EditText						text_zhiwei;
	private EditText						text_youxiang;
	/**
	 * Key sent as the "identity" parameter. getIndentity sets it when a val matches, and a result
	 * from EditIdentityActivity replaces it.
	 */
	String							identity;
	/**
	 * Request code for the identity editor. It differs from CODE_PHOTO (0x01) and
	 * CODE_CHOOSE_STAGE (0x02), so onActivityResult can tell the three results apart.
	 */
	private static final int				CODE_INDENTY	= 0x102;
	/**
	 * Edit counters: loadAccountInfo bumps each once, and the matching watcher in initListener
	 * bumps it once per text change.
	 */
	private int	edit_num = 0;
	private int	edit_jigou = 0;
	private int	edit_zhiwei = 0;
	private int	edit_youxiang = 0;
	/**
	 * Set to true by onActivityResult; once true, loadAccountInfo returns without writing into the
	 * form.
	 */
	private boolean				already_back	= false;
	/**
	 * Key and hash from the last finished Qiniu upload. Both stay null until an upload completes,
	 * and commit refuses to post while either is null.
	 */
	private String							Response_Key;
	private String							Response_Hash;

	@Override
	public void initView() {
		// Must run before the findViewById lookups below, because they search the layout that
		// setView installs.
		setView(R.layout.activity_certificate_re);
		registerOnBack();

		setHeaderTitle("提交认证");
		mImvImage = (ImageView) findViewById(R.id.imv_image);
	
        mLyAccountinfo = (LinearLayout) findViewById(R.id.ly_accountinfo);
        ly_indenty = (LinearLayout) findViewById(R.id.ly_indenty);
		text_name=(EditText) findViewById(R.id.pd_name);
		text_jigou=(EditText) findViewById(R.id.pd_jigou);
		text_zhiwei=(EditText) findViewById(R.id.pd_zhiwei);
		text_youxiang=(EditText) findViewById(R.id.pd_youxiang);
		pd_indenty=(TextView) findViewById(R.id.pd_indenty);
		 re_upload=(RelativeLayout) findViewById(R.id.re_upload);
	     re_upload_in=(RelativeLayout) findViewById(R.id.re_upload_in);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		
	}


	@Override
	public void initData() {
		// Created here and created again in upLoadImage if it is still null there. loadAccountInfo
		// writes into views, so it needs the lookups done in initView.
		uploadManager = new UploadManager(App.getInstance().config);
		// The prefill runs synchronously and sets name_indenty before getIndentity issues its
		// request, so the later match has a value to compare.
		loadAccountInfo();
		getIndentity();

	}
	@Override
	public void initListener() {
	// Opens the identity editor with the identity-list URL; its choice comes back in
	// onActivityResult under CODE_INDENTY.
	ly_indenty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReCertificateActivity.this, EditIdentityActivity.class);
				intent.putExtra("url", UrlUtils.USER_CERT_IDENTITY);
				startActivityForResult(intent, CODE_INDENTY);
			}
		});
		re_upload.setOnClickListener(this);
		mImvImage.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		text_youxiang.addTextChangedListener(new TextWatcher() {    
        	  
            @Override    
            public void onTextChanged(CharSequence s, int start, int before,    
                    int count) {    
  
                }    
            @Override    
            public void beforeTextChanged(CharSequence s, int start, int count,    
                    int after) {    
          
            }    
  
            @Override    
            public void afterTextChanged(Editable s) {  
            	 edit_youxiang++;  
            }    
        });  
		text_zhiwei.addTextChangedListener(new TextWatcher() {    
        	  
            @Override    
            public void onTextChanged(CharSequence s, int start, int before,    
                    int count) {    
  
                }    
            @Override    
            public void beforeTextChanged(CharSequence s, int start, int count,    
                    int after) {    
          
            }    
  
            @Override    
            public void afterTextChanged(Editable s) {  
            	 edit_zhiwei++;  
            }    
        });  
		text_jigou.addTextChangedListener(new TextWatcher() {    
        	  
            @Override    
            public void onTextChanged(CharSequence s, int start, int before,    
                    int count) {    
  
                }    
            @Override    
            public void beforeTextChanged(CharSequence s, int start, int count,    
                    int after) {    
          
            }    
  
            @Override    
            public void afterTextChanged(Editable s) {  
            	 edit_jigou++;  
            }    
        });  
		
		   text_name.addTextChangedListener(new TextWatcher() {    
	        	  
	            @Override    
	            public void onTextChanged(CharSequence s, int start, int before,    
	                    int count) {    
	  
	                }    
	            @Override    
	            public void beforeTextChanged(CharSequence s, int start, int count,    
	                    int after) {    
	          
	            }    
	  
	            @Override    
	            public void afterTextChanged(Editable s) {  
	                edit_num ++;  
	                int num=edit_num;    
	            }    
	        });  
	}
	@Override
	public void onClick(View v) {
		// Every click snapshots the four trimmed fields before the switch decides what the click
		// does.
		name = text_name.getText().toString().trim();
	    youxinag=text_youxiang.getText().toString().trim();
	    jigou=text_jigou.getText().toString().trim();
	    zhiwei=text_zhiwei.getText().toString().trim();
		switch (v.getId()) {
		// The stage picker's choice comes back as a StageBean under CODE_CHOOSE_STAGE.
		case R.id.tv_project_num:
			startActivityForResult(new Intent(this, ChooseStageActivity.class), CODE_CHOOSE_STAGE);
			break;
		// Both the upload area and the preview image open the rectangular photo picker with flag
		// true. The image does this only while visible, and it becomes visible once a photo has
		// been picked.
		case R.id.re_upload:
			Intent intent1 = new Intent(this, SelectPhotoActivityRect.class);
			intent1.putExtra("flag", true);
			startActivityForResult(intent1, CODE_PHOTO);
			break;
		case R.id.imv_image:
			if(mImvImage.getVisibility() == View.VISIBLE){
				Intent intent = new Intent(this, SelectPhotoActivityRect.class);
				intent.putExtra("flag", true);
				startActivityForResult(intent, CODE_PHOTO);
			}
			break;
		case R.id.btn_commit:
			   commit();
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	private int CODE_PHOTO = 0x01;
	private int CODE_CHOOSE_STAGE = 0x02;
	StageBean stageBean = new StageBean();
	@SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result sets the flag, including a cancelled one, because this runs before
		// resultCode is checked.
		already_back	= true;
		if (resultCode == RESULT_OK) {
			if (requestCode == CODE_PHOTO) {
				// The upload starts before the preview is shown. The same path is then decoded
				// with no options, so the preview bitmap is the full-size image.
				String path = data.getStringExtra("path");
				getUploadInfo(path);
				re_upload_in.setVisibility(View.GONE);
				mImvImage.setVisibility(View.VISIBLE);
			 	Bitmap bitmap = BitmapFactory.decodeFile(path);
				mImvImage.setImageBitmap(bitmap);
			}else if(requestCode==CODE_CHOOSE_STAGE){
				stageBean = (StageBean) data.getSerializableExtra("stage");
			}else if (requestCode == CODE_INDENTY) {
				// The name is only displayed; the identity field keeps the key that commit sends.
				String name_indenty=data.getStringExtra("name");
				identity=data.getStringExtra("identity");
				pd_indenty.setText(data.getStringExtra("name"));
	    }
		}
	}
	
	private void getUploadInfo(final String path){
		// Requests a token with uptype 4 and a png extension. Only a code of 1000 starts the
		// upload, using the key and uptoken from data. Any other code, or a parse error, leaves
		// Response_Key and Response_Hash as they were.
		VolleyRequestUtil.RequestGet(ReCertificateActivity.this, UrlUtils.UPTOKEN + "?uptype=4&" + "ext=png", new VolleyListenerInterface(ReCertificateActivity.this,
				VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

			@Override
			public void onSuccess(String arg0) {
				try {
					UpTokenBean info = GsonUtils.fromJson(arg0, UpTokenBean.class);
					if(info.getCode() == 1000){
						upLoadImage(path, info.getData().getKey(), info.getData().getUptoken());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void upLoadImage(String path, String key, String token) {
		if (uploadManager == null) {
			uploadManager = new UploadManager(App.getInstance().config);
		}
		// No extra params, no mime type, CRC check off, and a progress handler that ignores
		// progress.
		UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
			}
		}, null);
		uploadManager.put(path, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// A failed upload whose response lacks these fields throws here. The exception is
				// caught, and the key and hash from any earlier upload stay in place.
				try {
					Response_Hash=response.getString("hash");
					Response_Key=response.getString("key");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, uploadOptions);
	}
	

	/**
	 * 判断输入框及上传件是否不为空
	 */
	private void commit() {
		// Reads the fields again, so the checks see the current text whoever calls commit. The
		// checks run in order (name, email, organization, job), and the first empty one shows its
		// toast and stops.
		name = text_name.getText().toString().trim();
	    youxinag=text_youxiang.getText().toString().trim();
		if (name.equals("")) {
			ToastUtils.show(this, "请填写真实姓名");
			return;
		}
		if (youxinag.equals("")) {
			ToastUtils.show(this, "请填写电子邮箱");
			return;
		}
		jigou=text_jigou.getText().toString().trim();
	    zhiwei=text_zhiwei.getText().toString().trim();
		if (jigou.equals("")) {
			ToastUtils.show(this, "请填机构名称");
			return;
		}
		if (zhiwei.equals("")) {
			ToastUtils.show(this, "请填公司职位");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("email", youxinag);
		params.put("com", jigou);
		params.put("job", zhiwei);
		// The identity is put as it stands; it is null if getIndentity found no match and the
		// editor never returned a choice.
		params.put("identity", identity);
		// The card is required. If the key or the hash is missing, the same "upload card" toast is
		// shown and nothing is posted.
		if (Response_Key!= null) {
			params.put("card", Response_Key);
			if (Response_Hash!= null) {
				params.put("hash", Response_Hash);
		    }
			else {
				ToastUtils.show(ReCertificateActivity.this, "请上传名片");
				return;
			}
		}else {
			ToastUtils.show(ReCertificateActivity.this, "请上传名片");
			return;
		}
			VolleyRequestUtil.RequestPost(this, UrlUtils.RE_CERT_INFO,params,new VolleyListenerInterface(ReCertificateActivity.this,
					                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
	        @Override
	        public void onSuccess(String result) {
	          
	    		try {  
		    				com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
				    		// On code 1000, data.profile is parsed into an AccountInfoBean and
				    		// saved through ShareUtils, so later reads of the account info see the
				    		// resubmitted details. Any other code shows the server's message in a
				    		// dialog.
				    		if(jsonObject.getIntValue("code") == 1000){
				    			ToastUtils.showOK(ReCertificateActivity.this, "提交成功");
				    		 com.alibaba.fastjson.JSONObject jo = jsonObject.getJSONObject("data");
				    			String reustl=jo.getString("profile");
				    			Log.e("you", "提交 reustl--"+reustl);
									      AccountInfoBean accountInfoBean  = GsonUtils.fromJson(reustl, AccountInfoBean.class);
			                                    ShareUtils.setAccountInfo(ReCertificateActivity.this, accountInfoBean);
				    	   }else {
							DialogUtils.showCustomDialog(ReCertificateActivity.this, jsonObject.getString("message"));
	    	      	}
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }finally{
 		    	// Runs after either branch and after a parse error, so the activity closes even
 		    	// right after the failure dialog is shown.
 		    	finish();
 		    }
		    
	     }
	});	
	}
	
	/**
	 *  加载个人信息
	 */
	private void loadAccountInfo() {
		// Returns early once any activity result has arrived.
		if(already_back)return;
			AccountInfoBean accountinfo_second = ShareUtils.getAccountInfo(ReCertificateActivity.this);     
	        // Organization and job come from the account's cert object; name, email and identity
	        // come from the account itself.
	        name_indenty = accountinfo_second.getIdentity();
	        pd_indenty.setText(name_indenty);
	        text_name.setText(accountinfo_second.getName());
			text_jigou.setText(accountinfo_second.getCert().getCom());
	        text_zhiwei.setText(accountinfo_second.getCert().getJob());
	        text_youxiang.setText(accountinfo_second.getEmail());
	        edit_num ++;
	        edit_jigou++;
	        edit_zhiwei++;
	        edit_youxiang++;
	}

	private void getIndentity() {
		VolleyRequestUtil.RequestGet(ReCertificateActivity.this, UrlUtils.USER_CERT_IDENTITY, new VolleyListenerInterface(ReCertificateActivity.this, 
				VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onSuccess(String arg0) {
                // The code is checked through BaseBean, then the same text is parsed again with
                // fastjson to reach data.identity, a JSON array of Indentity entries. The loop
                // keeps the key of the last entry whose val equals name_indenty. For example, with
                // entries {k1, A} and {k2, B} and name_indenty B, identity becomes k2.
                BaseBean bse=GsonUtils.parseJsons(arg0, BaseBean.class);if(bse.getCode()==1000){
				    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(arg0);
		    		com.alibaba.fastjson.JSONObject dataobject=jsonObject.getJSONObject("data");
		    		String data=dataobject.getString("identity");
		    		
		    		
		    		ArrayList<Indentity> identity_data=GsonUtils.fromJsonList(data, Indentity.class);
		    		for(int i=0;i<identity_data.size();i++){
		    			if(name_indenty.equals(identity_data.get(i).getVal())){
		    			identity=identity_data.get(i).getKey();
		    		}
		    		}
               }
			}
		});
	}

}
