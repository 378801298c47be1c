/*
 * Drives a countdown on a button: each tick disables it and shows the whole seconds left with one
 * text color, and finishing re-enables it with the retry label in another color.
 */
package cn.jalrilix.android.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/*
 * 短信验证码倒计时按钮
 * */
public class TimeCount extends CountDownTimer {

    private Button button;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setTextColor(Color.parseColor("#6C7179"));
        // Integer division drops the remainder, so 59,999 ms left shows as 59s.
        button.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setTextColor(Color.parseColor("#ffb300"));
        button.setText("重新获取");
    }
}
