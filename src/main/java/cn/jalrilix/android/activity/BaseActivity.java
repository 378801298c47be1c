/*
 * Base screen for the app's activities: onCreate inflates a shared layout with a header bar (back,
 * close, title, right text and right image) and a content frame, then calls the subclass hooks
 * initView, initData and initListener in that order. Subclasses put their own layout into the
 * frame through setView, normally from initView, and shape the header through the hide, show and
 * register methods; the register methods that take a listener return this for chaining. The class
 * also ties the swipe-back helper to the create, post-create and destroy callbacks, and reports
 * resume and pause to two analytics SDKs. It colors the status bar, checks login against the
 * cached uid and token, hides the keyboard and sets text without null values.
 */
package cn.jalrilix.android.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.BasePermissionActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.ArticlesBean;
import cn.jalrilix.android.util.CommenUtils;
import cn.jalrilix.android.util.ImageLoaderUtils;
import cn.jalrilix.android.util.ScreenUtil;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.SystemUtil;
import cn.jalrilix.android.widget.CircleImageView;

import com.baidu.mobstat.StatService;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统的基类
 *
 */
public abstract class BaseActivity extends BasePermissionActivity {

    private final int mRequestCode = 1024;
    private LinearLayout liUser;
    private CircleImageView imgUser;
    private TextView tvName, tvTime;
    private RelativeLayout mLyHeader;
    private View mHeaderLine;
    private ImageView mImvRight;
    private ImageView mImvBack;
    private ImageView imv_close;
    private TextView mTvRight, mTvTheme;
    private FrameLayout mContentView;
    /**
     * Read only by the three-argument registerOnRight. It starts true, and setGoneOnRignt turns it
     * off for good, so that call must come first to take effect.
     */
    private boolean isShowRignt = true;

    /**
     * Called first from onCreate, after the header views and the content frame are bound, so it
     * may call setView and the header methods.
     */
    public abstract void initView();

    /**
     * Runs after initView even if initView threw, because each hook has its own try block.
     */
    public abstract void initData();

    public abstract void initListener();

    public void toLoginin() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below: the base layout supplies the header and the
        // content frame, and the subclass layout is added later.
        setContentView(R.layout.activity_base);
        SwipeBackHelper.onCreate(this);//右滑退出
        // The status bar turns white here unless translucentStatusBar is overridden to return true
        // or the device model contains "vivo". It happens before the subclass hooks run.
        initSystemBarTint(Color.WHITE);
        liUser = findViewById(R.id.li_user);
        imgUser = findViewById(R.id.img_user);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        mLyHeader = (RelativeLayout) findViewById(R.id.ly_header);
        mHeaderLine = findViewById(R.id.header_line);
        mImvBack = (ImageView) findViewById(R.id.imv_back);
        imv_close = (ImageView) findViewById(R.id.imv_close);
        mTvTheme = (TextView) findViewById(R.id.tv_theme);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mImvRight = (ImageView) findViewById(R.id.imv_right);
        // 将子类的内容加到contentview里到根Layout里
        mContentView = (FrameLayout) findViewById(R.id.content_view);

        // Each hook has its own try block, so an exception in one is printed and the next still
        // runs; the screen opens even if part of its setup failed.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The three SwipeBackHelper calls pair with onCreate, onPostCreate and onDestroy; dropping
        // one leaves the helper out of step with this activity.
        SwipeBackHelper.onPostCreate(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    //动态设置子页面内容

    protected void setView(int view) {
        // Inflated without a parent, so layout_ attributes on the child's root are not applied and
        // the frame gives it default params. Calling it twice stacks both layouts in the frame.
        mContentView.addView(getLayoutInflater().inflate(view, null));
    }

    /**
     * Original density values shared by every activity, as first seen; zero means they have not
     * been captured yet.
     */
    private static float sNonCompatDensity;
    private static float sNonCompatScaleDensity;
    /**
     * Rewrites the density fields of the DisplayMetrics it reads so that the screen width measures
     * 360 dp, whatever the device's real density.
     */
    private static void setCustomDensity(Activity activity, final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // Only the first call records the original metrics and registers the callback; later calls
        // reuse the stored values.
        if (sNonCompatDensity == 0) {
            sNonCompatDensity =  appDisplayMetrics.density;
            sNonCompatScaleDensity =  appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Refreshes only the scaled density on a configuration change, such as a new
                    // font scale, which keeps the scaled-to-plain ratio current; the stored
                    // density stays as first read.
                    sNonCompatScaleDensity =  application.getResources().getDisplayMetrics().scaledDensity;
                }
                @Override
                public void onLowMemory() {
                }
            });
        }

        // Example: a widthPixels of 1080 gives 1080 / 360 = 3, so densityDpi becomes 480. If the
        // original scaledDensity equals the original density, the ratio is 1 and
        // targetScaledDensity is 3.
        final float targetDensity = appDisplayMetrics.widthPixels / 360;
        final int targetDensityDpi = (int)(160 * targetDensity);
        final float targetScaledDensity = (int) (targetDensity * (sNonCompatScaleDensity / sNonCompatDensity));

        Log.e("appDisplayMetrics:",""+"widthPixels "+appDisplayMetrics.widthPixels);
        Log.e("appDisplayMetrics:",""+"targetDensity "+appDisplayMetrics.density);
        Log.e("appDisplayMetrics:",""+"densityDpi "+appDisplayMetrics.densityDpi);
        appDisplayMetrics.density =  targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = application.getResources().getDisplayMetrics();
        Log.e("appDisplayMetrics:",""+targetDensity);
        Log.e("appDisplayMetrics:",""+"scaledDensity "+activityDisplayMetrics.scaledDensity);
        activityDisplayMetrics.density =  targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }





    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause reports below, so each analytics SDK sees both the start and the
        // end of this page.
        MobclickAgent.onResume(this);//友盟
        StatService.onResume(this);//百度
    }

    /**
     * 设置header背景颜色
     * @param id
     */
    public void setHeaderBg(int id) {
        // The argument goes to setBackgroundColor, so it must be a color value, not a resource id.
        mLyHeader.setBackgroundColor(id);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟
        StatService.onPause(this);//百度
    }

    public void finish() {
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏title bar
     */
    public void hideHeaderBar() {
        // Also hides the divider under the header; hideHeaderLine hides only the divider.
        mLyHeader.setVisibility(View.GONE);
        mHeaderLine.setVisibility(View.GONE);
    }

    /**
     * 隐藏右边的文字
     */
    public void hideRight() {
        mTvRight.setVisibility(View.GONE);
    }
    public void hideImgRight() {
        mImvRight.setVisibility(View.GONE);
    }
    public void showImgRight() {
        mImvRight.setVisibility(View.VISIBLE);
    }
    public void hideHeaderLine() {
        mHeaderLine.setVisibility(View.GONE);
    }

    /**
     * 修改title标题
     *
     * @param id
     */
    public void setHeaderTitle(int id) {
        mTvTheme.setText(id);
    }

    public void setHeaderTitle(String title) {
        // A title over 12 characters is cut: a 15-character title shows its first 12 characters
        // plus "...", 15 in all. A null title throws here.
        if(title.length() > 12){
            title = title.substring(0,12) + "...";
        }
        mTvTheme.setText(title);
    }

    /**
     * 修改title标题背景
     */
    public void setHeaderTitleBg(int id) {
        mTvTheme.setBackgroundResource(id);
    }

    /**
     * 隐藏左边按钮
     */
    protected void hideBackButton() {
        mImvBack.setVisibility(View.GONE);
    }

    /**
     * 隐藏关闭按钮
     */
    protected void hideCloseButton() {
        imv_close.setVisibility(View.GONE);
    }

    /**
     * 注册返回事件监听
     */
    protected void registerOnBack() {
        mImvBack.setVisibility(View.VISIBLE);
        mImvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFinishing check stops a second finish call when the button is tapped again
                // while the screen is closing.
                if(!isFinishing()){
                    finish();
                }
            }
        });
    }

    /**
     * 注册关闭按钮事件监听
     */
    protected void registerOnClose() {
        // Works like registerOnBack but on the close icon, so a screen can show both and let
        // either one finish it.
        imv_close.setVisibility(View.VISIBLE);
        imv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFinishing()){
                    finish();
                }
            }
        });
    }



    /**
     * 注册返回事件监听
     */
    public BaseActivity registerOnBack(OnClickListener onBackListener, int imgResId) {
        // Replaces both the icon and the default finish behavior; the caller's listener decides
        // what back does.
        mImvBack.setVisibility(View.VISIBLE);
        mImvBack.setImageResource(imgResId);
        mImvBack.setOnClickListener(onBackListener);
        return this;
    }

    /**
     * 注册右事件监听
     *
     * @param onBackListener
     * @param rText
     * @return
     */
    public BaseActivity registerOnRight(OnClickListener onBackListener,
                                        String rText) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(rText);

        mTvRight.setOnClickListener(onBackListener);
        return this;
    }

    public BaseActivity registerOnRight_Pc(OnClickListener onBackListener,
                                        String rText,int drawableRight) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(rText);

        mTvRight.setOnClickListener(onBackListener);
        // Forces a fixed dark text color and puts the given drawable to the right of the text, 10
        // px away.
        mTvRight.setTextColor(Color.parseColor("#27292e"));
        Drawable drawableRights = getResources().getDrawable(drawableRight);
        mTvRight.setCompoundDrawablePadding(10);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRights,
                null);
        return this;
    }

    /**
     * 注册右事件监听2
     *
     * @param onBackListener
     * @param
     * @return
     */

    public BaseActivity registerOnRight(OnClickListener onBackListener,
                                        int rText) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(rText);

        mTvRight.setOnClickListener(onBackListener);
        return this;
    }

    /**
     * Used by screens that recolor the save text as their input changes.
     */
    public void setRightTextColor(int color) {
        mTvRight.setTextColor(color);
    }

    /**
     * 注册右图片点击动作
     *
     * @param onBackListener
     * @param imgResId
     * @return
     */
    public BaseActivity registerOnRightImageView(OnClickListener onBackListener, int imgResId) {
        mImvRight.setVisibility(View.VISIBLE);
        mImvRight.setImageResource(imgResId);
        mImvRight.setOnClickListener(onBackListener);
        // The 3 dp padding is applied only for the add_to icon; other icons keep the view's
        // current padding.
        int px=ScreenUtil.dp2px(BaseActivity.this,3);
        if(imgResId == R.drawable.add_to){
            mImvRight.setPadding(px,px,px,px);
        }
        // The right text and the right image share the right side of the header, so showing the
        // image hides the text.
        mTvRight.setVisibility(View.GONE);
        return this;
    }

    /**
     * 通过反射调用窗口的setStatusBarIconDark，失败时忽略
     * @param dark
     */
    public void setStatusBarIconDark(boolean dark) {
        // The method is looked up on the concrete Window class. If it is missing or fails, the
        // catch blocks swallow the error and the icons stay as they are.
        try {
            Window window = getWindow();
            Method m = window.getClass().getDeclaredMethod("setStatusBarIconDark", boolean.class);
            m.invoke(window, dark);
        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
    }

    /**
     * Hook read once by initSystemBarTint during onCreate. Returning true lets content draw under
     * a transparent status bar on Lollipop and later, or under a translucent one on KitKat.
     */
    protected boolean translucentStatusBar() {
        return false;
    }

    protected void initSystemBarTint(int colorResid) {
        //vivo系统不做处理
        if (SystemUtil.getSystemModel().contains("vivo")) {
            return;
        }
        Window window = getWindow();
        if (translucentStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lays the content out under the
                // status bar, so the subclass must leave room for the bar itself.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The parameter goes straight to setStatusBarColor, so it is a color value;
                // onCreate passes Color.WHITE. Below Lollipop this branch changes nothing.
                window.setStatusBarColor(colorResid);
            }
        }
    }

    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // Resolves colorPrimary from the current theme, following references because resolveRefs
        // is true; data holds the color when the attribute ends in a color value.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    protected int setStatusBarColor() {
        // Defaults to the theme's primary color; subclasses may override it.
        return getColorPrimary();
    }

    /**
     * 是否登入
     * true表示成功，false表示失败跳转登入界面
     */
    public boolean isLogin() {
        String usertoken = ShareUtils.getTokenValue();
        // A user counts as logged in only with a stored uid of at least 1 and a non-empty token.
        // Otherwise the login screen opens and false is returned, so the caller should stop what
        // it was doing.
        if (ShareUtils.getUidValue(this) < 1 || usertoken.equals("")) {
            Intent intentLogin = new Intent(this, DynamicLoginActivity.class);
            startActivity(intentLogin);
            return false;
        } else {
            return true;
        }
    }
    public boolean isLogin_jinjin() {
        // Same test as isLogin, but it does not open the login screen, for callers that only need
        // to branch.
        String usertoken = ShareUtils.getTokenValue();
        if (ShareUtils.getUidValue(this) < 1 || usertoken.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 修改状态栏颜色
     *
     */
    public void changeStatusBarColor() {
        // Same steps as the non-translucent branch of initSystemBarTint, with the color fixed to
        // white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * 个人信息是否已经填写完
     * @return
     */
    public boolean infoFlag() {
        AccountInfoBean accountInfoBean = ShareUtils.getAccountInfo(this);
        // Complete means WeChat, phone and email are all non-empty; one empty value is enough to
        // return false.
        if (accountInfoBean.getWechat().equals("") || accountInfoBean.getPhone().equals("") || accountInfoBean.getEmail().equals("") ) {
            return false;
        }else{
            return true;
        }
    }
    /**
     * 注册右事件监听
     *
     * @param onBackListener
     * @param rText,color
     * @return
     */
    public BaseActivity registerOnRight(OnClickListener onBackListener,
                                        String rText, int color) {
        // Both branches bind the text, color and listener; only visibility depends on whether
        // setGoneOnRignt was called.
        if(isShowRignt){
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setTextColor(color);
            mTvRight.setText(rText);

            mTvRight.setOnClickListener(onBackListener);
        }else{
            mTvRight.setVisibility(View.GONE);
            mTvRight.setTextColor(color);
            mTvRight.setText(rText);

            mTvRight.setOnClickListener(onBackListener);
        }

        return this;
    }

    public boolean setGoneOnRignt() {
        // Nothing sets the flag back to true, so after this call every three-argument
        // registerOnRight keeps the right text hidden. The return value is always false.
        isShowRignt =  false;
        return isShowRignt;
    }

    public void setTextWithNoNUll(TextView textView, String text){
        // A null text becomes empty text.
        if(text == null){
            textView.setText("");
        }else{
            textView.setText(text);
        }
    }
    public void setTextWithNoNUll2(TextView textView, String text,String text2){
        // Null or empty text falls back to text2 in a fixed dark color. The color is set only in
        // this branch, so a real value keeps the view's current color.
        if(text == null|| text.equals("")){
            textView.setText(text2);
            textView.setTextColor(Color.parseColor("#27292E"));
        }else{
            textView.setText(text);
        }
    }
    public void setTextWithNoNUll(TextView textView, String text, String content){
        // The suffix is added only to non-null text: "5" with "km" gives "5km", while null gives
        // empty text, not the suffix alone.
        if(text == null){
            textView.setText("");
        }else{
            textView.setText(text + content);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        // Needs a focused view that has a window token; when nothing is focused the call does
        // nothing.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            // Replaces any earlier touch listener on the view. Returning false leaves the touch
            // unconsumed, so clicks and scrolling still work.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput();
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses into every child, so one call on the root covers the whole view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public  void  startActivityDefultAnim(Intent send) {
        startActivity(send);
        // The transition has to be set right after startActivity to apply to this launch.
        overridePendingTransition(R.anim.in_from_left, R.anim.activity_out);//从左到右动画
    }

    public void setUserLinearlayout(Context context, ArticlesBean articlesBean, float percentAlpha){
        // percentAlpha both fades the author bar and gates its click: at 0 the bar is invisible
        // and taps on it do nothing.
        liUser.setAlpha(percentAlpha);
        tvName.setText(articlesBean.getAuthor().getProfile().getName());
        ImageLoaderUtils.displayHeadIcon(articlesBean.getAuthor().getProfile().getAvatar(), imgUser);

        // The time is shown only for a non-blank create_at. A value that does not match yyyy-MM-dd
        // HH:mm:ss is printed and leaves the previous time text in place.
        if(articlesBean.getArticle_info().getCreate_at() != null && !articlesBean.getArticle_info().getCreate_at().trim().equals("")){
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf2.parse(articlesBean.getArticle_info().getCreate_at());
                // getTime returns milliseconds, so dividing by 1000 passes seconds to
                // CommenUtils.getTime: 1500000000000 becomes 1500000000.
                tvTime.setText(CommenUtils.getTime(date.getTime()/1000));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        liUser.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(percentAlpha !=0){
                    // Columnists (is_columnist equal to 1) open WriterActivity and any other value
                    // opens AuthorInfoActivity; both pass the author object as the "author" extra.
                    if(articlesBean.getAuthor().getProfile().getIs_columnist() ==1){
                        Intent intent = new Intent(context, WriterActivity.class);
                        intent.putExtra("author", articlesBean.getAuthor());
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }else{
                        Intent intent = new Intent(context, AuthorInfoActivity.class);
                        intent.putExtra("author",articlesBean.getAuthor());
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                }

            }
        });
    }
}
