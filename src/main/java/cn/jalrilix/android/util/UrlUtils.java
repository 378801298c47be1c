/*
 * Collects every server address the app calls, each made by appending a fixed path to HTTP_DOMAIN.
 * Paths under /m/ are pages, /v1/ paths are API calls, and FILES is a prefix for uploaded file
 * keys. Some entries are static final fields and some are static methods; both concatenate the
 * same unchanging HTTP_DOMAIN, so a method returns an equal string on every call. Entries ending
 * in '?' or '/' expect the caller to append a query or a path segment, while the rest are used as
 * they are or with a query the caller starts itself.
 */
package cn.jalrilix.android.util;

/**
 * 服务器接口地址。所有地址都由一个设置拼成：系统属性 jalrilix.server（默认本机）。
 * 以 "?" 结尾的地址，调用处接着拼 "key=value"；网页地址（WebView 打开）在 /m/ 下。
 */
public class UrlUtils {

    /**
     * Read once when the class is initialized; because System.getProperty is not a compile-time
     * constant, these fields are not inlined into other classes, but setting the property after
     * this class has loaded changes nothing here.
     */
    public static final String HTTP_DOMAIN = System.getProperty("jalrilix.server", "http://127.0.0.1:8080");
    //手机网页（文章分享页 HTTP_M + "/p/" + id）
    public static final String HTTP_M = HTTP_DOMAIN + "/m/jalrilix-newsapp/articles/detail";
    //上传（七牛表单上传）的文件：FILES + key
    public static final String FILES = HTTP_DOMAIN + "/files/";

    // ---------------- 网页 ----------------
    public static final String ABOUT = HTTP_DOMAIN + "/m/about";
    /**
     * Plain page paths; in this group only CERT_PAGE takes a query, and only PROJECT_DETAL and
     * UGC_PRE take an appended path segment.
     */
    public static final String AGREE = HTTP_DOMAIN + "/m/agree";
    public static final String QB_RULE = HTTP_DOMAIN + "/m/qb-rule";
    public static final String USERAGREEMENT = HTTP_DOMAIN + "/m/user-agreement";
    public static final String VIPINTRO = HTTP_DOMAIN + "/m/vip-intro";
    /**
     * Ends in '?', so the caller appends key=value pairs, joining several with '&' itself.
     */
    public static final String CERT_PAGE = HTTP_DOMAIN + "/m/cert?";
    public static final String PROJECT_TO_REPORT = HTTP_DOMAIN + "/m/project-report";
    public static final String DEVIDERBP = HTTP_DOMAIN + "/m/deliver-bp";
    /**
     * Page path, not to be confused with REPORT_REQUEST, which is the /v1/report API path.
     */
    public static final String REPORT = HTTP_DOMAIN + "/m/report";
    public static final String UGC_DELIVERED = HTTP_DOMAIN + "/m/delivered";
    public static final String EXPOSURE = HTTP_DOMAIN + "/m/exposure";
    /**
     * Ends in '/' so the caller appends the next path segment with no slash of its own; not the
     * same as PROJECT_DETAIL, the /v1/project/detail? API address.
     */
    public static final String PROJECT_DETAL = HTTP_DOMAIN + "/m/projectdetail/";
    public static final String UGC_PRE = HTTP_DOMAIN + "/m/projectpreview/";

    // ---------------- 启动 ----------------
    public static final String VERSION = HTTP_DOMAIN + "/v1/app/version";
    public static final String TOKEN_ENABLE = HTTP_DOMAIN + "/v1/user/token-enable";
    public static final String ACCID = HTTP_DOMAIN + "/v1/im/accid";

    // ---------------- 登录、注册 ----------------
    public static final String FORGOT = HTTP_DOMAIN + "/v1/user/password";
    public static final String DEVICE_APP = HTTP_DOMAIN + "/v1/user/device";
    /**
     * Fixed path; the login and registration calls after it are methods, but each returns the same
     * string a constant would.
     */
    public static final String WEICHAT_LOGIN = HTTP_DOMAIN + "/v1/user/login-wechat";

    /**
     * SMS() points at /v1/sms/login, while DynamicLogin() below points at /v1/user/login-sms; the
     * two are different endpoints.
     */
    public static String SMS() {
        return HTTP_DOMAIN + "/v1/sms/login";
    }

    public static String SendSMS() {
        return HTTP_DOMAIN + "/v1/sms/send";
    }

    public static String DynamicLogin() {
        return HTTP_DOMAIN + "/v1/user/login-sms";
    }

    public static String Login() {
        return HTTP_DOMAIN + "/v1/user/login";
    }

    public static String Register() {
        return HTTP_DOMAIN + "/v1/user/register";
    }

    // ---------------- 文章 ----------------
    public static final String ARTICLE = HTTP_DOMAIN + "/v1/article";
    public static final String ARTICLE_DETAIL = HTTP_DOMAIN + "/v1/article/detail";
    /**
     * In this group only ARTICLE_CONTENT, SHARE_REWARD and SHARE_PJ_REWARD end in '?' and take
     * their query from the caller.
     */
    public static final String ARTICLE_CONTENT = HTTP_DOMAIN + "/v1/article/content?";
    public static final String ARTICLE_CLICK = HTTP_DOMAIN + "/v1/article/click";
    public static final String ARTICLE_CATEGORY = HTTP_DOMAIN + "/v1/article/category";
    public static final String ARTICLE_SERACH = HTTP_DOMAIN + "/v1/search/article";
    /**
     * Filed with the articles but served under /v1/project.
     */
    public static final String RELEATENEWS = HTTP_DOMAIN + "/v1/project/news";
    public static final String SHARE_REWARD = HTTP_DOMAIN + "/v1/share/article?";
    public static final String SHARE_PJ_REWARD = HTTP_DOMAIN + "/v1/share/project?";

    /**
     * Follow, comment and favorite calls, each a method returning its fixed path;
     * ArticleComments() is the bare /v1/comment path, with add, approve and remove as sub-paths.
     */
    public static String ArticleFocus() {
        return HTTP_DOMAIN + "/v1/article/focus";
    }

    public static String ArticleComments() {
        return HTTP_DOMAIN + "/v1/comment";
    }

    public static String CommentsAdd() {
        return HTTP_DOMAIN + "/v1/comment/add";
    }

    public static String CommentsApprove() {
        return HTTP_DOMAIN + "/v1/comment/approve";
    }

    public static String CommentsRemove() {
        return HTTP_DOMAIN + "/v1/comment/remove";
    }

    public static String Favorites() {
        return HTTP_DOMAIN + "/v1/favorite";
    }

    public static String FavoritesAdd() {
        return HTTP_DOMAIN + "/v1/favorite/add";
    }

    public static String FavoritesRemove() {
        return HTTP_DOMAIN + "/v1/favorite/remove";
    }

    // ---------------- 上传 ----------------
    public static final String UPTOKEN = HTTP_DOMAIN + "/v1/upload/token";

    // ---------------- 个人资料 ----------------
    public static final String EDIT_USER = HTTP_DOMAIN + "/v1/user/edit";
    /**
     * USER_IDENTITY and USER_CERT_IDENTITY are separate paths under /v1/user; DISTRICT_IDU
     * (/v1/district/industry) and INDUSTRIES_LIST (/v1/industries) are separate endpoints too.
     */
    public static final String USER_IDENTITY = HTTP_DOMAIN + "/v1/user/identity";
    public static final String USER_CERT_IDENTITY = HTTP_DOMAIN + "/v1/user/cert-identity";
    public static final String DISTRICT_CITY = HTTP_DOMAIN + "/v1/district/city";
    public static final String DISTRICT_IDU = HTTP_DOMAIN + "/v1/district/industry";
    public static final String INDUSTRIES_LIST = HTTP_DOMAIN + "/v1/industries";
    public static final String TELEPHONE_CHANGE = HTTP_DOMAIN + "/v1/user/phone";
    public static final String EMAIL = HTTP_DOMAIN + "/v1/user/email";
    public static final String UGC_BUY_STATE = HTTP_DOMAIN + "/v1/user/buy-state";

    /**
     * A method, unlike the profile constants above, but it returns a fixed value in the same way.
     */
    public static String UserInfo() {
        return HTTP_DOMAIN + "/v1/user/info";
    }

    // ---------------- 认证 ----------------
    public static final String CERT = HTTP_DOMAIN + "/v1/cert";
    /**
     * CERT is the API under /v1/cert, while CERT_PAGE is a page under /m/cert; RE_CERT_INFO points
     * to /v1/cert/submit whatever its name suggests.
     */
    public static final String CERT_INFO = HTTP_DOMAIN + "/v1/cert/info";
    public static final String RE_CERT_INFO = HTTP_DOMAIN + "/v1/cert/submit";
    public static final String RE_CERT_CREATE = HTTP_DOMAIN + "/v1/cert/investor";

    // ---------------- 会员、铅币 ----------------
    public static final String QB_BUY = HTTP_DOMAIN + "/v1/qb/suites";
    /**
     * DETAIL_LIST is under /v1/qb/details, and INVOICE_APPLY sits under /v1/invoice rather than
     * /v1/qb.
     */
    public static final String QB_CREATE_ORDER = HTTP_DOMAIN + "/v1/qb/order";
    public static final String DETAIL_LIST = HTTP_DOMAIN + "/v1/qb/details";
    public static final String INVOICE_APPLY = HTTP_DOMAIN + "/v1/invoice/apply";

    // ---------------- 项目库 ----------------
    public static final String PROJECT = HTTP_DOMAIN + "/v1/project";
    /**
     * From PROJECT_DETAIL to SEARCH_PROJECT_SUM every address ends in '?', so callers append their
     * own key=value query.
     */
    public static final String PROJECT_DETAIL = HTTP_DOMAIN + "/v1/project/detail?";
    public static final String PAY_PROJECT_COMS = HTTP_DOMAIN + "/v1/project/compare?";
    public static final String GSXX = HTTP_DOMAIN + "/v1/project/business?";
    public static final String SEARCH_PROJECT_SUM = HTTP_DOMAIN + "/v1/project/count?";
    /**
     * Filter lists are served under /v1/filter; INVESTPREFER (/v1/project/prefer), GET_INVEST
     * (/v1/prefer) and ADD_INVEST (/v1/prefer/save) are three different paths.
     */
    public static final String GET_FITER_ROUNDY = HTTP_DOMAIN + "/v1/filter/round";
    public static final String GET_MORE_NEW = HTTP_DOMAIN + "/v1/filter/more";
    public static final String GET_INDUSTR = HTTP_DOMAIN + "/v1/filter/industry";
    public static final String INVESTPREFER = HTTP_DOMAIN + "/v1/project/prefer";
    public static final String GET_INVEST = HTTP_DOMAIN + "/v1/prefer";
    public static final String ADD_INVEST = HTTP_DOMAIN + "/v1/prefer/save";
    /**
     * Sits under /v1/ugc even though it is grouped with the project library, and expects a query
     * after its '?'.
     */
    public static final String UGC_NEW_PROJECT = HTTP_DOMAIN + "/v1/ugc/new?";
    /**
     * Each /pre path and its main path, such as PRE_ADD_BP_NEW and BP_ADDR_NEW, are separate
     * endpoints; PRE_WT_CONTACT_NEW pairs with EntruNewContact() below.
     */
    public static final String PRE_ADD_BP_NEW = HTTP_DOMAIN + "/v1/project/bp/pre";
    public static final String BP_ADDR_NEW = HTTP_DOMAIN + "/v1/project/bp";
    public static final String PRE_CONTACT_NEW = HTTP_DOMAIN + "/v1/project/contact/pre";
    public static final String USER_XINXI_NEW = HTTP_DOMAIN + "/v1/project/contact";
    public static final String PRE_WT_CONTACT_NEW = HTTP_DOMAIN + "/v1/project/entrust/pre";

    public static String EntruNewContact() {
        return HTTP_DOMAIN + "/v1/project/entrust";
    }

    /**
     * CollectProject() returns /v1/project/follow and Collect_Project() returns
     * /v1/project/followed; the names differ only by an underscore, so check the path before
     * swapping them.
     */
    public static String CollectProject() {
        return HTTP_DOMAIN + "/v1/project/follow";
    }

    public static String CollectProjectRemove() {
        return HTTP_DOMAIN + "/v1/project/unfollow";
    }

    public static String Collect_Project() {
        return HTTP_DOMAIN + "/v1/project/followed";
    }

    /**
     * Connect_Project() and ConnectProjectRemove() share /v1/project/contacted, the latter with
     * /remove appended.
     */
    public static String Connect_Project() {
        return HTTP_DOMAIN + "/v1/project/contacted";
    }

    public static String ConnectProjectRemove() {
        return HTTP_DOMAIN + "/v1/project/contacted/remove";
    }

    public static String Dong_Project() {
        return HTTP_DOMAIN + "/v1/project/updates";
    }

    // ---------------- 搜索 ----------------
    public static final String SearchSuggeess = HTTP_DOMAIN + "/v1/search/suggest?";
    /**
     * SearchSuggeess ends in '?'; SEEARCHNEWANDPJ and SEARCH_PROJECT do not.
     */
    public static final String SEEARCHNEWANDPJ = HTTP_DOMAIN + "/v1/search";
    public static final String SEARCH_PROJECT = HTTP_DOMAIN + "/v1/search/project";

    // ---------------- 我的项目（创业者） ----------------
    public static final String USER_PROJECT = HTTP_DOMAIN + "/v1/ugc/mine";
    /**
     * In this group UGC_ALL, GETBP, MANAGER_PROJECT, MANAGER_BEFORE_PROJECT, UGC_DELETE and
     * UGC_CANCLE end in '?'; the rest do not.
     */
    public static final String RECOMMEND_LIST = HTTP_DOMAIN + "/v1/ugc/recommend";
    public static final String POST_BASE_DATA = HTTP_DOMAIN + "/v1/ugc/create";
    public static final String PUT_EDIT_BASE_DATA = HTTP_DOMAIN + "/v1/ugc/base";
    public static final String EDIT_INTRODUCTION = HTTP_DOMAIN + "/v1/ugc/introduction";
    public static final String EDIT_NEED_DEMOND = HTTP_DOMAIN + "/v1/ugc/demand";
    public static final String EDIT_USER_DEMOND = HTTP_DOMAIN + "/v1/ugc/demand-contact";
    /**
     * History and member entries each have add, edit and remove paths; REMOVE_DEMOND_TEAM is the
     * member remove path.
     */
    public static final String ADD_DEMOND_HISTORY = HTTP_DOMAIN + "/v1/ugc/history/add";
    public static final String EDIT_DEMOND_HISTORY = HTTP_DOMAIN + "/v1/ugc/history/edit";
    public static final String REMOVE_DEMOND_HISTORY = HTTP_DOMAIN + "/v1/ugc/history/remove";
    public static final String ADD_MEMBER = HTTP_DOMAIN + "/v1/ugc/member/add";
    public static final String EDIT_MEMBER = HTTP_DOMAIN + "/v1/ugc/member/edit";
    public static final String REMOVE_DEMOND_TEAM = HTTP_DOMAIN + "/v1/ugc/member/remove";
    /**
     * EDIT_LIANXI (/v1/ugc/contact) and UGC_CONCACT (/v1/ugc/contact-info) are different paths.
     */
    public static final String EDIT_LIANXI = HTTP_DOMAIN + "/v1/ugc/contact";
    public static final String UGC_CONCACT = HTTP_DOMAIN + "/v1/ugc/contact-info";
    public static final String LUNCI = HTTP_DOMAIN + "/v1/ugc/rounds";
    public static final String UGC_ALL = HTTP_DOMAIN + "/v1/ugc/all?";
    public static final String UPDATE_BP = HTTP_DOMAIN + "/v1/ugc/bp";
    public static final String GETBP = HTTP_DOMAIN + "/v1/ugc/bp-info?";
    public static final String MANAGER_PROJECT = HTTP_DOMAIN + "/v1/ugc/manage?";
    public static final String MANAGER_BEFORE_PROJECT = HTTP_DOMAIN + "/v1/ugc/manage-before?";
    public static final String UGC_DELETE = HTTP_DOMAIN + "/v1/ugc/delete?";
    public static final String UGC_CANCLE = HTTP_DOMAIN + "/v1/ugc/cancel?";
    public static final String UGC_PERSON_CENTER = HTTP_DOMAIN + "/v1/ugc/center";
    public static final String NEW_MY_PROJECT = HTTP_DOMAIN + "/v1/ugc/state";
    public static final String CYZ_PROJECT = HTTP_DOMAIN + "/v1/ugc/cyz-state";
    public static final String FEEDBACK = HTTP_DOMAIN + "/v1/feedback/project";
    //项目曝光：浏览、索要BP、关注（PlatformExposureFragment 接着拼 "?open_id=")
    public static final String EXPOSURE_PROJECT = HTTP_DOMAIN + "/v1/ugc/exposure/scan";
    /**
     * BP_PROJECT and COLLECT_PROJECT end without '?' just like EXPOSURE_PROJECT; COLLECT_PROJECT
     * is not the same path as CollectProject().
     */
    public static final String BP_PROJECT = HTTP_DOMAIN + "/v1/ugc/exposure/bp";
    public static final String COLLECT_PROJECT = HTTP_DOMAIN + "/v1/ugc/exposure/collect";
    /**
     * SIMPLE_PROFILE expects a query after its '?', while DELIVERY does not end in one.
     */
    public static final String SIMPLE_PROFILE = HTTP_DOMAIN + "/v1/investor/profile?";
    public static final String DELIVERY = HTTP_DOMAIN + "/v1/investor/deliver";

    // ---------------- 认领 ----------------
    public static final String ADD_PROJECT_CLAIM = HTTP_DOMAIN + "/v1/claim/add";
    public static final String PROJECT_RL_STATE = HTTP_DOMAIN + "/v1/claim/state";
    public static final String UGC_NO_PASS = HTTP_DOMAIN + "/v1/claim/no-pass";

    public static String Claim_Project() {
        // Returns the bare /v1/claim path that the constants above extend.
        return HTTP_DOMAIN + "/v1/claim";
    }

    // ---------------- 消息、联系人 ----------------
    public static final String MESSAGE = HTTP_DOMAIN + "/v1/message";
    public static final String MESSAGE__READ = HTTP_DOMAIN + "/v1/message/read";
    /**
     * CONTACT points at /v1/contact/apply, while the bare /v1/contact path is CONTACT_LIST.
     */
    public static final String CONTACT = HTTP_DOMAIN + "/v1/contact/apply";
    public static final String CONTACT_LIST = HTTP_DOMAIN + "/v1/contact";
    public static final String CONTACT_DETAIL = HTTP_DOMAIN + "/v1/contact/detail";
    public static final String CONTACT_OP = HTTP_DOMAIN + "/v1/contact/op";

    public static String AllowContac() {
        return HTTP_DOMAIN + "/v1/im/allow-contact";
    }

    // ---------------- 设置、报道 ----------------
    public static final String SUGGEST = HTTP_DOMAIN + "/v1/feedback/suggest";
    /**
     * API path, distinct from the REPORT page under /m/report.
     */
    public static final String REPORT_REQUEST = HTTP_DOMAIN + "/v1/report";
}
