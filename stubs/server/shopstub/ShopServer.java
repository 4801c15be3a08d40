// Stands in for the app's back end: api.shop.example, users.shop.example:3333 and user.shop.example
// (one HTTP server: ApiHttpClient sends every URL's path to the address in the system property
// calbebex.server) and the chat/live socket that com.calbebex.api.SocketClient joins (socket.io).
// State lives in memory; sign-up and password codes are printed on System.out; nothing is ever paid.
//
// Data file (optional, system property shopstub.data): one JSON object whose arrays, named after
// the tables, add records at start. A record takes the keys the server sends (bean spelling) and
// gets defaults for the rest; a record without its id gets one. Seed ids are below 100: give ids
// from 100 up. Tables (id key):
//   users (User_No) + login "User_ID" (the phone), "password", "access_token", wallet "user_money",
//         "alipay_id", "alipay_password"
//   buyers (Buyer_ID), sellers (Seller_ID; "Status" 1 = certified; "template" [{money,title:[provinces]}],
//         "default_money"), stores (Store_ID), runners (ID; "Status" 1 = may deliver), each with "User_No"
//   products (Product_ID; "User_No" owner, "Origin_ID", "Category_ID", "status" 1 on the shelf,
//         "Product_From" 1 = store product, "sel_temp" 1 = freight from the seller's template)
//   addresses (Address_ID; "IsDefault" 0 = default), carts (Cart_ID; "User_No" buyer, "Product_ID", "Buy_Num"),
//   demands (Demand_ID), follows (id; "User_No", "Seller_ID"), bills, withdraws, origins, categories, events
//   orders (Order_ID): "kind" "agent" = old flow (Order and OrderItem keys, "Order_Status" 0..11) or
//         "cart" (the default) = new flow (OrderModel keys, "Order_Status" in the buyer's numbering 0..9,
//         "Order_Type" 1 = store order, "products" [OrderProductModel]); both with "Buyer_User_No" and
//         "Seller_User_No" (see Orders for the states). Only this file can hold paid orders.
// Example: {"users":[{"User_No":100,"User_ID":"13900000000","password":"pw","access_token":"t100"}],
//           "orders":[{"kind":"cart","Order_ID":200,"Order_Status":2,"Buyer_User_No":100,"Seller_User_No":1,
//                      "Order_Amount":70,"products":[{"Product_ID":3,"Product_Name":"演示商品1","Buy_Num":1,"Product_Price":60}]}]}
//
// Seed: origins, categories, events, six certified demo sellers (phones 13800000001..6, password
// 123456, the first three with stores) with products, and a runner (13800000007).
// Start: mvn -q -B -o test-compile exec:java -Dexec.mainClass=shopstub.ShopServer -Dexec.classpathScope=test
//        (ports 8080 and 8081; others with -Dexec.args="<http port> <socket port>")
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {
    interface Route { Object call(Req q) throws Exception; }

    /** One request: its form fields and the user of its access_token (null without one). */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JSONObject me;
        String s(String k) { return p.getOrDefault(k, ""); }
        int i(String k) { try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return 0; } }
        double d(String k) { try { return Double.parseDouble(s(k).trim()); } catch (NumberFormatException e) { return Double.NaN; } }
        int no() { return me.optInt("User_No"); }
    }

    final Db db = new Db();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Boolean> auth = new HashMap<>();
    HttpServer http;
    Chat chat;

    /** Serves path (without the leading slash); with auth, a request without a valid token gets error 401. */
    void on(String path, boolean needsUser, Route r) {
        routes.put(path, r);
        auth.put(path, needsUser);
    }

    public static ShopServer start(int httpPort, int socketPort) {
        try {
            ShopServer s = new ShopServer();
            s.db.seed();
            String data = System.getProperty("shopstub.data");
            if (data != null && !data.isEmpty()) s.db.load(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
            new Users(s);
            new Products(s);
            new Orders(s);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            if (socketPort == 0) try (ServerSocket free = new ServerSocket(0)) { socketPort = free.getLocalPort(); }
            s.chat = new Chat(s.db, socketPort);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String httpUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public String socketUrl() { return "http://127.0.0.1:" + chat.port; }

    /** Returns at once; the socket server's threads wind down (about 4 s) in the background. */
    public void stop() {
        http.stop(0);
        Thread t = new Thread(chat.io::stop);
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("shop back end (stand-in): " + s.httpUrl() + "  socket: " + s.socketUrl());
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        synchronized (db) {
            Req q = new Req();
            form(ex.getRequestURI().getRawQuery(), q);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            q.me = db.user(q.s("access_token"));
            Object out;
            if (db.files.containsKey(path)) {
                out = db.files.get(path);
                type = "application/octet-stream";
            } else if (!routes.containsKey(path)) {
                out = Db.fail(404);
                code = 404;
            } else if (auth.get(path) && q.me == null) {
                out = Db.fail(401);
            } else {
                try {
                    out = routes.get(path).call(q);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = Db.fail(1);
                }
            }
            if (out instanceof String) type = "text/plain; charset=utf-8";
            body = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static void form(String text, Req q) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
