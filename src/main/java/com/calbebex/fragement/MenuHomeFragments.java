/*
 * Fills the shop's home screen from a single home-data request: a rotating banner of events, a
 * horizontal list of origins, up to three store slots, four product tiles and five seller avatars.
 * init reads the screen width, sizes the views from it, creates the origin adapter and sends the
 * first request; pulling down the swipe layout sends the request again through onRefresh. The
 * handler's onSuccess clears and refills the shared lists (eventList, OriginItems, storeList,
 * hotList, userList) and redraws each section. The small listener classes read those same lists at
 * click time to open detail screens. Banner auto-play runs between onStart and onStop.
 */
package com.calbebex.fragement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.activity.home.LookSellerList;
import com.calbebex.activity.home.OriginListActivity;
import com.calbebex.activity.home.PopularityListActivity;
import com.calbebex.activity.home.SingleInfoActivity;
import com.calbebex.activity.home.StoreCommodityInfoActivity;
import com.calbebex.activity.home.StoreInfoActivity;
import com.calbebex.activity.home.StoreListActivity;
import com.calbebex.adapter.OriginItemAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseFragments;
import com.calbebex.bean.EventItem;
import com.calbebex.bean.OriginItem;
import com.calbebex.bean.ProductItem;
import com.calbebex.bean.Seller;
import com.calbebex.bean.StoreItem;
import com.calbebex.bean.UserItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.HorizontalListView;
import com.calbebex.widget.RotateTextView;
import com.calbebex.widget.RushBuyCountDownTimerView;
import com.calbebex.widget.XCRoundRectImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that initRefreshLayout can register the fragment itself;
 * onRefresh then just repeats the request.
 */
public class MenuHomeFragments extends BaseFragments implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.CountDownTimer1)
    RushBuyCountDownTimerView Count_DownTimer1;
    @BindView(R.id.tv_live_status1)
    RotateTextView tv_LiveStatus1;
    @BindView(R.id.fl_live_status1)
    FrameLayout fl_LiveStatus1;
    @BindView(R.id.iv_livephoto1)
    ImageView iv_Livephoto1;
    @BindView(R.id.tv_live_time1)
    TextView tv_LiveTime1;
    @BindView(R.id.CountDownTimer2)
    RushBuyCountDownTimerView Count_DownTimer2;
    @BindView(R.id.iv_livephoto2)
    ImageView iv_Livephoto2;
    @BindView(R.id.tv_live_status2)
    RotateTextView tv_LiveStatus2;
    @BindView(R.id.fl_live_status2)
    FrameLayout fl_LiveStatus2;
    @BindView(R.id.tv_live_time2)
    TextView tv_LiveTime2;
    @BindView(R.id.CountDownTimer3)
    RushBuyCountDownTimerView Count_DownTimer3;
    @BindView(R.id.iv_livephoto3)
    ImageView iv_Livephoto3;
    @BindView(R.id.tv_live_status3)
    RotateTextView tv_LiveStatus3;
    @BindView(R.id.fl_live_status3)
    FrameLayout fl_LiveStatus3;
    @BindView(R.id.tv_live_time3)
    TextView tv_LiveTime3;


    @BindView(R.id.iv_popularity1)
    ImageView iv_Popularity1;
    @BindView(R.id.iv_popularity2)
    ImageView iv_Popularity2;
    @BindView(R.id.iv_popularity3)
    ImageView iv_Popularity3;
    @BindView(R.id.iv_popularity4)
    ImageView iv_Popularity4;

    @BindView(R.id.iv_seller1)
    XCRoundRectImageView ivSeller1;
    @BindView(R.id.tv_seller_name1)
    TextView tvSellerName1;
    @BindView(R.id.iv_seller2)
    XCRoundRectImageView ivSeller2;
    @BindView(R.id.tv_seller_name2)
    TextView tvSellerName2;
    @BindView(R.id.iv_seller3)
    XCRoundRectImageView ivSeller3;
    @BindView(R.id.tv_seller_name3)
    TextView tvSellerName3;
    @BindView(R.id.iv_seller4)
    XCRoundRectImageView ivSeller4;
    @BindView(R.id.tv_seller_name4)
    TextView tvSellerName4;
    @BindView(R.id.iv_seller5)
    XCRoundRectImageView ivSeller5;
    @BindView(R.id.tv_seller_name5)
    TextView tvSellerName5;
    @BindView(R.id.btn_popularity_more)
    TextView btnPopularityMore;
    @BindView(R.id.btn_seller_more)
    TextView btnSellerMore;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Display width in pixels, set once in init before initViewParams, which derives every custom
     * size from it.
     */
    private int screenWidth;
    @BindView(R.id.horizontalListView)
    HorizontalListView horizontal_ListView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Built in initViewParams over OriginItems. onSuccess refills that same list in place and then
     * calls notifyDataSetChanged, so the list and the adapter must stay the same instances.
     */
    private OriginItemAdapter oAdapter;
    /**
     * Store listeners hold this list itself rather than a copy, so they read whatever the latest
     * response put here; clearing it in place keeps those references valid.
     */
    private ArrayList<StoreItem> storeList = new ArrayList<>();
    private ArrayList<ProductItem> liveList = new ArrayList<>();
    private ArrayList<ProductItem> hotList = new ArrayList<>();
    private ArrayList<UserItem> userList = new ArrayList<>();
    private ArrayList<EventItem> eventList = new ArrayList<>();
    private ArrayList<OriginItem> OriginItems = new ArrayList<>();


    @Override
    public int setLayoutId() {
        return R.layout.fragment_menu_home;
    }

    /**
     * Order matters here. screenWidth must be set before initViewParams reads it, and
     * initViewParams creates oAdapter before it sends the first request, whose success handler
     * notifies the adapter. The views are used straight after super.init, so they must already be
     * bound by then.
     */
    @Override
    protected void init() {
        super.init();

        // getMetrics fills dm with the current display's size; only the pixel width is kept.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        /*
      大小适配处理
     */
        initViewParams();

        initEvent();

        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(7);
        initRefreshLayout();

    }

    /**
     * The refresh spinner cycles through the single app_red colour.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.app_red)
        );

        // Registering this fragment makes a pull-down gesture call onRefresh.
        mRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * No state changes here; the handler's callbacks are what turn the spinner off again on
     * success or failure.
     */
    @Override
    public void onRefresh() {
        // 获取网络数据
        requestNetData();
    }

    /**
     * One call fetches all sections at once, and every response goes through the shared handler
     * below.
     */
    private void requestNetData() {
        CommodityApi.getHomeData(handler);
    }

    /**
     * Created with the fragment, before init, and reused for each request, so overlapping
     * responses all write to the same lists and views.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
        // With a JSON error body the spinner still ends up off: it is set on, the check then sees
        // it on, and it is switched off.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            mRefreshLayout.setRefreshing(true);

            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            mRefreshLayout.setRefreshing(false);
        }

        // The spinner is stopped before the status check, so it stops even when status is false.
        // In that case nothing else changes, and every section keeps its previous content.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            JSONObject jsobj = response;

            mRefreshLayout.setRefreshing(true);

            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            boolean boss = JSONUtils.getBoolean(jsobj, "status", false);
            if (boss) {

                JSONArray eventArr = null;
                // Events, origins and stores share this try block, so a JSONException in any of
                // them, such as a missing "origins" key, skips the rest of the block. Products and
                // sellers have their own blocks and are still processed.
                try {
                    eventArr = jsobj.getJSONArray("events");
                    eventList.clear();
                    for (int i = 0; i < eventArr.length(); i++) {
                        EventItem item = new EventItem(eventArr.getJSONObject(i));
                        eventList.add(item);
                    }
                    // Each EventItem is handed to the banner as a path, which GlideImageLoader
                    // later casts back to EventItem.
                    banner.setImages(eventList);
                    banner.start();


                    JSONArray originArr = jsobj.getJSONArray("origins");
                    OriginItems.clear();
                    for (int i = 0; i < originArr.length(); i++) {
                        OriginItem item = new OriginItem(originArr.getJSONObject(i));
                        OriginItems.add(item);
                    }
                    oAdapter.notifyDataSetChanged();


                    // storeList is refilled in full before any listener is created, so every index
                    // a listener receives below is inside the list at that moment.
                    JSONArray store_arr = jsobj.getJSONArray("stores");
                    storeList.clear();
                    for (int i = 0; i < store_arr.length(); i++) {
                        storeList.add(new StoreItem(store_arr.getJSONObject(i)));
                    }
                    // With an empty "stores" array none of the three slots is touched, so they
                    // keep the images, badges and listeners from the last response.
                    if (store_arr.length() > 0) {
                        if (store_arr.getJSONObject(0) != null) {
                            StoreItem item = new StoreItem(store_arr.getJSONObject(0));
                            // Each slot parses its StoreItem again from the same JSON object and
                            // appends its image path to a fixed host prefix.
                            String url = "http://images.shop.example/" + item.getStore_Image_Pro();
                            ImageLoader.getInstance().displayImage(url, iv_Livephoto1);

                            iv_Livephoto1.setOnClickListener(new storeOnClickListener(0, storeList));
                            fl_LiveStatus1.setVisibility(View.VISIBLE);
                        }

                        // Example with two stores: slot 2 is filled and its badge shown, while
                        // slot 3 is blanked and its badge hidden. The listener left on slot 3
                        // stays, but its check 2 >= storeList.size() of 2 makes it return at once.
                        if (store_arr.length() > 1 && store_arr.getJSONObject(1) != null) {
                            StoreItem item = new StoreItem(store_arr.getJSONObject(1));
                            String url = "http://images.shop.example/" + item.getStore_Image_Pro();
                            ImageLoader.getInstance().displayImage(url, iv_Livephoto2);
                            iv_Livephoto2.setOnClickListener(new storeOnClickListener(1, storeList));
                            fl_LiveStatus2.setVisibility(View.VISIBLE);
                        } else {
                            iv_Livephoto2.setImageDrawable(null);
                            fl_LiveStatus2.setVisibility(View.GONE);
                        }

                        if (store_arr.length() > 2 && store_arr.getJSONObject(2) != null) {
                            StoreItem item = new StoreItem(store_arr.getJSONObject(2));
                            String url = "http://images.shop.example/" + item.getStore_Image_Pro();
                            ImageLoader.getInstance().displayImage(url, iv_Livephoto3);
                            iv_Livephoto3.setOnClickListener(new storeOnClickListener(2, storeList));
                            fl_LiveStatus3.setVisibility(View.VISIBLE);
                        } else {
                            iv_Livephoto3.setImageDrawable(null);
                            fl_LiveStatus3.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                try {
                    JSONArray hotArr = jsobj.getJSONArray("products");
                    ProductItem item;
                    // hotList is cleared only inside this branch, so an empty "products" array
                    // leaves the list, the tiles and their listeners from the last response in
                    // place.
                    if (hotArr.length() > 0) {
                        hotList.clear();
                        for (int i = 0; i < hotArr.length(); i++) {
                            item = new ProductItem(hotArr.getJSONObject(i));
                            hotList.add(item);
                        }
                        // Tiles are filled by index: tile 1 needs one product and tile 4 needs
                        // four. Tiles past the array's length are blanked, and their old listeners
                        // stop at the size check in cloneListener.
                        if (hotArr.getJSONObject(0) != null) {
                            item = new ProductItem(hotArr.getJSONObject(0));
                            String url = "http://images.shop.example/" + item.getPhoto_path();
                            ImageLoader.getInstance().displayImage(url, iv_Popularity1);
                            iv_Popularity1.setOnClickListener(new cloneListener(0, hotList));
                        }
                        if (hotArr.length() > 1 && hotArr.getJSONObject(1) != null) {
                            item = new ProductItem(hotArr.getJSONObject(1));
                            String url = "http://images.shop.example/" + item.getPhoto_path();
                            ImageLoader.getInstance().displayImage(url, iv_Popularity2);
                            iv_Popularity2.setOnClickListener(new cloneListener(1, hotList));
                        } else {
                            iv_Popularity2.setImageDrawable(null);
                        }
                        if (hotArr.length() > 2 && hotArr.getJSONObject(2) != null) {
                            item = new ProductItem(hotArr.getJSONObject(2));
                            String url = "http://images.shop.example/" + item.getPhoto_path();
                            ImageLoader.getInstance().displayImage(url, iv_Popularity3);
                            iv_Popularity3.setOnClickListener(new cloneListener(2, hotList));
                        } else {
                            iv_Popularity3.setImageDrawable(null);
                        }
                        if (hotArr.length() > 3 && hotArr.getJSONObject(3) != null) {
                            item = new ProductItem(hotArr.getJSONObject(3));
                            String url = "http://images.shop.example/" + item.getPhoto_path();
                            ImageLoader.getInstance().displayImage(url, iv_Popularity4);
                            iv_Popularity4.setOnClickListener(new cloneListener(3, hotList));
                        } else {
                            iv_Popularity4.setImageDrawable(null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // This block catches any Exception, not only JSONException, so a failure while
                    // building a UserItem or Seller also ends only this block.
                    JSONArray selArr = jsobj.getJSONArray("sellers");
                    if (selArr.length() > 0) {
                        userList.clear();
                        UserItem item;
                        for (int i = 0; i < selArr.length(); i++) {
                            // userList stores UserItem objects for the listeners, while the
                            // visible avatar and name come from a Seller parsed from the same JSON
                            // object.
                            item = new UserItem(selArr.getJSONObject(i));
                            userList.add(item);
                        }

                        if (selArr.getJSONObject(0) != null) {
                            Seller item1 = new Seller(selArr.getJSONObject(0));
                            String url = "http://avatars.shop.example/" + item1.getUser_Photo();
                            ImageLoader.getInstance().displayImage(url, ivSeller1);
                            tvSellerName1.setText(item1.getUser_Nick_Name());
                            ivSeller1.setOnClickListener(new ToUserInfoListener(0, userList));
                        }

                        if (selArr.length() > 1 && selArr.getJSONObject(1) != null) {
                            Seller item1 = new Seller(selArr.getJSONObject(1));
                            String url = "http://avatars.shop.example/" + item1.getUser_Photo();
                            ImageLoader.getInstance().displayImage(url, ivSeller2);

                            tvSellerName2.setText(item1.getUser_Nick_Name());
                            ivSeller2.setOnClickListener(new ToUserInfoListener(1, userList));
                        } else {
                            // Seller slots beyond the array's length get no image and an empty
                            // name.
                            ivSeller2.setImageDrawable(null);
                            tvSellerName2.setText("");
                        }

                        if (selArr.length() > 2 && selArr.getJSONObject(2) != null) {
                            Seller iteme = new Seller(selArr.getJSONObject(2));
                            String url = "http://avatars.shop.example/" + iteme.getUser_Photo();
                            ImageLoader.getInstance().displayImage(url, ivSeller3);

                            tvSellerName3.setText(iteme.getUser_Nick_Name());
                            ivSeller3.setOnClickListener(new ToUserInfoListener(2, userList));
                        } else {
                            ivSeller3.setImageDrawable(null);
                            tvSellerName3.setText("");
                        }

                        if (selArr.length() > 3 && selArr.getJSONObject(3) != null) {
                            Seller item1 = new Seller(selArr.getJSONObject(3));
                            String url = "http://avatars.shop.example/" + item1.getUser_Photo();
                            ImageLoader.getInstance().displayImage(url, ivSeller4);

                            tvSellerName4.setText(item1.getUser_Nick_Name());
                            ivSeller4.setOnClickListener(new ToUserInfoListener(3, userList));
                        } else {
                            ivSeller4.setImageDrawable(null);
                            tvSellerName4.setText("");
                        }

                        if (selArr.length() > 4 && selArr.getJSONObject(4) != null) {
                            Seller item1 = new Seller(selArr.getJSONObject(4));
                            String url = "http://avatars.shop.example/" + item1.getUser_Photo();
                            ImageLoader.getInstance().displayImage(url, ivSeller5);

                            tvSellerName5.setText(item1.getUser_Nick_Name());
                            ivSeller5.setOnClickListener(new ToUserInfoListener(4, userList));
                        } else {
                            ivSeller5.setImageDrawable(null);
                            tvSellerName5.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The three ids match the buttons whose clicks the view binder forwards here, and each one
     * picks a list activity. Any other id leaves intent null, so nothing starts.
     */
    @OnClick({R.id.btn_livelook_more, R.id.btn_popularity_more, R.id.btn_seller_more})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_livelook_more:
                intent = new Intent(mActivity, StoreListActivity.class);
                break;
            case R.id.btn_popularity_more:
                intent = new Intent(mActivity, PopularityListActivity.class)
                        .putExtra("select", 0);
                break;
            case R.id.btn_seller_more:
                intent = new Intent(mActivity, LookSellerList.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * All sizes use integer division of the pixel width. Example for a width of 1080: (1080 − 20)
     * / 3 = 353 per store image and (1080 − 20) / 8 = 132 per status badge. (1080 − 10) / 3 = 356
     * per time label. A fifth of 1060 is 212, which gives popularity tiles of 636 × 646, 424 ×
     * 424, 212 × 212 and 212 × 212.
     */
    private void initViewParams() {

        // One LayoutParams instance is shared by the three store images and another by the three
        // badges, so a change to either object resizes all three views.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth - 20) / 3,
                (screenWidth - 20) / 3);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((screenWidth - 20) / 8,
                (screenWidth - 20) / 8);

        oAdapter = new OriginItemAdapter(getActivity(),
                R.layout.item_origin, screenWidth, OriginItems);
        horizontal_ListView.setAdapter(oAdapter);
        iv_Livephoto1.setLayoutParams(params);
        iv_Livephoto2.setLayoutParams(params);
        iv_Livephoto3.setLayoutParams(params);
        // Only the width and height of the existing params are changed here, so the other
        // attributes the layout gave these views stay in effect.
        tv_LiveTime1.getLayoutParams().width=(screenWidth-10)/3;
        tv_LiveTime2.getLayoutParams().width=(screenWidth-10)/3;
        tv_LiveTime3.getLayoutParams().width=(screenWidth-10)/3;
        iv_Popularity1.getLayoutParams().width = ((screenWidth - 20) / 5) * 3;
        iv_Popularity1.getLayoutParams().height = ((screenWidth - 20) / 5) * 3 + 10;
        iv_Popularity2.getLayoutParams().width = ((screenWidth - 20) / 5) * 2;
        iv_Popularity2.getLayoutParams().height = ((screenWidth - 20) / 5) * 2;
        iv_Popularity3.getLayoutParams().width = ((screenWidth - 20) / 5);
        iv_Popularity3.getLayoutParams().height = ((screenWidth - 20) / 5);
        iv_Popularity4.getLayoutParams().width = ((screenWidth - 20) / 5);
        iv_Popularity4.getLayoutParams().height = ((screenWidth - 20) / 5);

        fl_LiveStatus1.setLayoutParams(params1);
        fl_LiveStatus2.setLayoutParams(params1);
        fl_LiveStatus3.setLayoutParams(params1);
        // The first request is sent here, once oAdapter exists for onSuccess to notify.
        requestNetData();
    }


    private void initEvent() {

        // A tap on an origin opens OriginListActivity with that origin's Origin_ID and select_tag
        // 12. The position indexes OriginItems, the list the adapter displays, so the two line up.
        horizontal_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (OriginItems.get(position) != null) {
                    startActivity(new Intent(mActivity, OriginListActivity.class)
                            .putExtra("Origin_ID", OriginItems.get(position).getOrigin_ID()).putExtra("select_tag", 12));
                }

            }
        });
        // A tap on a banner page opens its event's URL with ACTION_VIEW, letting the system choose
        // the app. The position indexes eventList, the list handed to setImages.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (eventList.get(position) != null) {
                    Uri uri = Uri.parse(eventList.get(position).getUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });

    }

    /**
     * 跳转到直播店铺信息
     */
    class storeOnClickListener implements View.OnClickListener {

        /**
         * Index of the store slot; data is the fragment's own storeList, read when the click
         * happens.
         */
        private int position;
        private ArrayList<StoreItem> data;

        public storeOnClickListener(int index, ArrayList<StoreItem> data) {
            this.position = index;
            this.data = data;
        }

        /**
         * Returns if a later response shrank the list below this index. A store whose user number
         * is 0 is ignored, and a tap from a user who is not logged in does nothing.
         */
        @Override
        public void onClick(View v) {

            if (position >= data.size()) {
                return;
            }
            int userno = data.get(position).getUser_No();
            if (userno != 0) {
                if (UserUtils.isLogin(mActivity)) {
                    startActivity(new Intent(mActivity, StoreInfoActivity.class)
                            .putExtra("userno", userno));
                }
            }

        }


    }

    /**
     * 得到商品信息
     */
    class cloneListener implements View.OnClickListener {
        /**
         * Product index and the fragment's hotList, both read at click time.
         */
        private int position;
        private ArrayList<ProductItem> data;

        public cloneListener(int index, ArrayList<ProductItem> list) {

            this.position = index;
            data = list;
        }

        /**
         * Products with id 0 are skipped. A Product_From of 1 opens StoreCommodityInfoActivity,
         * and any other value opens ProductInfoActivity; for example, id 42 with Product_From 1
         * starts StoreCommodityInfoActivity with Product_ID 42.
         */
        @Override
        public void onClick(View v) {
            if (position >= data.size()) {
                return;
            }
            ProductItem product = data.get(position);

            if (product == null || product.getProduct_id() == 0) {
                return;
            } else {
                Class<?> cls = product.getProduct_From() == 1 ? StoreCommodityInfoActivity.class : ProductInfoActivity.class;
                startActivity(new Intent(mActivity, cls).putExtra("Product_ID", product.getProduct_id()));
            }
        }
    }

    /**
     * 到用户个人信息
     */
    class ToUserInfoListener implements View.OnClickListener {
        /**
         * Seller index and the fragment's userList, both read at click time.
         */
        private int position;
        private ArrayList<UserItem> data;

        public ToUserInfoListener(int position, ArrayList<UserItem> data) {
            this.position = position;
            this.data = data;
        }

        /**
         * Uses the same guards as the store listener: an index past the list end, a null item or a
         * user number of 0 ends the click, and only a logged-in user reaches SingleInfoActivity.
         */
        @Override
        public void onClick(View v) {
            if (position >= data.size()) {
                return;
            }
            UserItem item = data.get(position);
            if (item == null) {
                return;
            }

            if (item.getUser_No() == 0) {
                return;
            } else {
                if (UserUtils.isLogin(mActivity)) {
                    startActivity(new Intent(mActivity, SingleInfoActivity.class).putExtra("userno", item.getUser_No()));
                }
            }
        }
    }


    /**
     * Auto-play follows the started lifetime: it begins here and stops in onStop, so the banner
     * does not keep advancing while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();

    }

    /**
     * The banner calls displayImage for each object given to setImages. onSuccess passes
     * EventItems, so any other type fails the cast. An empty photo string skips the load and
     * leaves the image view as it was.
     */
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            EventItem img = (EventItem) path;
            if (!"".equals(img.getPhoto()))
                Glide.with(context).load(img.getPhoto()).into(imageView);
        }

    }
}
