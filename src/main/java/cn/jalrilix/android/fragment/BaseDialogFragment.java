/*
 * Template for dialogs. onCreateView inflates the layout from getLayoutId() and passes the root
 * view to initView. onStart runs later and sizes the window. Subclasses supply only the layout id
 * and the view binding.
 */
package cn.jalrilix.android.fragment;

import android.app.Dialog;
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

import cn.jalrilix.android.R;

/**
 * 提示弹窗共用：无标题、透明背景、宽为屏幕的85%，点外面可关闭
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so sizing is skipped in
        // that case.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is the screen width times 0.85, truncated by the int cast: 1080 px gives
            // 918 and 720 px gives 612. The height follows the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, and DialogFragment
        // sets that content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(getLayoutId(), container);
        initView(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * 确认弹窗（dialog_fragment_confirm）：显示内容，取消关闭弹窗，确定交给 okListener；返回确定按钮
     */
    protected Button initConfirm(View view, CharSequence content, View.OnClickListener okListener) {
        ((TextView) view.findViewById(R.id.text_confirm_content)).setText(content);
        // The view must come from a layout that has all three confirm ids, because findViewById
        // returns null for a missing id.
        Button ok = (Button) view.findViewById(R.id.btn_confirm_ok);
        view.findViewById(R.id.btn_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Unlike cancel, OK does not call dismiss() here, so okListener must close the dialog
        // itself if it should close.
        ok.setOnClickListener(okListener);
        return ok;
    }
}
