/*
 * Lists sellers from UserItem objects. Each row shows an avatar loaded by URL, a nickname, a count
 * of listed products and a heart image chosen by rating band. Row views are inflated once and
 * reused, with their child views cached in a SellerHolder tag.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.UserItem;
import com.calbebex.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SellerListAdapter extends BaseAdapter
{
	
	/**
	 * Overwritten on each getView call; it holds only the last bound seller.
	 */
	private UserItem item=null;
	
	private List<UserItem> items;
	private Context context;
	private int resource;
	private LayoutInflater inflater;
	
	public SellerListAdapter(Context context,int _resourse,List<UserItem> items)
	{
		this.context=context;
		resource=_resourse;
		this.items=items;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		if(convertView==null)
		{
			convertView = inflater.inflate(resource,null);
			
			SellerHolder vh = new SellerHolder();
			
			CircleImageView civ = (CircleImageView)convertView.findViewById(R.id.item_hotseller_photo);
			TextView nick = (TextView)convertView.findViewById(R.id.item_hotseller_nick);
			TextView pcount = (TextView)convertView.findViewById(R.id.item_hotseller_product);
			ImageView iv_rating = (ImageView) convertView.findViewById(R.id.iv_rating);
			vh.photo=civ;
			vh.nick=nick;
			vh.productcount=pcount;
			vh.iv_rating=iv_rating;
			convertView.setTag(vh);
		}
		// Read in both cases, because the create branch has just stored the holder as the tag.
		SellerHolder vh=(SellerHolder)convertView.getTag();
		item = (UserItem)getItem(position);
		
		ImageLoader.getInstance().displayImage("http://profiles.example/"+item.getUser_Photo(), vh.photo);
		// Appending "" turns the nickname into a String, so a null nickname shows as the text
		// null.
		vh.nick.setText(item.getUser_Nick_Name()+"");
		vh.productcount.setText(item.getProduct_Count()+"个商品上架中");
		if (item!=null) {
			int rating_int=item.getSeller_Rating();
			// Rating bands and images: up to 100 (negatives included) gives bg_heart_32px, 101–200
			// gives 32x68, 201–500 gives 32x104, 501–800 gives 32x140 and 801–1000 gives 32x176.
			// For example, 350 falls in the third band.
			if (rating_int<=100) {
				vh.iv_rating.setImageResource(R.mipmap.bg_heart_32px);
			}else if (rating_int>100&&rating_int<=200) {
				vh.iv_rating.setImageResource(R.mipmap.bg_heart_32x68);
			}else if (rating_int>200&&rating_int<=500) {
				vh.iv_rating.setImageResource(R.mipmap.bg_heart_32x104);
			}else if (rating_int>500&&rating_int<=800) {
				vh.iv_rating.setImageResource(R.mipmap.bg_heart_32x140);
			}else if (rating_int>800&&rating_int<=1000) {
				vh.iv_rating.setImageResource(R.mipmap.bg_heart_32x176);
			}
			
		}
		
		
		
		
		return convertView;
	}
	
	public class SellerHolder
	{
		CircleImageView photo;
		TextView nick;
		TextView productcount;
		ImageView iv_rating;
	}

}
