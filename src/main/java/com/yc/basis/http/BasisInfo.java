package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

/**
 * The server's address for the base library's calls, and the agreement pages.
 */
public class BasisInfo {

    /**
     * The system property server.url, when set, points every call at another server (the stub);
     * com.yc.historystory.http.Url reads the same setting.
     */
    public static final String ip = System.getProperty("server.url", "https://app.service-host.example/api/");

    //用户协议
    public static void startXY() {
        open(ip + "page/agreement");
    }

    //隐私政策
    public static void startZC() {
        open(ip + "page/privacy");
    }

    private static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
