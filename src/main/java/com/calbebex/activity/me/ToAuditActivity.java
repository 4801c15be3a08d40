/*
 * Lets a logged-in user send an image for seller verification. Tapping the image opens a bottom
 * popup that offers the camera or the gallery. Either result goes to the system crop activity,
 * which writes a square PNG into FileManager's save path under imageName, a timestamp-based name
 * set when the source is chosen. When the crop returns, the file is decoded, shown and encoded
 * into imgstr, which the submit button sends through CommodityApi.toAudit. A successful upload
 * leads to showSellerInfo, whose handler stores the returned seller and finishes with result code
 * 12.
 */
package com.calbebex.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.calbebex.LiveApplication;
import com.calbebex.R;
import com.calbebex.api.CommodityApi;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.FileManager;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class ToAuditActivity extends Activity {
	private ImageView iv_audit;
	private TextView tv_audit;
	private PopupWindow window;
	private String imgstr;
	private LayoutInflater inflater;
	private String imageName;
	private SharedPreferences sp;
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers with the application's activity list; onDestroy removes it again.
		LiveApplication.addActivity(this);

		setContentView(R.layout.layout_toaudit);
		sp = UserUtils.getUserSharedPreferences(getApplicationContext());
		token = UserUtils.getAccessToken(getApplicationContext());
		
		((TextView)findViewById(R.id.titlebar_center)).setText("用户认证");
		iv_audit = (ImageView) findViewById(R.id.iv_toaudit_bg);
		tv_audit = (TextView) findViewById(R.id.tv_audit_submit);
		findViewById(R.id.titlebar_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		iv_audit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupwindow();
			}
		});
	
		tv_audit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserUtils.isLogin(ToAuditActivity.this)){
					// imgstr is set only after a crop result decodes, so until then this shows the
					// upload prompt instead of sending a request.
					if (imgstr == ""||imgstr==null||imgstr.length()==0) {
						CommonUtils.showToast(ToAuditActivity.this,"请上传图片");
					}else{
						CommodityApi.toAudit(UserUtils.getAccessToken(ToAuditActivity.this), imgstr, toAudithandler);
					}
				
				}
			}
		});
	}
	
	/**
	 * Handles the upload reply: when status is true it shows a toast and chains a seller-info
	 * request handled by handler. A false status shows nothing, and the screen stays open.
	 */
	private JsonHttpResponseHandler toAudithandler = new JsonHttpResponseHandler(){

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if(JSONUtils.getBoolean(response, "status", false)){
				CommonUtils.showToast(ToAuditActivity.this,"上传图片成功");
				CommodityApi.showSellerInfo(UserUtils.getAccessToken(ToAuditActivity.this), handler);
			}
		}	
		
	};
	/**
	 * Runs after a successful upload: it saves the returned "seller" object into the user's stored
	 * data and closes with result code 12, so the caller can tell that verification was submitted.
	 */
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			
			if(JSONUtils.getBoolean(response, "status", false)){
				JSONObject obj = JSONUtils.getJSONObject(response, "seller", null);
				UserUtils.putSeller(ToAuditActivity.this,obj);
				finishThis(12);
				
			}
		}
	};
	
	/**
	 * Builds a new popup on each call and anchors it to the bottom of the screen through the image
	 * view.
	 */
	private void showPopupwindow() {
		inflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alert_popwindow, null);
		window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Being focusable with a background drawable lets a touch outside the popup, or the back
		// key, dismiss it; ColorDrawable(0) is fully transparent.
		window.setFocusable(true);// 设置popwindow可聚焦
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);// 设置popwindow背景
		window.setAnimationStyle(R.style.mypopwindow_anim_style);//设置弹出动画
		window.showAtLocation((View) findViewById(R.id.iv_toaudit_bg), Gravity.BOTTOM, 0, 0);

		Button camare = (Button) view.findViewById(R.id.camera);
		camare.setText("拍照");
		camare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is fixed before the camera starts because the camera writes to this
				// file, and onActivityResult case 1 rebuilds the same path from imageName.
				imageName = CommonUtils.getNowTime() + ".png";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						FileManager.getSaveFilePath(), imageName)));
				ToAuditActivity.this.startActivityForResult(intent, 1);
				window.dismiss();

			}
		});
		Button Photo = (Button) view.findViewById(R.id.photo);
		Photo.setText("相册选择");
		Photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery returns a content Uri rather than a file, but a fresh imageName is
				// still needed as the crop output target.
				imageName = CommonUtils.getNowTime() + ".png";
				Intent intent = new Intent("android.intent.action.PICK", null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				ToAuditActivity.this.startActivityForResult(intent, 2);
				window.dismiss();

			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (window.isShowing()) {
					window.dismiss();
				}
			}
		});

		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				window.dismiss();

			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled or failed results are ignored; request codes are 1 for the camera, 2 for the
		// gallery and 3 for the crop.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:
				// Example: a camera shot saved under imageName is cropped to 480x480 and written
				// back to that same file.
				cropPhoto(Uri.fromFile(new File(FileManager.getSaveFilePath(),
						imageName)),480);

				break;
			case 2:
				cropPhoto(data.getData(),480);

				break;
			case 3:
					// Reads the crop output; if decoding returns null, the image and imgstr stay
					// as they were.
					final Bitmap imagebitmap = BitmapFactory.decodeFile(FileManager.getSaveFilePath()+ imageName);
					if (imagebitmap != null) {
						iv_audit.setImageBitmap(imagebitmap);	
						imgstr = CommonUtils.bitmaptoString(imagebitmap, 100);
					}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * setResult must come before finish so the calling activity's onActivityResult receives the
	 * code.
	 */
	public void finishThis(int code) {
		setResult(code);
		finish();
	}
	
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to size x size pixels (480 gives
	 * 480x480), saved as PNG over the imageName file, with the result delivered as request 3.
	 */
	private void cropPhoto(Uri uri,int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-date", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(FileManager.getSaveFilePath(), imageName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 3);
		
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addActivity in onCreate.
		LiveApplication.removeActivity(this);
	}
}
