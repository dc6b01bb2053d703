/*
 * Integer request codes that a screen uses to recognise which request a returned result belongs
 * to. Every value in the class is distinct, so a returned code matches at most one field.
 */
package com.selrelix.kongxia.constant;

public class RequestCode {

    /*
    * 头像相关
    * */
    public static final int CHOOSE_AVATAR = 1;

    /*
    * 完善出租信息
    * */
    public static final int COMPLETE_RENTAL_INFO_AGE = 2;

    /**
     * 开通/续费会员
     */
    public static final int OPEN_OR_RENEW_MEMBERSHIP = 123;
    /**
     * 申请退款
     */
    public static final int DRAWBACK = 1060;
    public static final int SELECT_LABEL = 1059;
    public static final int SELECT_CITY = 1515;//更改城市
    public static final int GET_PICTURE = 2104;
    public static final int SELECT_LOCATION = 2103;
    public static final int UPLOAD_VIDEO_FROM_ALBUM = 119;
    public static final int ACTIVE_ACCOUNT = 1904;
    public static final int LOGIN = 1915;

    /*****
     * 发起颜值任务
     *****/
    public static final int SELECT_LOCATION_FOR_DAREN = 2105;

    /**
     * 认证
     *****/
    public static final int PAY_MEMBERSHIP_FEE = 27;
    public static final int IDENTIFICATION = 28;
    public static final int VIDEO_TRIM = 26;
    /**
     * This field and several below are not final. They are not compile-time constants, so they
     * cannot be switch case labels and must be compared with if tests.
     */
    public static int REQUEST_CODE_CHOOSE_LOCATION = 667;//发起任务更换地点

    /**
     * 666 sits next to REQUEST_CODE_CHOOSE_LOCATION's 667, and the two are checked as separate
     * requests.
     */
    public static final int REQUEST_CODE_CHOOSE_TASK = 666;
    /***
     * 发起任务 加入黑名单+发起 选择红包 +等级提升 +充值+兑换+选择银行卡+提现+支付
     ***/
    public static int ADD_TO_BLACK_LIST=1125;
    public static final int EDIT_USER_DATA = 1610;//编辑用户资料
    /**
     * The three identify codes are consecutive, 20 to 22, matching the three verification paths.
     */
    public static int IDENTIFY_FACE_AND_UPLOAD = 20;
    public static int IDENTIFY_UPLOAD_AVATAR = 21;
    public static int IDENTIFY_FACE_IDENTIFICATION = 22;
    public static int EXCHANGE_CREDIT = 1123;
    public static int TASK_FINISH = 1124;
    public static int CHOOSE_BANKCARD = 1127;
    public static int PAY_FOR_ORDER = 1126;
    public static int VIDEO_CHAT_MCOIN_CHARGE = 1128;
}
