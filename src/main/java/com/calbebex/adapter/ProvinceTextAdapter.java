/*
 * Shows each element of a raw ArrayList as one line of text in a list. Each element is turned into
 * a string with toString. Rows are recycled: the TextView is cached in a holder stored as the
 * view's tag.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.R;

import java.util.ArrayList;

public class ProvinceTextAdapter extends  BaseAdapter
{

	private ArrayList arr;
	private LayoutInflater inflater;
	private Context context;
	public ProvinceTextAdapter(Context _context , ArrayList _arr)
	{
		context=_context;
		arr = _arr;
		inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Returns the same list object passed to the constructor, so changes to it appear in the list
	 * after notifyDataSetChanged.
	 */
	public ArrayList getItems()
	{
		return arr;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		provinceTextHolder vh;
		if(convertView==null)
		{
			vh =  new provinceTextHolder();
			convertView = inflater.inflate(R.layout.province_item_text, null);
			TextView ptv = (TextView)convertView.findViewById(R.id.province_text);
			vh.tv=ptv;
			convertView.setTag(vh);
		}
		else
		{
			vh = (provinceTextHolder)convertView.getTag();
		}
		
		// Any element type works, because only its toString is shown; a null element would throw
		// here.
		String str=arr.get(position).toString();
		vh.tv.setText(str);

		return convertView;
	}
	public class provinceTextHolder
	{
		TextView tv;
	}

}
