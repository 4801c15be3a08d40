// Stands in for the app's back end: the cart and checkout, and the orders of both flows with their
// state machines. Old "agent" flow (kind agent, one product): Order_Status 0 unpaid, 1 paid, 2 shipped,
// 3 received (none rated), 4 buyer rated, 5 seller rated, 6 both rated, 7/11 frozen, 8 refunded,
// 9 refund asked, 10 refund rejected. New cart flow (kind cart), kept in the buyer's numbering:
// 0 unpaid, 1 paid and waiting for a runner (store orders), 2 to ship, 3 shipped, 4 received,
// 5 rated, 6 refund asked, 7 refund agreed, 8 refunded, 9 closed; the seller sees SELLER_VIEW of it.
// Nothing here pays an order: only the data file holds paid ones.
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;

import static shopstub.Db.*;

class Orders {
    static final int[] SELLER_VIEW = {0, 1, 1, 2, 3, 3, 4, 5, 5, 5};
    /** Old-flow list tabs (list_type order_status 0..7) -> the statuses they hold. */
    static final int[][] BUYER_TABS = {{0}, {1}, {2}, {3, 5}, {4, 6}, {7, 11}, {8}, {9, 10}};
    static final int[][] SELLER_TABS = {{0}, {1}, {2}, {3, 4}, {5, 6}, {7, 11}, {8}, {9, 10}};
    static final double RATE = 1.0;

    /** One state change: returns the answer, or null when the order is not in a state that allows it. */
    interface Step { JSONObject go(JSONObject o, ShopServer.Req q, boolean buyer, boolean seller) throws Exception; }

    final Db db;
    /** order_token -> what confirm_order / buy_now priced: the buyer, the items, the address, the freight. */
    final Map<String, JSONObject> checkouts = new HashMap<>();

    Orders(ShopServer s) {
        db = s.db;
        // ---- cart ----
        s.on("cart/join", true, q -> {
            JSONObject p = db.find("products", "Product_ID", q.i("productid"));
            if (p == null || p.optInt("status") != 1 || q.i("num") == 0) return fail(1);
            if (p.optInt("User_No") == q.no()) return fail(2);
            for (JSONObject c : db.where("carts", "User_No", q.no()))
                if (c.optInt("Product_ID") == q.i("productid") && c.optInt("Param_ID") == q.i("product_param_id"))
                    return c.optInt("Buy_Num") + q.i("num") < 1 ? fail(1) : ok("cart", set(c, "Buy_Num", c.optInt("Buy_Num") + q.i("num")));
            if (q.i("num") < 0) return fail(1);
            return ok("cart", db.add("carts", J("User_No", q.no(), "Product_ID", q.i("productid"), "Param_ID", q.i("product_param_id"), "Buy_Num", q.i("num"))));
        });
        s.on("cart/list", true, q -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject c : db.where("carts", "User_No", q.no())) {
                JSONObject p = db.find("products", "Product_ID", c.optInt("Product_ID"));
                if (p == null) continue;
                JSONObject o = db.product(p), g = groups.computeIfAbsent(p.optInt("User_No") + "/" + p.optInt("Product_From"), k -> group(p));
                g.optJSONArray("products").put(J("Cart_ID", c.optInt("Cart_ID"), "Product_ID", p.optInt("Product_ID"), "Product_Name", p.optString("Product_Name"),
                        "Photo_Path", p.optString("Photo_Path"), "Photo", o.optString("Product_Photo"), "Color", p.optString("Color"), "Kinds", p.optString("Kinds"),
                        "Price", p.optDouble("Price", 0), "Cost_Price", p.optDouble("Price", 0), "Currency", "CNY", "Buy_Num", c.optInt("Buy_Num"),
                        "Num", c.optInt("Buy_Num"), "Param_ID", c.optInt("Param_ID"), "Product_Num", p.optInt("Product_Num"),
                        "Product_From", p.optInt("Product_From"), "Flag", p.optInt("status") == 1 && p.optInt("Product_Num") >= c.optInt("Buy_Num") ? 1 : 0));
            }
            return groups.isEmpty() ? fail(1) : ok("carts", arr(groups.values()));
        });
        s.on("cart/remove", true, q -> {
            JSONObject c = db.find("carts", "Cart_ID", q.i("cartid"));
            return c != null && c.optInt("User_No") == q.no() && db.all("carts").remove(c) ? ok() : fail(1);
        });
        s.on("cart/confirm_order", true, q -> {
            JSONArray items = new JSONArray();
            for (String id : q.s("cartids").split(",")) {
                JSONObject c = db.find("carts", "Cart_ID", id.trim());
                if (c == null || c.optInt("User_No") != q.no()) return fail(1);
                items.put(J("Product_ID", c.optInt("Product_ID"), "Buy_Num", c.optInt("Buy_Num"), "Cart_ID", c.optInt("Cart_ID")));
            }
            return checkout(q, items);
        });
        s.on("cart/buy_now", true, q -> q.i("buy_num") <= 0 ? fail(1)
                : checkout(q, new JSONArray().put(J("Product_ID", q.i("productid"), "Buy_Num", q.i("buy_num"), "Cart_ID", 0))));
        s.on("order/submit", true, q -> {
            JSONObject c = checkouts.get(q.s("order_token"));
            if (c == null || c.optInt("User_No") != q.no()) return fail(1);
            JSONObject a = db.find("addresses", "Address_ID", c.optInt("Address_ID"));
            if (a == null) return fail(1);
            Map<String, String> remarks = new HashMap<>();
            if (q.s("remarks").startsWith("["))
                for (JSONObject r : list(new JSONArray(q.s("remarks")))) remarks.put(r.optString("productid"), r.isNull("remark") ? "" : r.optString("remark"));
            JSONArray products = new JSONArray();
            double amount = c.optDouble("courier", 0);
            JSONObject first = null;
            for (JSONObject i : list(c.optJSONArray("items"))) {
                JSONObject p = db.find("products", "Product_ID", i.optInt("Product_ID"));
                if (p == null || p.optInt("status") != 1 || p.optInt("Product_Num") < i.optInt("Buy_Num")) return fail(1);
                JSONObject o = db.product(p);
                if (first == null) first = p;
                amount += p.optDouble("Price", 0) * i.optInt("Buy_Num");
                products.put(J("Product_ID", p.optInt("Product_ID"), "Product_Name", p.optString("Product_Name"), "Product_Content", p.optString("Content"),
                        "Product_Photo", o.optString("Product_Photo"), "Product_Color", p.optString("Color"), "Product_Kinds", p.optString("Kinds"),
                        "Product_Remarks", remarks.getOrDefault(p.optString("Product_ID"), ""), "Category_Name", o.optString("Category_Name"),
                        "Product_Price", p.optDouble("Price", 0), "rmb_product_price", p.optDouble("Price", 0) * RATE, "Buy_Num", i.optInt("Buy_Num")));
            }
            JSONObject o = db.add("orders", J("kind", "cart", "Order_Type", first.optInt("Product_From") == 1 ? 1 : 0, "Buyer_User_No", q.no(),
                    "Seller_User_No", first.optInt("User_No"), "Shipping_Fee", c.optDouble("courier", 0), "Order_Amount", amount, "Postscript", q.s("content"),
                    "Receipt_Name", a.optString("Receipt_Name"), "Receipt_Phone", a.optString("Tellphone"), "Receipt_Zipcode", a.optString("Zipcode"),
                    "Receipt_Address", a.optString("Province") + a.optString("City") + a.optString("County") + a.optString("Address"),
                    "Create_Time", now(), "Update_Time", now(), "products", products));
            checkouts.remove(q.s("order_token"));
            for (JSONObject i : list(c.optJSONArray("items"))) {
                db.all("carts").remove(db.find("carts", "Cart_ID", i.optInt("Cart_ID")));
                JSONObject p = db.find("products", "Product_ID", i.optInt("Product_ID"));
                set(p, "Product_Num", p.optInt("Product_Num") - i.optInt("Buy_Num"), "payment_num", p.optInt("payment_num") + i.optInt("Buy_Num"));
            }
            String name = first.optString("Product_Name") + (products.length() > 1 ? "等" + products.length() + "件商品" : "");
            return ok("order_code", o.optString("Order_Code"), "order_name", name);
        });

        // ---- old agent flow: one product, bought through the product page ----
        s.on("order/verify_product", true, q -> {
            JSONObject p = db.find("products", "Product_ID", q.i("productid"));
            JSONObject b = db.find("buyers", "User_No", q.no());
            if (p == null || p.optInt("status") != 1) return fail(1);
            if (p.optInt("User_No") == q.no()) return fail(2);
            Double freight = db.freight(p, b != null ? b.optString("Province") : "");
            return freight == null ? fail(3) : ok("product", set(db.product(p), "Courier_Cost", freight));
        });
        s.on("order/add", true, q -> {
            JSONObject p = db.find("products", "Product_ID", q.i("productid"));
            int num = q.i("buy_num");
            if (p == null || p.optInt("status") != 1 || p.optInt("User_No") == q.no()) return fail(1);
            if (num <= 0) return fail(2);
            if (db.find("sellers", "User_No", p.optInt("User_No")) == null) return fail(3);
            JSONObject b = db.find("buyers", "User_No", q.no());
            if (b == null) return fail(4);
            Double freight = q.i("ship_type") == 0 ? db.freight(p, b.optString("Province")) : (Double) 0.0;
            if (freight == null) return fail(5);
            if (num > p.optInt("Product_Num")) return fail(6);
            if (p.optInt("Limitation") == 1 && num > p.optInt("Limitation_number")) return fail(7);
            JSONObject out = db.product(p);
            double price = p.optDouble("Price", 0), cost = p.optDouble("Purchasing_Cost", 0);
            JSONObject o = db.add("orders", J("kind", "agent", "Product_ID", p.optInt("Product_ID"), "Product_Name", p.optString("Product_Name"),
                    "product_name", p.optString("Product_Name"), "Photo_Path", p.optString("Photo_Path"), "category_Name", out.optString("Category_Name"),
                    "Price", price, "Purchasing_Cost", cost, "Include_Freight", freight, "Payment_Amount", (price + cost) * num + freight,
                    "Product_Num", num, "Ship_Type", q.i("ship_type"), "Buyer_ID", b.optInt("Buyer_ID"), "User_No", p.optInt("User_No"),
                    "Buyer_User_No", q.no(), "Seller_User_No", p.optInt("User_No"), "Receipt_Name", b.optString("Receipt_Name"),
                    "Receipt_Phone", b.optString("Phone"), "Receipt_Province", b.optString("Province"), "Receipt_Post_Code", b.optString("Post_Code"),
                    "Receipt_Address", b.optString("City") + b.optString("Area") + b.optString("Receipt_Address"),
                    "Create_time", now(), "Update_time", now(), "Update_Time", now()));
            if (!q.s("content").isEmpty()) set(o, "Commodity_Note", q.s("content"));
            set(p, "Product_Num", p.optInt("Product_Num") - num, "payment_num", p.optInt("payment_num") + num);
            return ok("order", o.optInt("Order_ID"));
        });
        // verify before paying: codes 1 no product, 2 not the buyer, 10 price changed, 9 purchasing cost changed
        step(s, "order/verify", (o, q, b, se) -> {
            if (!b) return fail(2);
            JSONObject p = db.find("products", "Product_ID", o.optInt("Product_ID"));
            if (o.optInt("Order_Status") != 0 || p == null || p.optInt("status") != 1) return fail(1);
            if (p.optDouble("Price", 0) != o.optDouble("Price", 0)) return fail(10);
            if (p.optDouble("Purchasing_Cost", 0) != o.optDouble("Purchasing_Cost", 0)) return fail(9);
            return ok("order", o);
        }, null);
        step(s, "order/delete", (o, q, b, se) -> in(o, 0) && restock(o) && db.all("orders").remove(o) ? ok() : null, null);

        // ---- both flows ----
        Step show = (o, q, b, se) -> {
            set(o, b ? "Buyer_Read" : "Seller_Read", 1);
            JSONObject r = ok("buyer", db.buyerCard(o.optInt("Buyer_User_No")), "seller", db.sellerCard(o.optInt("Seller_User_No")));
            if (agent(o)) return set(r, "order", o);
            JSONObject store = db.find("stores", "User_No", o.optInt("Seller_User_No")), runner = db.find("runners", "User_No", o.optInt("Runner_User_No"));
            return set(r, "order_info", view(o, b), "products", o.optJSONArray("products"), "take_count", J("take_count", takers().size()),
                    "store", o.optInt("Order_Type") == 1 ? (store != null ? db.store(store) : db.defaults("stores")) : null, "runner", runner);
        };
        step(s, "order/show", show, show);
        s.on("order/buyer/list", true, q -> orders(q, true, -1));
        s.on("order/buyer/list_type", true, q -> orders(q, true, q.i("order_status")));
        s.on("order/seller/list", true, q -> orders(q, false, -1));
        s.on("order/seller/list_type", true, q -> orders(q, false, q.i("order_status")));
        step(s, "order/buyer/cancel", null, (o, q, b, se) -> b && in(o, 0) && restock(o) ? done(o, 9, "cancel_time", now()) : null);
        step(s, "order/seller/cancel", null, (o, q, b, se) -> se && in(o, 0) && restock(o) ? done(o, 9, "cancel_time", now(), "cancel_reson", "卖家取消") : null);
        step(s, "order/buyer/apply_refund",
                (o, q, b, se) -> !b ? fail(2) : in(o, 1, 2) ? done(set(o, "pre_status", o.optInt("Order_Status")), 9, "buy_reason", q.s("content")) : null,
                (o, q, b, se) -> q.s("content").isEmpty() ? fail(2) : b && in(o, 1, 2)
                        ? done(set(o, "pre_status", o.optInt("Order_Status")), 6, "refund_comment", q.s("content"), "Refund_Time", now()) : null);
        step(s, "order/buyer/cancel_apply",
                (o, q, b, se) -> b && in(o, 7, 9, 10, 11) ? done(o, o.optInt("pre_status")) : null,
                (o, q, b, se) -> b && in(o, 6) ? done(o, o.optInt("pre_status")) : null);
        step(s, "order/seller/agree_refund",
                (o, q, b, se) -> se && in(o, 7, 9, 10, 11) && restock(o) ? done(o, 8) : null,
                (o, q, b, se) -> se && in(o, 1, 2, 6) && restock(o) ? done(o, 8, "refund_agree_time", now()) : null);
        step(s, "order/seller/reject_refund",
                (o, q, b, se) -> se && in(o, 9, 10) ? done(o, 10, "sel_reason", q.s("content")) : null,
                (o, q, b, se) -> se && in(o, 6) ? done(o, o.optInt("pre_status")) : null);
        step(s, "order/seller/ship",
                (o, q, b, se) -> se && in(o, 1) ? done(o, 2, "Express_Code", q.s("express_code"), "Express_Company", q.s("express_company"),
                        "Tracking_No", q.s("tracking_no"), "delivery_time", now()) : null,
                (o, q, b, se) -> se && in(o, 2) ? done(o, 3, "Express_Code", q.s("express_code"), "Express_Company", q.s("express_company"),
                        "Tracking_No", q.s("tracking_no"), "Ship_Time", now(), "Shipping_Status", 1) : null);
        step(s, "order/buyer/receipt",
                (o, q, b, se) -> !b ? fail(2) : in(o, 2) ? paid(o, 3, o.optDouble("Payment_Amount", 0)) : null,
                (o, q, b, se) -> b && in(o, 3) ? paid(set(o, "confirm_ship_time", now(), "Shipping_Status", 2), 4, o.optDouble("Order_Amount", 0)) : null);
        step(s, "order/buyer/evaluation",
                (o, q, b, se) -> b && in(o, 3, 5) ? rate(o, o.optInt("Order_Status") == 3 ? 4 : 6, "BuyCom_num", q.i("number"), "sellers", o.optInt("Seller_User_No"), "Seller_Rating") : null,
                (o, q, b, se) -> b && in(o, 4) ? rate(o, 5, "Review_Score", q.i("number"), "sellers", o.optInt("Seller_User_No"), "Seller_Rating") : null);
        step(s, "order/seller/evaluation",
                (o, q, b, se) -> se && in(o, 3, 4) ? rate(o, o.optInt("Order_Status") == 3 ? 5 : 6, "SelCom_num", q.i("number"), "buyers", o.optInt("Buyer_User_No"), "Buyer_Rating") : null,
                null);
        step(s, "order/contact_us", (o, q, b, se) -> complain(o, q), (o, q, b, se) -> complain(o, q));
        step(s, "order/buyer/take_runner_list", null, (o, q, b, se) -> b && in(o, 1) ? ok("runners", arr(takers())) : null);
        step(s, "order/buyer/appoint", null, (o, q, b, se) -> {
            JSONObject r = db.find("runners", "User_No", q.i("runner_user_no"));
            return b && in(o, 1) && r != null && r.optInt("Status") == 1 ? done(o, 2, "Runner_User_No", q.i("runner_user_no"), "Take_Time", now()) : null;
        });
        // the app's test-pay hook: payment is not to be had here, so the order stays unpaid
        s.on("order/test_pay", false, q -> fail(1));
    }

    /** Serves an order call: finds the order, checks the caller is its buyer or seller, runs the flow's step (error 1 if none fits). */
    void step(ShopServer s, String path, Step agentStep, Step cartStep) {
        s.on(path, true, q -> {
            JSONObject o = db.find("orders", "Order_ID", q.i("orderid"));
            if (o == null) return fail(1);
            boolean b = o.optInt("Buyer_User_No") == q.no(), se = o.optInt("Seller_User_No") == q.no();
            if (!b && !se) return fail(2);
            Step st = agent(o) ? agentStep : cartStep;
            JSONObject r = st == null ? null : st.go(o, q, b, se);
            return r == null ? fail(1) : r;
        });
    }

    static boolean agent(JSONObject o) { return o.optString("kind").equals("agent"); }

    static boolean in(JSONObject o, int... states) {
        for (int st : states) if (o.optInt("Order_Status") == st) return true;
        return false;
    }

    /** Moves the order to the state, sets the fields and the update time. */
    static JSONObject done(JSONObject o, int state, Object... kv) {
        set(set(o, kv), "Order_Status", state, agent(o) ? "Update_time" : "Update_Time", now());
        if (agent(o)) set(o, "Update_Time", now());
        return ok();
    }

    /** Receipt: the seller gets the order's amount. */
    JSONObject paid(JSONObject o, int state, double amount) {
        db.credit(o.optInt("Seller_User_No"), amount, "订单" + o.optString("Order_Code"));
        return done(o, state);
    }

    /** A rating: stores the score on the order and adds it to the rated side's rating. */
    JSONObject rate(JSONObject o, int state, String key, int score, String table, int userNo, String ratingKey) {
        JSONObject rated = db.find(table, "User_No", userNo);
        if (rated != null) set(rated, ratingKey, rated.optInt(ratingKey) + score);
        return done(o, state, key, score);
    }

    JSONObject complain(JSONObject o, ShopServer.Req q) {
        if (q.s("content").isEmpty()) return null;
        db.add("complaints", J("User_No", q.no(), "Order_ID", o.optInt("Order_ID"), "Content", q.s("content"), "Create_Time", now()));
        return ok();
    }

    /** Puts the order's products back on stock (cancel, delete, refund); always true. */
    boolean restock(JSONObject o) {
        JSONArray items = agent(o) ? new JSONArray().put(J("Product_ID", o.optInt("Product_ID"), "Buy_Num", o.optInt("Product_Num"))) : o.optJSONArray("products");
        for (JSONObject i : list(items)) {
            JSONObject p = db.find("products", "Product_ID", i.optInt("Product_ID"));
            if (p != null) set(p, "Product_Num", p.optInt("Product_Num") + i.optInt("Buy_Num"));
        }
        return true;
    }

    /** Runners who may take store orders. */
    List<JSONObject> takers() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : db.all("runners")) if (r.optInt("Status") == 1) l.add(r);
        return l;
    }

    /** A cart-flow order as the viewer sees it: the status in their numbering and the other side's name and photo. */
    JSONObject view(JSONObject o, boolean buyer) {
        JSONObject other = db.userCard(o.optInt(buyer ? "Seller_User_No" : "Buyer_User_No"));
        return set(copy(o), "Order_Status", buyer ? o.optInt("Order_Status") : SELLER_VIEW[o.optInt("Order_Status")],
                "User_Name", other.optString("User_Nick_Name"), "User_Photo", other.optString("User_Photo"), "Take_Count", takers().size());
    }

    /** The caller's orders as buyer or seller; kind=agent lists the old flow (list_type = tab), else the cart flow (list_type = status). */
    JSONObject orders(ShopServer.Req q, boolean buyer, int type) {
        boolean agent = q.s("kind").equals("agent");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : db.where("orders", buyer ? "Buyer_User_No" : "Seller_User_No", q.no())) {
            if (agent(o) != agent) continue;
            int st = o.optInt("Order_Status");
            boolean fits = type < 0 || (agent ? type < 8 && Arrays.stream((buyer ? BUYER_TABS : SELLER_TABS)[type]).anyMatch(t -> t == st)
                    : (buyer ? st : SELLER_VIEW[st]) == type);
            if (fits) l.add(0, agent ? o : view(o, buyer));
        }
        return ok("orders", page(l, q.i("pageIndex")));
    }

    /** A cart group: the seller (or store) and its products. */
    JSONObject group(JSONObject p) {
        JSONObject u = db.userCard(p.optInt("User_No")), st = db.find("stores", "User_No", p.optInt("User_No"));
        boolean store = p.optInt("Product_From") == 1 && st != null;
        return J("User_No", p.optInt("User_No"), "User_Name", store ? st.optString("Store_Name") : u.optString("User_Nick_Name"),
                "User_Photo", store ? st.optString("Store_Image_Pro") : u.optString("User_Photo"), "Is_Store", p.optInt("Product_From") == 1 ? 1 : 0,
                "products", new JSONArray());
    }

    /** Prices items [{Product_ID, Buy_Num, Cart_ID}] of one seller for the caller, to the given or default address. */
    JSONObject checkout(ShopServer.Req q, JSONArray items) {
        JSONObject a = q.s("addressid").isEmpty() ? null : db.find("addresses", "Address_ID", q.i("addressid"));
        if (a == null || a.optInt("User_No") != q.no())
            for (JSONObject o : db.where("addresses", "User_No", q.no())) if (o.optInt("IsDefault") == 0) a = o;
        JSONArray products = new JSONArray();
        double total = 0, courier = 0;
        JSONObject first = null;
        for (JSONObject i : list(items)) {
            JSONObject p = db.find("products", "Product_ID", i.optInt("Product_ID"));
            if (p == null || p.optInt("status") != 1 || (first != null && p.optInt("User_No") != first.optInt("User_No"))) return fail(1);
            if (first == null) first = p;
            JSONObject o = db.product(p);
            products.put(J("Product_ID", p.optInt("Product_ID"), "Product_Name", p.optString("Product_Name"), "Buy_Num", i.optInt("Buy_Num"),
                    "Category", o.optString("Category"), "Price", p.optDouble("Price", 0), "RMB_Price", p.optDouble("Price", 0) * RATE,
                    "Kinds", p.optString("Kinds"), "Color", p.optString("Color"), "Product_Photo", o.optString("Product_Photo")));
            total += p.optDouble("Price", 0) * i.optInt("Buy_Num");
            Double freight = db.freight(p, a != null ? a.optString("Province") : "");
            if (p.optInt("Product_From") != 1 && freight != null) courier = Math.max(courier, freight);
        }
        if (first == null) return fail(1);
        JSONObject g = group(first);
        String token = UUID.randomUUID().toString();
        checkouts.put(token, J("User_No", q.no(), "items", items, "Address_ID", a != null ? a.optInt("Address_ID") : 0, "courier", courier));
        return ok("order_token", token, "order_data", J("address", a, "seller", J("Seller_Photo_Path", g.optString("User_Photo"), "Seller_Name", g.optString("User_Name")),
                "products", products, "total_price", total + courier, "courier_cost", courier, "rate", RATE));
    }
}
