package cn.jalrilix.android.bean;

/**
 * Shared state is held in mutable statics. It lasts only as long as the process and returns to
 * these defaults after a restart.
 */
public class Bean {
    //当前项目的状态数值
    public static int is_yellow_bp;//-1没有单据，1已上传，2已审核
    public static int ROLE;//0创业者；1投资者
    public static int CURRENT_INDEX = 0;//创业者项目板块当前项目索引
    public static int CURRENT_PROJECT_FRAGMNET = 0;//创业者总的板块的当前页
    public static Boolean IS_FRESH_SUB = false;//创业者板块更新提交入口
    public static String number = "";//用来保存登陆手机号
    public static Boolean ISFRIST = true;//创业者首次进入页面时候的状态 默认true首次进入
    public static Boolean ISHAVEPROJECT = false;//判断有没有项目 默认没有 false
    public static Boolean ISFRISTCREATE = true;//创业者建立项目第一界面，是否第一次创建
    public static int noShow = -1;
}
