/*
 * Shows one product's details, fetched by the id in the launching intent, and lets a buyer chat or
 * buy or the owner list, delist, edit or delete it. onCreate binds the views in init, creates one
 * MediaPlayer and wires the clicks in listener. Each onResume then reads "Product_ID" and requests
 * the product. ProductHandler fills the views, builds target_user and shows the seller panel for
 * the owner. Owner actions send productid with the stored access token to handlers that swap the
 * open and close buttons, or finish with RESULT_DELETE.
 */
package com.calbebex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.BuyPopWindow;
import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.activity.me.store.UpdateProductActivity;
import com.calbebex.api.Api;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.UserItem;
import com.calbebex.chat.ChatActivity;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoActivity extends Activity {
    /**
     * Result code passed back when deletion succeeds; 2 differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0), so the caller can tell a delete from an ordinary back press.
     */
    private int RESULT_DELETE = 2;
    /**
     * One player shared by every voice tap; it is reset before each use and released in onDestroy.
     */
    private MediaPlayer mPlayer;
    private FrameLayout back_btn, share_btn;
    private TextView tv_Pname, //商品标题
            tv_Pprice, //商品价格
            location, //卖家位置
            tv_origin, //采购地
            tv_content, //商品内容
            tv_show_all_product,
            tv_buy,
            ll_chat_to_seller,
            tv_voice_status,
            tv_product_update,
            tv_product_close,
            tv_product_open,
            tv_product_delete, //删除商品
            courier_cost,//快递费
            purchasing_cost;//采购费
    private ImageButton ll_voice; //商品语音播放
    private ImageView cbx_ship_type,
            cbx_invoice;
    private LinearLayout ll_buyer_panel, ll_seller_panel;
    private ImageView iv_Pphoto; //商品图片
    /**
     * Read from the intent on every onResume; it is 0 when the extra is absent.
     */
    private int productid;
    /**
     * Seller built from the product response; it stays null until that arrives, so chat and buy
     * taps are ignored before then.
     */
    private UserItem target_user;
    private int sellerId = 0;
    private ClipboardManager cm;
    private SharedPreferences sp;
    /**
     * Product code and name kept from the last product response for the share text.
     */
    private String RandomNumberstr,product_name;
    Dialog shareldialog;
    LayoutInflater inflater;
    /**
     * Share text built when the dialog opens and kept, so the copy button copies exactly what was
     * shown.
     */
    private String appshareurl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_info);
        // Registered in the application's activity list; onDestroy removes it again.
        LiveApplication.addActivity(this);
        inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        sp = UserUtils.getUserSharedPreferences(this);
        // init must run before listener, since listener attaches handlers to the views init looks
        // up.
        init();
        mPlayer = new MediaPlayer();
        listener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read and re-requested on each resume, so the product is reloaded when returning from
        // another screen such as the edit screen.
        productid = getIntent().getIntExtra("Product_ID", 0);
        Api.productShow(productid, ProductHandler);
    }

    private void init() {
        back_btn = (FrameLayout) findViewById(R.id.fl_productinfo_back);
        share_btn = (FrameLayout) findViewById(R.id.product_more_info_share);
        // Hidden at start; its click listener is only attached after a product loads.
        share_btn.setVisibility(View.GONE);
        iv_Pphoto = (ImageView) findViewById(R.id.iv_productinfo_productphoto);
        tv_Pname = (TextView) findViewById(R.id.tv_productinfo_producttitle);
        tv_Pprice = (TextView) findViewById(R.id.tv_productinfo_productprice);
        location = (TextView) findViewById(R.id.tv_location);
        tv_origin = (TextView) findViewById(R.id.tv_origin);
        tv_content = (TextView) findViewById(R.id.tv_productinfo_productcontent);
        ll_voice = (ImageButton) findViewById(R.id.ib_voice);
        cbx_invoice = (ImageView) findViewById(R.id.cbx_invoice);
        ll_buyer_panel = (LinearLayout) findViewById(R.id.ll_buyer_panel);
        ll_seller_panel = (LinearLayout) findViewById(R.id.ll_seller_panel);
        ll_chat_to_seller = (TextView) findViewById(R.id.ll_chat_to_seller);
        tv_show_all_product = (TextView) findViewById(R.id.tv_show_all_product);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_product_update = (TextView) findViewById(R.id.tv_product_update);
        tv_product_close = (TextView) findViewById(R.id.tv_product_close);
        tv_product_open = (TextView) findViewById(R.id.tv_product_open);
        tv_product_delete = (TextView) findViewById(R.id.tv_product_delete);
        tv_voice_status = (TextView) findViewById(R.id.tv_voice_status);
    }

    private void listener() {
        ll_chat_to_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until ProductHandler succeeds, so taps before the product loads do nothing.
                if (target_user == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("target_user_no", target_user.getUser_No());
                intent.putExtra("target_user_name", target_user.getUser_Nick_Name());
                // When not logged in, nothing happens and no toast is shown.
                if (UserUtils.isLogin(ProductInfoActivity.this)) {
                    // A current user number of 0 counts like the seller's own. For example,
                    // current 0, or current 57 against seller 57, both show the "cannot chat with
                    // yourself" toast.
                    if (UserUtils.getCurrentUserNo(getApplicationContext()) != 0 &&
                            UserUtils.getCurrentUserNo(getApplicationContext()) != target_user.getUser_No()) {
                        intent.setClass(ProductInfoActivity.this, ChatActivity.class);
                        startActivity(intent);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), "不能与自己聊天");
                    }
                }
            }
        });
        tv_show_all_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy needs a login and a loaded seller; unlike chat, it does not reject a current
                // user number of 0.
                if (UserUtils.isLogin(getApplicationContext()) && target_user != null) {
                    if (UserUtils.getCurrentUserNo(getApplicationContext()) != target_user.getUser_No()) {
                        Intent intent = new Intent();
                        intent.putExtra("Product_ID", productid);
                        // Only the product id is passed to the buy screen.
                        intent.setClass(ProductInfoActivity.this, BuyPopWindow.class);
                        startActivity(intent);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), "您不可以购买自己的商品");
                    }
                }
            }
        });
        tv_product_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin(ProductInfoActivity.this)) {
                    // Sends the product id with the stored access token; openProductHandler swaps
                    // the buttons when the reply arrives.
                    CommodityApi.openProduct(UserUtils.getAccessToken(ProductInfoActivity.this),
                            productid, openProductHandler);
                }
            }
        });
        tv_product_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin(ProductInfoActivity.this)) {
                    CommodityApi.closeProduct(UserUtils.getAccessToken(ProductInfoActivity.this),
                            productid, closeProductHandler);
                }
            }
        });
        tv_product_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProductInfoActivity.this, UpdateProductActivity.class);
                // The key here is lowercase "productid", not the "Product_ID" key this screen
                // reads.
                intent.putExtra("productid", productid);
                startActivity(intent);
            }
        });
        tv_product_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog can't be dismissed by back or an outside touch. The "取消" label is on
                // the positive button and the confirming "确定" label on the negative one, so the
                // delete runs from the negative callback.
                new AlertDialog.Builder(ProductInfoActivity.this).setMessage("确认删除该商品吗?").setCancelable(false).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request is only sent when logged in; otherwise the dialog
                        // just closes.
                        if (UserUtils.isLogin(ProductInfoActivity.this)) {
                            CommodityApi.deleteProduct(UserUtils.getAccessToken(ProductInfoActivity.this),
                                    productid, deleteProductHandler);
                        }
                    }
                }).create().show();
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Failures only go to the library default. A true status hides the close button and shows the
     * open button, so the owner can list the product again.
     */
    private JsonHttpResponseHandler closeProductHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if(JSONUtils.getBoolean(response,"status",false)){
                tv_product_close.setVisibility(View.GONE);
                tv_product_open.setVisibility(View.VISIBLE);
            }else{
                // A missing error_code reads as 0. Codes 0 and 1 give the plain failure toast; any
                // other code gives the toast that asks to retry later.
                switch (JSONUtils.getInt(response, "error_code", 0)) {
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
    private JsonHttpResponseHandler deleteProductHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if(JSONUtils.getBoolean(response,"status",false)){
                // The caller receives RESULT_DELETE (2) only if it started this screen for a
                // result; finish closes the screen so the deleted product is no longer shown.
                setResult(RESULT_DELETE);
                finish();
            }else{
                CommonUtils.showToast(getApplicationContext(), "删除失败,请稍候再试");
            }
        }
    };

    private JsonHttpResponseHandler openProductHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // Mirrors closeProductHandler: a true status shows close and hides open.
            if(JSONUtils.getBoolean(response, "status", false)){
                tv_product_close.setVisibility(View.VISIBLE);
                tv_product_open.setVisibility(View.GONE);
            }else{
                switch (JSONUtils.getInt(response, "error_code", 0)) {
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
     * Handles the productShow reply. Only a true status is acted on; any other reply leaves the
     * views as they were.
     */
    private JsonHttpResponseHandler ProductHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            boolean ret = JSONUtils.getBoolean(response, "status", false);
            try {
                if (ret) {
                    // getJSONObject throws when "product" is missing; the catch below only logs,
                    // so none of the views are filled.
                    JSONObject item = response.getJSONObject("product");
                    sellerId = JSONUtils.getInt(item, "Seller_ID", 0);
                    //商品图片加载
                    if (JSONUtils.getString(item, "Photo_Path", "").length() > 0) {
                        ImageLoader.getInstance().displayImage("http://purch.shop.example/" + item.getString("Photo_Path"), iv_Pphoto);
                    } else {
                        ImageLoader.getInstance().displayImage("http://purch.shop.example/"
                                + "upload/tx_pic/t_touxiang.png", iv_Pphoto);
                    }
                    RandomNumberstr = JSONUtils.getString(item, "RandomNumber" , "");
                    //填充商品信息
                    product_name = JSONUtils.getString(item, "Product_Name", "");
                    tv_Pname.setText(product_name);
                    location.setText("卖家位置：" + JSONUtils.getString(item, "Location", ""));
                    // A missing price reads as 0. The price is shown with two decimals, so 12.5
                    // becomes "¥ 12.50".
                    tv_Pprice.setText("¥ " + String.format("%.2f", JSONUtils.getDouble(item, "Price", 0)));
                    tv_origin.setText("采购地：" + JSONUtils.getString(item, "Origin_Name", ""));
                    tv_content.setText(JSONUtils.getString(item, "Content", ""));
                    //判断开发票
                    if (JSONUtils.getInt(item, "Invoice", 0) == 1) {
                        cbx_invoice.setImageResource(R.drawable.check_on_demand);
                    }

                    //采购方式
                    if (JSONUtils.getInt(item, "Ship_Type", 0) == 1) {
                    }
                    //判断语音
                    if (!JSONUtils.getString(item, "Voice_Path", "").equals("")) {
                        // The voice button gets a listener only when a path exists; with no path,
                        // tapping it does nothing.
                        tv_voice_status.setText("试听语音");
                        setVoiceClickListener("http://purch.shop.example/" + JSONUtils.getString(item, "Voice_Path", ""));
                    } else {
                        tv_voice_status.setText("未有语音");
                    }
                    //卖家信息
                    target_user = new UserItem();
                    target_user.setUser_No(JSONUtils.getInt(item, "User_No", 0));
                    target_user.setUser_Nick_Name(JSONUtils.getString(item, "User_Nick_Name", ""));
                    target_user.setUser_Photo(JSONUtils.getString(item, "User_Photo", ""));
                    // Ownership compares the seller's User_No with "U_No" in the user preferences.
                    // A 0 on both sides (nothing stored, field missing) is excluded so it isn't
                    // taken as ownership.
                    if (JSONUtils.getInt(item, "User_No", 0) == sp.getInt("U_No", 0) && JSONUtils.getInt(item, "User_No", 0) != 0) {
                        ll_seller_panel.setVisibility(View.VISIBLE);
                        // Product status 0 offers the open button; any other value offers the
                        // close button.
                        if (JSONUtils.getInt(item, "status", 0) == 0) {
                            tv_product_open.setVisibility(View.VISIBLE);
                        } else {
                            tv_product_close.setVisibility(View.VISIBLE);
                        }
                        ll_seller_panel.setVisibility(View.VISIBLE);
                    } else {
                        ll_seller_panel.setVisibility(View.GONE);
                    }
                    // Share is wired only after a successful load, so product_name and
                    // RandomNumberstr are filled when the dialog builds its text.
                    share_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareProductDialog();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each tap plays the captured path again from the start.
     */
    private void setVoiceClickListener(final String voicePath) {
        ll_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset returns the player to idle, so setDataSource is allowed even if a previous
                // clip is playing or has finished.
                mPlayer.reset();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mPlayer.setDataSource(voicePath);
                } catch (Exception e) {
                    Utils.showToast(getApplicationContext(), "获取音频信息错误");
                    return;
                }
                // prepareAsync returns at once; playback starts in onPrepared once the remote file
                // is ready.
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPlayer.start();
                    }
                });
            }
        });
    }

    private void shareProductDialog(){
        try {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share_product_dialog, null);
            // AlertDialog installs its own layout when first shown, so the custom layout is put on
            // the window only after show().
            shareldialog = new AlertDialog.Builder(this).create();
            shareldialog.show();
            shareldialog.getWindow().setContentView(layout);
            TextView tv_comtent = (TextView)layout.findViewById(R.id.share_product_dialog_content);
            TextView cancel = (TextView)layout.findViewById(R.id.share_product_dialog_cancel);
            TextView copy = (TextView)layout.findViewById(R.id.share_product_dialog_copy);
            // The product name goes inside 【】 and the product code between two ¥ marks, followed
            // by a download address.
            appshareurl = "#示例密令#复制这条消息，打开【示例直播代购】手机客户端即可查看到【"+product_name+"】¥"+RandomNumberstr+"¥应用下载地址http://www.shop.example/download/app.apk";
            tv_comtent.setText(appshareurl);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        shareldialog.dismiss();
                }
            });
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the stored text, shows a centered confirmation, then closes the
                    // dialog.
                    cm.setText(appshareurl);
                    CommonUtils.showToastWithCenter(ProductInfoActivity.this,"复制成功");
                    shareldialog.cancel();
                }
            });
        }catch (Exception e){
            // Any failure while building the dialog is only logged, and no dialog content is set.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back behaviour; the on-screen back button also routes here.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Released before super; the player can't be used after this point.
        mPlayer.release();
        super.onDestroy();
        // Removes the entry that onCreate added to the application's activity list.
        LiveApplication.removeActivity(this);
    }
}
