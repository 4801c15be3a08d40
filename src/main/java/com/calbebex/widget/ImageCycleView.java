/*
 * Ad carousel built on the Banner library. setImageResources hands the EventItem list to Banner as
 * its images and routes Banner's image loading and click callbacks to one ImageCycleViewListener.
 * startImageCycle and pushImageCycle only start and stop Banner's auto-play.
 */
package com.calbebex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calbebex.bean.EventItem;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 广告轮播：每个 EventItem 一页（图片为 getPhoto()），由 Banner 翻页和自动播放。
 */
public class ImageCycleView extends Banner {

    public interface ImageCycleViewListener {
        /** 加载一页的图片 */
        void displayImage(String imageURL, ImageView imageView);

        /** 点击一页；imageView 是轮播控件本身 */
        void onImageClick(EventItem info, int position, View imageView);
    }

    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows list now; a later call with the list refilled shows it anew.
     */
    public void setImageResources(final ArrayList<EventItem> list, final ImageCycleViewListener listener) {
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner hands back each element given to setImages as path, so this cast holds
                // because the list holds EventItems.
                listener.displayImage(((EventItem) path).getPhoto(), imageView);
            }
        });
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the same list that was passed to setImages, and the carousel
                // itself is passed as the clicked view.
                listener.onImageClick(list.get(position), position, ImageCycleView.this);
            }
        });
        // The loader and click listener are set before setImages and start, so the first pages
        // already use them.
        setImages(list);
        start();
    }

    /** 开始轮播 */
    public void startImageCycle() {
        startAutoPlay();
    }

    /** 暂停轮播 */
    public void pushImageCycle() {
        stopAutoPlay();
    }
}
