/*
 * Signs the user in through two chained requests. The login button validates the inputs and calls
 * Api.login. handler stores the answer, connects the socket and asks for seller info.
 * sellerHandler stores the seller record when present, then opens MainActivity and finishes. The
 * order matters, because both follow-up calls read the token that putUser has just saved.
 */
package com.calbebex.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.api.SocketClient;
import com.calbebex.base.BaseActivity;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录：Api.login 成功后经 UserUtils 保存 access_token 和 "user"，连上聊天 socket，
 * 存下卖家资料，再像退出登录那样重新打开 MainActivity，"我"和"卖"两个标签按登录状态重建
 */
public class LoginActivity extends BaseActivity {

    private EditText et_username, et_password;

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText("登录");
        et_username = (EditText) findViewById(R.id.et_login_username);
        et_password = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the username is trimmed; the password is sent exactly as typed, spaces
                // included.
                String username = et_username.getText().toString().trim();
                String password = et_password.getText().toString();
                // Empty fields stop here with a toast, and no request is made.
                if (username.isEmpty() || password.isEmpty()) {
                    CommonUtils.showToast(mActivity, "用户名和密码不能为空");
                } else {
                    Api.login(username, password, handler);
                }
            }
        });
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                // putUser keeps the "access_token" of the login answer as well as its "user"
                UserUtils.putUser(mActivity, response);
                // The token is read back from UserUtils, so this call and the next must stay after
                // putUser.
                SocketClient.connect(UserUtils.getAccessToken(mActivity));
                Api.showSellerInfo(UserUtils.getAccessToken(mActivity), sellerHandler);
            } else {
                // Every false status is reported as wrong credentials, whatever the server's
                // reason.
                CommonUtils.showToast(mActivity, "用户名或密码错误");
            }
        }
    };

    /** 卖家资料先经 putSeller 存下（"卖"标签按它选页面），不是卖家的照常进入 */
    private JsonHttpResponseHandler sellerHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                // A missing seller object is passed on as null.
                UserUtils.putSeller(mActivity, JSONUtils.getJSONObject(response, "seller", null));
            }
            // Runs for any successful HTTP answer, seller or not, so a failed seller lookup still
            // leads into the app. An HTTP failure reaches no override here and leaves the user on
            // the login screen.
            startActivity(new Intent(mActivity, MainActivity.class));
            finish();
        }
    };
}
