/*
 * Keeps the login token, the saved user's fields and two boolean settings in one private
 * preferences file named basis, which is reached through MyApplication.context on every call.
 * Login state is not stored on its own. isLogin checks that the token is non-empty, and isVip also
 * needs the saved user's isVip flag. exitLogin removes the token, userId and every key with the
 * user. prefix, so a later getUser returns only defaults. Writes use apply, so reads see them at
 * once while the disk write happens later.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

/**
 * The saved login (token and user) and the user's settings.
 */
public class SPUtils {

    /**
     * Looked up on every call, so MyApplication.context must be set before any method here runs.
     */
    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static String getToken() {
        // An empty string when no token is saved, and isLogin reads that as logged out.
        return sp().getString("token", "");
    }

    public static void saveUserId(String id) {
        sp().edit().putString("userId", id).apply();
    }

    public static void saveUser(User user) {
        // Each field gets its own key under the user. prefix, which exitLogin depends on to clear
        // them; a null user throws NullPointerException.
        sp().edit().putString("user.name", user.name).putString("user.photo", user.photo)
                .putString("user.id", user.id).putString("user.vipId", user.vipId)
                .putString("user.timeText", user.timeText).putBoolean("user.isVip", user.isVip)
                .putLong("user.time", user.time).apply();
    }

    /**
     * The saved user; one with empty fields when none is saved.
     */
    public static User getUser() {
        SharedPreferences sp = sp();
        User user = new User();
        user.name = sp.getString("user.name", "");
        user.photo = sp.getString("user.photo", "");
        user.id = sp.getString("user.id", "");
        user.vipId = sp.getString("user.vipId", "");
        user.timeText = sp.getString("user.timeText", "");
        user.isVip = sp.getBoolean("user.isVip", false);
        user.time = sp.getLong("user.time", 0);
        return user;
    }

    public static boolean isLogin() {
        // Only the token decides: saved user fields with no token still count as logged out.
        return !DataUtils.isEmpty(getToken());
    }

    public static boolean isVip() {
        // Short-circuits, so an isVip flag left behind without a token still gives false.
        return isLogin() && getUser().isVip;
    }

    //退出登录
    public static void exitLogin() {
        // token and userId don't start with user., so they are removed by name.
        SharedPreferences.Editor editor = sp().edit().remove("token").remove("userId");
        // Removals are queued on the editor, not on the map being iterated, and all of them take
        // effect together at apply.
        for (String key : sp().getAll().keySet()) {
            if (key.startsWith("user.")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * The VIP's ad switch: true when the ads are turned off.
     */
    public static boolean getAd() {
        // Defaults to false, so ads show until setAd(true) is saved; exitLogin keeps this key.
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static boolean getAgree() {
        // False until setAgree(true) is saved; logging out leaves it in place.
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }
}
