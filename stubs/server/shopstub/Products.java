// Stands in for the app's back end: products and their lists, origins and categories, the home and
// discover data, stores, demands ("I want to buy") and the live record calls.
package shopstub;

import org.json.JSONObject;

import java.util.*;
import java.util.function.Predicate;

import static shopstub.Db.*;

class Products {
    final Db db;
    /** User no -> the product whose live the user is recording. */
    final Map<Integer, Integer> recording = new HashMap<>();

    Products(ShopServer s) {
        db = s.db;
        s.on("productor/show", false, q -> {
            JSONObject p = db.find("products", "Product_ID", q.i("productid"));
            return p == null ? fail(1) : ok("product", db.product(p));
        });
        s.on("productor/add", true, q -> {
            if (db.find("sellers", "User_No", q.no()) == null || q.s("productname").isEmpty() || !(q.d("price") >= 0)) return fail(1);
            JSONObject p = db.add("products", J("User_No", q.no(), "Product_Name", q.s("productname"), "Limitation", q.i("limitation"),
                    "Limitation_number", q.i("limitation_number"), "Origin_ID", q.i("originid"), "Content", q.s("content"), "Location", q.s("location"),
                    "Category_ID", q.i("categoryid"), "Product_Num", q.i("productnum"), "Price", q.d("price"), "RMB_Price", q.d("price"),
                    "Invoice", q.i("invoice"), "Live_Time", q.s("livetime"), "sel_temp", db.find("sellers", "User_No", q.no()).optJSONArray("template").length() > 0 ? 1 : 0));
            set(p, "Photo_Path", db.file("upload/product", "jpg", q.s("photopath")), "Voice_Path", db.file("upload/voice", "amr", q.s("voicepath")),
                    "RandomNumber", "P" + p.optInt("Product_ID"));
            return ok("product", db.product(p));
        });
        s.on("productor/update", true, q -> {
            JSONObject p = mine(q);
            if (p == null || !(q.d("price") >= 0) || q.i("productnum") < 0) return fail(1);
            set(p, "Product_Num", q.i("productnum"), "Price", q.d("price"), "RMB_Price", q.d("price"), "Invoice", q.i("invoice"),
                    "Live_Time", q.s("livetime"), "Limitation", q.i("limitation"), "Limitation_number", q.i("limitation_number"));
            return ok("product", db.product(p));
        });
        s.on("productor/open", true, q -> shelve(q, 1));
        s.on("productor/close", true, q -> shelve(q, 0));
        s.on("productor/remove", true, q -> mine(q) != null && db.all("products").remove(mine(q)) ? ok() : fail(1));
        s.on("productor/list_normal", true, q -> products(p -> p.optInt("User_No") == q.no() && p.optInt("status") == 1, null, q));
        s.on("productor/list_depot", true, q -> products(p -> p.optInt("User_No") == q.no() && p.optInt("status") == 0, null, q));
        s.on("productor/rank_list", false, q -> products(p -> p.optInt("status") == 1, "payment_num", q));
        s.on("productor/list_by_user", false, q -> products(p -> p.optInt("User_No") == q.i("userno") && p.optInt("status") == 1, null, q));
        s.on("productor/list_by_origin", false, q -> products(p -> p.optInt("Origin_ID") == q.i("originid") && p.optInt("status") == 1, null, q));
        s.on("productor/list_by_class", false, q -> products(p -> p.optInt("Category_ID") == q.i("categoryid") && p.optInt("status") == 1, null, q));
        s.on("productor/list_by_key", false, q -> products(p -> p.optString("Product_Name").contains(q.s("name")) && p.optInt("status") == 1, null, q));

        s.on("origin/list", false, q -> ok("origins", arr(db.all("origins"))));
        s.on("home/buy_data", false, q -> ok("origins", arr(db.all("origins")), "categories", arr(db.all("categories"))));
        s.on("home/index", false, q -> {
            List<JSONObject> lives = new ArrayList<>(), hot = new ArrayList<>();
            for (JSONObject p : db.all("products"))
                if (p.optInt("status") == 1) {
                    hot.add(db.product(p));
                    if (!p.optString("Live_Time").isEmpty()) lives.add(db.product(p));
                }
            lives.sort(Comparator.comparingInt((JSONObject p) -> -p.optInt("liveStatus")).thenComparing(p -> p.optString("Live_Time")));
            hot.sort(Comparator.comparingInt(p -> -p.optInt("payment_num")));
            return ok("events", arr(db.all("events")), "origins", arr(db.all("origins")), "lives", page(lives, 1), "stores", arr(stores()),
                    "products", page(hot, 1), "sellers", page(db.sellers(), 1));
        });
        s.on("store/recommend_list", false, q -> ok("stores", page(stores(), q.i("pageIndex"))));

        // ---- demands ----
        s.on("demand/create", true, q -> demand(q, J("User_No", q.no()), true));
        s.on("demand/update", true, q -> {
            JSONObject d = db.find("demands", "Demand_ID", q.i("demandid"));
            return d == null || d.optInt("User_No") != q.no() ? fail(1) : demand(q, d, false);
        });
        s.on("demand/remove", true, q -> {
            JSONObject d = db.find("demands", "Demand_ID", q.i("demandid"));
            return d != null && d.optInt("User_No") == q.no() && db.all("demands").remove(d) ? ok() : fail(1);
        });
        s.on("demand/list", true, q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : db.where("demands", "User_No", q.no())) l.add(0, demandOut(d));
            return ok("demands", page(l, q.i("pageIndex")));
        });

        // ---- live record: the app takes a 200 with a plain text body as success, so a refusal is JSON ----
        s.on("live/start_record", false, q -> {
            JSONObject p = db.find("products", "Product_ID", q.i("productid"));
            if (p == null || p.optInt("User_No") != q.i("userno")) return fail(1);
            recording.put(q.i("userno"), q.i("productid"));
            set(p, "Recording_Path", "record/" + q.i("productid") + "_" + (++db.seq) + ".flv");
            return "ok";
        });
        s.on("live/stop_record", false, q -> recording.remove(q.i("userno")) == null ? fail(1) : "ok");
    }

    JSONObject mine(ShopServer.Req q) {
        JSONObject p = db.find("products", "Product_ID", q.i("productid"));
        return p != null && p.optInt("User_No") == q.no() ? p : null;
    }

    /** Store cards, the most products on the shelf first. */
    List<JSONObject> stores() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject st : db.all("stores")) l.add(db.store(st));
        l.sort(Comparator.comparingInt(st -> -st.optInt("Product_Count")));
        return l;
    }

    /** Puts the caller's product on the shelf (1) or into the depot (0). */
    JSONObject shelve(ShopServer.Req q, int status) {
        JSONObject p = mine(q);
        if (p == null) return fail(1);
        set(p, "status", status);
        return ok();
    }

    /** Page pageIndex of the products that pass, newest first or by the given key (highest first). */
    JSONObject products(Predicate<JSONObject> which, String sortKey, ShopServer.Req q) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : db.all("products")) if (which.test(p)) l.add(0, db.product(p));
        if (sortKey != null) l.sort(Comparator.comparingInt(p -> -p.optInt(sortKey)));
        return ok("products", page(l, q.i("pageIndex")));
    }

    /** Codes: 1 missing origin or category, 2 bad price, 3 negative price. */
    JSONObject demand(ShopServer.Req q, JSONObject d, boolean create) {
        if (Double.isNaN(q.d("max_price"))) return fail(2);
        if (q.d("max_price") < 0) return fail(3);
        if (db.find("origins", "Origin_ID", q.i("originid")) == null || db.find("categories", "Category_ID", q.i("categoryid")) == null) return fail(1);
        set(d, "Origin_ID", q.i("originid"), "Category_ID", q.i("categoryid"), "Max_Price", q.d("max_price"), "Ship_Type", q.i("ship_type"),
                "Direct_Mail", q.i("direct_mail"), "Invoice", q.i("invoice"), "Demand_Content", q.s("content"));
        return ok("demand", demandOut(create ? db.add("demands", d) : d));
    }

    /** DemandItem keys: the demand with its origin, category and user. */
    JSONObject demandOut(JSONObject d) {
        JSONObject o = db.find("origins", "Origin_ID", d.optInt("Origin_ID")), c = db.find("categories", "Category_ID", d.optInt("Category_ID"));
        JSONObject u = db.userCard(d.optInt("User_No"));
        return set(copy(d), "Origin_Name", o != null ? o.optString("Origin_Name") : "", "Origin_Logo", o != null ? o.optString("Origin_Logo") : "",
                "Product_Name", c != null ? c.optString("Product_Name") : "", "Photo_Path", c != null ? c.optString("Photo_Path") : "",
                "User_Photo", u.optString("User_Photo"), "User_Nick_Name", u.optString("User_Nick_Name"));
    }
}
