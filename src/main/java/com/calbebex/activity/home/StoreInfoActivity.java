/*
 * Shows one store's profile, looked up by the user number passed in the launching intent. init
 * sizes the three gallery images into equal squares, sends the store request when a nonzero number
 * arrived, and sets up the header button that opens the store's listing screen with the same
 * number. The asynchronous handler parses the reply into a StoreItem and hands it to setViewData,
 * which fills the text fields and loads only the images whose names are present. init uses the
 * bound image views directly, so binding must already have happened when it runs.
 */
package com.calbebex.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.StoreItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商店信息 Activity
 */
public class StoreInfoActivity extends BaseActivity {
    /**
     * 店铺头像
     */
    @BindView(R.id.iv_store_photo)
    ImageView ivStorePhoto;
    /**
     * 店铺名称
     */
    @BindView(R.id.store_name)
    TextView tv_storeName;
    /**
     * 县市名
     */
    @BindView(R.id.tv_country)
    TextView tvCountry;
    /**
     * 店铺所在地
     */
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    /**
     * 街道、门牌号
     */
    @BindView(R.id.tv_store_loaction)
    TextView tvStoreLoaction;
    /**
     * 郵便番号
     */
    @BindView(R.id.tv_zipcode)
    TextView tvZipcode;
    /**
     * 店铺电话
     */
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * 店铺简介
     */
    @BindView(R.id.tv_store_content)
    TextView tvStoreContent;
    /**
     * 店铺图片1
     */
    @BindView(R.id.iv1)
    ImageView iv1;
    /**
     * 店铺图片2
     */
    @BindView(R.id.iv2)
    ImageView iv2;
    /**
     * 店铺图片3
     */
    @BindView(R.id.iv3)
    ImageView iv3;

    /**
     *被查看用户的ID
     */
    private int userno = 0;

    /**
     *屏幕宽度
     */
    private int screenWidth;

    @Override
    public int setLayoutId() {
        return R.layout.activity_store_info;
    }

    @Override
    protected void init() {
        super.init();

        //获取屏幕的宽度
        screenWidth = Utils.Screen.getWidthPixels();
        // Each image gets a square side of one third of the width left after subtracting 20
        // pixels; for a 1080-pixel screen that is (1080 - 20) / 3 = 353 pixels, with integer
        // division dropping the remainder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth - 20) / 3, (screenWidth - 20) / 3);
        iv1.setLayoutParams(params);
        iv2.setLayoutParams(params);
        iv3.setLayoutParams(params);

        // 0 is both the default when the extra is missing and the value that skips the request
        // below, so a launch without a user number leaves the fields as the layout set them.
        userno = getIntent().getIntExtra("userno", 0);

        //展示店铺
        if(userno != 0){
            Api.storeShow(UserUtils.getAccessToken(mActivity), userno, handler);
        }

        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("进入店铺");
        // The listing screen is opened with select set to 1 and the userno read at click time,
        // which init has already stored.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入店铺
                startActivity(new Intent(mActivity, PopularityListActivity.class).putExtra("select", 1).putExtra("userno", userno));
            }
        });

    }

    /**
     * The handler is created with the activity object, so it exists before init passes it to
     * Api.storeShow; failures go only to the base handler and nothing is shown to the user.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A missing error_code defaults to 1 and so counts as failure; the reply is used only
            // when the code is 0 and a Store_Info object is present.
            if (JSONUtils.getInt(response, "error_code", 1) == 0 && JSONUtils.getJSONObject(response, "Store_Info", null) != null) {
                try {
                    // If parsing throws JSONException, the exception is only printed and the
                    // screen stays unfilled.
                    StoreItem storeItem = new StoreItem(response.getJSONObject("Store_Info"));
                    if (storeItem != null) {
                        setViewData(storeItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void setViewData(StoreItem item) {

        tv_storeName.setText(item.getStore_Name()); //店铺名称
        tvCountry.setText(item.getStore_County()); //县市名
        tvStoreAddress.setText(item.getStore_Address());//县市名之后的地址
        tvStoreLoaction.setText(item.getStore_Location());//街道地址，门牌号
        tvZipcode.setText(item.getStore_Zip_Code()); //邮编
        // Concatenating with an empty string turns the phone value into a String before it is
        // shown.
        tvPhone.setText("" + item.getStore_Tell()); //店铺电话
        tvStoreContent.setText(item.getStore_Intro());//店铺简介

        // Each image is requested only when its name is non-empty, with the name appended to a
        // fixed host prefix; an empty name leaves that ImageView's current content unchanged.
        if (!TextUtils.isEmpty(item.getStore_Image_Pro())) {
            ImageLoader.getInstance().displayImage("http://store.example/" + item.getStore_Image_Pro(), ivStorePhoto);
        }
        if (!TextUtils.isEmpty(item.getStore_Image_1())) {
            ImageLoader.getInstance().displayImage("http://store.example/" + item.getStore_Image_1(), iv1);
        }
        if (!TextUtils.isEmpty(item.getStore_Image_2())) {
            ImageLoader.getInstance().displayImage("http://store.example/" + item.getStore_Image_2(), iv2);
        }
        if (!TextUtils.isEmpty(item.getStore_Image_3())) {
            ImageLoader.getInstance().displayImage("http://store.example/" + item.getStore_Image_3(), iv3);
        }
    }
}
