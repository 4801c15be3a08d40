/*
 * Screen for editing an existing product. It loads the product by id and shows its fixed details
 * grey and read-only, while the user can change stock, unit price, purchase limit, receipt option
 * and a scheduled live time before saving. init reads the id from the intent, sets up the
 * switches, price input and time picker, and requests the product when the id is non-zero; handler
 * then fills the views through setViewdata. The limitation and invoice flags are shared between
 * the switch listeners, setViewdata and verifySubmitData. verifySubmitData validates the form and
 * sends everything, and updatehandler reports the outcome as a toast.
 */
package com.calbebex.activity.me.store;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.ProductItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.ClearEditText;
import com.calbebex.widget.MoneyWatcher;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpdateProductActivity extends BaseActivity {
    /**
     * Built once in initTimePicker; onClick shows it, and its selection callback rewrites
     * tv_liveTime.
     */
    private TimePickerView pvTime;

    @BindView(R.id.et_store_name)
    ClearEditText et_StoreName;
    @BindView(R.id.et_store_depict)
    ClearEditText et_StoreDepict;
    @BindView(R.id.et_store_number)
    ClearEditText et_StoreNumber;
    @BindView(R.id.et_single_price)
    ClearEditText et_SinglePrice;
    @BindView(R.id.et_limit_number)
    ClearEditText et_LimitNumber;
    @BindView(R.id.tv_voice_depict)
    TextView tv_VoiceDepict;
    @BindView(R.id.tv_store_origin)
    TextView tv_StoreOrigin;
    @BindView(R.id.tv_is_limit)
    TextView tv_IsLimit;
    @BindView(R.id.tv_is_offer_ticket)
    TextView tv_IsOfferTicket;
    @BindView(R.id.tv_live_time)
    TextView tv_liveTime;
    @BindView(R.id.tv_store_category)
    TextView tv_StoreCategory;
    @BindView(R.id.tv_location)
    TextView tv_Location;
    @BindView(R.id.switch_button_set_limit_to_buy)
    SwitchButton sb_SetLimitToBuy;
    @BindView(R.id.ll_is_limit_number_buy)
    LinearLayout ll_IsLimitNumberBuy;
    @BindView(R.id.switch_button_offer_ticket)
    SwitchButton sb_OfferTicket;
    @BindView(R.id.iv_product_photo)
    ImageView iv_store_photo;

    @BindView(R.id.tr_reservation_live)
    TableRow tr_ReservationLive;
    @BindView(R.id.tr_voice_depict)
    TableRow tr_VoiceDepict;
    @BindView(R.id.tr_store_origin)
    TableRow tr_StoreOrigin;
    @BindView(R.id.tr_store_category)
    TableRow trStoreCategory;
    @BindView(R.id.tr_location)
    TableRow tr_Location;

    /**
     * Flags of 0 or 1 sent with the update: limitation mirrors the limit switch and invoice
     * mirrors the receipt switch. setViewdata also overwrites both from the loaded product.
     */
    private int limitation = 0;
    private int invoice = 0;
    /**
     * limit_number is taken from the product on load and recomputed from et_LimitNumber in
     * verifySubmitData; store_number only holds the parsed stock just before the request.
     */
    private int limit_number = 0;
    private int store_number = 0;
    /**
     * Read from the intent extra "productid". With 0 nothing is loaded, but saving still sends 0
     * as the id.
     */
    private int product_Id;
    /**
     * Receives the product-detail response. Only a response whose status is true and that carries
     * a product object updates the screen; anything else, including a failed request, leaves the
     * defaults set in init.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (JSONUtils.getBoolean(response, "status", false)) {
                if (JSONUtils.getJSONObject(response, "product", null) != null) {
                    ProductItem item = new ProductItem(JSONUtils.getJSONObject(response, "product", null));
                    setViewdata(item);
                }
            }
        }
    };
    /**
     * Reports the save result as a toast; both failure overloads, for plain-text and JSON error
     * bodies, show the same failure message.
     */
    private JsonHttpResponseHandler updatehandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Utils.showToast(mActivity, "修改失败");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Utils.showToast(mActivity, "修改失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // The two reads of error_code pass different fallbacks, 1 and 0. Status true with
            // error_code 0 goes to the else branch and shows success. Status false with error_code
            // 0 reaches case 0 and shows failure. A response with status true but no error_code
            // enters this branch and, if the fallback is returned, lands in case 0 and shows
            // success. An error code other than 0 or 1 shows no toast.
            if (!JSONUtils.getBoolean(response, "status", false) || JSONUtils.getInt(response, "error_code", 1) != 0) {
                switch (JSONUtils.getInt(response, "error_code", 0)) {
                    case 0:
                        Utils.showToast(mActivity, JSONUtils.getBoolean(response, "status", false) ? "修改成功" : "修改失败");
                        break;
                    case 1:
                        Utils.showToast(mActivity, "修改失败");
                        break;
                }
            } else {
                Utils.showToast(mActivity, "修改成功");
            }
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_release_product;
    }

    @Override
    protected void init() {
        super.init();
        btnRight.setText(getString(R.string.save));
        btnRight.setVisibility(View.VISIBLE);
        // The filter and the MoneyWatcher constrain what can be typed as the price, whose trimmed
        // text is sent unchanged on save.
        et_SinglePrice.setFilters(StringUtils.moneyFilter);
        product_Id = getIntent().getIntExtra("productid", 0);
        et_SinglePrice.addTextChangedListener(new MoneyWatcher(6, 2));
        // Turning the limit switch off hides the quantity row and writes "0" into it.
        // verifySubmitData decides by tv_IsLimit's text, so the label this listener sets is what
        // drives validation.
        sb_SetLimitToBuy.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    ll_IsLimitNumberBuy.setVisibility(View.VISIBLE);
                    tv_IsLimit.setText(getString(R.string.yes));
                    limitation = 1;
                } else {
                    ll_IsLimitNumberBuy.setVisibility(View.GONE);
                    tv_IsLimit.setText(getString(R.string.no));
                    limitation = 0;
                    et_LimitNumber.setText("0");
                }
            }
        });
        sb_OfferTicket.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    tv_IsOfferTicket.setText(getString(R.string.yes));
                    invoice = 1;
                } else {
                    tv_IsOfferTicket.setText(getString(R.string.no));
                    invoice = 0;
                }
            }
        });
//预约直播时间的
        initTimePicker();
        // The live time starts as the current minute, so a value exists even if the picker is
        // never opened.
        Date date = new Date(System.currentTimeMillis());
        tv_liveTime.setText(getTime(date));
        // The load is requested last, after the listeners are in place; setViewdata may then
        // change switches and fields when handler receives the response.
        if (product_Id != 0) {
            Api.productShow(product_Id, handler);
        }
    }

    /**
     * Fills the form from a loaded product. Photo, name, category, voice, origin, location and
     * description are shown grey and disabled or made non-clickable, while stock, price, limit and
     * receipt stay editable. The photo is requested only when its path is non-empty, and the price
     * gets two decimals, so 12.5 shows as "12.50".
     */
    private void setViewdata(ProductItem item) {
        if (!"".equals(item.getPhoto_path())) {
            ImageLoader.getInstance().displayImage("http://images.example/" + item.getPhoto_path(), iv_store_photo);
        }
        iv_store_photo.setClickable(false);
        et_StoreName.setText(item.getProduct_Name());
        et_StoreName.setClickable(false);
        et_StoreName.setEnabled(false);
        et_StoreName.setTextColor(getResources().getColor(R.color.app_gray));
        tv_StoreCategory.setText(item.getCategory_Name());
        tv_StoreCategory.setTextColor(getResources().getColor(R.color.app_gray));
        tr_StoreOrigin.setClickable(false);
        tv_StoreOrigin.setTextColor(getResources().getColor(R.color.app_gray));
        // Only whether a recording exists is shown, not its path.
        tv_VoiceDepict.setText("".equals(item.getVoice_Path()) ? "" : "已有录音");
        tr_VoiceDepict.setClickable(false);
        tv_VoiceDepict.setTextColor(getResources().getColor(R.color.app_gray));
        tv_StoreOrigin.setText(item.getOrigin_Name());
        tr_StoreOrigin.setClickable(false);
        tv_StoreOrigin.setTextColor(getResources().getColor(R.color.app_gray));
        tv_Location.setText(item.getLocation());
        tr_Location.setClickable(false);
        tv_Location.setTextColor(getResources().getColor(R.color.app_gray));
        et_StoreDepict.setText(item.getContent());
        et_StoreDepict.setClickable(false);
        et_StoreDepict.setEnabled(false);
        et_StoreDepict.setTextColor(getResources().getColor(R.color.app_gray));
        et_SinglePrice.setText(String.format("%.2f", item.getPrice()));
        et_StoreNumber.setText(item.getProduct_Num() + "");
        limitation = item.getLimitation();
        limit_number = item.getLimitation_number();
//        limitation==1为限购
        if (limitation == 1) {
            // The switch is set only when the product is limited; with limitation 0 the switch and
            // the limit row keep their current state.
            sb_SetLimitToBuy.setChecked(true);
            et_LimitNumber.setText(limit_number + "");
            ll_IsLimitNumberBuy.setVisibility(View.VISIBLE);
        }
        invoice = item.getInvoice();
//        如果为提供小票，则为1；
        if (invoice == 1) {
            sb_OfferTicket.setChecked(true);
        }
    }

    @OnClick({R.id.tr_reservation_live, R.id.right_button})
    public void onClick(View view) {
        Intent intent = null;
        boolean canJump = false;
        // Only these two ids are bound: the reservation row opens the time picker, and the save
        // button runs validation and submit.
        switch (view.getId()) {
            case R.id.tr_reservation_live:
                pvTime.show();
                break;
            case R.id.right_button:
                verifySubmitData();
                break;
        }

        if (canJump) {
            startActivity(intent);
        }
    }

    /**
     * Checks run in order and stop at the first problem, each reported as a toast: stock empty,
     * price blank after trimming, then limit quantity empty while tv_IsLimit reads the yes string.
     * The numbers are parsed and the update sent only when every check passes.
     */
    private void verifySubmitData() {
//        库存的信息
        if (TextUtils.isEmpty(et_StoreNumber.getText().toString())) {
            Utils.showToast(mActivity, "请输入库存数量");
        } else if (TextUtils.isEmpty(et_SinglePrice.getText().toString().trim())) {
            Utils.showToast(mActivity, "请输入单价");
        } else if (getResources().getString(R.string.yes).equals(tv_IsLimit.getText().toString()) && TextUtils.isEmpty(et_LimitNumber.getText().toString())) {
            Utils.showToast(mActivity, "请输入限购数量");
        } else {
//          限购数量设为0
            if ("否".equals(tv_IsLimit.getText().toString())) {
                limit_number = 0;
            } else {
                limit_number = Integer.parseInt(et_LimitNumber.getText().toString());
            }
            store_number = Integer.parseInt(et_StoreNumber.getText().toString());
            // The live time is sent as the text shown in tv_liveTime, in getTime's format, and the
            // price as its trimmed string rather than a number.
            Api.productorUpdate(UserUtils.getAccessToken(mActivity), product_Id, store_number, et_SinglePrice.getText().toString().trim(), invoice, tv_liveTime.getText().toString(), limitation, limit_number, updatehandler);
        }
    }

    /**
     * The range starts at the current moment, so earlier times cannot be picked, and ends on 30
     * December of next year. Calendar months start at 0, so 11 is the twelfth month.
     */
    private void initTimePicker() {
//        选择的日期
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance(); //起始时间
        Calendar endDate = Calendar.getInstance(); //终止时间
        // set(year, month, day) leaves the hour and minute fields unchanged, so the range ends at
        // the current time of day on that last day.
        endDate.set(startDate.get(Calendar.YEAR) + 1, 11, 30);
        // Each confirmed selection replaces tv_liveTime's text, which is the value later
        // submitted.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_liveTime.setText(getTime(date));
            }
        })
                .setLineSpacingMultiplier(1.9f)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
                .setDividerColor(Color.BLACK)
                .setContentSize(18)
                .setLabel("年", "月", "日", "时", "分", "")
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
    }

    /**
     * tv_liveTime is written only through this method, at startup and in the picker callback. The
     * submitted time therefore always has the yyyy-MM-dd HH:mm shape, with a 24-hour clock and no
     * seconds.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
