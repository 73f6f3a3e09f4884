/*
 * Reads and writes the login state, access token, user id, VIP flag and agreement flag in the
 * private "user" preferences file. Each setter uses apply, which writes to disk in the background
 * without blocking.
 */
package com.rallalio.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context) {
        return sp(context).getBoolean("has_login", false);
    }

    public static void setHasLogin(Context context, boolean hasLogin) {
        sp(context).edit().putBoolean("has_login", hasLogin).apply();
    }

    public static String getAccessToken(Context context) {
        // An empty string, not null, when no token is stored.
        return sp(context).getString("access_token", "");
    }

    public static void setAccessToken(Context context, String accessToken) {
        sp(context).edit().putString("access_token", accessToken).apply();
    }

    public static int getUid(Context context) {
        // 0 when no uid was saved.
        return sp(context).getInt("uid", 0);
    }

    public static void setUid(Context context, int uid) {
        sp(context).edit().putInt("uid", uid).apply();
    }

    public static boolean isVip(Context context) {
        // Stored as an int; only the value 1 counts as VIP, so 0 or any other number reads as
        // false.
        return sp(context).getInt("is_vip", 0) == 1;
    }

    public static void setVip(Context context, int isVip) {
        sp(context).edit().putInt("is_vip", isVip).apply();
    }

    /**
     * Whether the user agreement was accepted on the first start.
     */
    public static boolean isAgree(Context context) {
        return sp(context).getBoolean("agree", false);
    }

    public static void setAgree(Context context, boolean agree) {
        sp(context).edit().putBoolean("agree", agree).apply();
    }
}
