/*
 * Binds OriginItem entries to cells that show an origin's round logo and name, each cell one fifth
 * of the screen width wide. Cells are inflated once from the layout resource given to the
 * constructor and reused afterwards through an OriginHolder attached with setTag.
 */
package com.calbebex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.OriginItem;
import com.calbebex.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OriginItemAdapter extends BaseAdapter{
	private Context context;
	private int resource;
	private int screenWidth;
	private List<OriginItem> items;
	private LayoutInflater inflater;
	private OriginItem item;
	
	public OriginItemAdapter(Context context,int _resource,int _screenWidth,List<OriginItem> list){
		this.context=context;
		this.resource=_resource;
		// Stored already divided, so a 1080-pixel screen gives cells 216 pixels wide.
		this.screenWidth=_screenWidth/5;
		this.items=list;
		inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		OriginHolder vh;
		if(convertView==null){
			convertView=inflater.inflate(resource, null);
			vh=new OriginHolder();
			LinearLayout wd=(LinearLayout) convertView.findViewById(R.id.origin_width_layout);
			// The width is set only when a cell is first inflated; recycled cells keep it, since
			// every cell gets the same value.
			wd.getLayoutParams().width=screenWidth;
			CircleImageView civ=(CircleImageView) convertView.findViewById(R.id.iv_origin_img);
			TextView name=(TextView) convertView.findViewById(R.id.tv_origin_title);
			vh.origin_width=wd;
			vh.origin_img=civ;
			vh.origin_name=name;
			convertView.setTag(vh);
		}else{
			vh=(OriginHolder) convertView.getTag();
		}
		// The shared item field is overwritten for each position before use.
		item=(OriginItem) this.getItem(position);
		vh.origin_name.setText(item.getOrigin_Name());
		// The logo path is relative and is appended to the media host prefix.
		ImageLoader.getInstance().displayImage("http://media.example/"+item.getOrigin_Logo(), vh.origin_img);
		return convertView;
	}
	private class OriginHolder{
		LinearLayout origin_width;
		CircleImageView origin_img;
		TextView origin_name;
	}
}
