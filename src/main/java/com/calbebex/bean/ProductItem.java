/*
 * Holds one product record as a flat set of fields. The fields are filled from a JSON object by
 * the JSONObject constructor, or reset in place to placeholder values by getCommodity. Parsing
 * goes through JSONUtils getters with a per-field default, so the key strings in the constructor
 * must match the incoming data even where their spelling differs from the field names. Most fields
 * are read-only once built; only a handful of price, status, address and display fields have
 * setters. Fields inherited from BaseInfo are not touched by any code here.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

/**
 * Instances are built in one of two ways: from a JSON object, or with the no-arg constructor
 * followed by getCommodity when a placeholder item is needed.
 */
public class ProductItem extends BaseInfo {
    /**
     * Parsed from the key "liveStatus", with a capital S, not from a key spelled like this field.
     */
    private int livestatus;
    private String photo_path;
    private String Live_Time;
    /**
     * Parsed from the key "Product_ID", so renaming this field does not change which key is read.
     */
    private int Product_id;
    private int User_No;
    private String Product_Name;
    private String Recording_Path;
    private int Product_Num;
    /**
     * A boxed Double, like RMB_Price, Purchasing_Cost and Courier_Cost. It stays null on an item
     * made with the no-arg constructor until getCommodity or the JSON constructor assigns it, so
     * unboxing it before then throws NullPointerException.
     */
    private Double Price;
    private Double RMB_Price;
    /**
     * Parsed from the key "Ship_Type" with 1 as the default, while most other int fields pass 0.
     */
    private int Ship_type;
    private int Invoice;
    /**
     * The JSON constructor passes 1 as this field's default, but getCommodity sets it to 0.
     */
    private int status;
    private String Origin_Name;
    private String Origin_Logo;
    private String Origin_Logo_Tag;
    private int Limitation;
    private int sel_temp;
    private String Area;
    private String Voice_Path;
    private Double Purchasing_Cost;
    private String RandomNumber;
    private String Content;
    private Double Courier_Cost;
    private String Location;
    private String Category_Name;
    private String Province;
    private int Limitation_number;
    private String City;
    private String Live_Path;
    private String Address;
    private String Store_Image_Pro;
    private int payment_num;        //支付数量
    private int Product_From;
    private String Product_Photo;
    private String Color;
    private String Kinds;
    private int Buy_Num;
    private String Category;


    /**
     * Overwrites every field declared in this class and returns this same instance, so it can be
     * chained after the no-arg constructor. Strings become a single space rather than empty,
     * except Store_Image_Pro, which becomes empty. A reset item therefore does not equal a parsed
     * item with missing keys, whose string defaults are "". Numbers become 0, including Ship_type
     * and status, which the JSON constructor defaults to 1.
     */
    public ProductItem getCommodity() {
        livestatus = 0;
        photo_path = " ";
        Live_Time = " ";
        Product_id = 0;
        User_No = 0;
        Product_Name = " ";
        Product_Num = 0;
        Price = 0.0;
        RMB_Price = 0.0;
        Ship_type = 0;
        Invoice = 0;
        status = 0;
        Origin_Name = " ";
        Origin_Logo = " ";
        Origin_Logo_Tag = " ";
        Limitation = 0;
        sel_temp = 0;
        Area = " ";
        Voice_Path = " ";
        Purchasing_Cost = 0.0;
        RandomNumber = " ";
        Recording_Path = " ";
        Content = " ";
        Courier_Cost = 0.0;
        Location = " ";
        Category_Name = " ";
        Province = " ";
        Limitation_number = 0;
        City = " ";
        Live_Path = " ";
        Address = " ";
        Store_Image_Pro = "";
        payment_num = 0;
        Product_From = 0;
        Product_Photo = " ";
        Color = " ";
        Kinds = " ";
        Buy_Num = 0;
        Category = " ";
        return this;
    }

    /**
     * Copies one key of childobj into each field, and the third argument to each JSONUtils call is
     * the default for that field. Key names are case-sensitive, and several differ from the field
     * names ("Photo_Path", "Product_ID", "Ship_Type", "liveStatus"), so the quoted strings are
     * what must track the data.
     */
    public ProductItem(JSONObject childobj) {
        livestatus = JSONUtils.getInt(childobj, "liveStatus", 0);
        photo_path = JSONUtils.getString(childobj, "Photo_Path", "");
        Live_Time = JSONUtils.getString(childobj, "Live_Time", "");
        Product_id = JSONUtils.getInt(childobj, "Product_ID", 0);
        User_No = JSONUtils.getInt(childobj, "User_No", 0);
        Product_Name = JSONUtils.getString(childobj, "Product_Name", "");
        Recording_Path = JSONUtils.getString(childobj, "Recording_Path", "");
        Product_Num = JSONUtils.getInt(childobj, "Product_Num", 0);
        Price = JSONUtils.getDouble(childobj, "Price", 0.0);
        RMB_Price = JSONUtils.getDouble(childobj, "RMB_Price", 0.0);
        // A default of 1 here but 0 in getCommodity, so the two ways of building an item give
        // different shipping types when no data is present.
        Ship_type = JSONUtils.getInt(childobj, "Ship_Type", 1);
        Invoice = JSONUtils.getInt(childobj, "Invoice", 0);
        // Like Ship_Type, status defaults to 1 when parsed, unlike the 0 set by getCommodity.
        status = JSONUtils.getInt(childobj, "status", 1);
        Origin_Name = JSONUtils.getString(childobj, "Origin_Name", "");
        Origin_Logo = JSONUtils.getString(childobj, "Origin_Logo", "");
        Origin_Logo_Tag = JSONUtils.getString(childobj, "Origin_Logo_Tag", "");
        Limitation = JSONUtils.getInt(childobj, "Limitation", 0);
        sel_temp = JSONUtils.getInt(childobj, "sel_temp", 0);
        Area = JSONUtils.getString(childobj, "Area", "");
        Voice_Path = JSONUtils.getString(childobj, "Voice_Path", "");
        Purchasing_Cost = JSONUtils.getDouble(childobj, "Purchasing_Cost", 0.0);
        RandomNumber = JSONUtils.getString(childobj, "RandomNumber", "");
        Content = JSONUtils.getString(childobj, "Content", "");
        Courier_Cost = JSONUtils.getDouble(childobj, "Courier_Cost", 0.0);
        Location = JSONUtils.getString(childobj, "Location", "");
        Category_Name = JSONUtils.getString(childobj, "Category_Name", "");
        Province = JSONUtils.getString(childobj, "Province", "");
        Limitation_number = JSONUtils.getInt(childobj, "Limitation_number", 0);
        City = JSONUtils.getString(childobj, "City", "");
        Live_Path = JSONUtils.getString(childobj, "Live_Path", "");
        Address = JSONUtils.getString(childobj, "Address", "");

        // The order of these reads does not matter, because each assignment writes a different
        // field and reads only childobj.
        payment_num = JSONUtils.getInt(childobj, "payment_num", 0);
        Product_From = JSONUtils.getInt(childobj, "Product_From", 0);
        Product_Photo = JSONUtils.getString(childobj, "Product_Photo", "");
        Color = JSONUtils.getString(childobj, "Color", "");
        Kinds = JSONUtils.getString(childobj, "Kinds", "");
        Buy_Num = JSONUtils.getInt(childobj, "Buy_Num", 0);
        Category = JSONUtils.getString(childobj, "Category", "");
        Store_Image_Pro = JSONUtils.getString(childobj, "Store_Image_Pro", "");
    }


    /**
     * Setters exist only for photo path, price, status, limitation, area, content, location,
     * province, city, address, category and color. Every other field changes only through
     * getCommodity or a new parse.
     */
    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLimitation(int limitation) {
        Limitation = limitation;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Returns the boxed value as stored, which is null on an item made with the no-arg constructor
     * and never reset or parsed.
     */
    public Double getCourier_Cost() {
        return Courier_Cost;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getAddress() {
        return Address;
    }

    public String getArea() {
        return Area;
    }

    public int getBuy_Num() {
        return Buy_Num;
    }

    /**
     * Category and Category_Name are separate values read from the separate keys "Category" and
     * "Category_Name".
     */
    public String getCategory() {
        return Category;
    }

    public String getCategory_Name() {
        return Category_Name;
    }

    public String getCity() {
        return City;
    }

    public String getColor() {
        return Color;
    }

    public String getContent() {
        return Content;
    }

    public int getInvoice() {
        return Invoice;
    }

    public String getKinds() {
        return Kinds;
    }

    public int getLimitation() {
        return Limitation;
    }

    public int getLimitation_number() {
        return Limitation_number;
    }

    public String getLive_Path() {
        return Live_Path;
    }

    public String getLive_Time() {
        return Live_Time;
    }

    /**
     * Returns the value read from the JSON key "liveStatus", or 0 after getCommodity.
     */
    public int getLivestatus() {
        return livestatus;
    }

    public String getLocation() {
        return Location;
    }

    public String getOrigin_Logo() {
        return Origin_Logo;
    }

    public String getOrigin_Logo_Tag() {
        return Origin_Logo_Tag;
    }

    public String getOrigin_Name() {
        return Origin_Name;
    }

    public int getPayment_num() {
        return payment_num;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public Double getPrice() {
        return Price;
    }

    public int getProduct_From() {
        return Product_From;
    }

    /**
     * Returns the value read from "Product_ID", or 0 on an item reset by getCommodity.
     */
    public int getProduct_id() {
        return Product_id;
    }

    public String getProduct_Name() {
        return Product_Name;
    }

    public int getProduct_Num() {
        return Product_Num;
    }

    public String getProduct_Photo() {
        return Product_Photo;
    }

    public String getProvince() {
        return Province;
    }

    public Double getPurchasing_Cost() {
        return Purchasing_Cost;
    }

    public String getRandomNumber() {
        return RandomNumber;
    }

    public String getRecording_Path() {
        return Recording_Path;
    }

    public int getSel_temp() {
        return sel_temp;
    }

    /**
     * A parsed item gets the default 1 passed in the constructor when Ship_Type is absent; a reset
     * item gets 0.
     */
    public int getShip_type() {
        return Ship_type;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_No() {
        return User_No;
    }

    public String getVoice_Path() {
        return Voice_Path;
    }

    public Double getRMB_Price() {
        return RMB_Price;
    }

    /**
     * Returns "" after getCommodity, while most other string getters return " " in that case.
     */
    public String getStore_Image_Pro() {
        return Store_Image_Pro;
    }

    /**
     * Leaves the int fields at 0 and the String and Double fields null; call getCommodity to
     * replace those nulls with placeholders.
     */
    public ProductItem() {
    }

}
