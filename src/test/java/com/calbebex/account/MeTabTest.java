package com.calbebex.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.me.MeViewPagerFragment;
import com.calbebex.api.UserApi;
import com.calbebex.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The Me tab shows the user, buyer and seller info, and takes a new head photo. */
public class MeTabTest extends AccountTest {

    /** A 1x1 PNG, as the crop step hands it over. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    static MeViewPagerFragment fragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeViewPagerFragment) return (MeViewPagerFragment) f;
        }
        throw new AssertionError("no Me tab");
    }

    @Test
    public void showsUserBuyerSellerAndTakesANewHeadPhoto() {
        logIn(11002, "t11002");
        MainActivity main = start(MainActivity.class, new Intent());
        View me = meTab(main);
        waitFor(() -> "小明".equals(text(me, R.id.u_nick)) && "张收货".equals(text(me, R.id.tv_buyname))
                && "张发货".equals(text(me, R.id.tv_sel_name)));
        assertEquals("男", text(me, R.id.u_sex));
        assertEquals("广东省深圳市南山区科技园1号", text(me, R.id.tv_buyaddr));
        assertEquals("浙江省杭州市西湖区文三路2号", text(me, R.id.tv_sel_addr));
        assertEquals("认证正在审核中", text(me, R.id.tv_myaudit));
        assertEquals("4", text(me, R.id.tv_me_seller_rating));

        fragment(main).uploadHead(PNG);
        waitForToast("图像上传成功");
        // the new photo is kept under U_Photo, where the Me tab reads it
        waitFor(() -> prefs().getString("U_Photo", "").startsWith("upload/head/"));
        JSONObject user = call(h -> UserApi.showUserInfo("t11002", h)).optJSONObject("user");
        assertEquals(user.optString("User_Photo"), prefs().getString("U_Photo", ""));
    }

    @Test
    public void cachedBuyerAddressShownWithItsStreet() throws Exception {
        // user 11008 has no buyer info on the server, so the tab shows what was kept
        logIn(11008, "t11008");
        UserUtils.putBuyer(context(), new JSONObject("{buyer:{Buyer_ID:1,Province:'四川省',City:'成都市',Area:'武侯区',Receipt_Address:'人民南路3号'}}"));
        MainActivity main = start(MainActivity.class, new Intent());
        View me = meTab(main);
        waitFor(() -> "缓存".equals(text(me, R.id.u_nick)));
        assertEquals("四川省成都市武侯区人民南路3号", text(me, R.id.tv_buyaddr));
    }

    @Test
    public void headPhotoWithAStaleLoginAsksToLogInAgain() {
        logIn(11008, "stale-11008");
        MainActivity main = start(MainActivity.class, new Intent());
        meTab(main);
        fragment(main).uploadHead(PNG);
        waitForToast("请重新登录");
    }
}
