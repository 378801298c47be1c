/*
 * Gives screens a shared frame with a header bar and a content area. onCreate inflates the frame,
 * finds the header views and the content container, then calls the subclass hooks initView,
 * initData and initListener in that order. Subclasses put their own layout in the content area
 * through setView and set up the header through the hide, show and register methods. Those methods
 * only change visibility, text, images and click listeners on views found in onCreate, so they
 * must run after it. Lifecycle callbacks also drive swipe-back handling and analytics, and there
 * are helpers for status bar colour, login checks, null-safe text and hiding the soft keyboard.
 */
package cn.jalrilix.android.activity.new_activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrilix.android.R;
import cn.jalrilix.android.activity.EntrepreneurActivity.BasePermissionActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.util.ScreenUtil;
import cn.jalrilix.android.util.ShareUtils;
import cn.jalrilix.android.util.SystemUtil;

import com.baidu.mobstat.StatService;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseFullScreenActivity extends BasePermissionActivity {
    private FrameLayout mContentView;
    private RelativeLayout mLyHeader;
    private TextView mTvTheme;
    private TextView mTvRight;
    private ImageView mImvRight;
    private ImageView mImvBack;
    private ImageView imv_close;
    private View mHeaderLine;
    private  final  int mRequestCode = 0x400;
    /**
     * Read only by the registerOnRight overload that takes a colour; setGoneOnRignt clears it, and
     * nothing in this class sets it back to true.
     */
    private boolean isShowRignt = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must contain every id looked up below. findViewById returns null for a
        // missing id, and the header methods that use that field would then throw.
        setContentView(R.layout.activity_base);

        // Swipe-back setup starts here and is completed and torn down by the matching
        // SwipeBackHelper calls in onPostCreate and onDestroy.
        SwipeBackHelper.onCreate(this);
        mLyHeader = (RelativeLayout) findViewById(R.id.ly_header);
        mHeaderLine = findViewById(R.id.header_line);
        mImvBack = (ImageView) findViewById(R.id.imv_back);
        imv_close = (ImageView) findViewById(R.id.imv_close);
        mTvTheme = (TextView) findViewById(R.id.tv_theme);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mImvRight = (ImageView) findViewById(R.id.imv_right);
        mContentView = (FrameLayout) findViewById(R.id.content_view);
        // Each hook runs in its own try block, so an exception in one is printed and swallowed and
        // the next hook still runs. A hook that depends on fields set by an earlier, failed hook
        // may find them unset.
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
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    protected void setView(int resourceID) {
        // The layout is inflated with no parent and added to the FrameLayout from the base layout.
        // This must happen after onCreate has found mContentView, which is why initView is the
        // usual place to call it.
        mContentView.addView(getLayoutInflater().inflate(resourceID, null));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Hides the separator line too, so no stray line is left under a missing bar.
     */
    public void hideHeaderBar() {
        mLyHeader.setVisibility(View.GONE);
        mHeaderLine.setVisibility(View.GONE);
    }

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

    public void setHeaderTitle(int resourceID) {
        mTvTheme.setText(resourceID);
    }

    public void setHeaderTitle(String str) {
        // Longer titles are cut to 12 characters plus "...": a 15-character title becomes its
        // first 12 characters followed by "...". str must not be null, because length() is called
        // on it.
        if (str.length() > 12)
            str = str.substring(0, 12) + "...";
        mTvTheme.setText(str);
    }

    public void setHeaderTitleBg(int resourceID) {
        mTvTheme.setBackgroundResource(resourceID);
    }

    protected void hideBackButton() {
        mImvBack.setVisibility(View.GONE);
    }

    protected void hideCloseButton() {
        imv_close.setVisibility(View.GONE);
    }


    /**
     * The isFinishing check stops a second tap from calling finish again while the activity is
     * already closing.
     */
    protected void registerOnBack() {
        mImvBack.setVisibility(View.VISIBLE);
        mImvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BaseFullScreenActivity.this.isFinishing()) {
                    finish();
                }
            }
        });
    }

    protected void registerOnClose() {
        imv_close.setVisibility(View.VISIBLE);
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseFullScreenActivity.this.isFinishing()) {
                    finish();
                }
            }
        });
    }

    /**
     * Replaces both the icon and the click behaviour of the back button, and returns this so
     * header calls can be chained.
     */
    public BaseFullScreenActivity registerOnBack(View.OnClickListener listener, int imageID) {
        mImvBack.setVisibility(View.VISIBLE);
        mImvBack.setImageResource(imageID);
        mImvBack.setOnClickListener(listener);
        return this;
    }

    public BaseFullScreenActivity registerOnRight(View.OnClickListener listener, String text) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(text);
        mTvRight.setOnClickListener(listener);
        return this;
    }

    /**
     * The drawable sits right of the text at its intrinsic size, 10 pixels from it, and the text
     * colour is fixed to a dark grey no matter what the caller wants.
     */
    public BaseFullScreenActivity registerOnRight_Pc(View.OnClickListener listener, String text,int rightDrableId) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(text);
        mTvRight.setOnClickListener(listener);
        mTvRight.setTextColor(Color.parseColor("#27292e"));
        mTvRight.setCompoundDrawablePadding(10);

        mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(rightDrableId), null);

        return this;
    }

    public BaseFullScreenActivity registerOnRight(View.OnClickListener listener, int textID) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(textID);
        mTvRight.setOnClickListener(listener);
        return this;
    }

    /**
     * id is passed straight to setTextColor as a packed colour value; it is not looked up as a
     * resource.
     */
    public void setRightTextColor(int id) {
        mTvRight.setTextColor(id);
    }


    /**
     * Shows the image button and hides the right text view, so the two right-side controls are not
     * visible together after this call.
     */
    public BaseFullScreenActivity registerOnRightImageView(View.OnClickListener listener, int imageID) {
        mImvRight.setVisibility(View.VISIBLE);
        mImvRight.setImageResource(imageID);
        mImvRight.setOnClickListener(listener);
        int padding3 = ScreenUtil.dp2px(this, 3);

        // Only the add_to drawable gets 3 dp of padding on every side; for other images the
        // padding is left as it was.
        if (imageID == R.drawable.add_to) {
            mImvRight.setPadding(padding3, padding3, padding3, padding3);
        }
        mTvRight.setVisibility(View.GONE);
        return this;
    }

    public void setStatusBarIconDark(boolean dark) {
        try {
            Window window = getWindow();
            Class clazz = window.getClass();
            // getDeclaredMethod only finds a method declared on the window's own runtime class,
            // not an inherited one. When it is absent, the exceptions below are caught and
            // ignored, so the call does nothing.
            Method setStatusBarIconDark = clazz.getDeclaredMethod("setStatusBarIconDark", boolean.class);
            setStatusBarIconDark.invoke(window, dark);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * Hook for subclasses: returning true makes initSystemBarTint lay content out behind a
     * transparent status bar instead of colouring the bar.
     */
    protected boolean translucentStatusBar() {
        return false;
    }

    protected void initSystemBarTint(int color) {
        // vivo 机型不做处理
        if (SystemUtil.getSystemModel().contains("vivo")) {

        } else {
            Window window = getWindow();
            // The three branches cover API below 19 (nothing), 21 and up (transparent bar drawn by
            // the window), and 19 to 20 (the older translucent flag).
            if (translucentStatusBar()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // 没有效果, 不能对状态栏着色
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // The translucent flag is cleared because it overrides setStatusBarColor; the
                    // layout flags let content extend under the now transparent bar.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Only API 19 and 20 reach this branch, since 21 and up is handled above.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // 没有效果, 不能对状态栏着色
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only API 21 and up get the colour. On 19 and 20 a non-translucent request
                    // leaves the status bar unchanged.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                }
            }
        }
    }

    protected int setStatusBarColor() {
        // Hook for subclasses; by default it returns the theme's colorPrimary.
        return getColorPrimary();
    }

    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a reference is followed to the final value, so data holds the
        // colour itself. If the attribute does not resolve, data keeps its default of 0.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        return color;
    }

    public void setHeaderBg(int color) {
        mLyHeader.setBackgroundColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计 （集成代码区别）
        MobclickAgent.onResume(this);       //统计时长
        // Paired with StatService.onPause below, so the session covers only the time this screen
        // is in the foreground.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    public boolean isLogin() {
        String token = ShareUtils.getTokenValue();
        int uid = ShareUtils.getUidValue(this);
        boolean flag = false;
        // A uid below 1 or an empty token counts as logged out. For example, uid 0 returns false
        // and also starts the login screen, so callers only need to stop on false.
        if (uid < 1 || token.equals("")) {
            startActivity(new Intent(this, DynamicLoginActivity.class));
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    public void toLoginin(){

    }

    public boolean isLogin_jinjin() {
        String token = ShareUtils.getTokenValue();
        int uid = ShareUtils.getUidValue(this);
        boolean flag = false;
        // Same test as isLogin, but it does not open the login screen, so it suits silent checks.
        if (uid < 1 || token.equals("")) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * 将Android系统状态栏背景设为白色
     */
    public void changeStatusBarColor() {
        // Below API 21 the method does nothing, because setStatusBarColor only exists from that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
    }


    public  boolean infoFlag(){
        AccountInfoBean accountInfoBean= ShareUtils.getAccountInfo(this);
        // True only when the WeChat, phone and email fields are all non-empty; any one empty
        // string gives false.
        if (!accountInfoBean.getWechat().equals("")&&!accountInfoBean.getPhone().equals("")&&!accountInfoBean.getEmail().equals("")){
            return true;
        }else {
            return false;
        }
    }


    public BaseFullScreenActivity registerOnRight(View.OnClickListener listener, String text,int color) {
        // In both branches text, colour and listener are set, so the button is ready if it is
        // shown later; only the visibility depends on whether setGoneOnRignt was called first.
        if (isShowRignt) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setTextColor(color);
            mTvRight.setText(text);
            mTvRight.setOnClickListener(listener);
        } else {
            mTvRight.setVisibility(View.GONE);
            mTvRight.setTextColor(color);
            mTvRight.setText(text);
            mTvRight.setOnClickListener(listener);
        }
        return this;
    }

    public boolean setGoneOnRignt(){
        isShowRignt=false;
        // This always returns false, the value it has just stored.
        return  isShowRignt;
    }


    /**
     * 避免TextView加载空字符产生null
     * @param key
     * @param val
     */
    public void setTextWithNoNUll(TextView key, String val){
       if (val==null){
           key.setText("");
       }else {
           key.setText(val);
       }

    }

    /**
     * 避免TextView加载空字符产生null
     * @param key
     * @param val
     */
    public void setTextWithNoNUll(TextView key, String val,String unit){
        if (val==null){
            key.setText("");
        }else {
            // The unit is appended directly, so "5" with "km" shows "5km". A null val shows an
            // empty string, and the unit is dropped as well.
            key.setText(val + unit);
        }

    }



    /**
     * Nothing happens unless some view has focus and is attached to a window, since the hide
     * request needs that view's window token.
     */
    protected void hideInput() {
        // 强制隐藏键盘
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Walks the view tree recursively. Every view that is not an EditText, including containers,
     * gets a touch listener that hides the keyboard, replacing any touch listener set earlier.
     * Call it after the layout has been inflated so all children exist.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide the keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput();
                    // Returning false leaves the touch unconsumed, so the view's normal click and
                    // scroll handling still runs after the keyboard is hidden.
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }

    }

    /**
     * Zero means the original density has not been captured yet; once set, both values persist for
     * the life of the process.
     */
    private static float sNonCompatDensity;
    private static float sNonCompatScaleDensity;

        /**
         * Rescales the application's display metrics so the screen width maps to 360 dp. The
         * original density and font scale ratio are captured once and then reused on every later
         * call.
         */
        private static void setCustomDensity(Activity activity, final Application application) {
            final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();

            if (sNonCompatDensity == 0) {
                sNonCompatDensity = appDisplayMetrics.density;
                sNonCompatScaleDensity = appDisplayMetrics.scaledDensity;
                // Registered only on the first call. It refreshes the stored scaled density when
                // the configuration changes, for example when the font size setting changes.
                application.registerComponentCallbacks(new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                        sNonCompatScaleDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }

                    @Override
                    public void onLowMemory() {

                    }
                });
            }

            // widthPixels and 360 are both ints, so the division truncates before widening to
            // float: 1080 px gives 3.0, and 1000 px gives 2.0.
            final float targetDensity = appDisplayMetrics.widthPixels / 360;
            // The font-to-density ratio is kept, but the product is cast to int. With
            // targetDensity 3.0 and a ratio of 1.15, 3.45 becomes 3.
            final float targetScaledDensity = (int) (targetDensity * (sNonCompatScaleDensity / sNonCompatDensity));
            // 160 is the baseline dpi for density 1.0, so a targetDensity of 3.0 gives 480.
            final int targetDensityDpi = (int) (160 * targetDensity);

            Log.e("appDisplayMetrics:","widthPixels "+appDisplayMetrics.widthPixels+"");
            Log.e("appDisplayMetrics:","targetDensity "+appDisplayMetrics.density+"");
            Log.e("appDisplayMetrics:","densityDpi "+appDisplayMetrics.densityDpi+"");

            /**
             * 修改density、densityDpi、scaledDensity
             */
            appDisplayMetrics.density = targetDensity;
            appDisplayMetrics.scaledDensity = targetScaledDensity;
            appDisplayMetrics.densityDpi = targetDensityDpi;

            // This reads the application's metrics again, so the writes below go to the same
            // object that was just changed.
            final DisplayMetrics activityDisplayMetrics = application.getResources().getDisplayMetrics();
            Log.e("appDisplayMetrics:",""+targetDensity);
            Log.e("appDisplayMetrics:","scaledDensity "+appDisplayMetrics.scaledDensity+"");
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.scaledDensity = targetScaledDensity;
            activityDisplayMetrics.densityDpi = targetDensityDpi;
        }


    }
