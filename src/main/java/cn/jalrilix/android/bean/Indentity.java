/*
 * Plain key and val String pair. equals is not overridden, so two instances with the same key and
 * val are still unequal.
 */
package cn.jalrilix.android.bean;

/*
 * 身份 key/val
 * */
public class Indentity {
    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
