/*
 * Distinct request codes for startActivityForResult, so results can be matched in
 * onActivityResult; HuaweiUtil.signInNewWay uses SIGN_IN_INTENT.
 */
package com.solratec.zschannel.huawei;

public class Constants {
    public final static int REQ_CODE_BUYWITHPRICE = 20401;
    public final static int REQ_CODE_BUY = 20402;
    public final static int REQ_CODE_BUYWITHPRICE_CONTINUE = 20405;
    /** 登录code */
    public final static int REQ_CODE_LOGIN = 20406;
    /** 华为登录 */
    public final static int SIGN_IN_INTENT = 20407;
    public final static int PAY_PROTOCOL_INTENT = 20408;
    /** 支付 */
    public final static int PAY_INTENT = 20409;
}
