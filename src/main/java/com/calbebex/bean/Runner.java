/*
 * Carries one runner record tied to an order. A record is built from a JSON object, reset to empty
 * values by getRunner, or rebuilt from an Android Parcel. writeToParcel and the Parcel constructor
 * handle the fields in the same order and types: six ints, then nine strings, then isChoosed as
 * one byte. A new field must be added at the same position in both. isChoosed is never read from
 * JSON, so it starts false unless it is restored from a Parcel or set through setChoosed.
 */
package com.calbebex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class Runner implements Parcelable {
    private int ID;
    private int Order_ID;
    private int Runner_Rating;
    private int User_No;
    private int Runner_User_No;
    private int Status;
    private String Cut_Off_Time;
    private String Last_Ship_Time;
    private String Create_Time;
    private String Runner_Name;
    private String Runner_Nick_Name;
    private String Runner_Photo;
    private String Runner_Address;
    private String Recent_Plan;
    private String Locations;

    /**
     * An in-memory selection flag that also travels in parcels; getRunner leaves it unchanged.
     */
    protected boolean isChoosed;

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A Parcel holds no field
     * names, so a single mismatch shifts every later value into the wrong field or the wrong type.
     */
    protected Runner(Parcel in) {
        ID = in.readInt();
        Order_ID = in.readInt();
        Runner_Rating = in.readInt();
        User_No = in.readInt();
        Runner_User_No = in.readInt();
        Status = in.readInt();
        Cut_Off_Time = in.readString();
        Last_Ship_Time = in.readString();
        Create_Time = in.readString();
        Runner_Name = in.readString();
        Runner_Nick_Name = in.readString();
        Runner_Photo = in.readString();
        Runner_Address = in.readString();
        Recent_Plan = in.readString();
        Locations = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        isChoosed = in.readByte() != 0;
    }

    /**
     * Resets every field except isChoosed to 0 or "" in place and returns this, so new
     * Runner().getRunner() gives a record without null strings.
     */
    public Runner getRunner() {
        ID = 0;
        Order_ID = 0;
        User_No = 0;
        Runner_User_No = 0;
        Status = 0;
        Runner_Rating = 0;

        Cut_Off_Time = "";
        Last_Ship_Time = "";
        Create_Time = "";
        Runner_Name = "";

        Runner_Nick_Name = "";
        Runner_Photo = "";
        Runner_Address = "";
        Recent_Plan = "";
        Locations = "";
        return this;
    }

    /**
     * The JSON keys are spelled exactly like the fields; ints pass 0 and strings pass "" as the
     * default.
     */
    public Runner(JSONObject childobj) {
        ID = JSONUtils.getInt(childobj, "ID", 0);
        Order_ID = JSONUtils.getInt(childobj, "Order_ID", 0);
        Runner_Rating = JSONUtils.getInt(childobj, "Runner_Rating", 0);
        User_No = JSONUtils.getInt(childobj, "User_No", 0);
        Runner_User_No = JSONUtils.getInt(childobj, "Runner_User_No", 0);
        Status = JSONUtils.getInt(childobj, "Status", 0);

        Cut_Off_Time = JSONUtils.getString(childobj, "Cut_Off_Time", "");
        Last_Ship_Time = JSONUtils.getString(childobj, "Last_Ship_Time", "");
        Create_Time = JSONUtils.getString(childobj, "Create_Time", "");
        Runner_Name = JSONUtils.getString(childobj, "Runner_Name", "");

        Runner_Nick_Name = JSONUtils.getString(childobj, "Runner_Nick_Name", "");
        Runner_Photo = JSONUtils.getString(childobj, "Runner_Photo", "");
        Runner_Address = JSONUtils.getString(childobj, "Runner_Address", "");
        Recent_Plan = JSONUtils.getString(childobj, "Recent_Plan", "");
        Locations = JSONUtils.getString(childobj, "Locations", "");

    }

    public String getCreate_Time() {
        return Create_Time;
    }

    public String getCut_Off_Time() {
        return Cut_Off_Time;
    }

    public int getID() {
        return ID;
    }

    public String getLast_Ship_Time() {
        return Last_Ship_Time;
    }

    public int getOrder_ID() {
        return Order_ID;
    }

    public String getRunner_Name() {
        return Runner_Name;
    }

    public String getRunner_Nick_Name() {
        return Runner_Nick_Name;
    }

    public int getUser_No() {
        return User_No;
    }

    public int getRunner_User_No() {
        return Runner_User_No;
    }

    public String getRunner_Photo() {
        return Runner_Photo;
    }

    public int getStatus() {
        return Status;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * The only way to change the selection flag after construction; callers toggle it directly on
     * the shared instance.
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    /**
     * The only field setter besides setChoosed; every other field is fixed once parsed, reset or
     * unparcelled.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getRecent_Plan() {
        return Recent_Plan;
    }

    public String getLocations() {
        return Locations;
    }

    public int getRunner_Rating() {
        return Runner_Rating;
    }

    public String getRunner_Address() {
        return Runner_Address;
    }

    /**
     * Leaves the ints at 0, isChoosed false and the strings null until getRunner or a parse
     * assigns them.
     */
    public Runner() {

    }


    /**
     * Android looks up this static field by name to rebuild Runner objects from a Parcel and to
     * allocate arrays of them, so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<Runner> CREATOR = new Creator<Runner>() {
        @Override
        public Runner createFromParcel(Parcel in) {
            return new Runner(in);
        }

        @Override
        public Runner[] newArray(int size) {
            return new Runner[size];
        }
    };

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six ints, then the nine strings, then the flag, in the same order the Parcel
     * constructor reads them. Parcel.writeString accepts null, so a null string from the no-arg
     * constructor is carried across as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(Order_ID);
        dest.writeInt(Runner_Rating);
        dest.writeInt(User_No);
        dest.writeInt(Runner_User_No);
        dest.writeInt(Status);

        dest.writeString(Cut_Off_Time);
        dest.writeString(Last_Ship_Time);
        dest.writeString(Create_Time);
        dest.writeString(Runner_Name);

        dest.writeString(Runner_Nick_Name);
        dest.writeString(Runner_Photo);
        dest.writeString(Runner_Address);
        dest.writeString(Recent_Plan);
        dest.writeString(Locations);

        // The boolean is sent as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isChoosed ? 1 : 0));
    }
}
