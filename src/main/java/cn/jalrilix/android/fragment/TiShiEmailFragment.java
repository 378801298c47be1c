package cn.jalrilix.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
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
public class TiShiEmailFragment extends DialogFragment {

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
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_fragment_confirm, container);
        ((TextView) view.findViewById(R.id.text_confirm_content)).setText(content);
        Button cancel = (Button) view.findViewById(R.id.btn_confirm_cancel);
        Button ok = (Button) view.findViewById(R.id.btn_confirm_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        return view;
    }

    //把 BP 发送到我的邮箱
    private void sendEmail() {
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
                dismiss();
            }
        });
    }
}
