/*
 * Holds one withdrawal record read from a JSON object, with a getter and setter for each field.
 * The JSON constructor reads each key named like its field, with 0, 0.0 or an empty string as the
 * fallback. getWithdrawItem resets an existing instance to those defaults and returns it.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class WithdrawItem {

	private int id;
	private int user_no;
	/**
	 * Boxed Double: the JSON constructor and getWithdrawItem set it to a value, but the no-arg
	 * constructor leaves it null, and unboxing the getter's result would then throw a
	 * NullPointerException.
	 */
	private Double withdraw_money;
	private String create_time;
	private String update_time;
	private int is_paid;
	private String alipay_id;

	public WithdrawItem() {

	}

	/**
	 * Resets this instance in place and returns it, so new WithdrawItem().getWithdrawItem() gives
	 * an item with no null fields.
	 */
	public WithdrawItem getWithdrawItem() {
		id = 0;
		user_no = 0;
		withdraw_money = 0.0;
		create_time = "";
		update_time = "";
		is_paid = 0;
		alipay_id = "";
		return this;
	}

	public WithdrawItem(JSONObject jsonObject) {
		id = JSONUtils.getInt(jsonObject, "id", 0);
		user_no = JSONUtils.getInt(jsonObject, "user_no", 0);
		withdraw_money = JSONUtils.getDouble(jsonObject, "withdraw_money", 0.0);
		create_time = JSONUtils.getString(jsonObject, "create_time", "");
		update_time = JSONUtils.getString(jsonObject, "update_time", "");
		is_paid = JSONUtils.getInt(jsonObject, "is_paid", 0);
		alipay_id = JSONUtils.getString(jsonObject, "alipay_id", "");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_no() {
		return user_no;
	}

	public void setUser_no(int user_no) {
		this.user_no = user_no;
	}

	public Double getWithdraw_money() {
		return withdraw_money;
	}

	public void setWithdraw_money(Double withdraw_money) {
		this.withdraw_money = withdraw_money;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public int getIs_paid() {
		return is_paid;
	}

	public void setIs_paid(int is_paid) {
		this.is_paid = is_paid;
	}

	public String getAlipay_id() {
		return alipay_id;
	}

	public void setAlipay_id(String alipay_id) {
		this.alipay_id = alipay_id;
	}

}
