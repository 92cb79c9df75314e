package com.yc.historystory.http;

public class Url {

    /**
     * Base must end with a slash because endpoint paths are appended directly. The system property
     * server.url, when set, replaces it (the base library's calls read it too).
     */
    static String ip = System.getProperty("server.url", "https://app.service-host.example/api/");
    public static final String sms = Url.ip + "v1/sms";
    public static final String mobileLogin = Url.ip + "v1/mobile-login";

    public static String albumList = Url.ip + "bbt/bbt-album-list";
    public static String videoList = Url.ip + "bbt/bbt-video-list";


}
