/*
 * Holds one comment: the commenter's number, nick name and photo, the comment id and type, and
 * text, picture, voice and video content with a voice time and a create time. It is filled from a
 * JSONObject or reset by getComment, then read and changed through getters and setters. Several
 * accessor names differ from their fields: getVoice_time and setVoice_time use voi_time, and
 * getVedio_path and setVedio_path use voide_path.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class Comment {
    private int commentid;
    private int user_no;
    private String nick_name;
    private int Comment_Type;
    private String text_comment;
    private String picture_comment;
    private String voice_path;
    private String voi_time;
    private String voide_path;
    private String create_time;
    private String user_photo;

    public Comment()
    {

    }

    /**
     * Sets every field to 0 or an empty string and returns this instance, so a blank Comment has
     * no null strings.
     */
    public Comment getComment()
    {
        this.nick_name = "";
        this.commentid = 0;
        this.Comment_Type = 0;
        this.picture_comment = "";
        this.voice_path = "";
        this.create_time = "";
        this.user_photo = "";
        this.user_no = 0;
        this.text_comment = "";
        this.voi_time = "";
        this.voide_path = "";

        return this;
    }

    /**
     * JSON keys do not all match field names. picture_comment comes from "Picture_Comment",
     * user_no from "User_No", text_comment from "Text_Comment", voice_path from "Voice_Path" and
     * create_time from "Create_Time". nick_name, commentid, user_photo, voi_time and voide_path
     * use their own lowercase names. Each call passes 0 or an empty string as its default.
     */
    public Comment(JSONObject jso)
    {
        nick_name = JSONUtils.getString(jso,"nick_name","");
        commentid = JSONUtils.getInt(jso, "commentid", 0);
        Comment_Type = JSONUtils.getInt(jso,"Comment_Type", 0);
        picture_comment = JSONUtils.getString(jso,"Picture_Comment", "");
        voice_path = JSONUtils.getString(jso,"Voice_Path","");
        create_time = JSONUtils.getString(jso,"Create_Time","");
        user_photo = JSONUtils.getString(jso,"user_photo","");
        user_no = JSONUtils.getInt(jso,"User_No",0);
        text_comment = JSONUtils.getString(jso,"Text_Comment", "");
        voi_time = JSONUtils.getString(jso,"voi_time","");
        voide_path = JSONUtils.getString(jso,"voide_path","");
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public int getUser_no() {
        return user_no;
    }

    public void setUser_no(int user_no) {
        this.user_no = user_no;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getText_comment() {
        return text_comment;
    }

    public void setText_comment(String text_comment) {
        this.text_comment = text_comment;
    }

    public String getVoice_path() {
        return voice_path;
    }

    public void setVoice_path(String voice_path) {
        this.voice_path = voice_path;
    }

    public String getVoice_time() {
        return voi_time;
    }

    public void setVoice_time(String voi_time) {
        this.voi_time = voi_time;
    }

    public String getVedio_path() {
        return voide_path;
    }

    public void setVedio_path(String voide_path) {
        this.voide_path = voide_path;
    }

    public String getPicture_comment() {
        return picture_comment;
    }

    public void setPicture_comment(String picture_comment) {
        this.picture_comment = picture_comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getComment_Type() {
        return Comment_Type;
    }

    public void setComment_Type(int comment_Type) {
        this.Comment_Type = comment_Type;
    }
}
