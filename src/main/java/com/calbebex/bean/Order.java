/*
 * Holds one order's values as a flat set of fields. The fields are filled either from a JSON
 * object by the JSONObject constructor or reset to blank values by getOrder, then read or changed
 * through plain getters and setters. Each field is read from the JSON key spelled exactly like the
 * field, with "" for text, 0 for integers and 0.0 for amounts as the fallback passed to JSONUtils.
 * No method reads one field to set another, so the only rule between fields is which of the two
 * fill paths ran last.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Implements Serializable, so any field added here must also be of a serializable type, or
 * serializing an Order fails at runtime.
 */
public class Order implements Serializable
{
	/**
	 * Phone and post code are kept as Strings rather than numbers, so leading zeros or separators
	 * in the incoming values are stored as given.
	 */
	private String Receipt_Address;
	private String Receipt_Province;
	private String Receipt_Name;
	private String Receipt_Phone;
	private String Tracking_No;
	private String Receipt_Post_Code;
	
	/**
	 * Times are stored as text exactly as received; nothing in this class parses, formats or
	 * compares them.
	 */
	private String delivery_time;
	private String Photo_Path;
	
	/**
	 * The four amounts use boxed Double, so after the no-arg constructor alone they are null. A
	 * caller that unboxes them into double then gets a NullPointerException unless getOrder or the
	 * JSON constructor ran first.
	 */
	private Double Payment_Amount;
	private Double Purchasing_Cost;
	private Double Include_Freight;
	private Double Price;
	
	
	private String Create_time;
	private String product_name;
	/**
	 * Ids, statuses and counters are primitive int, so they start at 0 even without getOrder.
	 * Since 0 is also the fallback passed to JSONUtils, a stored 0 may come either from the data
	 * or from that fallback.
	 */
	private int Buyer_ID;
	private int Order_Status;
	private String category_Name;
	private int Buyer_Read;
	private int Seller_Read;
	private String Express_Company;
	private int Order_ID;
	private int Product_ID;
	private int User_No;
	private int Ship_Type;
	private int SelCom_num;
	private int BuyCom_num;
	
	private int Product_Num;
	private String sel_reason;
	private String buy_reason;
	private String Order_Code;
	private String expire;
	private String trade_no;
	private String Payment_Time;
	private String Express_Code;
	private String Update_time;
	private String Commodity_Note;

	/**
	 * Leaves every String and Double field null; call getOrder on the new instance to get empty
	 * strings and zero amounts instead.
	 */
	public Order(){}

	/**
	 * Despite its name, overwrites every field of this instance with "" or zero and returns the
	 * same object, so new Order().getOrder() yields a blank order in one expression. Any values
	 * set before the call are lost.
	 */
	public Order getOrder(){
		Receipt_Address				= "";
		Receipt_Province			= "";
		Receipt_Name				= "";
		Receipt_Phone				= "";
		Tracking_No					= "";
		Receipt_Post_Code			= "";
		delivery_time				= "";
		Photo_Path					= "";
		Payment_Amount				=  0.0;
		
		Purchasing_Cost				= 0.0;
		Include_Freight				= 0.0;
		Price						= 0.0;
		Create_time					= "";
		product_name				= "";
		Buyer_ID					= 0;
		Order_Status				= 0;
		category_Name				="";
		Buyer_Read					=0;
		Seller_Read					=0;
		Express_Company				="";
		Order_ID					= 0;
		Product_ID					= 0;
		User_No						= 0;
		Ship_Type					= 0;
		SelCom_num					= 0;
		BuyCom_num					= 0;
		Product_Num                =0;
		sel_reason                 ="";
		buy_reason                 ="";
		Order_Code                 ="";
		expire                 		   ="";
		trade_no                 		   ="";
		 Payment_Time                 	   = "";
		 Express_Code                 	   = "";
		 Update_time                 	   = "";
		 // The note becomes "" here, while the JSON constructor falls back to a non-empty message
		 // for the same field.
		 Commodity_Note = "";
		
		return this;
	}

	/**
	 * Keys are case-sensitive and must match the incoming JSON exactly: this class reads
	 * "Create_time", "category_Name" and "product_name", while OrderModel reads "Create_Time".
	 * Amounts go through getDouble and ids and statuses through getInt, so a value of the wrong
	 * kind falls under whatever JSONUtils does with it.
	 */
	public Order(JSONObject json)
	{
		Receipt_Address				= JSONUtils.getString(json, "Receipt_Address", "");
		Receipt_Province			= JSONUtils.getString(json, "Receipt_Province", "");
		Receipt_Name				= JSONUtils.getString(json, "Receipt_Name", "");
		Receipt_Phone				= JSONUtils.getString(json, "Receipt_Phone", "");
		Tracking_No					= JSONUtils.getString(json, "Tracking_No", "");
		Receipt_Post_Code			= JSONUtils.getString(json, "Receipt_Post_Code", "");
		delivery_time				= JSONUtils.getString(json, "delivery_time", "");
		Photo_Path					= JSONUtils.getString(json, "Photo_Path", "");
		Payment_Amount				= JSONUtils.getDouble(json, "Payment_Amount", 0.0);
		Purchasing_Cost				= JSONUtils.getDouble(json, "Purchasing_Cost", 0.0);
		Include_Freight				= JSONUtils.getDouble(json, "Include_Freight", 0.0);
		Price						= JSONUtils.getDouble(json, "Price", 0.0);
		Create_time					= JSONUtils.getString(json, "Create_time", "");
		product_name				= JSONUtils.getString(json, "product_name", "");
		Buyer_ID					= JSONUtils.getInt(json, "Buyer_ID", 0);
		Order_Status				= JSONUtils.getInt(json, "Order_Status", 0);
		category_Name				= JSONUtils.getString(json, "category_Name", "");
		Buyer_Read					= JSONUtils.getInt(json, "Buyer_Read", 0);
		Seller_Read					= JSONUtils.getInt(json, "Seller_Read", 0);
		Express_Company				= JSONUtils.getString(json, "Express_Company", "");
		Order_ID					= JSONUtils.getInt(json, "Order_ID", 0);
		Product_ID					= JSONUtils.getInt(json, "Product_ID", 0);
		User_No						= JSONUtils.getInt(json, "User_No", 0);
		Ship_Type					= JSONUtils.getInt(json, "Ship_Type", 0);
		SelCom_num					= JSONUtils.getInt(json, "SelCom_num", 0);
		BuyCom_num					= JSONUtils.getInt(json, "BuyCom_num", 0);
		Product_Num					= JSONUtils.getInt(json, "Product_Num", 0);
		sel_reason					= JSONUtils.getString(json, "sel_reason", "");
		buy_reason					= JSONUtils.getString(json, "buy_reason", "");
		Order_Code					= JSONUtils.getString(json, "Order_Code", "");
		expire						= JSONUtils.getString(json, "expire", "");
		trade_no					= JSONUtils.getString(json, "trade_no", "");
		Payment_Time					= JSONUtils.getString(json, "Payment_Time", "");
		Express_Code				= JSONUtils.getString(json, "Express_Code", "");
		Update_time				= JSONUtils.getString(json, "Update_time", "");
		// Unlike every other text field, the note's fallback is a fixed non-empty message instead
		// of "". An order whose JSON yields nothing for this key shows that message, while one
		// reset by getOrder shows an empty note.
		Commodity_Note				= JSONUtils.getString(json, "Commodity_Note", "买家未填写商品备注");
	}

	/*
	 * Getter/Setters
	 */
	
	public String getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}

	public String getPhoto_Path() {
		return Photo_Path;
	}

	public void setPhoto_Path(String photo_Path) {
		Photo_Path = photo_Path;
	}

	/**
	 * Returns the boxed value itself, which is null if neither getOrder nor the JSON constructor
	 * assigned it.
	 */
	public Double getPayment_Amount() {
		return Payment_Amount;
	}

	/**
	 * Accepts null, which a later unboxing by a caller would turn into a NullPointerException.
	 */
	public void setPayment_Amount(Double payment_Amount) {
		Payment_Amount = payment_Amount;
	}

	public Double getPurchasing_Cost() {
		return Purchasing_Cost;
	}

	public void setPurchasing_Cost(Double purchasing_Cost) {
		Purchasing_Cost = purchasing_Cost;
	}

	public Double getInclude_Freight() {
		return Include_Freight;
	}

	public void setInclude_Freight(Double include_Freight) {
		Include_Freight = include_Freight;
	}

	public Double getPrice() {
		return Price;
	}

	public void setPrice(Double price) {
		Price = price;
	}

	public String getCreate_time() {
		return Create_time;
	}

	public void setCreate_time(String create_time) {
		Create_time = create_time;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public int getBuyer_ID() {
		return Buyer_ID;
	}

	public void setBuyer_ID(int buyer_ID) {
		Buyer_ID = buyer_ID;
	}

	public int getOrder_Status() {
		// Stored as a bare int; this class gives no meaning to its values and the setter does not
		// check the range it is given.
		return Order_Status;
	}

	public void setOrder_Status(int order_Status) {
		Order_Status = order_Status;
	}

	public String getCategory_Name() {
		return category_Name;
	}

	public void setCategory_Name(String category_Name) {
		this.category_Name = category_Name;
	}

	public int getBuyer_Read() {
		// Buyer and seller read markers are separate ints, so setting one leaves the other
		// unchanged.
		return Buyer_Read;
	}

	public void setBuyer_Read(int buyer_Read) {
		Buyer_Read = buyer_Read;
	}

	public int getSeller_Read() {
		return Seller_Read;
	}

	public void setSeller_Read(int seller_Read) {
		Seller_Read = seller_Read;
	}

	public int getOrder_ID() {
		return Order_ID;
	}

	public void setOrder_ID(int order_ID) {
		Order_ID = order_ID;
	}

	public int getProduct_ID() {
		return Product_ID;
	}

	public void setProduct_ID(int product_ID) {
		Product_ID = product_ID;
	}

	public int getUser_No() {
		return User_No;
	}

	public void setUser_No(int user_No) {
		User_No = user_No;
	}

	public int getShip_Type() {
		return Ship_Type;
	}

	public void setShip_Type(int ship_Type) {
		Ship_Type = ship_Type;
	}

	public int getSelCom_num() {
		return SelCom_num;
	}

	public void setSelCom_num(int selCom_num) {
		SelCom_num = selCom_num;
	}

	public int getBuyCom_num() {
		return BuyCom_num;
	}

	public void setBuyCom_num(int buyCom_num) {
		BuyCom_num = buyCom_num;
	}

	public int getProduct_Num() {
		return Product_Num;
	}

	public void setProduct_Num(int product_Num) {
		// The setter takes any int, including zero or negative counts, without checks.
		Product_Num = product_Num;
	}

	public String getSel_reason() {
		return sel_reason;
	}

	public void setSel_reason(String sel_reason) {
		this.sel_reason = sel_reason;
	}

	public String getBuy_reason() {
		return buy_reason;
	}

	public void setBuy_reason(String buy_reason) {
		this.buy_reason = buy_reason;
	}

	public String getOrder_Code() {
		return Order_Code;
	}

	public void setOrder_Code(String order_Code) {
		Order_Code = order_Code;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getPayment_Time() {
		return Payment_Time;
	}

	public void setPayment_Time(String payment_Time) {
		Payment_Time = payment_Time;
	}

	public String getUpdate_time() {
		return Update_time;
	}

	public void setUpdate_time(String update_time) {
		Update_time = update_time;
	}

	public String getCommodity_Note() {
		return Commodity_Note;
	}

	public void setCommodity_Note(String commodity_Note) {
		Commodity_Note = commodity_Note;
	}

	public String getExpress_Company() {
		return Express_Company;
	}

	public void setExpress_Company(String express_Company) {
		Express_Company = express_Company;
	}

	public String getExpress_Code() {
		return Express_Code;
	}

	public void setExpress_Code(String express_Code) {
		Express_Code = express_Code;
	}

	public String getReceipt_Address() {
		// The receipt accessors below follow the same pattern as the rest: no trimming or
		// validation, so null or empty values pass through unchanged.
		return Receipt_Address;
	}

	public void setReceipt_Address(String receipt_Address) {
		Receipt_Address = receipt_Address;
	}

	public String getReceipt_Province() {
		return Receipt_Province;
	}

	public void setReceipt_Province(String receipt_Province) {
		Receipt_Province = receipt_Province;
	}

	public String getReceipt_Name() {
		return Receipt_Name;
	}

	public void setReceipt_Name(String receipt_Name) {
		Receipt_Name = receipt_Name;
	}

	public String getReceipt_Phone() {
		return Receipt_Phone;
	}

	public void setReceipt_Phone(String receipt_Phone) {
		Receipt_Phone = receipt_Phone;
	}

	public String getTracking_No() {
		return Tracking_No;
	}

	public void setTracking_No(String tracking_No) {
		Tracking_No = tracking_No;
	}

	public String getReceipt_Post_Code() {
		return Receipt_Post_Code;
	}

	public void setReceipt_Post_Code(String receipt_Post_Code) {
		Receipt_Post_Code = receipt_Post_Code;
	}

}
