/*
 * Lets the user pick an express company and enter a tracking number for one order, then submits
 * both to the server. The order id comes from the launching intent. Tapping the company field
 * starts a picker for a result, and onActivityResult copies the chosen company's name into the
 * field and keeps its name and code for the request. The ship button checks that both fields are
 * filled and, only when the user is logged in, calls successShip. On a success status the screen
 * returns result code 10 to its caller and closes.
 */
package com.calbebex.activity.me.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.activity.discover.PickExpressActivitya;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.ExpressItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class PickSetexpressActivity extends Activity implements View.OnClickListener{
    private SharedPreferences sp = null;
    private TextView expresscompany = null;
    private EditText trackingno = null;
    private LinearLayout lin_back;
    private Button btn;
    /**
     * Read from the "orderid" extra in onCreate; it is 0 if the extra is absent.
     */
    private int orderid;
    private String companyname;
    private String trackingtxt;
    /**
     * expresscode and expcompany are set only in onActivityResult, so they stay null until a
     * company has been picked.
     */
    private String expresscode;
    private String expcompany;
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_swfh_pickset_express);
        // Registers with the application's activity list. onDestroy removes it again, so the two
        // calls must stay paired.
        LiveApplication.addActivity(this);
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        token =sp.getString("access_token","");
        expresscompany = (TextView) findViewById(R.id.swfh_pickexpress);
        trackingno= (EditText) findViewById(R.id.swfh_pickexpresscode);
        btn = (Button) findViewById(R.id.weifahuo_ordership);
        lin_back = (LinearLayout) findViewById(R.id.order_bakebtn);
        ((TextView)findViewById(R.id.order_title)).setText("设置快递信息");
        lin_back.setOnClickListener(this);
        expresscompany .setOnClickListener(this);
        btn.setOnClickListener(this);
        orderid =getIntent().getIntExtra("orderid",0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.swfh_pickexpress:
              Intent intent = new Intent();
                intent.setClass(PickSetexpressActivity.this,PickExpressActivitya.class);
                // Request code 2 must match the check in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.weifahuo_ordership:
                companyname = expresscompany.getText().toString();
                trackingtxt = trackingno.getText().toString();
                // Validation stops at the first empty field and shows a toast. The company check
                // uses the displayed text, which is filled from the picker result.
                if ("".equals(companyname)||companyname . length() == 0||companyname.equals(null)){
                    Toast.makeText(PickSetexpressActivity.this, "快递公司未选择", Toast.LENGTH_SHORT).show();
                }else if ("".equals(trackingtxt)||trackingtxt . length() == 0||trackingtxt.equals(null)){
                    Toast.makeText(PickSetexpressActivity.this, "运单编号不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // When the user is not logged in, nothing is sent and no message is shown.
                    if (UserUtils.isLogin(PickSetexpressActivity.this))
                        CommodityApi.successShip(UserUtils.getAccessToken(PickSetexpressActivity.this),
                                orderid,
                                expresscode,
                                expcompany,
                                trackingtxt,
                                shiphandler);
                 }
                break;
            case R.id.order_bakebtn:
                onBackPressed();
                break;
        }

    }
    /**
     * Response callbacks for successShip. A transport or HTTP failure, or a reply whose status is
     * false or missing, leads to a toast; only a true status closes the screen.
     */
    private JsonHttpResponseHandler shiphandler = new JsonHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Toast.makeText(PickSetexpressActivity.this, "发货失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            if (JSONUtils.getBoolean(response, "status", false)) {
                Intent intent = new Intent();
                // Result code 10 tells the launching screen that shipping succeeded; the intent
                // carries no extras.
                PickSetexpressActivity.this.setResult(10,intent);
                PickSetexpressActivity.this.finish();
            } else {
                // A missing error_code defaults to 0, which, like 1, reports that shipping failed.
                // Code 401 asks the user to log in again. Every other code shows the no-permission
                // message.
                switch (JSONUtils.getInt(response, "error_code", 0)) {
                    case 0:
                        Toast.makeText(PickSetexpressActivity.this, "发货失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 401:
                        Toast.makeText(PickSetexpressActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(PickSetexpressActivity.this, "发货失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(PickSetexpressActivity.this, "您没权限进行该操作", Toast.LENGTH_SHORT).show();
                        break;

                }
            }

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 12 from the request-2 picker is handled, so any other result leaves the
        // previous choice in place.
        if (requestCode == 2 && resultCode == 12) {

            // The picker returns the chosen company as a serializable ExpressItem under the
            // "express" key.
            ExpressItem item = (ExpressItem) data.getSerializableExtra("express");
            expresscompany.setText("" + item.getExpressname());
            expcompany = item.getExpressname();
            expresscode = item.getExpresscode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed(){
        super.onBackPressed();
    }
    public void onDestroy(){
        super.onDestroy();
        LiveApplication.removeActivity(this);
    }
}
