/*
 * Shows the user's shopping cart as an expandable list of seller groups and their products, with
 * item and select-all checkboxes, quantity steppers, a running total and a pay button. The cart
 * lives in mData, which the cart-list handler rebuilds from the server's carts array. Every
 * selection or count change ends in calculate, which recomputes totalCount, totalPrice and the
 * title from the chosen items. A removal reloads the whole list once the server confirms it. A
 * quantity change is shown at once and undone if the server refuses it. exmAdapter is created in
 * init before the first request, and all handlers depend on it.
 */
package com.calbebex.fragement;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.calbebex.R;
import com.calbebex.activity.carts.CarsTopayMoneyActivity;
import com.calbebex.adapter.ShopcartExpandableListViewAdapter;
import com.calbebex.api.Api;
import com.calbebex.base.BaseFragments;
import com.calbebex.bean.CartsItem;
import com.calbebex.bean.CartsProductItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuShopcarFragment extends BaseFragments implements ShopcartExpandableListViewAdapter.CheckInterface,
        ShopcartExpandableListViewAdapter.ModifyCountInterface,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These fields are filled by MenuShopcarFragment$$ViewBinder and set back to null by its
     * unbind.
     */
    @BindView(R.id.exListView)
    ExpandableListView exListView;
    @BindView(R.id.all_chekbox)
    CheckBox cb_check_all;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_go_to_pay)
    TextView tv_go_to_pay;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Built in init from mData; every change to mData here is followed by notifyDataSetChanged so
     * the list redraws.
     */
    private ShopcartExpandableListViewAdapter exmAdapter;
    /**
     * Sum of price times Buy_Num over chosen products whose flag is 1; calculate resets it to zero
     * and rebuilds it on every call.
     */
    private double totalPrice = 0.00;// 购买的商品总价
    /**
     * Counts chosen flag-1 product lines, not units, so two of one item counts as 1; the pay
     * button refuses to proceed while it is 0.
     */
    private int totalCount = 0;// 购买的商品总数量
    /**
     * Each CartsItem is one group holding its own product list; the cart-list handler replaces the
     * contents on every successful load.
     */
    private ArrayList<CartsItem> mData = new ArrayList<>();
    /**
     * Kept as a field so onDestroy can unregister the same instance that init registered.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Success needs status true and error_code 0, and both default to the failing value when
     * missing. The item is not removed locally; the whole cart is reloaded through handler
     * instead.
     */
    private JsonHttpResponseHandler deletehandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (JSONUtils.getBoolean(response, "status", false) && JSONUtils.getInt(response, "error_code", 1) == 0) {
                Utils.showToast(mActivity, "删除成功...");
                Api.cartList(UserUtils.getAccessToken(mActivity), handler);
            } else {
                Utils.showToast(mActivity, "删除失败...");
            }
        }
    };
    /**
     * Receives cart-list responses from init, onRefresh, the broadcast and successful deletes.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // The spinner is turned off on both success and failure, so a pull-to-refresh always
            // ends.
            mRefreshLayout.setRefreshing(true);
            if (mRefreshLayout.isRefreshing())
                mRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            mRefreshLayout.setRefreshing(true);
            if (mRefreshLayout.isRefreshing())
                mRefreshLayout.setRefreshing(false);
            if (JSONUtils.getBoolean(response, "status", false)) {
                // Old groups are dropped before parsing, so the response replaces the list rather
                // than adding to it.
                if (!mData.isEmpty())
                    mData.clear();
                JSONArray jsArr = JSONUtils.getJSONArray(response, "carts", null);
                if (jsArr != null) {
                    for (int i = 0; i < jsArr.length(); i++) {
                        try {
                            // A failure to parse an entry skips that group and the loop continues.
                            // A product that fails to parse also drops its whole group, because
                            // the add below sits in the same try.
                            JSONObject chartsObj = jsArr.getJSONObject(i);
                            JSONArray productArr = JSONUtils.getJSONArray(chartsObj, "products", null);
                            CartsItem carts = new CartsItem(chartsObj);
                            if (productArr != null) {
                                for (int j = 0; j < productArr.length(); j++) {
                                    CartsProductItem item = new CartsProductItem(productArr.getJSONObject(j));
                                    carts.getProductsArr().add(item);
                                }
                            }
                            // The group is added only after its product list is filled.
                            mData.add(carts);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    exmAdapter.notifyDataSetChanged();
                    // The select-all box is cleared for the new data, then calculate refreshes the
                    // total, the pay count and the title.
                    cb_check_all.setChecked(false);
                    calculate();
                    int groupCount = mData.size();
                    // Every group is expanded so its products show without a tap.
                    for (int i = 0; i < groupCount; i++) {
                        exListView.expandGroup(i);
                    }
                } else {
                    exmAdapter.notifyDataSetChanged();
                    cb_check_all.setChecked(false);
                    calculate();
                }
            } else if (!JSONUtils.getBoolean(response, "status", false) && JSONUtils.getInt(response, "error_code", 1) == 1) {
                exmAdapter.clearData();
                exmAdapter.notifyDataSetChanged();
                txtTitle.setText("购物车（0）");
                calculate();
            }
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_car_shopping;
    }

    @Override
    protected void init() {
        super.init();
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_red));
        mRefreshLayout.setOnRefreshListener(this);
        btnLeft.setVisibility(View.GONE);
        txtTitle.setText("购物车（0）");
        exmAdapter = new ShopcartExpandableListViewAdapter(mActivity, mData);
        exmAdapter.setCheckInterface(this);
        exmAdapter.setModifyCountInterface(this);
        exListView.setAdapter(exmAdapter);
        cb_check_all.setOnClickListener(this);
        tv_go_to_pay.setOnClickListener(this);
        // First load of the cart; the handler fills mData when the response arrives.
        Api.cartList(UserUtils.getAccessToken(mActivity), handler);
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                final CartsProductItem child = (CartsProductItem) exmAdapter.getChild(groupPosition,
                        childPosition);
                // A null child or one with cart id 0 is ignored, yet returning true still marks
                // the click as handled.
                if (child == null || child.getCart_ID() == 0)
                    return true;
                AlertDialog alert = new AlertDialog.Builder(mActivity).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要将这些商品从购物车中移除吗？");
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list changes only after deletehandler sees success;
                                // cancelling the dialog sends nothing.
                                Api.cartRemove(UserUtils.getAccessToken(mActivity), child.getCart_ID(),
                                        deletehandler);
                            }
                        });
                alert.show();
                return true;
            }
        });
        //监听是否添加购物车成功，刷新页面
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onRefresh();
            }
        };
        // Registered on the host activity, so it keeps receiving until onDestroy unregisters it.
        // Only broadcasts with exactly this action string trigger a reload.
        mActivity.registerReceiver(broadcastReceiver, new IntentFilter("notification_join_shopping_cart"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onRefresh() {
        // Clearing first empties the list at once while the request is in flight.
        if (!mData.isEmpty()) {
            mData.clear();
            exmAdapter.notifyDataSetChanged();
        }
        Api.cartList(UserUtils.getAccessToken(mActivity), handler);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected Boolean showTitalBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_chekbox:
                doCheckAll();
                break;
            case R.id.tv_go_to_pay:
                // Selections that hold only products with a flag other than 1 leave totalCount at
                // 0 and also get this prompt.
                if (totalCount == 0) {
                    Utils.showToast(mActivity, "请选择要支付的商品");
                } else {
                    toPaymoney();
                }
                break;
        }
    }

    private void btnRightDelete() {
    }

    /**
     * 删除操作
     * 1.不要边遍历边删除，容易出现数组越界的情况
     * 2.现将要删除的对象放进相应的列表容器中，待遍历完后，以removeAll的方式进行删除
     */
    protected void doDelete() {
        // Groups marked chosen are removed whole, and chosen products are removed from every
        // group, including groups that stay. This works only on local data and sends nothing to
        // the server.
        ArrayList<CartsItem> toBeDeleteGroups = new ArrayList<>();// 待删除的组元素
        for (int i = 0; i < mData.size(); i++) {
            CartsItem carts = mData.get(i);
            if (carts.isChoosed()) {
                toBeDeleteGroups.add(carts);
            }
            ArrayList<CartsProductItem> toBeDeleteProducts = new ArrayList<>();// 待删除的子元素
            ArrayList<CartsProductItem> productItems = mData.get(i).getProductsArr();
            for (int j = 0; j < productItems.size(); j++) {
                if (productItems.get(j).isChoosed()) {
                    toBeDeleteProducts.add(productItems.get(j));
                }
            }
            productItems.removeAll(toBeDeleteProducts);
        }
        mData.removeAll(toBeDeleteGroups);
        exmAdapter.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        // isChecked is not used; both steppers go through changeCount, with a step of +1 or -1.
        changeCount(groupPosition, childPosition, showCountView, 1);
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView,
                           boolean isChecked) {
        changeCount(groupPosition, childPosition, showCountView, -1);
    }

    /**
     * 商品数量加减 step（不少于 1），更新显示和总价，并同步到服务器的购物车
     */
    private void changeCount(int groupPosition, int childPosition, View showCountView, final int step) {
        // The count, label and totals change at once, and the request carries the step rather than
        // the new total. Example: Buy_Num 1 with step -1 would give 0, which is below 1, so
        // nothing changes and no request is sent.
        final CartsProductItem product = (CartsProductItem) exmAdapter.getChild(groupPosition, childPosition);
        if (product.getBuy_Num() + step < 1)
            return;
        product.setBuy_Num(product.getBuy_Num() + step);
        ((TextView) showCountView).setText(String.valueOf(product.getBuy_Num()));
        calculate();
        // Either failure overload, or a reply with status false, undoes the step through
        // revertCount.
        Api.cartJoin(UserUtils.getAccessToken(mActivity), product.getProduct_ID(), product.getParam_ID(), step,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        revertCount(product, step);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        revertCount(product, step);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        if (!JSONUtils.getBoolean(response, "status", false))
                            revertCount(product, step);
                    }
                });
    }

    /**
     * Subtracts the same step that was added, so 3 raised to 4 with step 1 returns to 3.
     * notifyDataSetChanged redraws the label, since the stepper's TextView is not available here.
     */
    private void revertCount(CartsProductItem product, int step) {
        product.setBuy_Num(product.getBuy_Num() - step);
        exmAdapter.notifyDataSetChanged();
        calculate();
        Utils.showToast(mActivity, "修改数量失败");
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        CartsItem group = (CartsItem) exmAdapter.getGroup(groupPosition);
        ArrayList<CartsProductItem> childs = group.getProductsArr();
        // The group box's state is pushed down to every product in that group.
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        // isAllCheck returns true for an empty mData, so select-all ends up checked when there are
        // no groups.
        if (isAllCheck())
            cb_check_all.setChecked(true);
        else
            cb_check_all.setChecked(false);
        exmAdapter.notifyDataSetChanged();
        calculate();
    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // The tapped child is included in the scan, so the group follows isChecked only if every
        // product, that one too, already holds that state. Example: two products both checked with
        // isChecked true give a checked group; one checked and one unchecked give an unchecked
        // group.
        boolean allChildSameState = true;// 判断该组下面的所有子元素是否处于同一状态
        CartsItem group = mData.get(groupPosition);
        ArrayList<CartsProductItem> childs = mData.get(groupPosition).getProductsArr();
        for (int i = 0; i < childs.size(); i++) {
            if (childs.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果子元素状态相同，那么对应的组元素也设置成这一种的同一状态
        } else {
            group.setChoosed(false);// 否则一律视为未全选
        }
        if (isAllCheck())
            cb_check_all.setChecked(true);
        else
            cb_check_all.setChecked(false);
        exmAdapter.notifyDataSetChanged();
        calculate();
    }

    /**
     * 是否所有组都已选中
     */
    private boolean isAllCheck() {
        for (CartsItem group : mData) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    /**
     * 按全选框的状态选中或取消所有组及商品
     */
    private void doCheckAll() {
        // Reads the box after the click has toggled it, and applies that one state to every group
        // and product.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setChoosed(cb_check_all.isChecked());
            ArrayList<CartsProductItem> productItems = mData.get(i).getProductsArr();
            for (int j = 0; j < productItems.size(); j++) {
                productItems.get(j).setChoosed(cb_check_all.isChecked());
            }
        }
        exmAdapter.notifyDataSetChanged();
        calculate();
    }

    /**
     * 统计已选商品的数量和总价，并更新标题中的商品数
     */
    private void calculate() {
        // txtCount counts product lines in all groups regardless of selection, so the title shows
        // the cart's size. Price and pay count cover only chosen products with flag 1. Example: a
        // chosen flag-1 item at 12.5 with Buy_Num 2, plus one unchosen item, gives ¥ 25.00, 去支付(1)
        // and a title count of 2.
        totalCount = 0;
        totalPrice = 0.00;
        int txtCount = 0;
        for (int i = 0; i < mData.size(); i++) {
            ArrayList<CartsProductItem> childs = mData.get(i).getProductsArr();
            for (int j = 0; j < childs.size(); j++) {
                CartsProductItem product = childs.get(j);
                txtCount = txtCount + 1;
                if (product.isChoosed()) {
                    if (product.getFlag() == 1) {
                        totalCount++;
                        totalPrice += product.getPrice() * product.getBuy_Num();
                    }
                }
            }
        }
        tv_total_price.setText("¥ " + String.format("%.2f", totalPrice, 0.00));
        tv_go_to_pay.setText("去支付(" + totalCount + ")");
        txtTitle.setText("购物车（" + txtCount + ")");
    }

    /**
     * Collects the chosen flag-1 products of the first group that has any, joins their cart ids
     * with commas, and opens the payment screen with them and that group's Is_Store value.
     */
    private void toPaymoney() {
        int selectCount = 0;
        String cartids = "";
        int isStore = 0;
        Boolean isPausevaluation = true;
        ArrayList<CartsProductItem> productItems = new ArrayList<>();
        for (CartsItem cartsItem : mData) {
            // Counts chosen groups and groups holding a selected flag-1 product; more than one
            // blocks payment below.
            boolean groupSelected = cartsItem.isChoosed();
            for (CartsProductItem product : cartsItem.getProductsArr()) {
                if (product.isChoosed() && product.getFlag() == 1)
                    groupSelected = true;
            }
            if (groupSelected)
                selectCount++;
            // Groups are scanned until one yields a chosen flag-1 product. isStore is overwritten
            // for each group scanned, so it ends on the group the products came from.
            if (isPausevaluation) {
                CartsItem needCartItem = cartsItem;
                isStore = needCartItem.getIs_Store();
                for (CartsProductItem product : cartsItem.getProductsArr()) {
                    if (product.isChoosed() && product.getFlag() == 1) {
                        if (isPausevaluation)
                            isPausevaluation = false;
                        productItems.add(product);
                    }
                }
            }
        }
        // 以逗号拼接所选商品的购物车id
        for (int j = 0; j < productItems.size(); j++) {
            // Example: ids 7, 9 and 12 give "7,9,12"; a single id gives "7" with no comma.
            if (productItems.size() == 1) {
                cartids += productItems.get(j).getCart_ID();
            } else {
                if (j == 0) {
                    cartids = productItems.get(j).getCart_ID() + ",";
                } else {
                    if (j == productItems.size() - 1) {
                        cartids += productItems.get(j).getCart_ID();
                    } else {
                        cartids += productItems.get(j).getCart_ID() + ",";
                    }
                }
            }
        }
        // A group counts toward selectCount if its own box is chosen, even when none of its
        // products qualify. Selections spanning two groups therefore stop here, and nothing opens.
        if (selectCount > 1) {
            Utils.showToast(mActivity, "只能选择一个店铺中或一个卖家内的商品进行购买");
            return;
        }
        // An empty id string means no chosen flag-1 product was found, so no screen opens.
        if (!"".equals(cartids))
            mActivity.startActivity(new Intent(mActivity, CarsTopayMoneyActivity.class).putExtra("cartids", cartids).putExtra("isStore", isStore));
    }
}
