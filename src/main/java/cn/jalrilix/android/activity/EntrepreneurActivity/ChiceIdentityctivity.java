/*
 * Role-selection screen: each of the two tiles sets the shared Bean.ROLE value and then navigates
 * according to where the user came from. The "name" extra carries that origin. "switch_c" and
 * "switch_t" mark a role switch, and any other value, or none, means a first-time pick that goes
 * to SplashActivity. If the user taps the role they already hold, they get a toast and the screen
 * closes.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.SplashActivity;
import cn.jalrilix.android.activity.StartPageActivity;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.bean.Bean;

public class ChiceIdentityctivity extends BaseActivity {

    private RelativeLayout rel_role_touziren;
    private RelativeLayout rel_role_chuangyezhe;
    private String from="";


    @Override
    public void initView() {
        setView(R.layout.activity_chice_identityctivity);
        hideHeaderBar();

        // A missing extra is turned into "" so the equals checks in both click handlers never run
        // on null and fall through to the SplashActivity branch.
        from = getIntent().getStringExtra("name");
        if(from==null){
            from ="";
        }

        rel_role_touziren = (RelativeLayout) findViewById(R.id.rel_role_touziren);
        rel_role_chuangyezhe = (RelativeLayout) findViewById(R.id.rel_role_chuangyezhe);
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initListener() {

        rel_role_chuangyezhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets ROLE to 111 before navigating. From "switch_c" this is the current role, so
                // the screen only shows a toast and finishes. From "switch_t" it opens
                // StartPageActivity and passes that origin on under the "from" key.
                Bean.ROLE= 111;
                if(from.equals("switch_c")){
                    Toast.makeText(ChiceIdentityctivity.this,"你已经是创业者",Toast.LENGTH_SHORT).show();
                    finish();
                }else if(from.equals("switch_t")){
                    Intent intent = new Intent(ChiceIdentityctivity.this, StartPageActivity.class);
                    intent.putExtra("from","switch_t");
                    startActivity(intent);
                    // A transition with no visible animation is applied, so the next screen
                    // replaces this one without a slide.
                    overridePendingTransition(R.anim.anim_out_none,R.anim.anim_out_none);
                }else{
                    Intent intent = new Intent(ChiceIdentityctivity.this, SplashActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_out_none,R.anim.anim_out_none);
                }
            }
        });

        rel_role_touziren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the other tile with ROLE 222. Here "switch_c" leads to
                // StartPageActivity, and "switch_t" is the already-held role that only shows a
                // toast.
                Bean.ROLE= 222;
                if(from.equals("switch_c")){
                    Intent intent = new Intent(ChiceIdentityctivity.this, StartPageActivity.class);
                    intent.putExtra("from","switch_c");
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_out_none, R.anim.anim_out_none);
                }else if(from.equals("switch_t")){
                    Toast.makeText(ChiceIdentityctivity.this,"你已经是投资人",Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Intent intent = new Intent(ChiceIdentityctivity.this, SplashActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_out_none,R.anim.anim_out_none);
                }
            }
        });
    }
}
