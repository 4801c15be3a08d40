/*
 * Lists users from a UserItem ArrayList. Each row shows a rounded avatar loaded by URL, the
 * nickname and an address line made from province, city and county. Views are inflated from the
 * given resource once per recycled row, and their children are kept in a UHolder tag.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.UserItem;
import com.calbebex.widget.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserItemAdapter extends BaseAdapter
{

	private UserItem item;
	private ArrayList<UserItem> datas;
	private Context context;
	private int resourse;
	LayoutInflater li;
	public UserItemAdapter(Context context,int _resourse,ArrayList<UserItem> datas)
	{
		this.context=context;
		this.resourse=_resourse;
		this.datas=datas;
		li=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int i)
	{
		return datas.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) 
	{

		// Fetched before the view is set up; the field then holds the row being bound until the
		// next call.
		item =(UserItem) getItem(i);
		
		UHolder vh;
		
		if(view==null)
		{
			view = li.inflate(resourse, null);
			vh = new UHolder();
			
			XCRoundRectImageView uhead=(XCRoundRectImageView)view.findViewById(R.id.item_user_head);
			TextView unick=(TextView)view.findViewById(R.id.item_user_nick);
			TextView uaddress=(TextView)view.findViewById(R.id.item_user_address);
			
			vh.head=uhead;
			vh.nick=unick;
			vh.addrees=uaddress;
			view.setTag(vh);
		}
		else
		{
			vh=(UHolder)view.getTag();
		}
		
		ImageLoader.getInstance().displayImage("http://profiles.example/"+item.getUser_Photo(), vh.head);
		vh.nick.setText(item.getUser_Nick_Name()+"");
		// The three parts are joined with two spaces, so "A", "B" and "C" show as "A  B  C". A
		// missing part appears as the text null.
		vh.addrees.setText(item.getUser_Province()+"  "+item.getUser_City()+"  "+item.getUser_County());
		
		return view;
	}

	public class UHolder
	{
		XCRoundRectImageView head;
		TextView nick;
		TextView addrees;
	}
}
