/*
 * Lets the user create a new delivery address or edit an existing one, then submits it to the
 * server. init reads the edit flag and, when it is nonzero, prefills the form from the AddressItem
 * in the intent. The region comes back from the picker screen through onActivityResult into the
 * three region fields. Saving runs verifySubmitData, which shows the first failing check as a
 * toast or calls the create or update API with the shared handler. On success the handler
 * broadcasts a refresh action and closes the screen; on failure it shows a message chosen by the
 * edit flag.
 */
package com.calbebex.activity.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.activity.address.AddressActivity;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.AddressItem;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.ClearEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.suke.widget.SwitchButton;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 创建新的地址信息
 */
public class CreateReceiverAddressActivity extends BaseActivity {

    /**
     * 收货人姓名
     */
    @BindView(R.id.et_receiver_person)
    ClearEditText et_receiverPerson;

    /**
     * 构建地址
     */
    private String mCurrentProvince;
    /**
     * Province, city and area are sent as separate API arguments; in this class they are set only
     * by the picker result or by setEditData.
     */
    private String mCurrentCity;
    private String mCurrentArea;

    /**
     * 移动电话
     */
    @BindView(R.id.et_tell_phone)
    ClearEditText et_tellPhone;

    /**
     * 邮政编码
     */
    @BindView(R.id.et_zip_code)
    ClearEditText et_zipCode;

    /**
     * 地区选择
     */
    @BindView(R.id.tv_city_address)
    TextView tv_cityAddress;

    /**
     * 详细地址
     */
    @BindView(R.id.et_address)
    ClearEditText et_Address;

    /**
     * 设为默认地址
     */
    @BindView(R.id.switch_button_set_default)
    SwitchButton sb_SetDefault;

    /**
     * Holds 0 when the default switch is on and 1 when it is off, the same encoding setEditData
     * reads from AddressItem.getIsDefault.
     */
    private int isdefault = 0;

    /**
     * 编辑标识 0:新建，1：编辑
     */
    private int edit_tag;

    /**
     * 需要编辑的地址
     */
    private AddressItem addressItem;

    @Override
    public int setLayoutId() {
        return R.layout.activity_ddress_receiver_create;
    }

    @Override
    protected void init() {
        super.init();
        btnRight.setText(getString(R.string.save));
        btnRight.setVisibility(View.VISIBLE);
        // In create mode the item may be absent; it is read only when edit_tag is nonzero, both to
        // prefill the form and later to supply the address id for the update call.
        addressItem = getIntent().getParcelableExtra("Address");
        edit_tag = getIntent().getIntExtra("edit_tag", 0);
        if (edit_tag != 0) {
            setEditData(addressItem);
        }

        // The listener is attached after setEditData, so the setChecked call there does not
        // trigger it; setEditData copies the flag into isdefault directly instead.
        sb_SetDefault.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isdefault = 0;
                } else {
                    isdefault = 1;
                }
            }
        });
    }

    @OnClick({R.id.right_button, R.id.tr_city_pick_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_button:
                verifySubmitData();
                break;
            case R.id.tr_city_pick_view:
                // PICK_ADDRESS_CODE is the request code matched in onActivityResult.
                startActivityForResult(new Intent(mActivity, AddressActivity.class), AppConfig.RequestCode.PICK_ADDRESS_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the current region; only result code 10 updates it, and any
        // other code is ignored.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == 10) {
            switch (requestCode) {
                case AppConfig.RequestCode.PICK_ADDRESS_CODE:
                    // The picker's county extra is stored as the area. Writing the tab-separated
                    // text also makes the region field non-empty for validation.
                    mCurrentProvince = data.getStringExtra("province");
                    mCurrentCity = data.getStringExtra("city");
                    mCurrentArea = data.getStringExtra("county");
                    tv_cityAddress.setText(mCurrentProvince + "\t\t" + mCurrentCity + "\t\t" + mCurrentArea);
                    break;
            }
        }
    }

    /**
     * 信息提交验证
     */
    private void verifySubmitData() {
        // Checks run in order and stop at the first failure, so only one toast appears per tap.
        // The phone is checked through getTextDeleteSpace: it must be non-empty, pass
        // Utils.Verify.checkMobile and be 11 characters long. The zip must be non-empty, and its
        // getTextDeleteSpace value must be 6 characters long.
        if (TextUtils.isEmpty(et_receiverPerson.getText().toString().trim())) {
            Utils.showToast(mActivity, "收货人格式不正确");
        } else if (TextUtils.isEmpty(et_tellPhone.getTextDeleteSpace()) || !Utils.Verify.checkMobile(et_tellPhone.getTextDeleteSpace()) || et_tellPhone.getTextDeleteSpace().length() != 11) {
            Utils.showToast(mActivity, "手机格式不正确");
        } else if (TextUtils.isEmpty(et_zipCode.getText().toString()) || et_zipCode.getTextDeleteSpace().length() != 6) {
            Utils.showToast(mActivity, "邮编格式不正确");
        } else if (TextUtils.isEmpty(tv_cityAddress.getText().toString())) {
            Utils.showToast(mActivity, "地区未选择");
        } else if (TextUtils.isEmpty(et_Address.getText().toString().trim())) {
            Utils.showToast(mActivity, "详细地址未填写");
        } else {

            // The region fields are only ever filled together with tv_cityAddress, so the region
            // check above also guarantees they are set. edit_tag 0 creates an address; any other
            // value updates the one identified by addressItem's id.
            if (edit_tag == 0) {
                //新增地址
                Api.addressCreate(UserUtils.getAccessToken(mActivity), et_receiverPerson.getText().toString().trim(), mCurrentProvince, mCurrentCity, mCurrentArea, et_Address.getText().toString().trim(), et_zipCode.getText().toString(), et_tellPhone.getTextDeleteSpace(), isdefault, handler);
            } else {
                //更新收货地址
                Api.addressUpdate(UserUtils.getAccessToken(mActivity), addressItem.getAddress_ID(), et_receiverPerson.getText().toString().trim(), mCurrentProvince, mCurrentCity, mCurrentArea, et_Address.getText().toString().trim(), et_zipCode.getText().toString(), et_tellPhone.getTextDeleteSpace(), isdefault, handler);
            }
        }
    }

    /**
     * Prefills every field from the item being edited and copies its default flag straight into
     * isdefault; the switch is checked when that flag is 0.
     */
    private void setEditData(AddressItem addressItem) {
        et_receiverPerson.setText(addressItem.getReceipt_Name());
        et_tellPhone.setText(addressItem.getTellphone());
        et_zipCode.setText(addressItem.getZipcode());
        mCurrentProvince = addressItem.getProvince();
        mCurrentCity = addressItem.getCity();
        mCurrentArea = addressItem.getCounty();
        tv_cityAddress.setText(mCurrentProvince + "\t\t" + mCurrentCity + "\t\t" + mCurrentArea);
        et_Address.setText(addressItem.getAddress());
        isdefault = addressItem.getIsDefault();
        sb_SetDefault.setChecked((addressItem.getIsDefault() == 0) ? true : false);
    }

    /**
     * 服务器返回的结果
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        // Both failure overloads show the same message, chosen by edit_tag, whether or not the
        // error body arrived as JSON.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Utils.showToast(mActivity, edit_tag == 0 ? "新增收货地址失败" : "修改收货地址失败");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Utils.showToast(mActivity, edit_tag == 0 ? "新增收货地址失败" : "修改收货地址失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A missing status counts as failure. On success the broadcast action tells receivers
            // to reload the address list before this screen closes.
            if (JSONUtils.getBoolean(response, "status", false)) {
                Intent intent = new Intent();
                intent.setAction("refresh_address_manage_list");
                sendBroadcast(intent);
                finish();
            } else {
                if (edit_tag == 0) {
                    // A missing error_code defaults to 0; codes 0 and 1 show the same message, and
                    // any other code shows nothing.
                    switch (JSONUtils.getInt(response, "error_code", 0)) {
                        case 0:
                            Utils.showToast(mActivity, "新增收货地址失败");
                            break;
                        case 1:
                            Utils.showToast(mActivity, "新增收货地址失败");
                            break;
                    }
                } else {
                    switch (JSONUtils.getInt(response, "error_code", 0)) {
                        case 0:
                            Utils.showToast(mActivity, "修改收货地址失败");
                            break;
                        case 1:
                            Utils.showToast(mActivity, "修改收货地址失败");
                            break;
                    }
                }
            }
        }
    };

}
