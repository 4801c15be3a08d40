/*
 * Binds a list of ProductItem objects to list rows, each showing a product photo, its name, price,
 * buyer count, stock and a share checkbox. getView either inflates the row layout into a new
 * LinearLayout or reuses the recycled one. It then looks up the child views into the static
 * viewHolder fields and fills them from the item. Ticking a checkbox stores the choice on the item
 * and reports it to the CheckInterface given through setCheckInterface.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.ProductItem;
import com.calbebex.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductShareAdapter extends BaseAdapter {

	/**
	 * Called on every checkbox click without a null check, so it must be set before the list can
	 * be clicked.
	 */
	private CheckInterface checkInterface;

	public void setCheckInterface(CheckInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	private List<ProductItem> items;
	private Context context;
	private int resource;
	private ProductItem item;
	private int screenWidth;

	public ProductShareAdapter(Context _context, int resource, int screenWidth,
			List<ProductItem> items) {
		context = _context;
		this.resource = resource;
		this.screenWidth = screenWidth;
		this.items = items;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		item = (ProductItem) getItem(position);
		// Kept in a final local so the click listener holds this row's item, even after later
		// getView calls overwrite the item field.
		final ProductItem boundItem = item;
		LinearLayout view;
		if (convertView == null) {
			view = new LinearLayout(context);
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(resource, view, true);
		} else {
			view = (LinearLayout) convertView;
		}

		// The viewHolder fields are static and shared by all rows, so every view is looked up
		// again on each call instead of being cached per row.
		viewHolder.iv_photo = (ImageView) view
				.findViewById(R.id.iv_item_product_threen);
		// Makes the photo a square of (screenWidth - 10) / 2 pixels, so a width of 1080 gives 535.
		// These are RelativeLayout parameters, so they fit only a photo whose parent is a
		// RelativeLayout.
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				(screenWidth - 10) / 2, (screenWidth - 10) / 2);
		viewHolder.iv_photo.setLayoutParams(params);
		viewHolder.tv_title = (TextView) view
				.findViewById(R.id.tv_product_threen_title);
		viewHolder.iv_country = (ImageView) view
				.findViewById(R.id.iv_item_product_country);
		viewHolder.tv_xiangou = (ImageView) view
				.findViewById(R.id.item_product_xiangou_status);
		viewHolder.tv_price = (TextView) view
				.findViewById(R.id.tv_item_product_price);
		viewHolder.tv_peoplenum = (TextView) view
				.findViewById(R.id.tv_product_buy_peoplenum);
		viewHolder.tv_productnum = (TextView) view
				.findViewById(R.id.tv_item_product_num);
		viewHolder.share_fl = (FrameLayout) view.findViewById(R.id.share_fl);

		viewHolder.share_fl.setVisibility(View.VISIBLE);
		viewHolder.chekbox_share = (CheckBox) view
				.findViewById(R.id.chekbox_share);

		viewHolder.civ = (CircleImageView) view.findViewById(R.id.iv_store_photo);
		viewHolder.btn_enter_the_store = (TextView) view.findViewById(R.id.enter_the_store);
		// Product_From 0 shows the country image and the limitation marker, and any other value
		// shows the store avatar and the enter-store label. Each branch hides the other's views,
		// because a recycled row may still have them visible.
		if (item.getProduct_From() == 0) {
			viewHolder.iv_country.setVisibility(View.VISIBLE);

			viewHolder.civ.setVisibility(View.GONE);
			viewHolder.btn_enter_the_store.setVisibility(View.GONE);

			// An empty origin logo loads the default avatar path; otherwise the URL is built from
			// the origin logo tag.
			ImageLoader.getInstance().displayImage(
					item.getOrigin_Logo().length() > 0 ? "http://images.example/"
							+ item.getOrigin_Logo_Tag()
							: "http://images.example/"
									+ "upload/tx_pic/t_touxiang.png",
					viewHolder.iv_country);

			if (item.getLimitation() == 1) {
				viewHolder.tv_xiangou.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tv_xiangou.setVisibility(View.GONE);				
			}
			
		} else {
			viewHolder.iv_country.setVisibility(View.GONE);
			viewHolder.tv_xiangou.setVisibility(View.GONE);

			viewHolder.civ.setVisibility(View.VISIBLE);
			viewHolder.btn_enter_the_store.setVisibility(View.VISIBLE);
			// When the store image path is empty, the pending load is cancelled so that an image
			// requested for an earlier row cannot land in this reused view.
			if (!"".equals(item.getStore_Image_Pro())) {
				ImageLoader.getInstance().displayImage(
						"http://images.example/"
								+ item.getStore_Image_Pro(),
						viewHolder.civ);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.civ);
				viewHolder.civ.setImageDrawable(null);
			}
		}

		ImageLoader.getInstance().displayImage(
				item.getPhoto_path().length() > 0 ? "http://images.example/"
						+ item.getPhoto_path() : "http://images.example/"
						+ "upload/tx_pic/t_touxiang.png", viewHolder.iv_photo);

		viewHolder.tv_title.setText(item.getProduct_Name());
		// Formats the price with two decimals, so 12.5 shows as ¥12.50.
		viewHolder.tv_price.setText("¥"
				+ String.format("%.2f", item.getPrice()));
		viewHolder.tv_peoplenum.setText(item.getPayment_num() + "人付款");
		viewHolder.tv_productnum.setText("库存量 " + item.getProduct_Num());

		// Restored from the item, because a recycled checkbox still shows the previous row's
		// state.
		viewHolder.chekbox_share.setChecked(item.isChoosed());

		viewHolder.chekbox_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boundItem.setChoosed(((CheckBox) v).isChecked());
				checkInterface.checkShare(position,
						((CheckBox) v).isChecked());
			}
		});
		return view;
	}

	/************************** 复选框接口 ****************************/

	public interface CheckInterface {
		// 对复选框进行操作
		public void checkShare(int position, boolean ischeck);

	}

	static class viewHolder {
		static CheckBox chekbox_share;
		static ImageView iv_photo;
		static TextView tv_title;
		static TextView tv_price;
		static ImageView iv_country;
		static ImageView tv_xiangou;
		static TextView tv_peoplenum;
		static TextView tv_productnum;
		static FrameLayout share_fl;
		static CircleImageView civ;
		static TextView btn_enter_the_store;

	}
}
