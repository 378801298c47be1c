/*
 * Confirm dialog showing caller-supplied text. Confirming posts the project id to the email
 * endpoint and shows a toast when the reply code is 1000. The dialog closes once any reply body
 * arrives.
 */
package cn.jalrilix.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认后把项目 BP 发送到用户的邮箱
 */
@SuppressLint("ValidFragment")
public class TiShiEmailFragment extends BaseDialogFragment {

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves both null.
     */
    private String project_id;
    private String content;

    public TiShiEmailFragment() {
    }

    @SuppressLint("ValidFragment")
    public TiShiEmailFragment(String project_id, String content) {
        this.project_id = project_id;
        this.content = content;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_confirm;
    }

    @Override
    protected void initView(View view) {
        initConfirm(view, content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
    }

    //把 BP 发送到我的邮箱
    private void sendEmail() {
        // Taken before the request and held by the callback, so the toast still has a context
        // after dismiss detaches the fragment.
        final Context context = getActivity();
        Map<String, String> map = new HashMap<>();
        map.put("project_id", project_id);
        VolleyRequestUtil.RequestPost(context, UrlUtils.EMAIL, map, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getIntValue("code") == 1000) {
                        Toast.makeText(context, R.string.fragments_email_sent, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called inside onSuccess after the try, so the dialog closes for codes other than
                // 1000 and for unparseable replies as well.
                dismiss();
            }
        });
    }
}
