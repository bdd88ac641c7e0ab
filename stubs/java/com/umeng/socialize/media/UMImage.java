package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the Umeng share SDK's image: a URL, a drawable id or a bitmap, and how it is shrunk. */
public class UMImage {

    /**
     * Only SCALE exists in this stub, while the share SDK also offers QUALITY.
     */
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    final String url;
    final int resId;
    Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(context, 0);
        this.bitmap = bitmap;
    }
}
