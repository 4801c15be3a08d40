/*
 * Fills in the new-product form of AddShangJiaCommodityActivity and checks the published product
 * on the server. Every field that opens another screen follows the same cycle. asked captures the
 * intent started for a result, and the test starts that screen itself with a copy of the intent.
 * The test then acts on it, and giveBack hands the screen's result code and intent back to the
 * form. The voice is recorded with ChatTest.speak, and the product is read back with
 * Api.getDataByNormal.
 */
package com.calbebex.talk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.ShopTest;
import com.calbebex.activity.buy.PickOriginActivity;
import com.calbebex.activity.sell.AddShangJiaCommodityActivity;
import com.calbebex.activity.sell.PickCategoryActivity;
import com.calbebex.api.Api;
import com.calbebex.chat.RecordPopWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ProductVoiceTest extends ShopTest {

    private static final String TOKEN = "talk-voice-token";

    /** Taps field of form: the request of the screen it starts. */
    private static Intent asked(Activity form, int field) {
        click(form, field);
        // This must follow the click directly: it takes the latest intent the form started for a
        // result.
        return Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
    }

    /** Hands form the result that screen, started for ask, set. */
    private static void giveBack(Activity form, Intent ask, Activity screen) {
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // The result is paired with the original request intent so the form can match it to its
        // request code.
        Shadows.shadowOf(form).receiveResult(ask, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void pick(Activity form, int field, Class<? extends Activity> picker, int listId) {
        Intent ask = asked(form, field);
        // The picker gets a copy, so anything it does to its intent leaves ask unchanged for
        // giveBack.
        Activity p = start(picker, new Intent(ask));
        ListView lv = (ListView) p.findViewById(listId);
        // The picker's list fills asynchronously. The test waits for at least one row, then clicks
        // row 0 so the picker sets its result.
        waitFor(() -> lv.getAdapter().getCount() > 0);
        lv.performItemClick(null, 0, 0);
        giveBack(form, ask, p);
    }

    /** The seller records a voice for the new product; the server keeps it with the product. */
    @Test
    public void newProductCarriesItsVoice() throws Exception {
        logIn(16003, TOKEN);
        AddShangJiaCommodityActivity add = start(AddShangJiaCommodityActivity.class, new Intent());
        ShadowActivity shadow = Shadows.shadowOf(add);
        // The photo is picked from the gallery, after which the form asks for a crop.
        shadow.receiveResult(asked(add, R.id.iv_product_photo), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // As in ChatTest, the test writes an 8×8 PNG to the crop output URI in place of the crop
        // screen.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        pick(add, R.id.tr_store_category, PickCategoryActivity.class, R.id.list_view);
        pick(add, R.id.tr_store_origin, PickOriginActivity.class, android.R.id.list);

        Intent ask = asked(add, R.id.tr_voice_depict);
        RecordPopWindow pop = start(RecordPopWindow.class, new Intent(ask));
        // The popup's press-to-speak view is held and released like the chat's record button.
        ChatTest.speak(pop.findViewById(R.id.tv_press_space));
        giveBack(add, ask, pop);
        // The form's voice label changes only after the recording result has been handed back.
        assertEquals("已有录音", ((TextView) add.findViewById(R.id.tv_voice_depict)).getText().toString());

        ((TextView) add.findViewById(R.id.et_store_name)).setText("有声茶饼");
        ((TextView) add.findViewById(R.id.et_store_number)).setText("2");
        ((TextView) add.findViewById(R.id.et_single_price)).setText("66");
        click(add, R.id.right_button);
        // Publishing is asynchronous. The success toast marks the point where the server has the
        // product.
        waitForToast("发布成功");

        Answer mine = new Answer();
        Api.getDataByNormal(TOKEN, 1, mine);
        waitFor(mine::done);
        // The test takes the first product of page 1 of this seller's products to be the one just
        // published.
        JSONObject product = ((JSONObject) mine.body).getJSONArray("products").getJSONObject(0);
        assertEquals("有声茶饼", product.getString("Product_Name"));
        // The Voice_Path served must hold exactly the bytes speak wrote.
        assertArrayEquals(ChatTest.VOICE, ChatTest.served(product.getString("Voice_Path")));
    }
}
