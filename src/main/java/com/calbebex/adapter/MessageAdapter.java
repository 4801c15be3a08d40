/*
 * Binds a list of Comment entries to chat rows, picking a text, voice or picture layout by comment
 * type. It also picks a sent or received variant by comparing the comment's user number with the
 * "U_No" value in the "userinfo" preferences. getView gets a freshly inflated row from
 * createViewByMessage, looks up the views that layout holds, then fills time, nickname, avatar and
 * the type-specific content. Voice and picture rows get click listeners that keep the row
 * position. Voice clicks stream audio through the MediaPlayer passed to the constructor, and
 * picture clicks open ImageWatchActivity with the picture URL.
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
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.bean.Comment;
import com.calbebex.utils.CommonUtils;
import com.calbebex.widget.CircleImageView;
import com.calbebex.widget.ImageWatchActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter{
	/**
	 * Groups the views found in one row; it is filled on each call and not attached with setTag,
	 * so nothing carries over between calls.
	 */
	public static class ViewHolder {
		TextView tv;
		ImageView iv;
		TextView tv_time;
		CircleImageView head_iv;
		TextView tv_unick;
	}
    private ArrayList<Comment> mlist;
    private LayoutInflater inflater;
    /**
     * One player serves every voice row; each voice click resets it, so starting one clip stops
     * whatever was playing.
     */
    private MediaPlayer mPlayer;
    private SharedPreferences sp;
    private Context context;
    private Activity activity;
    /**
     * Holds only the comment of the latest getView call; the click listeners do not read it and
     * instead look their item up by position.
     */
    private Comment message;

    
    public MessageAdapter(Context context2, ArrayList<Comment> mlist2, MediaPlayer mPlayer) {
    	this.context = context2;
		mlist=mlist2;
		this.mPlayer = mPlayer;
		inflater = LayoutInflater.from(context);
		sp = context2.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: a new row is inflated on every call, because the layout
		// depends on both the type and the sender.
		message = mlist.get(position);
		ViewHolder holder = new ViewHolder();
		
		convertView = createViewByMessage(message,position);
		// Any type other than 1 or 2 uses the text layout's ids, matching the default case of
		// createViewByMessage. A type-2 row has no text view, so holder.tv stays null there.
		if (message.getComment_Type() != 1 && message.getComment_Type() != 2) {
			holder.tv_time = (TextView) convertView.findViewById(R.id.timestamp);
			holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.tv_unick = (TextView) convertView.findViewById(R.id.tv_userid);
		} else if (message.getComment_Type() == 1) {
			holder.tv_time = (TextView) convertView.findViewById(R.id.timestamp);
			holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
			holder.iv = ((ImageView) convertView.findViewById(R.id.iv_voice));
			holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
			holder.tv_unick = (TextView) convertView.findViewById(R.id.tv_userid);
		} else if (message.getComment_Type() == 2) {
			holder.tv_time = (TextView) convertView.findViewById(R.id.timestamp);
			holder.head_iv = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
			holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
			holder.tv_unick = (TextView) convertView.findViewById(R.id.tv_userid);
		}
		holder.tv_time.setText(message.getCreate_time());
		holder.tv_unick.setText(message.getNick_name());
		ImageLoader.getInstance().displayImage(message.getUser_photo(), holder.head_iv);
		if (message.getComment_Type() == 0) {
			holder.tv.setText(message.getText_comment());
			// The current user's number defaults to 0, so when nothing is stored only comments
			// with user number 0 count as the user's own.
			if (message.getUser_no() != sp.getInt("U_No", 0)) {
				holder.tv_unick.setText(message.getNick_name());
			}
		} else if (message.getComment_Type() == 1) {
			holder.tv.setText("" + message.getVoice_time());
			if (message.getUser_no() != sp.getInt("U_No", 0)) {
				holder.tv_unick.setText(message.getNick_name());
			}
			// The listener captures the position rather than the comment, so the list is read at
			// click time.
			holder.iv.setOnClickListener(new voiceClickListen(position));
		} else if (message.getComment_Type() == 2) {
			ImageLoader.getInstance().displayImage(message.getPicture_comment(), holder.iv);
			holder.iv.setOnClickListener(new photoClickListen(position));
			if (message.getUser_no() != sp.getInt("U_No", 0)) {
				holder.tv_unick.setText(message.getNick_name());
			}
		} else {
			holder.tv.setText(message.getText_comment());
			if (message.getUser_no() != sp.getInt("U_No", 0)) {
				holder.tv_unick.setText(message.getNick_name());
			}
		}
		return convertView;
	}

	/**
	 * Chooses one of six layouts. For example, with "U_No" 42, a type 1 comment from user 42 gets
	 * row_sent_voice and one from user 7 gets row_received_voice; unknown types fall back to the
	 * text pair.
	 */
	private View createViewByMessage(Comment message, int position) {
		View view = null;
		switch (message.getComment_Type()) {
		case 0:
			view = message.getUser_no()==sp.getInt("U_No", 0) ? inflater.inflate(R.layout.row_sent_message, null) : inflater.inflate(R.layout.row_received_message, null);
			break;
		case 1:
			view = message.getUser_no()==sp.getInt("U_No", 0) ? inflater.inflate(R.layout.row_sent_voice, null) : inflater.inflate(R.layout.row_received_voice, null);
			break;
		case 2:
			view = message.getUser_no()==sp.getInt("U_No", 0) ? inflater.inflate(R.layout.row_sent_picture, null) : inflater.inflate(R.layout.row_received_picture, null);
			break;
		default:
			view = message.getUser_no()==sp.getInt("U_No", 0) ? inflater.inflate(R.layout.row_sent_message, null) : inflater.inflate(R.layout.row_received_message, null);
			break;
		}
		return view;
	}

	class voiceClickListen implements View.OnClickListener {
		private int position;

		public voiceClickListen(int position2) {
			this.position = position2;
		}
		
		@Override
		public void onClick(View v) {
			Comment msg = (Comment) getItem(position);
			// reset returns the player to idle so a new data source can be set even while a clip
			// is prepared or playing.
			mPlayer.reset();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				// The stored voice path is relative and is appended to the media host prefix; a
				// failure here shows an error toast and returns before preparing.
				mPlayer.setDataSource("http://media.example/"
						+ msg.getVoice_path());
			} catch (Exception e) {
				CommonUtils.showToast(context, "本地音频文件错误");
				return;
			}
			// Preparation runs in the background and playback begins only in the prepared
			// callback, so onClick returns before any sound starts.
			mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mPlayer.start();
				}
			});
		}
	}
	
	class photoClickListen implements View.OnClickListener {
		private int position;

		public photoClickListen(int position2) {
			this.position = position2;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The picture URL goes unchanged into the "imageUrl" extra, the same value the row's
			// thumbnail was loaded from.
			intent.putExtra("imageUrl",mlist.get(this.position).getPicture_comment());
			intent.setClass(context, ImageWatchActivity.class);
			context.startActivity(intent);
		}
	}
}
