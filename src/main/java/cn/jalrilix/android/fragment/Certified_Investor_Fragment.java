/*
 * Collects an investor's certification details (name, email, company, job title, an identity
 * choice and a photo) and posts them to the certification endpoint. Choosing a photo opens a
 * picker activity. The returned path is previewed in img_load, and the file is uploaded to Qiniu
 * storage with a token fetched first, leaving the stored key in Response_Key. The identity label
 * and value arrive through doView. commit checks every field in a fixed order and sends only when
 * all are present; a 1000 reply finishes the host activity, which must implement
 * OnCertifiedFragmentListener or onAttach throws.
 */
package cn.jalrilix.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.App;
import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EditIdentityActivity;
import cn.jalrilix.android.activity.SelectPhotoActivityRect;
import cn.jalrilix.android.bean.StageBean;
import cn.jalrilix.android.bean.UpTokenBean;
import cn.jalrilix.android.util.GsonUtils;
import cn.jalrilix.android.util.ToastUtils;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;
import cn.jalrilix.android.widget.DialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

//投资人认证
public class Certified_Investor_Fragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The host activity, cast in onAttach and cleared in onDetach; the next button submits only
     * while this is non-null, that is, while the fragment is attached.
     */
    private OnCertifiedFragmentListener onCertifiedFragmentListener;
    private LinearLayout ly_indenty;
    private TextView pd_indenty;

    EditText text_name, text_jigou, text_youxiang, text_zhiwei;
    LinearLayout btn_next, img_btn;
    ImageView img_load;
    /**
     * identity is written only by doView, and commit refuses to submit while it is null or empty.
     */
    private String name, jigou, zhiwei, youxinag, identity;
    StageBean stageBean = new StageBean();

    /**
     * CODE_PHOTO and CODE_CHOOSE_STAGE are matched in this fragment's onActivityResult.
     */
    private int CODE_PHOTO = 1;
    private int CODE_CHOOSE_STAGE = 2;    //融资阶段
    /**
     * Passed to the activity's own startActivityForResult, so that result goes to the host
     * activity rather than to this fragment's onActivityResult.
     */
    private static final int CODE_INDENTY = 258;


    /**
     * Filled from the storage upload's completion response; it stays "" until an upload finishes,
     * and commit treats "" as no photo uploaded and sends the key as the card parameter.
     */
    private String Response_Key = "";
    private String Response_Hash = "";

    /**
     * Created lazily on the first upload from the app-wide config and reused for later uploads.
     */
    private UploadManager uploadManager;

    public Certified_Investor_Fragment() {
        // Required empty public constructor
    }

    /**
     * Wraps the two strings in the arguments Bundle so they survive fragment re-creation, then
     * onCreate copies them out.
     */
    public static Certified_Investor_Fragment newInstance(String param1, String param2) {
        Certified_Investor_Fragment fragment = new Certified_Investor_Fragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_certified__investor_, container, false);
        initView(view);
        return view;
    }

    /**
     * Both the placeholder button and the preview image open the same picker with flag true, so a
     * chosen photo can be replaced by tapping the preview.
     */
    private void initView(final View view) {
        ly_indenty = (LinearLayout) view.findViewById(R.id.ly_indenty);
        pd_indenty = (TextView) view.findViewById(R.id.pd_indenty);
        text_name = (EditText) view.findViewById(R.id.pd_name);
        text_jigou = (EditText) view.findViewById(R.id.pd_jigou);
        text_zhiwei = (EditText) view.findViewById(R.id.pd_zhiwei);
        text_youxiang = (EditText) view.findViewById(R.id.pd_youxiang);
        img_btn = (LinearLayout) view.findViewById(R.id.img_btn);
        img_load = (ImageView) view.findViewById(R.id.img_load);
        btn_next = (LinearLayout) view.findViewById(R.id.btn_next);
        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SelectPhotoActivityRect.class);
                it.putExtra("flag", true);
                startActivityForResult(it, CODE_PHOTO);
            }
        });
        img_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SelectPhotoActivityRect.class);
                it.putExtra("flag", true);
                startActivityForResult(it, CODE_PHOTO);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is only checked here, not called; a detached fragment ignores the
                // tap.
                if (onCertifiedFragmentListener != null) {
                    commit(text_name, text_jigou, text_zhiwei, text_youxiang);
                }
            }
        });
        ly_indenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditIdentityActivity.class);
                intent.putExtra("url", UrlUtils.USER_CERT_IDENTITY);
                // The request code 258 belongs to the activity, so the identity chosen there must
                // be handed back by calling doView.
                getActivity().startActivityForResult(intent, CODE_INDENTY);
            }
        });
    }

    /**
     * Fails fast with a RuntimeException when the host context does not implement
     * OnCertifiedFragmentListener, so the fragment cannot be attached to any other activity.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCertifiedFragmentListener) {
            onCertifiedFragmentListener = (OnCertifiedFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onCertifiedFragmentListener = null;
    }



    /**
     * Contract the host activity must implement for onAttach to accept it.
     */
    public interface OnCertifiedFragmentListener {
        void onCertifiedFragment(String params);
    }

    /**
     * Inputs are trimmed, so whitespace-only counts as empty; checks run as name, email, company,
     * job, uploaded photo key, identity, and the first failure shows its toast and returns, so the
     * user sees one message at a time.
     */
    private void commit(EditText name, EditText jigou, EditText zhiwei, EditText youxiang) {
        final String strName = name.getText().toString().trim();
        String strYouxiang = youxiang.getText().toString().trim();
        if (strName.equals("")) {
            ToastUtils.show(getActivity(), "请填写真实姓名");
            return;
        }
        if (strYouxiang.equals("")) {
            ToastUtils.show(getActivity(), "请填写邮箱");
            return;
        }
        String strJigou = jigou.getText().toString().trim();
        String strZhiwei = zhiwei.getText().toString().trim();
        if (strJigou.equals("")) {
            ToastUtils.show(getActivity(), "请填写所在公司");
            return;
        }
        if (strZhiwei.equals("")) {
            ToastUtils.show(getActivity(), "请填写公司职位");
            return;
        }
        // The key is set only after the asynchronous upload completes, so tapping next right after
        // choosing a photo can still stop here.
        if (Response_Key.equals("")) {
            ToastUtils.show(getActivity(), "请上传图片");
            return;
        }
        if (identity == null || identity.equals("")) {
            ToastUtils.show(getActivity(), "请选择身份");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("investor_name", strName);
        params.put("email", strYouxiang);
        params.put("com", strJigou);
        params.put("identity", identity);
        params.put("job", strZhiwei);
        params.put("card", Response_Key);
        // The form is posted as a string map; card carries the storage key returned by the upload,
        // not the image itself.
        VolleyRequestUtil.RequestPost(getActivity(), UrlUtils.RE_CERT_CREATE, params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                //result 这个是返回结果
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // 1000 is the success code and closes the whole host activity; any other code
                    // shows the server's message in a dialog, and a parse failure is only printed.
                    if (jsonObject.getIntValue("code") == 1000) {
                        ToastUtils.showOK(getActivity(), "提交成功");
                        getActivity().finish();
                    } else {
                        DialogUtils.showCustomDialog(getActivity(), jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled pick leaves the previous preview and key
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (CODE_PHOTO == requestCode) {
                String localPath = data.getStringExtra("path");
                // The upload starts first and runs asynchronously, while the preview below is
                // swapped in at once without waiting for it.
                getUploadInfo(localPath);
                img_btn.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                img_load.setImageBitmap(bitmap);
            } else if (CODE_CHOOSE_STAGE == requestCode) {
                // The selected stage replaces stageBean as a whole.
                stageBean = (StageBean) data.getSerializableExtra("stage");
            }
        }
    }

    /**
     * Two steps: a GET for an upload token with uptype=4 and ext=png, then, only on code 1000, an
     * upload under the key the server chose. Other codes or parse errors end the chain silently,
     * leaving Response_Key as it was.
     */
    private void getUploadInfo(final String localPath) {
        //4:认证照片
        String url = UrlUtils.UPTOKEN + "?" + "uptype=4" + "&ext=png";
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    UpTokenBean uptoken = GsonUtils.fromJson(result, UpTokenBean.class);
                    if (uptoken.getCode() == 1000) {
                        upLoadImage(localPath, uptoken.getData().getKey(), uptoken.getData().getUptoken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The progress handler is empty, so no progress is shown. On completion, the hash and key are
     * copied from the response JSON. If the response lacks them, the exception is caught and the
     * previous Response_Key stays in place.
     */
    private void upLoadImage(String path, String key, String upToken) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(App.getInstance().config);
        }
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        uploadManager.put(path, key, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                        try {
                            Response_Hash = res.getString("hash");
                            Response_Key = res.getString("key");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, uploadOptions);
    }

    /**
     * Sets the visible identity label and the value commit sends as the identity parameter.
     */
    public void doView(String s, String identity) {
        pd_indenty.setText(s);
        this.identity = identity;
    }

}
