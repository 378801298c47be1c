/*
 * Shows the activity_main3 layout and has no behavior of its own.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.jalrilix.android.R;

public class Main3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
    }
}
