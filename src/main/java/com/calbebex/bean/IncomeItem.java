/*
 * Holds one income record: id, user number, amount, process type, note and create time. It is
 * filled from a JSONObject or reset by getIncomeItem. Every JSON key except "id" matches its
 * capitalized field name, e.g. "Process_Type". Getters and setters read and change each field.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class IncomeItem {
    private int id;
    private int User_No;
    /**
     * Boxed Double, so setAmount(null) stores null; the JSON constructor and getIncomeItem set it
     * to 0.0.
     */
    private Double Amount;
    private int Process_Type;
    private String Note;
    private String Create_Time;

    public IncomeItem()
    {

    }

    public IncomeItem(JSONObject jso)
    {
        id = JSONUtils.getInt(jso, "id", 0);
        User_No = JSONUtils.getInt(jso,"User_No", 0);
        Amount = JSONUtils.getDouble(jso,"Amount",0.0);
        Process_Type = JSONUtils.getInt(jso, "Process_Type", 0);
        Note = JSONUtils.getString(jso, "Note","");
        Create_Time = JSONUtils.getString(jso, "Create_Time","");
    }

    /**
     * Resets every field to 0 or an empty string and returns this instance rather than a new one.
     */
    public IncomeItem getIncomeItem()
    {
        id = 0;
        User_No = 0;
        Amount = 0.00;
        Process_Type = 0;
        Note = "";
        Create_Time = "";
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_No() {
        return User_No;
    }

    public void setUser_No(int user_No) {
        User_No = user_No;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public int getProcess_Type() {
        return Process_Type;
    }

    public void setProcess_Type(int process_Type) {
        Process_Type = process_Type;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getCreate_Time() {
        return Create_Time;
    }

    public void setCreate_Time(String create_Time) {
        Create_Time = create_Time;
    }
}
