/*
 * Integer errcode values and readable message strings for server replies; WellatecRequestHelper
 * treats CODE_0 as success.
 */
package com.wellatec.bbtlib.network;

/**
 * <p/>
 * json返回结果和错误码的对应表配置
 */
public class ResultCode {

    public static final int CODE_0 = 0;
    public static final String MESSAGE_0 = "0->操作成功";

    public static final int CODE_20001 = 20001;
    public static final String MESSAGE_20001 = "20001->App Key错误";

    public static final int CODE_20003 = 20003;
    public static final String MESSAGE_20002 = "20002->App Secret错误";

    public static final int CODE_20004 = 20004;
    public static final String MESSAGE_20003 = "20003->服务器拒绝";

    public static final int CODE_20005 = 20005;
    public static final String MESSAGE_20004 = "20004->签名错误";

    public static final int CODE_20006 = 20006;
    public static final String MESSAGE_20005 = "20005->无接口调用权限";

    /**
     * Has the same value as CODE_20006; the helper tests this one and CODE_20007 to decide on a
     * token refresh, so errcode 20006 starts one.
     */
    public static final int CODE_20006_ALT = 20006;
    public static final String MESSAGE_20006 = "20006->token失效";

    public static final int CODE_20007 = 20007;
    public static final String MESSAGE_20007 = "20007->token错误";
}
