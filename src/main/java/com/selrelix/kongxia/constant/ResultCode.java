/*
 * Integer result codes for closing, failure, too many attempts and a successful login.
 */
package com.selrelix.kongxia.constant;

public class ResultCode {

    public static final int CLOSE_ACTIVITY = 1031;

    /* 操作失败 */
    public static final int RESULT_FAILED = 1032;

    /* 超过规定操作次数 */
    public static final int RESULT_TIMES_OUT = 1033;

    public static final int LOGIN_SUCCESS = 1035;


}
