/*
 * Full-screen viewer on a black background: it loads the image named by the "imageUrl" extra into
 * a zoomable PhotoView through the shared Universal Image Loader instance, and closes on a tap on
 * the image view.
 */
package com.calbebex.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏看图：显示 extra "imageUrl" 的图片，可缩放；轻点关闭。
 */
public class ImageWatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PhotoView photo = new PhotoView(this);
        photo.setBackgroundColor(Color.BLACK);
        setContentView(photo);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imageUrl"), photo);
        photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }
}
