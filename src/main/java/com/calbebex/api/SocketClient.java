package com.calbebex.api;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.thread.EventThread;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one socket.io connection for chat and live rooms. The socket exists from class load, so
 * listeners registered with socket.on(...) before connect() stay on it. The server address is the
 * system property "calbebex.socket", read once at class load.
 */
public class SocketClient {

    /**
     * The Manager behind the socket keeps this object and reads query again each time it opens,
     * so connect() only has to change it and reopen.
     */
    private static IO.Options opts = new IO.Options();

    public static Socket socket;

    static {
        opts.query = "access_token=";
        // WebSocket alone: an engine still upgrading from polling puts off its close, so connect() would wait for ever
        opts.transports = new String[]{"websocket"};
        try {
            socket = IO.socket(System.getProperty("calbebex.socket", "http://api.shop.example:3000"), opts);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * (重新)连接，服务器由access_token认出用户。 A connected socket first sends its disconnect packet,
     * so its old connection closes later: the new one opens only after that close, or the manager
     * would take the late close for a dropped line and open a second connection.
     */
    public static void connect(String accessToken) {
        opts.query = "access_token=" + accessToken;
        if (socket.connected()) {
            socket.io().once(Manager.EVENT_CLOSE, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    EventThread.nextTick(new Runnable() {
                        @Override
                        public void run() {
                            socket.connect();
                        }
                    });
                }
            });
            socket.disconnect();
        } else {
            socket.disconnect();
            socket.connect();
        }
    }

    /**
     * 发送聊天消息。content_type: 0 文本, 1 语音, 2 图片, 3 商品分享. A null text, voice, voice time or
     * photo is sent as "".
     */
    public static void chatToOne(String access_token, int to_user_no, String text, String voice_b64, String voice_time,
                                 String photo_b64, int content_type, int product_id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("access_token", access_token);
            obj.put("to_user_no", to_user_no);
            obj.put("text_content", text == null ? "" : text);
            obj.put("voice_content", voice_b64 == null ? "" : voice_b64);
            obj.put("voice_time", voice_time == null ? "" : voice_time);
            obj.put("photo_content", photo_b64 == null ? "" : photo_b64);
            obj.put("content_type", content_type);
            obj.put("product_id", product_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("chat_message", obj);
    }

    // 开始直播
    public static void liveStart(int productId, String token) {
        socket.emit("live_start", liveMessage(productId, token));
    }

    // 结束直播
    public static void liveStop(int productId, String token) {
        socket.emit("live_stop", liveMessage(productId, token));
    }

    private static JSONObject liveMessage(int productId, String token) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("product_id", productId);
            obj.put("access_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
