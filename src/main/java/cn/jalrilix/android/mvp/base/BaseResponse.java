/*
 * Envelope that the JSON converter fills from the fields code, message and data; T is the payload
 * type.
 */
package cn.jalrilix.android.mvp.base;

/**
 * 接口返回的统一格式 {code, message, data}
 */
public class BaseResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
