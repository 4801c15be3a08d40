/*
 * Wraps one private preferences file, named by AppConfig.APP_SP, that holds the session and the
 * profile. The put methods copy server JSON fields into flat keys and commit synchronously, and
 * the getters read those keys back with 0 or "" defaults. Being logged in, a buyer or a seller is
 * therefore each decided by one stored value being non-empty or non-zero. Each put method writes
 * every key it owns, so a missing object or field overwrites the old value with its default
 * instead of leaving it.
 */
package com.calbebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbebex.config.AppConfig;

import org.json.JSONObject;

/**
 * The logged-in user kept in the "userinfo" preferences: "access_token" (absent when logged out),
 * the user under U_*, the buyer record under B_* and the seller record under S_* and Audit_Status,
 * with the same keys the Me screens write.
 */
public class UserUtils {

    public static SharedPreferences getUserSharedPreferences(Context context) {
        // Every getter and put goes through here, so all of them read and write the same file.
        return context.getSharedPreferences(AppConfig.APP_SP, Context.MODE_PRIVATE);
    }

    // 未登录时为 ""
    public static String getAccessToken(Context context) {
        return getUserSharedPreferences(context).getString("access_token", "");
    }

    // 未登录或未取到用户资料时为 0
    public static int getCurrentUserNo(Context context) {
        return getUserSharedPreferences(context).getInt("U_No", 0);
    }

    public static boolean isLogin(Context context) {
        // Login depends only on a non-empty stored token, not on whether the user record was ever
        // fetched.
        return !"".equals(getAccessToken(context));
    }

    // 已填写买家信息
    public static boolean isBuyer(Context context) {
        // A stored B_id other than 0 means buyer; putBuyer with no buyer object writes 0, which
        // then reads as not a buyer.
        return getUserSharedPreferences(context).getInt("B_id", 0) != 0;
    }

    // 已填写卖家信息（认证状态另见 Audit_Status）
    public static boolean isSeller(Context context) {
        return getSellerID(context) != 0;
    }

    public static int getSellerID(Context context) {
        // Written only by putSeller; 0 means no seller record.
        return getUserSharedPreferences(context).getInt("S_ID", 0);
    }

    /**
     * Stores response.user (users/show or login). A response that carries "access_token" (login)
     * also stores the token.
     */
    public static void putUser(Context context, JSONObject response) {
        // obj is null when the response has no user object; the JSONUtils getters then return
        // their defaults, so every U_ key is reset.
        JSONObject obj = JSONUtils.getJSONObject(response, "user", null);
        SharedPreferences.Editor editor = getUserSharedPreferences(context).edit();
        // Only a response that carries the key replaces the token, so a profile refresh without it
        // keeps the current session.
        if (response.has("access_token")) {
            editor.putString("access_token", JSONUtils.getString(response, "access_token", ""));
        }
        editor.putInt("U_No", JSONUtils.getInt(obj, "User_No", 0));
        editor.putInt("U_Sex", JSONUtils.getInt(obj, "User_Sex", 0));
        editor.putString("U_Nick", JSONUtils.getString(obj, "User_Nick_Name", ""));
        editor.putString("U_Name", JSONUtils.getString(obj, "User_Name", ""));
        editor.putString("U_Sign", JSONUtils.getString(obj, "User_Sign", ""));
        editor.putString("U_Photo", JSONUtils.getString(obj, "User_Photo", ""));
        editor.putString("U_Province", JSONUtils.getString(obj, "User_Province", ""));
        editor.putString("U_City", JSONUtils.getString(obj, "User_City", ""));
        editor.putString("U_County", JSONUtils.getString(obj, "User_County", ""));
        // commit writes to disk before returning, and all keys land in one edit.
        editor.commit();
    }

    // Stores response.buyer (buyer/show).
    public static void putBuyer(Context context, JSONObject response) {
        // A missing buyer object makes obj null, so every B_ key is reset to its default.
        JSONObject obj = JSONUtils.getJSONObject(response, "buyer", null);
        SharedPreferences.Editor editor = getUserSharedPreferences(context).edit();
        editor.putInt("B_id", JSONUtils.getInt(obj, "Buyer_ID", 0));
        editor.putString("B_Name", JSONUtils.getString(obj, "Receipt_Name", ""));
        editor.putString("B_Address", JSONUtils.getString(obj, "Receipt_Address", ""));
        editor.putString("B_Code", JSONUtils.getString(obj, "Post_Code", ""));
        editor.putString("B_Phone", JSONUtils.getString(obj, "Phone", ""));
        editor.putString("B_Province", JSONUtils.getString(obj, "Province", ""));
        editor.putString("B_City", JSONUtils.getString(obj, "City", ""));
        // The server's Area is stored as B_County here, while putSeller stores the same field as
        // S_Area.
        editor.putString("B_County", JSONUtils.getString(obj, "Area", ""));
        editor.putInt("B_Rating", JSONUtils.getInt(obj, "Buyer_Rating", 0));
        editor.commit();
    }

    // Stores the seller object itself (response.seller of seller/show or seller/add).
    public static void putSeller(Context context, JSONObject obj) {
        // obj is the seller object itself, not a wrapper; a null obj writes S_ID 0, so isSeller
        // turns false.
        SharedPreferences.Editor editor = getUserSharedPreferences(context).edit();
        editor.putInt("S_ID", JSONUtils.getInt(obj, "Seller_ID", 0));
        // Status is stored without the S_ prefix, and isSeller does not read it.
        editor.putInt("Audit_Status", JSONUtils.getInt(obj, "Status", 0));
        editor.putString("S_Name", JSONUtils.getString(obj, "Ship_Name", ""));
        editor.putString("S_Address", JSONUtils.getString(obj, "Ship_Address", ""));
        editor.putString("S_Code", JSONUtils.getString(obj, "Post_Code", ""));
        editor.putString("S_Phone", JSONUtils.getString(obj, "Phone", ""));
        editor.putString("S_Time", JSONUtils.getString(obj, "Ship_Time", ""));
        editor.putString("S_Province", JSONUtils.getString(obj, "Province", ""));
        editor.putString("S_City", JSONUtils.getString(obj, "City", ""));
        editor.putString("S_Area", JSONUtils.getString(obj, "Area", ""));
        editor.putInt("S_Rating", JSONUtils.getInt(obj, "Seller_Rating", 0));
        editor.commit();
    }
}
