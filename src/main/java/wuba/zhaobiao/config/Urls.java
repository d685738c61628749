/*
 * Holds the server endpoint addresses as string constants, each made by appending a relative path
 * to one of three base addresses. Every field is a static final String built only from literals
 * and other such fields, so Java inlines them as compile-time constants and other classes see a
 * change only after they are recompiled.
 */
package wuba.zhaobiao.config;

public class Urls {

    /**
     * 接口基础地址
     */

    public static final String BASE_URL = "http://api.service.example/";
    /**
     * Base for the H5 help and introduction pages; it ends with a slash, so the appended file
     * names carry none.
     */
    public static final String BASE_H5_URl = "http://static.service.example/ds/zhaobiao/app_yunying/mycenter/html/";
    /**
     * Endpoint for uploading call state, on the appbatch path.
     */
    public static final String SUBMIT_CALL_TYPE = BASE_URL + "appbatch/order/callStateUpload";//招投标提交

    /**
     * A separate base on its own host, used here only by PROTOCOL.
     */
    public static final String BASE_HTML_URL = "http://img.cdn.example/ds/zhaobiao/app_zhaobiao/html/";//H5页面基础地址
    public static final String PROTOCOL = BASE_HTML_URL + "usageProtocol.html";//使用协议

    //我的消费记录
    public static final String CONSUMING_RECORD = BASE_URL + "app/costRecord?";

    /************************************* (*** 用户登录相关)************************************/
    public static final String LOGIN = BASE_URL + "api/login";//登录

    public static final String GET_VALIDE_CODE = BASE_URL + "api/sendCode";//发送验证码

    public static final String VALIDATE = BASE_URL + "api/validate";//验证验证码是否正确

    public static final String UPDATE_MOBILE = BASE_URL + "api/updatePhoneNumber";//更改手机号

    public static final String LOGOUT = BASE_URL + "api/logout";//退出登录

    /************************************* (*** 抢单列表相关)************************************/
    public static final String GRAB_GET_LIST = BASE_URL + "api/getBids";//抢单列表

    public static final String GRAB_REQUEST = BASE_URL + "app/order/bidding";//抢单请求

    public static final String USER_INFO = BASE_URL + "app/userinfo";//查询账户信息

    public static final String ORDER_GET_LIST = BASE_URL + "app/order/orderlist";//查询订单列表

    public static final String UPDATE_VERSION = BASE_URL + "app/getversion/apk";//更新版本信息

    /**
     * Like CONSUMING_RECORD, this ends in a question mark, so callers append query parameters
     * straight after it, e.g. "a=1" gives "...api/business/setting?a=1".
     */
    public static final String AUTO_SETTING = BASE_URL + "api/business/setting?";//自动抢单设置

    /************************************* (***新接口 开始)************************************/
    //业务机会列表
    public static final String BUSINESS_OPPORTUNITY = BASE_URL + "appbatch/getBids";

    /************************************* (***新接口 结束)************************************/

    public static final String HELP = BASE_H5_URl + "help.html";//帮助
    public static final String Introduction = BASE_H5_URl + "introduction.html";//产品介绍
    public static final String BACKGROUNDD_TO_FOREGROUND = BASE_URL + "app/appEnterForeground";//应用进入前台
    public static final String WLT_CHECK = BASE_URL + "app/global/params";//全局参数
    public static final String BUSINESS_GETCITY = BASE_URL + "appbatch/getLocal";//城市选择
    public static final String BUSINESS_SETTLEMENT = BASE_URL + "appbatch/order/purchase";//招投标结算

    /************************************* (*** 新订单相关)************************************/
    public static final String GET_NEW_ORDER_LIST = BASE_URL + "appbatch/order/orderlist";
    /**
     * New order list and detail sit under the appbatch prefix, beside the app-prefixed
     * ORDER_GET_LIST.
     */
    public static final String GET_NEW_ORDER_DETAILS = BASE_URL + "appbatch/order/orderdetail";
}
