/*
 * Binds a list of chat messages to list rows, choosing one of eight row layouts by content type
 * (text, voice, picture, product card) and by whether the sender is the current user. getView
 * inflates a fresh row through createViewByMessage and looks up the views that layout holds. It
 * then fills in a timestamp, the sender's nickname and avatar, and the content for that type.
 * Three inner listeners handle taps; each keeps its row position and reads the message back from
 * the list. A product card opens the product page, a picture opens a full-screen viewer, and a
 * voice row plays through the player given to the constructor.
 */
package com.calbebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.activity.ProductInfoActivity;
import com.calbebex.R;
import com.calbebex.bean.ChatMessages;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.TimeUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.CircleImageView;
import com.calbebex.widget.ImageWatchActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Backing list read by every method; the listeners look items up by the position captured at
	 * bind time, so they see whatever message sits at that index when tapped.
	 */
	private List<ChatMessages> mlist;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the message of the row most recently bound by getView; the click listeners do not use
	 * it and re-read the list by position instead.
	 */
	private ChatMessages message;
	private SharedPreferences sp;
	private MediaPlayer mPlayer;
	private Activity activity;

	/**
	 * Voice rows play through this shared player. The two-argument constructor leaves it unset, so
	 * only lists built with this constructor can play voice; in the others a voice tap does nothing.
	 */
	public ChatMessageAdapter(Context context, List<ChatMessages> mlist,
							  MediaPlayer mPlayer) {
		this.context = context;
		this.mlist = mlist;
		this.mPlayer = mPlayer;
		inflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	public ChatMessageAdapter(Context context, List<ChatMessages> mlist) {
		this.context = context;
		this.mlist = mlist;
		inflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes when items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new row through createViewByMessage and ignores convertView, so
		// nothing from a previously shown row carries over, such as a timestamp hidden for another
		// message.
		message = mlist.get(position);
		// The holder is only a local set of view references for this call; it is not attached to
		// the view as a tag.
		ViewHolder holder = new ViewHolder();
		View view = createViewByMessage(message, position);
		// Types outside 1..3, text type 0 included, use the text-row ids; each branch's lookups
		// must match the ids in the layout createViewByMessage chose for the same type, or the
		// holder fields stay null.
		if (message.getContent_type() < 1 || message.getContent_type() > 3) {
			holder.tv_time = (TextView) view.findViewById(R.id.timestamp);
			holder.head_iv = (CircleImageView)view.findViewById(R.id.iv_userhead);
			holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
			holder.tv_unick = (TextView) view.findViewById(R.id.tv_userid);

		} else if (message.getContent_type() == 1) {
			holder.tv_time = (TextView) view.findViewById(R.id.timestamp);
			holder.head_iv = (CircleImageView)view.findViewById(R.id.iv_userhead);
			holder.iv = (ImageView) view.findViewById(R.id.iv_voice);
			holder.tv = (TextView) view.findViewById(R.id.tv_length);
			holder.tv_unick = (TextView) view.findViewById(R.id.tv_userid);

		} else if (message.getContent_type() == 2) {
			holder.tv_time = (TextView) view.findViewById(R.id.timestamp);
			holder.head_iv = (CircleImageView)view.findViewById(R.id.iv_userhead);
			holder.iv = ((ImageView) view.findViewById(R.id.iv_sendPicture));
			holder.tv_unick = (TextView) view.findViewById(R.id.tv_userid);

		} else if (message.getContent_type() == 3) {
			holder.tv_time = (TextView) view.findViewById(R.id.timestamp);
			holder.head_iv = (CircleImageView)view.findViewById(R.id.iv_userhead);
			holder.tv_unick = (TextView) view.findViewById(R.id.tv_userid);
			holder.iv_product_photo = (ImageView) view.findViewById(R.id.iv_product_photo);
			holder. tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
			holder. tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
			holder. linear = (LinearLayout) view.findViewById(R.id.ll_product_panle);
		}

		// 设置时间
		if (position != 0) {
			if (TimeUtils.getLongTime(message.getCreate_time())
					- TimeUtils.getLongTime(mlist.get(position - 1)
									.getCreate_time()) > 1000 * 60 * 5) {
				holder.tv_time.setText(message.getCreate_time());
			} else {
				// GONE rather than INVISIBLE, so the hidden timestamp takes no space in the row.
				holder.tv_time.setVisibility(View.GONE);
			}
		} else {
			holder.tv_time.setText(message.getCreate_time());
		}

		//设置头像
        String user_photo_path ="";

		/**
		 * 判断是否是当前用户发的消息，确定用户头像地址
		 */
		if (UserUtils.getCurrentUserNo(context) == message.getFrom_id()) {
            user_photo_path = "http://www.chatshop.example:3333/";
		} else {
            //判断用户类型
            if(message.getFrom_user_type() == 0 || message.getFrom_user_type() == 1 ) {
                user_photo_path = "http://www.chatshop.example:3333/";
            } else if(message.getFrom_user_type() == 2){
                user_photo_path = "http://media.chatshop.example";
            }
		}
        holder. tv_unick.setText(message.getFrom_nick_name());

        // The path is still the initial empty literal only when no branch above assigned one; then
        // no avatar is requested and the layout's own image stays.
        if(user_photo_path!=""){
		    ImageLoader.getInstance().displayImage(user_photo_path + message.getFrom_user_photo(), holder.head_iv);
        }

		// 设置内容
		switch (message.getContent_type()) {
			case 0:
				holder.tv.setText(message.getText_content());
				break;
			case 1:
				// Only the play listener is attached; tv, which in voice layouts is the length
				// label, is left as the layout defines it.
				holder.iv.setOnClickListener(new voiceClickListen(position));
				break;
			case 2:
				// 当设置图片时候
				if (!"".equals(message.getPhoto_content())) {
					ImageLoader.getInstance().displayImage("http://media.chatshop.example/" + message.getPhoto_content(), holder.iv);
					holder.iv.setOnClickListener(new photoClickListen(position));
				}
				break;
			case 3:
				// Name and price are filled in even when the product photo name is empty and no
				// image is loaded.
				if (!"".equals(message.getProduct_photo())) {
					ImageLoader.getInstance().displayImage("http://media.chatshop.example" + message.getProduct_photo(), holder.iv_product_photo);
				}
				holder.tv_product_name.setText(message.getProduct_name());
				// The price is rounded to a whole number before the yuan suffix: 12.6 shows as
				// "13元" and 12.4 as "12元".
				holder.tv_product_price.setText(String.format("%.0f",message.getProduct_price(), 0.0) + "元");
				// The whole product panel, not just the photo, opens the product page.
				holder.linear.setOnClickListener(new shareOpenListen(position));
				break;
			// Types below 0 or above 3 render as text, matching the text layout and ids chosen for
			// them above.
			default:
				holder.tv.setText(message.getText_content());
				break;
		}
		return view;

	}

	/**
	 * Each of the four content types, plus the fallback, maps to a sent or received layout, picked
	 * by whether from_id equals the current user's number. Inflating with a null parent gives a
	 * detached root, so its XML layout params are not applied until the list adds it.
	 */
	private View createViewByMessage(ChatMessages message, int position) {
		switch (message.getContent_type()) {
			case 0:
				return message.getFrom_id() == UserUtils
						.getCurrentUserNo(context) ? inflater.inflate(
						R.layout.row_sent_message, null) : inflater.inflate(
						R.layout.row_received_message, null);

			case 1:
				return message.getFrom_id() == UserUtils
						.getCurrentUserNo(context) ? inflater.inflate(
						R.layout.row_sent_voice, null) : inflater.inflate(
						R.layout.row_received_voice, null);
			case 2:
				return message.getFrom_id() == UserUtils
						.getCurrentUserNo(context) ? inflater.inflate(
						R.layout.row_sent_picture, null) : inflater.inflate(
						R.layout.row_received_picture, null);
			case 3:
				return message.getFrom_id() == UserUtils
						.getCurrentUserNo(context) ? inflater.inflate(
						R.layout.row_sent_product, null) : inflater.inflate(
						R.layout.row_received_product, null);
			default:
				return message.getFrom_id() == UserUtils
						.getCurrentUserNo(context) ? inflater.inflate(
						R.layout.row_sent_message, null) : inflater.inflate(
						R.layout.row_received_message, null);
		}
	}

	/**
	 * References to one row's views; which fields are set depends on the content type, e.g. iv is
	 * the voice icon in voice rows and the picture in picture rows.
	 */
	public static class ViewHolder {
        CircleImageView head_iv;
		ImageView iv;
        ImageView iv_product_photo;
        TextView tv;
        TextView tv_time;
        TextView tv_product_name;
        TextView tv_product_price;
        TextView tv_unick;
        LinearLayout linear;
	}


	/**
	 * 商品跳转到详细页面
	 *
	 */
	class shareOpenListen implements View.OnClickListener {
		private int position;

		/**
		 * @param p
		 *            传入下标为pos的点击对象
		 */
		public shareOpenListen(int p) {
			position = p;
		}

		@Override
		public void onClick(View v) {
			// Reads the message by position at tap time and passes its product id to
			// ProductInfoActivity as the Product_ID extra.
			ChatMessages mes = (ChatMessages) getItem(position);
			Intent intent = new Intent();
			intent. putExtra("Product_ID", mes.getProduct_id());
			intent.setClass(context, ProductInfoActivity.class);
			context.startActivity(intent);
		}

	}
	/**
	 * 图片的点击事件
	 * */
	class photoClickListen implements View.OnClickListener {
		private int position;

		/**
		 * @param p
		 *            传入下标为pos的点击对象
		 */
		public photoClickListen(int p) {
			position = p;
		}

		@Override
		public void onClick(View v) {
			// Opens the full-screen viewer, passing the media host joined with the photo name as
			// imageUrl.
			if (mlist != null && mlist.get(position).getPhoto_content() != "") {
					context.startActivity((new Intent(context,
									ImageWatchActivity.class)
									.putExtra(
											"imageUrl",
											"http://media.chatshop.example/" + mlist
													.get(position)
													.getPhoto_content())));
			}
		}

	}

	/**
	 * 语音消息点击监听
	 *
	 */
	class voiceClickListen implements View.OnClickListener {
		private int position;

		/**
		 * @param p
		 *            传入要播放的语音消息下标
		 */
		public voiceClickListen(int p) {
			position = p;
		}

		@Override
		public void onClick(View v) {
			if (mPlayer == null) {
				return;
			}
			ChatMessages msg = (ChatMessages) getItem(position);
			// reset returns the shared player to its idle state, which stops any clip already
			// playing and allows setDataSource to be called again; so starting one voice message
			// ends the previous one.
			mPlayer.reset();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mPlayer.setDataSource("http://media.chatshop.example/" + msg.getVoice_content());
			} catch (Exception e) {
				CommonUtils.showToast(context, "获取音频信息错误");
				return;
			}
			// Preparation runs in the background so the UI thread does not block while the clip
			// loads; playback starts only when onPrepared fires.
			mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mPlayer.start();
				}
			});
		}
	}

}
