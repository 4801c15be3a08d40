/*
 * Shows a list of receiver addresses, each row with name, phone, joined address and buttons to
 * edit, delete or set the default address. getView fills a recycled row and attaches listeners
 * that capture the row position. Edit opens the address form with the row and the whole list as
 * extras. Delete, after a confirmation dialog, and set-default call the server with the access
 * token and the address id. Both server handlers react the same way to a true status: they
 * broadcast "refresh_address_manage_list" so a listening screen can reload; otherwise they show a
 * failure toast.
 */
package com.calbebex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbebex.R;
import com.calbebex.activity.me.CreateReceiverAddressActivity;
import com.calbebex.api.Api;
import com.calbebex.bean.AddressItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<AddressItem> mList;

    private LayoutInflater inflater;

    private int resourse;

    /**
     * Row currently being bound, overwritten on each getView call; the click listeners do not read
     * it and look up mList by position instead.
     */
    private AddressItem item;

    /**
     * With 1 the option bar shows on every row; any other value shows it only on rows whose
     * isDefault is 0, with edit and delete hidden there.
     */
    private int option;

    public AddressAdapter(Context _ctx, ArrayList<AddressItem> _mList, int tag) {
        this.context = _ctx;
        this.mList = _mList;
        this.option = tag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still indexes mList directly.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder is created only for a fresh view and stored as its tag, so a recycled view
        // reuses the holder already bound to its child views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        item = (AddressItem) getItem(position);

        vh.tvReceiverPerson.setText(item.getReceipt_Name());
        vh.tvReceiverPhone.setText(item.getTellphone());
        // The parts are joined with no separator, so province, city, county and street run
        // together as one string.
        vh.tvReceiverAddress.setText(item.getProvince() + item.getCity()
                + item.getCounty() + item.getAddress());

        // With option 1 the bar is shown, but edit and delete visibility is not set here, so those
        // buttons keep whatever the layout gives them.
        if (option != 1) {
            if (item.getIsDefault() == 0) {
                vh.rl_option_view.setVisibility(View.VISIBLE);
                vh.btnEdit.setVisibility(View.GONE);
                vh.btnTrash.setVisibility(View.GONE);
                // A focusable child in a list row would keep the row itself from receiving item
                // clicks.
                vh.btnSetDefaultAddress.setFocusable(false);
            } else {
                vh.rl_option_view.setVisibility(View.GONE);
            }
        } else {
            vh.rl_option_view.setVisibility(View.VISIBLE);
        }

        // New listeners are set on every bind and replace those from the row's previous position.
        vh.btnEdit.setOnClickListener(new EditAddress(position));
        vh.btnTrash.setOnClickListener(new DeleteAddress(position));
        vh.btnSetDefaultAddress.setOnClickListener(new SetDefaultAddress(position));

        // An isDefault of 0 gives main_green text and a checked box; any other value gives
        // app_gray text and an unchecked box.
        vh.btnSetDefaultAddress
                .setTextColor(item.getIsDefault() == 0 ? context
                        .getResources().getColor(R.color.main_green) : context
                        .getResources().getColor(R.color.app_gray));
        vh.btnSetDefaultAddress.setChecked(item.getIsDefault() == 0);

        return convertView;
    }

    /**
     * 监听点击编辑按钮
     */
    class EditAddress implements View.OnClickListener {

        private int position;

        public EditAddress(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // The guard rejects only a null or empty list; the position is the one captured when
            // the row was bound.
            if (mList != null && mList.size() > 0) {
                // The address goes as a Parcelable under "Address", "edit_tag" carries the fixed
                // value 3001, and the whole list goes under "mData".
                context.startActivity(new Intent(context,
                        CreateReceiverAddressActivity.class).putExtra("Address",
                        (Parcelable) mList.get(position)).putExtra("edit_tag", 3001).putParcelableArrayListExtra("mData",mList));
            }
        }

    }

    /**
     * 监听点击删除按钮
     */
    class DeleteAddress implements View.OnClickListener {

        private int position;

        public DeleteAddress(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            if (mList != null && mList.size() > 0) {
                // The dialog is not cancelable, so it closes only through confirm or cancel, and
                // only confirm sends the request.
                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle(context.getString(R.string.dialog_select_operation))
                        .setMessage(context.getString(R.string.dialog_remove_address))
                        .setPositiveButton(
                                context.getString(R.string.dialog_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The result arrives in handler, which all rows share.
                                        Api.addressRemove(UserUtils.getAccessToken(context),
                                                mList.get(position).getAddress_ID(), handler);
                                    }
                                }).setNegativeButton(context.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }
    }

    /**
     * 删除地址监听
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // A missing status counts as false.
                    if (JSONUtils.getBoolean(response, "status", false)) {
                        // The adapter's list is not changed here; the row disappears only if a
                        // receiver of this action reloads the data.
                        context.sendBroadcast(new Intent().setAction("refresh_address_manage_list"));
                    } else {
                        // A missing error_code reads as 0. Codes 0 and 1 show the same toast, and
                        // any other code shows none.
                        switch (JSONUtils.getInt(response, "error_code", 0)) {
                            case 0:
                                Utils.showToast(context, "删除收货地址失败");
                                break;
                            case 1:
                                Utils.showToast(context, "删除收货地址失败");
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Both failure overloads show the same toast, so a network error and a JSON
                    // error response look alike to the user.
                    Utils.showToast(context, "删除收货地址失败");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    Utils.showToast(context, "删除收货地址失败");
                }
            };

    /**
     * 监听点击设置默认按钮
     */
    class SetDefaultAddress implements View.OnClickListener {

        private int position;

        public SetDefaultAddress(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            if (mList != null && mList.size() > 0) {
                // The result goes to defaulthandler. The adapter does not update the row itself;
                // the row changes only when the list is reloaded after the broadcast.
                Api.addressDefault(UserUtils.getAccessToken(context),
                        mList.get(position).getAddress_ID(), defaulthandler);
            }
        }
    }

    /**
     * 设置默认地址监听
     */
    private JsonHttpResponseHandler defaulthandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Only a true status triggers the refresh broadcast. Any other response shows a
            // failure toast.
            if (JSONUtils.getBoolean(response, "status", false)) {
                context.sendBroadcast(new Intent().setAction("refresh_address_manage_list"));
            } else {
                Utils.showToast(context, "设置默认地址失败");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Utils.showToast(context, "设置默认地址失败");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Utils.showToast(context, "设置默认地址失败");
        }
    };

    /**
     * ButterKnife.bind in the constructor fills these fields from the row view through the binder
     * class for this holder; the field names must match those the binder assigns.
     */
    static class ViewHolder {
        @BindView(R.id.tv_receiver_person)
        TextView tvReceiverPerson;
        @BindView(R.id.tv_receiver_phone)
        TextView tvReceiverPhone;
        @BindView(R.id.tv_receiver_address)
        TextView tvReceiverAddress;

        @BindView(R.id.btn_set_default_address)
        CheckBox btnSetDefaultAddress;
        @BindView(R.id.btn_trash)
        RadioButton btnTrash;
        @BindView(R.id.btn_edit)
        RadioButton btnEdit;

        @BindView(R.id.rl_option_view)
        RelativeLayout rl_option_view;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

}
