/*
 * Sends the user-account requests to the account service. Each static method packs its arguments
 * into loopj RequestParams under fixed key names and hands them to ApiHttpClient.post along with
 * the caller's JsonHttpResponseHandler. Nothing is returned: the outcome arrives later on that
 * handler, so callers must react in its callbacks rather than right after the call. Phone-based
 * calls send the phone number as username, while profile calls send an access_token instead. The
 * only shared state is the fixed appid, which only the token check and registration send.
 */
package com.calbebex.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class UserApi {
    /**
     * Fixed application id, sent only by verifyToken and register; the other requests carry no
     * appid.
     */
    private static int appid = 2;

    public static void verifyUser(String fullPhone, JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", fullPhone);
        ApiHttpClient.post("https://user.shop.example/register/verify_name", params,
                responseHandler);
    }
    public static void verifyToken(String token, JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("appid",appid);
        // The device field is the constant 2 for every token check, independent of appid.
        params.put("device",2);
        ApiHttpClient.post("https://user.shop.example/users/verify_token", params, responseHandler);
    }

    public static void getSignCode(String fullPhone,
                                   JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", fullPhone);
        ApiHttpClient.post("https://user.shop.example/register/code", params,
                responseHandler);
    }

    public static void getPassCode(String fullPhone,
                                   JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", fullPhone);
        ApiHttpClient.post("https://user.shop.example/users/pass_code", params,
                responseHandler);
    }
    public static void checkCode(String phone, String code,
                                 JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", phone);
        params.put("code", code);
        ApiHttpClient.post("https://user.shop.example/register/verify_code", params,
                responseHandler);
    }

    public static void register(String fullPhone, String psw, String sex, String nickname, String code,
                                JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", fullPhone);
        params.put("password", psw);
        params.put("sex", sex);
        params.put("nickname", nickname);
        // Registration sends the verification code again alongside the account fields, so the
        // caller must keep the code the user entered until this call.
        params.put("code", code);
        params.put("appid", appid);
        ApiHttpClient.post("https://user.shop.example/register/create", params, responseHandler);
    }

    public static void updatePassword(String fullPhone, String psw,
                                JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", fullPhone);
        params.put("password", psw);
        ApiHttpClient.post("https://user.shop.example/users/set_password", params, responseHandler);
    }

    /**
     * Uses the same username and code keys as checkCode, but posts them to a separate endpoint
     * under the users path.
     */
    public static void verifyPassCode(String phone, String code,
                                 JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", phone);
        params.put("code", code);
        ApiHttpClient.post("https://user.shop.example/users/verify_pass_code", params,
                responseHandler);
    }
    public static void userCommoninfo(String token, String nickname, String username, int sex, String sign, String province, String city, String county,
                                JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        // Key names differ from the parameter names: nickname is sent as nick_name and username as
        // name. Also, sex is an int here while register sends it as a String.
        params.put("nick_name", nickname);
        params.put("name", username);
        params.put("sex", sex);
        params.put("sign", sign);
        params.put("province",province);
        params.put("city",city);
        params.put("county", county);
        ApiHttpClient.post("https://user.shop.example/users/set_user", params, responseHandler);
    }
    public static void showUserInfo(String token,
                                    JsonHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Only the access token is sent; no username or appid goes with it.
        params.put("access_token", token);
        ApiHttpClient.post("https://user.shop.example/users/show",params,responseHandler);
    }

}
