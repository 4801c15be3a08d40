/*
 * Lets a user edit an existing purchase demand and save it to the server. init reads the demand
 * passed in the starting intent, prefills every control from it, and then wires the three switches
 * so each one keeps its label and a 0/1 flag in step. Tapping the origin or category label opens a
 * picker, and onActivityResult replaces both that label and its stored id with the picked item.
 * Saving validates the form and, when a demand and a login exist, sends the ids, price, flags and
 * content through CommodityApi; handler then closes the screen on success or shows a message
 * chosen by the returned error code.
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
import com.calbebex.bean.DemandItem;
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

public class UpdateDemandActivity extends BaseActivity {

    // 需要由上个Activity传递下来的对象
    private DemandItem demandItem = null;

    @Override
    public int setLayoutId() {
        return R.layout.activity_publish_demand;
    }

    @BindView(R.id.tv_origin)
    TextView tv_origin;
    @BindView(R.id.tv_category)
    TextView tv_category;
    @BindView(R.id.et_maxprice)
    ClearEditText et_maxprice;
    @BindView(R.id.tv_direct_mail)
    TextView tv_direct_mail;
    @BindView(R.id.sb_direct_mail)
    SwitchButton sb_direct_mail;
    @BindView(R.id.tv_delivery_in_person)
    TextView tv_deliveryInPerson;
    @BindView(R.id.sb_delivery_in_person)
    SwitchButton sb_deliveryInPerson;
    @BindView(R.id.tv_invoice)
    TextView tv_invoice;
    @BindView(R.id.sb_invoice)
    SwitchButton sb_invoice;
    @BindView(R.id.tv_content)
    ClearEditText tv_content;

    /**
     * Each flag is 0 or 1 and mirrors its switch; setViewData seeds them from the demand and the
     * switch listeners update them afterwards.
     */
    private int shiptype = 0, invoice = 0, direct_mail = 0;

    /**
     * Ids sent on save; they start from the demand and change only when a picker returns a value,
     * so each label's text and its id stay paired.
     */
    private int origin_id = 0, category_id = 0;

    private OriginItem originItem=null;
    private CategoryItem categoryItem=null;

    @Override
    protected void init() {
        super.init();
        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        txtTitle.setText("修改需求");

        et_maxprice.setFilters(StringUtils.moneyFilter);

        demandItem = (DemandItem) getIntent().getSerializableExtra("demanditem");
        // Without the extra, the fields stay empty and the ids stay 0, and save will send nothing
        // because demandItem is checked again there.
        if(demandItem!=null){
            setViewData(demandItem);
        }

        // Listeners are attached after setViewData, so the setChecked calls made while prefilling
        // do not go through them; setViewData sets the flags and labels itself for that reason.
        sb_invoice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                tv_invoice.setText(isChecked ? "需要" : "不需要");
                invoice = isChecked ? 1 : 0;
            }
        });

        sb_direct_mail.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                tv_direct_mail.setText(isChecked ? "需要" : "不需要");
                direct_mail = isChecked ? 1 : 0;
            }
        });

        sb_deliveryInPerson.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                tv_deliveryInPerson.setText(isChecked ? "需要" : "不需要");
                shiptype = isChecked ? 1 : 0;
            }
        });
    }

    @OnClick({R.id.tv_origin, R.id.tv_category, R.id.right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_origin:
                // Request codes PICK_ORIGIN_CODE and PICK_CATEGORY_CODE must match the cases in onActivityResult.
                startActivityForResult(new Intent(mActivity, PickOriginActivity.class), AppConfig.RequestCode.PICK_ORIGIN_CODE);
                break;
            case R.id.tv_category:
                startActivityForResult(new Intent(mActivity, PickCategoryActivity.class), AppConfig.RequestCode.PICK_CATEGORY_CODE);
                break;

            case R.id.right_button:     // 点击保存按钮
                verifySubmitData();
                break;
        }
    }

    // 验证提交的数据是否正确，正确的话则保存
    private void verifySubmitData(){
        // Price is trimmed but the content text is sent exactly as typed.
        String price=et_maxprice.getText().toString().trim();
        String demandcontent=tv_content.getText().toString();


        // Checks run in order and only the first failing one shows a toast. Origin and category
        // are checked by their label text, which setViewData or a picker fills. If the user is not
        // logged in, or no demand was passed, nothing is sent and no message appears.
        if (tv_origin.getText().toString().trim().isEmpty())
            Utils.showToast(mActivity,"采购地不能为空");
        else if(tv_category.getText().toString().trim().isEmpty())
            Utils.showToast(mActivity,"类别还未选择");
        else if(et_maxprice.getText().toString().trim().isEmpty())
            Utils.showToast(mActivity,"价格不能为空");
        else if(demandItem!=null && UserUtils.isLogin(mActivity)){
            // 已经填写完整，点击保存后。
            CommodityApi.updateDemand(UserUtils.getAccessToken(this),demandItem.getDemand_ID(),origin_id,category_id,price,shiptype,direct_mail,invoice,demandcontent,handler);
        }
    }

    /**
     * Shared by every save request; it reports only through toasts and finishes the activity only
     * on a true status.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            CommonUtils.showToast(UpdateDemandActivity.this, "需求修改失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // A response without a usable status falls back to false and is treated as a failure.
            if(JSONUtils.getBoolean(response,"status",false)) {
                CommonUtils.showToast(UpdateDemandActivity.this, "需求修改成功");
                finish();
            }
            else{
                // error_code falls back to 0, so a failed response with no code, such as
                // {"status":false}, shows the generic failure message; 1 to 3 map to specific
                // messages and any other value asks the user to log in again.
                int error_code=JSONUtils.getInt(response,"error_code",0);
                switch (error_code){
                    case 0:
                        CommonUtils.showToast(UpdateDemandActivity.this,"需求修改失败");
                        break;
                    case 1:
                        CommonUtils.showToast(UpdateDemandActivity.this,"新建需求失败");
                        break;
                    case 2:
                        CommonUtils.showToast(UpdateDemandActivity.this,"价格信息错误");
                        break;
                    case 3:
                        CommonUtils.showToast(UpdateDemandActivity.this,"价格不能为负数");
                        break;
                    default:
                        CommonUtils.showToast(UpdateDemandActivity.this,"请重新登录");
                        break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is RESULT_CANCELED, so backing out of a picker leaves the current label
        // and id untouched.
        if (resultCode == 0) return;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case AppConfig.RequestCode.PICK_CATEGORY_CODE:
                        // The category picker must return its item in the extra named category;
                        // data and the item are used without a null check.
                        categoryItem =(CategoryItem) data.getSerializableExtra("category");
                        tv_category.setText(categoryItem.getProduct_Name() );
                        category_id=categoryItem.getCategory_ID();
                        // 从产品种类选择器得到产品种类
                        break;
                    case AppConfig.RequestCode.PICK_ORIGIN_CODE:
                        // The origin picker has the same contract, using the extra named origin.
                        originItem=(OriginItem) data.getSerializableExtra("origin");
                        tv_origin.setText(originItem.getOrigin_Name().toString());
                        // 从产品产地选择器得到产品产地
                        origin_id=originItem.getOrigin_ID();
                        break;
                }
                break;
        }
    }

    // 根据对象修改控件的值
    private void setViewData(DemandItem demandItem){
        // Ids and flags are copied first, so a save without any picker use resends the demand's
        // own origin and category.
        origin_id=demandItem.getOrigin_ID();
        category_id=demandItem.getCategory_ID();
        shiptype=demandItem.getShip_Type();
        invoice=demandItem.getInvoice();
        direct_mail=demandItem.getDirect_Mail();

        tv_origin.setText(demandItem.getOrigin_Name());
        tv_category.setText(demandItem.getProduct_Name());
        // Concatenating with an empty string turns the stored max price into text whatever its
        // numeric type.
        et_maxprice.setText(demandItem.getMax_Price()+"");
        tv_content.setText(demandItem.getDemand_Content());

        tv_deliveryInPerson.setText(shiptype==1?"需要":"不需要");
        // Switch state follows the same rule as the label: exactly 1 means on, and any other value
        // means off.
        sb_deliveryInPerson.setChecked(shiptype==1);

        tv_invoice.setText(invoice==1?"需要":"不需要");
        sb_invoice.setChecked(invoice==1);

        tv_direct_mail.setText(direct_mail==1?"需要":"不需要");
        sb_direct_mail.setChecked(direct_mail==1);
    }
}
