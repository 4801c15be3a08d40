/*
 * Lets a logged-in user publish a purchase demand. The origin and category text views open picker
 * screens for a result, and onActivityResult stores the returned OriginItem or CategoryItem and
 * shows its name. Three switches each keep a 0/1 flag and a label in step. Tapping the right
 * button validates origin, category, price and content in that order and then sends the demand
 * through CommodityApi.createDemand. handler reports the server's answer and closes the screen on
 * success.
 */
package com.calbebex.activity.discover;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.activity.buy.PickOriginActivity;
import com.calbebex.activity.sell.PickCategoryActivity;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.CategoryItem;
import com.calbebex.bean.OriginItem;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.ClearEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.suke.widget.SwitchButton;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublishDemandActivity extends BaseActivity {

    @BindView(R.id.tv_origin)
    TextView tv_origin;
    @BindView(R.id.tv_category)
    TextView tv_category;
    @BindView(R.id.et_maxprice)
    ClearEditText et_maxprice;
    @BindView(R.id.sb_direct_mail)
    SwitchButton sb_direct_mail;
    @BindView(R.id.tv_direct_mail)
    TextView tv_direct_mail;
    @BindView(R.id.tv_delivery_in_person)
    TextView tv_deliveryInPerson;
    @BindView(R.id.sb_delivery_in_person)
    SwitchButton sb_deliveryInPerson;
    @BindView(R.id.tv_invoice)
    TextView tv_invoice;
    @BindView(R.id.sb_invoice)
    SwitchButton sb_invoice;
    @BindView(R.id.tv_content)
    ClearEditText et_content;

    /**
     * Set only in onActivityResult from the picker results; submit reads the origin and category
     * IDs from these items.
     */
    private OriginItem originItem = null;
    private CategoryItem categoryItem = null;

    /**
     * Flags sent to the server: 1 when the matching switch is on, 0 otherwise. Each starts at 0,
     * so a switch never touched submits 0.
     */
    private int invoice = 0;
    private int direct_mail = 0;
    /**
     * Tracks the delivery-in-person switch.
     */
    private int  shiptype = 0;

    @Override
    public int setLayoutId() {
        return R.layout.activity_publish_demand;
    }

    @Override
    protected void init() {
        super.init();

        // Shows the base class's right button with a save label; submission itself is driven by
        // clicks on R.id.right_button through onClick.
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        // Applies StringUtils.moneyFilter to what can be typed into the price field.
        et_maxprice.setFilters(StringUtils.moneyFilter);

        // Each switch listener updates both the visible label ("需要" or "不需要") and its flag, so the
        // shown text matches the value submitted. For example, turning invoice on shows "需要" and
        // sets invoice to 1.
        sb_invoice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                tv_invoice.setText(isChecked?"需要":"不需要");
                invoice = isChecked?1:0;
            }
        });

        sb_direct_mail.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                tv_direct_mail.setText(isChecked?"需要":"不需要");
                direct_mail = isChecked?1:0;
            }
        });


        sb_deliveryInPerson.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                tv_deliveryInPerson.setText(isChecked?"需要":"不需要");
                shiptype = isChecked?1:0;
            }
        });
    }




    /**
     * Request codes PICK_ORIGIN_CODE (origin) and PICK_CATEGORY_CODE (category) must match the cases handled in
     * onActivityResult.
     */
    @OnClick({R.id.tv_origin, R.id.tv_category,R.id.right_button})
    public void onClick(View view) {
        Intent intent = null;
        // Branches on the id of the clicked view; this one method serves the origin, category and
        // right-button clicks.
        switch (view.getId()){
            case R.id.tv_origin:
                intent = new Intent(mActivity,PickOriginActivity.class);
                // The request code tags the result so onActivityResult knows which item to read
                // back.
                startActivityForResult(intent,AppConfig.RequestCode.PICK_ORIGIN_CODE);
                break;
            case R.id.tv_category:
                intent = new Intent(mActivity,PickCategoryActivity.class);
                startActivityForResult(intent,AppConfig.RequestCode.PICK_CATEGORY_CODE);
                break;
            case R.id.right_button:

                // Nothing is sent unless verifySubmitData passes every check.
                verifySubmitData();
                break;
            default:
                break;

        }
    }

    private void verifySubmitData() {
        // The price is trimmed before sending, while the content is sent as typed and trimmed only
        // for the emptiness check.
        String price = et_maxprice.getText().toString().trim();
        String demandcontent = et_content.getText().toString();

        // Checks run in order and only the first failure shows a toast. For example, with an
        // origin chosen but no category, only the category message appears and nothing is sent.
        if (tv_origin.getText().toString().trim().isEmpty()) {
            CommonUtils.showToast(mActivity, "采购地不能为空");
        }else if (tv_category.getText().toString().trim().isEmpty()) {
            Utils.showToast(mActivity, "类别还未选择");
        } else if (et_maxprice.getText().toString().trim().isEmpty()) {
            Utils.showToast(mActivity, "价格不能为空");
        } else if (demandcontent.trim().length() == 0) {
            Utils.showToast(mActivity, "请填写需求内容");
        } else if (UserUtils.isLogin(mActivity)) {
            // The origin and category IDs come from the picked items, not from the text shown in
            // the views.
            CommodityApi.createDemand(UserUtils.getAccessToken(mActivity),originItem.getOrigin_ID(),categoryItem.getCategory_ID(),price,shiptype,direct_mail,invoice,demandcontent,handler);
        }
    }


    /**
     * One handler instance serves every submit attempt.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            CommonUtils.showToast(PublishDemandActivity.this,"新建需求失败");

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // A true "status" means the demand was published, so a confirmation is shown and the
            // activity finishes.
            if(JSONUtils.getBoolean(response,"status",false)){
                CommonUtils.showToast(PublishDemandActivity.this,"发布成功");
                finish();
            }else {
                // error_code picks the message: 0 and 1 give the generic failure, 2 and 3 give
                // price errors, and any other code asks the user to log in again. A missing
                // error_code defaults to 0.
                int code = JSONUtils.getInt(response,"error_code",0);
                switch (code){
                    case 0:
                        CommonUtils.showToast(PublishDemandActivity.this,"新建需求失败");
                        break;
                    case 1:
                        CommonUtils.showToast(PublishDemandActivity.this,"新建需求失败");
                        break;
                    case 2:
                        CommonUtils.showToast(PublishDemandActivity.this,"价格信息错误");
                        break;
                    case 3:
                        CommonUtils.showToast(PublishDemandActivity.this,"价格不能为负数");
                        break;
                    default:
                        CommonUtils.showToast(PublishDemandActivity.this,"请重新登录");
                        break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, so a cancelled picker leaves the previous selection and
        // label unchanged.
        if(resultCode!=0 && resultCode==RESULT_OK){
            switch (requestCode){
                case AppConfig.RequestCode.PICK_CATEGORY_CODE:
                    //品类选择
                    categoryItem = (CategoryItem) data.getSerializableExtra("category");
                    // The extra keys "category" and "origin" must match the keys the pickers put
                    // into their result intents.
                    tv_category.setText(categoryItem.getProduct_Name());

                    break;
                case AppConfig.RequestCode.PICK_ORIGIN_CODE:
                    //地点选择
                    originItem = (OriginItem) data.getSerializableExtra("origin");
                    tv_origin.setText(originItem.getOrigin_Name().toString());

                    break;
            }
        }
    }

}
