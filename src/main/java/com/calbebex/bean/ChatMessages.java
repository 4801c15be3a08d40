/*
 * Stores chat messages as Sugar ORM records and queries them to build conversation lists. Each
 * message carries sender and receiver ids, text, voice, photo or product content, read state, and
 * the names and photos of both sides; it is built from positional values or from a JSONObject. The
 * query methods run raw SQL on the Chat_Messages table: findChatList picks the newest message per
 * conversation, findChatListWithUser pages through one conversation, findEndTime gives the latest
 * create time and isExists checks for a message id. All four are instance methods, so a caller
 * needs some ChatMessages object, even an empty one, to run them.
 */
package com.calbebex.bean;

import com.calbebex.utils.JSONUtils;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatMessages extends SugarRecord {
    /**
     * Message id. The JSON constructor reads it from key "id", not "mid"; findChatList orders by
     * it and isExists matches on it.
     */
    int mid;
    int from_id;
    int to_id;
    String text_content;
    String voice_content;
    String voice_time;
    String photo_content;
    int product_id;
    int content_type;
    String create_time;
    int is_read;
    String from_user_photo;
    String from_nick_name;
    String to_user_photo;
    String to_nick_name;
    String product_photo;
    String product_name;
    /**
     * Boxed Double, unlike the other numeric fields; the JSON constructor passes 0.0 as its
     * default.
     */
    Double product_price;
    int from_user_type;
    int to_user_type;

    public ChatMessages() {
    }

    /**
     * Copies every argument straight into its field with no checks, so nulls passed for strings or
     * product_price stay null.
     */
    public ChatMessages(int mid, int from_id, int to_id
            , String text_content, String voice_content, String voice_time
            , String photo_content, int product_id, int content_type
            , String create_time, int is_read, String from_user_photo
            , String from_nick_name, String to_user_photo, String to_nick_name
            , String product_photo, String product_name, Double product_price
            , int from_user_type, int to_user_type) {
        this.mid = mid;
        this.from_id = from_id;
        this.to_id = to_id;
        this.text_content = text_content;
        this.voice_content = voice_content;
        this.voice_time = voice_time;
        this.photo_content = photo_content;
        this.product_id = product_id;
        this.content_type = content_type;
        this.create_time = create_time;
        this.is_read = is_read;
        this.from_user_photo = from_user_photo;
        this.from_nick_name = from_nick_name;
        this.to_user_photo = to_user_photo;
        this.to_nick_name = to_nick_name;
        this.product_photo = product_photo;
        this.product_name = product_name;
        this.product_price = product_price;
        this.from_user_type = from_user_type;
        this.to_user_type = to_user_type;
    }

    /**
     * Reads each field through JSONUtils with 0, 0.0 or an empty string as the default. Only mid
     * uses a key that differs from its field name.
     */
    public ChatMessages(JSONObject jso) {
        this.mid = JSONUtils.getInt(jso,"id", 0);
        this.from_id = JSONUtils.getInt(jso,"from_id", 0);
        this.to_id = JSONUtils.getInt(jso,"to_id", 0);
        this.text_content = JSONUtils.getString(jso,"text_content","");
        this.voice_content = JSONUtils.getString(jso,"voice_content","");
        this.voice_time = JSONUtils.getString(jso,"voice_time","");
        this.photo_content = JSONUtils.getString(jso,"photo_content","");
        this.product_id = JSONUtils.getInt(jso,"product_id",0);
        this.content_type = JSONUtils.getInt(jso,"content_type",0);
        this.create_time = JSONUtils.getString(jso,"create_time","");
        this.is_read = JSONUtils.getInt(jso,"is_read",0);
        this.from_user_photo = JSONUtils.getString(jso,"from_user_photo","");
        this.from_nick_name = JSONUtils.getString(jso,"from_nick_name","");
        this.to_user_photo = JSONUtils.getString(jso,"to_user_photo","");
        this.to_nick_name = JSONUtils.getString(jso,"to_nick_name","");
        this.product_photo = JSONUtils.getString(jso,"product_photo","");
        this.product_name = JSONUtils.getString(jso,"product_name","");
        this.product_price = JSONUtils.getDouble(jso,"product_price",0.0);
        this.from_user_type = JSONUtils.getInt(jso,"from_user_type",0);
        this.to_user_type = JSONUtils.getInt(jso,"to_user_type",0);
    }

    /**
     * Returns one message per conversation the user took part in, namely the newest by mid. Rows
     * arrive sorted by mid descending, so the first row seen for a pair is its latest. For rows
     * mid 9 (5 to 7), mid 8 (7 to 5) and mid 6 (5 to 3) with userno 5, the result is mid 9 and mid
     * 6, because mid 8 has the same two users in reverse. Each row is compared with every kept
     * row, so the cost grows with rows times conversations.
     */
    public List<ChatMessages> findChatList(int userno) {
        List<ChatMessages> list = ChatMessages.findWithQuery(ChatMessages.class, "select * from Chat_Messages where fromId=? or toId=? order by mid desc", "" + userno, "" + userno);
        List<ChatMessages> chatList = new ArrayList<>();
        if (list.size() > 0) {
            chatList.add(list.get(0));//默认第一个数据要添加
            // Starts at 0, so the first row is checked again. It matches itself in chatList and is
            // skipped, so it is not added twice.
            for (int i = 0; i < list.size(); i++) {//遍历list
                int fid = list.get(i).getFrom_id();
                int tid = list.get(i).getTo_id();
                int chatCount = chatList.size();//获得chatList的大小
                boolean isNewChat = true;//要不要添加list当前的数据
                for (int j = 0; j < chatCount; j++) {//遍历chatList
                    // The two checks match a kept message in reverse or in the same direction, so
                    // a pair of users counts as one conversation whichever side sent.
                    if ((fid == chatList.get(j).getTo_id() && tid == chatList.get(j).getFrom_id())
                            || (tid == chatList.get(j).getTo_id() && fid == chatList.get(j).getFrom_id())) {
                        isNewChat = false;
                        break;
                    }
                }
                if (isNewChat) {
                    chatList.add(list.get(i));
                }
            }
        } else {
            // With no rows, the empty query result itself is returned, not a new list.
            chatList = list;
        }
        return chatList;
    }

    /**
     * Returns one page of up to 10 messages between the two users in either direction, newest
     * first by createTime. Pages count from 1: page 1 gives "limit 0,10" and page 3 gives "limit
     * 20,10". The four bound values cover both the from-to and the to-from direction.
     */
    public List<ChatMessages> findChatListWithUser(int from, int to, int page) {
        List<ChatMessages> list = ChatMessages.findWithQuery(ChatMessages.class
                , "select * from Chat_Messages where (fromId=? and toId=?) or (fromId=? and toId=?) order by createTime desc limit "
                        + (page - 1) * 10 + ",10", "" + from, "" + to, "" + to, "" + from);
        return list;
    }

    /**
     * Returns the create time of the user's newest message, sent or received, or an empty string
     * when the user has no stored messages.
     */
    public String findEndTime(int userno) {
        List<ChatMessages> list = ChatMessages.findWithQuery(ChatMessages.class, "select * from Chat_Messages where fromId=? or toId=? order by createTime desc limit 0,1", "" + userno, "" + userno);
        if (list.size() > 0) {
            return list.get(0).getCreate_time();
        }
        return "";
    }

    /**
     * True when at least one stored row has mid equal to id, false otherwise.
     */
    public boolean isExists(int id) {
        List<ChatMessages> list = ChatMessages.find(ChatMessages.class, "mid=?", "" + id);
        if (list.size() > 0)
            return true;
        else
            return false;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFrom_id() {
        return from_id;
    }

    public String getFrom_nick_name() {
        return from_nick_name;
    }

    public String getFrom_user_photo() {
        return from_user_photo;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getMid() {
        return mid;
    }

    public String getPhoto_content() {
        return photo_content;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_photo() {
        return product_photo;
    }

    public Double getProduct_price() {
        return product_price;
    }

    public String getText_content() {
        return text_content;
    }

    public int getTo_id() {
        return to_id;
    }

    public String getTo_nick_name() {
        return to_nick_name;
    }

    public String getTo_user_photo() {
        return to_user_photo;
    }

    public String getVoice_content() {
        return voice_content;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public int getFrom_user_type() {
        return from_user_type;
    }

    public int getTo_user_type() {
        return to_user_type;
    }
}
