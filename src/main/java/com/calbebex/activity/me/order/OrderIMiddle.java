/*
 * Builds one clickable product row for an order list and sends a tap on that row to the
 * order-detail screen that matches the order's state. The constructor keeps the order, one of its
 * products and an integer tag. getView inflates a fresh item layout on every call, fills image,
 * name, price, category, model and quantity from the product, and attaches a click listener. The
 * listener picks a target activity from the tag, the order status and, for tag 0, the order type,
 * then adds the order id before starting it.
 */
package com.calbebex.activity.me.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.me.orderdetails.NopayMoney;
import com.calbebex.activity.me.orderdetails.NopayMoneystore;
import com.calbebex.activity.me.orderdetails.WaitEvaluate;
import com.calbebex.activity.me.orderdetails.WaitEvaluatestore;
import com.calbebex.activity.me.orderdetails.WaitreceiptGood;
import com.calbebex.activity.me.orderdetails.WaitreceiptGoodstore;
import com.calbebex.activity.me.orderdetails.WaitreceiptOrderstore;
import com.calbebex.activity.me.orderdetails.WaitshipGood;
import com.calbebex.activity.me.orderdetails.WaitshipGoodstore;
import com.calbebex.bean.OrderModel;
import com.calbebex.bean.OrderProductModel;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderIMiddle implements OrderContent {
    private Context context;
    private OrderProductModel orderParmar;
    private OrderModel order;
    /**
     * Selects which of the two status-to-screen mappings the click listener uses: 0 takes the
     * first, any other value the second. It also decides the isbuyer extra, 2 versus 0.
     */
    private int order_tag;

    public OrderIMiddle(Context _context, OrderProductModel _orderParmar, OrderModel _order, int _order_tag) {
        context = _context;
        orderParmar =  _orderParmar;
        order = _order;
        order_tag = _order_tag;
    }

    @Override
    public int getLayout() {
        return R.layout.item_order_context;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

   @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        // A new view is inflated on each call, so no row view is reused between calls.
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
       LinearLayout linear_item = (LinearLayout) view.findViewById(R.id.item_middle);
        ImageView productImage = (ImageView) view.findViewById(R.id.iv_product_photo);
        TextView productName = (TextView) view.findViewById(R.id.tv_intro);
        TextView productPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView category = (TextView) view.findViewById(R.id.tv_category);
        TextView tv_kind =(TextView) view.findViewById(R.id.tv_kind);
        TextView num = (TextView) view.findViewById(R.id.tv_num);
        // The product photo field is used as a path appended to a fixed image host prefix.
        ImageLoader.getInstance().displayImage("http://img.mall.example/"+ orderParmar.getProduct_Photo(), productImage);


        productName.setText(orderParmar.getProduct_Name());

        // The price is parsed to a double and formatted with two decimals after a yen sign and a
        // tab, e.g. 12.5 becomes "¥\t12.50".
        productPrice.setText("¥\t" + String.format("%.2f", Double.valueOf(orderParmar.getProduct_Price())));
        String categorytxt;
        // An empty category name shows the default label; any other name gets the category prefix
        // and two trailing tabs.
        if (!"".equals(orderParmar.getCategory_Name())){
             categorytxt = "类别："+orderParmar.getCategory_Name()+"\t\t";
        }else {
            categorytxt = "默认";
        }
        category.setText(categorytxt);

        // Model and color appear only for order type 1. Other types hide the view with INVISIBLE
        // rather than GONE, so it still takes up its space and the row layout does not shift.
        if (order.getOrder_Type() == 1){
            tv_kind.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" alike here, unlike the plain equality check
            // used for the category.
            if(!TextUtils.isEmpty(orderParmar.getProduct_Kinds())){
                tv_kind.setText("型号："+orderParmar.getProduct_Kinds()+"\t\t"+orderParmar.getProduct_Color());
            }else {
                tv_kind.setText("型号：默认");
            }
        }else {
            tv_kind.setVisibility(View.INVISIBLE);
        }
        num.setText("\t"+orderParmar.getBuy_Num());
        // The listener sits on the inner item_middle layout, not on the root view returned below.
        linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null for any status not listed under the current tag, in which case the
                // tap does nothing.
                Intent intent = null;
                if (order_tag == 0) {
                    // With tag 0, statuses 0 and 6 to 9 all open the unpaid-order screen with the
                    // status passed along. Order type 1 swaps in the store variant of each screen,
                    // except for status 1, which always opens the same store screen.
                    switch (order.getOrder_Status()) {
                        case 8://退款成功
                        case 7://申请退款
                        case 9://退款关闭
                        case 6://申请客服介入
                        case 0: //未付款
                            intent = new Intent(context, order.getOrder_Type() == 1 ? NopayMoneystore.class : NopayMoney.class)
                                    .putExtra("isbuyer",2)
                                    .putExtra("orderstatus", order.getOrder_Status());
                            break;

                        case 1:  //待收货
                            intent = new Intent(context, WaitreceiptOrderstore.class);
                            break;

                        case 2: //待发货
                            intent = new Intent(context, order.getOrder_Type() == 1 ? WaitshipGoodstore.class : WaitshipGood.class)
                                    .putExtra("isbuyer", 2);
                            break;
                        case 3:
                            intent = new Intent(context, order.getOrder_Type() == 1 ? WaitreceiptGoodstore.class : WaitreceiptGood.class)
                                    .putExtra("isbuyer", 2);
                            break;
                        case 4: //待评价
                            intent = new Intent(context, order.getOrder_Type() == 1 ? WaitEvaluatestore.class : WaitEvaluate.class)
                                    .putExtra("isbuyer", 2)
                                    .putExtra("orderstatus", order.getOrder_Status());
                            break;
                        case 5: //交易成功
                            intent = new Intent(context, order.getOrder_Type() == 1 ? WaitEvaluatestore.class : WaitEvaluate.class)
                                    .putExtra("isbuyer", 2)
                                    .putExtra("orderstatus", order.getOrder_Status());
                            break;
                    }
                } else {
                    // With any other tag the store variants are never used, isbuyer is 0, and the
                    // same numbers map to different screens than under tag 0. For example, status
                    // 2 opens WaitshipGood under tag 0 but WaitreceiptGood here.
                    switch (order.getOrder_Status()) {
                        case 5:
                        case 4:
                        case 0://未付款
                            intent = new Intent(context, NopayMoney.class)
                                    .putExtra("isbuyer", 0)
                                    .putExtra("orderstatus", order.getOrder_Status());
                            break;
                        case 1: //待发货
                            intent = new Intent(context, WaitshipGood.class).putExtra("isbuyer", 0);
                            break;
                        case 2:
                            intent = new Intent(context, WaitreceiptGood.class).putExtra("isbuyer", 0);
                            break;
                        case 3:
                            intent = new Intent(context, WaitEvaluate.class).putExtra("isbuyer", 0)
                                    .putExtra("orderstatus", order.getOrder_Status());
                            break;
                    }
                }
                // The order id is added to whichever intent was chosen, so every detail screen
                // receives it under the same key.
                if (intent != null)
                    context.startActivity(intent.putExtra("orderid", order.getOrder_ID()));
            }
        });
        return view;
    }

}
