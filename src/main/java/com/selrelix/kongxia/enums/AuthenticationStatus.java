/*
 * Maps the four verification states to fixed integer codes 0 to 3, which getStatus returns.
 */
package com.selrelix.kongxia.enums;

public enum AuthenticationStatus {
    UN_AUTH(0),//未认证
    WAIT_AUDITING(1),//等待审核
    AUTHED(2),//已认证
    AUTH_FAILED(3);//认证失败

   private int status;
    AuthenticationStatus(int status){
        this.status = status;
    }
    public int getStatus(){
        return status;
    }
}
