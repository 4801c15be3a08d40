/*
 * Binds ProductItem entries to product tiles showing a square photo, title, price, payment count
 * and stock. The product's source decides whether a tile adds an origin flag with a purchase-limit
 * badge, or a store avatar with an enter-store button. Each new tile wraps the inflated layout
 * resource in a new LinearLayout, and a recycled tile is reused as that LinearLayout. The
 * viewHolder fields are looked up again by findViewById on every getView call, so they refer to
 * the row being bound at that moment.
 */
package com.calbebex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.ProductItem;
import com.calbebex.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductItemHotAdapter extends BaseAdapter {

	static class viewHolder {
		/**
		 * These fields are static and shared by every adapter instance; they hold only the last
		 * bound row's views and are overwritten before each use.
		 */
		static ImageView iv_photo, iv_country,tv_xiangou;
		static TextView tv_title, tv_price, tv_peoplenum, tv_productnum,btn_enter_the_store;
		static CircleImageView civ;
	}

	private ProductItem item;
	private List<ProductItem> items;
	private int resource;
	private int screenWidth;
	private Context context;

	public ProductItemHotAdapter(Context _context, int resource, int screenWidth,
			List<ProductItem> items) {
		this.context = _context;
		this.resource = resource;
		this.screenWidth = screenWidth;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.item = (ProductItem) this.getItem(position);
		LinearLayout view;
		// The resource is inflated into a new LinearLayout with attachToRoot true, so every row
		// this adapter makes is a LinearLayout and the cast in the else branch holds.
		if (convertView == null)
		{
 			view = new LinearLayout(this.context);

			String inflater = Context.LAYOUT_INFLATER_SERVICE;

			LayoutInflater li;
 			li = (LayoutInflater) this.context.getSystemService(inflater);

			li.inflate(resource, view, true);
		}else
		{
			view = (LinearLayout) convertView;
		}

		//初始化每个item中的控件
		viewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_item_product_threen);
		// The square photo side is half the screen width less 10: a 720-pixel screen gives 355
		// pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((this.screenWidth-10)/2, (this.screenWidth-10)/2);
		viewHolder.iv_photo.setLayoutParams(params);
		viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_product_threen_title);
		viewHolder.iv_country = (ImageView) view.findViewById(R.id.iv_item_product_country);
		//限购标记
		viewHolder.tv_xiangou = (ImageView) view.findViewById(R.id.item_product_xiangou_status);
		//产品价格
		viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_item_product_price);
		viewHolder.tv_peoplenum = (TextView) view.findViewById(R.id.tv_product_buy_peoplenum);
		viewHolder.tv_productnum = (TextView) view.findViewById(R.id.tv_item_product_num);
		//店铺属性
		viewHolder.civ = (CircleImageView) view.findViewById(R.id.iv_store_photo);
		viewHolder.btn_enter_the_store = (TextView) view.findViewById(R.id.enter_the_store);
		// Source 0 shows the origin flag and limit badge and hides the store controls; any other
		// value shows the store avatar and button and hides both badges.
		if (this.item.getProduct_From()==0)
		{
			viewHolder.iv_country.setVisibility(View.VISIBLE);
			viewHolder.civ.setVisibility(View.GONE);
			viewHolder.btn_enter_the_store.setVisibility(View.GONE);
			// Emptiness is tested on the origin logo, but the URL uses the logo tag; an empty logo
			// falls back to the placeholder image.
			String url = this.item.getOrigin_Logo().length() > 0 ?"http://media.example/"+ this.item.getOrigin_Logo_Tag() : "http://media.example/upload/tx_pic/t_touxiang.png";
			ImageLoader.getInstance().displayImage(url, viewHolder.iv_country);
			//判断是否是限购商品
			if (this.item.getLimitation()==1)
			{
				viewHolder.tv_xiangou.setVisibility(ImageView.VISIBLE);
			}
			else
			{
				viewHolder.tv_xiangou.setVisibility(ImageView.GONE);
			}
		}
		else
		{
			viewHolder.iv_country.setVisibility(View.GONE);
			viewHolder.tv_xiangou.setVisibility(View.GONE);
			viewHolder.civ.setVisibility(View.VISIBLE);
			viewHolder.btn_enter_the_store.setVisibility(View.VISIBLE);
			//设置店铺头像
			if (!"".equals(this.item.getStore_Image_Pro())){
				String url = "http://media.example/"+this.item.getStore_Image_Pro();
				ImageLoader.getInstance().displayImage(url, viewHolder.civ);
			}
			else
			{
				// Cancelling the pending load and clearing the drawable keeps a recycled tile from
				// showing the previous product's store avatar.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.civ);
				viewHolder.civ.setImageDrawable(null);
			}
		}

		String url = this.item.getPhoto_path().length() > 0 ? "http://media.example/"
				+ this.item.getPhoto_path()
				: "http://media.example/upload/tx_pic/t_touxiang.png";
		ImageLoader.getInstance().displayImage(url, viewHolder.iv_photo);
		viewHolder.tv_title.setText(this.item.getProduct_Name());
		// Formatted to two decimals, so a price of 12.5 shows as ¥12.50.
		viewHolder.tv_price.setText("¥"+String.format("%.2f", item.getPrice()));
		viewHolder.tv_peoplenum.setText(this.item.getPayment_num()+"人付款");
		viewHolder.tv_productnum.setText("库存量 "+this.item.getProduct_Num());
		return view;
	}

}
