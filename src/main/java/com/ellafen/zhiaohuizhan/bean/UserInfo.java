package com.ellafen.zhiaohuizhan.bean;

/**
 * The logged-in account as the back end answers it.
 */
public class UserInfo {
    public String id;
    public String phone;
    public String email;
    public String token;
    /**
     * The login request's type: 0 without a code, 1 with one.
     */
    public int loginType;
}
