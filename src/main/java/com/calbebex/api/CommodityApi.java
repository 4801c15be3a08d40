/*
 * Each method either turns its arguments into a form and posts it with ApiHttpClient to serverUrl
 * plus an endpoint path, or passes them straight to an inherited Api method. The post is
 * asynchronous, so the reply reaches only the caller's handler. Two private helpers share field
 * sets: demandParams for creating and updating a demand, and agentOrderList for the four buyer and
 * seller order lists. Nothing is kept between calls, so the methods need no particular call order.
 */
package com.calbebex.api;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Older twin of Api. addSellerInfo, followCreate, followRemove, getDataByDepot, getDataByNormal,
 * showSellerInfo and toAudit are Api's own, reached through extends. Calls whose endpoint Api
 * already has hand on to Api's method.
 */
public class CommodityApi extends Api {

    // 获取买家资料
    public static void showBuyerInfo(String token, JsonHttpResponseHandler handler) {
        // The buyer is known only by the access token; no user number is sent.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        ApiHttpClient.post(serverUrl + "buyer/show", params, handler);
    }

    // 上传买家资料
    public static void addBuyerInfo(String token, String name, String address, String zipcode, String phone,
                                    String province, String city, String county, JsonHttpResponseHandler handler) {
        // The server's field names differ from the parameter names: name goes as receipt_name,
        // zipcode as post_code and county as area.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("receipt_name", name);
        params.put("receipt_address", address);
        params.put("post_code", zipcode);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("area", county);
        ApiHttpClient.post(serverUrl + "buyer/add", params, handler);
    }

    // 上传运费模板
    public static void uploadExpressTemplate(String token, int sellerid, String template, String default_money,
                                             JsonHttpResponseHandler handler) {
        // default_money is a caller-formatted string, sent as is with no number check, together
        // with the int seller id and the template text.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("sellerid", sellerid);
        params.put("template", template);
        params.put("default_money", default_money);
        ApiHttpClient.post(serverUrl + "express/add", params, handler);
    }

    // 获得商品明细
    public static void getDataByProductId(int productid, JsonHttpResponseHandler handler) {
        // Hands on to Api.productShow, which takes no token, so this detail call carries none.
        productShow(productid, handler);
    }

    // 商品上架
    public static void openProduct(String token, int productid, JsonHttpResponseHandler handler) {
        // Sends the same fields as closeProduct and deleteProduct; the three differ only in their
        // productor path.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("productid", productid);
        ApiHttpClient.post(serverUrl + "productor/open", params, handler);
    }

    // 商品下架
    public static void closeProduct(String token, int productid, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("productid", productid);
        ApiHttpClient.post(serverUrl + "productor/close", params, handler);
    }

    // 删除商品
    public static void deleteProduct(String token, int productid, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("productid", productid);
        ApiHttpClient.post(serverUrl + "productor/remove", params, handler);
    }

    // 获取某个卖家的商品列表（不需要登录）
    public static void getProductListByUserNo(int userno, int pageIndex, JsonHttpResponseHandler handler) {
        // Passes "" as productorListbyUser's first argument; only userno and the page come from
        // the caller.
        productorListbyUser("", userno, pageIndex, handler);
    }

    // 搜索产品
    public static void getProductListByKey(int pageIndex, String key, JsonHttpResponseHandler handler) {
        // Uses the same argument order as productorListByKey.
        productorListByKey(pageIndex, key, handler);
    }

    // 首页数据
    public static void getHomeData(JsonHttpResponseHandler handler) {
        // Posts an empty form: the home, discover and origin calls send neither a token nor any
        // arguments.
        ApiHttpClient.post(serverUrl + "home/index", new RequestParams(), handler);
    }

    // 发现页数据：原产地和类别
    public static void getBuyData(JsonHttpResponseHandler handler) {
        ApiHttpClient.post(serverUrl + "home/buy_data", new RequestParams(), handler);
    }

    // 原产地列表
    public static void getOriginList(JsonHttpResponseHandler handler) {
        ApiHttpClient.post(serverUrl + "origin/list", new RequestParams(), handler);
    }

    // 搜索用户
    public static void searchUserByKey(int pageIndex, String key, JsonHttpResponseHandler handler) {
        // The search key is sent in the name field.
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("name", key);
        ApiHttpClient.post(serverUrl + "user/list_by_key", params, handler);
    }

    // 发布需求
    public static void createDemand(String token, int originid, int categoryid, String price, int shiptype,
                                    int directmail, int invoice, String content, JsonHttpResponseHandler handler) {
        // The form is built from demandParams alone, so unlike updateDemand no demandid is sent.
        ApiHttpClient.post(serverUrl + "demand/create",
                demandParams(token, originid, categoryid, price, shiptype, directmail, invoice, content), handler);
    }

    // 修改需求
    public static void updateDemand(String token, int demandid, int originid, int categoryid, String price, int shiptype,
                                    int directmail, int invoice, String content, JsonHttpResponseHandler handler) {
        // Sends the same form as createDemand plus demandid, which picks the demand to change.
        RequestParams params = demandParams(token, originid, categoryid, price, shiptype, directmail, invoice, content);
        params.put("demandid", demandid);
        ApiHttpClient.post(serverUrl + "demand/update", params, handler);
    }

    /**
     * Holds the field mapping shared by create and update: price goes as max_price, shiptype as
     * ship_type and directmail as direct_mail. The price stays the caller's string.
     */
    private static RequestParams demandParams(String token, int originid, int categoryid, String price, int shiptype,
                                              int directmail, int invoice, String content) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("originid", originid);
        params.put("categoryid", categoryid);
        params.put("max_price", price);
        params.put("ship_type", shiptype);
        params.put("direct_mail", directmail);
        params.put("invoice", invoice);
        params.put("content", content);
        return params;
    }

    // 删除需求
    public static void removeDemand(String token, int demandid, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("demandid", demandid);
        ApiHttpClient.post(serverUrl + "demand/remove", params, handler);
    }

    // 我的需求列表
    public static void getDemandListByToken(String token, int pageIndex, JsonHttpResponseHandler handler) {
        // Only the token says whose demands are listed; pageIndex picks the page.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("pageIndex", pageIndex);
        ApiHttpClient.post(serverUrl + "demand/list", params, handler);
    }

    // 获得某个用户的资料
    public static void getUserDataByUserNo(int userno, String token, JsonHttpResponseHandler handler) {
        // The argument order flips here: this method takes userno first, but storeShow takes the
        // token first.
        storeShow(token, userno, handler);
    }

    // 购买前验证商品
    public static void verifyProduct(String token, int productid, JsonHttpResponseHandler handler) {
        // Only the token and the product id are sent; the quantity and ship type go only with
        // addOrder.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("productid", productid);
        ApiHttpClient.post(serverUrl + "order/verify_product", params, handler);
    }

    // 下单
    public static void addOrder(String token, int productid, String comment, int buynum, int shiptype,
                                JsonHttpResponseHandler handler) {
        // comment goes as content, buynum as buy_num and shiptype as ship_type.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("productid", productid);
        params.put("content", comment);
        params.put("buy_num", buynum);
        params.put("ship_type", shiptype);
        ApiHttpClient.post(serverUrl + "order/add", params, handler);
    }

    // 订单明细
    public static void getOrderInfoByOrderId(String token, int orderid, JsonHttpResponseHandler handler) {
        // Hands on to Api.orderShow with the token first, the same order as here.
        orderShow(token, orderid, handler);
    }

    // 买家订单列表（代购订单）
    public static void getBuyOrderList(String token, int pageIndex, JsonHttpResponseHandler handler) {
        agentOrderList("order/buyer/list", token, null, pageIndex, handler);
    }

    // 买家某个状态的订单列表（代购订单）
    public static void getBuyOrderListByType(String token, int type, int pageIndex, JsonHttpResponseHandler handler) {
        // The int type is boxed to a non-null Integer, so order_status is always sent on the
        // list_type paths.
        agentOrderList("order/buyer/list_type", token, type, pageIndex, handler);
    }

    // 卖家订单列表（代购订单）
    public static void getSellerOrderList(String token, int pageIndex, JsonHttpResponseHandler handler) {
        agentOrderList("order/seller/list", token, null, pageIndex, handler);
    }

    // 卖家某个状态的订单列表（代购订单）
    public static void getSellerOrderListByType(String token, int type, int pageIndex, JsonHttpResponseHandler handler) {
        agentOrderList("order/seller/list_type", token, type, pageIndex, handler);
    }

    /**
     * The old-flow lists share their paths with Api's order lists; kind=agent tells them apart. A
     * null type (the "all" tab) sends no order_status.
     */
    private static void agentOrderList(String path, String token, Integer type, int pageIndex,
                                       JsonHttpResponseHandler handler) {
        // The four callers differ only in path and in whether type is null; pageIndex and
        // kind=agent are sent on every call.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("order_status", type);
        params.put("pageIndex", pageIndex);
        params.put("kind", "agent");
        ApiHttpClient.post(serverUrl + path, params, handler);
    }

    // 删除未付款的订单
    public static void deleteOrder(String token, int orderid, JsonHttpResponseHandler handler) {
        // Sends the token and orderid only; verifyOrder sends the same pair to order/verify.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("orderid", orderid);
        ApiHttpClient.post(serverUrl + "order/delete", params, handler);
    }

    // 付款前验证订单
    public static void verifyOrder(String token, int orderid, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("orderid", orderid);
        ApiHttpClient.post(serverUrl + "order/verify", params, handler);
    }

    // 申请退款
    public static void buyRefund(String token, int orderid, String reason, JsonHttpResponseHandler handler) {
        // The reason text is passed unchanged to Api's apply-refund call.
        orderBuyerApplyRefund(token, orderid, reason, handler);
    }

    // 确认收货
    public static void VerifyReceipt(String token, int orderid, JsonHttpResponseHandler handler) {
        orderBuyerReceipt(token, orderid, handler);
    }

    // 买家取消退款
    public static void orderAgree(String token, int orderid, JsonHttpResponseHandler handler) {
        // Passes "" as the reason argument that Api's cancel call takes.
        orderBuyerCancelRefund(token, orderid, "", handler);
    }

    // 卖家同意退款
    public static void orderSellerAgree(String token, int orderid, JsonHttpResponseHandler handler) {
        // Also passes "" as the reason; of the refund replies, only rejecting one passes the
        // caller's reason on.
        orderSellerAgreeRefund(token, orderid, "", handler);
    }

    // 卖家拒绝退款
    public static void orderSellerNoAgree(String token, int orderid, String reason, JsonHttpResponseHandler handler) {
        orderSellerReject_refund(token, orderid, reason, handler);
    }

    // 卖家发货
    public static void successShip(String token, int orderid, String expresscode, String expresscompany,
                                   String trackingno, JsonHttpResponseHandler handler) {
        // The three express strings are passed on in the same order: code, company, tracking
        // number.
        orderSellerShip(token, orderid, expresscode, expresscompany, trackingno, handler);
    }

    // 买家评价
    public static void buyOrderComment(String token, int orderid, int score, JsonHttpResponseHandler handler) {
        // Buyer evaluation goes through Api, while sellerOrderComment builds its own form.
        orderBuyerEvaluation(token, orderid, score, handler);
    }

    // 卖家评价
    public static void sellerOrderComment(String token, int orderid, int score, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("orderid", orderid);
        // The score goes in the number field.
        params.put("number", score);
        ApiHttpClient.post(serverUrl + "order/seller/evaluation", params, handler);
    }

    // 钱包信息
    public static void accountShow(String token, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The wallet is found by the token alone.
        params.put("access_token", token);
        ApiHttpClient.post(serverUrl + "account/show", params, handler);
    }

    // 绑定支付宝账号并设置提现密码
    public static void accountBind(String token, String alipay, String password, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        // The Alipay account goes as alipay_id, and the password is sent as typed in the same
        // form.
        params.put("alipay_id", alipay);
        params.put("password", password);
        ApiHttpClient.post(serverUrl + "account/bind", params, handler);
    }

    // 提现
    public static void withdrawAccount(String token, String money, String password, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        // The amount stays the caller's string; no parsing or range check happens here.
        params.put("money", money);
        params.put("password", password);
        ApiHttpClient.post(serverUrl + "account/withdraw", params, handler);
    }

    // 开始录制直播视频
    public static void startRecordVideo(int userno, int productid, JsonHttpResponseHandler handler) {
        // The user is identified by userno alone; unlike the account calls, no access token is
        // sent.
        RequestParams params = new RequestParams();
        params.put("userno", userno);
        params.put("productid", productid);
        ApiHttpClient.post(serverUrl + "live/start_record", params, handler);
    }

    // 停止录制直播视频
    public static void stopRecordVideo(int userno, JsonHttpResponseHandler handler) {
        // Stopping needs only userno, with no product id.
        RequestParams params = new RequestParams();
        params.put("userno", userno);
        ApiHttpClient.post(serverUrl + "live/stop_record", params, handler);
    }

    // 账单（收支记录）
    public static void billLog(String token, int pageIndex, JsonHttpResponseHandler handler) {
        // Sends the same token and page fields as withdrawLog; only the path differs.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("pageIndex", pageIndex);
        ApiHttpClient.post(serverUrl + "account/bill_log", params, handler);
    }

    // 提现记录
    public static void withdrawLog(String token, int pageIndex, JsonHttpResponseHandler handler) {
        // Paged like billLog; the token picks whose withdrawals are listed.
        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("pageIndex", pageIndex);
        ApiHttpClient.post(serverUrl + "account/withdraw_log", params, handler);
    }
}
