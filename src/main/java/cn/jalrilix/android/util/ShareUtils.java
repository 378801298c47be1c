/*
 * Persists app state in Android SharedPreferences through static read and write helpers. Most
 * helpers open the private file named by PROJECT, either through App.getInstance() or a
 * caller-supplied Context, and both routes reach the same stored values; the search-history
 * helpers use a second file named by ARTCLE. Simple values go through typed get and set pairs
 * keyed by the string constants. Lists such as ads, categories and search history are stored as
 * Gson JSON strings and parsed back on read. Every write ends with commit(), which writes to disk
 * synchronously before returning, and clear() wipes only the PROJECT file, so search history
 * outlives it.
 */
package cn.jalrilix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jalrilix.android.App;
import cn.jalrilix.android.bean.AccountInfoBean;
import cn.jalrilix.android.bean.ArticleCategory;
import cn.jalrilix.android.bean.Cert;
import cn.jalrilix.android.bean.IndustryBean;
import cn.jalrilix.android.mvp.bean.Ad;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareUtils {
    /**
     * 存储到本地文件中的名称
     */
    private static final String PROJECT = "jalrilix";
    /**
     * Holds only the two search-history lists, kept apart from PROJECT so that clear() leaves them
     * in place.
     */
    private static final String ARTCLE = "aricle_my";

    /**
     * Keys for entries in the PROJECT file; several match literals used directly below, for
     * example USERNAME is the "username" key written by setAccountInfo and PHONE is the "phone"
     * key read by getAccountInfo.
     */
    public static final String USERNAME = "username";
    public static final String PHONE = "phone";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String LOGIN_PWD = "login_pwd";
    public static final String REMEMBER_PWD = "remember_pwd";
    public static final String ROLE = "role";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String ROLE_LEVEL = "role_level";
    public static final String IDU_ID = "idu_id";
    public static final String IDU_NAME = "idu_name";
    public static final String IDUU_ID = "iduu_id";
    public static final String IDUU_NAME = "iduu_name";
    public static final String DISTRICT_ID = "district_id";
    public static final String DISTRICT_NAME = "district_name";
    public static final String PROVINCE_ID = "province_id";
    public static final String PROVINCE_NAME = "province_name";
    /**
     * Shares the key "state" with the certification state stored by setAccountInfo, so
     * getCertValue reads that same value.
     */
    public static final String CERT_STATE = "state";
    public static final String FIRST_START = "first";
    public static final String REPORT_FIRST = "report";

    public static final String CATE_ID = "cate_id";
    public static final String CATEGORYID = "category";
    public static final String INDUSTRYID = "industry_id";
    /**
     * Hold the string sets written by setIndustiesValue, which are read back through getSetString.
     */
    public static final String INDUSTRY_ID_SET = "industry_id_set";
    public static final String INDUSTRY_NAME_SET = "industry_name_set";

    public static final String LOCAL_CATEGORY = "local_category";

    public static String MAIN_JSON = "mainjson";

    public static String MY_JSON = "myson";

    public static final int CHUANGYEZHE = 111;
    public static final int TOUZHEREN = 222;
    private Context context;

    /**
     * clear() rewrites this flag as false after wiping the file; getBoolValue reads it with a
     * default of true, so it reads true until something stores it.
     */
    public static String ISFRIST = "isfirst";

    public static String EDIT_PROJECT = "edit_project";

    public ShareUtils(Context context) {
        this.context = context;
    }

    /**
     * Reads the JSON written by setAds and leaves parsing to GsonUtils.fromJsonList; the result is
     * cast to ArrayList.
     */
    public static ArrayList<Ad> getAds() {
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String ads = pre.getString("ads", "");
        Gson gson = new Gson();
        return (ArrayList<Ad>) GsonUtils.fromJsonList(ads, Ad.class);
    }
    /**
     * Returns the raw stored JSON, or "" when nothing is stored or setAds was given null.
     */
    public static String  getAdsString() {
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String ads = pre.getString("ads", "");
        return ads;
    }

    public static void setAds(ArrayList<Ad> Ad1) {
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        Gson gson = new Gson();
        // A null list is stored as an empty string rather than removed, so getAdsString returns ""
        // in both cases.
        if (Ad1 == null) {
            editor.putString("ads", "");
            editor.commit();
        } else {
            editor.putString("ads", gson.toJson(Ad1));
            editor.commit();
        }
    }

    /**
     * onlineads is a separate key from ads, and the string is stored as given with no JSON
     * conversion.
     */
    public static void setOnlineAds(String ads){
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("onlineads",ads);
        editor.commit();
    }
    public static String  getOnlineAdsString() {
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String ads = pre.getString("onlineads", "");

        return ads  ;
    }

    public static  void setForcDowneAds(boolean ads){
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("forcedown",ads);
        editor.commit();
    }
    /**
     * Reads the flag stored by setForcDowneAds, which is false when never set; the Boolean local
     * is unboxed on return.
     */
    public static  boolean   getForceAdsString() {
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
         Boolean ads = pre.getBoolean("forcedown", false);

        return ads  ;
    }

    /**
     * 保存用户个人基本信息
     */
    public static void setAccountInfo(Context context, AccountInfoBean accountInfoBean) {
        // The bean and its getCert() result must be non-null because both are dereferenced. Only
        // these twelve fields are written, so the other keys read by getAccountInfo, such as phone
        // or the social-account ids, keep whatever was stored under them before.
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("avatar", accountInfoBean.getAvatar());
        editor.putString("identity", accountInfoBean.getIdentity());
        editor.putString("username", accountInfoBean.getUsername());
        editor.putString("name", accountInfoBean.getName());
        editor.putInt("is_pay", accountInfoBean.getIs_pay());
        editor.putString("email", accountInfoBean.getEmail());
        editor.putString("wechat", accountInfoBean.getWechat());
        editor.putInt("sex", accountInfoBean.getSex());
        editor.putString("job", accountInfoBean.getCert().getJob());
        editor.putString("com", accountInfoBean.getCert().getCom());
        editor.putString("card", accountInfoBean.getCert().getCard());
        editor.putInt("state", accountInfoBean.getCert().getState());
        editor.commit();
    }

    //获取本地存储的个人信息
    public static AccountInfoBean getAccountInfo(Context context) {
        //获取     存储到本地文件夹
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Builds a new bean on each call, and absent keys fall back to defaults: an empty string
        // for text, 1 for sex, and 0 for is_pay and usernameIsPhone.
        AccountInfoBean accountInfoBean = new AccountInfoBean();
        accountInfoBean.setName(pre.getString("name", ""));
        accountInfoBean.setUsername(pre.getString("username", ""));
        accountInfoBean.setUsernameIsPhone(pre.getInt("usernameIsPhone", 0));
        accountInfoBean.setPhone(pre.getString("phone", ""));
        accountInfoBean.setEmail(pre.getString("email", ""));
        accountInfoBean.setIdentity(pre.getString("identity", ""));
        accountInfoBean.setWechat(pre.getString("wechat", ""));
        accountInfoBean.setAvatar(pre.getString("avatar", ""));
        accountInfoBean.setSex(pre.getInt("sex", 1));
        accountInfoBean.setIs_pay(pre.getInt("is_pay", 0));

        Cert cert = new Cert();
        cert.setJob(pre.getString("job", ""));
        cert.setCom(pre.getString("com", ""));
        cert.setCard(pre.getString("card", ""));
        // Defaults to 3 here, while getCertValue reads the same "state" key with a default of -1,
        // so the two report different values before anything is saved.
        cert.setState(pre.getInt("state", 3));
        accountInfoBean.setCert(cert);

        accountInfoBean.setWx_openid(pre.getString("wx_openid", ""));
        accountInfoBean.setWx_nickname(pre.getString("wx_nickname", ""));
        accountInfoBean.setQq_openid(pre.getString("qq_openid", ""));
        accountInfoBean.setQq_nickname(pre.getString("qq_nickname", ""));
        accountInfoBean.setWeibo_openid(pre.getString("weibo_openid", ""));
        accountInfoBean.setWeibo_nickname(pre.getString("weibo_nickname", ""));
        accountInfoBean.setDesc(pre.getString("desc", ""));
        return accountInfoBean;
    }

    public static int getUidValue(Context context) {
        //获取     存储到本地文件夹
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns 0 when no uid has been stored.
        int uid = pre.getInt("uid", 0);
        return uid;
    }
    public static void setUidValue(Context context , int uid) {
        //获取     存储到本地文件夹
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("uid", uid);
        editor.commit();
    }

    public static String getTokenValue() {
        //获取     存储到本地文件夹
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns an empty string when no token is stored; clearYunXin also resets the token to
        // "".
        String value = pre.getString("token", "");
        return value;
    }
    public static void setTokenValue( String token) {
        //获取     存储到本地文件夹
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("token", token);
        editor.commit();
    }




    //设置用户的行业信息
    public static void setIndustiesValue(Context context, List<IndustryBean> industryList) {
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // For a null or empty list neither set is written, so sets from an earlier call stay in
        // place, though commit still runs. Each id becomes a string, and both sets drop duplicates
        // and order, so ids and names can't be paired by position afterward.
        if (industryList != null && industryList.size() > 0) {
            Set<String> ids = new HashSet<>();
            Set<String> names = new HashSet<>();
            for (IndustryBean i : industryList) {
                ids.add(String.valueOf(i.getIndustry_id()));
                names.add(i.getName());
            }
            editor.putStringSet(INDUSTRY_ID_SET, ids);
            editor.putStringSet(INDUSTRY_NAME_SET, names);

        }
        editor.commit();
    }

    public static void setCaategoryValue(Context context, List<ArticleCategory> categorys) {
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        Gson gson = new Gson();
        // The whole list becomes one JSON string under CATEGORYID, replacing any earlier one.
        String category = gson.toJson(categorys);
        editor.putString(CATEGORYID, category);
        editor.commit();
    }

    public static List<ArticleCategory> getCaategoryValue(Context context) {
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String category = pre.getString(CATEGORYID, "");
        // getString yields "" when nothing was saved, and parsing is left to
        // GsonUtils.fromJsonList; a null result is returned as null.
        ArrayList<ArticleCategory> categoryList = (ArrayList<ArticleCategory>) GsonUtils.fromJsonList(category, ArticleCategory.class);
        if (categoryList != null) {
            return categoryList;
        } else
            return null;
    }

    /**
     * 增加搜索搜索的历史记录
     *
     * @param newStr 传入的搜索内容
     */
    public static void addSearchHistory(String newStr) {
        // Newest entries go first. Trace: with [a, b, c] stored, adding b removes the old b and
        // inserts it at index 0, giving [b, a, c]. When 15 entries are present, the last one is
        // removed before the duplicate check, which keeps the list at 15 or fewer.
        List<String> searchHistory = getSearchHistory();
        //历史记录最多保存15条
        if (searchHistory.size() >= 15) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        if (searchHistory.contains(newStr)) {
            searchHistory.remove(newStr);
        }
        searchHistory.add(0, newStr);
        String strJson = new Gson().toJson(searchHistory);
        LogUtils.i("share", "strJson:" + strJson);
        SharedPreferences preferences = App.getInstance().getSharedPreferences(ARTCLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("search_history", strJson);
        editor.commit();
    }

    /**
     * 获取搜索历史记录
     *
     * @return 搜索历史列表
     */
    public static List<String> getSearchHistory() {
        // An absent key gives null and a cleared one gives "", and both are answered with a new
        // empty ArrayList. Otherwise Gson parses the JSON into a List<String>, by default an
        // ArrayList, so addSearchHistory can insert into it.
        List<String> historyList = new ArrayList<>();
        SharedPreferences preferences = App.getInstance().getSharedPreferences(ARTCLE, Context.MODE_PRIVATE);
        String strJson = preferences.getString("search_history", null);
        if (strJson == null || TextUtils.isEmpty(strJson)) {
            return historyList;
        }
        Type type = new TypeToken<List<String>>() {}.getType();
        historyList = new Gson().fromJson(strJson, type);
        return historyList;
    }

    /**
     * 增加搜索搜索的历史记录
     *
     * @param newStr 传入的搜索内容
     */
    public static void addSearchProjectHistory(String newStr) {
        // Uses the same newest-first, at-most-15 handling as addSearchHistory, but under the
        // search_project_history key, so the two histories are independent.
        List<String> searchHistory = getSearchProjectHistory();
        //历史记录最多保存15条
        if (searchHistory.size() >= 15) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        if (searchHistory.contains(newStr)) {
            searchHistory.remove(newStr);
        }
        searchHistory.add(0, newStr);
        String strJson = new Gson().toJson(searchHistory);
        LogUtils.i("share", "strJson:" + strJson);
        SharedPreferences preferences = App.getInstance().getSharedPreferences(ARTCLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("search_project_history", strJson);
        editor.commit();
    }

    /**
     * 获取搜索历史记录
     *
     * @return 搜索历史列表
     */
    public static List<String> getSearchProjectHistory() {
        List<String> historyList = new ArrayList<>();
        SharedPreferences preferences = App.getInstance().getSharedPreferences(ARTCLE, Context.MODE_PRIVATE);
        // Follows the same parsing rules as getSearchHistory: null or "" gives a new empty list.
        String strJson = preferences.getString("search_project_history", null);
        if (strJson == null || TextUtils.isEmpty(strJson)) {
            return historyList;
        }
        Type type = new TypeToken<List<String>>() {}.getType();
        historyList = new Gson().fromJson(strJson, type);
        return historyList;
    }

    /**
     * 清空历史记录
     */
    public static void clearSearchHistory() {
        SharedPreferences sp = App.getInstance().getSharedPreferences(ARTCLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes "" rather than removing the key; getSearchHistory treats the empty string as no
        // history.
        editor.putString("search_history", "");
        editor.commit();
    }

    /**
     * 清空历史记录
     */
    public static void clearSearchProjectHistory() {
        SharedPreferences sp = App.getInstance().getSharedPreferences(ARTCLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears only the project history and leaves search_history untouched.
        editor.putString("search_project_history", "");
        editor.commit();
    }

    public static int getCertValue() {
        SharedPreferences pre = App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // -1 means nothing has been stored under "state".
        int state = pre.getInt(CERT_STATE, -1);
        return state;
    }

    public static int getIntValue(String key) {
        SharedPreferences pre =  App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns 0 for an absent key; a key that holds a different type makes getInt throw
        // ClassCastException.
        int value = pre.getInt(key, 0);
        return value;
    }

    public static String getValue(Context context, String key) {
        //获取     存储到本地文件夹
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns "" for an absent key.
        String value = pre.getString(key, "");
        return value;
    }

    public static long getLongValue(Context context, String key) {
        //获取     存储到本地文件夹
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns -1 for an absent key.
        long value = pre.getLong(key, -1L);
        return value;
    }

    public static boolean getBoolValue(Context context, String key) {
        //获取     存储到本地文件夹
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Defaults to true, so an unset flag reads as set.
        boolean value = pre.getBoolean(key, true);
        return value;
    }

    /**
     * These overloads pick the stored type from the value's Java type, and the value must be read
     * back with the matching getter, because SharedPreferences keeps the type with the key.
     */
    public static void setValue(Context context, String key, int value) {
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setValue(Context context, String key, String value) {
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setValue(Context context, String key, long value) {
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setValue(Context context, String key, Boolean value) {
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // The Boolean parameter is unboxed here, so a null value throws NullPointerException.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Set<String> getSetString(Context context, String key) {
        //获取     存储到本地文件夹
        SharedPreferences pre = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns a fresh empty HashSet when the key is absent; under the SharedPreferences
        // contract, callers should not modify a set returned by getStringSet.
        Set<String> set = pre.getStringSet(key, new HashSet<String>());
        return set;
    }

    //清除本地存储的信息
    public static void clear() {
        boolean isFirst=getBoolValue(App.getInstance(),ISFRIST);
        SharedPreferences pre =  App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // Android applies clear() before the editor's puts whatever the call order, so ISFRIST is
        // written as false after the wipe and survives it. Token, uid and account keys in PROJECT
        // are all removed, while the search histories in ARTCLE stay.
        editor.clear();
        editor.putBoolean(ISFRIST,false);
        editor.commit();

    }
    //清除本地存储的信息
    public static void clearYunXin() {
        // The token is cleared through its own commit before a second editor blanks the two
        // LoginInfo keys, so the three resets are two separate disk writes, and all other keys
        // remain.
        setTokenValue("");
        SharedPreferences pre =  App.getInstance().getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("LoginInfo_Token","");
        editor.putString("LoginInfo_Account","");
        editor.commit();

    }
}
