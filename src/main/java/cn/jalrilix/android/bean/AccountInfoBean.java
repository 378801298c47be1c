/*
 * Plain data holder for a user profile: contact details, social account bindings, a city list, an
 * industry list and a certification object. Each getter and setter stores or returns its value
 * unchanged, with no validation. Because the class is Serializable, the whole object can be
 * written out only if the Cert, City and IndustryBean objects it references are serializable too.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 用户资料 (JSON "profile")
 * */
public class AccountInfoBean implements Serializable {
    private String name;
    private String username;
    /**
     * This is an int flag rather than a boolean, and the class does not restrict which values it
     * can hold.
     */
    private int usernameIsPhone;
    private String phone;
    private String email;
    private String identity;
    private String wechat;
    private String avatar;
    /**
     * sex, is_pay and is_columnist are plain ints. Each reads 0 on a new object until its setter
     * is called.
     */
    private int sex;
    private int is_pay;
    private String desc;
    /**
     * The token is stored and returned exactly as given; this class neither checks it nor changes
     * it.
     */
    private String token;
    /**
     * cert starts as an empty Cert, so getCert returns non-null on a new object. Passing null to
     * setCert, or replacing the field some other way, can still leave it null.
     */
    private Cert cert = new Cert();
    /**
     * city and industries start as null, not as empty lists, so callers must check them before
     * iterating.
     */
    private List<City> city;
    private List<IndustryBean> industries;
    private int is_columnist;
    /**
     * Each social platform has its own openid and nickname pair. The fields are independent, and
     * nothing checks that both members of a pair are set together.
     */
    private String wx_openid;
    private String wx_nickname;
    private String qq_openid;
    private String qq_nickname;
    private String weibo_openid;
    private String weibo_nickname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUsernameIsPhone() {
        return usernameIsPhone;
    }

    public void setUsernameIsPhone(int usernameIsPhone) {
        this.usernameIsPhone = usernameIsPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Cert getCert() {
        return cert;
    }

    public void setCert(Cert cert) {
        this.cert = cert;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    public List<IndustryBean> getIndustries() {
        return industries;
    }

    public void setIndustries(List<IndustryBean> industries) {
        this.industries = industries;
    }

    public int getIs_columnist() {
        return is_columnist;
    }

    public void setIs_columnist(int is_columnist) {
        this.is_columnist = is_columnist;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public void setQq_nickname(String qq_nickname) {
        this.qq_nickname = qq_nickname;
    }

    public String getWeibo_openid() {
        return weibo_openid;
    }

    public void setWeibo_openid(String weibo_openid) {
        this.weibo_openid = weibo_openid;
    }

    public String getWeibo_nickname() {
        return weibo_nickname;
    }

    public void setWeibo_nickname(String weibo_nickname) {
        this.weibo_nickname = weibo_nickname;
    }
}
