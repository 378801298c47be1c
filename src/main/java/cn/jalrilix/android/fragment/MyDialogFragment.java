/*
 * Tip dialog built on BaseDialogFragment. newInstance stores the text in the fragment arguments
 * under "content", and initView reads it back into the tip layout.
 */
package cn.jalrilix.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalrilix.android.R;

/**
 * 通用提示弹窗：显示一段内容和"我知道了"按钮
 */
public class MyDialogFragment extends BaseDialogFragment {

    public static MyDialogFragment newInstance(String content) {
        MyDialogFragment fragment = new MyDialogFragment();
        Bundle bundle = new Bundle();
        // Passing the text through arguments rather than a field keeps it when the system
        // recreates the fragment. The "content" key must match the one read in initView.
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_tip;
    }

    @Override
    protected void initView(View view) {
        TextView text_content = (TextView) view.findViewById(R.id.text_tip_content);
        Button btn_ok = (Button) view.findViewById(R.id.btn_tip_ok);
        text_content.setText(getArguments() != null ? getArguments().getString("content") : "");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialogFragment.this.dismiss();
            }
        });
    }
}
