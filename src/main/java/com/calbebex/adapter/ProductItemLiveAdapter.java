/*
 * Binds ProductItem entries to product tiles like ProductItemHotAdapter, but adds live or preview
 * badge frames chosen by live status and always shows the origin flag. Tiles are built the same
 * way: the layout resource is inflated into a new LinearLayout, and recycled tiles are reused as
 * LinearLayout. The static viewHolder fields are looked up again on every getView call before use.
 * All sizes derive from the screen width passed to the constructor.
 */
package com.calbebex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.ProductItem;
import com.calbebex.widget.RotateTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductItemLiveAdapter extends BaseAdapter {

	static class viewHolder {
		/**
		 * Static and shared by all instances; each field is overwritten by findViewById before
		 * getView reads it.
		 */
		static ImageView iv_photo, iv_country,tv_xiangou;
		static RotateTextView tv_living, rtv_trailer;
		static FrameLayout fl_live_status,fl_live_pre;
		static TextView tv_title, tv_price, tv_peoplenum, tv_productnum;
	}

	private ProductItem item;
	private List<ProductItem> items;
	private int resource;
	private int screenWidth;
	private Context context;

	public ProductItemLiveAdapter(Context _context, int resource, int screenWidth,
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
		if (convertView == null)
		{
 			view = new LinearLayout(this.context);

			String inflater = Context.LAYOUT_INFLATER_SERVICE;

			LayoutInflater li;
 			li = (LayoutInflater) this.context.getSystemService(inflater);

			// With attachToRoot true, the inflated content sits inside the new LinearLayout, so
			// recycled rows can be cast back to it.
			li.inflate(resource, view, true);
		}else
		{
			view = (LinearLayout) convertView;
		}
		viewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_item_product_threen);
		// For a 720-pixel screen, the photo is 355 square, the badge frames are (720-30)/6 = 115
		// and the rotated labels are (720-30)/8 = 86 after integer division.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((this.screenWidth-10)/2, (this.screenWidth-10)/2);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((this.screenWidth-30)/6, (this.screenWidth-30)/6);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((this.screenWidth - 30) / 8, (this.screenWidth - 30) / 8);

		viewHolder.iv_photo.setLayoutParams(params);
		//实况的框体
		viewHolder.fl_live_status = (FrameLayout) view.findViewById(R.id.rl_itemthreen_live_status);
		viewHolder.fl_live_status.setLayoutParams(params1);
		viewHolder.tv_living = (RotateTextView) view.findViewById(R.id.rtv_living);
		viewHolder.tv_living.setLayoutParams(params2);
		//预告的框体
		viewHolder.fl_live_pre = (FrameLayout) view.findViewById(R.id.rl_itemthreen_live_status_pre);
		viewHolder.fl_live_pre.setLayoutParams(params1);
		viewHolder.rtv_trailer = (RotateTextView) view.findViewById(R.id.rtv_trailer);
		viewHolder.rtv_trailer.setLayoutParams(params2);
		viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_product_threen_title);
		viewHolder.iv_country = (ImageView) view.findViewById(R.id.iv_item_product_country);
		//限购标记
		viewHolder.tv_xiangou = (ImageView) view.findViewById(R.id.item_product_xiangou_status);
		viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_item_product_price);
		viewHolder.tv_peoplenum = (TextView) view.findViewById(R.id.tv_product_buy_peoplenum);
		viewHolder.tv_productnum = (TextView) view.findViewById(R.id.tv_item_product_num);
		
		// An empty photo path loads the placeholder; otherwise the relative path gets the media
		// host prefix.
		String url = this.item.getPhoto_path().length() > 0 ? "http://media.example/"+ this.item.getPhoto_path(): "http://media.example/upload/tx_pic/t_touxiang.png";
		ImageLoader.getInstance().displayImage(url, viewHolder.iv_photo);
		
		// Status 0 shows the preview frame and 1 shows the live frame; any other value leaves both
		// frames as the layout or the previous bind left them.
		if(this.item.getLivestatus()==0){
			viewHolder.fl_live_pre.setVisibility(View.VISIBLE);
			viewHolder.fl_live_status.setVisibility(View.GONE);
		}else if(this.item.getLivestatus()==1){
			viewHolder.fl_live_status.setVisibility(View.VISIBLE);
			viewHolder.fl_live_pre.setVisibility(View.GONE);
		}
		
		//判断国家标志是否为空
		if (this.item.getOrigin_Logo().length()>0){
			ImageLoader.getInstance().displayImage("http://media.example/"+this.item.getOrigin_Logo_Tag(), viewHolder.iv_country);
		}else{
			ImageLoader.getInstance().displayImage("http://media.example/upload/tx_pic/t_touxiang.png", viewHolder.iv_country);
		}
		//判断是否是限购商品
		if (this.item.getLimitation()==1){
			viewHolder.tv_xiangou.setVisibility(ImageView.VISIBLE);
		}else{
			viewHolder.tv_xiangou.setVisibility(ImageView.GONE);
		}
		viewHolder.tv_title.setText(this.item.getProduct_Name());
		// The price gets two decimals, so 8 shows as ¥8.00; the payment count and stock get fixed
		// Chinese labels.
		viewHolder.tv_price.setText("¥"+String.format("%.2f", item.getPrice()));
		viewHolder.tv_peoplenum.setText(this.item.getPayment_num()+"人付款");
		viewHolder.tv_productnum.setText("库存量 "+this.item.getProduct_Num());
		return view;
	}

}
