/*
 * Shows the phone number stored in the account info, or a no-phone panel when it is empty. Both
 * the bind and change buttons open BindPhoneInputPhoneActivity and close this screen. initView
 * finds the views and wires the bind button, initData picks the panel, and initListener wires the
 * change button.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.util.ShareUtils;

public class EditPhoneActivity extends BaseActivity {
    private Button btnBindPhone;
    private TextView tvPhone;
    private Button btnChangePhone;
    private LinearLayout lyNoPhone ,lyPhone;


    @Override
    public void initView() {
        setView(R.layout.activity_edit_phone);
        registerOnBack();
        setHeaderTitle("绑定手机号码");
        lyNoPhone=findViewById(R.id.ly_no_phone);
        btnBindPhone = findViewById(R.id.btn_bind_phone);
        btnBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditPhoneActivity.this, BindPhoneInputPhoneActivity.class);
                startActivity(intent);
                // finish closes this screen, so going back from the bind screen skips it.
                finish();
            }
        });


        lyPhone=findViewById(R.id.ly_phone);
        tvPhone = findViewById(R.id.tv_phone);
        btnChangePhone = findViewById(R.id.btn_change_phone);

    }

    @Override
    public void initData() {
        String phone=ShareUtils.getAccountInfo(this).getPhone();
        // An empty phone string shows the no-phone panel with its bind button. Any other value is
        // shown in tvPhone beside the change button.
        if (phone.equals("")){
            lyNoPhone.setVisibility(View.VISIBLE);
            lyPhone.setVisibility(View.GONE);
        }else{
            lyNoPhone.setVisibility(View.GONE);
            lyPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(phone);
        }
    }

    @Override
    public void initListener() {
        btnChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditPhoneActivity.this, BindPhoneInputPhoneActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }
}
