/*
 * Shows another user's profile page: names, sign, sex, avatar, up to three product photos, and
 * runner and seller sections, along with chat and follow buttons. init sizes the photo views and,
 * when the intent carries a nonzero userno and the viewer is logged in, requests the profile with
 * handler as the callback. handler fills the views and sets the shared fields runner, user,
 * seller, target_user_no, target_user_name and isRunner. onClick reads those fields, so until the
 * response arrives most actions do nothing, and chat shows a wait toast. The follow button's label
 * decides between follow and unfollow, and removehandler and createhandler switch that label after
 * a successful request.
 */
package com.calbebex.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.api.Api;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.EventBusBean;
import com.calbebex.bean.ProductItem;
import com.calbebex.bean.Runner;
import com.calbebex.bean.Seller;
import com.calbebex.bean.UserItem;
import com.calbebex.chat.ChatActivity;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleInfoActivity extends BaseActivity {

    @BindView(R.id.store_photoa)
    ImageView iv_storePhotoa;
    @BindView(R.id.store_photob)
    ImageView iv_storePhotob;
    @BindView(R.id.store_photoc)
    ImageView iv_storePhotoc;
    @BindView(R.id.iv_user_head)
    CircleImageView iv_userhead;
    @BindView(R.id.tv_real_name)
    TextView tv_realname;
    @BindView(R.id.tv_user_nick)
    TextView tv_usernick;
    @BindView(R.id.seller_Authentication)
    ImageView iv_seller_authentication;
    @BindView(R.id.iv_rating)
    ImageView iv_rating;
    @BindView(R.id.tv_sex_boy)
    TextView tv_sex_boy;
    @BindView(R.id.tv_sex_girl)
    TextView tv_sex_girl;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.layout_is_runner)
    LinearLayout layout_isRunner;
    @BindView(R.id.btn_add_follow)
    Button btn_add_follow;
    @BindView(R.id.btn_chat)
    Button btn_chat;
    @BindView(R.id.layout_is_seller)
    LinearLayout layout_isSeller;
    @BindView(R.id.ll_product_hint) LinearLayout ll_product_hint;
    @BindView(R.id.ll_product_image) LinearLayout ll_product_image;
    /**
     * These three stay null until handler finds the matching object in a successful response, and
     * onClick checks them before using them.
     */
    private Runner runner = null;
    private UserItem user = null;
    private Seller seller = null;
    /**
     * Zero means no profile has loaded yet; the chat case refuses to open while it is zero.
     */
    private int target_user_no = 0;
    /**
     * Read from the intent in init; only the value 1 makes a follow change post a refresh event.
     */
    private int is_follow_onclick = 0;
    private String target_user_name = "";
    /**
     * Overwritten by each profile response and used to pick the chat user type.
     */
    private Boolean isRunner=false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_single_info;
    }

    @Override
    protected void init() {
        super.init();
        // The screen width less 30 is split into three equal square photos; for example, 1080 px
        // gives 1050 / 3 = 350 px per side, and 720 px gives 690 / 3 = 230 px, with any remainder
        // dropped by integer division.
        int screen = Utils.Screen.getWidthPixels() - 30;
        iv_storePhotoa.getLayoutParams().width = screen / 3;
        iv_storePhotoa.getLayoutParams().height = screen / 3;
        iv_storePhotob.getLayoutParams().width = screen / 3;
        iv_storePhotob.getLayoutParams().height = screen / 3;
        iv_storePhotoc.getLayoutParams().width = screen / 3;
        iv_storePhotoc.getLayoutParams().height = screen / 3;

        // A missing extra defaults to 0, which skips the request and leaves the page as the layout
        // draws it.
        int userno = getIntent().getIntExtra("userno", 0);
        is_follow_onclick = getIntent().getIntExtra("is_follow_onclick", 0);
        if (userno != 0) {
            // With no login no request is made, so every field that onClick relies on stays at its
            // initial value.
            if (UserUtils.isLogin(mActivity)) {
                Api.storeShow(UserUtils.getAccessToken(mActivity), userno, handler);
            }
        }
    }

    @OnClick({R.id.btn_onclick_look, R.id.btn_more, R.id.btn_chat, R.id.btn_add_follow})
    public void onClick(View view) {
        // Every button requires a login; otherwise the click is ignored.
        if (!UserUtils.isLogin(mActivity)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_onclick_look:
                // runner is set only when the response has isRunner true and includes Runner_Info.
                if (runner != null) {
                    startActivity(new Intent(mActivity, RunnerInfoActivity.class).putExtra("runner", runner).putExtra("ruuner_phone", user.getUser_ID()));
                }
                break;
            case R.id.btn_more:
                // A user number of 0 counts as unknown, so the list is not opened.
                if (user != null && user.getUser_No() != 0) {
                    startActivity(new Intent(mActivity, PopularityListActivity.class).putExtra("select", 1).putExtra("userno", user.getUser_No()));
                }
                break;
            case R.id.btn_chat:
                // Chat opens with user type 1 for a runner and 0 otherwise, and only once the
                // profile response has set target_user_no.
                if (target_user_no == 0) {
                    Utils.showToast(mActivity, "请稍候再试！");
                    break;
                }
                int  user_type = 0;
                if (isRunner){
                    user_type = 1;
                }
                startActivity(new Intent(mActivity, ChatActivity.class)
                        .putExtra("target_user_no", target_user_no)
                        .putExtra("target_user_name", target_user_name)
                        .putExtra("user_type", user_type));
                break;
            case R.id.btn_add_follow:
                // seller is set only for responses with isSeller true; a Seller_ID of 0 is treated
                // as no seller.
                if (seller != null && seller.getSeller_ID() != 0) {
                    // The current label is the only follow state kept here, so handler,
                    // removehandler and createhandler must keep it in step with the server.
                    if (btn_add_follow.getText().equals("取消关注")) {
                        //取消关注
                        Api.followRemove(UserUtils.getAccessToken(mActivity), seller.getSeller_ID(), removehandler);
                    } else {
                        //关注
                        Api.followCreate(UserUtils.getAccessToken(mActivity), seller.getSeller_ID(), createhandler);
                    }
                }
                break;
        }
    }

    /**
     * Receives the profile response requested in init.
     */
    private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // A failed request only runs the base behaviour, so the views and fields keep their
            // defaults.
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // Both checks must pass, and the defaults make a missing status or error_code count as
            // failure.
            if (JSONUtils.getBoolean(response, "status", false)) {
                if (JSONUtils.getInt(response, "error_code", 1) == 0) {
                    JSONObject obj_user = JSONUtils.getJSONObject(response, "User_Info", null);
                    if (obj_user != null) {
                        user = new UserItem(obj_user);
                        // Chat becomes available only here, once target_user_no is taken from the
                        // loaded user.
                        if (user != null) {
                            setviewData(user);
                            target_user_no = user.getUser_No();
                            target_user_name = user.getUser_Nick_Name();
                        }
                        //未登录或是自己的信息时 隐藏聊天和关注的按钮
                        if (UserUtils.getCurrentUserNo(mActivity)==0){
                            btn_chat.setVisibility(View.GONE);
                            btn_add_follow.setVisibility(View.GONE);
                        }else {
                            // Both buttons are hidden when the profile shown belongs to the
                            // viewer.
                            if (UserUtils.getCurrentUserNo(mActivity)==target_user_no){
                                btn_chat.setVisibility(View.GONE);
                                btn_add_follow.setVisibility(View.GONE);
                            }
                        }
                    }

                    // A false value shows no runner section, but it does not clear a runner set by
                    // an earlier response.
                    isRunner = JSONUtils.getBoolean(response, "isRunner", false);
                    if (isRunner) {
                        layout_isRunner.setVisibility(View.VISIBLE);
                        JSONObject obj_runer = JSONUtils.getJSONObject(response, "Runner_Info", null);
                        if (obj_runer != null) {
                            runner = new Runner(obj_runer);
                        }
                    }

                    // The presence of Seller_Items, even as an empty array, decides whether the
                    // product rows are shown.
                    JSONArray obj_products = JSONUtils.getJSONArray(response, "Seller_Items", null);
                    if (obj_products != null) {
                        // Only indices 0 to 2 map to the three photo views, so later items are
                        // parsed but not shown; an item with an empty photo path leaves its view
                        // untouched and without a click listener.
                        for (int i = 0; i < obj_products.length(); i++) {
                            try {
                                // Final so the click listeners below can capture the item.
                                final ProductItem item = new ProductItem(obj_products.getJSONObject(i));

                                if (i == 0 && item != null && !"".equals(item.getPhoto_path())) {
                                    ImageLoader.getInstance().displayImage("http://images.example/" + item.getPhoto_path(), iv_storePhotoa);
                                    iv_storePhotoa.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A Product_From of 1 opens
                                            // StoreCommodityInfoActivity; any other value opens
                                            // ProductInfoActivity, passing the product id in
                                            // either case.
                                            startActivity(new Intent(mActivity, item.getProduct_From() ==1?StoreCommodityInfoActivity.class:ProductInfoActivity.class)
                                                    .putExtra("Product_ID", item.getProduct_id()));
                                        }
                                    });
                                } else if (i == 1 && item != null && !"".equals(item.getPhoto_path())) {
                                    ImageLoader.getInstance().displayImage("http://images.example/" + item.getPhoto_path(), iv_storePhotob);
                                    iv_storePhotob.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(mActivity, item.getProduct_From() ==1?StoreCommodityInfoActivity.class:ProductInfoActivity.class)
                                                    .putExtra("Product_ID", item.getProduct_id()));
                                        }
                                    });
                                } else if (i == 2 && item != null && !"".equals(item.getPhoto_path())) {
                                    ImageLoader.getInstance().displayImage("http://images.example/" + item.getPhoto_path(), iv_storePhotoc);
                                    iv_storePhotoc.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(mActivity, item.getProduct_From() ==1?StoreCommodityInfoActivity.class:ProductInfoActivity.class)
                                                    .putExtra("Product_ID", item.getProduct_id()));
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // A malformed element is logged and skipped, and the loop moves on
                                // to the next index.
                                e.printStackTrace();
                            }
                        }
                        ll_product_hint.setVisibility(View.VISIBLE);
                        ll_product_image.setVisibility(View.VISIBLE);
                    } else {
                        ll_product_hint.setVisibility(View.GONE);
                        ll_product_image.setVisibility(View.GONE);
                    }

                    Boolean isSeller = JSONUtils.getBoolean(response, "isSeller", false);
                    if (isSeller) {
                        iv_seller_authentication.setVisibility(View.VISIBLE);
                        layout_isSeller.setVisibility(View.VISIBLE);
                        JSONObject obj_seller = JSONUtils.getJSONObject(response, "Seller_Info", null);
                        if (obj_seller != null) {
                            seller = new Seller(obj_seller);
                            if (seller != null) {
                                // Ratings map to heart images by range: 0 or below up to 100 uses
                                // the first, 150 the second, 650 the fourth, 900 the fifth; a
                                // rating above 1000 matches no branch and keeps the image from the
                                // layout.
                                int rating = seller.getSeller_Rating();
                                if (rating <= 100) {
                                    iv_rating.setImageResource(R.mipmap.bg_heart_32px);
                                } else if (rating > 100 && rating <= 200) {
                                    iv_rating.setImageResource(R.mipmap.bg_heart_32x68);
                                } else if (rating > 200 && rating <= 500) {
                                    iv_rating.setImageResource(R.mipmap.bg_heart_32x104);
                                } else if (rating > 500 && rating <= 800) {
                                    iv_rating.setImageResource(R.mipmap.bg_heart_32x140);
                                } else if (rating > 800 && rating <= 1000) {
                                    iv_rating.setImageResource(R.mipmap.bg_heart_32x176);
                                }
                            }
                        }
                    }

                    //判断用户是否已关注商家
                    if (response != null) {
                        // A missing isFollow counts as not following, so the button offers to
                        // follow.
                        Boolean isfollow = JSONUtils.getBoolean(response, "isFollow", false);
                        btn_add_follow.setText(isfollow ? "取消关注" : "加关注");
                    }
                }
            }
        }
    };

    /**
     * Runs after an unfollow request; on success the label changes back, so the next click sends a
     * follow request.
     */
    private JsonHttpResponseHandler removehandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // The same status and error_code rule as in handler decides between the success and
            // failure toasts.
            if (JSONUtils.getBoolean(response, "status", false) && JSONUtils.getInt(response, "error_code", 1) == 0) {
                btn_add_follow.setText("加关注");

                // The refresh event is posted only when the page was opened with is_follow_onclick
                // set to 1.
                if (is_follow_onclick == 1) EventBus.getDefault().post(new EventBusBean("notification_refresh_follow_list"));
                Utils.showToast(mActivity, "取消关注成功");
            } else {
                Utils.showToast(mActivity, "取消关注失败");
            }
        }
    };


    /**
     * Mirrors removehandler for follow requests; on success the label becomes the unfollow label,
     * so the next click unfollows.
     */
    private JsonHttpResponseHandler createhandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (JSONUtils.getBoolean(response, "status", false) && JSONUtils.getInt(response, "error_code", 1) == 0) {
                btn_add_follow.setText("取消关注");

                if (is_follow_onclick == 1) EventBus.getDefault().post(new EventBusBean("notification_refresh_follow_list"));
                Utils.showToast(mActivity, "关注成功");
            } else {
                Utils.showToast(mActivity, "关注失败");
            }
        }
    };

    /**
     * Writes the user's text fields and avatar into the views, and is called from handler once
     * User_Info is parsed.
     */
    private void setviewData(UserItem item) {
        tv_realname.setText(item.getUser_Name());
        tv_usernick.setText(item.getUser_Nick_Name());
        tv_sign.setText(item.getUser_Sign());
        // A sex value of 1 shows the boy view and any other value shows the girl view; neither
        // view is hidden here, so the other keeps whatever visibility the layout gives it.
        if (item.getUser_Sex() == 1) {
            tv_sex_boy.setVisibility(View.VISIBLE);
        } else {
            tv_sex_girl.setVisibility(View.VISIBLE);
        }
        // An empty photo path skips the avatar load and leaves the default image in place.
        if (!"".equals(item.getUser_Photo())) {
            Glide.with(mActivity).load("http://www.media.example:3333/" + item.getUser_Photo()).into(iv_userhead);
        }
    }
}
