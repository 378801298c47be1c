/*
 * Edits a single project filter flag. initData checks the box when the stored "check_only_img"
 * value is 1; reset only unchecks the box without saving, and confirm saves 1 or 0, sets the
 * result code and finishes.
 */
package cn.jalrilix.android.activity.new_activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.util.ShareUtils;

/**
 * 项目筛选（全屏）：选择后保存到 ShareUtils "check_only_img"，返回 RESULT_CODE 由项目库刷新列表
 */
public class ScreenProjectActivity extends BaseActivity {

    /**
     * Passed as the result code itself, not as RESULT_OK, so callers must check for this exact
     * value.
     */
    private static final int RESULT_CODE = 0xf123;    //返回码，与 XiangMuFragment 一致
    private CheckBox cb_only_financing;
    private Button btn_confirm;
    private Button btn_reset;

    @Override
    public void initView() {
        setView(R.layout.activity_screen_project);
        setHeaderTitle("筛选");
        cb_only_financing = (CheckBox) findViewById(R.id.cb_only_financing);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_reset = (Button) findViewById(R.id.btn_reset);
    }

    @Override
    public void initData() {
        cb_only_financing.setChecked(ShareUtils.getIntValue("check_only_img") == 1);
    }

    @Override
    public void initListener() {
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes without setResult, so the caller gets no filter result and nothing
                // is saved.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }, R.drawable.fanhui_1);

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only changes the checkbox; leaving with Back afterwards keeps the
                // previously saved value.
                cb_only_financing.setChecked(false);
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.setValue(ScreenProjectActivity.this, "check_only_img", cb_only_financing.isChecked() ? 1 : 0);
                setResult(RESULT_CODE);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }
}
