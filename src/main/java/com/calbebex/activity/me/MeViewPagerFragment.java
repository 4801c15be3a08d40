/*
 * Shows the user's profile page, with personal, buyer and seller details, or a sign-in prompt when
 * no user is logged in. When the view is created it picks one of two layouts from the login state.
 * The logged-in layout is first filled from values cached in the "userinfo" preferences, and each
 * onResume then sends three requests whose handlers overwrite both the views and that cache.
 * Tapping the avatar starts a chain of activity results (camera or gallery, then crop, then
 * decode) that shares the imageName field across its steps and ends by uploading the picture. The
 * logout button clears the whole preferences file and returns to the main screen.
 */
package com.calbebex.activity.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.ChatListActivity;
import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.user.LoginActivity;
import com.calbebex.api.Api;
import com.calbebex.api.CommodityApi;
import com.calbebex.api.UserApi;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.FileManager;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.ActionSheetDialog;
import com.calbebex.widget.XCRoundRectImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class MeViewPagerFragment extends Fragment {

    private LayoutInflater inflater;
    /**
     * Root of whichever layout onCreateView inflated; initUserInfoView looks up every profile
     * widget inside it, so it must be set before that method runs.
     */
    private View view;
    private LinearLayout ll_order, ll_balance, me_follow, ll_news;

    /*--用户信息控件--*/
    private XCRoundRectImageView user_head;
    /**
     * Profile, buyer and seller widgets are written from two sources: the cached preferences in
     * initUserInfoView and the three network handlers after each resume.
     */
    private TextView tv_nick, tv_name, tv_sex, tv_sign;
    private TextView tv_buyname, tv_buyaddr, tv_buycode, tv_buyphone, tv_buyerrating;
    private TextView tv_audit, tv_selname, tv_seladdr, tv_selcode, tv_selphone, tv_seltime, tv_sellerrating;
    /**
     * Login state as read at view creation; it decides which layout is showing and whether
     * onResume fetches data or only checks for a new login.
     */
    private boolean isLogin = false;
    private String token;
    private Button btn_exit;
    /**
     * The "userinfo" preferences file acts as a local cache, so the page shows the last known data
     * before any response arrives.
     */
    private SharedPreferences sp;
    /**
     * These four parts are joined without separators into the buyer address line, in the order
     * province, city, county, detail.
     */
    private String bprovince;
    private String bcity;
    private String bcounty;
    private String bcitys;
    private TextView update_date, tv_login, tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to deliver options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // These three reads run on every view creation, so re-creating the view picks up a login
        // made elsewhere.
        sp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        token = UserUtils.getAccessToken(getActivity());
        isLogin = UserUtils.isLogin(getActivity());

        // The logged-in layout has every profile widget that initUserInfoView looks up; the
        // logged-out one has only the prompt and its title.
        if (isLogin) {
            view = inflater.inflate(R.layout.fragment_me, container, false);
            initUserInfoView();
            addUserInfoListener();
        } else {
            view = inflater.inflate(R.layout.layout_audit, container, false);
            tv_login = (TextView) view.findViewById(R.id.tv_authentication);
            tv_login.setVisibility(View.VISIBLE);
            tv_login.setText("去登录");
            tv_title = (TextView) view.findViewById(R.id.audittitle);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("当前用户暂未登录");

            // Opens the login screen; when the user returns, onResume notices the new login and
            // rebuilds this view.
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        // The logged-out layout has no profile views, so it is rebuilt once a token appears.
        if (!isLogin) {
            if (UserUtils.isLogin(getActivity())) {
                // Detaching and reattaching destroys and re-creates this fragment's view, so
                // onCreateView runs again and sees the new login state.
                getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
            super.onResume();
            return;
        }
        //获取用户信息
        UserApi.showUserInfo(UserUtils.getAccessToken(getActivity()), userHandler);
        CommodityApi.showBuyerInfo(UserUtils.getAccessToken(getActivity()), buyerHandler);
        CommodityApi.showSellerInfo(UserUtils.getAccessToken(getActivity()), sellerHandler);
        super.onResume();
    }

    /**
     * 获取用户信息接口
     */
    private JsonHttpResponseHandler userHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // On a false or missing "status" nothing changes, and the cached values stay on
            // screen.
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONObject obj = JSONUtils.getJSONObject(response, "user", null);
                // Any value other than 0, including any value other than 0 or 1, shows the male
                // text; a missing field falls back to 0 and shows the female text.
                if (JSONUtils.getInt(obj, "User_Sex",0) == 0) {
                    tv_sex.setText("女");
                } else {
                    tv_sex.setText("男");
                }
                tv_nick.setText(JSONUtils.getString(obj, "User_Nick_Name", ""));
                tv_name.setText(JSONUtils.getString(obj, "User_Name", ""));
                tv_sign.setText(JSONUtils.getString(obj, "User_Sign", ""));

                // Writes the same fields back to the cache, plus photo, region and user number, so
                // the next initUserInfoView shows them before the network answers.
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("U_Sex", JSONUtils.getInt(obj, "User_Sex", 0));
                editor.putString("U_Nick", JSONUtils.getString(obj, "User_Nick_Name", ""));
                editor.putString("U_Name", JSONUtils.getString(obj, "User_Name", ""));
                editor.putString("U_Sign", JSONUtils.getString(obj, "User_Sign", ""));
                editor.putString("U_Photo", JSONUtils.getString(obj, "User_Photo", ""));
                editor.putString("U_County", JSONUtils.getString(obj, "User_County", ""));
                editor.putInt("U_No",JSONUtils.getInt(obj,"User_No",0));
                editor.putString("U_City", JSONUtils.getString(obj, "User_City", ""));
                editor.putString("U_Province", JSONUtils.getString(obj, "User_Province", ""));
                editor.commit();
            }
        }
    };

    /**
     * 显示买家信息接口
     */
    private JsonHttpResponseHandler buyerHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONObject obj = JSONUtils.getJSONObject(response, "buyer", null);
                tv_buyname.setText(JSONUtils.getString(obj, "Receipt_Name", ""));
                // Province, city, area and street are joined with no separators, e.g. "A" + "B" +
                // "C" + "12 Road" gives "ABC12 Road", the same order that initUserInfoView uses
                // for the cached address.
                tv_buyaddr.setText(JSONUtils.getString(obj, "Province", "") + JSONUtils.getString(obj, "City", "") + JSONUtils.getString(obj, "Area", "")
                        + JSONUtils.getString(obj, "Receipt_Address", ""));
                tv_buycode.setText(JSONUtils.getString(obj, "Post_Code", ""));
                tv_buyphone.setText(JSONUtils.getString(obj, "Phone", ""));
                // The rating is turned into a string first, because TextView.setText(int) would
                // treat the number as a resource id.
                tv_buyerrating.setText("" + JSONUtils.getInt(obj, "Buyer_Rating", 0));

                SharedPreferences.Editor editor = sp.edit();
                // Cached buyer keys use "B_County" for the server's "Area" field; initUserInfoView
                // reads them back under these exact names.
                editor.putInt("B_id", JSONUtils.getInt(obj, "Buyer_ID", 0));
                editor.putString("B_Name", JSONUtils.getString(obj, "Receipt_Name", ""));
                editor.putString("B_Address", JSONUtils.getString(obj, "Receipt_Address", ""));
                editor.putString("B_Code", JSONUtils.getString(obj, "Post_Code", ""));
                editor.putString("B_Phone", JSONUtils.getString(obj, "Phone", ""));
                editor.putString("B_Province", JSONUtils.getString(obj, "Province", ""));
                editor.putString("B_City", JSONUtils.getString(obj, "City", ""));
                editor.putString("B_County", JSONUtils.getString(obj, "Area", ""));
                editor.putInt("B_Rating", JSONUtils.getInt(obj, "Buyer_Rating", 0));
                editor.commit();

            }
        }
    };

    /**
     * 显示商家信息接口
     */
    private JsonHttpResponseHandler sellerHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false)) {
                JSONObject obj = JSONUtils.getJSONObject(response, "seller", null);
                // Status 0 means not yet verified, 1 verified and 2 rejected, and any other value
                // is shown as under review; a missing field falls back to 0.
                switch (JSONUtils.getInt(obj, "Status", 0)) {
                    case 0:
                        tv_audit.setText("您还未通过认证");
                        break;
                    case 1:
                        tv_audit.setText("您已认证成功");
                        break;
                    case 2:
                        tv_audit.setText("您的认证未通过");
                        break;
                    default:
                        tv_audit.setText("认证正在审核中");
                        break;
                }
                tv_selname.setText(JSONUtils.getString(obj, "Ship_Name", ""));
                tv_seladdr.setText(JSONUtils.getString(obj, "Province", "") + JSONUtils.getString(obj, "City", "") + JSONUtils.getString(obj,
                        "Area", "") + JSONUtils.getString(obj, "Ship_Address", ""));
                tv_selcode.setText(JSONUtils.getString(obj, "Post_Code", ""));
                tv_selphone.setText(JSONUtils.getString(obj, "Phone", ""));
                tv_seltime.setText(JSONUtils.getString(obj, "Ship_Time", ""));
                tv_sellerrating.setText("" + JSONUtils.getInt(obj, "Seller_Rating", 0));

                SharedPreferences.Editor editor = sp.edit();
                // Caching the raw status lets initUserInfoView run the same switch on the next
                // view creation.
                editor.putInt("Audit_Status", JSONUtils.getInt(obj, "Status", 0));
                editor.putString("S_Name", JSONUtils.getString(obj, "Ship_Name", ""));
                editor.putString("S_Address", JSONUtils.getString(obj, "Ship_Address", ""));
                editor.putString("S_Code", JSONUtils.getString(obj, "Post_Code", ""));
                editor.putString("S_Phone", JSONUtils.getString(obj, "Phone", ""));
                editor.putString("S_Time", JSONUtils.getString(obj, "Ship_Time", ""));
                editor.putString("S_Province", JSONUtils.getString(obj, "Province", ""));
                editor.putInt("S_ID",JSONUtils.getInt(obj,"Seller_ID",0));
                editor.putString("S_City", JSONUtils.getString(obj, "City", ""));
                editor.putString("S_Area", JSONUtils.getString(obj, "Area", ""));
                editor.putInt("S_Rating", JSONUtils.getInt(obj, "Seller_Rating", 0));
                editor.commit();

            }
        }
    };

    /*--初始化用户信息显示--*/
    private void initUserInfoView() {
        // Every lookup below needs the logged-in layout inflated into view first.
        btn_exit = (Button) view.findViewById(R.id.btn_exit_login);
        update_date = (TextView) view.findViewById(R.id.titlebar_right);
        TextView pagetitle = (TextView) view.findViewById(R.id.titelbar_left);
        view.findViewById(R.id.titlebar_back).setVisibility(View.GONE);
        pagetitle.setText("我");
        update_date.setText("修改信息");
        user_head = (XCRoundRectImageView) view.findViewById(R.id.iv_photo);
        tv_nick = (TextView) view.findViewById(R.id.u_nick);
        tv_name = (TextView) view.findViewById(R.id.u_name);
        tv_sex = (TextView) view.findViewById(R.id.u_sex);
        tv_sign = (TextView) view.findViewById(R.id.u_address);
        ll_order = (LinearLayout) view.findViewById(R.id.me_order);
        ll_balance = (LinearLayout) view.findViewById(R.id.me_balance);
        me_follow = (LinearLayout) view.findViewById(R.id.me_follow);
        ll_news = (LinearLayout) view.findViewById(R.id.me_news);

        tv_buyname = (TextView) view.findViewById(R.id.tv_buyname);
        tv_buyaddr = (TextView) view.findViewById(R.id.tv_buyaddr);
        tv_buycode = (TextView) view.findViewById(R.id.tv_buycode);
        tv_buyphone = (TextView) view.findViewById(R.id.tv_buyphone);
        tv_buyerrating = (TextView) view.findViewById(R.id.tv_me_buyer_rating);

        tv_audit = (TextView) view.findViewById(R.id.tv_myaudit);
        tv_selname = (TextView) view.findViewById(R.id.tv_sel_name);
        tv_seladdr = (TextView) view.findViewById(R.id.tv_sel_addr);
        tv_selcode = (TextView) view.findViewById(R.id.tv_sel_code);
        tv_selphone = (TextView) view.findViewById(R.id.tv_sel_phone);
        tv_seltime = (TextView) view.findViewById(R.id.tv_sel_time);
        tv_sellerrating = (TextView) view.findViewById(R.id.tv_me_seller_rating);


        // The default of 2 marks "no cached value": with nothing stored yet, getInt returns 2 and
        // only the hint "性别未设置" is shown, while 1 and 0 come from an earlier user response.
        if (sp.getInt("U_Sex", 2) == 1) {
            tv_sex.setText("男");
        } else if (sp.getInt("U_Sex", 2) == 0) {
            tv_sex.setText("女");
        } else {
            tv_sex.setHint("性别未设置");
        }

        bprovince = sp.getString("B_Province", "");
        bcity = sp.getString("B_City", "");
        bcounty = sp.getString("B_County", "");
        bcitys = sp.getString("B_Address", "");

        tv_nick.setText(sp.getString("U_Nick", ""));
        tv_name.setText(sp.getString("U_Name", ""));
        tv_sign.setText(sp.getString("U_Sign", ""));

        tv_buyname.setText(sp.getString("B_Name", ""));
        tv_buyaddr.setText(bprovince + bcity + bcounty + bcitys);
        tv_buycode.setText(sp.getString("B_Code", ""));
        tv_buyphone.setText(sp.getString("B_Phone", ""));
        tv_buyerrating.setText("" + sp.getInt("B_Rating", 0));

        // Same mapping as in sellerHandler, fed from the cached "Audit_Status", which falls back
        // to 0 when it was never stored.
        switch (sp.getInt("Audit_Status", 0)) {
            case 0:
                tv_audit.setText("您还未通过认证");
                break;
            case 1:
                tv_audit.setText("您已认证成功");
                break;
            case 2:
                tv_audit.setText("您的认证未通过");
                break;
            default:
                tv_audit.setText("认证正在审核中");
                break;
        }

        tv_selname.setText(sp.getString("S_Name", ""));
        tv_seladdr.setText(sp.getString("S_Province", "") + sp.getString("S_City", "") + sp.getString("S_Area", "") + sp.getString("S_Address", ""));
        tv_selcode.setText(sp.getString("S_Code", ""));
        tv_selphone.setText(sp.getString("S_Phone", ""));
        tv_seltime.setText(sp.getString("S_Time", ""));
        tv_sellerrating.setText("" + sp.getInt("S_Rating", 0));

        // The cached photo name is appended to a fixed image host prefix; before any user response
        // has been cached, the name is empty and the bare prefix is requested.
        ImageLoader.getInstance().displayImage("http://images.example/" + sp.getString("U_Photo", ""), user_head);
    }

    /*--用户信息点击事件--*/
    private void addUserInfoListener() {
        user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        update_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check is repeated at click time because the view stays on screen while
                // the stored login can change.
                if (UserUtils.isLogin(getActivity())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), InFoUpdateFragment.class);
                    startActivity(intent);
                }
            }
        });
        ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择");
                // The chosen row is matched by its text rather than its index, so the titles array
                // and the checks below must keep the same strings.
                final String[] titles = {"买家订单", "卖家订单", "关闭"};
                builder.setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (titles[which].equals("买家订单")) {
                            // Buyer orders open only once buyer details exist; otherwise a toast
                            // asks the user to complete them first.
                            if (UserUtils.isBuyer(getActivity())) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), BuyerOrderViewPagerFragment.class);
                                startActivity(intent);
                            }else{
                                CommonUtils.showToast(getActivity(),"请先完善买家信息");
                                dialog.dismiss();
                            }
                        } else if (titles[which].equals("卖家订单")) {
                            // Seller orders use the same gate, through the seller check.
                            if(UserUtils.isSeller(getActivity())){
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), SellerOrderViewPagerFragment.class);
                                startActivity(intent);
                            }else{
                                CommonUtils.showToast(getActivity(),"请先完善卖家信息");
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });
        ll_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin(getActivity())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AccountActivity.class);
                    startActivity(intent);
                }
            }
        });
        me_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin(getActivity())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FollowListActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message list opens without a login check, unlike balance and follow.
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChatListActivity.class);
                startActivity(intent);
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the file removes every cached profile key and the "access_token" key
                // that uploadHead reads, so a later view creation starts from empty values.
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();

                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
                // The host activity is finished after the new main screen starts, so the user
                // cannot go back to this page.
                getActivity().finish();
            }
        });

    }

    /**
     * File name shared by the camera capture, the crop output and the final decode; it is set when
     * a sheet item is chosen and read again in later activity results.
     */
    private String imageName;

    /*--图片上传选择--*/
    private void showPhotoDialog() {
        new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // A timestamp-based name is chosen before capture, so the camera
                                // writes to a new file in the save directory; request code 1
                                // routes the result to the crop step.
                                imageName = CommonUtils.getNowTime() + ".png";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileManager.getSaveFilePath(), imageName)));
                                startActivityForResult(intent, 1);
                            }
                        }).addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // A name is chosen even for a gallery pick, because the crop step writes
                        // its output to this file; request code 2 routes the result.
                        imageName = CommonUtils.getNowTime() + ".png";
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 2);
                    }
                }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, so a backed-out camera or crop leaves
        // the old avatar in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera result carries no data, so the crop reads the file that was named
                    // before capture.
                    startPhotoZoom(Uri.fromFile(new File(FileManager.getSaveFilePath(), imageName)), 480);
                    break;
                case 2:
                    // A gallery result without an intent has no Uri to crop, so it is skipped.
                    if (data != null) {
                        startPhotoZoom(data.getData(), 480);
                    }
                    break;
                case 3:
                    // The crop step wrote its output to the imageName file, so the picture is read
                    // back from disk rather than from the result intent.
                    Bitmap bitmap = BitmapFactory.decodeFile(FileManager.getSaveFilePath() + imageName);
                    if (bitmap != null) {
                        user_head.setImageBitmap(bitmap);
                        // The avatar is updated locally before the upload, so the new picture
                        // shows even while the request is still running.
                        imgstr = CommonUtils.bitmaptoString(bitmap, 100);
                        uploadHead(imgstr);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The last encoded avatar string, kept after it is passed to uploadHead.
     */
    private String imgstr;

    //上传头像接口
    public void uploadHead(String base64Str) {
        // The token comes from the "access_token" preference key rather than the token field read
        // in onCreateView.
        Api.uploadHead(sp.getString("access_token", ""), base64Str, headHandler);
    }

    //上传头像返回接口
    private JsonHttpResponseHandler headHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            JSONObject js = response;
            if (JSONUtils.getBoolean(js, "status", false)) {
                // On success the server's new photo name is shown right away, and the user record
                // is fetched again so saveHeadHandler can store that name in the cache.
                ImageLoader.getInstance().displayImage("http://images.example/" + JSONUtils.getString(js, "U_Photo", ""), user_head);
                UserApi.showUserInfo(sp.getString("access_token", ""), saveHeadHandler);
                CommonUtils.showToast(getActivity(), "图像上传成功");
            } else {
                // Only error code 401 gets its own message asking for a new login; codes 0, 1 and
                // every other value show the same upload failure text.
                switch (JSONUtils.getInt(js, "error_code", 0)) {
                    case 0:
                        CommonUtils.showToast(getActivity(), "图像上传失败");
                        break;
                    case 1:
                        CommonUtils.showToast(getActivity(), "图像上传失败");
                        break;
                    case 401:
                        CommonUtils.showToast(getActivity(), "请重新登录");
                        break;
                    default:
                        CommonUtils.showToast(getActivity(), "图像上传失败");
                        break;
                }
            }
        }
    };

    /**
     * Overrides only onSuccess. It stores the user's photo name under the "U_Photo" key and
     * nothing else.
     */
    private JsonHttpResponseHandler saveHeadHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            JSONObject js = response;
            if (JSONUtils.getBoolean(js, "status", false)) {
                SharedPreferences.Editor editor = sp.edit();
                // A missing "user" object or photo field stores an empty name, which
                // initUserInfoView would later join to the image host prefix.
                editor.putString("U_Photo",JSONUtils.getString(JSONUtils.getJSONObject(js, "user", null), "User_Photo", ""));
                editor.commit();
            }
        }
    };

    @SuppressLint("SdCardPath")
    private void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity for a square image: aspect 1:1 and an output of size by size
        // pixels, e.g. 480 gives 480x480.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // With return-data false the cropped image is not sent back in the intent; it is written
        // as PNG to the imageName file, which the request-code-3 branch of onActivityResult
        // decodes.
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(new File(FileManager.getSaveFilePath(), imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
