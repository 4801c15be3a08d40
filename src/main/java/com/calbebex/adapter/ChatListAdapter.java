/*
 * Lists chat conversations, each row showing the other party's photo and nickname, a preview of
 * the message and a relative time. getView reuses the holder stored in the row's tag. It compares
 * the current user number with the sender id to decide which side of the message is the other
 * party. It then takes the name, user type and photo from that side.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.ChatMessages;
import com.calbebex.utils.TimeUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    private Context context;

    private int resource;

    private List<ChatMessages> items;

    private LayoutInflater inflater;

    private ChatMessages message;

    public ChatListAdapter(Context _context, int _resourse, List<ChatMessages> items) {
        this.context = _context;
        this.resource = _resourse;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only for a fresh view; recycled views return it from their tag, so
        // findViewById runs once per row view.
        SellerHolder vh;
        if ( convertView == null) {
            convertView = inflater.inflate(resource, null);
            vh = new SellerHolder();

            CircleImageView civ = (CircleImageView) convertView.findViewById(R.id.item_hotseller_photo);
            ImageView reads = (ImageView) convertView.findViewById(R.id.read_status_tag);
            TextView nick = (TextView) convertView.findViewById(R.id.item_hotseller_nick);
            TextView rating = (TextView)convertView.findViewById(R.id.item_hotseller_rating);
            TextView pcount = (TextView)convertView.findViewById(R.id.item_hotseller_product);

            vh.photo = civ;
            vh.read_status = reads;
            vh.nick = nick;
            vh.rating = rating;
            vh.productcount = pcount;

            convertView.setTag(vh);

        } else {
            vh  = (SellerHolder) convertView.getTag();
        }

        message = (ChatMessages) getItem(position);
        String nick_name;
        // Any user type other than 0, 1 or 2 leaves this prefix empty, so the stored photo value
        // alone becomes the URL.
        String user_photo_path = "";
        // If the current user sent the message the row shows the recipient, otherwise it shows the
        // sender.
        if (UserUtils.getCurrentUserNo(context) == message.getFrom_id()) {

            nick_name =  message.getTo_nick_name();

            // user types 0 and 1 keep their photos on the chat server, type 2 on the image host
            if (message.getTo_user_type() == 0 || message.getTo_user_type() == 1) {
                user_photo_path = "http://chat.example:3333/";
            } else if (message.getTo_user_type() == 2) {
                user_photo_path = "http://images.example";
            }

            ImageLoader.getInstance().displayImage(user_photo_path + message.getTo_user_photo(), vh.photo);

        } else {
            nick_name =  message.getFrom_nick_name();

            if (message.getFrom_user_type() == 0 || message.getFrom_user_type() == 1){
                user_photo_path = "http://chat.example:3333/";
            } else if (message.getFrom_user_type() == 2) {
                user_photo_path = "http://images.example";
            }

            ImageLoader.getInstance().displayImage(user_photo_path + message.getFrom_user_photo(), vh.photo);
        }

        vh.nick.setText(nick_name);

        // Type 0 shows the text itself, and types 1 to 3 show fixed labels for voice, picture and
        // product share. Any other value sets nothing, so a recycled row keeps the preview it
        // showed before.
        switch (message.getContent_type()) {
            case 0:
                vh.rating.setText(message.getText_content());
                break;
            case 1:
                vh.rating.setText("[语音]");
                break;
            case 2:
                vh.rating.setText("[图片]");
                break;
            case 3:
                vh.rating.setText("[商品分享]");
                break;
        }

        // TimeUtils.calculateTime turns create_time into the time string shown in the row.
        vh.productcount.setText(TimeUtils.calculateTime(message.getCreate_time()));
        return convertView;
    }


    /**
     * The field names follow the reused layout ids: rating holds the message preview, productcount
     * the time, and photo the other party's avatar.
     */
    public class SellerHolder {
        CircleImageView photo;
        ImageView read_status;
        TextView nick;
        TextView rating;
        TextView productcount;
    }
}
