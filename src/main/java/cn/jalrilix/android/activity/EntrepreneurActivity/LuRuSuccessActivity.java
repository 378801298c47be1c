/*
 * Shows a result screen whose hint, description and title come from the "tishi", "des" and "title"
 * extras; both the header back button and the confirm button just close it.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;

public class LuRuSuccessActivity extends BaseActivity {

    Button btn_i_konw;
    TextView text_tishi1;
    TextView tv_des;
    @Override
    public void initView() {
        setView(R.layout.activity_lu_ru_success);
        btn_i_konw=findViewById(R.id.btn_i_konw);
        text_tishi1=findViewById(R.id.text_tishi1);
        tv_des=findViewById(R.id.tv_des);
        // A missing extra gives null, which the TextView shows as empty text.
        text_tishi1.setText(getIntent().getStringExtra("tishi"));
        tv_des.setText(getIntent().getStringExtra("des"));
        setHeaderTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.fanhui_1);
        btn_i_konw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
