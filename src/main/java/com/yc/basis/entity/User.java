package com.yc.basis.entity;

/**
 * The logged-in user, saved by SPUtils. time is the VIP expiry in milliseconds.
 */
public class User {

    public String name = "";
    public String photo = "";
    public String id = "";
    public String vipId = "";
    public String timeText = "";
    public boolean isVip;
    public long time;

}
