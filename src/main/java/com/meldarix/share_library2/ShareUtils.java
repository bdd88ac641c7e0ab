/*
 * Shows a dialog with a bitmap above a share button. Tapping the button opens the Umeng share
 * panel, limited to WeChat, WeChat Moments and Sina Weibo, with that same bitmap. Only a
 * successful share closes the dialog. The dialog and its views belong to the context activity,
 * while the share action and the shared image are bound to the activity argument.
 */
package com.meldarix.share_library2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享对话框: 显示要分享的图片, 点击分享后选择平台分享
 */
public class ShareUtils {

    /**
     * @param activity 分享平台回调所在的界面
     * @param context  显示对话框的界面
     * @param bitmap   要分享的图片
     */
    public static MiddleShareDialog createShareDetailDialogMiddle(Activity activity, Activity context, Bitmap bitmap) {
        return new MiddleShareDialog(activity, context, bitmap);
    }

    public static class MiddleShareDialog extends Dialog {

        MiddleShareDialog(final Activity activity, Activity context, final Bitmap bitmap) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(context);
            // Adjusting view bounds makes the ImageView keep the bitmap's aspect ratio when the
            // view is resized.
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            // Zero height with weight 1 gives the image whatever height the vertical layout has
            // left once the button is measured.
            layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            Button share = new Button(context);
            // The label comes from another module's resources, so that string must exist there.
            share.setText(context.getString(com.wellatec.ifertracker.R.string.share_button));
            // Each tap builds a new ShareAction and a new UMImage from the same bitmap, so the
            // panel can be opened again after a cancel.
            share.setOnClickListener(v -> new ShareAction(activity)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .withMedia(new UMImage(activity, bitmap))
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            // Start, error and cancel do nothing, so the dialog stays open after a
                            // failed or abandoned share.
                            cancel();
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }
                    }).open());
            layout.addView(share);
            setContentView(layout);
        }
    }
}
