/*
 * Shows one product fetched by id, and lets the viewer act on it as a buyer or as its seller.
 * onResume reads the id from the launching intent and requests the product; ProductHandler then
 * fills the views, builds target_user and shows either the buyer panel or the seller panel. Click
 * listeners are attached in onCreate, but several of them do nothing until that response has set
 * target_user. The voice and share listeners are attached only once a product has loaded. The
 * open, close and delete actions each send a request whose handler updates the buttons or finishes
 * the screen.
 */
package com.calbebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.activity.home.LookSellerProductList;
import com.calbebex.activity.sell.AddShangJiaCommodityActivity;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.UserItem;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoActivity extends Activity
{
	LayoutInflater inflater;
	Dialog shareldialog;
	private ImageView iv_Pphoto,cbx_invoice,cbx_ship_type;
	private TextView tv_Pname,tv_Pprice,tv_content,tv_show_all_product,tv_buy,tv_product_update,tv_product_close,tv_product_open,tv_product_delete,courier_cost,purchasing_cost,location,tv_origin;
	private FrameLayout share_btn,back_btn;
	private MediaPlayer mPlayer;
	private SharedPreferences sp;
	private LinearLayout ll_buyer_panel,ll_seller_panel,ll_voice,ll_chat_to_seller;
	/**
	 * RESULT_DELETE is the result code the caller receives after a successful delete; productid
	 * stays 0 when the intent has no "Product_ID" extra.
	 */
	private int productid,RESULT_DELETE=2;
	private UserItem target_user;
	/**
	 * RandomNumberstr and product_name are set by ProductHandler and read later by
	 * shareProductDialog; appshareurl is kept in a field so the copy button copies exactly the
	 * text the dialog shows.
	 */
	private String RandomNumberstr,appshareurl,product_name;
	private ClipboardManager cm;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_info);
		LiveApplication.addActivity(this);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
		sp = UserUtils.getUserSharedPreferences(this);
		// Views must be looked up before listener() attaches handlers to them, and mPlayer must
		// exist before any voice click can reach it.
		init();
		mPlayer = new MediaPlayer();
		listener();
	}
	
	@Override
	protected void onResume()
	{
		// The id is read and the product fetched on every resume, not once in onCreate. Returning
		// from the edit screen therefore reloads the edited data and re-evaluates which panel to
		// show.
		productid = getIntent().getIntExtra("Product_ID", 0);
		CommodityApi.getDataByProductId(productid,ProductHandler);
		super.onResume();
	}
	private void init()
	{
		back_btn = (FrameLayout)findViewById(R.id.fl_productinfo_back);
		share_btn = (FrameLayout)findViewById(R.id.product_more_info_share);
		iv_Pphoto = (ImageView)findViewById(R.id.iv_productinfo_productphoto);
		tv_Pname = (TextView)findViewById(R.id.tv_productinfo_producttitle);
		tv_Pprice = (TextView)findViewById(R.id.tv_productinfo_productprice);
		location = (TextView)findViewById(R.id.tv_location);
		purchasing_cost=(TextView)findViewById(R.id.tv_purchasing_cost);
		courier_cost = (TextView)findViewById(R.id.tv_courier_cost);
		tv_origin = (TextView)findViewById(R.id.tv_origin);
		tv_content = (TextView)findViewById(R.id.tv_productinfo_productcontent);
		ll_voice = (LinearLayout)findViewById(R.id.ll_voice);
		cbx_invoice = (ImageView)findViewById(R.id.cbx_invoice);
		cbx_ship_type  = (ImageView)findViewById(R.id.cbx_ship_type);
		ll_buyer_panel = (LinearLayout)findViewById(R.id.ll_buyer_panel);
		ll_seller_panel = (LinearLayout)findViewById(R.id.ll_seller_panel);
		ll_chat_to_seller = (LinearLayout)findViewById(R.id.ll_chat_to_seller);
		tv_show_all_product = (TextView)findViewById(R.id.tv_show_all_product);
		tv_buy = (TextView)findViewById(R.id.tv_buy);
		tv_product_update = (TextView)findViewById(R.id.tv_product_update);
		tv_product_close = (TextView)findViewById(R.id.tv_product_close);
		tv_product_open = (TextView)findViewById(R.id.tv_product_open);
		tv_product_delete = (TextView)findViewById(R.id.tv_product_delete);
	}
	private void listener()
	{
		ll_chat_to_seller.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// target_user stays null until ProductHandler succeeds, so a tap made before the
				// product loads is ignored.
				if (target_user == null)
				{
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("target_user_no", target_user.getUser_No());
				intent.putExtra("target_user_name", target_user.getUser_Nick_Name());
				// A viewer who is not logged in gets no feedback here. A current user number of 0
				// is treated the same as chatting with oneself and only shows a toast.
				if (UserUtils.isLogin(ProductInfoActivity.this))
				{
					if (UserUtils.getCurrentUserNo(getApplicationContext()) == 0
							|| UserUtils.getCurrentUserNo(getApplicationContext()) == target_user.getUser_No())
					{
						CommonUtils.showToast(getApplicationContext(), "不能与自己聊天");
					} else
					{
						intent.setClass(ProductInfoActivity.this, ChatActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		
		tv_show_all_product.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// Passes the seller object built by ProductHandler to the seller's product list.
				intent.putExtra("user", target_user);
				intent.setClass(ProductInfoActivity.this, LookSellerProductList.class);
				startActivity(intent);
			}
		});
		
		tv_buy.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Buying requires a login, a buyer profile and a loaded seller. A missing login
				// does nothing, a missing buyer profile shows a toast, and buying one's own
				// product is refused.
				if (UserUtils.isLogin(getApplicationContext()))
				{
					if (UserUtils.isBuyer(getApplicationContext()))
					{
						if (target_user == null)
						{
							return;
						}
						if (UserUtils.getCurrentUserNo(getApplicationContext()) == target_user.getUser_No())
						{
							CommonUtils.showToast(getApplicationContext(), "您不可以购买自己的商品");
						}else
						{
							Intent intent = new Intent();
	                	    // Only the product id is forwarded; the purchase screen has to load
	                	    // the rest itself.
	                	    intent.putExtra("Product_ID", productid);
	                	    intent.setClass(ProductInfoActivity.this, BuyPopWindow.class);
	                	    startActivity(intent);
						}
					} else
					{
						CommonUtils.showToast(getApplicationContext(), "请先完善买家信息");
					}
				}
			}
		});
		tv_product_open.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (UserUtils.isLogin(ProductInfoActivity.this))
				{
					// Opening or closing the listing needs the stored access token. The matching
					// handler swaps the open and close buttons once the server confirms.
					CommodityApi.openProduct(UserUtils.getAccessToken(ProductInfoActivity.this), productid,
							openProductHandler);
				}
			}
		});
		tv_product_close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (UserUtils.isLogin(ProductInfoActivity.this))
				{
					CommodityApi.closeProduct(UserUtils.getAccessToken(ProductInfoActivity.this), productid,
							closeProductHandler);
				}
			}
		});
		tv_product_update.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(ProductInfoActivity.this, AddShangJiaCommodityActivity.class);
				// The edit screen receives the id under the key "productid", not the "Product_ID"
				// key this screen reads.
				intent.putExtra("productid", productid);
				startActivity(intent);
			}
		});
		tv_product_delete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The confirm dialog is not cancelable, so the user must pick a button. The button
				// set as positive only cancels, and the one set as negative sends the delete
				// request.
				new AlertDialog.Builder(ProductInfoActivity.this).setMessage("确认删除该商品吗?").setCancelable(false)
						.setPositiveButton("取消", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						}).setNegativeButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (UserUtils.isLogin(ProductInfoActivity.this))
								{
									CommodityApi.deleteProduct(UserUtils.getAccessToken(ProductInfoActivity.this),
											productid, deleteProductHandler);
								}
							}
						}).create().show();
			}
		});
		back_btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
	}

	/**
	 * Called from ProductHandler only when the product has a voice path, so ll_voice does nothing
	 * for products without one. Each reload replaces the listener with one bound to the new path.
	 */
	private void setVoiceClickListener(final String voicePath)
	{
		ll_voice.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// reset returns the shared player to its idle state, so a second tap can set a new
				// data source even while earlier audio is loaded or playing.
				mPlayer.reset();
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try
				{
					mPlayer.setDataSource(voicePath);
					Log.i("TAG", "    " + voicePath);
				} catch (Exception e)
				{
					// If the data source cannot be set, the method returns before prepareAsync, so
					// the player is not asked to prepare without a source.
					CommonUtils.showToast(getApplicationContext(), "获取音频信息错误");
					return;
				}
				// Preparation runs asynchronously, and playback starts only in onPrepared.
				mPlayer.prepareAsync();
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer mp)
					{
						mPlayer.start();
					}
				});
			}
		});
	}
	
	/**
	 * Reachable only from the share button, which ProductHandler wires after a successful load, so
	 * product_name and RandomNumberstr have been set by then. Any exception while building the
	 * dialog is printed and no dialog content is set up.
	 */
	private void shareProductDialog()
	{
		try
		{
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share_product_dialog, null);
			shareldialog = new AlertDialog.Builder(this).create();
			// The dialog is shown first and its window content is then replaced with the inflated
			// layout, so the custom layout takes the place of the standard alert body.
			shareldialog.show();
			shareldialog.getWindow().setContentView(layout);
			final TextView tv_comtent = (TextView) layout.findViewById(R.id.share_product_dialog_content);
			TextView cancel = (TextView) layout.findViewById(R.id.share_product_dialog_cancel);
			TextView copy = (TextView)layout.findViewById(R.id.share_product_dialog_copy);
			// Share text carries the product name and its random code between the ¥ marks
			appshareurl = "#海藻密令#复制这条消息，打开【海藻直播代购】手机客户端即可查看到【"+product_name+"】¥"+RandomNumberstr+"¥应用下载地址http://www.shop-download.example/download/calbeBex.apk";
			tv_comtent.setText(appshareurl);
			
			cancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					shareldialog.dismiss();
				}
			});
			copy.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Copies the same share text the dialog displays, then closes the dialog.
					cm.setText(appshareurl);
					CommonUtils.showToastWithCenter(ProductInfoActivity.this, "复制成功");
					shareldialog.cancel();
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private JsonHttpResponseHandler closeProductHandler = new JsonHttpResponseHandler()
	{
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
		{
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			boolean success = JSONUtils.getBoolean(response, "status", false);
			if (success)
			{
				tv_product_close.setVisibility(View.GONE);
				tv_product_open.setVisibility(View.VISIBLE);
			} else
			{
				// A missing error_code reads as 0. Codes 0 and 1 show the same plain failure
				// message, and any other code adds a "try again later" message.
				switch (JSONUtils.getInt(response, "error_code", 0))
				{
				case 0:
					CommonUtils.showToast(getApplicationContext(), "下架失败");
					break;
				case 1:
					CommonUtils.showToast(getApplicationContext(), "下架失败");
					break;
				default:
					CommonUtils.showToast(getApplicationContext(), "下架失败,请稍候再试");
					break;
				}
			}
		}
	};
	private JsonHttpResponseHandler deleteProductHandler = new JsonHttpResponseHandler()
	{
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
		{
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			boolean success = JSONUtils.getBoolean(response, "status", false);
			if (success)
			{
				// The caller sees result code 2 in onActivityResult and the screen closes, since
				// the deleted product can no longer be shown.
				setResult(RESULT_DELETE);
				finish();
			} else
			{
				CommonUtils.showToast(getApplicationContext(), "删除失败,请稍候再试");
			}
		}
	};
	private JsonHttpResponseHandler openProductHandler = new JsonHttpResponseHandler()
	{
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
		{
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			boolean success = JSONUtils.getBoolean(response, "status", false);
			if (success)
			{
				tv_product_close.setVisibility(View.VISIBLE);
				tv_product_open.setVisibility(View.GONE);
			} else
			{
				// This mirrors closeProductHandler: a missing error_code reads as 0, codes 0 and 1
				// share one message, and other codes ask the user to retry later.
				switch (JSONUtils.getInt(response, "error_code", 0))
				{
				case 0:
					CommonUtils.showToast(getApplicationContext(), "上架失败");
					break;
				case 1:
					CommonUtils.showToast(getApplicationContext(), "上架失败");
					break;
				default:
					CommonUtils.showToast(getApplicationContext(), "上架失败,请稍候再试");
					break;
				}
			}
		}
	};
	
	/**
	 * Fills the screen from the "product" object when status is true. If status is false or
	 * absent, nothing changes, and the panels and share button keep their previous state.
	 */
	private JsonHttpResponseHandler ProductHandler = new JsonHttpResponseHandler()
	{
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
		{
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@SuppressLint("DefaultLocale") @Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			boolean success = JSONUtils.getBoolean(response, "status", false);
			try
			{
				if (success)
				{
					// getJSONObject throws if "product" is absent; the catch below prints the
					// error and leaves the screen partly filled.
					JSONObject item = response.getJSONObject("product");
					// An empty or missing photo path falls back to a default image instead of an
					// address with no file part.
					if (JSONUtils.getString(item, "Photo_Path","").length()>0)
					{
						ImageLoader.getInstance().displayImage(
								"http://shop.example/" + item.getString("Photo_Path"), iv_Pphoto);
					} else
					{
						ImageLoader.getInstance().displayImage(
								"http://shop.example/upload/tx_pic/t_touxiang.png", iv_Pphoto);
					}
					RandomNumberstr = JSONUtils.getString(item, "RandomNumber", "") + "";
					product_name = JSONUtils.getString(item, "Product_Name", "")+"";
					tv_Pname.setText(product_name);
					location.setText(JSONUtils.getString(item, "Location", ""));
					// Prices are formatted to two decimals with the default locale, for example
					// 12.5 becomes "¥ 12.50". In some locales the decimal separator is a comma,
					// which the SuppressLint annotation accepts.
					tv_Pprice.setText("¥ " + String.format("%.2f", JSONUtils.getDouble(item, "Price", 0.00)));
					tv_origin.setText(JSONUtils.getString(item, "Origin_Name",""));
					double _purchasing_cost = JSONUtils.getDouble(item, "Purchasing_Cost", 0.00);
					int sel_temp=JSONUtils.getInt(item, "sel_temp", 0);
					// sel_temp 0 means the product carries its own courier cost, which is shown as
					// a price. Any other value shows a label saying a shipping template is used.
					if(sel_temp==0){
						double _courier_cost = JSONUtils.getDouble(item, "Courier_Cost", 0.00);
						courier_cost.setText("¥ "+String.format("%.2f",_courier_cost)+"");
					}else {
						courier_cost.setText("已使用模版");
					}
					purchasing_cost.setText("¥ " + String.format("%.2f", _purchasing_cost) + "");
					tv_content.setText(JSONUtils.getString(item, "Content", ""));
					// Only the checked state is ever set here; a value other than 1 leaves the
					// image as the layout defines it.
					if (JSONUtils.getInt(item, "Invoice", 0) == 1)
					{
						cbx_invoice.setImageResource(R.drawable.check_on_demand);
					}
					if (JSONUtils.getInt(item, "Ship_Type", 0) == 1)
					{
						cbx_ship_type.setImageResource(R.drawable.check_on_demand);
					}
					if(!JSONUtils.getString(item, "Voice_Path", "").equals("")){
						setVoiceClickListener("http://shop.example/"+ JSONUtils.getString(item, "Voice_Path", ""));
					}
					// target_user is rebuilt on each successful load and is the object the chat,
					// buy and show-all listeners read.
					target_user = new UserItem();
					target_user.setUser_No(JSONUtils.getInt(item, "User_No", 0));
					target_user.setUser_Nick_Name(JSONUtils.getString(item, "User_Nick_Name", ""));
					target_user.setUser_Photo(JSONUtils.getString(item, "User_Photo", ""));

					// The owner of the product gets the seller panel, everyone else the buyer panel
					if (JSONUtils.getInt(item, "User_No", 0) == sp.getInt("U_No", 0) && JSONUtils.getInt(item, "User_No", 0)!=0)
					{
						ll_seller_panel.setVisibility(View.VISIBLE);
						// A product status of 0 means the listing is closed, so the open button is
						// offered; any other status offers the close button.
						if (JSONUtils.getInt(item, "status", 0) == 0)
						{
							tv_product_open.setVisibility(View.VISIBLE);
							tv_product_close.setVisibility(View.GONE);
						} else
						{
							tv_product_close.setVisibility(View.VISIBLE);
							tv_product_open.setVisibility(View.GONE);
						}
						ll_buyer_panel.setVisibility(View.GONE);
					} else
					{
						ll_buyer_panel.setVisibility(View.VISIBLE);
						ll_seller_panel.setVisibility(View.GONE);
					}

					// Sharing is wired only after a successful load, so the share text never uses
					// fields that have not been set.
					share_btn.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							shareProductDialog();
						}
					});
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// The player is released here, created once in onCreate and shared by every voice click.
		// The activity is removed from the application's list only after the superclass has
		// finished destroying it.
		mPlayer.release();
		super.onDestroy();
		LiveApplication.removeActivity(this);
	}
}
