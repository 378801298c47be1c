/*
 * Wraps a response as an int code and a DataBean holding two Strings, key and uptoken, which are
 * stored and returned as given. getData() is null until set, so callers must check it before
 * reading either value.
 */
package cn.jalrilix.android.bean;

/*
 * 七牛上传 token
 * */
public class UpTokenBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String key;
        private String uptoken;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUptoken() {
            return uptoken;
        }

        public void setUptoken(String uptoken) {
            this.uptoken = uptoken;
        }
    }
}
