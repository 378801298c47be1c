/*
 * Version-update dialog built on the download dialog. The parent constructor gets the download URL
 * and a file name built from the version. After the parent inflates its view, this class fills in
 * the version and release notes. index then decides which buttons show.
 */
package cn.jalrilix.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalrilix.android.R;

/**
 * 版本更新弹窗：index 0 提示升级（可取消），20 强制升级（只有确认）。
 * 下载与进度沿用 DownBPDialogFragment（同一个 update_dialog 布局和下载服务）。
 */
@SuppressLint("ValidFragment")
public class UpdateDialogFragment extends DownBPDialogFragment {

    /**
     * Only this exact value forces the update. Any other index, including 0, shows both cancel and
     * submit.
     */
    private static final int TYPE_FORCE = 20;   //强制更新
    private int index;
    private String version;
    private String updateInfo;

    @SuppressLint("ValidFragment")
    public UpdateDialogFragment(int index, String version, String updateInfo, String updateUrl) {
        // For example, version "2.1.0" gives the file name jalrilix_2.1.0.apk.
        super(updateUrl, "jalrilix_" + version + ".apk");
        this.index = index;
        this.version = version;
        this.updateInfo = updateInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent inflates the layout and wires the download, so every id looked up below must
        // exist in that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_version)).setText("V" + version);
        ((TextView) view.findViewById(R.id.text_decail)).setText(updateInfo);
        // A forced update shows only the single confirm button and hides cancel, so the dialog
        // offers no way to decline.
        if (index == TYPE_FORCE) {
            view.findViewById(R.id.only_queren).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cancle_button).setVisibility(View.GONE);
            view.findViewById(R.id.submit_button).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.only_queren).setVisibility(View.GONE);
            view.findViewById(R.id.cancle_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.submit_button).setVisibility(View.VISIBLE);
        }
        return view;
    }
}
