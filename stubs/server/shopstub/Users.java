// Stands in for the app's back end: the user service (sign-up, login, profile, head photo), buyer and
// seller info, seller audit, freight templates, addresses, follows, user pages, runners and the wallet.
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;

import static shopstub.Db.*;

/**
 * Registers handlers on the ShopServer for the user, buyer, seller, runner, address, follow and
 * wallet endpoints; each handler reads request fields through q and reads or writes JSON records
 * in the shared Db tables. Sign-up and password-reset codes are six-digit random numbers kept in
 * in-memory maps and printed to standard output. A password reset has to go in order: pass_code
 * stores a code, verify_pass_code consumes it and marks the phone in passVerified, and
 * set_password consumes that mark, so each verification allows one password change. A withdrawal
 * lowers user_money and adds one withdraws record and one bills record, and it is refused once the
 * user has three withdraws whose create_time starts with today's date.
 */
class Users {
    final Db db;
    final Map<String, String> signCodes = new HashMap<>(), passCodes = new HashMap<>();
    /** Phones whose password code was verified: the next set_password for them is allowed. */
    final Set<String> passVerified = new HashSet<>();
    final Random random = new Random();

    Users(ShopServer s) {
        db = s.db;
        // ---- user service ----
        s.on("login", false, q -> {
            JSONObject u = db.find("users", "User_ID", q.s("username"));
            if (u == null || u.optString("password").isEmpty() || !u.optString("password").equals(q.s("password"))) return fail(1);
            if (u.optString("access_token").isEmpty()) set(u, "access_token", UUID.randomUUID().toString());
            return ok("access_token", u.optString("access_token"), "user", db.userCard(u.optInt("User_No")));
        });
        s.on("register/verify_name", false, q -> db.find("users", "User_ID", q.s("username")) == null ? ok() : fail(1));
        s.on("register/code", false, q -> db.find("users", "User_ID", q.s("username")) == null ? code(signCodes, q.s("username"), "sign-up") : fail(1));
        s.on("register/verify_code", false, q -> q.s("code").equals(signCodes.get(q.s("username"))) ? ok() : fail(1));
        s.on("register/create", false, q -> {
            if (!q.s("code").equals(signCodes.get(q.s("username")))) return fail(1);
            if (db.find("users", "User_ID", q.s("username")) != null) return fail(2);
            if (q.s("password").isEmpty()) return fail(3);
            signCodes.remove(q.s("username"));
            JSONObject u = db.add("users", J("User_ID", q.s("username"), "password", q.s("password"), "User_Sex", q.i("sex"),
                    "User_Nick_Name", q.s("nickname"), "access_token", UUID.randomUUID().toString()));
            return ok("access_token", u.optString("access_token"), "user", db.userCard(u.optInt("User_No")));
        });
        s.on("users/pass_code", false, q -> db.find("users", "User_ID", q.s("username")) != null ? code(passCodes, q.s("username"), "password") : fail(1));
        s.on("users/verify_pass_code", false, q -> {
            if (!q.s("code").equals(passCodes.remove(q.s("username")))) return fail(1);
            passVerified.add(q.s("username"));
            return ok();
        });
        s.on("users/set_password", false, q -> {
            JSONObject u = db.find("users", "User_ID", q.s("username"));
            if (u == null || q.s("password").isEmpty() || !passVerified.remove(q.s("username"))) return fail(1);
            set(u, "password", q.s("password"));
            return ok();
        });
        s.on("users/verify_token", true, q -> ok("user", db.userCard(q.no())));
        s.on("users/show", true, q -> ok("user", db.userCard(q.i("userno") > 0 ? q.i("userno") : q.no())));
        s.on("users/set_user", true, q -> {
            set(q.me, "User_Nick_Name", q.s("nick_name"), "User_Name", q.s("name"), "User_Sex", q.i("sex"), "User_Sign", q.s("sign"),
                    "User_Province", q.s("province"), "User_City", q.s("city"), "User_County", q.s("county"));
            return ok();
        });
        s.on("users/set_user_name", true, q -> { set(q.me, "User_Name", q.s("user_name")); return ok(); });
        s.on("users/set_user_nick_name", true, q -> { set(q.me, "User_Nick_Name", q.s("user_nick_name")); return ok(); });
        s.on("users/set_user_sex", true, q -> { set(q.me, "User_Sex", q.i("user_sex")); return ok(); });
        s.on("users/set_user_sign", true, q -> { set(q.me, "User_Sign", q.s("user_sign")); return ok(); });
        s.on("users/set_photo", true, q -> {
            String path = db.file("upload/head", "png", q.s("photo"));
            if (path.isEmpty()) return fail(1);
            set(q.me, "User_Photo", path);
            return ok("U_Photo", path);
        });

        // ---- buyer and seller info, audit, freight templates, runners ----
        s.on("buyer/show", true, q -> {
            JSONObject b = db.find("buyers", "User_No", q.no());
            return b == null ? fail(1) : ok("buyer", b);
        });
        s.on("buyer/add", true, q -> {
            String[] f = {"receipt_name", "Receipt_Name", "receipt_address", "Receipt_Address", "post_code", "Post_Code", "phone", "Phone",
                    "province", "Province", "city", "City", "area", "Area"};
            JSONObject b = db.find("buyers", "User_No", q.no());
            if (b == null) b = db.add("buyers", J("User_No", q.no()));
            for (int i = 0; i < f.length; i += 2) {
                if (q.s(f[i]).isEmpty()) return fail(2);
                set(b, f[i + 1], q.s(f[i]));
            }
            return ok("buyer", b);
        });
        s.on("seller/show", true, q -> db.find("sellers", "User_No", q.no()) == null ? fail(1) : ok("seller", db.sellerCard(q.no())));
        s.on("seller/add", true, q -> {
            JSONObject se = db.find("sellers", "User_No", q.no());
            if (se == null) se = db.add("sellers", J("User_No", q.no(), "Create_Time", now()));
            set(se, "Ship_Name", q.s("shipname"), "Ship_Address", q.s("shipaddress"), "Post_Code", q.s("postcode"), "Phone", q.s("phone"),
                    "Ship_Time", q.s("shiptime"), "Province", q.s("province"), "City", q.s("city"), "Area", q.s("area"), "Update_Time", now());
            return ok("seller", db.sellerCard(q.no()));
        });
        s.on("seller/addexa", true, q -> {
            JSONObject se = db.find("sellers", "User_No", q.no());
            String path = db.file("upload/audit", "png", q.s("photopath"));
            if (se == null || path.isEmpty()) return fail(1);
            set(se, "Photo_Path", path, "Status", 3);
            return ok();
        });
        s.on("seller/today_data", true, q -> {
            int count = 0;
            double amount = 0;
            for (JSONObject o : db.where("orders", "Seller_User_No", q.no()))
                if (o.optString("Create_Time", o.optString("Create_time")).startsWith(now().substring(0, 10))) {
                    count++;
                    amount += o.optDouble("Order_Amount", o.optDouble("Payment_Amount", 0));
                }
            return ok("order_count", count, "order_amount", amount);
        });
        s.on("seller/rank_list", false, q -> ok("sellers", page(db.sellers(), q.i("pageIndex"))));
        s.on("express/add", true, q -> {
            JSONObject se = db.find("sellers", "User_No", q.no());
            if (se == null) return fail(1);
            // The app sends [{title:'辽宁省',money:10},…]; the template groups the provinces by price.
            Map<String, JSONObject> byMoney = new LinkedHashMap<>();
            for (JSONObject e : list(new JSONArray(q.s("template")))) {
                JSONObject g = byMoney.computeIfAbsent(e.optString("money"), m -> J("money", e.optDouble("money", 0), "title", new JSONArray()));
                g.optJSONArray("title").put(e.optString("title"));
            }
            set(se, "template", arr(byMoney.values()), "default_money", q.d("default_money") >= 0 ? q.d("default_money") : 0);
            return ok("template", se.optJSONArray("template"));
        });
        s.on("express/show", true, q -> {
            JSONObject se = db.find("sellers", "Seller_ID", q.i("sellerid"));
            return se == null ? fail(1) : ok("template", se.optJSONArray("template"), "default_money", se.optDouble("default_money", 0));
        });
        s.on("runner/show", true, q -> {
            JSONObject r = db.find("runners", "User_No", q.no());
            return r == null ? fail(1) : ok("runner", r);
        });
        s.on("runner/exa", true, q -> {
            String path = db.file("upload/runner", "png", q.s("photo"));
            if (path.isEmpty()) return fail(1);
            JSONObject r = db.find("runners", "User_No", q.no());
            if (r == null) r = db.add("runners", J("User_No", q.no(), "Runner_User_No", q.no(), "Create_Time", now()));
            set(r, "Runner_Photo", path, "Status", 3, "Runner_Name", q.me.optString("User_Name"), "Runner_Nick_Name", q.me.optString("User_Nick_Name"));
            return ok();
        });

        // ---- addresses (IsDefault 0 = the default one) ----
        s.on("address/create", true, q -> address(q, J("User_No", q.no()), true));
        s.on("address/update", true, q -> address(q, mine("addresses", "Address_ID", q.i("address_id"), q.no()), false));
        s.on("address/remove", true, q -> db.all("addresses").remove(mine("addresses", "Address_ID", q.i("address_id"), q.no())) ? ok() : fail(1));
        s.on("address/default", true, q -> {
            JSONObject a = mine("addresses", "Address_ID", q.i("address_id"), q.no());
            if (a == null) return fail(1);
            for (JSONObject o : db.where("addresses", "User_No", q.no())) set(o, "IsDefault", o == a ? 0 : 1);
            return ok();
        });
        s.on("address/list", true, q -> ok("addresses", arr(db.where("addresses", "User_No", q.no()))));

        // ---- follows, user pages, user search ----
        s.on("follow/create", true, q -> {
            if (db.find("sellers", "Seller_ID", q.i("sellerid")) == null) return fail(1);
            if (follows(q.no(), q.i("sellerid")) == null) db.add("follows", J("User_No", q.no(), "Seller_ID", q.i("sellerid")));
            return ok();
        });
        s.on("follow/remove", true, q -> db.all("follows").remove(follows(q.no(), q.i("sellerid"))) ? ok() : fail(1));
        s.on("follow/list", true, q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : db.where("follows", "User_No", q.no()))
                l.add(db.sellerCard(db.find("sellers", "Seller_ID", f.optInt("Seller_ID")).optInt("User_No")));
            return ok("sellers", page(l, q.i("pageIndex")));
        });
        s.on("user/show", false, q -> {
            int no = q.i("userno");
            if (db.find("users", "User_No", no) == null) return fail(1);
            JSONObject se = db.find("sellers", "User_No", no), b = db.find("buyers", "User_No", no);
            JSONObject r = db.find("runners", "User_No", no), st = db.find("stores", "User_No", no);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject p : db.shelf(no)) items.add(db.product(p));
            boolean follow = q.me != null && se != null && follows(q.no(), se.optInt("Seller_ID")) != null;
            return ok("User_Info", db.userCard(no), "userinfo", db.userCard(no), "isRunner", r != null && r.optInt("Status") == 1, "Runner_Info", r,
                    "isSeller", se != null, "Seller_Info", se != null ? db.sellerCard(no) : null, "seller", db.sellerCard(no),
                    "buyer", db.buyerCard(no), "Seller_Items", arr(items), "products", arr(items), "isFollow", follow, "decFollow", follow,
                    "Store_Info", st != null ? db.store(st) : null);
        });
        s.on("user/list_by_key", false, q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject u : db.all("users"))
                if (!q.s("name").isEmpty() && (u.optString("User_Nick_Name").contains(q.s("name")) || u.optString("User_Name").contains(q.s("name"))))
                    l.add(db.userCard(u.optInt("User_No")));
            return ok("users", page(l, q.i("pageIndex")));
        });

        // ---- wallet ----
        s.on("account/show", true, q -> ok("alipay_id", q.me.optString("alipay_id"), "user_money", q.me.optDouble("user_money", 0)));
        s.on("account/bind", true, q -> {
            if (q.s("alipay_id").isEmpty() || q.s("password").length() < 6) return fail(1);
            set(q.me, "alipay_id", q.s("alipay_id"), "alipay_password", q.s("password"));
            return ok();
        });
        s.on("account/withdraw", true, q -> {
            double money = q.d("money");
            if (!(money > 0)) return fail(1);
            if (q.me.optString("alipay_id").isEmpty()) return fail(4);
            if (!q.me.optString("alipay_password").equals(q.s("password"))) return fail(2);
            if (money > q.me.optDouble("user_money", 0)) return fail(3);
            int today = 0;
            for (JSONObject w : db.where("withdraws", "user_no", q.no())) if (w.optString("create_time").startsWith(now().substring(0, 10))) today++;
            if (today >= 3) return fail(5);
            set(q.me, "user_money", q.me.optDouble("user_money", 0) - money);
            db.add("withdraws", J("user_no", q.no(), "withdraw_money", money, "create_time", now(), "update_time", now(), "alipay_id", q.me.optString("alipay_id")));
            db.add("bills", J("User_No", q.no(), "Amount", money, "Process_Type", 1, "Note", "提现", "Create_Time", now()));
            return ok("user_money", q.me.optDouble("user_money", 0));
        });
        s.on("account/bill_log", true, q -> ok("bills", page(newest(db.where("bills", "User_No", q.no())), q.i("pageIndex"))));
        s.on("account/withdraw_log", true, q -> ok("withdraws", page(newest(db.where("withdraws", "user_no", q.no())), q.i("pageIndex"))));
    }

    JSONObject code(Map<String, String> codes, String phone, String what) {
        String c = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, c);
        System.out.println("[shop back end] " + what + " code for " + phone + ": " + c);
        return ok();
    }

    JSONObject address(ShopServer.Req q, JSONObject a, boolean create) {
        if (a == null || q.s("receipt_name").isEmpty() || q.s("address").isEmpty() || q.s("tellphone").isEmpty()) return fail(1);
        if (q.i("isdefault") == 0) for (JSONObject o : db.where("addresses", "User_No", q.no())) set(o, "IsDefault", 1);
        set(a, "Receipt_Name", q.s("receipt_name"), "Province", q.s("province"), "City", q.s("city"), "County", q.s("county"),
                "Address", q.s("address"), "Zipcode", q.s("zipcode"), "Tellphone", q.s("tellphone"), "IsDefault", q.i("isdefault") == 0 ? 0 : 1);
        return ok("address", create ? db.add("addresses", a) : a);
    }

    /** The record of the table with that id if it belongs to the user. */
    JSONObject mine(String table, String key, int id, int userNo) {
        JSONObject r = db.find(table, key, id);
        return r != null && r.optInt("User_No") == userNo ? r : null;
    }

    JSONObject follows(int userNo, int sellerId) {
        for (JSONObject f : db.where("follows", "User_No", userNo)) if (f.optInt("Seller_ID") == sellerId) return f;
        return null;
    }

    static List<JSONObject> newest(List<JSONObject> l) {
        Collections.reverse(l);
        return l;
    }
}
