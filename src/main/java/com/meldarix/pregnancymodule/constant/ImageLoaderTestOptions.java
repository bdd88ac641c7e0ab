/*
 * Builds Universal Image Loader display options for list images. Each call creates a fresh
 * DisplayImageOptions that uses one default picture for loading, for an empty URI and for failure,
 * and that turns on memory caching, disk caching and EXIF orientation handling.
 */
package com.meldarix.pregnancymodule.constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.meldarix.pregnancymodule.R;

public class ImageLoaderTestOptions {

    private static final String TAG = "ImageLoaderTestOptions";

    /**
     * Loads the placeholder through ContextCompat.getDrawable and keeps the library's default
     * scale type and bitmap config.
     */
    public static DisplayImageOptions getListOptions2(Context context) {
        return new DisplayImageOptions.Builder().considerExifParams(true)
                .showImageOnLoading(ContextCompat.getDrawable(context, R.drawable.hyq_picture_default))
                .showImageForEmptyUri(ContextCompat.getDrawable(context, R.drawable
                        .hyq_picture_default))
                .showImageOnFail(ContextCompat.getDrawable(context, R.drawable.hyq_picture_default))
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Adds exact stretched scaling and RGB_565 bitmaps, which take two bytes per pixel instead of
     * four. It also resets the view before loading, so a reused view does not keep showing its
     * previous image.
     */
    public static DisplayImageOptions getListOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.hyq_picture_default))
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.hyq_picture_default))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.hyq_picture_default))
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .build();
    }

}
