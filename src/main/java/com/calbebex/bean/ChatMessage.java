/*
 * Holds one chat message with sender display data and an optional linked product. It is built
 * either empty and filled through setters, or from a server JSON object. The JSON constructor
 * reads every field through JSONUtils with a fallback default. It also turns the voice, photo,
 * product-photo and user-photo paths into full addresses by prepending a server base address.
 * Every field has a plain getter and setter, and setters store values as given without adding any
 * base address.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;

import org.json.JSONObject;

public class ChatMessage {
	private int id;
	private int from_id;
	private int to_id;
	private String text_content;	// 文本内容
	private String voice_content;	// 语音内容
	private String voice_time;		// 语音时间长度
	private String photo_content;	// 图片内容
	private int product_id;			// 商品ID
	private int content_type;
	private String create_time; 	// 发送时间
	private int is_read;			// 是否已读
	private int unread;
	private String user_photo;		// 用户头像
	private String nick_name; 		// 昵称
	private String product_name; 	// 商品名称
	private String product_photo; 	// 商品图片
	private Double product_price; 	// 商品金额
	
	/**
	 * Leaves every string field and the price null and every int 0, unlike the JSON constructor,
	 * which never leaves a field null.
	 */
	public ChatMessage() {
		
	}
	
	public ChatMessage(JSONObject jso) {
		this.id = JSONUtils.getInt(jso, "id",0);
		this.to_id = JSONUtils.getInt(jso, "to_id",0);
		this.from_id = JSONUtils.getInt(jso, "from_id",0);
	    this.text_content = JSONUtils.getString(jso, "text_content", "");
	    // The base address is prepended even when the key is missing, so an absent voice clip
	    // yields the bare base address rather than an empty string. The same applies to
	    // photo_content and product_photo.
	    this.voice_content = "http://app-server.example/" + JSONUtils.getString(jso, "voice_content", "");
	    this.voice_time = JSONUtils.getString(jso, "voice_time", "");
	    this.photo_content = "http://app-server.example/" + JSONUtils.getString(jso, "photo_content", "");
	    this.product_id = JSONUtils.getInt(jso, "product_id", 0);
	    this.content_type = JSONUtils.getInt(jso, "content_type", 0);
	    this.create_time = JSONUtils.getString(jso, "create_time", "");
	    // A missing is_read or unread key gives 8 rather than 0, so an absent value can be told
	    // apart from an explicit 0.
	    this.is_read = JSONUtils.getInt(jso, "is_read", 8);
	    this.unread = JSONUtils.getInt(jso, "unread", 8);
	    // The user photo is the only path with a non-empty fallback and a different host. When the
	    // key is missing it resolves to a default avatar path on that host.
	    this.user_photo = "http://user-server.example/" + JSONUtils.getString(jso, "user_photo", "upload/tx_pic/t_touxiang.png");
	    this.nick_name = JSONUtils.getString(jso, "nick_name", "");
	    this.product_name = JSONUtils.getString(jso, "product_name", "");
	    this.product_photo = "http://app-server.example/" + JSONUtils.getString(jso, "product_photo", "");
	    // A missing price becomes 0.0, so objects built from JSON never return a null price.
	    this.product_price = JSONUtils.getDouble(jso, "product_price", 0.0);
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFrom_id() {
		return from_id;
	}

	public void setFrom_id(int from_id) {
		this.from_id = from_id;
	}

	public int getTo_id() {
		return to_id;
	}

	public void setTo_id(int to_id) {
		this.to_id = to_id;
	}

	public String getText_content() {
		return text_content;
	}

	public void setText_content(String text_content) {
		this.text_content = text_content;
	}

	public String getVoice_time() {
		return voice_time;
	}

	public void setVoice_time(String voice_time) {
		this.voice_time = voice_time;
	}

	public String getPhoto_content() {
		return photo_content;
	}

	public void setPhoto_content(String photo_content) {
		this.photo_content = photo_content;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getContent_type() {
		return content_type;
	}

	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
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

	public String getVoice_content() {
		return voice_content;
	}

	public void setVoice_content(String voice_content) {
		this.voice_content = voice_content;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	/**
	 * Returns null for objects made with the no-argument constructor, and unboxing that into a
	 * double throws NullPointerException.
	 */
	public Double getProduct_price() {
		return product_price;
	}

	public void setProduct_price(Double product_price) {
		this.product_price = product_price;
	}

	public String getProduct_photo() {
		return product_photo;
	}

	public void setProduct_photo(String product_photo) {
		this.product_photo = product_photo;
	}
	
	
}
