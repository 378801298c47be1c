/*
 * Displays a local PDF named by the "pdfpath" extra. Once the server returns the user's email, it
 * adds a header button that opens a confirmation dialog for sending the project to that address.
 * initView lays out the screen, starts the email request and loads the file. initData reads
 * project_id, which the button handler reads only when it is clicked.
 */
package cn.jalrilix.android.activity.EntrepreneurActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.BaseActivity;
import cn.jalrilix.android.fragment.TiShiEmailFragment;
import cn.jalrilix.android.util.UrlUtils;
import cn.jalrilix.android.util.VolleyListenerInterface;
import cn.jalrilix.android.util.VolleyRequestUtil;

import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class MyPDFActivity extends BaseActivity {

    private PDFView pdfView;
    private String pdf_uri;
    private String project_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setView(R.layout.activity_my_pdf);
        getEmail();
        pdfView=(PDFView)findViewById(R.id.pdfView);
        // The extra must be present, because new File(null) throws NullPointerException.
        pdf_uri=getIntent().getStringExtra("pdfpath");
        // Loads the file with horizontal page swiping and double-tap zoom turned on.
        pdfView.fromFile(new File(pdf_uri))
                .defaultPage(1)
                .enableDoubletap(true)
                .swipeHorizontal(true)
                .enableSwipe(true)
                .load();
    }

    @Override
    public void initData() {
        project_id = getIntent().getStringExtra("project_id");
    }

    @Override
    public void initListener() {
        registerOnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        },R.drawable.fanhui_1);
    }
    /**
     * Fetches the user's email with a GET request. The right-hand header button is registered only
     * after a response whose code is 1000, so on any other code, on a parse error or on a network
     * failure the screen offers no send option.
     */
    private void getEmail(){
        VolleyRequestUtil.RequestGet(MyPDFActivity.this, UrlUtils.EMAIL,new VolleyListenerInterface(MyPDFActivity.this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getIntValue("code") == 1000) {
                        // Declared final so the click listener below can capture it.
                        final String email = json.getJSONObject("data").getString("email");
                        registerOnRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String string="将项目BP下发至您的邮箱 请核心信息是否有误： "+email;
                                // Prefixing project_id with "" turns a missing extra into the text
                                // "null" instead of a null argument.
                                new TiShiEmailFragment(""+project_id,string).show(getSupportFragmentManager().beginTransaction(), "TiShiEmailFragment");
                            }
                        },"发送到我的邮箱",Color.parseColor("#FFB300"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
