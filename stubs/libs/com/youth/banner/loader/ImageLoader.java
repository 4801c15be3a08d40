/*
 * Stand-in for the com.youth.banner library (loader.ImageLoader), which no registry here serves:
 * only what the app calls, written from its callers.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image: path is the element of the list given to Banner.setImages.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
