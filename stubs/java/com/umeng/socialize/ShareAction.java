package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's share action: open() shows the platforms in a plain list.
 * The platform SDKs are not part of this build, so a chosen platform gets onStart and then
 * onError; nothing is ever reported as shared.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener listener;
    private String text;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int n = 0; n < names.length; n++) {
            names[n] = platforms[n].name();
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            if (listener != null) {
                listener.onStart(platforms[which]);
                listener.onError(platforms[which], new UnsupportedOperationException(
                        "no " + platforms[which] + " share SDK in this build"));
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
