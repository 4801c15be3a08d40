/*
 * Binds a list of OrderItem records to list rows. Each new row is inflated from list_order, and
 * its child views are looked up once and cached in an OrderHolder stored as the view's tag.
 * Recycled rows reuse that holder. For every position, getView reads the item and does four
 * things: it shows an unread marker when the buyer-read flag is 0, loads the photo through the
 * shared ImageLoader, formats count and amount, and maps the order status code to a label and a
 * background colour. The list given to the constructor is the one getCount and getView read, so
 * later changes to that same list are seen on the next call.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.OrderItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderItemAdapter  extends BaseAdapter {
	private Context context=null;
	private List<OrderItem> items=null;
	private LayoutInflater inflater=null;
	private int order_ty;

	public OrderItemAdapter(Context context, List<OrderItem> items){
		this.context=context;
 		this.items=items;
		// The inflater is fetched once here and reused for every row that has to be created.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// The row count is the list size, so a null list passed to the constructor throws here.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so row ids do not tell items apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 使用viewHolder的缓存机制
		OrderHolder holder=null;
		// A view is inflated and searched with findViewById only when the list has no recycled row
		// to hand over.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.list_order,null);
			holder=new OrderHolder();
			ImageView iv_photo=(ImageView) convertView.findViewById(R.id.iv_photo);
			TextView tv_product_name=(TextView) convertView.findViewById(R.id.tv_product_name);
			TextView tv_product_num=(TextView) convertView.findViewById(R.id.tv_product_num);
			TextView tv_order_create_time=(TextView) convertView.findViewById(R.id.tv_order_create_time);
			TextView tv_total_price=(TextView) convertView.findViewById(R.id.tv_total_price);
			TextView tv_order_status=(TextView) convertView.findViewById(R.id.tv_order_status);
			ImageView read_status=(ImageView) convertView.findViewById(R.id.order_item_read_status);
			holder.iv_photo=iv_photo;
			holder.tv_product_name=tv_product_name;
			holder.tv_product_num=tv_product_num;
			holder.tv_order_create_time=tv_order_create_time;
			holder.tv_total_price=tv_total_price;
			holder.read_status=read_status;
			holder.tv_order_status=tv_order_status;
			convertView.setTag(holder);
		}else{
			// The cast relies on every recycled view having come from this adapter with an
			// OrderHolder tag.
			holder=(OrderHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still carry the marker state of
		// the item it showed before.
		if(items.get(position).getBuyer_Read()==0){
			holder.read_status.setVisibility(View.VISIBLE);
		}else{
			holder.read_status.setVisibility(View.GONE);
		}
		holder.tv_order_create_time.setText(items.get(position).getUpdate_Time());
		holder.tv_product_name.setText(items.get(position).getProduct_Name());
		// A count of 3 displays as "x 3".
		holder.tv_product_num.setText("x "+items.get(position).getProduct_Num());
		// The amount string is shown exactly as received, with the currency sign put in front.
		holder.tv_total_price.setText("￥"+items.get(position).getPayment_Amount());
	   	// An empty path falls back to a default image on the server. A null path is not equal to
	   	// the empty string, so it takes the second branch with the path appended.
	   	if("".equals(items.get(position).getPhoto_Path())){
	   		ImageLoader.getInstance().displayImage("http://app-server.example/upload/tx_pic/t_touxiang.png", holder.iv_photo);     
	   	}else{
	   		ImageLoader.getInstance().displayImage("http://app-server.example/"+items.get(position).getPhoto_Path(), holder.iv_photo);     	
	   	}
	   	// Both arrays have 12 entries and are indexed by the same status code, so codes 0 to 11
	   	// are valid and any other code throws ArrayIndexOutOfBoundsException. Some codes share a
	   	// label and colour: codes 3 and 5 both pick the fourth entry of each array.
	   	String[] order_status={"未付款","未发货","已发货","待评价","已成功","待评价","已成功"," 冻结 ","已退款","退款中","退款中"," 冻结 "};
	    String[] order_status_color={"#000000","#539E00","#FF5200","#FF7D01","#6E56FF","#FF7D01","#6E56FF","#EF2913","#6E56FF","#6F6F6F","#6F6F6F","#EF2913"};
		holder.tv_order_status.setText(order_status[items.get(position).getOrder_Status()]);
		// parseColor reads the "#RRGGBB" string chosen by the same status index as the label.
		holder.tv_order_status.setBackgroundColor(Color.parseColor(order_status_color[items.get(position).getOrder_Status()]));
		return convertView;
	}
	
	/**
	 * Holds one reference per child view, filled once when a row is inflated and read on every
	 * later bind of that row.
	 */
	public class OrderHolder{
        TextView tv_order_status;
        TextView tv_order_create_time;
        TextView tv_product_name;
        TextView tv_product_num;
        TextView tv_total_price;
        ImageView iv_photo;
        ImageView read_status;
	}
}
