/*
 * The helpers keep no state; the HTTP parsers and screens of this library share them.
 */
package com.yc.basis.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Reads JSON fields without throwing (a missing key gives "" or 0) and formats values for display.
 */
public class DataUtils {

    public static String getString(JSONObject object, String key) {
        // isNull is also true for a JSON null, which optString would turn into the text "null";
        // here both cases give "".
        return object.isNull(key) ? "" : object.optString(key);
    }

    public static int getInt(JSONObject object, String key) {
        // A number sent as text, such as "1", still reads as 1; anything unreadable gives 0.
        return object.optInt(key);
    }

    public static long getLong(JSONObject object, String key) {
        return object.optLong(key);
    }

    public static boolean isObject(JSONObject object, String key) {
        return object.optJSONObject(key) != null;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String timeToData(long time, String pattern) {
        // Formats in the device's time zone; time is in milliseconds, as User.time stores it.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getYuan() {
        return "¥";
    }
}
