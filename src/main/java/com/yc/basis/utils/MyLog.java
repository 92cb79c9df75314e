/*
 * Writes error and verbose messages to the Android log under one fixed tag.
 */
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {

    private static final String TAG = "MyLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
