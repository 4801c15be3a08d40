/*
 * Shows the stored shipping-fee templates read-only. Each element of the JSON array stored under
 * "templatestr" in user preferences becomes one block. getLayout builds each block in code: a row
 * with the fee and a toggle label, a divider, and a hidden four-column grid of that element's
 * title strings. The label and grid get ids from two bases plus the element index, and
 * lookCarriageModeListener finds them by those ids to show or hide the grid. The activity
 * registers with LiveApplication when created and removes itself in onDestroy.
 */
package com.calbebex.activity.me;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.adapter.ProvinceTextAdapter;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.MyGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookCarriageActivity extends Activity {
	private LinearLayout super_layout;
	/**
	 * These LayoutParams objects are created once in onCreate and shared by every block getLayout
	 * builds, so changing one changes all blocks.
	 */
	private RelativeLayout.LayoutParams ll_params;
	private RelativeLayout.LayoutParams c_params;
	private RelativeLayout.LayoutParams tv_params;
	private RelativeLayout.LayoutParams ctv_params;

	private RelativeLayout.LayoutParams linparams;
	private ProvinceTextAdapter adapter;
	private int screenWidth;
	/**
	 * Element i gets label id 601+i and grid id 701+i. For example, the third element (i=2) gets
	 * 603 and 703. The two ranges stay apart for up to 100 elements.
	 */
	private int look_id = 601;
	private int show_id = 701;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_look_carriage);
		LiveApplication.addActivity(this);
		DisplayMetrics dm = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width feeds the column size (screenWidth - 40) / 3. For example, 1080 px gives 346
		// px for each of the three row cells.
		screenWidth = dm.widthPixels;
		super_layout = (LinearLayout) findViewById(R.id.look_carriage_super_layout);
		ll_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		c_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tv_params = new RelativeLayout.LayoutParams((screenWidth - 40) / 3,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ctv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A height of 1 px makes the grey divider line under each fee row.
		linparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		SharedPreferences sp = UserUtils.getUserSharedPreferences(this);
		// An empty default makes new JSONArray("") throw, which the catch below handles, so no
		// blocks are shown.
		String templatestr = sp.getString("templatestr", "");
		int kid = 0;
		int sid = 0;
		try {
			JSONArray array = new JSONArray(templatestr);
			// These two empty strings are passed to getStringArray as the fallback when an element
			// has no usable "title".
			String[] defaultTitles = new String[] { "", "" };
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// A missing "money" value reads as 0 and is shown as a fee of 0.
				int money = JSONUtils.getInt(obj, "money", 0);
				kid = look_id + i;
				sid = show_id + i;
				String[] titlestr = JSONUtils.getStringArray(obj, "title", defaultTitles);
				getLayout(money, titlestr, kid, sid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.titlebar_center)).setText("查看运费模版");
		findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Builds one block and appends it to super_layout. The addView order at the end sets the
	 * vertical order: fee row, divider, then grid.
	 */
	private void getLayout(int money, String[] titles, int kid, int sid) {
		LinearLayout ll_layout = new LinearLayout(this);
		ll_layout.setLayoutParams(ll_params);
		ll_layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout linbac = new LinearLayout(this);
		linbac.setLayoutParams(c_params);
		linbac.setPadding(40, 20, 20, 20);
		linbac.setOrientation(LinearLayout.HORIZONTAL);
		linbac.setGravity(Gravity.CENTER_VERTICAL);
		TextView tvbac = new TextView(this);
		tvbac.setLayoutParams(tv_params);
		tvbac.setTextSize(17);
		tvbac.setPadding(10, 0, 0, 0);
		tvbac.setText("快递运费:");
		linbac.addView(tvbac);
		LinearLayout price_layout = new LinearLayout(this);
		price_layout.setLayoutParams(tv_params);
		price_layout.setOrientation(LinearLayout.HORIZONTAL);
		TextView tvlog = new TextView(this);
		tvlog.setLayoutParams(ctv_params);
		tvlog.setTextColor(Color.parseColor("#f22f2f"));
		tvlog.setTextSize(17);
		tvlog.setText("¥  ");
		price_layout.addView(tvlog);
		TextView tvptice = new TextView(this);
		tvptice.setLayoutParams(ctv_params);
		tvptice.setTextColor(Color.parseColor("#f22f2f"));
		tvptice.setTextSize(17);
		// The int fee is concatenated with "" to become the label text, with no decimal
		// formatting.
		tvptice.setText(money + "");
		price_layout.addView(tvptice);
		linbac.addView(price_layout);

		TextView tv_look = new TextView(this);
		tv_look.setLayoutParams(tv_params);
		tv_look.setGravity(Gravity.CENTER);
		tv_look.setText("区域查看");
		tv_look.setTextColor(Color.parseColor("#f22f2f"));
		// The id is set so the listener can look this label up again at click time.
		tv_look.setId(kid);
		tv_look.setOnClickListener(new lookCarriageModeListener(kid, sid));
		tv_look.setTextSize(17);
		linbac.addView(tv_look);
		LinearLayout lin = new LinearLayout(this);
		lin.setLayoutParams(ll_params);
		lin.setPadding(40, 5, 10, 10);
		ImageView linv = new ImageView(this);
		linv.setLayoutParams(linparams);
		linv.setBackgroundColor(Color.parseColor("#c8c8c8"));
		lin.addView(linv);
		// 内容
		MyGridView gv = new MyGridView(this);
		gv.setLayoutParams(ll_params);
		gv.setNumColumns(4);
		gv.setId(sid);
		// The grid starts GONE, and only the toggle label makes it visible.
		gv.setVisibility(View.GONE);
		gv.setVerticalSpacing(20);
		gv.setHorizontalSpacing(10);
		gv.setGravity(Gravity.CENTER);
		gv.setPadding(0, 0, 0, 20);
		ArrayList<String> arrsize = new ArrayList<String>();
		for (int i = 0; i < titles.length; i++) {
			arrsize.add(titles[i]);
		}
		// The field is overwritten on each call, so after the loop it holds only the last block's
		// adapter. Each grid keeps its own adapter.
		adapter = new ProvinceTextAdapter(this, arrsize);
		gv.setAdapter(adapter);
		ll_layout.addView(linbac);
		ll_layout.addView(lin);
		ll_layout.addView(gv);
		super_layout.addView(ll_layout);
	}

	/**
	 * The listener stores ids rather than views and looks both views up in super_layout on each
	 * click.
	 */
	class lookCarriageModeListener implements View.OnClickListener {
		private int kid;
		private int sid;

		public lookCarriageModeListener(int kid, int sid) {
			this.kid = kid;
			this.sid = sid;
		}

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) super_layout.findViewById(kid);
			MyGridView mgv = (MyGridView) super_layout.findViewById(sid);
			// The listener switches only between GONE and VISIBLE, changing the label text to
			// match. A grid in any other visibility state is left unchanged.
			if (mgv.getVisibility() == View.GONE) {
				tv.setText("取消查看");
				mgv.setVisibility(View.VISIBLE);
			} else if (mgv.getVisibility() == View.VISIBLE) {
				mgv.setVisibility(View.GONE);
				tv.setText("区域查看");
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This call pairs with addActivity in onCreate so LiveApplication drops this activity once
		// it is destroyed.
		LiveApplication.removeActivity(this);
	}
}
