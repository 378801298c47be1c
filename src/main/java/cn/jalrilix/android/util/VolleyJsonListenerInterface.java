/*
 * Base callback class for requests whose response body is a JSON object. Building an instance
 * shows a progress dialog when showDialog is true. The Volley listeners come from
 * responseListener() and errorListener() and are passed to the request. A response goes to
 * onMySuccess, which branches on the integer "code" field and calls the subclass's onSuccess or
 * onFail, and then onFinish hides the dialog. The two listener fields are static, so every
 * instance shares them and the last one built replaces them.
 */
package cn.jalrilix.android.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jalrilix.android.widget.CustomProgressDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 请求结果接口
 * 作用:  结果回调接口，成功和失败，并与UI层分离
 * 使用:  网络成功，则有数据，否则没有数据
 */

public abstract class VolleyJsonListenerInterface {
    //请求响应成功监听
    public static Response.Listener<JSONObject> mListener;
    //请求响应失败监听
    public static Response.ErrorListener mErrorListener;
    //上下文
    public Context mContext;
    //承载加载的控件
    private CustomProgressDialog mProgressDialog;
    /**
     * Controls whether the dialog is shown and hidden, and also whether code -1 reaches onFail.
     */
    private boolean showDialog = true;

    /**
     * Leaves the shared static listeners unchanged and forces showDialog to true, so this form
     * always shows the dialog.
     */
    public VolleyJsonListenerInterface(Context mContext) {
        this.mContext = mContext;
        // The field is still null on a new instance, so each listener object creates its own
        // dialog.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.create(mContext);
        }
        showDialog = true;
        // Called from the constructor, so the dialog appears as soon as the object is built,
        // before any request is queued.
        onStart();
    }

    public VolleyJsonListenerInterface(Context mContext, Response.Listener<JSONObject> mListener, Response.ErrorListener mErrorListener, boolean showDialog) {
        this.mContext = mContext;
        // These are static fields, so this assignment replaces the listeners for every instance,
        // and responseListener()/errorListener() replace them again.
        this.mErrorListener = mErrorListener;
        this.mListener = mListener;
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.create(mContext);
        }
        this.showDialog = showDialog;
        onStart();
    }

    /**
     * 成功回调
     * 成功则解析data，出错弹框提示
     */
    public abstract void onSuccess(JSONObject data);

    //失败回调
    public abstract void onFail(JSONObject data);

    /**
     * 结果回调 并返回错误代码
     */
    private void onMySuccess(JSONObject jsonObject) {
        // A null response, a missing "code" or a missing "message" all end in the catch, which
        // shows a generic toast instead of calling onFail.
        try {
            LogUtils.i("msg", jsonObject.toString());
            if (TextUtils.isEmpty(jsonObject.toString())) {
                ToastUtils.show(mContext, "数据请求失败,数据为空");
                return;
            }

            String message;
            int error_code = jsonObject.getInt("code");
            switch (error_code) {
                //未失败
                case 1000:
                    onSuccess(jsonObject);
                    break;
                //不显示加载框时才回调失败
                case -1:
                    if (!showDialog) {
                        onFail(jsonObject);
                    }
                    break;
                default:
                    //失败、总的回调、并提示错误信息
                    onFail(jsonObject);
                    message = jsonObject.getString("message");
                    ToastUtils.show(mContext, message);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("msg", "error" + e.toString());
            ToastUtils.show(mContext, "数据请--求错误");
        }
    }

    /**
     * 结果回调错误（网络访问错误）
     */
    public void onMyError(VolleyError error) {
        ToastUtils.show(mContext, "网络连接失败，请稍后重试");
        LogUtils.i("msg", "error:" + error.toString());
    }

    /**
     * 开始回调
     * 对dialog的显示
     */
    public void onStart() {
        if (showDialog) {
            if ((mProgressDialog != null) && (!mProgressDialog.isShowing())) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * 结束回调
     * 对dialog的隐藏
     */
    public void onFinish() {
        if (showDialog) {
            if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 请求成功并响应监听
     */
    public Response.Listener<JSONObject> responseListener() {
        mListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // onMySuccess catches its own exceptions, so onFinish still runs and always
                // dismisses the dialog after the callbacks.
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
                // A network failure shows a toast and logs the error but never calls onFail.
                onMyError(error);
                onFinish();
            }
        };
        return mErrorListener;
    }
}
