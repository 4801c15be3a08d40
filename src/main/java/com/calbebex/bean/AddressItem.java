/*
 * Shipping-address record that is filled from a server JSON object and passed between Android
 * components as a Parcelable. The JSON constructor falls back to 0 or an empty string for each
 * key, and getEventItem blanks an existing instance. The Parcel constructor rebuilds an object in
 * the exact field order that writeToParcel writes, so the two must always be changed together.
 */
package com.calbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 收货地址
 */
public class AddressItem implements Parcelable{
	
	/**
	 * ID
	 */
	private int Address_ID;
	
	/**
	 * 地址名称
	 */
	private String Address_Name;
	
	/**
	 * 用户ID
	 */
	private int User_No;
	
	/**
	 * 收货人姓名
	 */
	private String Receipt_Name;
	
	/**
	 * 省份
	 */
	private String Province;
	
	/**
	 * 城市
	 */
	private String City;
	
	/**
	 * 县
	 */
	private String County;
	
	/**
	 * 详细地址
	 */
	private String Address;
	
	/**
	 * 邮政编码
	 */
	private String Zipcode;
	
	/**
	 * 电话
	 */
	private String Tellphone;
	
	/**
	 * 是否是默认
	 */
	private int IsDefault;
	
	
	
	/**
	 * Leaves string fields null and int fields 0 until a setter, getEventItem or the JSON path
	 * fills them.
	 */
	public AddressItem(){
		
	
		
		
	}
	
	/**
	 * Reads must mirror writeToParcel one for one: int, string, int, seven strings, then int. Any
	 * mismatch shifts every later field.
	 */
	protected AddressItem(Parcel in) {
		Address_ID = in.readInt();
		Address_Name = in.readString();
		User_No = in.readInt();
		Receipt_Name = in.readString();
		Province = in.readString();
		City = in.readString();
		County = in.readString();
		Address = in.readString();
		Zipcode = in.readString();
		Tellphone = in.readString();
		IsDefault = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances and typed arrays from a Parcel.
	 */
	public static final Creator<AddressItem> CREATOR = new Creator<AddressItem>() {
		@Override
		public AddressItem createFromParcel(Parcel in) {
			return new AddressItem(in);
		}

		@Override
		public AddressItem[] newArray(int size) {
			return new AddressItem[size];
		}
	};

	/**
	 * Resets every field to 0 or an empty string in place and returns the same instance, so new
	 * AddressItem().getEventItem() yields a blank address with no null strings.
	 */
	public AddressItem getEventItem(){
		
		this.Address_ID=0;
		this.Address_Name="";
		this.User_No=0;
		this.Receipt_Name="";
		this.Province="";
		this.City="";
		this.County="";
		this.Address="";
		this.Zipcode="";
		this.Tellphone="";
		this.IsDefault=0;
		return this;
	}
	
	/**
	 * Keys are the exact field names; a missing key leaves the fallback passed here, so an absent
	 * IsDefault reads as 0.
	 */
	public AddressItem(JSONObject json){
		
		this.Address_ID=JSONUtils.getInt(json, "Address_ID", 0);
		this.Address_Name=JSONUtils.getString(json, "Address_Name", "");
		this.User_No=JSONUtils.getInt(json, "User_No", 0);
		this.Receipt_Name=JSONUtils.getString(json, "Receipt_Name", "");
		this.Province=JSONUtils.getString(json, "Province", "");
		this.City=JSONUtils.getString(json, "City", "");
		this.County=JSONUtils.getString(json, "County", "");
		this.Address=JSONUtils.getString(json, "Address", "");
		this.Zipcode=JSONUtils.getString(json, "Zipcode", "");
		this.Tellphone=JSONUtils.getString(json, "Tellphone", "");
		this.IsDefault=JSONUtils.getInt(json, "IsDefault", 0);
		
		
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getAddress_ID() {
		return Address_ID;
	}

	public void setAddress_ID(int address_ID) {
		Address_ID = address_ID;
	}

	public String getAddress_Name() {
		return Address_Name;
	}

	public void setAddress_Name(String address_Name) {
		Address_Name = address_Name;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	/**
	 * IsDefault is an int flag rather than a boolean and keeps whatever number was given.
	 */
	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getReceipt_Name() {
		return Receipt_Name;
	}

	public void setReceipt_Name(String receipt_Name) {
		Receipt_Name = receipt_Name;
	}

	public String getTellphone() {
		return Tellphone;
	}

	public void setTellphone(String tellphone) {
		Tellphone = tellphone;
	}

	public int getUser_No() {
		return User_No;
	}

	public void setUser_No(int user_No) {
		User_No = user_No;
	}

	public String getZipcode() {
		return Zipcode;
	}

	public void setZipcode(String zipcode) {
		Zipcode = zipcode;
	}


	@Override
	public int describeContents() {
		// 0 because only ints and strings are written, no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Address_ID);
		dest.writeString(Address_Name);
		dest.writeInt(User_No);
		dest.writeString(Receipt_Name);
		dest.writeString(Province);
		dest.writeString(City);
		dest.writeString(County);
		dest.writeString(Address);
		dest.writeString(Zipcode);
		dest.writeString(Tellphone);
		dest.writeInt(IsDefault);
	}
}
