/*
 * Holds a buyer's receiving details, read from a server JSON object and exposed through plain
 * getters and setters. Either the JSON constructor or getBuyer leaves every field non-null.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class Buyer {
	
	/**
	 * 收货人手机号码
	 */
	private String Phone;
	/**
	 * 收货人姓名 Receipt_Name
	 */
	private String Receipt_Name;
	/**
	 * 收货人所在县或镇或区
	 */
	private String Area;
	/**
	 * 买家用户ID
	 */
	private int User_No;
	/**
	 * 收货人所在省
	 */
	private String Province;
	/**
	 * 买家评价星级
	 */
	private int Buyer_Rating;
	/**
	 * 收货人所在市
	 */
	private String City;
	/**
	 * 邮编
	 */
	private String Post_Code;
	/**
	 * 收货人详细地址
	 */
	private String Receipt_Address;
	
	/**
	 * Fields stay null or 0 until getBuyer or the setters run.
	 */
	public Buyer(){
		
	}
	
	/**
	 * Blanks all nine fields in place and returns this, so it can be chained after the no-arg
	 * constructor.
	 */
	public Buyer getBuyer(){
		this.Phone="";
		this.Receipt_Name="";
		this.Area="";
		this.User_No=0;
		this.Province="";
		this.Buyer_Rating=0;
		this.City="";
		this.Post_Code="";
		this.Receipt_Address="";
		
		return this;
	}
	
	/**
	 * Each key matches its field name; missing keys fall back to an empty string or 0, so a buyer
	 * with no Buyer_Rating key reads as 0.
	 */
	public Buyer(JSONObject json){
		this.Phone=JSONUtils.getString(json, "Phone", "");
		this.Receipt_Name=JSONUtils.getString(json, "Receipt_Name", "");
		this.Area=JSONUtils.getString(json, "Area", "");
		// User_No and Buyer_Rating are the only ints read; everything else, including Phone and
		// Post_Code, stays text.
		this.User_No=JSONUtils.getInt(json, "User_No", 0);
		this.Province=JSONUtils.getString(json, "Province", "");
		this.Buyer_Rating=JSONUtils.getInt(json, "Buyer_Rating", 0);
		this.City=JSONUtils.getString(json, "City", "");
		this.Post_Code=JSONUtils.getString(json, "Post_Code", "");
		this.Receipt_Address=JSONUtils.getString(json, "Receipt_Address", "");
	}
	

	public String getPhone() {
		return Phone;
	}



	public void setPhone(String phone) {
		Phone = phone;
	}



	public String getReceipt_Name() {
		return Receipt_Name;
	}



	public void setReceipt_Name(String receipt_Name) {
		Receipt_Name = receipt_Name;
	}



	public String getArea() {
		return Area;
	}



	public void setArea(String area) {
		Area = area;
	}



	public int getUser_No() {
		return User_No;
	}



	public void setUser_No(int user_No) {
		User_No = user_No;
	}



	public String getProvince() {
		return Province;
	}



	public void setProvince(String province) {
		Province = province;
	}



	public int getBuyer_Rating() {
		return Buyer_Rating;
	}



	public void setBuyer_Rating(int buyer_Rating) {
		Buyer_Rating = buyer_Rating;
	}



	public String getCity() {
		return City;
	}



	public void setCity(String city) {
		City = city;
	}



	public String getPost_Code() {
		return Post_Code;
	}



	public void setPost_Code(String post_Code) {
		Post_Code = post_Code;
	}



	public String getReceipt_Address() {
		return Receipt_Address;
	}



	public void setReceipt_Address(String receipt_Address) {
		Receipt_Address = receipt_Address;
	}




	
}
