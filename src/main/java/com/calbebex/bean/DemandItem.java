/*
 * Holds one demand posted by a user: the maximum price, shipping type, invoice and direct mail
 * values, content text, origin id, name and logo, category, product name and photo, and the
 * poster's number, photo and nick name. Fields are set only by the JSON constructor or by
 * getDemandItem. The class has getters and no setters, so afterward only getDemandItem changes
 * them. It implements Serializable, so it can be passed where serialized objects are needed.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DemandItem implements Serializable{
    private int Direct_Mail;
    private int Demand_ID;
    private int User_No;
    private double Max_Price;
    private int Ship_Type;
    private int Invoice;
    private String Demand_Content;
    private int Origin_ID;
    private String Origin_Name;
    private String Origin_Logo;
    private int Category_ID;
    private String Product_Name;
    private String Photo_Path;
    private String User_Photo;
    private String User_Nick_Name;

    public DemandItem()
    {

    }

    /**
     * Resets the fields and returns this instance. Category_ID becomes 1, not 0, matching the JSON
     * constructor's default for it; every other number becomes 0 and every string becomes empty.
     */
    public DemandItem getDemandItem()
    {
        Direct_Mail = 0;
        Demand_ID = 0;
        User_No = 0;
        Max_Price = 0.0;
        Ship_Type  = 0;
        Invoice = 0;
        Demand_Content = "";
        Origin_ID = 0;
        Origin_Name = "";
        Origin_Logo = "";
        Category_ID = 1;
        Product_Name = "";
        Photo_Path = "";
        User_Photo = "";
        User_Nick_Name = "";
        return this;
    }

    /**
     * Each value is read from a key spelled like its field, e.g. "Max_Price" as a double with
     * default 0.0. Category_ID is the only field whose default is 1, and the rest use 0 or an
     * empty string.
     */
    public DemandItem(JSONObject jso)
    {
        Direct_Mail = JSONUtils.getInt(jso, "Direct_Mail",0);
        Demand_ID = JSONUtils.getInt(jso, "Demand_ID", 0);
        User_No = JSONUtils.getInt(jso,"User_No",0);
        Max_Price = JSONUtils.getDouble(jso,"Max_Price",0.0);
        Ship_Type = JSONUtils.getInt(jso,"Ship_Type",0);
        Invoice = JSONUtils.getInt(jso, "Invoice",0);
        Demand_Content = JSONUtils.getString(jso,"Demand_Content","");
        Origin_ID = JSONUtils.getInt(jso,"Origin_ID",0);
        Origin_Name = JSONUtils.getString(jso,"Origin_Name","");
        Origin_Logo = JSONUtils.getString(jso,"Origin_Logo", "");
        Category_ID = JSONUtils.getInt(jso,"Category_ID",1);
        Product_Name = JSONUtils.getString(jso, "Product_Name", "");
        Photo_Path = JSONUtils.getString(jso,"Photo_Path", "");
        User_Photo = JSONUtils.getString(jso,"User_Photo","");
        User_Nick_Name = JSONUtils.getString(jso, "User_Nick_Name","");
    }

    public int getCategory_ID()
    {
        return Category_ID;
    }

    public String getDemand_Content()
    {
        return Demand_Content;
    }

    public int getDemand_ID()
    {
        return Demand_ID;
    }

    public int getDirect_Mail()
    {
        return Direct_Mail;
    }

    public int getInvoice()
    {
        return Invoice;
    }

    public double getMax_Price()
    {
        return Max_Price;
    }

    public int getOrigin_ID()
    {
        return Origin_ID;
    }

    public String getOrigin_Logo()
    {
        return Origin_Logo;
    }

    public String getOrigin_Name()
    {
        return Origin_Name;
    }

    public String getPhoto_Path()
    {
        return Photo_Path;
    }

    public String getProduct_Name()
    {
        return Product_Name;
    }

    public int getShip_Type()
    {
        return Ship_Type;
    }

    public String getUser_Nick_Name()
    {
        return User_Nick_Name;
    }

    public int getUser_No()
    {
        return User_No;
    }

    public String getUser_Photo()
    {
        return User_Photo;
    }


}
