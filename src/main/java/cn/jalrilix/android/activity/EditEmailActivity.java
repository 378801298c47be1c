/*
 * Shows one bound contact value, either an email address or a phone-number account, on a single
 * screen chosen by the integer "num" extra, and its button leaves for the matching rebinding
 * screen. initView reads the extras, sets the mode-specific texts and finds the views. initData
 * fills those views from stored account data, and initListener attaches the button handler, so
 * both rely on the fields that initView sets.
 */
package cn.jalrilix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.new_activity.EditNumberActivity;
import cn.jalrilix.android.util.ShareUtils;

public class EditEmailActivity extends BaseActivity {
    private TextView bangding;
    private String title;
    private TextView tvEmail;
    private TextView btnChangeEmail;
    private LinearLayout lyNoEmail ,lyEmail;
/**
 * Mode from the "num" extra: 10 selects email and 20 selects phone. The default -1 matches
 * neither, so the labels keep their layout text, initData changes no visibility and the button
 * does nothing.
 */
private int num;

    @Override
    public void initView() {
        setView(R.layout.activity_edit_email);
        registerOnBack();
        Intent intent= getIntent();
        title = intent.getStringExtra("name");
        num=intent.getIntExtra("num",-1);
        setHeaderTitle(title);
        bangding = findViewById(R.id.bangding);
        lyNoEmail = findViewById(R.id.ly_no_email);
        lyEmail = findViewById(R.id.ly_email);
        tvEmail = findViewById(R.id.tv_email);
        btnChangeEmail = findViewById(R.id.btn_change_email);
        // Only the label and button texts differ between the two modes; the same panels and text
        // view serve both.
        if (num==10){
            btnChangeEmail.setText("更换邮箱");
            bangding.setText("您绑定的邮箱:");
        }else if (num==20){
            bangding.setText("您绑定的手机号:");
            btnChangeEmail.setText("更换手机号");

        }
        // A view keeps one click listener, so whichever of this one and the one in initListener is
        // set last is the one used; both route the same way.
        btnChangeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num==10){
                    Intent intent = new Intent(EditEmailActivity.this, BindEmailActivity.class);
                    startActivity(intent);
                    // finish closes this screen, so going back from the rebinding screen skips it.
                    finish();
                }else if (num==20){
                    Intent intent = new Intent(EditEmailActivity.this, EditNumberActivity.class);
                    startActivity(intent);
                    finish();


                }

            }
        });

    }

    @Override
    public void initData() {
        // The value picks the panel: an empty string shows the no-binding panel and hides the
        // value panel; any other value is written into tvEmail. Example: mode 20 with "username"
        // stored as "" shows lyNoEmail.
        if (num==10){
            String email = ShareUtils.getAccountInfo(this).getEmail();
            if (email.equals("")) {
                lyNoEmail.setVisibility(View.VISIBLE);
                lyEmail.setVisibility(View.GONE);
            } else {
                lyNoEmail.setVisibility(View.GONE);
                lyEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(email);
            }
        }else if (num==20){
            // Phone mode reads the stored "username" value instead of the account info and shows
            // it in the same tvEmail view.
            String account = ShareUtils.getValue(this, "username");
            if (account.equals("")) {
                lyNoEmail.setVisibility(View.VISIBLE);
                lyEmail.setVisibility(View.GONE);
            } else {
                lyNoEmail.setVisibility(View.GONE);
                lyEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(account);
            }
        }

    }

    @Override
    public void initListener() {
        btnChangeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num==10){
                    Intent intent = new Intent(EditEmailActivity.this, BindEmailActivity.class);
                    startActivity(intent);
                    finish();
                }else if (num==20){
                    Intent intent = new Intent(EditEmailActivity.this, EditNumberActivity.class);
                    startActivity(intent);
                    finish();


                }

            }
        });
    }
}
