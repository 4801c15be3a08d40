/*
 * One product line in the cart, built from a server JSON object and editable through setters, with
 * getCartsProductItem blanking an existing instance in place. It carries both a sale price and an
 * original cost price, plus separate counts for cart quantity, bought quantity and stock.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 购物车产品
 */
public class CartsProductItem extends BaseInfo{

	/**
	 * 购物车里产品个数
	 */
	private int Product_Num ;
	
	/**
	 * 购物车ID
	 */
	private int Cart_ID ;
	/**
	 * 产品发源地ID
	 */
	private int Product_From ;
	
	/**
	 * 产品表ID
	 */
	private int Product_ID ;
	/**
	 * 产品名称
	 */
	private String Product_Name ;

	/**
	 * 产品所属相册图片
	 */
	private String Photo_Path ;
	/**
	 * 产品属性颜色
	 */
	private String Color ;
	/**
	 * 产品属性种类
	 */
	private String Kinds ;
	/**
	 * 产品价格
	 */
	private double Price ;
	
	/**
	 * 购买的产品数量
	 */
	private int Buy_Num;
	
	/**
	 * 是否是自营产品
	 */
	private int Flag;

	/**
	 * param表里的相关ID
	 */
	private int Param_ID;


	/**
	 * 产品主图
	 */
	private String Photo;

	/**
	 * 产品原价
	 */
	private Double Cost_Price;

	/**
	 * 产品单位 个，件，斤
	 */
	private String Currency;


	/**
	 * 产品库存
	 */
	private int Num;

	/**
	 * Leaves the strings and Cost_Price null until a setter or getCartsProductItem fills them.
	 */
	public CartsProductItem(){

	}

	public CartsProductItem getCartsProductItem(){
		this.Product_Num=0;
		this.Product_From=0;
		this.Cart_ID=0;
		this.Product_ID=0;
		this.Product_Name="";
		this.Photo_Path="";
		this.Color="";
		this.Kinds="";
		// Price is a primitive double, so an int 0 widens; Cost_Price below is a boxed Double and
		// needs the literal 0.0.
		this.Price=0;
		this.Buy_Num=0;
		this.Flag=0;
		this.Param_ID=0;
		this.Photo="";
		this.Cost_Price=0.0;
		this.Currency="";
		this.Num=0;
		return this;
	}

	/**
	 * Key names equal the field names; missing keys fall back to 0, 0.0 or an empty string, so a
	 * product lacking Num shows stock 0.
	 */
	public CartsProductItem(JSONObject json){
		this.Product_Num=JSONUtils.getInt(json, "Product_Num", 0);
		this.Cart_ID=JSONUtils.getInt(json, "Cart_ID", 0);
		this.Product_From=JSONUtils.getInt(json, "Product_From", 0);
		this.Product_ID=JSONUtils.getInt(json, "Product_ID", 0);
		this.Product_Name=JSONUtils.getString(json, "Product_Name", "");
		this.Photo_Path=JSONUtils.getString(json, "Photo_Path", "");
		this.Color=JSONUtils.getString(json, "Color", "");
		this.Kinds=JSONUtils.getString(json, "Kinds", "");
		this.Price=JSONUtils.getDouble(json, "Price", 0.0);
		this.Buy_Num=JSONUtils.getInt(json, "Buy_Num", 0);
		this.Flag=JSONUtils.getInt(json, "Flag", 0);
		this.Param_ID=JSONUtils.getInt(json, "Param_ID", 0);
		this.Photo=JSONUtils.getString(json, "Photo", "");
		// The 0.0 fallback is boxed into Cost_Price, so the JSON path never leaves it null.
		this.Cost_Price=JSONUtils.getDouble(json, "Cost_Price", 0.0);
		this.Currency=JSONUtils.getString(json, "Currency", "");
		this.Num=JSONUtils.getInt(json, "Num", 0);
	}

	public int getBuy_Num() {
		return Buy_Num;
	}

	public int getCart_ID() {
		return Cart_ID;
	}

	public String getColor() {
		return Color;
	}

	public int getFlag() {
		return Flag;
	}

	public String getKinds() {
		return Kinds;
	}

	public String getPhoto_Path() {
		return Photo_Path;
	}

	/**
	 * Primitive, so it is never null, unlike getCost_Price.
	 */
	public double getPrice() {
		return Price;
	}

	public int getProduct_From() {
		return Product_From;
	}

	public int getProduct_ID() {
		return Product_ID;
	}

	public String getProduct_Name() {
		return Product_Name;
	}

	public int getProduct_Num() {
		return Product_Num;
	}

	/**
	 * Setters store values as given with no range check, so zero or negative counts are accepted.
	 */
	public void setBuy_Num(int buy_Num) {
		Buy_Num = buy_Num;
	}

	public void setCart_ID(int cart_ID) {
		Cart_ID = cart_ID;
	}

	public void setColor(String color) {
		Color = color;
	}

	/**
	 * Returns the boxed value. Unboxing it into a double throws NullPointerException if the object
	 * came from the no-arg constructor and was never filled.
	 */
	public Double getCost_Price() {
		return Cost_Price;
	}

	public void setCost_Price(Double cost_Price) {
		Cost_Price = cost_Price;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public void setFlag(int flag) {
		Flag = flag;
	}

	public void setKinds(String kinds) {
		Kinds = kinds;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}

	public int getParam_ID() {
		return Param_ID;
	}

	public void setParam_ID(int param_ID) {
		Param_ID = param_ID;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public void setPhoto_Path(String photo_Path) {
		Photo_Path = photo_Path;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public void setProduct_From(int product_From) {
		Product_From = product_From;
	}

	public void setProduct_ID(int product_ID) {
		Product_ID = product_ID;
	}

	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}

	public void setProduct_Num(int product_Num) {
		Product_Num = product_Num;
	}
}
