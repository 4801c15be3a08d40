/*
 * Builds a new product listing from a form and publishes it. Typed values come from EditTexts. The
 * photo, category, origin, voice clip and location are filled by screens started from onClick, and
 * onActivityResult reads them back into photostr, categoryItem, originItem, voicestr and
 * tv_Location. The two switches set limitation and invoice to 1 or 0, and the time picker writes
 * into tv_LiveTime. The right button runs verifySubmitData, which checks the fields in order and
 * calls Api.addProduct; its handler closes the screen on success.
 */
package com.calbebex.activity.sell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calbebex.R;
import com.calbebex.activity.address.AddressActivity;
import com.calbebex.activity.buy.PickOriginActivity;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.CategoryItem;
import com.calbebex.bean.OriginItem;
import com.calbebex.chat.RecordPopWindow;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 新上架商品：图片（相册并裁剪）、类别、采购地、语音、所在地与直播时间经各自的选择页填入，右上角
 * "发布" 经 Api.addProduct 提交。修改已有商品由 UpdateProductActivity（同一布局）完成。
 */
public class AddShangJiaCommodityActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_Name, et_Depict, et_Number, et_Price, et_LimitNumber;
    private TextView tv_Category, tv_Origin, tv_Voice, tv_Location, tv_LiveTime, tv_IsLimit, tv_IsOfferTicket;
    private ImageView iv_Photo;
    private TimePickerView pvTime;
    private CategoryItem categoryItem;
    private OriginItem originItem;
    /**
     * image_name is chosen before the gallery opens and reused for cropping and decoding, so it
     * must not change in between. photostr stays null until a crop decodes, which blocks
     * submitting. voicestr starts empty and is sent as is when nothing was recorded.
     */
    private String image_name, photostr, voicestr = "";
    /**
     * Both are 0/1 flags sent to the server, and both stay 0 until their switch is turned on.
     */
    private int limitation = 0, invoice = 0;
    /**
     * Minute precision. The text this format puts in tv_LiveTime is what gets submitted, so the
     * picker and the default must both go through it.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public int setLayoutId() {
        return R.layout.activity_release_product;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.add_product_title);
        btnRight.setText(R.string.add_product_publish);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);
        et_Name = (EditText) findViewById(R.id.et_store_name);
        et_Depict = (EditText) findViewById(R.id.et_store_depict);
        et_Number = (EditText) findViewById(R.id.et_store_number);
        et_Price = (EditText) findViewById(R.id.et_single_price);
        et_LimitNumber = (EditText) findViewById(R.id.et_limit_number);
        tv_Category = (TextView) findViewById(R.id.tv_store_category);
        tv_Origin = (TextView) findViewById(R.id.tv_store_origin);
        tv_Voice = (TextView) findViewById(R.id.tv_voice_depict);
        tv_Location = (TextView) findViewById(R.id.tv_location);
        tv_LiveTime = (TextView) findViewById(R.id.tv_live_time);
        tv_IsLimit = (TextView) findViewById(R.id.tv_is_limit);
        tv_IsOfferTicket = (TextView) findViewById(R.id.tv_is_offer_ticket);
        iv_Photo = (ImageView) findViewById(R.id.iv_product_photo);
        // Each of these views routes to onClick, which dispatches on the view id.
        for (int id : new int[]{R.id.iv_product_photo, R.id.tr_store_category, R.id.tr_store_origin,
                R.id.tr_voice_depict, R.id.tr_location, R.id.tr_reservation_live}) {
            findViewById(id).setOnClickListener(this);
        }
        ((SwitchButton) findViewById(R.id.switch_button_set_limit_to_buy)).setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                limitation = isChecked ? 1 : 0;
                // The limit-number row is shown only while limiting is on, and verifySubmitData
                // requires that field only then.
                findViewById(R.id.ll_is_limit_number_buy).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                tv_IsLimit.setText(isChecked ? R.string.yes : R.string.no);
            }
        });
        ((SwitchButton) findViewById(R.id.switch_button_offer_ticket)).setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                invoice = isChecked ? 1 : 0;
                tv_IsOfferTicket.setText(isChecked ? R.string.yes : R.string.no);
            }
        });
        // Preset to the current time, so a product submitted without opening the picker uses the
        // moment the form opened.
        tv_LiveTime.setText(format.format(new Date()));
        // Built once here and shown on demand; each chosen date overwrites the text using the same
        // format.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_LiveTime.setText(format.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN).build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_product_photo:
                // A fresh time-based file name for each pick, remembered for the crop and decode
                // steps in onActivityResult.
                image_name = Utils.PhotoTools.getNowTime() + ".png";
                Utils.PhotoTools.openGallery(mActivity, image_name);
                break;
            case R.id.tr_store_category:
                startActivityForResult(new Intent(mActivity, PickCategoryActivity.class), AppConfig.RequestCode.PICK_CATEGORY_CODE);
                break;
            case R.id.tr_store_origin:
                startActivityForResult(new Intent(mActivity, PickOriginActivity.class), AppConfig.RequestCode.PICK_ORIGIN_CODE);
                break;
            case R.id.tr_voice_depict:
                startActivityForResult(new Intent(mActivity, RecordPopWindow.class), AppConfig.RequestCode.VOICE_RECORDE_CODE);
                break;
            case R.id.tr_location:
                startActivityForResult(new Intent(mActivity, AddressActivity.class), AppConfig.RequestCode.PICK_ADDRESS_CODE);
                break;
            case R.id.tr_reservation_live:
                pvTime.show();
                break;
            case R.id.right_button:
                verifySubmitData();
                break;
        }
    }

    /**
     * 依次检查，第一项不满足时提示并返回；全部满足且已登录才提交
     */
    private void verifySubmitData() {
        // photostr is set only after a cropped file decodes, so an image that was picked but not
        // cropped still fails this check.
        if (TextUtils.isEmpty(photostr)) {
            Utils.showToast(mActivity, "请上传商品图片");
        } else if (TextUtils.isEmpty(et_Name.getText().toString().trim())) {
            Utils.showToast(mActivity, "请输入商品名称");
        } else if (categoryItem == null) {
            Utils.showToast(mActivity, "类别还未选择");
        } else if (originItem == null) {
            Utils.showToast(mActivity, "采购地不能为空");
        } else if (TextUtils.isEmpty(et_Number.getText().toString().trim())) {
            Utils.showToast(mActivity, "请输入库存数量");
        } else if (TextUtils.isEmpty(et_Price.getText().toString().trim())) {
            Utils.showToast(mActivity, "请输入单价");
        } else if (limitation == 1 && TextUtils.isEmpty(et_LimitNumber.getText().toString().trim())) {
            Utils.showToast(mActivity, "请输入限购数量");
        } else if (UserUtils.isLogin(mActivity)) {
            // Only a logged-in user gets this far; otherwise the click sends nothing and shows
            // nothing. With limiting off, the limit field is ignored and 0 is sent. Stock and
            // limit are sent as ints, the price as the trimmed text, and the description
            // untrimmed.
            int limit_number = limitation == 1 ? Integer.parseInt(et_LimitNumber.getText().toString().trim()) : 0;
            Api.addProduct(UserUtils.getAccessToken(mActivity), photostr, et_Name.getText().toString().trim(), limitation,
                    limit_number, originItem.getOrigin_ID(), et_Depict.getText().toString(), tv_Location.getText().toString(),
                    categoryItem.getCategory_ID(), Integer.parseInt(et_Number.getText().toString().trim()),
                    et_Price.getText().toString().trim(), invoice, tv_LiveTime.getText().toString(), voicestr, handler);
        }
    }

    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                Utils.showToast(mActivity, "发布成功");
                mActivity.finish();
            } else if (JSONUtils.getInt(response, "error_code", 1) == 401) {
                Utils.showToast(mActivity, "用户已失效,请退出后重新登录.");
            } else {
                Utils.showToast(mActivity, "发布失败");
            }
        }

        // Network or HTTP failures show the same toast as a rejected answer, and the form stays
        // filled so the user can resend.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            Utils.showToast(mActivity, "发布失败");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 地区选择页以结果码 10 返回
        if (requestCode == AppConfig.RequestCode.PICK_ADDRESS_CODE && resultCode == 10) {
            // This must stay above the RESULT_OK check below, which would otherwise drop this
            // result. The text is province, city and county joined by single spaces.
            tv_Location.setText(data.getStringExtra("province") + " " + data.getStringExtra("city") + " " + data.getStringExtra("county"));
        }
        // Everything below needs RESULT_OK; a cancelled pick leaves the earlier value in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case AppConfig.RequestCode.GALLERY_CODE:
                // 相册选中的图片先裁剪，裁剪结果以 CROP_RESULT_CODE 返回
                Uri uri = data.getData();
                if (uri != null) {
                    // The image_name chosen at the photo click is passed on, so the crop output
                    // and the decode below refer to the same file.
                    Utils.PhotoTools.cropPhoto(mActivity, uri, image_name, AppConfig.RequestCode.GALLERY_CODE);
                }
                break;
            case AppConfig.RequestCode.CROP_RESULT_CODE:
                // Reads the cropped file from the save directory by image_name. A null decode
                // leaves the previous photo and photostr unchanged.
                Bitmap photo = BitmapFactory.decodeFile(Utils.PhotoTools.getSaveFilePath() + image_name);
                if (photo != null) {
                    iv_Photo.setImageBitmap(photo);
                    // Encoded at quality 100 into the string that verifySubmitData sends to
                    // Api.addProduct.
                    photostr = Utils.PictureTools.bitmaptoString(photo, 100);
                }
                break;
            case AppConfig.RequestCode.PICK_CATEGORY_CODE:
                // Kept as the whole item so verifySubmitData can later send its category id.
                categoryItem = (CategoryItem) data.getSerializableExtra("category");
                tv_Category.setText(categoryItem.getProduct_Name());
                break;
            case AppConfig.RequestCode.PICK_ORIGIN_CODE:
                originItem = (OriginItem) data.getSerializableExtra("origin");
                tv_Origin.setText(originItem.getOrigin_Name());
                break;
            case AppConfig.RequestCode.VOICE_RECORDE_CODE:
                try {
                    // If reading or encoding fails, voicestr keeps its previous value and the
                    // label is not changed.
                    voicestr = Utils.encodebase64File(data.getStringExtra("voicepath"));
                    tv_Voice.setText("已有录音");
                } catch (Exception e) {
                    Utils.showToast(mActivity, "获取录音失败");
                }
                break;
        }
    }
}
