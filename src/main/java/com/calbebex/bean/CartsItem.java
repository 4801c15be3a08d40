/*
 * One seller's group in the shopping cart. Its header fields come from JSON, while its product
 * list starts empty and is filled through the list returned by getProductsArr.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 购物车购物
 */
public class CartsItem extends BaseInfo{
	
	  /**
         * 卖家用户ID
         */
        private int User_No ;
        /**
         * 卖家用户名
         */
        private String User_Name;
        /**
         * 卖家用户头像
         */
        private String User_Photo;
		/**
		 * 0是卖家用户 1是主播
		 */
        private int Is_Store ;
        
       
        /**
         * 购物车中某一个主播和卖家的产品数组
         */
        private ArrayList<CartsProductItem> productsArr;
        
        
        public CartsItem(){
        	
        }
       
        /**
         * Unlike the JSON path, this sets productsArr to null, so getProductsArr then returns
         * null.
         */
        public CartsItem getCarts(){
        	this.User_No=0;
        	this.Is_Store=0;
        	this.User_Name="";
        	this.User_Photo="";
        	this.productsArr=null;
        	return this;
        }
        
        public CartsItem(JSONObject json){
        	this.User_No=JSONUtils.getInt(json, "User_No", 0);
        	this.User_Name=JSONUtils.getString(json, "User_Name", "");
        	this.User_Photo=JSONUtils.getString(json, "User_Photo", "");
        	this.Is_Store=JSONUtils.getInt(json, "Is_Store", 0);
        	
        	// The JSON is not scanned for products. The getter hands out this same list, so adding
        	// to it changes the item.
        	this.productsArr=new ArrayList<CartsProductItem>();
        }

		/**
		 * No field here has a setter, so the header values are fixed once the object is built.
		 */
		public int getIs_Store() {
			return Is_Store;
		}

		public ArrayList<CartsProductItem> getProductsArr() {
			return productsArr;
		}

		public String getUser_Name() {
			return User_Name;
		}

		public int getUser_No() {
			return User_No;
		}

		public String getUser_Photo() {
			return User_Photo;
		}
        
        
}
