/*
 * Builds a home screen from one home-data request: an ad carousel, a horizontal strip of origin
 * categories, three live or upcoming product slots with countdowns, four popular product tiles and
 * five seller avatars. onCreateView measures the screen width, then init sizes the views from it
 * and sends CommodityApi.getHomeData with HomeHandler, and listener wires the taps and a
 * pull-to-refresh that repeats the same request. HomeHandler parses the JSON reply into the shared
 * lists eventList, OriginItems, liveList, hotList and userList and updates the views. The click
 * listeners read those lists by index at tap time, and the carousel is started in onResume and
 * halted through pushImageCycle on each way out.
 */
package com.calbebex.activity.home;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.adapter.OriginItemAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.EventItem;
import com.calbebex.bean.OriginItem;
import com.calbebex.bean.ProductItem;
import com.calbebex.bean.Seller;
import com.calbebex.bean.UserItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.TimeUtils;
import com.calbebex.widget.HorizontalListView;
import com.calbebex.widget.ImageCycleView;
import com.calbebex.widget.RushBuyCountDownTimerView;
import com.calbebex.widget.XCRoundRectImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewPagerFragment extends Fragment {

	/**
	 * Receives the parsed events on every successful reply; its cycling is driven by the lifecycle
	 * methods at the end of the class.
	 */
	ImageCycleView mAdView;// 轮播控件
	/**
	 * One countdown per live slot, left, center and right; setCountDownTime shows or hides the one
	 * it is given.
	 */
	private RushBuyCountDownTimerView countDown_left, countDown_center,
			countDown_right;

	/**
	 * Both lists are cleared and refilled in place on each reply that carries items, never
	 * reassigned, so the cloneListener objects holding them always see the latest contents when
	 * tapped.
	 */
	private ArrayList<ProductItem> liveList = new ArrayList<ProductItem>();
	private ArrayList<ProductItem> hotList = new ArrayList<ProductItem>();

	private ClipboardManager cm;
	private RelativeLayout livemore, hotmore, moreseller;
	private PullToRefreshScrollView scrollview;
	private TextView s_name1, s_name2, s_name3, s_name4, s_name5,
			tv_livetime1, tv_livetime2, tv_livetime3;
	private XCRoundRectImageView head1, head2, head3, head4, head5;
	private ImageView pro_photo1, pro_photo2, pro_photo3, hot_pro1, hot_pro2,
			hot_pro3, hot_pro4;
	private HorizontalListView hlv;
	private FrameLayout live_now1, live_prepare1, live_now2, live_prepare2,
			live_now3, live_prepare3;
	private LinearLayout layout_pro1, layout_pro2, layout_pro3;

	/**
	 * Created in onCreateView just before init, so it exists before the first request is sent.
	 */
	private ArrayList<EventItem> eventList;

	/**
	 * Holds the sellers for taps; ToUserInfoListener reads this field directly by index.
	 */
	private ArrayList<UserItem> userList = new ArrayList<UserItem>();

	/**
	 * Width in pixels, set before init because every size computed in init is derived from it.
	 */
	private int screenWidth;
	private ViewPager viewPager;
	private LinearLayout points;
	View vp_points;
	private OriginItemAdapter oadapter;
	private ArrayList<OriginItem> OriginItems;
	private String photoPath = null, productName = null, price = null;;
	private int productid = 0;


	/**
	 * Root of the inflated layout, kept so init can look up child views after onCreateView has
	 * stored it.
	 */
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.activity_home, container, false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		eventList = new ArrayList<EventItem>();
		// init must run before listener, because listener attaches handlers to views that init
		// looks up; the request init sends is answered asynchronously, so the reply can arrive
		// after listener has run.
		init();
		listener();

		return view;
	}

	/**
	 * 控件初始化
	 * */
	private void init() {
		OriginItems = new ArrayList<OriginItem>();
		// Square side for the three live images, a third of the width less 20 px; with a 1080 px
		// screen, (1080 - 20) / 3 = 353 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth - 20) / 3, (screenWidth - 20) / 3);
		// Badge size for the live and upcoming markers, an eighth of the same width; 1060 / 8 =
		// 132 px on a 1080 px screen.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((screenWidth - 20) / 8, (screenWidth - 20) / 8);

		hlv = (HorizontalListView) view.findViewById(R.id.hlv_home_category);
		// The same OriginItems instance handed to the adapter is later cleared and refilled by
		// HomeHandler, followed by notifyDataSetChanged.
		oadapter = new OriginItemAdapter(getActivity(),
				R.layout.item_origin, screenWidth, OriginItems);
		hlv.setAdapter(oadapter);
		livemore = (RelativeLayout) view.findViewById(R.id.tv_home_live_more);
		
		// 预告部分
		layout_pro1 = (LinearLayout) view.findViewById(R.id.layout_prophoto);
		layout_pro2 = (LinearLayout) view
				.findViewById(R.id.layout_prophotos);
		layout_pro3 = (LinearLayout) view
				.findViewById(R.id.layout_prophotoss);
		
		countDown_left = (RushBuyCountDownTimerView) view
				.findViewById(R.id.timerView_left);
		countDown_center = (RushBuyCountDownTimerView) view.findViewById(R.id.timerView_center);
		countDown_right = (RushBuyCountDownTimerView) view.findViewById(R.id.timerView_right);
		pro_photo1 = (ImageView) view.findViewById(R.id.iv_home_live_img);
		pro_photo2 = (ImageView) view.findViewById(R.id.iv_home_live_imgs);
		pro_photo3 = (ImageView) view.findViewById(R.id.iv_home_live_imgss);

		tv_livetime1 = (TextView) view.findViewById(R.id.tv_home_live_time);
		tv_livetime2 = (TextView) view.findViewById(R.id.tv_home_live_times);
		tv_livetime3 = (TextView) view.findViewById(R.id.tv_home_live_timess);

		// One LayoutParams object is shared by all three images, so they stay the same size.
		pro_photo1.setLayoutParams(params);
		pro_photo2.setLayoutParams(params);
		pro_photo3.setLayoutParams(params);
		
		// Each time label is made as wide as its image so the label lines up under it.
		tv_livetime1.getLayoutParams().width = ((screenWidth - 20) / 3);
		tv_livetime2.getLayoutParams().width = ((screenWidth - 20) / 3);
		tv_livetime3.getLayoutParams().width = ((screenWidth - 20) / 3);
		
		hotmore = (RelativeLayout) view.findViewById(R.id.tv_home_hot_more);

		hot_pro1 = (ImageView) view.findViewById(R.id.iv_home_renqi_a);
		hot_pro2 = (ImageView) view.findViewById(R.id.iv_home_renqi_ab);
		hot_pro3 = (ImageView) view.findViewById(R.id.iv_home_renqi_abc);
		hot_pro4 = (ImageView) view.findViewById(R.id.iv_home_renqi_abcd);
		
		// Popular tiles use fifths of the width, divided before multiplying; on a 1080 px screen
		// 1060 / 5 = 212, so this tile is 636 px wide and 646 px high, the second 424 px square
		// and the last two 212 px square.
		hot_pro1.getLayoutParams().width = (screenWidth - 20)/5 * 3;
		hot_pro1.getLayoutParams().height = (screenWidth - 20)/5 * 3 + 10;
		
		hot_pro2.getLayoutParams().width = (screenWidth - 20)/5 * 2;
		hot_pro2.getLayoutParams().height = (screenWidth - 20)/5 * 2;
		
		hot_pro3.getLayoutParams().width = (screenWidth - 20)/5;
		hot_pro3.getLayoutParams().height = (screenWidth - 20)/5;
		
		hot_pro4.getLayoutParams().width = (screenWidth - 20)/5;
		hot_pro4.getLayoutParams().height = (screenWidth - 20)/5;
		
		moreseller = (RelativeLayout) view.findViewById(R.id.hot_moreseller);

		head1 = (XCRoundRectImageView) view.findViewById(R.id.iv_home_sel_a);
		head2 = (XCRoundRectImageView) view.findViewById(R.id.iv_home_sel_b);
		head3 = (XCRoundRectImageView) view.findViewById(R.id.iv_home_sel_c);
		head4 = (XCRoundRectImageView) view.findViewById(R.id.iv_home_sel_d);
		head5 = (XCRoundRectImageView) view.findViewById(R.id.iv_home_sel_e);

		s_name1 = (TextView) view.findViewById(R.id.tv_home_sel_name_a);
		s_name2 = (TextView) view.findViewById(R.id.tv_home_sel_name_b);
		s_name3 = (TextView) view.findViewById(R.id.tv_home_sel_name_c);
		s_name4 = (TextView) view.findViewById(R.id.tv_home_sel_name_d);
		s_name5 = (TextView) view.findViewById(R.id.tv_home_sel_name_e);
		
		// 预告缓冲
		live_now1 = (FrameLayout) view.findViewById(R.id.fl_item_live_now);
		live_now2 = (FrameLayout) view.findViewById(R.id.fl_item_live_nows);
		live_now3 = (FrameLayout) view.findViewById(R.id.fl_item_live_nowss);
		live_prepare1 = (FrameLayout) view
				.findViewById(R.id.fl_item_live_prepare);
		live_prepare2 = (FrameLayout) view
				.findViewById(R.id.fl_item_live_prepares);
		live_prepare3 = (FrameLayout) view
				.findViewById(R.id.fl_item_live_preparess);
		
		// All six markers share params1, so each is the same square.
		live_now1.setLayoutParams(params1);
		live_now2.setLayoutParams(params1);
		live_now3.setLayoutParams(params1);
		live_prepare1.setLayoutParams(params1);
		live_prepare2.setLayoutParams(params1);
		live_prepare3.setLayoutParams(params1);

		// 广告栏 轮播
		mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
		scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.pulltorefresh);
		// HomeHandler is an instance field initializer and already exists here, since field
		// initializers run when the fragment is constructed; this sends the first load.
		CommodityApi.getHomeData(HomeHandler);

	}

	/**
	 * 监听事件
	 * */
	private void listener() {
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Builds the last-updated text from the current time, with date and time
						// both shown and abbreviated.
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 重置刷新 刷新时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Reuses HomeHandler, so a refresh goes through the same parsing; the
						// spinner is closed by the handler's callbacks, not here.
						CommodityApi.getHomeData(HomeHandler);
					}
				});

		hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Position indexes OriginItems, the list the adapter was built with, so the extras
				// match the tapped cell.
				intent.putExtra("Origin_ID", OriginItems.get(position)
						.getOrigin_ID());
				intent.putExtra("Origin_Name", OriginItems.get(position)
						.getOrigin_Name());
				intent.setClass(getActivity(), OriginListActivity.class);
				startActivity(intent);
			}
		});

		livemore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LiveActivity.class);
				startActivity(intent);
			}
		});
		hotmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The "select" extra is 0 for this entry point.
				intent.setClass(getActivity(), PopularityListActivity.class).putExtra("select", 0);
				startActivity(intent);
			}
		});
		moreseller.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LookSellerList.class);
				startActivity(intent);
			}
		});
	}



	// 轮播事件监听
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(EventItem info, int position, View imageView) {
			// ACTION_VIEW on the event's URL leaves it to the system to pick an app that opens it.
			Uri uri = Uri.parse(info.getUrl());;
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);
		}

	};

	/**
	 * hoem主页
	 * */
	private JsonHttpResponseHandler HomeHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			// The failure path also ends the refresh, so the spinner does not stay up after an
			// error.
			scrollview.onRefreshComplete();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onFinish() {
			// Every reply, whatever its form, ends the refresh.
			scrollview.onRefreshComplete();
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			boolean status = false;
			JSONArray eventArr;
			JSONArray originArr;
			JSONArray liveArr;
			JSONArray selArr;
			JSONObject jsobj = response;
			JSONArray hotArr;
			// When status is false, no list or view changes; only the refresh is ended below.
			status = JSONUtils.getBoolean(jsobj, "status", false);
			if (status) {
				// Three separate try blocks: a JSONException here, such as a missing "origins"
				// key, stops events, origins and lives at that point, but products and sellers are
				// still parsed afterwards.
				try {
					eventArr = jsobj.getJSONArray("events");
					// Cleared before refilling so the list mirrors only the latest reply.
					eventList.clear();
					for (int i = 0; i < eventArr.length(); i++) {
						EventItem item = new EventItem(eventArr.getJSONObject(i));
						eventList.add(item);
					}
					mAdView.setImageResources(eventList, mAdCycleViewListener);
					
					originArr = jsobj.getJSONArray("origins");
					OriginItems.clear();
					for (int i = 0; i < originArr.length(); i++) {
						OriginItem item = new OriginItem(
								originArr.getJSONObject(i));
						OriginItems.add(item);
					}
					// Tells the strip to redraw from the refilled OriginItems.
					oadapter.notifyDataSetChanged();
					liveArr = jsobj.getJSONArray("lives");
					liveList.clear();
					for (int i = 0; i < liveArr.length(); i++) {
						ProductItem litem = new ProductItem(
								liveArr.getJSONObject(i));
						liveList.add(litem);
					}
					// 此处判断 是否有一个或者两个值
					if (liveArr.length() > 0) {
						// The slot's item is rebuilt from the JSON for display, while the listener
						// below points at index 0 of liveList, which holds an item built from the
						// same object.
						if (liveArr.getJSONObject(0) != null) {
							ProductItem item = new ProductItem(
									liveArr.getJSONObject(0));
							// Concatenating with "" turns a null live time into the text "null",
							// which setCountDownTime checks for.
							setCountDownTime("" + item.getLive_Time(),
									item.getLivestatus(), live_now1,
									live_prepare1, tv_livetime1, countDown_left);
							// Image address is a fixed base followed by the item's photo path.
							ImageLoader.getInstance().displayImage(
									"http://products.example/"
											+ item.getPhoto_path(), pro_photo1);
							pro_photo1.setOnClickListener(new cloneListener(0,
									liveList));
						}
						if (liveArr.length() > 1 && liveArr.getJSONObject(1) != null) {
							ProductItem item = new ProductItem(
									liveArr.getJSONObject(1));
							setCountDownTime("" + item.getLive_Time(),
									item.getLivestatus(), live_now2,
									live_prepare2, tv_livetime2, countDown_center);
							ImageLoader.getInstance().displayImage(
									"http://products.example/"
											+ item.getPhoto_path(), pro_photo2);
							pro_photo2.setOnClickListener(new cloneListener(1,
									liveList));
						} else {
							// Fewer than two items: the second slot's image is cleared and all
							// four of its status views hidden.
							pro_photo2.setImageDrawable(null);
							live_now2.setVisibility(View.GONE);
							live_prepare2.setVisibility(View.GONE);
							tv_livetime2.setVisibility(View.GONE);
							countDown_center.setVisibility(View.GONE);
						}
						if (liveArr.length() > 2 && liveArr.getJSONObject(2) != null) {
							ProductItem item = new ProductItem(
									liveArr.getJSONObject(2));
							ImageLoader.getInstance().displayImage(
									"http://products.example/"
											+ item.getPhoto_path(), pro_photo3);
							// Same as the first two slots, except the image is loaded before the
							// countdown is set.
							int livestatus = item.getLivestatus();
							setCountDownTime("" + item.getLive_Time(),
									livestatus, live_now3, live_prepare3,
									tv_livetime3, countDown_right);
							pro_photo3.setOnClickListener(new cloneListener(2,
									liveList));
						} else {
							pro_photo3.setImageDrawable(null);
							live_now3.setVisibility(View.GONE);
							live_prepare3.setVisibility(View.GONE);
							tv_livetime3.setVisibility(View.GONE);
							countDown_right.setVisibility(View.GONE);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Popular products are only replaced when the array is non-empty; an empty
					// array leaves hotList and the tiles as they were.
					hotArr = jsobj.getJSONArray("products");
					if (hotArr.length() > 0) {
						hotList.clear();
						for (int i = 0; i < hotArr.length(); i++) {
							ProductItem hitem = new ProductItem(
									hotArr.getJSONObject(i));
							hotList.add(hitem);
						}
						// Tiles past the last product are cleared, and taps on them do nothing.
						if (hotArr.getJSONObject(0) != null) {
							ProductItem item = new ProductItem(
									hotArr.getJSONObject(0));
							ImageLoader.getInstance().displayImage(
									"http://products.example/"
											+ item.getPhoto_path(), hot_pro1);
							// Index 0 in hotList, the same list the tap reads from.
							hot_pro1.setOnClickListener(new cloneListener(0, hotList));
						}
						if (hotArr.length() > 1 && hotArr.getJSONObject(1) != null) {
							ProductItem item = new ProductItem(
									hotArr.getJSONObject(1));
							ImageLoader.getInstance().displayImage(
									"http://products.example/"
											+ item.getPhoto_path(), hot_pro2);
							hot_pro2.setOnClickListener(new cloneListener(1, hotList));
						} else {
							hot_pro2.setImageDrawable(null);
						}
						if (hotArr.length() > 2 && hotArr.getJSONObject(2) != null) {
							ProductItem item = new ProductItem(
									hotArr.getJSONObject(2));
							ImageLoader.getInstance().displayImage(
									"http://products.example/"
											+ item.getPhoto_path(), hot_pro3);
							hot_pro3.setOnClickListener(new cloneListener(2, hotList));
						} else {
							hot_pro3.setImageDrawable(null);
						}
						if (hotArr.length() > 3 && hotArr.getJSONObject(3) != null) {
							ProductItem item = new ProductItem(
									hotArr.getJSONObject(3));
							ImageLoader.getInstance().displayImage(
									"http://products.example/"
											+ item.getPhoto_path(), hot_pro4);
							hot_pro4.setOnClickListener(new cloneListener(3, hotList));
						} else {
							hot_pro4.setImageDrawable(null);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// --------------------------------------------------------------------解析热卖部分完成
				try {
					// Each seller is parsed twice: as a UserItem into userList for taps and as a
					// Seller for the picture and nickname shown.
					selArr = jsobj.getJSONArray("sellers");
					if (selArr.length() > 0) {
						userList.clear();
						for (int i = 0; i < selArr.length(); i++) {
							UserItem item = new UserItem(
									selArr.getJSONObject(i));
							userList.add(item);
						}
						if (selArr.getJSONObject(0) != null) {
							Seller item = new Seller(selArr.getJSONObject(0));
							ImageLoader.getInstance().displayImage(
									"http://users.example/"
											+ item.getUser_Photo(), head1);
							s_name1.setText(item.getUser_Nick_Name());
							head1.setOnClickListener(new ToUserInfoListener(0,
									userList));
						}
						// Each further avatar is shown only if that many sellers came back;
						// otherwise its picture and name are blanked.
						if (selArr.length() > 1 && selArr.getJSONObject(1) != null) {
							Seller item = new Seller(selArr.getJSONObject(1));
							ImageLoader.getInstance().displayImage(
									"http://users.example/"
											+ item.getUser_Photo(), head2);
							s_name2.setText(item.getUser_Nick_Name());
							head2.setOnClickListener(new ToUserInfoListener(1,
									userList));
						} else {
							head2.setImageDrawable(null);
							s_name2.setText("");
						}
						if (selArr.length() > 2 && selArr.getJSONObject(2) != null) {
							Seller iteme = new Seller(selArr.getJSONObject(2));
							ImageLoader.getInstance().displayImage(
									"http://users.example/"
											+ iteme.getUser_Photo(), head3);
							s_name3.setText(iteme.getUser_Nick_Name());
							head3.setOnClickListener(new ToUserInfoListener(2,
									userList));
						} else {
							head3.setImageDrawable(null);
							s_name3.setText("");
						}
						if (selArr.length() > 3 && selArr.getJSONObject(3) != null) {
							Seller item = new Seller(selArr.getJSONObject(3));
							ImageLoader.getInstance().displayImage(
									"http://users.example/"
											+ item.getUser_Photo(), head4);
							s_name4.setText(item.getUser_Nick_Name());
							head4.setOnClickListener(new ToUserInfoListener(3,
									userList));
						} else {
							head4.setImageDrawable(null);
							s_name4.setText("");
						}
						if (selArr.length() > 4 && selArr.getJSONObject(4) != null) {
							Seller item = new Seller(selArr.getJSONObject(4));
							ImageLoader.getInstance().displayImage(
									"http://users.example/"
											+ item.getUser_Photo(), head5);
							s_name5.setText(item.getUser_Nick_Name());
							head5.setOnClickListener(new ToUserInfoListener(4,
									userList));
						} else {
							head5.setImageDrawable(null);
							s_name5.setText("");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The refresh is also completed here, after parsing, in addition to onFinish.
			scrollview.onRefreshComplete();
		}
	};

	/**
	 * Opens the product page for the item at a fixed index of the list it holds; built once per
	 * tile by HomeHandler.
	 */
	class cloneListener implements View.OnClickListener {
		private ArrayList<ProductItem> data;

		private int position;

		public cloneListener(int position, ArrayList<ProductItem> data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Guards the index against a list that is shorter than when the listener was made,
			// returning before any activity is started.
			if (position >= data.size()) {
				return;
			}
			intent.setClass(getActivity(), ProductInfoActivity.class);
			intent.putExtra("Product_ID", data.get(position).getProduct_id());
			startActivity(intent);
		}
	}

	/**
	 * Opens a seller's page for a fixed index; the tapped avatar's position was set by
	 * HomeHandler.
	 */
	class ToUserInfoListener implements View.OnClickListener {

		private ArrayList<UserItem> data;
		private int position;

		public ToUserInfoListener(int position, ArrayList<UserItem> data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Checks against the fragment's current userList, the list that is read below.
			if (position >= userList.size()) {
				return;
			}
			intent.setClass(getActivity(), LookSellerInfoActivity.class);
			// The UserItem is passed as a Serializable extra, so the cast is needed for that
			// putExtra overload.
			intent.putExtra("user", (Serializable) userList.get(position));
			startActivity(intent);
		}
	}

	// 直播倒计时
	public void setCountDownTime(String txtdownTime, int livestatu,
			FrameLayout nowview, FrameLayout notifview,
			TextView tv_livetime, RushBuyCountDownTimerView downTimetv) {
		// A status of 1 marks the item as live. Any other value is treated as upcoming. All four
		// views are hidden first, so a slot does not keep what an earlier refresh showed.
		nowview.setVisibility(View.GONE);
		notifview.setVisibility(View.GONE);
		tv_livetime.setVisibility(View.GONE);
		downTimetv.setVisibility(View.GONE);
		if (livestatu == 1) {
			nowview.setVisibility(View.VISIBLE);
			tv_livetime.setVisibility(View.VISIBLE);
			tv_livetime.setText("正在直播");
		} else {
			notifview.setVisibility(View.VISIBLE);
			// The format comes from TimeUtils; the string parsed below must match it after ":00"
			// is appended.
			SimpleDateFormat sdf = TimeUtils.DEFAULT_DATE_FORMAT;
			// "null" covers a null live time turned into text by the caller; both cases show a
			// zeroed countdown.
			if (txtdownTime.equals("null") || txtdownTime.equals("")) {
				downTimetv.setVisibility(View.VISIBLE);
				downTimetv.setTime(0, 0, 0);
			} else {
				try {
					// Seconds are appended to the server time before parsing.
					String countDownstr = txtdownTime + ":00";
					Date inputdate = sdf.parse(countDownstr);
					long startime = inputdate.getTime();
					// Milliseconds until the start; negative or zero once the start has passed.
					long countDown = startime
							- System.currentTimeMillis();
					if (countDown > 0) {
						// 4 * 24 * 3600000 is 345,600,000, which fits in an int; starts more than
						// four days away show the date text instead of a countdown.
						if (countDown > (4 * 24 * 3600000)) {
							tv_livetime.setVisibility(View.VISIBLE);
							tv_livetime.setBackgroundColor(Color
									.parseColor("#e18a7d"));
							tv_livetime.setText(txtdownTime);
						} else {
							downTimetv.setVisibility(View.VISIBLE);
							// In this branch the count is at most four days, so day is 0 unless it
							// is exactly four days; hours are not wrapped at 24. For 90,061,000 ms
							// this gives day 0, hour 25, min 1501 - 1500 = 1, s 90061 - 90000 - 60
							// = 1.
							int day = (int) (countDown / (4 * 24 * 3600000));
							int hour = (int) (countDown / (3600000) - day * 96);
							int min = (int) (countDown / (60000) - day * 96
									* 60 - hour * 60);
							int s = (int) (countDown / (1000) - day * 96 * 60
									* 60 - hour * 60 * 60 - min * 60);
							// The timer receives hours, minutes and seconds as computed above,
							// then runs from there.
							downTimetv.setTime(hour, min, s);
							downTimetv.start();
						}
					} else {
						// A start time already past shows the stored time text on the same
						// background as a far-off start.
						tv_livetime.setVisibility(View.VISIBLE);
						tv_livetime.setBackgroundColor(Color
								.parseColor("#e18a7d"));
						tv_livetime.setText(txtdownTime);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
    /**
     * The carousel is restarted each time the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAdView.startImageCycle();
    }

    @Override
    public void onDestroyView() {
        // Called before the view is torn down so the carousel is halted while its view still
        // exists.
        mAdView.pushImageCycle();
        super.onDestroyView();
    }

    /**
     * 退出时暂停加载图片
     */
    @Override
    public void onPause() {
        super.onPause();
        // Paired with startImageCycle in onResume.
        mAdView.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView, so on a full teardown pushImageCycle is called again.
        mAdView.pushImageCycle();
    }
}
