/*
 * Tests the seller's live screen: going live, two video recordings in a row, a viewer's room
 * comment shown as a barrage, and going offline when the screen pauses. liveStatus asks the server
 * through Api.productShow, so every state change is checked on the server rather than only in the
 * UI.
 */
package com.calbebex.talk;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.ShopTest;
import com.calbebex.ToLiveActivity;
import com.calbebex.api.Api;
import com.calbebex.widget.BarrageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;

public class LiveTest extends ShopTest {

    /** liveStatus of the product, as the server answers it now. */
    private static int liveStatus(int productId) {
        // Blocks until the answer arrives. optInt gives 0 if the product JSON has no liveStatus.
        Answer a = new Answer();
        Api.productShow(productId, a);
        waitFor(a::done);
        return ((JSONObject) a.body).optJSONObject("product").optInt("liveStatus");
    }

    @Test
    public void sellerGoesLiveRecordsAndSeesRoomMessages() throws Exception {
        logIn(ChatTest.TALK_SELLER, "talk-seller-token");
        Intent intent = new Intent(context(), ToLiveActivity.class).putExtra("productid", ChatTest.TEA);
        // setup() runs the screen through create, start and resume. The controller is kept so the
        // test can pause it at the end.
        ActivityController<ToLiveActivity> controller = Robolectric.buildActivity(ToLiveActivity.class, intent).setup();
        ToLiveActivity live = controller.get();
        click(live, R.id.start_video);
        // Recording is refused until the product is live.
        assertEquals("请先开启直播", ShadowToast.getTextOfLatestToast());

        click(live, R.id.start_live);
        // Going live reaches the server asynchronously, so the test polls until the product's
        // liveStatus reads 1.
        waitFor(() -> liveStatus(ChatTest.TEA) == 1);
        click(live, R.id.start_video);
        waitForToast("开始录制");
        TextView time = (TextView) live.findViewById(R.id.record_time_tv);
        // The counter shows elapsed seconds, so reaching "1" proves it ticks.
        waitFor(() -> time.getText().toString().equals("1"));
        click(live, R.id.start_video);
        waitForToast("录制完成");
        Thread.sleep(1100); // the first recording's counter ends on its next pass
        // a second recording counts from 0 again
        click(live, R.id.start_video);
        waitForToast("开始录制");
        // Seeing "0" after the restart shows the second recording's counter starts again from
        // zero.
        waitFor(() -> time.getText().toString().equals("0"));
        click(live, R.id.start_video);
        waitForToast("录制完成");

        // a viewer comments in the room; the comment flies over the live picture
        Socket viewer = ChatTest.socket(BUYER_TOKEN).connect();
        // the barrage flies by within one idle of the looper: keep what it shows
        List<String> shown = new ArrayList<>();
        ((BarrageView) live.findViewById(R.id.barrageview)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        try {
            viewer.emit("room_message", new JSONObject().put("product_id", ChatTest.TEA).put("access_token", BUYER_TOKEN)
                    .put("text_content", "好茶").put("content_type", 0));
            waitFor(() -> !shown.isEmpty());
        } finally {
            viewer.close();
        }
        // The barrage text is the sender's name, a colon, then the comment.
        assertEquals("买家小王:好茶", shown.get(0));

        // Pausing the screen must end the live on the server, so liveStatus returns to 0.
        controller.pause();
        waitFor(() -> liveStatus(ChatTest.TEA) == 0);
    }
}
