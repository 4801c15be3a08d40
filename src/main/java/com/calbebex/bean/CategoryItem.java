/*
 * Holds one category product row: category and subcategory ids, product name, photo path, create
 * and update times, and a flag. An instance is filled in one of two ways: from a JSONObject
 * through JSONUtils, or by calling getCategory on a blank instance. Plain getters and setters then
 * read or change single fields. It implements Serializable, so it can be passed where serialized
 * objects are needed.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryItem implements Serializable{
    private int Category_ID;
    private int SubCategory_ID;
    private String Product_Name;
    private String Photo_Path;

    private String Create_Time;
    private String Update_Time;

    private int Flag;

    public CategoryItem()
    {

    }

    /**
     * Resets every field to 0 or an empty string and returns this same instance rather than a new
     * one, so new CategoryItem().getCategory() gives a blank item with no null strings.
     */
    public CategoryItem getCategory()
    {
        Category_ID = 0;
        SubCategory_ID = 0;
        Product_Name = "";
        Photo_Path = "";
        Create_Time = "";
        Update_Time = "";
        Flag = 0;
        return this;
    }

    /**
     * Each value is read from the key spelled exactly like its field, e.g. "Product_Name". The
     * third argument to each JSONUtils call is its default: 0 for the ids and Flag, an empty
     * string for the texts.
     */
    public CategoryItem(JSONObject jso)
    {
        Category_ID = JSONUtils.getInt(jso,"Category_ID", 0);
        SubCategory_ID = JSONUtils.getInt(jso,"SubCategory_ID",0);
        Product_Name = JSONUtils.getString(jso, "Product_Name","");
        Photo_Path = JSONUtils.getString(jso, "Photo_Path","");
        Create_Time = JSONUtils.getString(jso,"Create_Time","");
        Update_Time = JSONUtils.getString(jso,"Update_Time", "");
        Flag = JSONUtils.getInt(jso,"Flag", 0);
    }

    public int getCategory_ID() {
        return Category_ID;
    }

    public void setCategory_ID(int category_ID) {
        Category_ID = category_ID;
    }

    public int getSubCategory_ID() {
        return SubCategory_ID;
    }

    public void setSubCategory_ID(int subCategory_ID) {
        SubCategory_ID = subCategory_ID;
    }

    public String getProduct_Name() {
        return Product_Name;
    }

    public void setProduct_Name(String product_Name) {
        Product_Name = product_Name;
    }

    public String getPhoto_Path() {
        return Photo_Path;
    }

    public void setPhoto_Path(String photo_Path) {
        Photo_Path = photo_Path;
    }

    public String getCreate_Time() {
        return Create_Time;
    }

    public void setCreate_Time(String create_Time) {
        Create_Time = create_Time;
    }

    public String getUpdate_Time() {
        return Update_Time;
    }

    public void setUpdate_Time(String update_Time) {
        Update_Time = update_Time;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

}
