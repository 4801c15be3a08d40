/*
 * Feeds an ExpandableListView from a list of CartsItem groups, each holding CartsProductItem
 * children, and passes row actions to two listeners set from outside. getGroupView and
 * getChildView bind a header or a product row, reusing convertView when one is offered. They
 * attach fresh click listeners on every bind, so a recycled view always acts on its current
 * position. Check clicks update the model's choosed flag before CheckInterface is called. The -/+
 * buttons pass the count TextView and the row's check state to ModifyCountInterface.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.CartsItem;
import com.calbebex.bean.CartsProductItem;
import com.calbebex.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 购物车列表：每个卖家/主播一组，组下是其商品。勾选组或商品时先记下勾选状态，再交给
 * CheckInterface（由它联动组、商品和全选）；商品的 -/+ 交给 ModifyCountInterface。
 */
public class ShopcartExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * The same list the fragment holds: cleared and refilled in place there.
     */
    private ArrayList<CartsItem> groups;
    private Context context;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    public interface CheckInterface {
        /** 组的勾选状态变为 isChecked（组已记下） */
        void checkGroup(int groupPosition, boolean isChecked);

        /** 商品的勾选状态变为 isChecked（商品已记下） */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    public interface ModifyCountInterface {
        /** 增加数量；showCountView 是显示数量的 TextView */
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /** 减少数量 */
        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);
    }

    public ShopcartExpandableListViewAdapter(Context context, ArrayList<CartsItem> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Either listener may be null. Check clicks then only update the model, and the -/+ buttons do
     * nothing.
     */
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * Empties the shared list itself, so the owner's list is emptied too; the list view redraws
     * only after notifyDataSetChanged.
     */
    public void clearData() {
        groups.clear();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose products list is null counts as having no children.
        ArrayList<CartsProductItem> products = groups.get(groupPosition).getProductsArr();
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list view asks only for positions below getChildrenCount, so a null products list is
        // never indexed here.
        return groups.get(groupPosition).getProductsArr().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds is false, so they identify nothing once the
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated only when no recycled view is offered; every field below is rebound either way.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_group, parent, false);
        final CartsItem group = groups.get(groupPosition);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.shopcart_group_check);
        CircleImageView photo = (CircleImageView) convertView.findViewById(R.id.shopcart_group_photo);
        ((TextView) convertView.findViewById(R.id.shopcart_group_name)).setText(group.getUser_Name());
        // Is_Store 1 is a streamer's store, 0 a seller.
        ((TextView) convertView.findViewById(R.id.shopcart_group_kind)).setText(group.getIs_Store() == 1 ? "主播" : "卖家");
        ImageLoader.getInstance().displayImage("http://images.example/" + group.getUser_Photo(), photo);
        // Restored from the model on every bind, so a recycled box never keeps an earlier row's
        // state.
        check.setChecked(group.isChoosed());
        // A click listener rather than a change listener, so the setChecked call above does not
        // trigger it.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated first, so CheckInterface already sees the new state when it
                // runs.
                group.setChoosed(check.isChecked());
                if (checkInterface != null)
                    checkInterface.checkGroup(groupPosition, check.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_product, parent, false);
        final CartsProductItem product = (CartsProductItem) getChild(groupPosition, childPosition);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.shopcart_product_check);
        final TextView count = (TextView) convertView.findViewById(R.id.shopcart_product_count);
        ImageView photo = (ImageView) convertView.findViewById(R.id.shopcart_product_photo);
        ((TextView) convertView.findViewById(R.id.shopcart_product_name)).setText(product.getProduct_Name());
        ((TextView) convertView.findViewById(R.id.shopcart_product_kind)).setText(product.getColor() + " " + product.getKinds());
        ((TextView) convertView.findViewById(R.id.shopcart_product_price)).setText("¥ " + String.format("%.2f", product.getPrice()));
        // This is the same TextView passed to the -/+ callbacks, so a listener can write the new
        // count straight into it.
        count.setText(String.valueOf(product.getBuy_Num()));
        ImageLoader.getInstance().displayImage("http://images.example/" + product.getPhoto_Path(), photo);
        check.setChecked(product.isChoosed());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product.setChoosed(check.isChecked());
                if (checkInterface != null)
                    checkInterface.checkChild(groupPosition, childPosition, check.isChecked());
            }
        });
        convertView.findViewById(R.id.shopcart_product_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current check state is passed along with the count view; the adapter itself
                // never changes Buy_Num.
                if (modifyCountInterface != null)
                    modifyCountInterface.doIncrease(groupPosition, childPosition, count, check.isChecked());
            }
        });
        convertView.findViewById(R.id.shopcart_product_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyCountInterface != null)
                    modifyCountInterface.doDecrease(groupPosition, childPosition, count, check.isChecked());
            }
        });
        return convertView;
    }
}
