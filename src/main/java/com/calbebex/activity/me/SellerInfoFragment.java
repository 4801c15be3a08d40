/*
 * Shows and edits a seller's shipping profile (sender name, region, street address, postal code,
 * phone, dispatch time), its audit state and its shipping-template buttons. On creation the form
 * is filled from the user SharedPreferences. Each onResume re-fetches the seller record through
 * CommodityApi.showSellerInfo, whose handler passes it to UserUtils.putSeller and then reads
 * "Audit_Status" back from the same preferences to redraw the audit label. Saving checks the
 * fields in a fixed order, sends them with addSellerInfo and blocks input with a LoadingDialog
 * until addsellerHandler dismisses it. The region picker and the audit screen both use request
 * code 1, and onActivityResult tells them apart by result codes 10 and 12.
 */
package com.calbebex.activity.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.address.AddressActivity;
import com.calbebex.activity.me.store.CarriageModeActivity;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseTabFragment;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.LoadingDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** 卖家信息
 *
 */

public class SellerInfoFragment extends BaseTabFragment {

    private View view;
    private EditText name;//发货人
    private LinearLayout pick_city;    // 选择所在地
    private TextView show_city;  // 所在地
    private EditText address;//详细地址
    private EditText zipcode;//邮编
    private EditText phone;
    private Button btn_save;
    private TextView btn_audit;
    private String shipname;
    private String zipcodestr;
    private String sphone;
    private String saddress;
    private String shiptime;
    /**
     * String.matches must match the whole input: a 1, then 3, 5 or 8, then nine digits, so exactly
     * 11 digits. For example "13812345678" passes, but "12812345678" fails at the second digit.
     */
    String telRegex = "[1][358]\\d{9}";
    /**
     * province, city and area are kept apart from the show_city text and are what the save request
     * sends. They are filled from preferences, from the region picker result or from the save
     * response.
     */
    private String province;
    private String city;
    private String area;
    // 设置包邮和模板
    private TextView set_carriage,look_carriage,delete_carriage;
    private TextView tv_audit;

    private SharedPreferences sp;
    private LinearLayout pick_shiptime;
    private TextView show_shiptime;

    /**
     * A new dialog is created on each save. The handlers check it for null because a response may
     * arrive when no save created one.
     */
    private LoadingDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // sp must be set before initViewDate, which reads every field from it.
        sp = UserUtils.getUserSharedPreferences(getActivity());
        view = inflater.inflate(R.layout.me_seller_info, container, false);
        // This button belongs to the host activity's title bar, not to this fragment's layout. Its
        // text is overwritten here, and its visibility is driven by the audit state below.
        btn_audit = (TextView) getActivity().findViewById(R.id.titlebar_right);
        btn_audit.setText("认证");

        // Order matters: initView binds the views that initViewDate and listener dereference.
        initView();
        initViewDate();
        listener();

        return view;
    }

    @Override
    public void onResume() {
        // This runs on every resume, including the first, so the form is refreshed after returning
        // from any screen this fragment starts.
        CommodityApi.showSellerInfo(UserUtils.getAccessToken(getActivity()), sellerinfohandler);
        super.onResume();

    }

    private void initView() {

        name = (EditText) view.findViewById(R.id.et_sname);
        pick_city = (LinearLayout) view.findViewById(R.id.seller_pick_city);
        show_city = (TextView) view.findViewById(R.id.seller_show_city);
        address = (EditText) view.findViewById(R.id.et_s_citys);
        zipcode = (EditText) view.findViewById(R.id.zip_code);
        phone = (EditText) view.findViewById(R.id.sphone);
        btn_save = (Button) view.findViewById(R.id.s_save);

        set_carriage = (TextView) view.findViewById(R.id.set_carriage);
        look_carriage = (TextView) view.findViewById(R.id.look_carriage);
        delete_carriage = (TextView) view.findViewById(R.id.delete_carriage);
        tv_audit = (TextView) view.findViewById(R.id.tv_audit);

        pick_shiptime = (LinearLayout) view.findViewById(R.id.seller_pick_shiptime);
        show_shiptime = (TextView) view.findViewById(R.id.seller_show_shiptime);
    }

    /**
     * Fills the form from cached preferences so something shows before the network reply arrives.
     */
    private void initViewDate() {
        name.setText(sp.getString("S_Name", ""));
        phone.setText(sp.getString("S_Phone", ""));
        zipcode.setText(sp.getString("S_Code", ""));
        province = sp.getString("S_Province", "");
        city = sp.getString("S_City", "");
        area = sp.getString("S_Area", "");
        // The region line is written only when both province and city are non-empty. area may
        // still be empty, which leaves trailing spaces.
        if (!"".equals(city) && !"".equals(province)) {
            show_city.setText(province + "  " + city + "  " + area);
        }
        address.setText(sp.getString("S_Address", ""));
        show_shiptime.setText(sp.getString("S_Time", ""));
        // Status 0 shows unaudited, 1 success, 2 rejected and 3 in review, and any other value is
        // treated as 0. The audit button stays visible only for 0, 2 and unknown values.
        switch (sp.getInt("Audit_Status", 0)) {
            case 0:
                tv_audit.setText("未审核");
                btn_audit.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_audit.setText("审核成功");
                btn_audit.setVisibility(View.INVISIBLE);
                Log.i("tag",""+"[]".equals(sp.getString("templatestr", "")));
                // No template counts as present when the stored text is the empty array "[]" or an
                // empty string. Only then is set_carriage shown; otherwise the look and delete
                // buttons appear.
                if("[]".equals(sp.getString("templatestr", "")) || "".equals(sp.getString("templatestr", ""))
                        || sp.getString("templatestr", "").length() == 0){
                    set_carriage.setVisibility(View.VISIBLE);
                } else {
                    set_carriage.setVisibility(View.GONE);
                    look_carriage.setVisibility(View.VISIBLE);
                    delete_carriage.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                tv_audit.setText("未通过");
                btn_audit.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_audit.setText("审核中");
                btn_audit.setVisibility(View.INVISIBLE);
                break;
            default:
                tv_audit.setText("未审核");
                btn_audit.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void listener() {
        pick_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddressActivity.class);
                // Shares request code 1 with the audit screen; a result code of 10 marks a
                // returned region.
                startActivityForResult(intent, 1);
            }
        });

        pick_shiptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetShipTime();
            }
        });

        set_carriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CarriageModeActivity.class);
                startActivity(intent);
            }
        });

        look_carriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LookCarriageActivity.class);
                startActivity(intent);
            }
        });

        delete_carriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local sp shadows the field. It clears templatestr to "", which the checks
                // above read as no template, and swaps the buttons at once on this screen only.
                SharedPreferences sp = UserUtils.getUserSharedPreferences(getActivity());
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("templatestr", "");
                ed.commit();
                set_carriage.setVisibility(View.VISIBLE);
                look_carriage.setVisibility(View.GONE);
                delete_carriage.setVisibility(View.GONE);

            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time into fields, and province, city and area come from
                // the fields, not from show_city.
                shipname = name.getText().toString();
                zipcodestr = zipcode.getText().toString();
                sphone = phone.getText().toString();
                saddress = address.getText().toString();
                shiptime = show_shiptime.getText().toString();
                // Checks run in order, and the first failure shows a toast and stops the save.
                if (TextUtils.isEmpty(shipname)) {
                    CommonUtils.showToast(getActivity(), "发货人不能为空");
                } else if (TextUtils.isEmpty(sphone)) {
                    CommonUtils.showToast(getActivity(), "号码不能为空");
                } else if (sphone.trim().length() > 11) {
                    CommonUtils.showToast(getActivity(), "号码不能超过11位");
                } else if (!sphone.matches(telRegex)) {
                    CommonUtils.showToast(getActivity(), "手机格式不合法");
                } else if (zipcodestr.trim().length() != 6) {
                    CommonUtils.showToast(getActivity(), "邮编长度为6位");
                } else if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                    CommonUtils.showToast(getActivity(), "发货地址不能为空");
                } else if (TextUtils.isEmpty(saddress)) {
                    CommonUtils.showToast(getActivity(), "详细地址不能为空");
                } else if (TextUtils.isEmpty(shiptime)) {
                    CommonUtils.showToast(getActivity(), "发货时间不能为空");

                } else if (UserUtils.isLogin(getActivity())) {
                    // The request is sent first, then a non-cancelable dialog blocks a second
                    // submit until addsellerHandler dismisses it.
                    CommodityApi.addSellerInfo(UserUtils.getAccessToken(getActivity()), shipname, saddress, zipcodestr, sphone, shiptime, province, city, area, addsellerHandler);
                    dialog = new LoadingDialog(getActivity(), R.layout.view_tips_loading2);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

            }
        });


        btn_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin(getActivity())) {
                    // Opens the audit screen only for sellers. Its result code 12 triggers a
                    // refetch through AuditHandler.
                    if (UserUtils.isSeller(getActivity())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ToAuditActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        CommonUtils.showToast(getActivity(), "你未填写卖家信息");
                    }
                }
            }
        });
    }

    /**
     * Used only after the audit screen returns code 12. Unlike the other handlers, it writes
     * Audit_Status itself from seller.Status, with 0 passed as the fallback, and it does not call
     * putSeller.
     */
    private JsonHttpResponseHandler AuditHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {

                JSONObject sobj = JSONUtils.getJSONObject(response, "seller", null);

                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("Audit_Status", JSONUtils.getInt(sobj, "Status", 0));//认证状态
                editor.commit();

                // This re-enables the button first, because an earlier in-review result (case 3)
                // disabled it.
                btn_audit.setClickable(true);
                // commit() updates the in-memory preferences before returning, so this read sees
                // the status just written.
                switch (sp.getInt("Audit_Status", 0)) {
                    case 0:
                        tv_audit.setText("未审核");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_audit.setText("审核成功");
                        btn_audit.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        tv_audit.setText("未通过");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tv_audit.setText("审核中");
                        btn_audit.setVisibility(View.INVISIBLE);
                        btn_audit.setClickable(false);
                        break;
                    default:
                        tv_audit.setText("未审核");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                }
            }

        }
    };

    /**
     * The onResume handler stores the seller through putSeller and redraws only the audit label
     * and template buttons. The text fields are not refilled here.
     */
    private JsonHttpResponseHandler sellerinfohandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            // When status is false or the request fails, the screen keeps what initViewDate
            // showed.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONObject obj = JSONUtils.getJSONObject(response, "seller", null);
                UserUtils.putSeller(getActivity(), obj);
                btn_audit.setClickable(true);
                switch (sp.getInt("Audit_Status", 0)) {
                    case 0:
                        tv_audit.setText("未审核");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_audit.setText("审核成功");
                        btn_audit.setVisibility(View.INVISIBLE);
                        //设置包邮
                        if("[]".equals(sp.getString("templatestr", "")) || "".equals(sp.getString("templatestr", ""))
                                || sp.getString("templatestr", "").length() == 0){
                            set_carriage.setVisibility(View.VISIBLE);
                        } else {
                            set_carriage.setVisibility(View.GONE);
                            look_carriage.setVisibility(View.VISIBLE);
                            delete_carriage.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        tv_audit.setText("未通过");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tv_audit.setText("审核中");
                        btn_audit.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        tv_audit.setText("未审核");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                }
            }

        }
    };


    /**
     * The save handler dismisses the loading dialog on both failure and success. On success it
     * refills the form from what putSeller stored, so the screen shows the saved values.
     */
    private JsonHttpResponseHandler addsellerHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONObject obj = JSONUtils.getJSONObject(response, "seller", null);
                UserUtils.putSeller(getActivity(), obj);
                name.setText(sp.getString("S_Name", ""));
                phone.setText(sp.getString("S_Phone", ""));
                zipcode.setText(sp.getString("S_Code", ""));
                province = sp.getString("S_Province", "");
                city = sp.getString("S_City", "");
                area = sp.getString("S_Area", "");
                show_shiptime.setText(sp.getString("S_Time", ""));
                // Unlike initViewDate, this always writes the region line, so empty values give a
                // line of spaces.
                show_city.setText(province + "  " + city + "  " + area);
                address.setText(sp.getString("S_Address", ""));
                btn_audit.setClickable(true);
                switch (sp.getInt("Audit_Status", 0)) {
                    case 0:
                        tv_audit.setText("未审核");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_audit.setText("审核成功");
                        btn_audit.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        tv_audit.setText("未通过");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tv_audit.setText("审核中");
                        btn_audit.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        tv_audit.setText("未审核");
                        btn_audit.setVisibility(View.VISIBLE);
                        break;
                }
                CommonUtils.showToastWithCenter(getActivity(), "保存成功");
            } else {
                // Codes 0, 1 and any unlisted code all show the same failure toast; only 401 asks
                // the user to log in again.
                int errorCode = JSONUtils.getInt(response, "error_code", 0);
                switch (errorCode) {
                    case 0:
                        CommonUtils.showToastWithCenter(getActivity(), "保存失败");
                        break;
                    case 1:
                        CommonUtils.showToastWithCenter(getActivity(), "保存失败");
                        break;
                    case 401:
                        CommonUtils.showToastWithCenter(getActivity(), "重新登录");
                        break;
                    default:
                        CommonUtils.showToastWithCenter(getActivity(), "保存失败");
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 carries "province", "city" and "county" extras from the picker, and county is
        // stored as area. Other result codes, including a cancel, are ignored.
        if (requestCode == 1 && resultCode == 10) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("county");
            show_city.setText(province + "  " + city + "  " + area);
        } else if (requestCode == 1 && resultCode == 12) {
            // The audit screen's result reloads the seller record through AuditHandler, which
            // writes the new status.
            CommodityApi.showSellerInfo(UserUtils.getAccessToken(getActivity()), AuditHandler);
        }
    }

    /**
     * A five-option chooser for dispatch time. The chosen label text itself becomes shiptime on
     * save.
     */
    private void showSetShipTime(){
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        // The content is set after show(), so the later findViewById calls on window search this
        // custom layout.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);

        TextView tv_one = (TextView) window.findViewById(R.id.tv_content1);
        tv_one.setText("一天之内");
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_shiptime.setText("一天之内");
                dlg.cancel();
            }
        });

        TextView tv_two = (TextView) window.findViewById(R.id.tv_content2);
        tv_two.setText("两天之内");
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_shiptime.setText("两天之内");
                dlg.cancel();
            }
        });

        // Rows three to five are switched visible here; rows one and two rely on the layout's own
        // visibility.
        LinearLayout ll_content3 = (LinearLayout) window.findViewById(R.id.ll_content3);
        ll_content3.setVisibility(View.VISIBLE);
        TextView tv_three = (TextView) window.findViewById(R.id.tv_content3);
        tv_three.setText("三天之内");
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_shiptime.setText("三天之内");
                dlg.cancel();
            }
        });

        LinearLayout ll_content4 = (LinearLayout) window.findViewById(R.id.ll_content4);
        ll_content4.setVisibility(View.VISIBLE);
        TextView tv_sevenn = (TextView) window.findViewById(R.id.tv_content4);
        tv_sevenn.setText("七天之内");
        tv_sevenn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_shiptime.setText("七天之内");
                dlg.cancel();
            }
        });

        LinearLayout ll_content5 = (LinearLayout) window.findViewById(R.id.ll_content5);
        ll_content5.setVisibility(View.VISIBLE);
        TextView tv_seven = (TextView) window.findViewById(R.id.tv_content5);
        tv_seven.setText("七天之外");
        tv_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option copies its label into show_shiptime and closes the dialog, so the
                // label is the value sent to the server.
                show_shiptime.setText("七天之外");
                dlg.cancel();
            }
        });

    }


}
