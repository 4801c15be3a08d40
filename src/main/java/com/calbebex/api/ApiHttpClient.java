package com.calbebex.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared AsyncHttpClient for every call of Api, UserApi and CommodityApi. When the system
 * property "calbebex.server" is set (for example http://127.0.0.1:8080), the scheme, host and port
 * of each URL are replaced by it, so every path goes to that one server.
 */
public class ApiHttpClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, JsonHttpResponseHandler handler) {
        String server = System.getProperty("calbebex.server");
        if (server != null) {
            url = url.replaceFirst("^https?://[^/]+", server);
        }
        client.post(url, params, handler);
    }
}
