/*
 * Gates app entry on a one-time agreement. initView reads a boolean from the "splash_data"
 * preferences. If it is unset, a dialog shows the statement text, with two clickable phrases that
 * open WebActivity with a URL. Otherwise it forwards straight to SplashActivity and finishes.
 * Accepting saves the flag and moves on, while declining only closes this screen.
 */
package cn.jalrilix.android.mvp.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.mywebview.WebActivity;
import cn.jalrilix.android.util.UrlUtils;

public class SplashNewActivity extends BaseActivity {
    /**
     * Mirrors the stored preference; it is false until initView reads it or the user taps the
     * positive button.
     */
    boolean isNotFirst;


    @Override
    public void initView() {
        findViewById(R.id.fullscreen_content).setVisibility(View.GONE);
        SharedPreferences preferences = getSharedPreferences("splash_data", MODE_PRIVATE);
        // The default of false means a fresh install, or cleared data, always takes the dialog
        // branch.
        isNotFirst = preferences.getBoolean("isNotFirst", false);
        if (!isNotFirst) {
            showAgreementDialog();
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * 服务协议与隐私政策对话框
     */
    public void showAgreementDialog() {
        View view = View.inflate(this, R.layout.dialog_yinsi, null);
        Dialog dialog = new Dialog(this);
        // Not cancelable, so the back key or an outside touch cannot dismiss the dialog without a
        // choice.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Declining writes nothing, so the dialog appears again on the next launch.
               finish();
            }
        });
        view.findViewById(R.id.positiveButton).setOnClickListener((v) -> {
            startActivity(new Intent(SplashNewActivity.this, SplashActivity.class));
            isNotFirst = true;
            SharedPreferences.Editor edit = getSharedPreferences("splash_data", MODE_PRIVATE).edit();
            edit.putBoolean("isNotFirst", isNotFirst);
            // commit writes synchronously, so the flag is stored before this activity finishes.
            edit.commit();
            finish();
        });
        TextView textView = (TextView) view.findViewById(R.id.text_shuoming);

        String content;
        content = getResources().getString(R.string.statement);
        int xieyi;
        int yinsi;

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

        // Built up front and captured by the second span, it points at the privacy page under
        // HTTP_DOMAIN. The first span instead builds its intent at click time with UrlUtils.AGREE.
        Intent intent = new Intent(SplashNewActivity.this, WebActivity.class);
        intent.putExtra("myurl", UrlUtils.HTTP_DOMAIN + "/privacy_m.html");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashNewActivity.this, WebActivity.class).putExtra("myurl", UrlUtils.AGREE));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the app's blue without the default underline.
                ds.setColor(SplashNewActivity.this.getResources().getColor(R.color.blue_48));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(SplashNewActivity.this.getResources().getColor(R.color.blue_48));
                ds.setUnderlineText(false);
            }
        };
        // Each marker is six characters: two brackets around four characters. If 《服务协议》 starts at
        // 10, its span covers 10 to 16, brackets included.
        xieyi = content.indexOf("《服务协议》");
        yinsi = content.indexOf("《隐私政策》");

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannableString.setSpan(clickableSpan, xieyi, xieyi + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, yinsi, yinsi + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        //设置部分文字可点击（必须设置否则无效）
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }
}
