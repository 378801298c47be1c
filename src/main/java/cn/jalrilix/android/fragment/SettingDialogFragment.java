/*
 * Confirmation dialog that sends the user to the system screen for this app's notifications. The
 * base class inflates the layout and wires the confirm button through initConfirm, and this class
 * only supplies the tip text, click action and button label.
 */
package cn.jalrilix.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import cn.jalrilix.android.R;

/**
 * 通知未打开时提示用户去系统设置里打开通知
 */
public class SettingDialogFragment extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_confirm;
    }

    @Override
    protected void initView(View view) {
        Button ok = initConfirm(view, getText(R.string.fragments_notify_tip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开本应用的通知设置
                Intent intent = new Intent();
                // Android 8.0 added a notification-settings screen addressed by package extra.
                // Older versions only offer the app details page, addressed by a package: URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                }
                startActivity(intent);
                // Dismissed after launching settings, so the dialog is gone when the user comes
                // back.
                dismiss();
            }
        });
        // initConfirm returns the confirm button, and its label is replaced with the
        // go-to-settings text.
        ok.setText(R.string.fragments_go_setting);
    }
}
