/*
 * Static helpers that build Volley requests, attach shared headers, set a timeout and retry
 * policy, and add them to the application's request queue. Request builds form-style
 * StringRequests and passes the callbacks of a VolleyListenerInterface. RequestGet, RequestPost,
 * RequestPut and RequestDelete only fix the HTTP method. JsonRequest does the same for a JSON body
 * with a VolleyJsonListenerInterface, using a smaller header set. Each request is tagged with the
 * calling Activity's title.
 */
package cn.jalrilix.android.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jalrilix.android.App;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络传输
 * ----------------------------------
 * 作用:  网络请求统一调用，简易处理
 * 使用:  直接调用具体的请求方法即可，返回结果在接口回调中
 */

public class VolleyRequestUtil {

    /**
     * Holds only the most recently built string request. Each call to Request overwrites it.
     */
    public static StringRequest stringRequest;
    public static Context context;

    /**
     * Volley框架进行的封装，用于进行网络请求的框架，类似xUtils
     * 主要用于数据传输，内容为String类型
     */
    public static void Request(int method, final Context context, String url,
                               final Map<String, String> map,
                               VolleyListenerInterface volleyListenerInterface) {

        // The cast requires context to be an Activity. The title becomes the request tag, which
        // lets Volley's queue cancel every request of one screen by that tag.
        String getTitle = ((Activity) context).getTitle().toString();
        // Calling responseListener()/errorListener() here also refreshes the listener's shared
        // static fields.
        stringRequest = new StringRequest(method, url,
                volleyListenerInterface.responseListener(),

                volleyListenerInterface.errorListener()) {

            //重载getHeaders()方法在请求头中加入参数
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // getHeaders runs when Volley sends the request, so the token is read at send
                // time, not when Request was called.
                Map<String, String> headers = new HashMap<>();
                //登录成功后保存在本地的 token
                String token = ShareUtils.getTokenValue();
                if (!TextUtils.isEmpty(token)) {

                    headers.put("token", token);
                }
                headers.put("version", CommenUtils.getVersionName(context));
                JSONObject object = new JSONObject();
                String uuid = SensorsDataAPI.sharedInstance().getAnonymousId();
                try {
                    object.put("device_id", uuid);//设备id
                    object.put("screen_width", ScreenUtil.getScreenWidthPixels(context) + "");//分辨率宽
                    object.put("screen_height", ScreenUtil.getScreenHeightPixels(context) + "");//分辨率高
                    object.put("model", SystemUtil.getSystemModel());//手机型号
                    object.put("manufacturer", SystemUtil.getDeviceBrand());//制造商
                    object.put("network_type", SystemUtil.getCurrentNetworkType(context));//网络类型
                    // A JSONException here skips the remaining fields, but the header is still
                    // sent with whatever was added so far.
                    object.put("wifi", SystemUtil.isWifi(context));//是否为wifi
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                headers.put("sa-super-property", object.toString());

                //UA版本
                try {
                    // Overwrites the "version" value put above, because HashMap keeps the last
                    // value for a key.
                    headers.put("version", SystemUtil.getVersionName(context) + "");
                    String httpAgent = System.getProperty("http.agent");
                    // If http.agent has no "(", indexOf returns -1, substring throws, and the
                    // inner catch leaves out User-Agent. If http.agent is null, the outer catch
                    // skips User-Agent too, but keeps the version already put.
                    int startIndex = httpAgent.indexOf("(");
                    try {
                        // For an agent "Dalvik/2.1.0 (Linux; U; Android 10)" this gives
                        // "JalriLix/<app version> (Linux; U; Android 10)", keeping everything from
                        // the first "(".
                        String ua = "JalriLix" + "/" + SystemUtil.getVersionName(App.getInstance()) +
                                " " + httpAgent.substring(startIndex);
                        headers.put("User-Agent", ua);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.i("msg", "----headers:" + headers.keySet().toString());
                return headers;//对应Map<String, String> headers
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (map != null) {
                    LogUtils.i("msg", "----map:" + map.toString());
                }
                // Volley form-encodes these as the body for methods that send one. RequestGet
                // passes null here.
                return map;//对应Map<String, String> params

            }
        };

        stringRequest.setTag(getTitle);
        // With Volley's DefaultRetryPolicy, each retry adds timeout × multiplier, so the attempts
        // wait 5000, 10000 and then 20000 ms, three tries in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));// 包请求的超时时间 5s   默认请求パケット数超时重传次数 2  重发包的backoff倍数 1.0f

        // Adding to the queue only schedules the request. The callbacks run later on the main
        // thread, after this method has returned.
        App.getInstance().getRequestQueue().add(stringRequest);//将stringRequest对象添加到RequestQueue(请求队列)当中去

        LogUtils.i("msg", "----:" + url);
    }

    /**
     * 可以通过该类请求几个常用的方法
     */
    public static void RequestGet(Context context, String url, VolleyListenerInterface volleyListenerInterface) {
        // GET sends no parameters, so the map is null and any query must already be in the url.
        Request(Request.Method.GET, context, url, null, volleyListenerInterface);//请求方式
    }

    public static void RequestPost(Context context, String url,
                                   Map<String, String> map,
                                   VolleyListenerInterface volleyListenerInterface) {

        Request(Request.Method.POST, context, url, map, volleyListenerInterface);
    }

    public static void RequestPut(Context context, String url,
                                  Map<String, String> map,
                                  VolleyListenerInterface volleyListenerInterface) {
        Request(Request.Method.PUT, context, url, map, volleyListenerInterface);
    }

    public static void RequestDelete(Context context, String url,
                                     Map<String, String> map,
                                     VolleyListenerInterface volleyListenerInterface) {
        Request(Request.Method.DELETE, context, url, map, volleyListenerInterface);
    }


    /**
     * Json格式单独添加
     */
    public static void JsonRequest(int method, final Context context, String url, final JSONObject map, final VolleyJsonListenerInterface volleyListenerInterface) {
        String getTitle = ((Activity) context).getTitle().toString();
        // Volley serialises the JSONObject as the request body. The callbacks parse the response
        // as a JSONObject.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, map,
                volleyListenerInterface.responseListener(),
                volleyListenerInterface.errorListener()) {

            //重载getHeaders()方法在请求头中加入参数
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                //登录成功后保存在本地的 token
                String token = ShareUtils.getTokenValue();
                if (!TextUtils.isEmpty(token)) {
                    headers.put("token", token);
                }
                try {
                    headers.put("version", SystemUtil.getVersionName(context) + "");
                    // Unlike Request, this header set has no analytics property and a fixed
                    // "useragent" value instead of a built User-Agent.
                    headers.put("useragent", "android");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.i("msg", "----headers:" + headers.keySet().toString());
                return headers;//对应Map<String, String> headers
            }
        };
        jsonObjectRequest.setTag(getTitle);
        // Same retry policy as Request: up to three attempts at 5000, 10000 and 20000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));// 包请求的超时时间 5s   默认请求パケット数超时重传次数 2  重发包的backoff倍数 1.0f
        App.getInstance().getRequestQueue().add(jsonObjectRequest);//将jsonObjectRequest对象添加到RequestQueue(请求队列)当中去
    }
}
