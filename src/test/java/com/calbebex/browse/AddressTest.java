/*
 * Walks the address screens as a buyer would. It picks another receiver address at checkout, adds
 * an address with a region chosen level by level, then edits it, switches the default and deletes
 * one, and checks the form's refusals. Screens return their choices as activity results. The tests
 * run each next screen from its started intent and hand its result intent back to the caller with
 * receiveResult.
 */
package com.calbebex.browse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.address.AddressActivity;
import com.calbebex.activity.carts.CarsTopayMoneyActivity;
import com.calbebex.activity.me.CreateReceiverAddressActivity;
import com.calbebex.activity.me.ReceiverAddressManageActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressTest extends BrowseTest {

    /**
     * Reads a TextView's current text in an activity. The cast fails if the id names another kind
     * of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(ReceiverAddressManageActivity manage) {
        return (ListView) manage.findViewById(R.id.list_view);
    }

    @Test
    public void checkoutPicksAnotherAddress() {
        // Cart 12400 opens checkout with this buyer's current address already shown.
        logIn(BUYER2, BUYER2_TOKEN);
        CarsTopayMoneyActivity checkout = start(CarsTopayMoneyActivity.class, new Intent().putExtra("cartids", "12400"));
        waitFor(() -> text(checkout, R.id.tv_receiver_address).contains("中关村1号"));
        click(checkout, R.id.tv_receiver_address);
        // The pick request's intent is peeked before follow() takes it, because receiveResult
        // later needs that same intent to match the request.
        Intent pick = Shadows.shadowOf(checkout).peekNextStartedActivityForResult().intent;
        ReceiverAddressManageActivity manage = follow(checkout, ReceiverAddressManageActivity.class);
        waitFor(() -> list(manage).getCount() == 2);
        // Tapping the second row picks that address. The screen finishes with RESULT_OK and the id
        // 12201 in the addressid extra.
        tap(list(manage), 1);
        assertTrue(manage.isFinishing());
        Intent result = Shadows.shadowOf(manage).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(manage).getResultCode());
        assertEquals(12201, result.getIntExtra("addressid", 0));
        // The result is handed back to checkout by hand. Checkout then shows the address that was
        // picked.
        Shadows.shadowOf(checkout).receiveResult(pick, Activity.RESULT_OK, result);
        waitFor(() -> text(checkout, R.id.tv_receiver_address).contains("世纪大道2号"));
    }

    @Test
    public void addThenEditAnAddress() {
        // This account's list ends with exactly one row after the single add, so it holds no other
        // address.
        logIn(ADDR_ADD, "browse-address-token");
        ReceiverAddressManageActivity manage = start(ReceiverAddressManageActivity.class, new Intent());
        click(manage, R.id.right_button);
        CreateReceiverAddressActivity create = follow(manage, CreateReceiverAddressActivity.class);
        ((EditText) create.findViewById(R.id.et_receiver_person)).setText("周六");
        ((EditText) create.findViewById(R.id.et_tell_phone)).setText("139 1200 0004");
        ((EditText) create.findViewById(R.id.et_zip_code)).setText("510620");
        ((EditText) create.findViewById(R.id.et_address)).setText("体育西路3号");
        click(create, R.id.tr_city_pick_view);
        // The request intent is peeked here for the same reason as at checkout, before follow()
        // consumes it.
        Intent pickRegion = Shadows.shadowOf(create).peekNextStartedActivityForResult().intent;
        AddressActivity region = follow(create, AddressActivity.class);
        ListView regions = (ListView) region.findViewById(R.id.list_view);
        // The region screen lists one level at a time. Each name is searched for among the current
        // items and tapped in turn: province, then city, then district.
        for (String name : new String[] {"湖北省", "武汉市", "洪山区"}) {
            int at = 0;
            while (!name.equals(regions.getItemAtPosition(at))) at++;
            tap(regions, at);
        }
        // The form is handed result code 10 with the region screen's result intent. The chosen
        // district then shows in the city field.
        Shadows.shadowOf(create).receiveResult(pickRegion, 10, Shadows.shadowOf(region).getResultIntent());
        assertTrue(text(create, R.id.tv_city_address).contains("洪山区"));
        // a new address starts as the default, and its switch shows it
        assertTrue(((SwitchButton) create.findViewById(R.id.switch_button_set_default)).isChecked());
        click(create, R.id.right_button);
        waitFor(create::isFinishing);
        waitFor(() -> list(manage).getCount() == 1);
        // The new row joins the region and the street, so the province is found inside the text
        // and the street at its end.
        TextView shown = (TextView) row(list(manage), 0).findViewById(R.id.tv_receiver_address);
        assertTrue(shown.getText().toString().contains("湖北省"));
        assertTrue(shown.getText().toString().endsWith("体育西路3号"));

        row(list(manage), 0).findViewById(R.id.btn_edit).performClick();
        CreateReceiverAddressActivity edit = follow(manage, CreateReceiverAddressActivity.class);
        // The phone was typed with spaces and comes back without them when the form is reopened
        // for editing.
        assertEquals("13912000004", text(edit, R.id.et_tell_phone));
        ((EditText) edit.findViewById(R.id.et_address)).setText("体育东路5号");
        click(edit, R.id.right_button);
        waitFor(edit::isFinishing);
        // Editing updates the existing row, so the list still holds one address afterwards.
        waitFor(() -> ((TextView) row(list(manage), 0).findViewById(R.id.tv_receiver_address)).getText().toString().endsWith("体育东路5号"));
        assertEquals(1, list(manage).getCount());
    }

    @Test
    public void makeDefaultThenDelete() {
        logIn(ADDR_EDIT, "browse-address2-token");
        ReceiverAddressManageActivity manage = start(ReceiverAddressManageActivity.class, new Intent().putExtra("option", 1));
        waitFor(() -> list(manage).getCount() == 2);
        row(list(manage), 1).findViewById(R.id.btn_set_default_address).performClick();
        // Making row 1 the default clears the check on row 0. The test waits for that, then row 1
        // must be checked.
        waitFor(() -> !((CheckBox) row(list(manage), 0).findViewById(R.id.btn_set_default_address)).isChecked());
        assertTrue(((CheckBox) row(list(manage), 1).findViewById(R.id.btn_set_default_address)).isChecked());

        row(list(manage), 0).findViewById(R.id.btn_trash).performClick();
        // Deleting asks first. Confirming with the dialog's positive button removes the row and
        // leaves the other address.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(manage).getCount() == 1);
        assertEquals("周六老家", ((TextView) row(list(manage), 0).findViewById(R.id.tv_receiver_person)).getText().toString());
    }

    @Test
    public void formRefusesBadPhoneZipAndMissingRegion() {
        logIn(ADDR_ADD, "browse-address-token");
        CreateReceiverAddressActivity create = start(CreateReceiverAddressActivity.class, new Intent());
        ((EditText) create.findViewById(R.id.et_receiver_person)).setText("周六");
        ((EditText) create.findViewById(R.id.et_tell_phone)).setText("1391200000");
        ((EditText) create.findViewById(R.id.et_address)).setText("体育西路3号");
        // The checks run in order: a 10-digit phone is refused first, then a 5-digit zip once the
        // phone is valid, then the missing region once both are valid.
        click(create, R.id.right_button);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_tell_phone)).setText("13912000004");
        ((EditText) create.findViewById(R.id.et_zip_code)).setText("51062");
        click(create, R.id.right_button);
        assertEquals("邮编格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_zip_code)).setText("510620");
        click(create, R.id.right_button);
        assertEquals("地区未选择", ShadowToast.getTextOfLatestToast());
        // None of the refusals closes the form.
        assertFalse(create.isFinishing());
    }
}
