/*
 * Shows a prompt dialog from the dialog_tishi layout, without a title, on a transparent
 * background, at 85% of the screen width. The close icon and the positive button only dismiss it.
 * The negative button fires a GET to UGC_NO_PASS, clears the host Main2Activity's red mark and
 * dismisses. When that request replies with code 1000, the static Bean.noShow is set to 1. Because
 * of the cast, the negative button requires the host activity to be a Main2Activity.
 */
package cn.jalrilix.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.bean.Bean;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

public class ClaimDialogFragment extends DialogFragment {

    private final int BUYVIP_REQUEST_CODE = 810;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    /**
     * Sizing is done here because the dialog's window exists by onStart. For example, a 1080 px
     * wide screen gives (int)(1080 * 0.85) = 918 px, with height wrapping the content.
     */
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = (int) (dm.widthPixels * 0.85);
            dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // Returning true for the back key consumes it, so back never dismisses the dialog even
            // though it is cancelable; touches outside still cancel it.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        return true;
                    } else {
                        return false;

                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated, since window features must
        // be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_tishi, container);

        ImageView myhead_text_close = (ImageView) view.findViewById(R.id.img_close);
        Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        myhead_text_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClaimDialogFragment.this.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {
                // The request is only started here and answered later; setRed(false) and the
                // dismissal happen at once, whatever the server replies.
                getState();
                ((Main2Activity)getActivity()).setRed(false);
                ClaimDialogFragment.this.dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ClaimDialogFragment.this.dismiss();
            }
        });
        return view;
    }
    /**
     * The success callback sets the flag only for code 1000, but calls dismiss for any parseable
     * reply; parse errors are only printed.
     */
    private void getState() {
        String url = UrlUtils.UGC_NO_PASS;
        VolleyRequestUtil.RequestGet(getActivity(), url, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("msg","----"+result);
                    JSONObject obj = JSONObject.parseObject(result);
                    if(obj.getIntValue("code")==1000){
                        // Bean.noShow is a static flag that other code can read to decide on
                        // showing this prompt again.
                        Bean.noShow = 1;
                    }
                    ClaimDialogFragment.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                // Errors are left to the base listener's handling.
                super.onMyError(error);
            }
        });
    }
}
