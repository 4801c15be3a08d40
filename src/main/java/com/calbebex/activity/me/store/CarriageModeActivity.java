/*
 * Lets a seller build a shipping-fee template: a default price plus any number of rows built at
 * run time, each pairing a price with a set of regions. getSingleLayout creates each row and takes
 * its view ids from four counters, so later code finds a row's controls by id arithmetic rather
 * than by keeping references. Region picking goes to TreeActivity with request code 1 and comes
 * back through onActivityResult into the grid of the row whose select button was tapped. Saving
 * expands the rows into one price per fixed region name, joins them into a bracketed string and
 * uploads it; a successful reply is cached in user preferences and closes the screen.
 */
package com.calbebex.activity.me.store;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.R;
import com.calbebex.activity.address.TreeActivity;
import com.calbebex.adapter.ProvinceTextAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.TempBean;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.StringUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.MyGridView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运费模板
 * 
 */
public class CarriageModeActivity extends BaseActivity
{
	private LinearLayout super_layout;
	private RelativeLayout.LayoutParams ll_params,tv_params,linparams,tparams;
	private MyGridView gv,gview;
	private TextView addview;
	private EditText et,default_price;
	// 全局控件id ，便于之后取当前控件值
	private int defpriceID = 101, selectID = 201, addViewID = 301, cityLayoutID = 1001, selectendID,addendID;
	private int screenWidth;
	/**
	 * Fixed list of 35 region names; the upload always holds exactly one entry per name, in this
	 * order.
	 */
	private String[] strArray =
	{ "辽宁省", "黑龙江省", "吉林省", "北京市", "天津市", "山东省", "内蒙古自治区","山西省", "河北省", "上海市", "江苏省", "浙江省", "江西省", "安徽省", 
			"湖南省","湖北省", "河南省", "广东省", "福建省", "海南省", "广西自治区","陕西省", "甘肃省", "新疆自治区", "宁夏自治区", "青海省", "重庆市", 
			"云南省","四川省","贵州省","西藏自治区","香港","澳门","台湾","海外" };
	private ArrayList<TempBean> allProvince;
	private String defpircestr,deftxt;
	// 选择填写完成后所有城市集合
	private ArrayList<String> arrsize, province_arr;
	private ProvinceTextAdapter adapter;
	/**
	 * Both lists are rebuilt on every save: tempList holds one entry per chosen region per row,
	 * and the other holds the final per-region entries.
	 */
	private ArrayList<TempBean> tempList, unploadToserverList;
	private String upstr = "";

	@Override
	public int setLayoutId()
	{
		return R.layout.layout_carriage_mode;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void init()
	{
		super.init();
		btnRight.setText(getString(R.string.save));
		btnRight.setVisibility(View.VISIBLE);
		province_arr = new ArrayList<String>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// 定义所有（线性、文本、分割）和 网格 控件宽高
		ll_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Three equal cells per row, e.g. a 1080 px wide screen gives (1080 - 40) / 3 = 346 px per
		// cell.
		tv_params = new RelativeLayout.LayoutParams((screenWidth - 40) / 3,ViewGroup.LayoutParams.WRAP_CONTENT);
		linparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		tparams = new RelativeLayout.LayoutParams((screenWidth - 40) / 3,ViewGroup.LayoutParams.WRAP_CONTENT);
		tparams.setMargins(10, 10, 10, 10);
		default_price = (EditText) findViewById(R.id.carrige_default_price);
		super_layout = (LinearLayout) findViewById(R.id.super_layout);
		addview = (TextView) findViewById(R.id.car_add_view1);
		addview.setOnClickListener(addViewClick);
		inits();
	}

	private void inits()
	{
		tempList = new ArrayList<TempBean>();
		unploadToserverList = new ArrayList<TempBean>();
		allProvince = new ArrayList<TempBean>();
		btnRight.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				deftxt = default_price.getText().toString();
				// Without a default price nothing is collected or uploaded; only a toast is shown.
				if (!StringUtils.isEmpty(deftxt) && !"".equals(deftxt))
				{
					// 每次保存重新收集，避免重复提交时数据累积
					tempList.clear();
					unploadToserverList.clear();
					// 迭代取值处理后存入到集合中，需要对数据重新处理
					for (int i = 1; i < super_layout.getChildCount() + 1; i++)
					{
						// 取各个id控件，以便之后取相应city值
						EditText et = (EditText) super_layout.findViewById(i + 100);
						MyGridView mgv = (MyGridView) super_layout.findViewById(i + 1000);
						if (!StringUtils.isEmpty(et.getText().toString()) && !"".equals(et.getText().toString()))
						{
							// A grid with no children counts as no region chosen; the first
							// incomplete row stops the save before upstr is rebuilt.
							if (mgv.getChildCount() != 0)
							{
								ProvinceTextAdapter ptAdapter = (ProvinceTextAdapter) mgv.getAdapter();
								for (int j = 0; j < ptAdapter.getItems().size(); j++)
								{
									TempBean tb = new TempBean();
									// 费用城市
									tb.setTitle(ptAdapter.getItems().get(j) + "");
									// 费用价格
									tb.setMoney(et.getText().toString());
									tempList.add(tb);
								}
							} else
							{
								CommonUtils.showToast(CarriageModeActivity.this, "配送城市未选择");
								return;
							}
						} else
						{
							CommonUtils.showToast(CarriageModeActivity.this, "配送价格未填写");
							return;
						}

					}
					// 如果tempList的Title有匹配，那么证明这个放在一起，将Money转化
					for (int i = 0; i < strArray.length; i++)
					{
						// Each region starts at the default price. If several rows list the same
						// name, the last matching row wins because the inner loop keeps
						// overwriting the money.
						TempBean t = new TempBean();
						t.setTitle(strArray[i].toString());
						t.setMoney(deftxt);
						for (int j = 0; j < tempList.size(); j++)
						{
							if (t.getTitle().equals(tempList.get(j).getTitle()))
							{
								t.setMoney(tempList.get(j).getMoney());
							}
						}
						unploadToserverList.add(t);
					}
					// 根据api最后处理string
					for (int i = 0; i < unploadToserverList.size(); i++)
					{
						// The first item opens the bracket, the last closes it and the rest end
						// with a comma; titles are single-quoted and money is left unquoted, e.g.
						// [{title:'辽宁省',money:10},...].
						if (i == 0)
						{
							upstr = "[{title:'" + unploadToserverList.get(i).getTitle() + "',money:"
									+ unploadToserverList.get(i).getMoney() + "},";
						} else if (i == unploadToserverList.size() - 1)
						{
							upstr += "{title:'" + unploadToserverList.get(i).getTitle() + "',money:"
									+ unploadToserverList.get(i).getMoney() + "}]";
						} else
						{
							upstr += "{title:'" + unploadToserverList.get(i).getTitle() + "',money:"
									+ unploadToserverList.get(i).getMoney() + "},";
						}
					}
					// Only sellers upload; the default price is also sent on its own next to the
					// list.
					if (UserUtils.isSeller(CarriageModeActivity.this))
					{
						CommodityApi.uploadExpressTemplate(
							 UserUtils.getAccessToken(CarriageModeActivity.this),
							 UserUtils.getSellerID(CarriageModeActivity.this), upstr, deftxt,
						handler);
					} else
					{
						CommonUtils.showToast(CarriageModeActivity.this, "您当前还不是卖家");
					}
				} else
				{
					CommonUtils.showToast(CarriageModeActivity.this, "默认配送价格不能为空");
					return;
				}

			}
		});
	}

	/**
	 * 
	 * 单个运费layout
	 * @param defid  当前运输价格输入框id
	 * @param sid    当前选择运送地区id
	 * @param addid  当前新增按钮id
	 * @param cityid 当前选择城市列表id 
	 */
	public void getSingleLayout(int defid, int sid, int addid, int cityid)
	{
		// Builds one row: price box, region selector and add button side by side, then a divider
		// line and a four-column grid for the chosen regions.
		LinearLayout ll_layout = new LinearLayout(this);
		ll_layout.setLayoutParams(ll_params);
		ll_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout chilayout = new LinearLayout(this);
		chilayout.setLayoutParams(ll_params);
		chilayout.setOrientation(LinearLayout.HORIZONTAL);
		chilayout.setGravity(Gravity.CENTER_VERTICAL);
		chilayout.setPadding(20, 10, 20, 10);
		chilayout.setFocusable(true);
		chilayout.setFocusableInTouchMode(true);
		et = new EditText(this);
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		et.setLayoutParams(tv_params);
		et.setTextSize(17);
		et.setId(defid);
		// The price box accepts numeric input only and at most three characters.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		et.setTextColor(Color.parseColor("#f22f2f"));
		et.setHint("请填写价格");
		chilayout.addView(et);
		TextView tv = new TextView(this);
		tv.setLayoutParams(tv_params);
		tv.setTextSize(17);
		tv.setText("点击选择地区");
		tv.setId(sid);
		tv.setOnClickListener(new selectCarriageClick(sid));
		chilayout.addView(tv);
		TextView tv1 = new TextView(this);
		tv1.setLayoutParams(tv_params);
		tv1.setTextSize(17);
		tv1.setText("新增");
		tv1.setTextColor(Color.parseColor("#f22f2f"));
		tv1.setPadding(50, 0, 0, 0);
		tv1.setId(addid);
		chilayout.addView(tv1);
		tv1.setOnClickListener(new addViewListener(defid, addid, cityid));
		// 301 is the first row's add id; for later rows addid - 1 is the previous row's add
		// button, which is hidden so that only the newest row offers adding.
		if (addid != 301)
		{
			super_layout.findViewById(addid - 1).setVisibility(View.GONE);
		}
		addview.setVisibility(View.GONE);
		LinearLayout lin = new LinearLayout(this);
		lin.setLayoutParams(ll_params);
		lin.setPadding(40, 5, 10, 10);
		View linv = new ImageView(this);
		linv.setLayoutParams(linparams);
		linv.setBackgroundColor(Color.parseColor("#c8c8c8"));
		lin.addView(linv);
		MyGridView gv = new MyGridView(this);
		gv.setLayoutParams(ll_params);
		gv.setNumColumns(4);
		gv.setVerticalSpacing(20);
		gv.setHorizontalSpacing(10);
		gv.setGravity(Gravity.CENTER);
		gv.setId(cityid);
		ll_layout.addView(chilayout);
		ll_layout.addView(lin);
		ll_layout.addView(gv);
		super_layout.addView(ll_layout);
		// The counters advance only after the row is added, so callers must pass their current
		// values or a new row would reuse ids that the save loop looks up.
		defpriceID++;
		selectID++;
		addViewID++;
		cityLayoutID++;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The region picker reports a selection with result code 11.
		if (requestCode == 1 && resultCode == 11)
		{
			ArrayList<String> nodeNameArr = data.getStringArrayListExtra("nodeNameArr");
			ArrayList<Integer> nodePidArr = data.getIntegerArrayListExtra("nodePidArr");
			// selectendID was set by the tapped row's select listener to that row's grid id.
			gview = (MyGridView) super_layout.findViewById(selectendID);
			// Reusing the adapter's own list makes a second pick for the same row append to the
			// earlier regions instead of replacing them.
			if (gview.getAdapter() != null)
			{
				adapter = ((ProvinceTextAdapter) gview.getAdapter());
				arrsize = adapter.getItems();
			} else
			{
				arrsize = new ArrayList<String>();
				adapter = new ProvinceTextAdapter(this, arrsize);
				gview.setAdapter(adapter);
			}
			for (int i = 0; i < nodePidArr.size(); i++)
			{
				// Every returned name goes into province_arr, which is handed to the next picker;
				// only entries with a nonzero parent id appear in the grid, and the save reads
				// only those.
				province_arr.add(nodeNameArr.get(i).toString());
				if (nodePidArr.get(i) != 0)
				{
					arrsize.add(nodeNameArr.get(i).toString());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * 运费地区选择按钮监听事件
	 */
	class selectCarriageClick implements OnClickListener
	{
		private int cid;

		public selectCarriageClick(int id)
		{
			cid = id;
		}

		@Override
		public void onClick(View arg0)
		{
			// Select ids start at 201 and grid ids at 1001, so adding 800 gives this row's grid,
			// e.g. 201 + 800 = 1001.
			selectendID = cid + 800;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Passes the names picked so far across all rows, not just this row's.
			bundle.putStringArrayList("provinces", province_arr);
			intent.putExtra("bundle", bundle);
			intent.setClass(CarriageModeActivity.this, TreeActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 
	 * 运费新增按钮监听事件
	 * 
	 */
	class addViewListener implements OnClickListener
	{

		private int currentID, curpriceID, cityID;

		public addViewListener(int priid, int addvid, int cityid)
		{
			curpriceID = priid;
			currentID = addvid;
			cityID = cityid;
		}

		@Override
		public void onClick(View arg0)
		{
			addendID = currentID;
			EditText itemprice = (EditText) super_layout.findViewById(curpriceID);
			MyGridView cgv = (MyGridView) super_layout.findViewById(cityID);
			defpircestr = itemprice.getText().toString();
			// A new row is added only when this row has a price and its grid already shows at
			// least one region.
			if (!StringUtils.isEmpty(defpircestr) && !"".equals(defpircestr))
			{
				if (cgv.getChildCount() != 0)
				{
					getSingleLayout(defpriceID, selectID, addViewID, cityLayoutID);
				} else
				{
					Toast.makeText(CarriageModeActivity.this, "运费地区未选择", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(CarriageModeActivity.this, "运费价格未填写", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 上传运费模板回调
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler()
	{

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			// When status is false the handler does nothing: no toast is shown and the screen
			// stays open.
			if (JSONUtils.getBoolean(response, "status", false))
			{
				try
				{
					JSONArray array = response.getJSONArray("template");
					SharedPreferences sp = UserUtils.getUserSharedPreferences(mActivity);
					Editor editor = sp.edit();
					// Caches the template array returned by the server as a string under the key
					// templatestr.
					editor.putString("templatestr", array.toString());
					editor.commit();
					mActivity.finish();
				} catch (JSONException e)
				{
					// If the reply has no template array, the error is only printed and the screen
					// stays open.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
		{
			CommonUtils.showToastWithCenter(CarriageModeActivity.this, "设置模版失败");
		};
	};
	/**
	 * Handles the initial add button: it needs a default price, then builds the first row with ids
	 * 101, 201, 301 and 1001.
	 */
	public View.OnClickListener addViewClick = new OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			deftxt = default_price.getText().toString();
			if (StringUtils.isEmpty(deftxt) || "".equals(deftxt))
			{
				Toast.makeText(CarriageModeActivity.this, "默认价格不能为空", Toast.LENGTH_SHORT).show();
			} else
			{
				default_price.setText(deftxt);
				getSingleLayout(defpriceID, selectID, addViewID, cityLayoutID);
			}
		}
	};
}
