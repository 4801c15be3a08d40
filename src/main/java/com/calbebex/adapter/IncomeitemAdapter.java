/*
 * Shows income and expense records, one row per record, with a fixed avatar, note, creation time
 * and a signed, colored amount. getView follows the holder pattern: a new row is inflated once and
 * its views are stored in an IncomeHolder set as the view's tag. Recycled rows fetch that holder
 * instead of searching for the views again.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.IncomeItem;
import com.calbebex.widget.CircleImageView;

import java.util.List;

public class IncomeitemAdapter extends BaseAdapter {
	private List<IncomeItem> items;
	private Context context;
	private int resource;
	private LayoutInflater inflater;
	private IncomeItem item;

	/**
	 * @param context
	 * @param _resourse
	 * @param items
	 *            收支记录列表
	 */
	@SuppressWarnings("deprecation")
	public IncomeitemAdapter(Context context, int _resourse,
                             List<IncomeItem> items) {
		this.context = context;
		this.resource = _resourse;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		IncomeHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			vh = new IncomeHolder();
			CircleImageView civ = (CircleImageView) convertView
					.findViewById(R.id.item_hotseller_photo);
			TextView tv_note = (TextView) convertView
					.findViewById(R.id.item_hotseller_nick);
			TextView Time = (TextView) convertView
					.findViewById(R.id.item_hotseller_rating);
			TextView tv_amount = (TextView) convertView
					.findViewById(R.id.IncomeItem_value);

			// The avatar is set only at inflation; it is the same drawable for every record, so
			// recycled rows keep it.
			civ.setImageDrawable(context.getResources().getDrawable(R.drawable.me_icon_bigicon));
			vh.photo = civ;
			vh.Note = tv_note;
			vh.Create_Time = Time;
			vh.Amount = tv_amount;
			convertView.setTag(vh);
		} else {
			vh = (IncomeHolder) convertView.getTag();
		}
		// item holds the record being bound and is overwritten on each call.
		item = (IncomeItem) getItem(position);
		vh.Create_Time.setText(item.getCreate_Time() + "");
		vh.Note.setText(item.getNote() + "");
		// Process type 0 shows a plus sign in red-orange, and any other value a minus sign in
		// grey; an amount of 12.5 becomes "+12.50" or "-12.50".
		if (item.getProcess_Type() == 0) {
			vh.Amount.setText("+" + String.format("%.2f", item.getAmount()));
			vh.Amount.setTextColor(Color.parseColor("#e77366"));
		} else {
			vh.Amount.setText("-" + String.format("%.2f", item.getAmount()));
			vh.Amount.setTextColor(Color.parseColor("#a4a4a4"));
		}
		return convertView;
	}

	/**
	 * Stored as the row's tag; its fields are filled once per inflated row and reused on every
	 * later bind.
	 */
	public class IncomeHolder {
		CircleImageView photo;
		TextView Note;
		TextView Create_Time;
		TextView Amount;
	}
}
