/*
 * Shows another user's profile as a seller. It reads the UserItem passed in the intent, sizes
 * three product thumbnails and requests the full profile by user number. One response handler
 * fills the profile text, ratings, seller badge and up to three product previews. It also records
 * the server's user number and nickname, which the chat and follow clicks prefer over the intent's
 * values. Follow and unfollow clicks send requests keyed by the seller ID, and their handlers swap
 * which of the two buttons is visible only when the response status is true.
 */
package com.calbebex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.chat.ChatActivity;
import com.calbebex.LiveApplication;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.ProductItem;
import com.calbebex.bean.UserItem;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.XCRoundRectImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookSellerInfoActivity extends Activity{
	private RelativeLayout back_btn;
	private TextView tv_ptitle;
	private RelativeLayout rl_chat;
	private XCRoundRectImageView user_photo;
	private TextView nick;
	private TextView name;
	private TextView sign;
	private TextView address;
	private TextView btn_start_chat;
	private TextView follow;
	private TextView follow_no;
	private TextView buyer_rating;
	private LinearLayout tv_auth_seller;
	private TextView product_more;
	private TextView seller_rating;
	private TextView sex;
	private LinearLayout single_product;
	/**
	 * Products from the profile response, in response order; the thumbnail listeners index into it
	 * by position 0 to 2, and it is filled before any listener is attached.
	 */
	private ArrayList<ProductItem> plist = new ArrayList<ProductItem>();
	private ImageView productA;
	private ImageView productB;
	private ImageView productC;
	/**
	 * Zero until the profile response supplies User_No; the click handlers treat zero as "use the
	 * intent's user number".
	 */
	private int target_user_no;
	private String target_user_name;
	private UserItem user;
	private String token;
	private int screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_look_userinfo);
		LiveApplication.addActivity(this);
		// The token is read once here. The requests read a fresh token at call time.
		token = UserUtils.getAccessToken(this);
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        screenWidth = dm.widthPixels;
		init();
	}
	/**
	 * The server's decFollow flag from the profile response; true means the unfollow button is
	 * shown instead of the follow button.
	 */
	private boolean decFollow;
	private void init() {
		// The intent must carry a UserItem under "user": its nickname sets the title and its user
		// number drives the profile request.
		user = (UserItem) getIntent().getSerializableExtra("user");
		follow = (TextView) findViewById(R.id.follow_buyer);
		follow_no = (TextView) findViewById(R.id.follow_buyer_no);
		btn_start_chat = (TextView) findViewById(R.id.btn_start_chat);
		back_btn = (RelativeLayout) findViewById(R.id.titlebar_back);
		tv_ptitle = (TextView) findViewById(R.id.titlebar_center);
		tv_ptitle.setText(user.getUser_Nick_Name().toString()+"");
		user_photo = (XCRoundRectImageView) findViewById(R.id.iv_hotseller_info_photo);
		nick = (TextView) findViewById(R.id.iv_hotseller_info_nick);
		name = (TextView) findViewById(R.id.iv_hotseller_info_name);
		sex = (TextView) findViewById(R.id.iv_hotseller_info_sex);
		sign = (TextView) findViewById(R.id.iv_hotseller_info_sign);
		address = (TextView) findViewById(R.id.tv_hotseller_info_address);
		buyer_rating = (TextView) findViewById(R.id.tv_hotseller_info_buyer_rating);
		seller_rating = (TextView) findViewById(R.id.tv_hotseller_info_seller_rating);
		tv_auth_seller = (LinearLayout) findViewById(R.id.tv_auth_seller);
		single_product = (LinearLayout) findViewById(R.id.ll_look_userinfo_page_product);
		product_more = (TextView)findViewById(R.id.tv_hotseller_page_moreproduct);
		productA = (ImageView) findViewById(R.id.iv_hotseller_info_productone);
		productB = (ImageView) findViewById(R.id.iv_hotseller_info_producttwo);
		productC = (ImageView) findViewById(R.id.iv_hotseller_info_productthree);
		// Each thumbnail is a square one third of the screen width less 24 px; on a 1080 px wide
		// screen that is (1080-24)/3 = 352 px. screenWidth must be set in onCreate before init
		// runs.
		productA.getLayoutParams().width = (screenWidth-24)/3;
		productA.getLayoutParams().height = (screenWidth-24)/3;
		productB.getLayoutParams().width = (screenWidth-24)/3;
		productB.getLayoutParams().height = (screenWidth-24)/3;
		productC.getLayoutParams().width = (screenWidth-24)/3;
		productC.getLayoutParams().height = (screenWidth-24)/3;
		rl_chat = (RelativeLayout) findViewById(R.id.rl_look_sellerinfopage_below);
		// The profile arrives asynchronously; until its success handler runs, target_user_no is 0,
		// target_user_name is null and the thumbnails have no click listeners.
		CommodityApi.getUserDataByUserNo(user.getUser_No(),UserUtils.getAccessToken(getApplicationContext()), handler);
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		product_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LookSellerInfoActivity.this,LookSellerProductList.class);
				// The product list screen needs the same UserItem to request this user's products.
				intent.putExtra("user", user);
				startActivity(intent);
			}
		});
		
		btn_start_chat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					if(UserUtils.isLogin(getApplicationContext())){
						// When not logged in, the click does nothing. Until the profile arrives, the
						// intent's user number and name stand in.
						int no = target_user_no != 0 ? target_user_no : user.getUser_No();
						// A current user number of 0 is handled like chatting with oneself and
						// gets the same toast.
						if(UserUtils.getCurrentUserNo(getApplicationContext()) != 0
								&& UserUtils.getCurrentUserNo(getApplicationContext())!=no){
							intent.setClass(LookSellerInfoActivity.this,ChatActivity.class);
							intent.putExtra("target_user_no", no);
							intent.putExtra("target_user_name",target_user_name != null ? target_user_name : user.getUser_Nick_Name());
							startActivity(intent);
						}else{
							CommonUtils.showToast(getApplicationContext(), "聊天对象不能为自己");
						}
					}
			}
		});
		follow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UserUtils.isLogin(getApplicationContext())){
					
					// The self check uses target_user_no, or the intent's user number until the profile
					// arrives; the request sends the seller ID from the intent's user.
					int no = target_user_no != 0 ? target_user_no : user.getUser_No();
					if(UserUtils.getCurrentUserNo(getApplicationContext()) != 0
							&& UserUtils.getCurrentUserNo(getApplicationContext())!=no){
						CommodityApi.followCreate(UserUtils.getAccessToken(getApplicationContext()), user.getSeller_ID(), followhandler);
					}else{
						CommonUtils.showToast(getApplicationContext(), "关注对象不能为自己");
					}
					
				}
			}
		});
		follow_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UserUtils.isLogin(getApplicationContext())){			
					// Unlike follow, unfollow has no self check; it sends the seller ID whenever
					// the user is logged in.
					CommodityApi.followRemove(UserUtils.getAccessToken(getApplicationContext()), user.getSeller_ID(), nohandler);
				}
			
			}
		});
	}
	/**
	 * On a true status the buttons swap back to follow; a false status changes nothing and shows
	 * no toast, while a transport failure shows a toast.
	 */
	private JsonHttpResponseHandler nohandler = new JsonHttpResponseHandler(){
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(LookSellerInfoActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				follow_no.setVisibility(View.GONE);
				follow.setVisibility(View.VISIBLE);
				Toast.makeText(LookSellerInfoActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Mirror of the unfollow handler: a true status shows the unfollow button and hides follow, a
	 * false status does nothing, and a failure only shows a toast.
	 */
	private JsonHttpResponseHandler followhandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(LookSellerInfoActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
			if (JSONUtils.getBoolean(response, "status", false)) {
				follow.setVisibility(View.GONE);
				follow_no.setVisibility(View.VISIBLE);
				Toast.makeText(LookSellerInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Nothing is shown unless status is true. The three try blocks are independent, so a missing
	 * userinfo, buyer or seller, or products entry only skips its own block.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				decFollow = JSONUtils.getBoolean(response, "decFollow", false);
				if(decFollow){
					follow.setVisibility(View.GONE);
					follow_no.setVisibility(View.VISIBLE);
				}else{
					follow.setVisibility(View.VISIBLE);
					follow_no.setVisibility(View.GONE);
				}
				try {
					JSONObject item = response.getJSONObject("userinfo");
			 		// getString throws if User_Photo is absent, which ends this block early; an
			 		// empty value leaves the image view unchanged.
			 		if(!item.getString("User_Photo").equals("")){
			 			ImageLoader.getInstance().displayImage("http://users.example/"+item.getString("User_Photo"),user_photo);
					}
					// A User_Sex of 0 selects one label and any other value selects the other.
					if(item.getInt("User_Sex")==0){
						sex.setText("女");
					}else{
						sex.setText("男");
					}
					nick.setText(JSONUtils.getString(item, "User_Nick_Name", ""));
					target_user_name = JSONUtils.getString(item, "User_Nick_Name", "");
					// A missing User_No stays 0, so the chat and follow clicks keep using the
					// intent's user number.
					target_user_no = JSONUtils.getInt(item, "User_No", 0);
					name.setText(JSONUtils.getString(item, "User_Name", ""));
					sign.setText(JSONUtils.getString(item, "User_Sign", ""));
					// Province, city and county are joined with two spaces each; missing parts
					// become empty strings, but the separators remain.
					address.setText(JSONUtils.getString(item, "User_Province", "")+"  "+JSONUtils.getString(item, "User_City", "")+"  "+JSONUtils.getString(item, "User_County", ""));
				
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					JSONObject buyitem = response.getJSONObject("buyer");
					// Ratings are shown as the raw strings; the seller badge is turned on only for
					// a seller Status of 1 and is never hidden again here.
					buyer_rating.setText(buyitem.getString("Buyer_Rating"));
					JSONObject selleritem = response.getJSONObject("seller");
					seller_rating.setText(selleritem.getString("Seller_Rating"));
					if (JSONUtils.getInt(selleritem, "Status", 0)==1) {
						tv_auth_seller.setVisibility(View.VISIBLE);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
						JSONArray jsArr = response.getJSONArray("products");
						for (int i = 0; i < jsArr.length(); i++) {
							ProductItem item = new ProductItem(jsArr.getJSONObject(i));
							plist.add(item);
						}
						// getJSONObject throws JSONException for an index past the end, and the
						// catch below takes it. So one product sets up only productA, and zero
						// products show no preview. The section and the grey background behind the
						// chat bar are turned on only with the first product.
						if (jsArr.getJSONObject(0)!=null) {
							ProductItem item = new ProductItem(jsArr.getJSONObject(0));
							single_product.setVisibility(View.VISIBLE);
							rl_chat.setBackgroundColor(Color.parseColor("#e8e8e8"));
							productA.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage("http://products.example/"+item.getPhoto_path(), productA);
							// All listeners share plist, so position 0 opens the product the loop
							// added first.
							productA.setOnClickListener(new ToChatPageListener(0,plist));
						}	
						if (jsArr.getJSONObject(1)!=null) {
							ProductItem item = new ProductItem(jsArr.getJSONObject(1));
							productB.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage("http://products.example/"+item.getPhoto_path(), productB);
							productB.setOnClickListener(new ToChatPageListener(1,plist));
						}	
						if (jsArr.getJSONObject(2)!=null) {
							ProductItem item = new ProductItem(jsArr.getJSONObject(2));
							productC.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage("http://products.example/"+item.getPhoto_path(), productC);
							productC.setOnClickListener(new ToChatPageListener(2,plist));
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
			}
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		LiveApplication.removeActivity(this);
	}
	/**
	 * Opens the product detail screen for the item at a fixed position in the shared list, passing
	 * only its Product_ID.
	 */
	class ToChatPageListener implements OnClickListener{
		private int position;
		private ArrayList<ProductItem> data;
		public ToChatPageListener(int position,ArrayList<ProductItem> data){
			this.position = position;
			this.data = data;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LookSellerInfoActivity.this, ProductInfoActivity.class);
			intent.putExtra("Product_ID", data.get(position).getProduct_id());		
			startActivity(intent);
		}		
	}
}
