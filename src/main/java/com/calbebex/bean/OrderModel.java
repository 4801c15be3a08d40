/*
 * Holds one order read from a JSON object, together with a list of its product lines. Most fields
 * have only a getter; only Flag, Receipt_Name and Type can be changed after construction. The
 * JSONObject constructor fills each field from the key of the same spelling, starts productsArr as
 * an empty list that callers fill through getProductsArr, and sets Type to 0 without reading JSON.
 * getOrderModel instead resets every field to "" or 0 and sets productsArr to null.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderModel
{

	private int Order_ID;
	
	private int Take_Count;
	private String Order_Code;
	private int Order_Status;
	private int Pay_Status;
	private int Shipping_Status;
	private int Order_Type;
	private int Buyer_User_No;
	private int Seller_User_No;
	private int Runner_User_No;
	/**
	 * Shipping_Fee and Order_Amount are boxed Double, so they stay null until getOrderModel or the
	 * JSON constructor assigns them.
	 */
	private Double Shipping_Fee;
	private Double Order_Amount;
	
	private String Postscript;
	private String  refund_comment;//退款原因
	private String Receipt_Name;
	private String Receipt_Address;
	private String Receipt_Phone;
	private String Receipt_Zipcode;
	private String Express_Code;
	private String Express_Company;
	private String Tracking_No;
	private int     Review_Score;
	
	
	private int Buyer_Read;
	private int Seller_Read;
	private int Runner_Read;
	
	
	private String Pay_Time;
	private String Refund_Time;
	
	private String Take_Time;
	private String Last_Ship_Time;
	private String Ship_Time;
	private String Create_Time;
	private String Update_Time;
	private String refund_agree_time;
	private String confirm_ship_time;
	private String trade_no;
	private String cancel_time;
	private String cancel_reson;
	
	
	/**
	 * Flag and Type are the only int fields with setters, so they are the ones callers can change
	 * after the order is built.
	 */
	private int Flag;

	/**
	 * An empty ArrayList after the JSON constructor but null after getOrderModel, so callers must
	 * check getProductsArr for null before adding items after a reset.
	 */
	private ArrayList<OrderProductModel> productsArr;
	
	private int Type;
	
	private String  User_Name;
	private String  User_Photo;
	

	/**
	 * Leaves String, Double and list fields null until getOrderModel or the JSON constructor
	 * assigns them.
	 */
	public OrderModel(){}

	/**
	 * Resets every field of this instance, including the refund and cancel fields, to "" or 0,
	 * sets productsArr to null and returns this. new OrderModel().getOrderModel() therefore gives
	 * a blank order in one expression.
	 */
	public OrderModel getOrderModel(){
		 Order_ID = 0;
		 Take_Count = 0;
		 Order_Code = "";
		  refund_comment="";
		 Order_Status = 0;
		 Pay_Status = 0;
		 Shipping_Status = 0;
		 Order_Type = 0;
		 Buyer_User_No = 0;
		 Seller_User_No = 0;
		 Runner_User_No = 0;
		 Shipping_Fee = 0.0;
		 Order_Amount=  0.0;
		 Postscript = "";
		 Receipt_Name = "";
		 Receipt_Address= "";
		 Receipt_Phone = "";
	     Receipt_Zipcode = "";
	     Express_Code = "";
	     Express_Company = "";
	     Tracking_No = "";
	 	 Review_Score = 0;
	 	 Buyer_Read = 0;
	 	 Seller_Read = 0;
	 	 Runner_Read = 0;
	 	 Pay_Time = "";
	 	 Refund_Time="";
	 	 Take_Time = "";
	 	 Last_Ship_Time = "";
	 	 Ship_Time = "";
	 	 Create_Time = "";
		 Update_Time = "";
		 trade_no="";
		 refund_agree_time="";
		 confirm_ship_time="";
	     Flag = 0;
	     productsArr = null;
	     Type = 0;
	     User_Name = "";
	     User_Photo = "";
	     cancel_time="";
		 cancel_reson="";
		return this;
	}

	/**
	 * Keys are read with exact casing, for example "Create_Time" here against "Create_time" in
	 * Order, and "Receipt_Zipcode" rather than Order's "Receipt_Post_Code". JSON shaped for one
	 * class therefore leaves those fields of the other at their fallbacks.
	 */
	public OrderModel(JSONObject json)
	{
		 Order_ID = JSONUtils.getInt(json, "Order_ID", 0);
		 Take_Count = JSONUtils.getInt(json, "Take_Count", 0);
		 Order_Code = JSONUtils.getString(json, "Order_Code", "");
		 Order_Status = JSONUtils.getInt(json, "Order_Status", 0);
		 Pay_Status = JSONUtils.getInt(json, "Pay_Status", 0);
		 Shipping_Status = JSONUtils.getInt(json, "Shipping_Status", 0);
		 Order_Type = JSONUtils.getInt(json, "Order_Type", 0);
		 Buyer_User_No = JSONUtils.getInt(json, "Buyer_User_No", 0);
		 Seller_User_No = JSONUtils.getInt(json, "Seller_User_No", 0);
		 Runner_User_No = JSONUtils.getInt(json, "Runner_User_No", 0);
		 Shipping_Fee = JSONUtils.getDouble(json, "Shipping_Fee", 0.0);
		 Order_Amount=  JSONUtils.getDouble(json, "Order_Amount", 0.0);
		 Postscript = JSONUtils.getString(json, "Postscript", "");
		 refund_comment = JSONUtils.getString(json, "refund_comment", "");
		 Receipt_Name = JSONUtils.getString(json, "Receipt_Name", "");
		 Receipt_Address= JSONUtils.getString(json, "Receipt_Address", "");
		 Receipt_Phone = JSONUtils.getString(json, "Receipt_Phone", "");
	     Receipt_Zipcode = JSONUtils.getString(json, "Receipt_Zipcode", "");
	     Express_Code = JSONUtils.getString(json, "Express_Code", "");
	     Express_Company = JSONUtils.getString(json, "Express_Company", "");
	     Tracking_No = JSONUtils.getString(json, "Tracking_No", "");
	     Review_Score = JSONUtils.getInt(json, "Review_Score", 0);
	  	 Buyer_Read = JSONUtils.getInt(json, "Buyer_Read", 0);
	 	 Seller_Read = JSONUtils.getInt(json, "Seller_Read", 0);
	 	 Runner_Read = JSONUtils.getInt(json, "Runner_Read", 0);
	 	 Pay_Time = JSONUtils.getString(json, "Pay_Time", "");
	 	 Refund_Time = JSONUtils.getString(json, "Refund_Time", "");
	 	 Take_Time = JSONUtils.getString(json, "Take_Time", "");
	 	 Last_Ship_Time = JSONUtils.getString(json, "Last_Ship_Time", "");
	 	 Ship_Time = JSONUtils.getString(json, "Ship_Time", "");
	 	 Create_Time = JSONUtils.getString(json, "Create_Time", "");
		 Update_Time = JSONUtils.getString(json, "Update_Time", "");
		 refund_agree_time = JSONUtils.getString(json, "refund_agree_time", "");
		 confirm_ship_time = JSONUtils.getString(json, "confirm_ship_time", "");
		 trade_no = JSONUtils.getString(json, "trade_no", "");
		 cancel_time = JSONUtils.getString(json, "cancel_time", "");
		 cancel_reson = JSONUtils.getString(json, "cancel_reson", "");
	     Flag = JSONUtils.getInt(json, "Flag", 0);
	     // Products are not read from this JSON; the list starts empty and has to be filled by the
	     // caller through getProductsArr.
	     productsArr = new ArrayList<OrderProductModel>();
	     // Type is always 0 after this constructor, whatever the JSON holds; only setType changes
	     // it.
	     Type = 0;
	     User_Name = JSONUtils.getString(json, "User_Name", "");
	     User_Photo = JSONUtils.getString(json, "User_Photo", "");
	}

	/*
	 * Getter/Setters
	 */
	
	public String getCreate_Time() {
		return Create_Time;
	}

	public String getExpress_Code() {
		return Express_Code;
	}

	public int getFlag() {
		return Flag;
	}

	/**
	 * Overwrites the Flag read from JSON, with no range check.
	 */
	public void setFlag(int flag) {
		Flag = flag;
	}

	public String getLast_Ship_Time() {
		return Last_Ship_Time;
	}

	public Double getOrder_Amount() {
		return Order_Amount;
	}

	public String getOrder_Code() {
		return Order_Code;
	}

	public int getOrder_ID() {
		return Order_ID;
	}

	public int getOrder_Status() {
		return Order_Status;
	}

	public int getOrder_Type() {
		return Order_Type;
	}

	public String getPostscript() {
		return Postscript;
	}

	public String getReceipt_Address() {
		return Receipt_Address;
	}

	public String getReceipt_Name() {
		return Receipt_Name;
	}

	/**
	 * The only receipt field with a setter; the other receipt fields keep the values they were
	 * given by the constructor or the reset.
	 */
	public void setReceipt_Name(String receipt_Name) {
		Receipt_Name = receipt_Name;
	}

	public String getReceipt_Phone() {
		return Receipt_Phone;
	}

	public String getRefund_Time() {
		return Refund_Time;
	}

	

	public int getRunner_User_No() {
		return Runner_User_No;
	}

	public Double getShipping_Fee() {
		return Shipping_Fee;
	}

	

	public String getTracking_No() {
		return Tracking_No;
	}

	

	public String getUpdate_Time() {
		return Update_Time;
	}

	public String getPay_Time() {
		return Pay_Time;
	}

	/**
	 * Returns the held list itself, not a copy, so items added or removed through the result
	 * change this order's product list.
	 */
	public ArrayList<OrderProductModel> getProductsArr() {
		return productsArr;
	}

	public String getShip_Time() {
		return Ship_Time;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getUser_Name() {
		return User_Name;
	}

	public String getUser_Photo() {
		return User_Photo;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public String getRefund_comment() {
		return refund_comment;
	}


	public int getTake_Count() {
		return Take_Count;
	}

	public String getTake_Time() {
		return Take_Time;
	}

	public int getReview_Score() {
		return Review_Score;
	}

	public String getRefund_agree_time() {
		return refund_agree_time;
	}

	public String getConfirm_ship_time() {
		return confirm_ship_time;
	}

	public String getCancel_time() {
		return cancel_time;
	}

	public String getCancel_reson() {
		return cancel_reson;
	}

	
	
}
