/*
 * Shows the privacy settings screen: initView inflates its layout, registers back navigation, sets
 * the header title and binds the open toggle button with a checked-change listener.
 */
package cn.jalrilix.android.activity;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.jalrilix.android.R;

public class SecretActivity extends BaseActivity {

    private ToggleButton mTbtnOpen;

    @Override
    public void initView() {
        setView(R.layout.activity_secret);
        registerOnBack();
        setHeaderTitle("隐私");
        mTbtnOpen=(ToggleButton)findViewById(R.id.tbtn_open);
        mTbtnOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
