/*
 * Loads one article for the detail screen and handles sharing it. requestData calls the article
 * API with the device id, access token and article id, and the callback drives the view. Loading
 * is shown on start and closed on any answer, followed by either the parsed article with the
 * screen width in dp or a failure. Sharing builds a web link with a title, description and
 * thumbnail for the Umeng share panel, and the share listener shows and closes a waiting dialog
 * and toasts the result. The context must be the detail activity, because the share panel casts it
 * to that type.
 */
package com.wellatec.ifertracker.ui.more.pregnancyknowledge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.api.ArticleApi;
import com.wellatec.ifertracker.request.RequestCallback;
import com.wellatec.ifertracker.data.PregnancyKnowledgeDetail;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class PregnancyKnowledgeDetailPresenter {
    private static final String LOG_TAG = "PregnancyKnowDP";

    private PregnancyKnowledgeDetailView view;
    private int articleId;  // 照护文章id
    /**
     * uuid and accessToken are read from preferences once, in the constructor, so every later
     * request and refresh reuses those values.
     */
    private String uuid;  // 手机唯一码
    private String accessToken;  // 请求令牌
    /**
     * Used for the screen width, toasts, share images and the share panel. The share panel cast
     * requires it to be a PregnancyKnowledgeDetailActivity.
     */
    private Context context;

    public PregnancyKnowledgeDetailPresenter(Context ctx, int articleId, PregnancyKnowledgeDetailView view) {
        context = ctx;
        this.articleId = articleId;
        this.uuid = AppPrefHelper.getInstance().getUUID();
        this.accessToken = AppPrefHelper.getInstance().getAccessToken();
        this.view = view;
    }

    /**
     * 请求网络数据
     */
    public void requestData() {
        ArticleApi.requestData4Detail(uuid, accessToken, articleId, new RequestCallback() {
            @Override
            public void onStartRequest() {
                if (view != null) {
                    view.showLoadingView();
                }
            }

            @Override
            public void onSuccessResponse(JSONObject object) {
                if (view != null) {
                    // The loading view is closed before parsing, so both the success path and
                    // every failure path leave it closed.
                    view.closeLoadingView();
                }
                handleSuccessData(object);
                Log.d(LOG_TAG, "onSuccessResponse: object:  " + object.toString());
            }

            @Override
            public void onErrorResponse(int errorType) {
                if (view != null) {
                    view.closeLoadingView();
                    view.showFailView();
                }
            }
        });
    }

    /**
     * Accepts the response only when errcode is 0 and value is a non-empty string that fastjson
     * turns into a non-null detail; every other outcome calls showFailView. A missing errcode or
     * value key throws JSONException, which is only printed, so in that case the view gets neither
     * callback.
     */
    public void handleSuccessData(JSONObject object) {
        try {
            if (object == null || TextUtils.isEmpty(object.toString())) {
                if (view != null) {
                    view.showFailView();
                }
                return;
            }

            // 请求有数据返回
            int code = object.getInt("errcode");
            if (code == 0) { // 成功返回

                String valueStr = object.getString("value");
                if (TextUtils.isEmpty(valueStr)) { // 若返回的value为空
                    if (view != null) {
                        view.showFailView();
                    }
                    return;
                }
                PregnancyKnowledgeDetail detail = JSON.parseObject(valueStr, PregnancyKnowledgeDetail.class);
                if (detail != null) {
                    if (view != null) {
                        Log.d(LOG_TAG, "handleSuccessData:  请求的备孕知识的详情的数据" + detail);
                        // The width passed along is in dp; the activity uses it to size content
                        // images.
                        view.showSuccessView(detail, getScreenWidthDip());
                    }
                } else {
                    if (view != null) {
                        view.showFailView();
                    }
                }
            } else { // code不为0，获取数据异常
                if (view != null) {
                    view.showFailView();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @return dp
     */
    private int getScreenWidthDip() {
        int mScreenWidthPixels = getScreenWidth(context);
        // The width comes back in pixels and is converted to dp for the view.
        return px2dip(context, mScreenWidthPixels);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return 像素
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the width of the default display in pixels, which follows the current
        // orientation.
        return wm.getDefaultDisplay().getWidth();
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest whole dp: 1080 px at
        // density 3.0 gives 360.5, truncated to 360.
        return (int) (pxValue / scale + 0.5f);
    }

    public void share(PregnancyKnowledgeDetail article) {
        // The activity passes its last rendered article, which is null until a request has
        // succeeded; in that case nothing is shared.
        if (article == null) {
            Log.e(LOG_TAG, "share: mPkd为null");
            return;
        }
        shareArticle(article);
    }

    private void shareArticle(PregnancyKnowledgeDetail article) {
        // The share panel offers these five platforms in this order.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

        UMImage image;

        // Only a URL containing "http" is loaded as a remote image, and anything else falls back
        // to the local failure drawable. A null img_url also falls back.
        if (article.getImg_url() != null && article.getImg_url().contains("http")) {
            image = new UMImage(context, article.getImg_url());
        } else {
            image = new UMImage(context, R.drawable.pregnancy_load_fail);
        }
        // Scale compression is applied to the thumbnail whichever source was chosen.
        image.compressStyle = UMImage.CompressStyle.SCALE;

        // A null or empty link, title or description is replaced with an empty string, so the web
        // media never receives null text.
        UMWeb web = new UMWeb(TextUtils.isEmpty(article.getShare_url()) ? "" : article.getShare_url());
        web.setTitle(TextUtils.isEmpty(article.getTitle()) ? "" : article.getTitle());
        web.setThumb(image);
        web.setDescription(TextUtils.isEmpty(article.getDescription()) ? "" : article.getDescription());

        // Both the image and the web link are attached as media, with the title as share text, and
        // the listener below reports progress back to the view.
        new ShareAction((PregnancyKnowledgeDetailActivity) context).setDisplayList(displaylist)
                .withMedia(image).withMedia(web)
                .withText(TextUtils.isEmpty(article.getTitle()) ? "" : article.getTitle())
                .setCallback(shareListener)
                .open();
    }

    /**
     * Created together with the presenter, so it exists before any share runs. Start shows the
     * waiting dialog. Result, error and cancel each toast the platform name followed by a
     * localized message and then close that dialog.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (view != null) {
                view.showShareLoading();
            }
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(LOG_TAG, "成功,platform-->>" + platform);
            Toast.makeText(context, platform + context.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            if (view != null) {
                view.closeShareLoading();
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(LOG_TAG, "失败,platform-->>" + platform + ", t-->>" + t.getMessage());
            Toast.makeText(context, platform + context.getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            if (view != null) {
                view.closeShareLoading();
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(LOG_TAG, "取消,platform-->>" + platform);
            Toast.makeText(context, platform + context.getResources().getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
            if (view != null) {
                view.closeShareLoading();
            }
        }
    };
}
