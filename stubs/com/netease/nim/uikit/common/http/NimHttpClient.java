// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.http.NimHttpClient): posts (or gets) a URL with
// HttpURLConnection on a background thread and answers on the main thread with the response text and HTTP code.
package com.netease.nim.uikit.common.http;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NimHttpClient {

    private static NimHttpClient instance;
    private Handler uiHandler;

    public static synchronized NimHttpClient getInstance() {
        if (instance == null) {
            instance = new NimHttpClient();
        }
        return instance;
    }

    public void init(Context context) {
        if (uiHandler == null) {
            uiHandler = new Handler(context.getMainLooper());
        }
    }

    /** jsonBody 不为 null 时 POST，否则 GET */
    public void execute(final String url, final Map<String, String> headers, final String jsonBody, final NimHttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                int code = -1;
                Throwable exception = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (jsonBody != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(jsonBody.getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        response = bytes.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    exception = e;
                }
                final String finalResponse = response;
                final int finalCode = code;
                final Throwable finalException = exception;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(finalResponse, finalCode, finalException);
                        }
                    }
                });
            }
        }).start();
    }

    public interface NimHttpCallback {
        void onResponse(String response, int code, Throwable exception);
    }
}
