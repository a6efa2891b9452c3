/*
 * Defines the string keys that name login fields and the integer codes, one through ten, that
 * identify each login type; the constants carry no behavior of their own.
 */
package com.solratec.constants;

public class ZSLoginConstants {
    /**
     * Each key's string value is what is actually matched, so changing one changes the field name
     * that every user of the constant sends or reads.
     */
    public static final String LOGIN_OPENID_KEY = "openid";
    public static final String LOGIN_TYPE_KEY = "type";
    public static final String LOGIN_MOBILE_KEY = "mobile";
    public static final String LOGIN_SMSKEY_KEY = "smskey";
    public static final String LOGIN_SMSCODE_KEY = "smscode";
    public static final String LOGIN_REGIST_KEY = "regist";
    public static final String LOGIN_ACCOUNT_KEY = "account";
    public static final String LOGIN_PASSWORD_KEY = "password";
    public static final String LOGIN_PERMISSIONS_KEY = "permissions";

    /**
     * The codes are distinct consecutive integers from 1 to 10, so each value maps to exactly one
     * login type.
     */
    public static final int LOGIN_TYPE_VALUE_MOBILE = 1;    //手机号登录
    public static final int LOGIN_TYPE_VALUE_TOURIST = 2;   //游客登录
    public static final int LOGIN_TYPE_VALUE_ACCOUNT = 3;   //账户登录
    public static final int LOGIN_TYPE_VALUE_QUICK = 4;     //快速登录
    public static final int LOGIN_TYPE_VALUE_SWITCH = 5;    //切换账户
    public static final int LOGIN_TYPE_VALUE_LOCAL = 6;     //本地登录
    public static final int LOGIN_TYPE_VALUE_WECHAT = 7;    //微信登录
    public static final int LOGIN_TYPE_VALUE_QQ = 8;        //qq登录
    public static final int LOGIN_TYPE_VALUE_FACEBOOK = 9;  //facebook登录
    public static final int LOGIN_TYPE_VALUE_GOOGLE = 10;  //google登录
}
