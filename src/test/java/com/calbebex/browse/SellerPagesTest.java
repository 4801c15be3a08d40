/*
 * Checks the profile screens. SingleInfoActivity is reached with a userno extra, while the older
 * LookSellerInfoActivity takes a whole UserItem. Following and unfollowing change the button state
 * and the buyer's follow list, one's own profile hides follow and chat, and product taps open
 * fixed product ids. The profile() helper waits until tv_user_nick is non-empty, the sign that the
 * profile data has been bound before any assert reads the page.
 */
package com.calbebex.browse;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.activity.home.LookSellerInfoActivity;
import com.calbebex.activity.home.LookSellerProductList;
import com.calbebex.activity.home.RunnerInfoActivity;
import com.calbebex.activity.home.SingleInfoActivity;
import com.calbebex.activity.me.FollowListActivity;
import com.calbebex.api.Api;
import com.calbebex.bean.UserItem;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SellerPagesTest extends BrowseTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static SingleInfoActivity profile(int userNo, Intent intent) {
        SingleInfoActivity page = start(SingleInfoActivity.class, intent.putExtra("userno", userNo));
        waitFor(() -> !text(page.getWindow().getDecorView(), R.id.tv_user_nick).isEmpty());
        return page;
    }

    /**
     * The label of btn_add_follow is the follow state: 加关注 before following and 取消关注 after. The
     * follow list reached from the Me tab then holds exactly this seller.
     */
    @Test
    public void followASellerSeeItInTheFollowListThenUnfollow() {
        logIn(BUYER2, BUYER2_TOKEN);
        SingleInfoActivity page = profile(SELLER2, new Intent());
        assertEquals("加关注", text(page.getWindow().getDecorView(), R.id.btn_add_follow));
        click(page, R.id.btn_add_follow);
        waitForToast("关注成功");
        assertEquals("取消关注", text(page.getWindow().getDecorView(), R.id.btn_add_follow));

        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_me);
        click(main, R.id.me_follow);
        FollowListActivity follows = follow(main, FollowListActivity.class);
        ListView list = (ListView) follows.findViewById(R.id.list_view);
        // Exactly one row means BUYER2 follows no one else when this test starts.
        waitFor(() -> list.getCount() == 1);
        assertEquals("浏览卖家", text(row(list, 0), R.id.item_user_nick));
        tap(list, 0);
        SingleInfoActivity again = follow(follows, SingleInfoActivity.class);
        waitFor(() -> "取消关注".equals(text(again.getWindow().getDecorView(), R.id.btn_add_follow)));
        click(again, R.id.btn_add_follow);
        waitForToast("取消关注成功");
        // The list opened earlier is still on screen and must drop to zero rows after the unfollow
        // from the profile it opened.
        waitFor(() -> list.getCount() == 0);
    }

    /**
     * The signature, the verification badge and the product behind the store photo all come from
     * the server's profile of SELLER2.
     */
    @Test
    public void sellerProfileShowsItsProducts() {
        logIn(BUYER2, BUYER2_TOKEN);
        SingleInfoActivity page = profile(SELLER2, new Intent());
        View root = page.getWindow().getDecorView();
        assertEquals("只卖好货", text(root, R.id.tv_sign));
        assertEquals(View.VISIBLE, page.findViewById(R.id.seller_Authentication).getVisibility());
        click(page, R.id.store_photob);
        assertEquals(12101, follow(page, ProductInfoActivity.class).getIntent().getIntExtra("Product_ID", 0));
    }

    @Test
    public void ownProfileHidesChatAndFollow() {
        logIn(SELLER2, SELLER2_TOKEN);
        SingleInfoActivity page = profile(SELLER2, new Intent());
        assertEquals(View.GONE, page.findViewById(R.id.btn_add_follow).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_chat).getVisibility());
    }

    /**
     * A runner's profile shows layout_is_runner. Its 查看 button opens RunnerInfoActivity filled
     * with the runner's name, phone, plan and usual address.
     */
    @Test
    public void runnerProfileOpensTheRunnerPage() {
        logIn(BUYER2, BUYER2_TOKEN);
        SingleInfoActivity page = profile(RUNNER2, new Intent());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_is_runner).getVisibility());
        click(page, R.id.btn_onclick_look);
        RunnerInfoActivity runner = follow(page, RunnerInfoActivity.class);
        View root = runner.getWindow().getDecorView();
        assertEquals("孙五", text(root, R.id.tv_real_name));
        assertEquals("13912000003", text(root, R.id.tv_phone));
        assertEquals("下周去东京", text(root, R.id.tv_short_term_plan));
        assertEquals("东京", text(root, R.id.tv_often_address));
    }

    /** The old home's seller page (its seller heads pass the UserItem): follow, unfollow, its products. */
    @Test
    public void lookSellerInfoFollowsAndListsProducts() throws Exception {
        logIn(ADDR_ADD, "browse-address-token");
        // The UserItem is built from the User_Info of storeShow, so the page starts with the
        // server's own fields for SELLER2.
        UserItem seller = new UserItem(call(h -> Api.storeShow("", SELLER2, h)).getJSONObject("User_Info"));
        LookSellerInfoActivity page = start(LookSellerInfoActivity.class, new Intent().putExtra("user", seller));
        waitFor(() -> "钱四".equals(text(page.getWindow().getDecorView(), R.id.iv_hotseller_info_name)));
        click(page, R.id.follow_buyer);
        waitForToast("关注成功");
        // Following swaps the two buttons: follow_buyer_no becomes visible, and unfollowing brings
        // follow_buyer back.
        assertEquals(View.VISIBLE, page.findViewById(R.id.follow_buyer_no).getVisibility());
        click(page, R.id.follow_buyer_no);
        waitForToast("取消关注成功");
        assertEquals(View.VISIBLE, page.findViewById(R.id.follow_buyer).getVisibility());

        click(page, R.id.tv_hotseller_page_moreproduct);
        LookSellerProductList products = follow(page, LookSellerProductList.class);
        GridView grid = ((PullToRefreshGridView) products.findViewById(R.id.hot_item_gridview)).getRefreshableView();
        waitFor(() -> grid.getCount() == 8);
        tap(grid, 0);
        // Tile 0 of this list opens 12109, while the store photo on SingleInfoActivity opens
        // 12101.
        assertEquals(12109, follow(products, ProductInfoActivity.class).getIntent().getIntExtra("Product_ID", 0));
    }

    /**
     * Logged in as the seller, the test reads both refusal toasts right after each click with no
     * waitForToast, so the screen refuses before waiting on the server.
     */
    @Test
    public void lookSellerInfoRefusesFollowingYourself() throws Exception {
        logIn(SELLER2, SELLER2_TOKEN);
        UserItem seller = new UserItem(call(h -> Api.storeShow("", SELLER2, h)).getJSONObject("User_Info"));
        LookSellerInfoActivity page = start(LookSellerInfoActivity.class, new Intent().putExtra("user", seller));
        waitFor(() -> "钱四".equals(text(page.getWindow().getDecorView(), R.id.iv_hotseller_info_name)));
        click(page, R.id.follow_buyer);
        assertEquals("关注对象不能为自己", ShadowToast.getTextOfLatestToast());
        click(page, R.id.btn_start_chat);
        assertEquals("聊天对象不能为自己", ShadowToast.getTextOfLatestToast());
    }
}
