package com.yc.basis.entity;

/**
 * A WeChat Pay order from the server, as the WeChat SDK's PayReq takes it.
 */
public class WeChatPayEntity {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;

}
