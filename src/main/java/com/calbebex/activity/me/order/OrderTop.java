/*
 * Renders the header row of an order card: the counterpart's name and avatar, the creation time
 * and a status badge image. getView inflates a fresh layout on each call and reads everything from
 * the stored order. The tag given at construction decides which status-to-badge table applies.
 */
package com.calbebex.activity.me.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.OrderModel;
import com.calbebex.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderTop implements  OrderContent{
    private OrderModel order;
    /**
     * 0 selects the first badge table below; any other value selects the second, which covers only
     * statuses 0 to 5.
     */
    private int order_tag;

    public OrderTop(OrderModel _order, int _order_tag) {
        order = _order;
        order_tag = _order_tag;
    }

    @Override
    public int getLayout() {
        return R.layout.item_order_head;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    /**
     * Exposes the backing order so that callers holding an OrderTop can reach the order model it
     * renders.
     */
    public OrderModel order() {
        return order;
    }

    @Override
    public View getView(Context context, View convertView, LayoutInflater inflater) {
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        CircleImageView photo = (CircleImageView) view.findViewById(R.id.store_head);
        TextView name = (TextView) view.findViewById(R.id.tv_store_name);
        ImageView iv_status = (ImageView) view.findViewById(R.id.tv_order_status);
        TextView time = (TextView) view.findViewById(R.id.tv_order_time);
        name.setText(order.getUser_Name());
        // The avatar path is appended to one of two fixed host prefixes chosen by order type. Type
        // 1 uses the same image host as product photos, and every other type uses a different host
        // and port.
        if (order.getOrder_Type()==1){
            ImageLoader.getInstance().displayImage("http://img.mall.example/"+ order.getUser_Photo(), photo);

        }else{
            ImageLoader.getInstance().displayImage("http://www.mall.example:3333/"+ order.getUser_Photo(), photo);
        }

        time.setText(order.getCreate_Time());
        // The same status number maps to different badges depending on the tag. For example,
        // status 3 shows bg_no_deliver_goods under tag 0 but bg_succeed otherwise.
        if (order_tag == 0) {
            // Statuses outside 0 to 9 set no image, leaving whatever the layout provides.
            switch (order.getOrder_Status()) {
                case 0:
                    iv_status.setImageResource(R.mipmap.bg_nopaymoney);
                    break;
                case 1:
                    iv_status.setImageResource(R.mipmap.bg_waitreceipt);
                    break;
                case 2:
                    iv_status.setImageResource(R.mipmap.bg_waitship);
                    break;
                case 3:
                    iv_status.setImageResource(R.mipmap.bg_no_deliver_goods);
                    break;
                case 4:
                    iv_status.setImageResource(R.mipmap.bg_waitevaluate);
                    break;
                case 5:
                    iv_status.setImageResource(R.mipmap.bg_succeed);
                    break;
                case 6:
                    iv_status.setImageResource(R.mipmap.bg_after_sale);
                    break;
                case 7:
                    iv_status.setImageResource(R.mipmap.bg_a_refund_of);
                    break;
                case 8:
                    iv_status.setImageResource(R.mipmap.bg_refund_success);
                    break;
                case 9:
                    iv_status.setImageResource(R.mipmap.bg_buyer_order_close);
                    break;
            }
        } else {
            // Statuses 6 and above set no image here.
            switch (order.getOrder_Status()) {
                case 0:
                    iv_status.setImageResource(R.mipmap.bg_nopaymoney);
                    break;
                case 1:
                    iv_status.setImageResource(R.mipmap.bg_waitship);
                    break;
                case 2:
                    iv_status.setImageResource(R.mipmap.bg_no_deliver_goods);
                    break;
                case 3:
                    iv_status.setImageResource(R.mipmap.bg_succeed);
                    break;
                case 4:
                    iv_status.setImageResource(R.mipmap.bg_after_sale);
                    break;
                case 5:
                    iv_status.setImageResource(R.mipmap.bg_order_close);
                    break;
            }
        }
        return view;
    }
}
