/*
 * Holds one product line of an order, filled from a JSON object or reset to blank values by
 * getOrderProductModel, and exposed through getters only. With no setters, its values change after
 * construction only through getOrderProductModel.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class OrderProductModel
{
	private int Rec_ID;
	
	private int Order_ID;
	private int Product_ID;
	private String Product_Name;
	private String Product_Content;
	private String Product_Photo;
	private String Product_Color;
	private String Product_Kinds;
	private String Product_Remarks;
	private String Category_Name;
	/**
	 * Both prices are primitive double, so they read as 0.0 rather than null when unset, unlike
	 * the Double amounts in OrderModel. Each is read from its own key, and neither is computed
	 * from the other.
	 */
	private double Product_Price;
	private double rmb_product_price;
	private int Buy_Num;
	
	private int Flag;

	public OrderProductModel(){}

	/**
	 * Overwrites every field with "" or 0 and returns this, so new
	 * OrderProductModel().getOrderProductModel() gives a blank line in one expression.
	 */
	public OrderProductModel getOrderProductModel(){
		Rec_ID = 0;
    	Order_ID = 0;
    	Product_ID = 0;
    	Product_Name = "";
    	Product_Content = "";
    	Product_Photo = "";
    	Product_Remarks = "";
    	Product_Color = "";
    	Product_Kinds = "";
    	Category_Name = "";
    	Product_Price = 0.0;
    	rmb_product_price = 0.0;
    	Buy_Num = 0;
    	Flag = 0;
		return this;
	}

	/**
	 * Reads each field from the key of the same spelling, with "" and 0 as fallbacks. The name key
	 * here is "Product_Name", not Order's "product_name".
	 */
	public OrderProductModel(JSONObject json)
	{
		Rec_ID = JSONUtils.getInt(json, "Rec_ID", 0);
    	Order_ID = JSONUtils.getInt(json, "Order_ID", 0);
    	Product_ID = JSONUtils.getInt(json, "Product_ID", 0);
    	Product_Name = JSONUtils.getString(json, "Product_Name", "");
    	Product_Content = JSONUtils.getString(json, "Product_Content", "");
    	Product_Photo = JSONUtils.getString(json, "Product_Photo", "");
    	Product_Color = JSONUtils.getString(json, "Product_Color", "");
    	Product_Kinds = JSONUtils.getString(json, "Product_Kinds", "");
    	Product_Remarks = JSONUtils.getString(json, "Product_Remarks", "");
    	Category_Name = JSONUtils.getString(json, "Category_Name", "");
    	Product_Price = JSONUtils.getDouble(json, "Product_Price", 0.0);
    	rmb_product_price = JSONUtils.getDouble(json, "rmb_product_price", 0.0);
    	Buy_Num = JSONUtils.getInt(json, "Buy_Num", 0);
    	Flag = JSONUtils.getInt(json, "Flag", 0);
	}

	/*
	 * Getter/Setters
	 */
	
	public int getBuy_Num() {
		return Buy_Num;
	}

	public String getCategory_Name() {
		return Category_Name;
	}

	public int getFlag() {
		return Flag;
	}

	public int getOrder_ID() {
		return Order_ID;
	}

	public String getProduct_Color() {
		return Product_Color;
	}

	public String getProduct_Content() {
		return Product_Content;
	}

	public int getProduct_ID() {
		return Product_ID;
	}

	public String getProduct_Kinds() {
		return Product_Kinds;
	}

	public String getProduct_Name() {
		return Product_Name;
	}

	public String getProduct_Photo() {
		return Product_Photo;
	}

	public double getProduct_Price() {
		return Product_Price;
	}

	public String getProduct_Remarks() {
		return Product_Remarks;
	}

	public int getRec_ID() {
		return Rec_ID;
	}

	public double getRmb_product_price() {
		return rmb_product_price;
	}
}
