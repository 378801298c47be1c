/*
 * Base callback class for requests whose response body is a raw string. VolleyRequestUtil builds a
 * StringRequest from responseListener() and errorListener(). A reply is parsed as JSON only to
 * read its integer "code". Success codes hand the untouched string to onSuccess. Other codes
 * either go to overridable hooks (do1002, ondiss, onOther, onThreadLogin), start the login screen,
 * or show the server's "message" as a toast. The listener fields are static and shared, so the
 * last instance built replaces them for all instances.
 */
package cn.jalrilix.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jalrilix.android.activity.EntrepreneurActivity.DynamicLoginActivity;
import cn.jalrilix.android.widget.CustomProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 请求结果接口
 * 作用:  结果回调接口，成功和失败，并与UI层分离
 * 使用:  网络成功，则有数据，否则没有数据
 */

public abstract class VolleyListenerInterface {
    ////请求响应成功监听
    public static Response.Listener<String> mListener;
    //请求响应失败监听
    public static Response.ErrorListener mErrorListener;
    //上下文
    public Context mContext;
    //承载加载的控件
    private Dialog mProgressDialog;
    /**
     * Defaults to true, so the three-argument constructor keeps it true.
     */
    private boolean showDialog = true;

    public VolleyListenerInterface(Context mContext, Response.Listener<String> mListener, Response.ErrorListener mErrorListener) {
        this.mContext = mContext;
        // Static fields: this replaces the listeners for all instances, and
        // responseListener()/errorListener() replace them again.
        this.mErrorListener = mErrorListener;
        this.mListener = mListener;
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.create(mContext);
        }
        onStart();
    }

    public VolleyListenerInterface(Context mContext, Response.Listener<String> mListener, Response.ErrorListener mErrorListener, boolean showDialog) {
        // Set first, so onStart at the end of the constructor sees the value the caller chose.
        this.showDialog = showDialog;
        this.mContext = mContext;
        this.mErrorListener = mErrorListener;
        this.mListener = mListener;
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.create(mContext);
        }
        onStart();
    }

    /**
     * 成功回调
     * 成功则解析data，出错弹框提示
     */
    public abstract void onSuccess(String response);

    /**
     * 失败回调
     */
    public void do1002() {

    }

    /**
     * Empty by default. For every code not handled by an earlier case, it runs before the per-code
     * branch.
     */
    public void ondiss() {

    }

    /**
     * Default handling for code 1005 shows the server message. Subclasses override it to do
     * something else.
     */
    public void onOther(String message) {
        ToastUtils.show(mContext, message);
    }

    public void onThreadLogin() {

    }


    /**
     * 结果回调 并返回错误代码
     */
    private void onMySuccess(String jsonObject) {
        // A missing "code", a body that is not JSON, or a missing "message" all fall to the catch
        // and its generic toast.
        try {
            LogUtils.i("msg", jsonObject);
            if (TextUtils.isEmpty(jsonObject)) {
                ToastUtils.show(mContext, "数据请求失败,数据为空");
                return;
            }
            // The parsed object is used only for branching, and onSuccess receives the original
            // string.
            JSONObject object = new JSONObject(jsonObject);
            String message;
            int error_code = object.getInt("code");
            switch (error_code) {
                // Code 0 has no break, so it falls through and is handled exactly like 1000.
                case 0:
                    //未失败，有数据
                case 1000:
                    onSuccess(jsonObject);
                    break;
                //已登录时跳转到登录页
                case -1:
                    // Only when a token is stored is the login screen opened; the cast requires
                    // mContext to be an Activity.
                    String token = ShareUtils.getTokenValue();
                    if (!token.equals("")) {
                        Intent intent = new Intent(mContext, DynamicLoginActivity.class);
                        ((Activity) mContext).startActivity(intent);
                    }
                    break;

                case 1001:
                    // Any 1001 message toasts except the fixed phone-number-required text, which
                    // goes to onThreadLogin instead.
                    if (!object.getString("message").equals("手机号必填")) {
                        ToastUtils.show(mContext, object.getString("message"));
                    } else {
                        onThreadLogin();
                    }
                    break;
                default:
                    //失败、总的回调、并提示错误信息
                    ondiss();
                    if (error_code == 1005) {
                        onOther(object.getString("message"));
                    } else if (error_code == 1002) {

                        do1002();
                    } else if (error_code != 12724) {
                        message = object.getString("message");
                        ToastUtils.show(mContext, message);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("msg", e.toString());
            ToastUtils.show(mContext, "数据请求错误");
        }
    }


    /**
     * 结果回调错误（网络访问错误）
     */
    public void onMyError(VolleyError error) {
        // Only logs the error, with no toast and no subclass callback. onFinish runs afterwards.
        Log.i("msg", "error:" + error.toString());
        error.printStackTrace();
    }

    /**
     * 开始回调
     * 加载框不显示
     */
    public void onStart() {

        if (showDialog) {
            if ((mProgressDialog != null) && (!mProgressDialog.isShowing())) {
            }
        }

    }

    /**
     * 结束回调
     * 加载框不隐藏
     */
    public void onFinish() {
        if (showDialog) {
            if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            }
        }
    }

    /**
     * 请求成功并响应监听
     */
    public Response.Listener<String> responseListener() {
        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                // onMySuccess catches its own exceptions, so onFinish runs after every response.
                onMySuccess(jsonObject);
                onFinish();
            }
        };
        return mListener;
    }

    /**
     * 请求失败监听
     */
    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError(error);
                onFinish();
            }
        };
        return mErrorListener;
    }
}
