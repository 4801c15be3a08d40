/*
 * Holds one store's profile, filled from a JSON object whose keys match the field names exactly,
 * or reset to zeros and empty strings by getStoreItem. It is a plain holder with getters only and
 * no setters. Unlike Runner and Seller it does not implement Parcelable, so it cannot be put in a
 * Parcel as it stands.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class StoreItem {
    private int User_No;
    private int Store_ID;
    private int Product_Count;
    private String Store_Name;
    private String Store_Image_Pro;
    private String Origin_Logo;
    private String Store_Tell;
    private String Store_County;
    private String Store_Address;
    private String Store_Zip_Code;
    private String Store_Intro;
    private String Store_Location;
    private String Store_Image_1;
    private String Store_Image_2;
    private String Store_Image_3;
    /**
     * Overwrites all fifteen fields in place and returns this, so new StoreItem().getStoreItem()
     * yields a store whose twelve strings are "" instead of null.
     */
    public StoreItem getStoreItem() {
        Product_Count = 0;
        Store_ID = 0;
        User_No = 0;
        Store_Name = "";
        Origin_Logo = "";
        Store_Image_Pro = "";
        Store_Tell = "";
        Store_County = "";
        Store_Address = "";
        Store_Zip_Code = "";
        Store_Intro = "";
        Store_Location = "";
        Store_Image_1 = "";
        Store_Image_2 = "";
        Store_Image_3 = "";
        return this;
    }

    /**
     * Reads three ints with a default of 0 and twelve strings with a default of ""; each key is
     * spelled like its field.
     */
    public StoreItem(JSONObject childObject) {
        User_No = JSONUtils.getInt(childObject, "User_No", 0);
        Store_ID = JSONUtils.getInt(childObject, "Store_ID", 0);
        Product_Count = JSONUtils.getInt(childObject, "Product_Count", 0);
        Store_Name = JSONUtils.getString(childObject, "Store_Name", "");
        Store_Image_Pro = JSONUtils.getString(childObject, "Store_Image_Pro", "");

        Origin_Logo = JSONUtils.getString(childObject, "Origin_Logo", "");
        Store_Tell = JSONUtils.getString(childObject, "Store_Tell", "");
        Store_County = JSONUtils.getString(childObject, "Store_County", "");
        Store_Address = JSONUtils.getString(childObject, "Store_Address", "");
        Store_Zip_Code = JSONUtils.getString(childObject, "Store_Zip_Code", "");

        Store_Intro = JSONUtils.getString(childObject, "Store_Intro", "");
        Store_Location = JSONUtils.getString(childObject, "Store_Location", "");
        // The three store images come from numbered keys, so supporting a fourth needs a new
        // field, a new key read here and a new getter.
        Store_Image_1 = JSONUtils.getString(childObject, "Store_Image_1", "");
        Store_Image_2 = JSONUtils.getString(childObject, "Store_Image_2", "");
        Store_Image_3 = JSONUtils.getString(childObject, "Store_Image_3", "");

    }

    public int getUser_No() {
        return User_No;
    }

    public String getStore_Image_Pro() {
        return Store_Image_Pro;
    }

    public String getStore_Name() {
        return Store_Name;
    }

    public String getStore_Tell() {
        return Store_Tell;
    }

    public int getStore_ID() {
        return Store_ID;
    }

    public int getProduct_Count() {
        return Product_Count;
    }

    public String getOrigin_Logo() {
        return Origin_Logo;
    }

    public String getStore_Address() {
        return Store_Address;
    }

    public String getStore_County() {
        return Store_County;
    }

    public String getStore_Image_1() {
        return Store_Image_1;
    }

    public String getStore_Image_2() {
        return Store_Image_2;
    }

    public String getStore_Image_3() {
        return Store_Image_3;
    }

    public String getStore_Intro() {
        return Store_Intro;
    }

    public String getStore_Location() {
        return Store_Location;
    }

    public String getStore_Zip_Code() {
        return Store_Zip_Code;
    }

    /**
     * Leaves the three ints at 0 and all twelve strings null until getStoreItem or a parse assigns
     * them.
     */
    public StoreItem() {

    }
}
