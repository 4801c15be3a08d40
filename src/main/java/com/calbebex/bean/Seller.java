/*
 * Carries one seller's profile and shipping details. A record is filled from a JSON object, reset
 * to empty values by getSeller, or passed between Android components as a Parcel. The parcel order
 * is not the declaration order: it starts with Phone, Seller_Rating and Seller_ID. writeToParcel
 * and the Parcel constructor share that order, and they must keep sharing it because a Parcel
 * stores values by position only. Every field has both a getter and a setter.
 */
package com.calbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class Seller implements Parcelable {
    private int Seller_ID;
    private int User_No;
    private int Seller_Rating;
    private String User_Photo;
    private String User_Nick_Name;
    private String Ship_Name;
    private String Ship_Address;
    private String Province;
    private String City;
    private String Area;
    private String Post_Code;
    private String Phone;
    private String Ship_Time;
    /**
     * Parsed from the key "Photo_Path", with a capital P in Path, unlike this field's name.
     */
    private String Photo_path;
    private String Create_Time;
    private String Update_Time;

    /**
     * Sets the three ints to 0 and the thirteen strings to "" in place, then returns this. new
     * Seller().getSeller() therefore yields a record whose getters never return null.
     */
    public Seller getSeller() {
        Seller_ID = 0;
        User_No = 0;
        Seller_Rating = 0;
        User_Photo = "";

        User_Nick_Name = "";
        Ship_Name = "";
        Ship_Address = "";
        Province = "";
        City = "";
        Area = "";

        Post_Code = "";
        Phone = "";
        Ship_Time = "";
        Photo_path = "";
        Create_Time = "";
        Update_Time = "";
        return this;
    }

    /**
     * Each key is read into the field of the same name, except that Photo_path comes from
     * "Photo_Path". Ints pass 0 and strings pass "" as the default.
     */
    public Seller(JSONObject childobj) {
        Seller_ID = JSONUtils.getInt(childobj, "Seller_ID", 0);
        User_No = JSONUtils.getInt(childobj, "User_No", 0);
        Seller_Rating = JSONUtils.getInt(childobj, "Seller_Rating", 0);
        User_Photo = JSONUtils.getString(childobj, "User_Photo", "");

        User_Nick_Name = JSONUtils.getString(childobj, "User_Nick_Name", "");
        Ship_Name = JSONUtils.getString(childobj, "Ship_Name", "");
        Ship_Address = JSONUtils.getString(childobj, "Ship_Address", "");
        Province = JSONUtils.getString(childobj, "Province", "");
        City = JSONUtils.getString(childobj, "City", "");
        Area = JSONUtils.getString(childobj, "Area", "");

        Post_Code = JSONUtils.getString(childobj, "Post_Code", "");
        Phone = JSONUtils.getString(childobj, "Phone", "");
        Ship_Time = JSONUtils.getString(childobj, "Ship_Time", "");
        // The key string, not the field name, is what must match the data, so changing the case
        // here changes which value is found.
        Photo_path = JSONUtils.getString(childobj, "Photo_Path", "");
        Create_Time = JSONUtils.getString(childobj, "Create_Time", "");
        Update_Time = JSONUtils.getString(childobj, "Update_Time", "");
    }

    public String getUser_Photo() {
        return User_Photo;
    }

    public void setUser_Photo(String user_Photo) {
        User_Photo = user_Photo;
    }

    public String getShip_Name() {
        return Ship_Name;
    }

    public String getUser_Nick_Name() {
        return User_Nick_Name;
    }

    public void setUser_Nick_Name(String user_Nick_Name) {
        User_Nick_Name = user_Nick_Name;
    }

    public void setShip_Name(String ship_Name) {
        Ship_Name = ship_Name;
    }

    /**
     * Leaves the ints at 0 and every string null until getSeller, a parse or the setters assign
     * them.
     */
    public Seller() {
    }

    /**
     * Reads in the same order that writeToParcel writes. If the read of Seller_Rating were moved
     * ahead of Phone, the int read would take bytes that belong to a string, and every later field
     * would be misread.
     */
    protected Seller(Parcel in) {
        Phone = in.readString();
        Seller_Rating = in.readInt();
        Seller_ID = in.readInt();
        Area = in.readString();
        Ship_Address = in.readString();

        Ship_Name = in.readString();
        User_No = in.readInt();
        Province = in.readString();
        User_Photo = in.readString();
        Ship_Time = in.readString();

        City = in.readString();
        User_Nick_Name = in.readString();
        Post_Code = in.readString();
        Photo_path = in.readString();
        Create_Time = in.readString();
        Update_Time = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Seller objects from a Parcel and to
     * size arrays of them, so its name and modifiers must stay as they are.
     */
    public static final Creator<Seller> CREATOR = new Creator<Seller>() {
        @Override
        public Seller createFromParcel(Parcel in) {
            return new Seller(in);
        }

        @Override
        public Seller[] newArray(int size) {
            return new Seller[size];
        }
    };

    /**
     * The setters below change only this instance. A Seller already written to a Parcel keeps the
     * values it had when it was written.
     */
    public int getSeller_ID() {
        return Seller_ID;
    }

    public void setSeller_ID(int seller_ID) {
        Seller_ID = seller_ID;
    }

    public int getUser_No() {
        return User_No;
    }

    public void setUser_No(int user_No) {
        User_No = user_No;
    }

    public String getShip_Address() {
        return Ship_Address;
    }

    public void setShip_Address(String ship_Address) {
        Ship_Address = ship_Address;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getPost_Code() {
        return Post_Code;
    }

    public void setPost_Code(String post_Code) {
        Post_Code = post_Code;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getShip_Time() {
        return Ship_Time;
    }

    public void setShip_Time(String ship_Time) {
        Ship_Time = ship_Time;
    }

    public int getSeller_Rating() {
        return Seller_Rating;
    }

    public void setSeller_Rating(int seller_Rating) {
        Seller_Rating = seller_Rating;
    }

    public String getPhoto_path() {
        return Photo_path;
    }

    public void setPhoto_path(String photo_path) {
        Photo_path = photo_path;
    }

    public String getCreate_Time() {
        return Create_Time;
    }

    /**
     * Create_Time and Update_Time are stored as the raw strings from the data, with no parsing or
     * format check.
     */
    public void setCreate_Time(String create_Time) {
        Create_Time = create_Time;
    }

    public String getUpdate_Time() {
        return Update_Time;
    }

    public void setUpdate_Time(String update_Time) {
        Update_Time = update_Time;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order that the Parcel constructor reads; reordering here without
     * reordering there corrupts every unparcelled Seller.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Phone);
        dest.writeInt(Seller_Rating);
        dest.writeInt(Seller_ID);
        dest.writeString(Area);
        dest.writeString(Ship_Address);

        dest.writeString(Ship_Name);
        dest.writeInt(User_No);
        dest.writeString(Province);
        dest.writeString(User_Photo);
        dest.writeString(Ship_Time);

        dest.writeString(City);
        dest.writeString(User_Nick_Name);
        dest.writeString(Post_Code);
        dest.writeString(Photo_path);
        dest.writeString(Create_Time);
        dest.writeString(Update_Time);
    }
}
