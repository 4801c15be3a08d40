/*
 * Drives the chat screens under Robolectric against the server and socket endpoint given by the
 * system properties calbebex.server and calbebex.socket. Most tests open ChatActivity for a target
 * user, act through its buttons and wait for the message list to grow. A separate socket from
 * socket() plays the other phone, and served() fetches uploaded files back so their bytes can be
 * compared. The last test checks the local ChatMessages store directly, without any screen.
 */
package com.calbebex.talk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.ChatListActivity;
import com.calbebex.MainActivity;
import com.calbebex.MyProductListActivity;
import com.calbebex.R;
import com.calbebex.ShopTest;
import com.calbebex.bean.ChatMessages;
import com.calbebex.chat.ChatActivity;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.FileManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatTest extends ShopTest {

    /** Seller and product of data/talk.json. */
    static final int TALK_SELLER = 16001, TEA = 16001;

    /** What the microphone "records". */
    static final byte[] VOICE = "#!AMR\n voice".getBytes();

    /**
     * Holds the record button, then lets go. The shadow recorder writes no file, so the test stands in
     * for the microphone: it fills the file VoiceRecorder names after the second of the press.
     */
    static void speak(View button) throws IOException {
        // Storage is reported as mounted before the press, because the voice file is written under
        // FileManager.getSaveFilePath().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String before = CommonUtils.getNowTime();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // If the clock ticks between the two time reads, two file names are written. If it does
        // not, the set keeps one name and one file is written. Either way, the file named after
        // the second of the press exists.
        for (String second : new HashSet<>(Arrays.asList(before, CommonUtils.getNowTime()))) {
            Files.write(Paths.get(FileManager.getSaveFilePath() + second + ".amr"), VOICE);
        }
        // The file must be in place before ACTION_UP, since the release is what sends the voice.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the work the release queued on the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** The file the server serves at path. */
    static byte[] served(String path) throws IOException {
        // The path is relative to the server root. The whole body is read into memory.
        return new URL(System.getProperty("calbebex.server") + "/" + path).openStream().readAllBytes();
    }

    private static ChatActivity chat(int target, String name, int userType) {
        // These are the three extras ChatActivity reads: the other user's number, their display
        // name and the user type.
        return start(ChatActivity.class, new Intent().putExtra("target_user_no", target)
                .putExtra("target_user_name", name).putExtra("user_type", userType));
    }

    /** A socket of its own, as another user's phone has (not yet connected). */
    static Socket socket(String token) throws Exception {
        IO.Options opts = new IO.Options();
        // forceNew gives each call its own connection. The seller's socket here is therefore
        // independent of the app's own socket, even with the same endpoint. The token travels in
        // the query string.
        opts.forceNew = true;
        opts.transports = new String[]{"websocket"};
        opts.query = "access_token=" + token;
        return IO.socket(System.getProperty("calbebex.socket"), opts);
    }

    private static ListView messages(Activity chat) {
        return (ListView) chat.findViewById(R.id.pullListView);
    }

    /** Text of the view id in row position of list. */
    private static String row(ListView list, int position, int id) {
        // The row view is built fresh from the adapter with no recycled view, so it shows what the
        // adapter would render now.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void buyerAndSellerChatAndTheChatListShowsIt() throws Exception {
        logIn(BUYER, BUYER_TOKEN);
        ChatActivity chat = chat(SELLER, "卖家老李", 1);
        ((EditText) chat.findViewById(R.id.et_send_context)).setText("还有货吗");
        click(chat, R.id.btn_send);
        ListView list = messages(chat);
        // Sending is asynchronous, so the test waits for the row instead of reading the list at
        // once.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("还有货吗", row(list, 0, R.id.tv_chatcontent));

        // the seller, on another socket, gets it and answers
        Queue<String> got = new ConcurrentLinkedQueue<>();
        Socket seller = socket(SELLER_TOKEN);
        // The seller listens both on the shared event and on the event named after the buyer. Each
        // payload is a JSONArray of messages, and only their text_content is kept.
        for (String event : new String[]{"chat_message", "chat_message_" + BUYER}) {
            seller.on(event, args -> {
                JSONArray arr = (JSONArray) args[0];
                for (int i = 0; i < arr.length(); i++) got.add(arr.optJSONObject(i).optString("text_content"));
            });
        }
        // Connects only after the handlers are registered, so nothing that arrives on connect is
        // missed.
        seller.connect();
        try {
            waitFor(() -> got.contains("还有货吗"));
            seller.emit("chat_message", new JSONObject().put("access_token", SELLER_TOKEN).put("to_user_no", BUYER)
                    .put("text_content", "有货").put("content_type", 0));
            waitFor(() -> list.getAdapter().getCount() == 2);
        } finally {
            // Closing in finally keeps a timed-out wait from leaving the socket open for later
            // tests.
            seller.close();
        }
        assertEquals("有货", row(list, 1, R.id.tv_chatcontent));
        // Both the sent and the received message must be stored locally for this conversation.
        List<ChatMessages> kept = new ChatMessages().findChatListWithUser(BUYER, SELLER, 1);
        assertEquals(2, kept.size());

        // Me tab -> 消息: one row for the seller with the newest message
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_me);
        click(main, R.id.me_news);
        // Robolectric records the started intent but does not open the screen, so the test starts
        // ChatListActivity itself with that intent.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), next.getComponent().getClassName());
        ListView rows = (ListView) start(ChatListActivity.class, next).findViewById(R.id.list_view);
        // Two messages with the same partner still give exactly one row, and it shows the newer
        // text "有货".
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("卖家老李", row(rows, 0, R.id.item_hotseller_nick));
        assertEquals("有货", row(rows, 0, R.id.item_hotseller_rating));
        assertEquals("刚刚", row(rows, 0, R.id.item_hotseller_product));
    }

    @Test
    public void sellerSharesAProductCard() {
        // This seller owns TEA, the one product its share list should show.
        logIn(TALK_SELLER, "talk-seller-token");
        ChatActivity chat = chat(BUYER, "买家小王", 0);
        click(chat, R.id.btn_share);
        ShadowActivity.IntentForResult share = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MyProductListActivity.class.getName(), share.intent.getComponent().getClassName());

        MyProductListActivity mine = start(MyProductListActivity.class, share.intent);
        GridView grid = (GridView) mine.findViewById(R.id.list_view);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // Clicking the share box of the only product must finish the list and return that
        // product's Product_ID.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.chekbox_share).performClick();
        assertTrue(mine.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(mine);
        assertEquals(TEA, shadow.getResultIntent().getIntExtra("Product_ID", 0));

        // The finished screen's result is delivered to the chat by hand, as it would be when the
        // list closes.
        Shadows.shadowOf(chat).receiveResult(share.intent, shadow.getResultCode(), shadow.getResultIntent());
        ListView list = messages(chat);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("直播茶叶", row(list, 0, R.id.tv_product_name));
        assertEquals("88元", row(list, 0, R.id.tv_product_price));
    }

    @Test
    public void buyerSendsAPictureTheServerKeeps() throws Exception {
        logIn(BUYER, BUYER_TOKEN);
        ChatActivity chat = chat(SELLER, "卖家老李", 1);
        click(chat, R.id.btn_gallery);
        ShadowActivity shadow = Shadows.shadowOf(chat);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The gallery answer is a content URI. The chat then asks for a crop, which the next lines
        // answer.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // the crop screen writes the cropped picture where it is told
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The test does the crop screen's job: it writes an 8×8 PNG to the output URI the chat
        // passed.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> messages(chat).getAdapter().getCount() == 1);

        // The photo path stored with the local message must be fetchable from the server with a
        // non-empty body.
        String photo = new ChatMessages().findChatListWithUser(BUYER, SELLER, 1).get(0).getPhoto_content();
        HttpURLConnection get = (HttpURLConnection) new URL(System.getProperty("calbebex.server") + "/" + photo).openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(get.getInputStream().readAllBytes().length > 0);
    }

    @Test
    public void holdToSpeakSendsAVoiceMessage() throws Exception {
        logIn(16003, "talk-voice-token");
        ChatActivity chat = chat(TALK_SELLER, "主播小周", 1);
        click(chat, R.id.btn_switch_voice);
        speak(chat.findViewById(R.id.ll_press_to_speak));
        ListView list = messages(chat);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_voice) != null);

        Queue<JSONObject> got = new ConcurrentLinkedQueue<>();
        Socket peer = socket("talk-seller-token");
        for (String event : new String[]{"chat_message", "chat_message_16003"}) {
            // Only the first message of each delivered array is kept.
            peer.on(event, args -> got.add(((JSONArray) args[0]).optJSONObject(0)));
        }
        peer.connect();
        try {
            waitFor(() -> !got.isEmpty());
        } finally {
            peer.close();
        }
        assertEquals(1, got.peek().optInt("content_type"));
        // The server must serve exactly the bytes speak wrote. This shows the upload carried the
        // recorded file.
        assertArrayEquals(VOICE, served(got.peek().optString("voice_content")));
    }

    @Test
    public void refusesAnEmptyTextAndAChatWithOneself() {
        logIn(BUYER, BUYER_TOKEN);
        ChatActivity chat = chat(SELLER, "卖家老李", 1);
        click(chat, R.id.btn_send);
        // With no text typed, send only shows a toast and the chat stays open.
        assertEquals("文本不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());

        // Opening a chat with oneself finishes the screen straight away and shows an error toast.
        assertTrue(chat(BUYER, "我", 1).isFinishing());
        assertEquals("系统出错，请稍候", ShadowToast.getTextOfLatestToast());
    }

    /** findChatList: newest row per partner (either direction); isExists by the server id. */
    @Test
    public void chatListKeepsTheNewestMessagePerPartner() throws Exception {
        // Each row is {id, from_id, to_id}. For user 1 the partners are 3 (id 7) and 2 (ids 8 and
        // 9, the newest being 9). Row 6 is between users 4 and 5 only, so the list has 2 entries:
        // 9 first, then 7. isExists(5) is false because 5 is only a to_id, never an id.
        int[][] rows = {{7, 1, 3}, {8, 2, 1}, {9, 1, 2}, {6, 4, 5}};
        for (int[] r : rows) {
            new ChatMessages(new JSONObject().put("id", r[0]).put("from_id", r[1]).put("to_id", r[2])).save();
        }
        List<ChatMessages> list = new ChatMessages().findChatList(1);
        assertEquals(2, list.size());
        assertEquals(9, list.get(0).getMid());
        assertEquals(7, list.get(1).getMid());
        assertTrue(new ChatMessages().isExists(8));
        assertFalse(new ChatMessages().isExists(5));
    }
}
