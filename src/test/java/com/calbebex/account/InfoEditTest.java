/*
 * Robolectric tests of the edit-info screen InFoUpdateFragment, each logged in as a different user
 * from the shared data files. The tests fill fields by id and drive the region picker, a dialog, a
 * popup and the screens the edit screen starts through the AccountTest helpers. They then check
 * toasts, shown text, saved preferences and, in one case, the user record read back from the
 * server through UserApi. Screens the edit screen starts do not run by themselves: each test
 * builds them from the captured intent and hands their result back with giveResult.
 */
package com.calbebex.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.address.TreeActivity;
import com.calbebex.activity.me.InFoUpdateFragment;
import com.calbebex.activity.me.LookCarriageActivity;
import com.calbebex.activity.me.ToAuditActivity;
import com.calbebex.activity.me.store.CarriageModeActivity;
import com.calbebex.api.UserApi;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.MyGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Edit info (common, buyer, seller), region picker, freight templates, seller audit. */
public class InfoEditTest extends AccountTest {

    @Test
    public void commonInfoSavedWithAPickedRegion() throws Exception {
        logIn(11003, "t11003");
        MainActivity main = start(MainActivity.class, new Intent());
        // The Me tab's title-bar right button opens the edit screen, which is then built from the
        // intent that click sent.
        meTab(main).findViewById(R.id.titlebar_right).performClick();
        InFoUpdateFragment info = start(InFoUpdateFragment.class, started(main, InFoUpdateFragment.class));
        type(info, R.id.cnickname, "新名");
        type(info, R.id.cusername, "李四");
        type(info, R.id.csign, "一句签名");
        pickRegion(info, R.id.comm_pick_city, "广东省", "深圳市", "南山区");
        // The three picked names are shown joined by two spaces.
        assertEquals("广东省  深圳市  南山区", text(info, R.id.comm_show_city));
        click(info, R.id.csave);
        waitForToast("保存成功");
        assertEquals("新名", prefs().getString("U_Nick", ""));
        // Reading the record back from the server shows that the save reached it, not only the
        // local preferences.
        JSONObject user = call(h -> UserApi.showUserInfo("t11003", h)).getJSONObject("user");
        assertEquals("李四", user.getString("User_Name"));
        assertEquals("南山区", user.getString("User_County"));
    }

    @Test
    public void buyerInfoSavedOnceTheChecksPass() {
        logIn(11004, "t11004");
        InFoUpdateFragment info = start(InFoUpdateFragment.class, new Intent());
        type(info, R.id.b_uname, "王五");
        type(info, R.id.b_uphone, "12911000004");
        click(info, R.id.b_save);
        // The save checks are met one at a time here: first the phone format, then a six-character
        // zip code, then a picked region.
        assertEquals("手机格式不合法", ShadowToast.getTextOfLatestToast());
        type(info, R.id.b_uphone, "13911000004");
        type(info, R.id.b_zipcode, "10008");
        click(info, R.id.b_save);
        assertEquals("邮编为6位字符", ShadowToast.getTextOfLatestToast());
        type(info, R.id.b_zipcode, "100080");
        type(info, R.id.et_b_citys, "中关村5号");
        click(info, R.id.b_save);
        assertEquals("收货地址未选择", ShadowToast.getTextOfLatestToast());
        pickRegion(info, R.id.buyer_pick_city, "北京市", "北京市", "海淀区");
        click(info, R.id.b_save);
        waitForToast("保存成功");
        // The buyer flag is checked separately from the toast; waitFor returns at once if it
        // already holds.
        waitFor(() -> UserUtils.isBuyer(info));
        assertEquals("中关村5号", prefs().getString("B_Address", ""));
        assertEquals("海淀区", prefs().getString("B_County", ""));
    }

    @Test
    public void sellerInfoSavedWithAShipTime() {
        logIn(11005, "t11005");
        InFoUpdateFragment info = start(InFoUpdateFragment.class, new Intent());
        click(info, R.id.titlebar_right);
        // Before any seller info has been saved, the title-bar button only shows this toast.
        assertEquals("你未填写卖家信息", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_sname, "赵五");
        type(info, R.id.sphone, "13911000005");
        type(info, R.id.zip_code, "100000");
        type(info, R.id.et_s_citys, "长安街1号");
        pickRegion(info, R.id.seller_pick_city, "北京市", "北京市", "东城区");
        click(info, R.id.seller_pick_shiptime);
        Dialog times = ShadowDialog.getLatestDialog();
        // The third choice in the ship-time dialog, which the screen later shows as "三天之内".
        times.getWindow().findViewById(R.id.tv_content3).performClick();
        click(info, R.id.s_save);
        waitForToast("保存成功");
        assertEquals("三天之内", text(info, R.id.seller_show_shiptime));
        // A newly saved seller starts unaudited, and the title-bar button becomes visible.
        assertEquals("未审核", text(info, R.id.tv_audit));
        assertEquals(View.VISIBLE, info.findViewById(R.id.titlebar_right).getVisibility());
        assertFalse(UserUtils.getSellerID(info) == 0);
    }

    @Test
    public void rejectedSellerSendsAPhotoForAudit() throws Exception {
        logIn(11007, "t11007");
        InFoUpdateFragment info = start(InFoUpdateFragment.class, new Intent());
        // The data for user 11007 holds a rejected audit, which the screen shows once its load
        // finishes.
        waitFor(() -> "未通过".equals(text(info, R.id.tv_audit)));
        click(info, R.id.titlebar_right);
        Intent request = started(info, ToAuditActivity.class);
        ToAuditActivity audit = start(ToAuditActivity.class, request);
        click(audit, R.id.tv_audit_submit);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        click(audit, R.id.iv_toaudit_bg);
        // The popup's photo entry opens the gallery, and the gallery's answer leads the screen to
        // send a crop request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        Intent gallery = started(audit, Intent.ACTION_PICK);
        shadowOf(audit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = started(audit, "com.android.camera.action.CROP");
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the crop app's part by writing a PNG to the output file named in the crop intent.
        Files.write(new File(out.getPath()).toPath(), Base64.getDecoder().decode(MeTabTest.PNG));
        shadowOf(audit).receiveResult(crop, Activity.RESULT_OK, null);
        click(audit, R.id.tv_audit_submit);
        waitForToast("上传图片成功");
        waitFor(audit::isFinishing);
        // Once the audit screen's result is back, the status text turns to "审核中" and 3 is stored
        // in preferences.
        giveResult(info, request, audit);
        waitFor(() -> "审核中".equals(text(info, R.id.tv_audit)));
        assertEquals(3, prefs().getInt("Audit_Status", 0));
    }

    @Test
    public void freightTemplateByRegionThenLookedAt() throws Exception {
        logIn(11006, "t11006");
        InFoUpdateFragment info = start(InFoUpdateFragment.class, new Intent());
        // The test waits until the screen shows this user's approved audit before opening the
        // freight templates.
        waitFor(() -> "审核成功".equals(text(info, R.id.tv_audit)));
        click(info, R.id.set_carriage);
        CarriageModeActivity mode = start(CarriageModeActivity.class, started(info, CarriageModeActivity.class));
        type(mode, R.id.carrige_default_price, "10");
        // Adds one template row; the activity gives its price field id 101, its region button 201
        // and its region grid 1001.
        click(mode, R.id.car_add_view1);
        type(mode, 101, "5");
        click(mode, 201);
        Intent request = started(mode, TreeActivity.class);
        TreeActivity tree = start(TreeActivity.class, request);
        // Picking the region group "东北" and confirming fills the row's grid with three provinces.
        clickRow((ListView) tree.findViewById(R.id.list_view), "东北");
        click(tree, R.id.right_button);
        giveResult(mode, request, tree);
        assertEquals(3, ((MyGridView) mode.findViewById(1001)).getAdapter().getCount());
        click(mode, R.id.right_button);
        waitFor(mode::isFinishing);
        // Saving stores the templates as a JSON array in preferences; the first entry holds the
        // price and the province names.
        JSONObject five = new JSONArray(prefs().getString("templatestr", "")).getJSONObject(0);
        assertEquals(5, five.getInt("money"));
        assertEquals("[\"辽宁省\",\"黑龙江省\",\"吉林省\"]", five.getJSONArray("title").toString());

        InFoUpdateFragment again = start(InFoUpdateFragment.class, new Intent());
        // A fresh edit screen now offers a view of the saved templates.
        assertEquals(View.VISIBLE, again.findViewById(R.id.look_carriage).getVisibility());
        click(again, R.id.look_carriage);
        LookCarriageActivity look = start(LookCarriageActivity.class, started(again, LookCarriageActivity.class));
        // The view screen shows two entries; clicking 601 reveals grid 701, which lists the first
        // province.
        assertEquals(2, ((LinearLayout) look.findViewById(R.id.look_carriage_super_layout)).getChildCount());
        click(look, 601);
        assertEquals(View.VISIBLE, look.findViewById(701).getVisibility());
        assertEquals("辽宁省", ((MyGridView) look.findViewById(701)).getAdapter().getItem(0));
    }
}
