/*
 * Lets Universal Image Loader draw loaded bitmaps with rounded corners: display wraps each bitmap
 * in a RoundedDrawable using the radius fixed at construction. Targets that are not ImageViews are
 * rejected with an exception.
 */
package com.wellatec.ifertracker.ui.more;

import android.graphics.Bitmap;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageDisplayer implements BitmapDisplayer {

    /**
     * Radius in pixels. The default constructor passes 0, which means square corners.
     */
    protected final int cornerRadius;

    public ImageDisplayer() {
        this(0);
    }

    public ImageDisplayer(int cornerRadiusPixels) {
        this.cornerRadius = cornerRadiusPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other ImageAware throws instead of
        // drawing.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new RoundedDrawable(bitmap).setCornerRadius(cornerRadius));
    }
}
