/*
 * Wraps each shop backend endpoint in a static method that packs its arguments into a
 * RequestParams form and hands it to ApiHttpClient.post, together with a base URL joined to a
 * relative path. Login and profile edits go to UserServerUrl, while seller, address, product,
 * cart, order, follow and runner calls go to serverUrl. All fields are constants and all methods
 * are void, so nothing is kept between calls. The result of each request reaches the caller only
 * through the JsonHttpResponseHandler it passes in. The caller must supply the access_token on
 * every call because nothing here stores it, and a few public listings such as rankings, search
 * and product detail send no token at all.
 */
package com.calbebex.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class Api {

    /**
     * Uses the same host and port as UserServerUrl, but over http where UserServerUrl uses https,
     * so moving that server means editing both constants.
     */
    public static final String UserImageUrl = "http://users.shop.example:3333/";
    /**
     * Holds the same string as serverUrl, but the two are separate constants, so changing one
     * leaves the other pointing at the old address.
     */
    public static final String ServerImageUrl = "http://api.shop.example/";
    public static final String serverUrl = "http://api.shop.example/";
    /**
     * Unlike the other bases this one has no trailing slash, so any path a caller appends must
     * begin with "/" or the two parts run together.
     */
    public static final String chatImageUrl =  "http://api.shop.example";
    /**
     * Every path joined to this base is relative with no leading slash, so UserServerUrl + "login"
     * depends on the trailing slash here; login and every users/ method post to this base.
     */
    public static final String UserServerUrl = "https://users.shop.example:3333/";
    /**
     * 用于测试支付宝支付的页面
     * @param order_status
     * @param orderid
     * @param handler
     */
    public static void aliPay(String order_status,int orderid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The order status is sent under the key danteng and not order_status, so the server has
        // to read it by that name.
        params.put("danteng",order_status);
        params.put("orderid", orderid);
        // Unlike login, this goes to serverUrl, which is the base used by every order endpoint in
        // this class.
        ApiHttpClient.post(serverUrl + "order/test_pay", params, handler);
    }
    /**
     * 登录
     * @param username
     * @param password
     * @param handler
     */
    public static void login(String username,String password,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("username",username);
        params.put("password", password);
        // appid is sent as the fixed value 2 on every login, and callers have no argument to
        // change it.
        params.put("appid",2);
        // Username and password travel as plain form fields in the body of a POST to the account
        // server, and the handler receives the JSON reply.
        ApiHttpClient.post(UserServerUrl + "login", params, handler);
    }

    // 上传头像
    public static void uploadHead(String access_token,String image,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // The image is passed as a String form value under the key photo rather than as a file
        // part, so the caller must turn it into text before calling.
        params.put("photo", image);
        ApiHttpClient.post(UserServerUrl + "users/set_photo", params,
                handler);
    }

    // 保存用用户名
    public static void setUserName(String access_token, String user_name,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("user_name", user_name);
        // Each profile field has its own endpoint and method, so changing name, nickname, sex and
        // sign takes four separate requests, each with its own handler.
        ApiHttpClient.post(UserServerUrl + "users/set_user_name", params, handler);
    }

    // 保存用用户昵称
    public static void setUserNickName(String access_token, String user_nick_name,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("user_nick_name", user_nick_name);
        ApiHttpClient.post(UserServerUrl + "users/set_user_nick_name", params, handler);
    }

    // 保存用用户性别
    public static void usersSetUserSex(String access_token, int user_sex,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // user_sex is an int that is sent as is; no range is checked here, so the server decides
        // which values it accepts.
        params.put("user_sex", user_sex);
        ApiHttpClient.post(UserServerUrl + "users/set_user_sex", params, handler);
    }

    // 保存用用户签名
    public static void usersSetUserSign(String access_token, String user_sign,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("user_sign", user_sign);
        ApiHttpClient.post(UserServerUrl + "users/set_user_sign", params, handler);
    }

    // 获取用户资料
    public static void usersShow(String access_token, int userno, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // Sends both the token and the target userno to users/show on UserServerUrl, while
        // storeShow sends the same pair to user/show on serverUrl, so the two calls reach
        // different servers.
        params.put("userno", userno);
        ApiHttpClient.post(UserServerUrl + "users/show", params, handler);
    }

    // 获取商家资料
    public static void showSellerInfo(String token,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        // Only the token is sent and no seller id is passed, unlike lookExpressTemplate, which
        // names the seller explicitly.
        ApiHttpClient.post(serverUrl + "seller/show", params, handler);
    }

    // 获取商家销售页面的数据
    public static void sellerTodayData(String access_token,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // Takes the same single token field as showSellerInfo and differs from it only in the
        // path.
        ApiHttpClient.post(serverUrl + "seller/today_data", params, handler);
    }

    // 上传商家资料
    public static void addSellerInfo(String token,String shipname,String shipaddress,String postcode,String phone,
                                     String shiptime,String province,String city,String area,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("shipname", shipname);
        params.put("shipaddress", shipaddress);
        params.put("postcode", postcode);
        params.put("phone", phone);
        params.put("shiptime", shiptime);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        // All nine fields are sent on every call and nothing here skips empty ones, so a change to
        // one field needs the whole set again.
        ApiHttpClient.post(serverUrl + "seller/add", params, handler);
    }
    // 提交商家认证的资料
    public static void toAudit(String token,String photopath,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        // photopath is sent as a String value under that key, not as a file upload, so any upload
        // has to happen before this call.
        params.put("photopath", photopath);
        ApiHttpClient.post(serverUrl + "seller/addexa", params, handler);
    }

    
    // 增加用户地址
    public static void addressCreate(String access_token, String receipt_name, String province, String city,
            String county, String address,String zipcode,String tellphone, int isdefault, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("receipt_name", receipt_name);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("address", address);
        params.put("zipcode", zipcode);
        params.put("tellphone", tellphone);
        // isdefault is an int passed through unchanged; addressDefault is the separate call that
        // switches an existing address to the default.
        params.put("isdefault", isdefault);
        ApiHttpClient.post(serverUrl + "address/create", params, handler);
    }
    // 修改用户地址
    public static void addressUpdate(String access_token, int address_id, String receipt_name, String province, String city,
                                     String county, String address,String zipcode,String tellphone, int isdefault, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // Takes the same fields as addressCreate plus address_id, which picks the address to
        // change; every field is sent again rather than only the changed ones.
        params.put("address_id", address_id);
        
        params.put("receipt_name", receipt_name);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("address", address);
        params.put("zipcode", zipcode);
        params.put("tellphone", tellphone);
        params.put("isdefault", isdefault);
        ApiHttpClient.post(serverUrl + "address/update", params, handler);
    }
    // 删除用户地址
    public static void addressRemove(String access_token, int address_id, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // Only the token and address_id are needed, so the id has to come from an earlier response
        // that lists addresses.
        params.put("address_id", address_id);
        ApiHttpClient.post(serverUrl + "address/remove", params, handler);
    }

    // 获取用户地址列表
    public static void addressList(String access_token,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // Takes no page index, unlike the order and product lists, so the whole address list comes
        // back in one reply.
        ApiHttpClient.post(serverUrl + "address/list", params, handler);
    }

    // 将地址改为默认地址
    public static void addressDefault(String access_token,int address_id,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // Sends the same two fields as addressRemove and differs from it only in the path, so a
        // mix-up between the two methods would delete an address instead of marking it.
        params.put("address_id", address_id);
        ApiHttpClient.post(serverUrl + "address/default", params, handler);
    }

    // 获取跑腿资料
    public static void runnerShow(String access_token,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // Only the token is sent, and the runner it refers to is not passed in; runnerExa is the
        // matching call that submits runner verification.
        ApiHttpClient.post(serverUrl + "runner/show", params, handler);
    }
    
    
    /**
     * 添加商品
     * @param access_token
     * @param photopath
     * @param productname
     * @param limitation
     * @param limitation_number
     * @param originid
     * @param content
     * @param location
     * @param categoryid
     * @param productnum
     * @param price
     * @param invoice
     * @param livetime
     * @param voicepath
     * @param handler
     */
    public static void addProduct(String access_token, String photopath, String productname, int limitation,int limitation_number, int originid,
                                   String content, String location,
                                   int categoryid, int productnum, String price,
                                   int invoice,String livetime, String voicepath,

                                   JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("photopath",photopath);
        params.put("productname",productname);
        // limitation and limitation_number go as two separate ints; productorUpdate reuses the
        // same two keys, so both methods must change together if the server renames them.
        params.put("limitation",limitation);
        params.put("limitation_number",limitation_number);
        params.put("originid",originid);
        params.put("content",content);
        params.put("location",location);
        params.put("categoryid",categoryid);
        params.put("productnum",productnum);
        // price is a String, not a number, so the text the caller builds, for example "12.50",
        // reaches the server exactly as written.
        params.put("price",price);
        params.put("invoice",invoice);
        params.put("livetime",livetime);
        params.put("voicepath",voicepath);
        // All fourteen fields are sent every time, including voicepath and livetime, and no value
        // is checked or defaulted before posting.
        ApiHttpClient.post(serverUrl + "productor/add", params, handler);
    }

    // 商品更改
    public static void productorUpdate(String access_token,int productid,int productnum,String price,int invoice,String livetime,
                                       int limitation,int limitation_num,JsonHttpResponseHandler handler){
        // Only stock, price, invoice, livetime and the two limits are sent with productid; name,
        // photo, content, origin and category set by addProduct cannot be changed through this
        // method.
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("productid",productid);
        params.put("productnum",productnum);
        params.put("price",price);
        params.put("invoice",invoice);
        params.put("livetime",livetime);
        params.put("limitation",limitation);
        // The parameter limitation_num is sent under the key limitation_number, the same key
        // addProduct uses.
        params.put("limitation_number",limitation_num);
        ApiHttpClient.post(serverUrl + "productor/update", params, handler);
    }

    
    /**
     * 获取买家订单列表
     * @param access_token
     * @param pageIndex
     * @param handler
     */
    public static void orderBuyerList(String access_token,int pageIndex,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        // pageIndex is passed through unchanged; no check or offset is applied here, so the caller
        // must use whatever page numbering the server expects.
        params.put("pageIndex",pageIndex);
        ApiHttpClient.post(serverUrl + "order/buyer/list", params, handler);
    }

    /**
     * 获取买家订单列表
     * @param access_token
     * @param pageIndex
     * @param order_status
     * @param handler
     */
    public static void orderBuyerListType(String access_token,int pageIndex,int order_status,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("pageIndex",pageIndex);
        // Differs from orderBuyerList only by the extra order_status filter and the list_type
        // path; the status codes are whatever the server defines.
        params.put("order_status",order_status);
        ApiHttpClient.post(serverUrl + "order/buyer/list_type", params, handler);
    }


    // 获取卖家的订单信息
    public static void orderSellerListType(String access_token,int pageIndex,int order_status,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("pageIndex",pageIndex);
        params.put("order_status",order_status);
        // Takes the same three fields as orderBuyerListType, but the seller/ path makes the server
        // return the token holder's orders as seller.
        ApiHttpClient.post(serverUrl + "order/seller/list_type", params, handler);
    }

    // 获取购物车信息列表
    public static void cartList(String access_token,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        // Takes no page index, so the whole cart comes back in one reply.
        ApiHttpClient.post(serverUrl + "cart/list", params, handler);
    }
    /**
     * 确认下单
     */
    public static void cartConfirmOrder(){

    }

    // 删除购物车的商品
    public static void cartRemove(String access_token,int cartid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        // cartid names one cart row, so removing several items takes one call per row.
        params.put("cartid",cartid);
        ApiHttpClient.post(serverUrl + "cart/remove", params, handler);
    }
    
    /**
     * 获取商品列表
     */
    public static void getDataByNormal(String access_token,int pageIndex,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("pageIndex",pageIndex);
        // Same fields as getDataByDepot; the two calls differ only in the path, list_normal here
        // and list_depot there.
        ApiHttpClient.post(serverUrl + "productor/list_normal", params, handler);
    }
    
    /**
     * 获取仓库商品列表
     */
    public static void getDataByDepot(String access_token,int pageIndex,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("pageIndex",pageIndex);
        // Pages through the depot list with the same pageIndex rules as the normal list above.
        ApiHttpClient.post(serverUrl + "productor/list_depot", params, handler);
    }
    
    /**
     * 下单
     */
    public static void orderSubmit(String access_token,String order_token,String content, String remarks,
                                   JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        // order_token is sent alongside access_token as its own field, so a call must have both
        // values; content and remarks are free text passed through.
        params.put("order_token",order_token);
        params.put("content",content);
        params.put("remarks",remarks);
        ApiHttpClient.post(serverUrl + "order/submit", params, handler);
    }

    // 取消订单
    public static void orderBuyerCancel(String access_token,int orderid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // The buyer cancel needs only the order id; orderSellerCancel sends the same pair to the
        // seller path.
        ApiHttpClient.post(serverUrl + "order/buyer/cancel", params, handler);
    }

    // 申请退款
    public static void orderBuyerApplyRefund(String access_token,int orderid,String reason,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // The reason argument is sent under the key content, not reason.
        params.put("content",reason);
        ApiHttpClient.post(serverUrl + "order/buyer/apply_refund", params, handler);
    }

    // 取消退款
    public static void orderBuyerCancelRefund(String access_token,int orderid,String reason,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // Also sends the reason under content, and reaches cancel_apply rather than apply_refund,
        // so a mix-up between the two methods flips the refund request.
        params.put("content",reason);
        ApiHttpClient.post(serverUrl + "order/buyer/cancel_apply", params, handler);
    }

    // 确认收货
    public static void orderBuyerReceipt(String access_token,int orderid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // Only the token and order id are sent, and no other confirmation data goes with them.
        ApiHttpClient.post(serverUrl + "order/buyer/receipt", params, handler);
    }
    
    // 订单联系我们
    public static void orderContact_us(String access_token,int orderid,String content,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // The message text is sent under content with the order id, on a path outside the buyer/
        // and seller/ groups.
        params.put("content",content);
        ApiHttpClient.post(serverUrl + "order/contact_us", params, handler);
    }

    // 订单评价
    public static void orderBuyerEvaluation(String access_token,int orderid,int number,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // The rating is a single int under number, sent without any range check.
        params.put("number",number);
        ApiHttpClient.post(serverUrl + "order/buyer/evaluation", params, handler);
    }
    
    // 获取订单可选的跑腿列表
    public static void orderBuyerTakeRunnerList(String access_token,int orderid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // Returns candidate runners for one order; a user number from that reply is what
        // orderBuyerAppoint expects as runner_user_no.
        ApiHttpClient.post(serverUrl + "order/buyer/take_runner_list", params, handler);
    }

    // 指定跑腿送货
    public static void orderBuyerAppoint(String access_token,int orderid,int runner_user_no,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // runner_user_no picks the runner; it is sent as an int with the token and order id.
        params.put("runner_user_no",runner_user_no);
        ApiHttpClient.post(serverUrl + "order/buyer/appoint", params, handler);
    }

    /**
     * 店铺推荐的数据
     * @param pageIndex
     * @param handler
     */
    public static void storeRecommendList(int pageIndex,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // No token is sent, so the list is the same for every caller and can be fetched before
        // login.
        params.put("pageIndex",pageIndex);
        ApiHttpClient.post(serverUrl + "store/recommend_list", params, handler);
    }

    // 添加到购物车
    public static void cartJoin(String access_token,int productid,int paramid,int buy_num,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("productid",productid);
        // cartJoin renames its arguments: paramid goes under product_param_id and buy_num under
        // num, unlike cartBuyNow, which keeps paramid and buy_num as keys.
        params.put("product_param_id",paramid);
        params.put("num",buy_num);
        ApiHttpClient.post(serverUrl + "cart/join", params, handler);
    }
    // 立即购买
    public static void cartBuyNow(String access_token,int productid,int paramid,int buy_num,String addressid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("productid",productid);
        params.put("paramid",paramid);
        params.put("buy_num",buy_num);
        // addressid is a String here, while the address methods take address_id as an int, so the
        // caller has to convert it.
        params.put("addressid",addressid);
        ApiHttpClient.post(serverUrl + "cart/buy_now", params, handler);
    }

    // 商家发货
    public static void orderSellerShip(String access_token,int orderid,String country_code,String tracking_name,String tracking_no,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // The parameter names do not match the keys: country_code goes under express_code and
        // tracking_name under express_company, while tracking_no keeps its name.
        params.put("express_code",country_code);
        params.put("express_company",tracking_name);
        params.put("tracking_no",tracking_no);
        ApiHttpClient.post(serverUrl + "order/seller/ship", params, handler);
    }

    // 同意退订
    public static void orderSellerAgreeRefund(String access_token,int orderid,String content,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        params.put("content",content);
        // Agreeing and rejecting send the same three fields, and only the path decides the
        // outcome.
        ApiHttpClient.post(serverUrl + "order/seller/agree_refund", params, handler);
    }
    // 不同意退订
    public static void orderSellerReject_refund(String access_token,int orderid,String content,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        params.put("content",content);
        // The rejection text goes under content, like the agree case above.
        ApiHttpClient.post(serverUrl + "order/seller/reject_refund", params, handler);
    }

    // 取消订单
    public static void orderSellerCancel(String access_token,int orderid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // Same fields as orderBuyerCancel, but the seller/ path cancels the order for the seller.
        ApiHttpClient.post(serverUrl + "order/seller/cancel", params, handler);
    }

    // 提交订单
    public static void cartConfirmOrder(String access_token,String cartids,String address,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        // cartids is one String, so the caller must join the cart ids into the format the server
        // expects; the address argument is sent under addressid.
        params.put("cartids",cartids);
        params.put("addressid",address);
        ApiHttpClient.post(serverUrl + "cart/confirm_order", params, handler);
    }
    
    // 获取用户关注的店铺信息
    public static void followList(String access_token,int pageIndex,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("pageIndex",pageIndex);
        // Pages with pageIndex like the other lists; the token decides whose followed stores are
        // returned.
        ApiHttpClient.post(serverUrl + "follow/list", params, handler);
    }
    
    // 获取店铺排行榜
    public static void sellerList(int pageIndex,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("pageIndex",pageIndex);
        // No token is sent, so this ranking is public and only paged.
        ApiHttpClient.post(serverUrl + "seller/rank_list", params, handler);
    }

    // 获得商品热度排行版
    public static void hotListData(int pageIndex,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("pageIndex",pageIndex);
        // Same shape as sellerList, but reaches productor/rank_list instead of seller/rank_list.
        ApiHttpClient.post(serverUrl + "productor/rank_list", params, handler);
    }

    
    // 获得商品明细页面
    public static void productShow(int productid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Product detail needs only the product id and no token, so it can be fetched without
        // login.
        params.put("productid",productid);
        ApiHttpClient.post(serverUrl + "productor/show", params, handler);
    }

    
    //  获取订单的明细
    public static void orderShow(String access_token,int orderid,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("orderid",orderid);
        // Sends the token with the order id, so the token has to belong to a user with access to
        // that order.
        ApiHttpClient.post(serverUrl + "order/show", params, handler);
    }
    
    // 获得店铺的信息
    public static void storeShow(String access_token,int userno,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("userno",userno);
        // Reaches user/show on serverUrl, not users/show on UserServerUrl as usersShow does.
        ApiHttpClient.post(serverUrl + "user/show", params, handler);
    }

    
    // 获取某个商店的商品信息列表
    public static void productorListbyUser(String access_token,int userno,int pageIndex,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token",access_token);
        params.put("userno",userno);
        // Lists one store's products by userno, one page at a time, with the caller's token also
        // sent.
        params.put("pageIndex",pageIndex);
        ApiHttpClient.post(serverUrl + "productor/list_by_user", params, handler);
    }

    // 关注店铺
    public static void followCreate(String access_token,int sellerno, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // The sellerno argument is sent under the key sellerid.
        params.put("sellerid", sellerno);
        ApiHttpClient.post(serverUrl + "follow/create", params, handler);
    }

    // 取消关注店铺
    public static void followRemove(String access_token, int sellerno, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // Uses the same sellerid key as followCreate, so the same number both follows and
        // unfollows.
        params.put("sellerid", sellerno);
        ApiHttpClient.post(serverUrl + "follow/remove", params, handler);
    }

    // 获取某个产地下面的所有商品
    public static void getDataByOriginId(int originid,int pageIndex,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // No token is sent; the list is picked by originid and paged by pageIndex.
        params.put("originid", originid);
        params.put("pageIndex", pageIndex);
        ApiHttpClient.post(serverUrl + "productor/list_by_origin", params, handler);
    }

    // 获取某个类别下面的所有商品
    public static void productorListByClass(int categoryid,int pageIndex,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Same shape as getDataByOriginId, with categoryid in place of originid.
        params.put("categoryid", categoryid);
        params.put("pageIndex", pageIndex);
        ApiHttpClient.post(serverUrl + "productor/list_by_class", params, handler);
    }
    
    // 搜索产品
    public static void productorListByKey(int pageIndex,String key,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        // The search text is sent under the key name and is not trimmed or checked, so an empty
        // key goes to the server as is.
        params.put("name", key);
        ApiHttpClient.post(serverUrl + "productor/list_by_key", params, handler);
    }

    
    // 查看物流模板
    public static void lookExpressTemplate(String access_token,int sellerid,JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // The seller is named explicitly by sellerid, so one user can view another seller's
        // template.
        params.put("sellerid", sellerid);
        ApiHttpClient.post(serverUrl + "express/show", params, handler);
    }

    // 跑团认证
    public static void runnerExa(String access_token, String photo, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        // photo is a String value as in uploadHead, but this request goes to serverUrl instead of
        // UserServerUrl.
        params.put("photo", photo);
        ApiHttpClient.post(serverUrl + "runner/exa", params, handler);
    }
    
}
