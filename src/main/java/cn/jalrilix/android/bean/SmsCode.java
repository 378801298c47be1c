/*
 * Wraps a response as an int code, a message string and a DataBean holding one int, time_last.
 * getData() is null until set, so reading time_last needs a null check on the DataBean first, and
 * time_last reads 0 if it was never set.
 */
package cn.jalrilix.android.bean;

/*
 * 短信验证码
 * */
public class SmsCode {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int time_last;

        public int getTime_last() {
            return time_last;
        }

        public void setTime_last(int time_last) {
            this.time_last = time_last;
        }
    }
}
