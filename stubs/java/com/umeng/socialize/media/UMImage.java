package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK's image: a URL or a drawable id, and how it is shrunk. */
public class UMImage {

    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    final String url;
    final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
