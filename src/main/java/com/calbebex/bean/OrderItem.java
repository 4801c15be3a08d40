/*
 * Holds one order row as shown in order lists, filled either from a server JSON object or reset to
 * defaults. The JSON constructor reads each field through JSONUtils with an empty string or 0 as
 * fallback, so parsed items never hold null strings. The no-argument constructor leaves strings
 * null until getOrderItem is called. Time and amount stay strings exactly as received, and the
 * status and read flags stay raw integers for the list adapter to interpret.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class OrderItem {
	private  String Update_Time;
	private  String Order_Code;
	private  int Buyer_Read;
	private  String Photo_Path;
	private  String Product_Name;
	private  String Payment_Amount;
	private  int Order_ID;
	private  int Seller_Read;
	private int Order_Status;
	private int Product_Num;
	
	public OrderItem(){
		
	}
	
	// 将当前对象重置为默认值并返回自身
	public OrderItem getOrderItem(){
		// The defaults written here match the JSON constructor's fallbacks for missing keys. The
		// receiver itself is changed, and no new object is made.
		this.Update_Time="";
		this.Order_Code="";
		this.Buyer_Read=0;
		this.Photo_Path="";
		this.Product_Name="";
		this.Payment_Amount="";
		this.Order_ID=0;
		this.Seller_Read=0;
		this.Order_Status=0;
		this.Product_Num=0;
		return this;
	}
	
	public OrderItem(JSONObject object){
		this.Update_Time=JSONUtils.getString(object, "Update_Time", "");
		this.Order_Code=JSONUtils.getString(object, "Order_Code", "");
		// A missing flag becomes 0, which the order list adapter treats as unread and marks with
		// its indicator.
		this.Buyer_Read=JSONUtils.getInt(object, "Buyer_Read", 0);
		this.Photo_Path=JSONUtils.getString(object, "Photo_Path", "");
		this.Product_Name=JSONUtils.getString(object, "Product_Name", "");
		// The amount is kept as text, so no rounding or number formatting happens before display.
		this.Payment_Amount=JSONUtils.getString(object, "Payment_Amount", "");
		this.Order_ID=JSONUtils.getInt(object, "Order_ID",0);
		this.Seller_Read=JSONUtils.getInt(object, "Seller_Read",0);
		// A missing status becomes 0, which selects the first label and colour in the adapter's
		// status arrays.
		this.Order_Status=JSONUtils.getInt(object, "Order_Status", 0);
		this.Product_Num=JSONUtils.getInt(object, "Product_Num", 0);
	}
	public String getUpdate_Time() {
		return Update_Time;
	}
	public void setUpdate_Time(String update_Time) {
		Update_Time = update_Time;
	}
	public String getOrder_Code() {
		return Order_Code;
	}
	public void setOrder_Code(String order_Code) {
		Order_Code = order_Code;
	}
	public int getBuyer_Read() {
		return Buyer_Read;
	}
	public void setBuyer_Read(int buyer_Read) {
		Buyer_Read = buyer_Read;
	}
	public String getPhoto_Path() {
		return Photo_Path;
	}
	public void setPhoto_Path(String photo_Path) {
		Photo_Path = photo_Path;
	}
	public String getProduct_Name() {
		return Product_Name;
	}
	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}
	public String getPayment_Amount() {
		return Payment_Amount;
	}
	public void setPayment_Amount(String payment_Amount) {
		Payment_Amount = payment_Amount;
	}
	public int getOrder_ID() {
		return Order_ID;
	}
	public void setOrder_ID(int order_ID) {
		Order_ID = order_ID;
	}
	public int getOrder_Status() {
		return Order_Status;
	}
	public void setOrder_Status(int order_Status) {
		Order_Status = order_Status;
	}
	public int getSeller_Read() {
		return Seller_Read;
	}
	public void setSeller_Read(int seller_Read) {
		Seller_Read = seller_Read;
	}
	public int getProduct_Num() {
		return Product_Num;
	}

	public void setProduct_Num(int product_Num) {
		Product_Num = product_Num;
	}
	
	
}
