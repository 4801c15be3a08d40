/*
 * Records the status code and body of one asynchronous loopj request, so that a test can poll for
 * the end and then read the result. Every success and failure callback goes through keep, and done
 * turns true once a non-zero code has arrived.
 */
package com.calbebex.talk;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** Keeps the HTTP code and body of one answer, whichever callback loopj picks for it. */
class Answer extends JsonHttpResponseHandler {
    volatile int code;
    volatile Object body;

    boolean done() {
        return code != 0;
    }

    /**
     * The body is written before the volatile code. A thread that sees done() turn true therefore
     * also sees the body that came with it.
     */
    private void keep(int code, Object body) {
        this.body = body;
        this.code = code;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        keep(statusCode, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        keep(statusCode, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        keep(statusCode, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failure with status 0 means no HTTP answer arrived. It is kept as -1 so that done()
        // still becomes true and the wait ends.
        keep(statusCode == 0 ? -1 : statusCode, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        keep(statusCode == 0 ? -1 : statusCode, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        keep(statusCode == 0 ? -1 : statusCode, errorResponse);
    }
}
