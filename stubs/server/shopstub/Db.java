// Stands in for the app's back end (api.shop.example, users.shop.example:3333, user.shop.example
// and the chat/live socket): the shared in-memory store, the record defaults and the demo seed.
package shopstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.*;

class Db {
    static final int PAGE = 8;
    /** Each table: its id key, then its default record (the keys the app reads). */
    static final Map<String, String[]> TABLES = new LinkedHashMap<>();
    static {
        t("users", "User_No", "{User_ID:'',User_Name:'',User_Nick_Name:'',User_Photo:'upload/tx_pic/t_touxiang.png',User_Sex:1,User_Sign:'',User_Province:'',User_City:'',User_County:'',Status:0,password:'',access_token:'',user_money:0,alipay_id:'',alipay_password:''}");
        t("buyers", "Buyer_ID", "{User_No:0,Receipt_Name:'',Province:'',City:'',Area:'',Receipt_Address:'',Post_Code:'',Phone:'',Buyer_Rating:0}");
        t("sellers", "Seller_ID", "{User_No:0,Seller_Rating:0,Ship_Name:'',Ship_Address:'',Province:'',City:'',Area:'',Post_Code:'',Phone:'',Ship_Time:'',Photo_Path:'',Status:0,Create_Time:'',Update_Time:'',template:[],default_money:0}");
        t("stores", "Store_ID", "{User_No:0,Store_Name:'',Store_Image_Pro:'',Origin_Logo:'',Store_Tell:'',Store_County:'',Store_Address:'',Store_Zip_Code:'',Store_Intro:'',Store_Location:'',Store_Image_1:'',Store_Image_2:'',Store_Image_3:''}");
        t("runners", "ID", "{User_No:0,Runner_User_No:0,Order_ID:0,Runner_Rating:0,Status:0,Cut_Off_Time:'',Last_Ship_Time:'',Create_Time:'',Runner_Name:'',Runner_Nick_Name:'',Runner_Photo:'',Runner_Address:'',Recent_Plan:'',Locations:''}");
        t("products", "Product_ID", "{User_No:0,Product_Name:'',Photo_Path:'',Product_Photo:'',Content:'',Location:'',Price:0,RMB_Price:0,Purchasing_Cost:0,Courier_Cost:0,sel_temp:0,Product_Num:0,Invoice:0,Ship_Type:1,status:1,Origin_ID:0,Category_ID:0,Origin_Logo_Tag:'',Limitation:0,Limitation_number:0,Live_Time:'',liveStatus:0,Voice_Path:'',Recording_Path:'',Live_Path:'',RandomNumber:'',payment_num:0,Product_From:0,Color:'',Kinds:'',Buy_Num:0,Province:'',City:'',Area:'',Address:''}");
        t("addresses", "Address_ID", "{Address_Name:'',User_No:0,Receipt_Name:'',Province:'',City:'',County:'',Address:'',Zipcode:'',Tellphone:'',IsDefault:1}");
        t("carts", "Cart_ID", "{User_No:0,Product_ID:0,Param_ID:0,Buy_Num:1}");
        t("agent_orders", "Order_ID", "{kind:'agent',Order_Code:'',Order_Status:0,Product_ID:0,Product_Name:'',product_name:'',Photo_Path:'',category_Name:'',Price:0,Purchasing_Cost:0,Include_Freight:0,Payment_Amount:0,Product_Num:1,Ship_Type:0,Buyer_ID:0,User_No:0,Buyer_User_No:0,Seller_User_No:0,Receipt_Name:'',Receipt_Phone:'',Receipt_Province:'',Receipt_Address:'',Receipt_Post_Code:'',Tracking_No:'',Express_Company:'',Express_Code:'',delivery_time:'',Payment_Time:'',trade_no:'',expire:'',sel_reason:'',buy_reason:'',SelCom_num:0,BuyCom_num:0,Buyer_Read:0,Seller_Read:0,Create_time:'',Update_time:'',Update_Time:'',pre_status:0}");
        t("cart_orders", "Order_ID", "{kind:'cart',Order_Code:'',Order_Status:0,Pay_Status:0,Shipping_Status:0,Order_Type:0,Buyer_User_No:0,Seller_User_No:0,Runner_User_No:0,Take_Count:0,Shipping_Fee:0,Order_Amount:0,Postscript:'',refund_comment:'',Receipt_Name:'',Receipt_Address:'',Receipt_Phone:'',Receipt_Zipcode:'',Express_Code:'',Express_Company:'',Tracking_No:'',Review_Score:-1,Buyer_Read:0,Seller_Read:0,Runner_Read:0,Pay_Time:'',Refund_Time:'',Take_Time:'',Last_Ship_Time:'',Ship_Time:'',Create_Time:'',Update_Time:'',refund_agree_time:'',confirm_ship_time:'',trade_no:'',cancel_time:'',cancel_reson:'',Flag:0,User_Name:'',User_Photo:'',products:[],pre_status:0}");
        t("order_products", "Rec_ID", "{Order_ID:0,Product_ID:0,Product_Name:'',Product_Content:'',Product_Photo:'',Product_Color:'',Product_Kinds:'',Product_Remarks:'',Category_Name:'',Product_Price:0,rmb_product_price:0,Buy_Num:1,Flag:0}");
        t("demands", "Demand_ID", "{User_No:0,Origin_ID:0,Category_ID:1,Max_Price:0,Ship_Type:0,Direct_Mail:0,Invoice:0,Demand_Content:''}");
        t("follows", "id", "{User_No:0,Seller_ID:0}");
        t("origins", "Origin_ID", "{Origin_Name:'',Origin_Logo:''}");
        t("categories", "Category_ID", "{SubCategory_ID:0,Product_Name:'',Photo_Path:'',Create_Time:'',Update_Time:'',Flag:0}");
        t("events", "Event_ID", "{Title:'',Photo:'',Url:''}");
        t("bills", "id", "{User_No:0,Amount:0,Process_Type:0,Note:'',Create_Time:''}");
        t("withdraws", "id", "{user_no:0,withdraw_money:0,create_time:'',update_time:'',is_paid:0,alipay_id:''}");
        t("complaints", "id", "{User_No:0,Order_ID:0,Content:'',Create_Time:''}");
        t("messages", "id", "{from_id:0,to_id:0,text_content:'',voice_content:'',voice_time:'',photo_content:'',product_id:0,content_type:0,create_time:'',is_read:0,from_user_photo:'',from_nick_name:'',to_user_photo:'',to_nick_name:'',product_photo:'',product_name:'',product_price:0,from_user_type:0,to_user_type:0}");
        t("comments", "commentid", "{Product_ID:0,User_No:0,nick_name:'',user_photo:'',Comment_Type:0,Text_Comment:'',Picture_Comment:'',Voice_Path:'',voi_time:'',voide_path:'',Create_Time:''}");
    }
    static void t(String table, String id, String defaults) { TABLES.put(table, new String[]{id, defaults}); }

    final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Uploaded files (head photos, audit photos, chat voice and pictures) by relative path. */
    final Map<String, byte[]> files = new HashMap<>();
    int seq;

    /** A new record of the table: its defaults, the given fields, an id from the sequence if none is given. */
    JSONObject add(String table, JSONObject given) {
        if (table.equals("orders")) table = given.optString("kind", "cart") + "_orders";
        String[] t = TABLES.get(table);
        JSONObject r = obj(t[1]);
        for (String k : keys(given)) set(r, k, given.opt(k));
        if (r.optInt(t[0]) == 0) set(r, t[0], ++seq);
        seq = Math.max(seq, r.optInt(t[0]));
        if (table.endsWith("_orders") && r.optString("Order_Code").isEmpty())
            set(r, "Order_Code", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", r.optInt("Order_ID")));
        if (table.equals("cart_orders")) {
            JSONArray ps = new JSONArray();
            for (JSONObject p : list(r.optJSONArray("products"))) ps.put(add("order_products", set(p, "Order_ID", r.optInt("Order_ID"))));
            set(r, "products", ps);
        }
        if (!table.equals("order_products")) all(table.endsWith("_orders") ? "orders" : table).add(r);
        return r;
    }

    List<JSONObject> all(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    JSONObject find(String table, String key, Object value) {
        for (JSONObject r : all(table)) if (r.optString(key).equals(String.valueOf(value))) return r;
        return null;
    }

    List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : all(table)) if (r.optString(key).equals(String.valueOf(value))) l.add(r);
        return l;
    }

    JSONObject user(String token) { return token == null || token.isEmpty() ? null : find("users", "access_token", token); }

    /** Stores base64 content under dir/<n>.ext and returns the relative path ("" for no content). */
    String file(String dir, String ext, String base64) {
        if (base64 == null || base64.isEmpty()) return "";
        String path = dir + "/" + (++seq) + "." + ext;
        files.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    // ---- what the app sees of a record ----

    JSONObject pub(JSONObject user) {
        JSONObject u = copy(user);
        for (String k : new String[]{"password", "access_token", "user_money", "alipay_id", "alipay_password"}) u.remove(k);
        return u;
    }

    /** UserItem keys of a user, with the seller's id, rating and audit status. */
    JSONObject userCard(int userNo) {
        JSONObject u = find("users", "User_No", userNo), s = find("sellers", "User_No", userNo);
        JSONObject c = pub(u != null ? u : defaults("users"));
        set(c, "Product_Count", shelf(userNo).size());
        if (s != null) set(c, "Seller_ID", s.optInt("Seller_ID"), "Seller_Rating", s.optInt("Seller_Rating"), "Status", s.optInt("Status"));
        return c;
    }

    /** Seller keys with the user's; defaults (but the user's own User_No) when the user is no seller. */
    JSONObject sellerCard(int userNo) {
        JSONObject s = find("sellers", "User_No", userNo);
        return set(merge(userCard(userNo), s != null ? s : defaults("sellers")), "User_No", userNo);
    }

    /** Buyer keys with the user's; defaults (but the user's own User_No) when the user has no buyer info. */
    JSONObject buyerCard(int userNo) {
        JSONObject b = find("buyers", "User_No", userNo);
        return set(merge(userCard(userNo), b != null ? b : defaults("buyers")), "User_No", userNo);
    }

    /** Seller cards, the best rated first. */
    List<JSONObject> sellers() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject se : all("sellers")) l.add(sellerCard(se.optInt("User_No")));
        l.sort(Comparator.comparingInt(c -> -c.optInt("Seller_Rating")));
        return l;
    }

    JSONObject store(JSONObject s) { return set(copy(s), "Product_Count", shelf(s.optInt("User_No")).size()); }

    /** ProductItem keys with the owner's name, photo and seller id, the origin and the category. */
    JSONObject product(JSONObject p) {
        JSONObject o = copy(p), u = userCard(p.optInt("User_No")), st = find("stores", "User_No", p.optInt("User_No"));
        JSONObject or = find("origins", "Origin_ID", p.optInt("Origin_ID")), c = find("categories", "Category_ID", p.optInt("Category_ID"));
        set(o, "User_Nick_Name", u.optString("User_Nick_Name"), "User_Photo", u.optString("User_Photo"), "Seller_ID", u.optInt("Seller_ID"),
                "Origin_Name", or != null ? or.optString("Origin_Name") : "", "Origin_Logo", or != null ? or.optString("Origin_Logo") : "",
                "Category_Name", c != null ? c.optString("Product_Name") : "", "Category", c != null ? c.optString("Product_Name") : "",
                "Store_Image_Pro", st != null ? st.optString("Store_Image_Pro") : "");
        if (o.optString("Product_Photo").isEmpty()) set(o, "Product_Photo", p.optString("Photo_Path"));
        return o;
    }

    /** The user's products on the shelf. */
    List<JSONObject> shelf(int userNo) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : where("products", "User_No", userNo)) if (p.optInt("status") == 1) l.add(p);
        return l;
    }

    /** Freight of a product to a province: the product's own courier cost, or the seller's template; null without a template. */
    Double freight(JSONObject p, String province) {
        if (p.optInt("sel_temp") == 0) return p.optDouble("Courier_Cost", 0);
        JSONObject s = find("sellers", "User_No", p.optInt("User_No"));
        if (s == null || s.optJSONArray("template").length() == 0) return null;
        for (JSONObject e : list(s.optJSONArray("template")))
            for (int i = 0; i < e.optJSONArray("title").length(); i++)
                if (e.optJSONArray("title").optString(i).equals(province)) return e.optDouble("money", 0);
        return s.optDouble("default_money", 0);
    }

    /** Pays a user (a sale received by the buyer) and writes the bill log. */
    void credit(int userNo, double amount, String note) {
        JSONObject u = find("users", "User_No", userNo);
        if (u == null) return;
        set(u, "user_money", u.optDouble("user_money", 0) + amount);
        add("bills", J("User_No", userNo, "Amount", amount, "Process_Type", 0, "Note", note, "Create_Time", now()));
    }

    JSONObject defaults(String table) { return obj(TABLES.get(table)[1]); }

    // ---- seed: the shop's fixed catalogue and enough demo sellers, stores and products for the home screens ----

    void seed() {
        String now = now();
        for (String o : new String[]{"日本", "韩国", "美国", "澳大利亚"})
            add("origins", J("Origin_Name", o, "Origin_Logo", "upload/origin/" + (seq + 1) + ".png"));
        for (String c : new String[]{"美妆个护", "食品保健", "母婴用品", "服饰箱包"})
            add("categories", J("Product_Name", c, "Photo_Path", "upload/category/" + (seq + 1) + ".png", "Create_Time", now, "Update_Time", now));
        for (int i = 1; i <= 2; i++)
            add("events", J("Title", "活动" + i, "Photo", "http://images.shop.example/upload/event/" + i + ".jpg", "Url", "http://www.shop.example/event/" + i));
        String[] provinces = {"北京市", "上海市", "广东省", "浙江省", "江苏省", "四川省"};
        for (int i = 1; i <= 6; i++) {
            int no = add("users", J("User_ID", "1380000000" + i, "password", "123456", "User_Name", "卖家" + i, "User_Nick_Name", "演示卖家" + i,
                    "User_Province", provinces[i - 1], "User_City", provinces[i - 1])).optInt("User_No");
            add("sellers", J("User_No", no, "Status", 1, "Seller_Rating", 20 - i, "Ship_Name", "演示卖家" + i, "Province", provinces[i - 1],
                    "Ship_Address", "演示路" + i + "号", "Phone", "1380000000" + i, "Ship_Time", "一天之内", "Create_Time", now, "Update_Time", now,
                    "template", new JSONArray().put(J("money", 8, "title", new JSONArray().put(provinces[i - 1]))), "default_money", 12));
            add("products", J("User_No", no, "Product_Name", "演示商品" + i, "Photo_Path", "upload/product/" + (seq + 1) + ".jpg",
                    "Content", "演示商品" + i + "的介绍", "Location", provinces[i - 1], "Price", 50 + 10 * i, "RMB_Price", 50 + 10 * i,
                    "Purchasing_Cost", 5, "Courier_Cost", 10, "Product_Num", 100, "Origin_ID", id("origins", i), "Category_ID", id("categories", i),
                    "Live_Time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + i * 3600_000L)),
                    "payment_num", 10 - i, "RandomNumber", "P" + (seq + 1)));
            if (i > 3) continue;
            add("stores", J("User_No", no, "Store_Name", "演示店铺" + i, "Store_Image_Pro", "upload/store/" + i + ".jpg", "Store_Tell", "010-8000000" + i,
                    "Store_Address", "演示街" + i + "号", "Store_Intro", "演示店铺" + i + "的介绍", "Store_Location", provinces[i - 1]));
            add("products", J("User_No", no, "Product_From", 1, "Product_Name", "店铺商品" + i, "Photo_Path", "upload/product/" + (seq + 1) + ".jpg",
                    "Content", "店铺商品" + i + "的介绍", "Price", 30 + 10 * i, "RMB_Price", 30 + 10 * i, "Product_Num", 100, "Origin_ID", id("origins", i),
                    "Category_ID", id("categories", i), "Color", "默认", "Kinds", "标准", "RandomNumber", "P" + (seq + 1)));
        }
        int runner = add("users", J("User_ID", "13800000007", "password", "123456", "User_Name", "飞人", "User_Nick_Name", "演示飞人")).optInt("User_No");
        add("runners", J("User_No", runner, "Runner_User_No", runner, "Status", 1, "Runner_Name", "飞人", "Runner_Nick_Name", "演示飞人",
                "Runner_Address", "北京市", "Recent_Plan", "每天", "Locations", "北京市", "Create_Time", now));
    }

    int id(String table, int i) { return all(table).get(i % all(table).size()).optInt(TABLES.get(table)[0]); }

    /** Loads the data file (see ShopServer): every array under a table name adds its records. */
    void load(String text) {
        JSONObject data = obj(text);
        for (String table : keys(data))
            if (TABLES.containsKey(table) || table.equals("orders"))
                for (JSONObject r : list(data.optJSONArray(table))) add(table, r);
    }

    // ---- JSON helpers (org.json throws checked exceptions; these do not) ----

    static JSONObject obj(String text) {
        try { return new JSONObject(text); } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }

    static JSONObject copy(JSONObject o) { return obj(o.toString()); }

    static JSONObject set(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }

    static JSONObject J(Object... kv) { return set(new JSONObject(), kv); }

    static JSONObject merge(JSONObject a, JSONObject b) {
        JSONObject o = copy(a);
        for (String k : keys(b)) set(o, k, b.opt(k));
        return o;
    }

    static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) l.add(it.next());
        return l;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    static JSONArray arr(Collection<JSONObject> l) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.put(o);
        return a;
    }

    /** Page pageIndex (1-based) of PAGE items. */
    static JSONArray page(List<JSONObject> l, int pageIndex) {
        int from = Math.max(pageIndex, 1) * PAGE - PAGE;
        return arr(l.subList(Math.min(from, l.size()), Math.min(from + PAGE, l.size())));
    }

    static JSONObject ok(Object... kv) { return set(J("status", true, "error_code", 0), kv); }

    static JSONObject fail(int code) { return J("status", false, "error_code", code); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
