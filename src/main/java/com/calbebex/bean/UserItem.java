/*
 * Holds one user's profile as read from a JSON object, with getters for every field and setters
 * for only three. The JSON constructor fills each field from the key spelled exactly like the
 * field, passing 0 or an empty string as the fallback. getUserItem resets an existing instance to
 * those same defaults and returns it, so new UserItem().getUserItem() gives a blank item with no
 * null Strings.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field is an int or a String, so Java serialization can write the whole object.
 */
public class UserItem implements Serializable {

	private int User_No;
	private int Seller_ID;
	private String User_Nick_Name;
	private String User_Photo;
	private int User_Sex;
	private String User_Sign;
	private String User_Name;
	private int Status;
	private int Seller_Rating;
	private int Product_Count;
	private String User_Province;
	private String User_City;
	private String User_County;
	private String User_ID;

	/**
	 * Leaves every String field null until getUserItem or a setter runs.
	 */
	public UserItem() {

	}

	/**
	 * Changes this instance rather than making a new one, and returns it so the call can be
	 * chained after the constructor.
	 */
	public UserItem getUserItem() {
		User_No = 0;
		Seller_ID = 0;
		User_Photo = "";
		User_Nick_Name = "";
		User_ID = "";
		User_Name = "";
		User_Sex = 0;
		User_Sign = "";
		Status = 0;
		Seller_Rating = 0;
		Product_Count = 0;
		User_Province = "";
		User_City = "";
		User_County = "";
		return this;
	}

	/**
	 * Each key is read on its own, so a missing key changes only its own field and the order of
	 * these reads does not matter.
	 */
	public UserItem(JSONObject jsonObject) {
		User_No = JSONUtils.getInt(jsonObject, "User_No", 0);
		Seller_ID = JSONUtils.getInt(jsonObject, "Seller_ID", 0);
		User_Nick_Name = JSONUtils.getString(jsonObject, "User_Nick_Name", "");
		User_Photo = JSONUtils.getString(jsonObject, "User_Photo", "");
		User_Sex = JSONUtils.getInt(jsonObject, "User_Sex", 0);
		User_Sign = JSONUtils.getString(jsonObject, "User_Sign", "");
		User_Name = JSONUtils.getString(jsonObject, "User_Name", "");
		Status = JSONUtils.getInt(jsonObject, "Status", 0);
		Seller_Rating = JSONUtils.getInt(jsonObject, "Seller_Rating", 0);
		Product_Count = JSONUtils.getInt(jsonObject, "Product_Count", 0);
		User_Province = JSONUtils.getString(jsonObject, "User_Province", "");
		User_City = JSONUtils.getString(jsonObject, "User_City", "");
		User_County = JSONUtils.getString(jsonObject, "User_County", "");

		User_ID = JSONUtils.getString(jsonObject, "User_ID", "");
	}

	public int getProduct_Count() {
		return Product_Count;
	}

	public int getSeller_ID() {
		return Seller_ID;
	}

	public int getSeller_Rating() {
		return Seller_Rating;
	}

	public int getStatus() {
		return Status;
	}

	public String getUser_City() {
		return User_City;
	}

	public String getUser_County() {
		return User_County;
	}

	public String getUser_ID() {
		return User_ID;
	}

	public String getUser_Name() {
		return User_Name;
	}

	public String getUser_Nick_Name() {
		return User_Nick_Name;
	}

	public int getUser_No() {
		return User_No;
	}

	public String getUser_Photo() {
		return User_Photo;
	}

	public String getUser_Province() {
		return User_Province;
	}

	public int getUser_Sex() {
		return User_Sex;
	}

	public String getUser_Sign() {
		return User_Sign;
	}

	/**
	 * Photo, nick name and User_No are the only fields that can be changed after construction,
	 * apart from a full reset through getUserItem.
	 */
	public void setUser_Photo(String User_Photo) {
		this.User_Photo = User_Photo;
	}

	public void setUser_Nick_Name(String User_Nick_Name) {
		this.User_Nick_Name = User_Nick_Name;
	}

	public void setUser_No(int user_No) {
		User_No = user_No;
	}
}
