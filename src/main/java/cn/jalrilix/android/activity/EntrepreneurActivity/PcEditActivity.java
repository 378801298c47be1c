/*
 * Shows a static page about editing the project on a computer. The complete button and the header
 * back button both just finish the activity, which returns to the previous screen.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.view.View;
import android.widget.Button;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;

public class PcEditActivity extends BaseActivity {
    private Button btn_complete;
    @Override
    public void initView() {
        setView(R.layout.activity_pc_edit);
        setHeaderTitle("电脑编辑项目");
        btn_complete=(Button)findViewById(R.id.btn_complete);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Nothing is saved here, so completing and going back behave the same.
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        },R.drawable.fanhui_1);
    }
}
