// Stands in for the app's back end: the chat and live socket (socket.io, Engine.IO v3, for the
// io.socket client that com.calbebex.api.SocketClient uses). A client connects with the query
// access_token=<token>.
// From the app: "chat_message" {access_token,to_user_no,text_content,voice_content,voice_time,
// photo_content,content_type,product_id} (voice and photo as base64), "live_start" / "live_stop"
// {product_id,access_token}; from a viewer of a live product: "room_join" / "room_leave"
// {product_id,access_token} and "room_message" {product_id,access_token,text_content,photo_content,
// voice_content,voice_time,content_type}.
// To the app, always one argument, a JSON array: the sender gets [msg] as "chat_message_<to>", the
// recipient as "chat_message_<from>", messages sent while the recipient was away come as
// "chat_message" when they connect; a live room gets [comment] as "room_message".
package shopstub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;

import static shopstub.Db.*;

class Chat {
    final Db db;
    final int port;
    final SocketIOServer io;
    /** User no -> that user's connected sockets. */
    final Map<Integer, Set<SocketIOClient>> sockets = new HashMap<>();
    /** User no -> messages not yet delivered to them. */
    final Map<Integer, List<JSONObject>> away = new HashMap<>();

    Chat(Db db, int port) {
        this.db = db;
        this.port = port;
        Configuration conf = new Configuration();
        conf.setHostname("127.0.0.1");
        conf.setPort(port);
        io = new SocketIOServer(conf);
        io.addConnectListener(cl -> {
            synchronized (db) {
                JSONObject u = db.user(cl.getHandshakeData().getSingleUrlParam("access_token"));
                if (u == null) return;
                sockets.computeIfAbsent(u.optInt("User_No"), k -> new HashSet<>()).add(cl);
                List<JSONObject> l = away.remove(u.optInt("User_No"));
                if (l != null) cl.sendEvent("chat_message", plain(arr(l)));
            }
        });
        io.addDisconnectListener(cl -> {
            synchronized (db) {
                for (Set<SocketIOClient> set : sockets.values()) set.remove(cl);
            }
        });
        io.addEventListener("chat_message", Map.class, (cl, data, ack) -> {
            synchronized (db) {
                JSONObject in = new JSONObject(data), from = sender(cl, in), to = db.find("users", "User_No", in.optInt("to_user_no"));
                if (from == null || to == null) return;
                JSONObject m = db.add("messages", J("from_id", from.optInt("User_No"), "to_id", to.optInt("User_No"), "text_content", str(in, "text_content"),
                        "voice_time", str(in, "voice_time"), "content_type", in.optInt("content_type"), "product_id", in.optInt("product_id"),
                        "create_time", now(), "from_user_photo", from.optString("User_Photo"), "from_nick_name", from.optString("User_Nick_Name"),
                        "to_user_photo", to.optString("User_Photo"), "to_nick_name", to.optString("User_Nick_Name")));
                int id = m.optInt("id");
                set(m, "voice_content", db.file("upload/chat/voice", "amr", str(in, "voice_content")),
                        "photo_content", db.file("upload/chat/photo", "jpg", str(in, "photo_content")));
                JSONObject p = db.find("products", "Product_ID", in.optInt("product_id"));
                if (p != null) set(m, "product_name", p.optString("Product_Name"), "product_photo", "/" + p.optString("Photo_Path"), "product_price", p.optDouble("Price", 0));
                emit(from.optInt("User_No"), "chat_message_" + to.optInt("User_No"), m);
                if (!emit(to.optInt("User_No"), "chat_message_" + from.optInt("User_No"), m))
                    away.computeIfAbsent(to.optInt("User_No"), k -> new ArrayList<>()).add(m);
                System.out.println("[shop back end] chat message " + id + " from " + from.optInt("User_No") + " to " + to.optInt("User_No"));
            }
        });
        io.addEventListener("live_start", Map.class, (cl, data, ack) -> live(cl, new JSONObject(data), 1));
        io.addEventListener("live_stop", Map.class, (cl, data, ack) -> live(cl, new JSONObject(data), 0));
        io.addEventListener("room_join", Map.class, (cl, data, ack) -> {
            synchronized (db) {
                JSONObject in = new JSONObject(data);
                if (sender(cl, in) != null) cl.joinRoom("live_" + in.optInt("product_id"));
            }
        });
        io.addEventListener("room_leave", Map.class, (cl, data, ack) -> cl.leaveRoom("live_" + new JSONObject(data).optInt("product_id")));
        io.addEventListener("room_message", Map.class, (cl, data, ack) -> {
            synchronized (db) {
                JSONObject in = new JSONObject(data), u = sender(cl, in);
                if (u == null || db.find("products", "Product_ID", in.optInt("product_id")) == null) return;
                JSONObject c = db.add("comments", J("Product_ID", in.optInt("product_id"), "User_No", u.optInt("User_No"), "nick_name", u.optString("User_Nick_Name"),
                        "user_photo", u.optString("User_Photo"), "Comment_Type", in.optInt("content_type"), "Text_Comment", str(in, "text_content"),
                        "voi_time", str(in, "voice_time"), "Create_Time", now()));
                String voice = db.file("upload/room/voice", "amr", str(in, "voice_content"));
                set(c, "Picture_Comment", db.file("upload/room/photo", "jpg", str(in, "photo_content")), "Voice_Path", voice, "voide_path", voice);
                cl.joinRoom("live_" + in.optInt("product_id"));
                io.getRoomOperations("live_" + in.optInt("product_id")).sendEvent("room_message", cl, plain(new JSONArray().put(c)));
            }
        });
        io.start();
    }

    /** The user of the event's access_token; the socket becomes one of theirs. */
    JSONObject sender(SocketIOClient cl, JSONObject in) {
        JSONObject u = db.user(str(in, "access_token"));
        if (u != null) sockets.computeIfAbsent(u.optInt("User_No"), k -> new HashSet<>()).add(cl);
        return u;
    }

    /** The owner starts (1) or stops (0) the live of a product: its liveStatus, and the owner in or out of its room. */
    void live(SocketIOClient cl, JSONObject in, int status) {
        synchronized (db) {
            JSONObject u = sender(cl, in), p = db.find("products", "Product_ID", in.optInt("product_id"));
            if (u == null || p == null || p.optInt("User_No") != u.optInt("User_No")) return;
            set(p, "liveStatus", status);
            if (status == 1) cl.joinRoom("live_" + p.optInt("Product_ID"));
            else cl.leaveRoom("live_" + p.optInt("Product_ID"));
        }
    }

    /** Sends [m] to every socket of the user; false if the user has none. */
    boolean emit(int userNo, String event, JSONObject m) {
        Set<SocketIOClient> set = sockets.getOrDefault(userNo, Collections.emptySet());
        for (SocketIOClient cl : set) cl.sendEvent(event, plain(new JSONArray().put(m)));
        return !set.isEmpty();
    }

    static String str(JSONObject o, String key) { return o.isNull(key) ? "" : o.optString(key); }

    /** org.json values as the maps and lists the socket server writes as JSON. */
    static Object plain(Object v) {
        if (v instanceof JSONObject) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys((JSONObject) v)) m.put(k, plain(((JSONObject) v).opt(k)));
            return m;
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) l.add(plain(((JSONArray) v).opt(i)));
            return l;
        }
        return v;
    }
}
