/*
 * Holds an id, name and logo value read from a JSON object, or reset to 0 and empty strings by
 * getCountryItem, with a plain getter and setter for each.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class OriginItem implements Serializable
{
	private int Origin_ID;
	
	private String Origin_Name;

	private String Origin_Logo;
	

	public OriginItem(){}

	/**
	 * Resets all three fields on this instance and returns it for chaining.
	 */
	public OriginItem getCountryItem(){
		Origin_ID= 0;
		Origin_Name = "";
		Origin_Logo	="";
		return this;
	}

	/**
	 * Each key matches the field name exactly, with 0 and "" as the fallbacks passed to JSONUtils.
	 */
	public OriginItem(JSONObject json)
	{
		Origin_ID = JSONUtils.getInt(json, "Origin_ID", 0);
		Origin_Name = JSONUtils.getString(json, "Origin_Name", "");
		Origin_Logo = JSONUtils.getString(json, "Origin_Logo", "");
	}

	public int getOrigin_ID() {
		return Origin_ID;
	}

	public void setOrigin_ID(int origin_ID) {
		Origin_ID = origin_ID;
	}

	public String getOrigin_Name() {
		return Origin_Name;
	}

	public void setOrigin_Name(String origin_Name) {
		Origin_Name = origin_Name;
	}

	public String getOrigin_Logo() {
		return Origin_Logo;
	}

	public void setOrigin_Logo(String origin_Logo) {
		Origin_Logo = origin_Logo;
	}
	
	
}
