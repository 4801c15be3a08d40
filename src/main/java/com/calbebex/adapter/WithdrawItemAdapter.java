/*
 * Shows withdrawal records as list rows with the amount, the update time and a paid status. On
 * first inflation, the holder saves the status view's default text and colors from the layout.
 * Later binds can then switch between the success styling and those defaults on reused rows.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.WithdrawItem;

import java.util.ArrayList;

public class WithdrawItemAdapter extends BaseAdapter 
{

	private Context context;
	private ArrayList<WithdrawItem> items;
	private int resourse;
	private WithdrawItem item;
	private LayoutInflater inflater;
	public WithdrawItemAdapter(Context _context , int _resourse , ArrayList<WithdrawItem> items)
	{
		context = _context;
		this.items = items;
		resourse=_resourse;
		inflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() 
	{
		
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
		
		WithdrawHolder vh;
		if(convertView==null)
		{
			convertView=inflater.inflate(resourse, null);
			vh = new WithdrawHolder();
			
			TextView money = (TextView)convertView.findViewById(R.id.withdraw_item_withdraw_money);
			TextView time = (TextView)convertView.findViewById(R.id.withdraw_item_create_time);
			TextView toalipay = (TextView)convertView.findViewById(R.id.withdraw_item_to_alipay_no);
			TextView paid = (TextView)convertView.findViewById(R.id.withdarw_item_is_paid);
			
			vh.withdraw_money=money;
			vh.update_time = time;
			vh.to_alipayno=toalipay;
			vh.is_paid=paid;
			// The layout's own text and color states are saved here, because a reused row may have
			// been recolored for success and must be reset.
			vh.is_paid_text=paid.getText();
			vh.is_paid_colors=paid.getTextColors();
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (WithdrawHolder)convertView.getTag();
		}
		
		item = (WithdrawItem)getItem(position);
		
		// Shown as a negative amount with two decimals, so 50.0 becomes -50.00.
		vh.withdraw_money.setText("-"+String.format("%.2f", item.getWithdraw_money()));
		vh.update_time.setText(""+item.getUpdate_time());
		// An Is_paid value of 0 selects the success label in a fixed color; any other value
		// restores the saved default text and colors.
		if(item.getIs_paid()==0)
		{
			vh.is_paid.setText("已成功");
			vh.is_paid.setTextColor(Color.parseColor("#e77366"));
		}
		else
		{
			vh.is_paid.setText(vh.is_paid_text);
			vh.is_paid.setTextColor(vh.is_paid_colors);
		}
	
	
		return convertView;
	}

	public class WithdrawHolder
	{
		TextView withdraw_money;
		TextView update_time;
		TextView to_alipayno;
		TextView is_paid;
		CharSequence is_paid_text;
		ColorStateList is_paid_colors;
	}
	
}
