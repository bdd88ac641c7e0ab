/*
 * Builds and manages horizontal rows of image tiles for PregnancyInfoActivity, each row ending in
 * a plus tile. Tapping the plus tile records the row tag and insertion index in
 * selectedPhotoHolder, then calls the activity's addImage1. addImage1Detail inserts a tile for a
 * chosen file, gives it a random UUID tag and starts a multipart upload at once, drawing a
 * shrinking mask and percentage while bytes go out. Per-upload records live in mapUploadTask under
 * that UUID, where retry, delete and clearData look them up. Parsed server replies are appended to
 * the caller's result list with the same UUID as tag.
 */
package com.meldarix.pregnancymodule.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldarix.array.CollectionUtils;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.PregnancyInfoActivity;
import com.meldarix.pregnancymodule.PregnancyPhotoActivity;
import com.meldarix.pregnancymodule.R;
import com.meldarix.pregnancymodule.constant.PregnancyModuleConstants;
import com.meldarix.pregnancymodule.data.UploadImageBackData;
import com.meldarix.pregnancymodule.http.HandlePregnancyHttp;
import com.meldarix.pregnancymodule.http.PregnancyHttp;
import com.meldarix.pregnancymodule.util.WellatecUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ImageLayoutUtil {
    public final static String TAG = "ImageLayoutUtil";

    private PregnancyInfoActivity mActivity;

    /**
     * Filled on each plus-tile tap with the row tag and the insertion index. clear() resets tag
     * and cameraPhotoPath but leaves addIndex, which every tap sets anew.
     */
    public final SelectedPhotoHolder selectedPhotoHolder = new SelectedPhotoHolder();
    /**
     * Marks the plus tile; the delete handler compares the row's last child against it to decide
     * whether a new plus tile is needed.
     */
    private final static String IMAGE_TAG_PLUS = "tag_plus";
    public final static String ITEM_VIEW_PREG_PROVE = "pregProve";
    public final static String ITEM_VIEW_BUY_CERTIFICATE = "buyCertificate";
    public final static String ITEM_VIEW_TAG_SHARED_SCREENSHOT = "sharedScreenshot";
    /**
     * Tiles per row. It divides the usable width in getImageWidth and caps the child counts
     * handled by the plus-tile click.
     */
    public final static int IMAGE_COUNT = 3;
    /**
     * Upload records keyed by the tile's UUID tag. An entry is added when an upload starts and
     * dropped after a successful reply or by delete.
     */
    private final HashMap<String, TimerHolder> mapUploadTask = new HashMap<String, TimerHolder>();

    /**
     * Notified with true at the start of each posted tile insertion, before the tile is built.
     */
    public interface CallbackLayout {
        void isScheduleRemove(boolean hasProgress);
    }

    public ImageLayoutUtil(PregnancyInfoActivity activity) {
        mActivity = activity;
    }

    /**
     * Tags the row, sets its height and inserts a plus tile at index. The row is made taller than
     * a tile by half the cancel-icon dimension, and the tile itself is imageWidth square.
     */
    public void addPlusImage(String tag, LinearLayout linearLayout, final int index) {
        if (linearLayout == null) {
            PregnancyConfig.logCallback.logPreg(TAG, "linearLayout为null");

            return;
        }

        if (mActivity == null) {
            PregnancyConfig.logCallback.logPreg(TAG, "activity为null");

            return;
        }

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setTag(tag);

        int imageWidth = getImageWidth(linearLayout.getContext());

        float cancelHalf = linearLayout.getResources().getDimension(R.dimen.pregnancy_wall_cancel_image_width_half);
        int height = (int) (imageWidth + cancelHalf);

        // The row's current layout params must be LinearLayout.LayoutParams for this cast to
        // succeed.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearLayoutParams.height = height;
        linearLayout.setLayoutParams(linearLayoutParams);

        final RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.preg_image_item_layout, null);
        ImageView del = (ImageView) itemLayout.findViewById(R.id.delete);
        // The plus tile has nothing to delete, so its delete icon is hidden.
        del.setVisibility(View.GONE);
        RoundedImageView rImage = (RoundedImageView) itemLayout.findViewById(R.id.image2);
        rImage.setImageDrawable(linearLayout.getContext().getResources().getDrawable(R.drawable.preg_image_bg2));
        itemLayout.setTag(IMAGE_TAG_PLUS);
        linearLayout.addView(itemLayout, index, new LinearLayout.LayoutParams(imageWidth, imageWidth));
        rImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return stops here, so no picture is requested.
                boolean isBad = WellatecUtils.showNetWorkBadToast(mActivity);
                if (!isBad) {
                    PregnancyConfig.logCallback.logPreg(TAG, "没有网络,不能添加图片");

                    return;
                }

                // Tag and camera path from any earlier tap are dropped before this row's values
                // are written.
                selectedPhotoHolder.clear();

                // The count includes the plus tile itself. With one image already present the
                // count is 2, so addIndex becomes 1 and the new image lands before the plus tile.
                // Counts above IMAGE_COUNT trigger nothing.
                int childCount = linearLayout.getChildCount();
                selectedPhotoHolder.tag = String.valueOf(linearLayout.getTag());

                if (childCount == 1) {
                    selectedPhotoHolder.addIndex = 0;
                    mActivity.addImage1();

                } else if (childCount == 2) {
                    selectedPhotoHolder.addIndex = 1;
                    mActivity.addImage1();

                } else if (childCount == IMAGE_COUNT) {
                    selectedPhotoHolder.addIndex = 2;
                    mActivity.addImage1();
                }
            }

        });
    }

    /**
     * 开始上传图片
     *
     * @param itemLayout
     * @param imagePath
     */
    private void startUploadImage(final RelativeLayout itemLayout, final String imagePath, final ArrayList<UploadImageBackData> result) {
        // Switches the tile to its uploading look (full mask, "0%", retry hidden) before the
        // request is built. On retry this also clears the failed look.
        setUploadState(UPLOAD_STATE_START, itemLayout);

        float cancelHalf = itemLayout.getResources().getDimension(R.dimen.pregnancy_wall_cancel_image_width_half);
        final View progressBg = itemLayout.findViewById(R.id.progress_bg);
        final TextView progressText = (TextView) itemLayout.findViewById(R.id.progress_text);

        // Full mask height is the tile height minus half the cancel-icon size; onLoading shrinks
        // it toward zero as the upload progresses.
        final int maxHeight = (int) (itemLayout.getLayoutParams().height - cancelHalf);
        final String tag = (String) itemLayout.getTag();

        String uploadUrl = PregnancyConfig.WALL_BASE_URL + "pregnancyWall/upload";
        RequestParams params = new RequestParams(uploadUrl);
        params.setMultipart(true);

        // Adds shared request parameters before the file part is attached.
        WellatecUtils.getSomeParams(params);

        File file = new File(imagePath);
        params.addBodyParameter(PregnancyModuleConstants.HTTP_PARAM_KEY_FILE, file, " image/jpg", "image.jpg");

        // The holder keeps the path, tile and result list so that reUpload can restart the same
        // upload from the map.
        final TimerHolder holder = new TimerHolder();
        holder.state = TimerHolder.SCHEDULE_ING;
        holder.imagePath = imagePath;
        holder.itemLayout = itemLayout;
        holder.result = result;
        PregnancyConfig.logCallback.logPreg(TAG, "上传参数-->>" + params.toString() + ", imagePath-->>" + imagePath);
        // The returned Cancelable is stored so clearData can abort the request later.
        holder.cancelable = PregnancyHttp.uploadImage(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
                PregnancyConfig.logCallback.logPreg(TAG, "upload-->>onWaiting");
            }

            @Override
            public void onStarted() {
                PregnancyConfig.logCallback.logPreg(TAG, "upload-->>onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                PregnancyConfig.logCallback.logPreg(TAG, "upload-->>onLoading-->>total-->>" + total + ", current-->>" + current + ", isDownloading-->>" + isDownloading);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBg.getLayoutParams();
                // Example: total 200 and current 50 give progress 25 and a mask height of 0.75 ×
                // maxHeight, so the mask uncovers the image from its full height down to zero.
                int progress = (int) (100f * current / (float) total);
                int height = (int) (maxHeight * (1 - (current / (float) total)));
                String progressStr = progress + "%";

                layoutParams.height = height;
                progressBg.setLayoutParams(layoutParams);
                progressText.setText(progressStr);
                PregnancyConfig.logCallback.logPreg(TAG, "当前进度-->>" + progress + ", height-->>" + layoutParams.height);
            }

            @Override
            public void onSuccess(String resultJson) {
                final Object itemTag = itemLayout.getTag();
                PregnancyConfig.logCallback.logPreg(TAG, "upload-->>onSuccess-->>" + resultJson + " ,tag-->>" + itemTag);
                // The tile's UUID tag is passed so the parsed entry in result can be matched back
                // to this tile.
                boolean haveError = parseResult(String.valueOf(itemTag), imagePath, result, resultJson);
                // On success the record is dropped. On failure it stays in the map, so the retry
                // button can find the path and list again.
                if (!haveError) {
                    uploadFinish(itemLayout, false);
                    removeTask(itemTag);

                } else {
                    uploadFinish(itemLayout, true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PregnancyConfig.logCallback.logPreg(TAG, "upload-->>onError-->>" + ex.getCause() + ", ex.toString-->> " + ex.toString());
                ex.printStackTrace();
                uploadFinish(itemLayout, true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                PregnancyConfig.logCallback.logPreg(TAG, "upload-->>onCancelled-->>" + cex.getMessage());
                uploadFinish(itemLayout, true);
            }

            @Override
            public void onFinished() {
                PregnancyConfig.logCallback.logPreg(TAG, "upload-->>onFinished");
            }
        });

        // Stored under the tile's UUID. A retry replaces the earlier record for the same tile.
        mapUploadTask.put(tag, holder);
    }

    /**
     * 上传完成
     *
     * @param layout
     * @param haveErro 是否存在错误
     */
    private void uploadFinish(RelativeLayout layout, boolean haveErro) {
        // Any known record goes idle, which lets delete proceed, and the progress overlay is
        // hidden. On error the failed state is applied afterwards, so the retry label and reset
        // mask win over the hidden overlay.
        Object tag = layout.getTag();
        TimerHolder holder = mapUploadTask.get(tag);

        if (holder != null) {
            holder.state = TimerHolder.SCHEDULE_IDLE;
            setUploadState(UPLOAD_STATE_SUCCESS, layout);
            PregnancyConfig.logCallback.logPreg(TAG, "onFinish-->>状态为idel");
        }

        if (haveErro) {
            setUploadState(UPLOAD_STATE_FAILED, layout);

        }
    }

    /**
     * 解析结果
     *
     * @param tag
     * @param imgPath
     * @param results
     * @param result
     * @return 是否存在错误
     */
    private boolean parseResult(String tag, String imgPath, ArrayList<UploadImageBackData> results, String result) {
        // Returns true when the reply is not a JSON object or errcode is nonzero. Only errcode 0
        // appends an entry to results, built from the reply's value object plus the local tag and
        // path.
        JSONObject json = JSON.parseObject(result);
        boolean haveErro = false;

        if (json != null) {
            int errcode = json.getInteger("errcode");

            if (errcode == 0) {
                JSONObject value = json.getJSONObject("value");
                UploadImageBackData uploadImageBackData = new UploadImageBackData();
                uploadImageBackData.imgId = value.getInteger("imgId");
                uploadImageBackData.imgUrl = value.getString("imgUrl");
                uploadImageBackData.imgName = value.getString("imgName");
                uploadImageBackData.tag = tag;
                uploadImageBackData.imgPath = imgPath;
                // The list is the caller's, shared across tiles, so entries from different tiles
                // accumulate here.
                results.add(uploadImageBackData);
            } else {
                haveErro = true;
            }

        } else {
            PregnancyConfig.logCallback.logPreg(TAG, "json异常-->>" + result);
            haveErro = true;
        }

        return haveErro;
    }

    public void addImage1Detail(final LinearLayout linearLayout, final int index, final ArrayList<UploadImageBackData> result,
                                final String imagePath, final ImageLoader imageLoader, final DisplayImageOptions options, final CallbackLayout callbackLayout) {
        // Stops without doing anything if any argument or the activity is missing, or the path is
        // empty.
        if (imageLoader == null || TextUtils.isEmpty(imagePath) || result == null || mActivity == null || linearLayout == null || options == null || callbackLayout == null) {
            PregnancyConfig.logCallback.logPreg(TAG, "参数不合法");

            return;
        }

        final String uriPre = "file:///";
        final String uri = uriPre + imagePath;

        // All view work is posted to the row, so it runs on the UI thread after the current
        // message.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                callbackLayout.isScheduleRemove(true);

                int imageWidth = getImageWidth(linearLayout.getContext());
                final RelativeLayout item = (RelativeLayout) LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.preg_image_item_layout, null);
                RoundedImageView imageView = (RoundedImageView) item.findViewById(R.id.image2);
                final TextView retry = (TextView) item.findViewById(R.id.retry);
                final ImageView delete = (ImageView) item.findViewById(R.id.delete);
                ImageView plus = (ImageView) item.findViewById(R.id.plus);
                plus.setVisibility(View.GONE);

                // A fresh UUID per tile is the key linking the tile to its upload record and to
                // its entry in result.
                item.setTag(UUID.randomUUID().toString());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                int hSpace = (int) linearLayout.getResources().getDimension(R.dimen.h1);
                // Tiles get a right margin of the h1 dimension; the plus tile from addPlusImage
                // has no margin.
                layoutParams.setMargins(0, 0, hSpace, 0);
                linearLayout.addView(item, index, layoutParams);

                final String parentTag = String.valueOf(linearLayout.getTag());
                PregnancyConfig.logCallback.logPreg(TAG, "上传图片的父布局的tag-->>" + parentTag);

                // For the two proof rows only: once the insert makes three children, the child at
                // position 2 is removed, so these rows keep at most two children.
                if (!TextUtils.isEmpty(parentTag) && (parentTag.equals(ITEM_VIEW_PREG_PROVE) || parentTag.equals(ITEM_VIEW_BUY_CERTIFICATE))) {
                    if (linearLayout.getChildCount() == IMAGE_COUNT) {
                        linearLayout.removeView(linearLayout.getChildAt(2));
                    }
                }

                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PregnancyConfig.logCallback.logPreg(TAG, "重试");

                        // Looks up the record by the tile's UUID, so it works only while that
                        // record is still in the map.
                        reUpload(item.getTag());
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimerHolder holder = mapUploadTask.get(item.getTag());

                        // Delete is refused while an upload for this tile is still running.
                        if (holder != null && holder.state == TimerHolder.SCHEDULE_ING) {
                            PregnancyConfig.logCallback.logPreg(TAG, "正在执行时,不允许删除");

                            return;
                        }

                        linearLayout.removeView(item);
                        int childCount = linearLayout.getChildCount();
                        // After removal, a plus tile is appended at the end unless the last
                        // remaining child already carries the plus tag. This keeps one plus tile
                        // after a row was filled.
                        Object childTag = linearLayout.getChildAt(childCount - 1).getTag();

                        if (childTag == null || !String.valueOf(childTag).equals(IMAGE_TAG_PLUS)) {
                            addPlusImage(parentTag, linearLayout, childCount);
                        }

                        mapUploadTask.remove(holder);

                        final Object tag = item.getTag();
                        removeTask(tag);

                        // The activity maps the tile's UUID to a value, with -1 meaning none was
                        // found. A found value is sent to the server deletion call as a
                        // one-element list.
                        int imgIdIndex = mActivity.getImgIdList(String.valueOf(tag), true);

                        if (imgIdIndex != -1) {
                            ArrayList<Integer> imgIdList = new ArrayList<Integer>();
                            imgIdList.add(Integer.valueOf(imgIdIndex));
                            PregnancyConfig.logCallback.logPreg(TAG, "删除与之对应imgId-->>" + imgIdIndex);

                            HandlePregnancyHttp.deleteImage(imgIdList);

                        } else {
                            PregnancyConfig.logCallback.logPreg(TAG, "找不到与之对应imgId-->>" + tag);
                        }
                    }
                });

                // The local preview is shown first, then the upload starts on the same tile.
                imageLoader.displayImage(uri, imageView, options);
                startUploadImage(item, imagePath, result);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens PregnancyPhotoActivity with the activity's image list for result
                        // and this tile's position in it. It does nothing when the list is empty
                        // or the tile has no index yet.
                        ArrayList<String> imageList = mActivity.getImageList(result);
                        int imageIndex = mActivity.getImageIndex((String) item.getTag(), result);
                        boolean empty = CollectionUtils.isEmpty(imageList);

                        if (!empty && imageIndex >= 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isshowindicator", false);
                            bundle.putStringArrayList("KeyScreenShotList", imageList);
                            bundle.putInt("KeyScreenShotPosition", imageIndex);

                            Intent intent = new Intent(mActivity, PregnancyPhotoActivity.class);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);

                        } else {
                            Log.d(TAG, "imageList is null: " + empty + " imageIndex: " + imageIndex);
                        }
                    }
                });
            }
        });
    }

    //#region 上传状态

    private final static int UPLOAD_STATE_IDEL = -1;
    private final static int UPLOAD_STATE_SUCCESS = 0;
    private final static int UPLOAD_STATE_START = 1;
    private final static int UPLOAD_STATE_FAILED = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface uploadState {
    }

    /**
     * Maps an upload state to the tile's overlay: success hides the upload layout, start shows it
     * at 0% with retry hidden, failed shows retry and hides the layout. The idle state only logs.
     */
    @MainThread
    private void setUploadState(int state, RelativeLayout itemLayout) {
        LinearLayout uploadLayout = (LinearLayout) itemLayout.findViewById(R.id.upload_layout);

        switch (state) {
            case UPLOAD_STATE_IDEL:
                PregnancyConfig.logCallback.logPreg(TAG, "上传空闲");

                break;

            case UPLOAD_STATE_SUCCESS:
                PregnancyConfig.logCallback.logPreg(TAG, "上传成功");
                uploadLayout.setVisibility(View.GONE);
                break;

            case UPLOAD_STATE_START:
                PregnancyConfig.logCallback.logPreg(TAG, "上传开始");
                // The mask is reset to full height so a restarted upload does not begin from the
                // last partial height.
                resetProgressMask(itemLayout);

                TextView retry = (TextView) itemLayout.findViewById(R.id.retry);
                retry.setVisibility(View.GONE);
                uploadLayout.setVisibility(View.VISIBLE);
                TextView progressText = (TextView) itemLayout.findViewById(R.id.progress_text);
                progressText.setText("0%");
                break;

            case UPLOAD_STATE_FAILED:
                PregnancyConfig.logCallback.logPreg(TAG, "上传失败");

                // Reuses the retry variable declared in the start case, which Java allows because
                // the switch shares one scope.
                retry = (TextView) itemLayout.findViewById(R.id.retry);
                retry.setVisibility(View.VISIBLE);

                resetProgressMask(itemLayout);
                uploadLayout.setVisibility(View.GONE);
                break;
        }
    }

    //#endregion

    /**
     * 重置进度条宽高
     *
     * @param itemLayout
     */
    private void resetProgressMask(RelativeLayout itemLayout) {
        // Restores the mask to full height (tile height minus half the cancel-icon size) and makes
        // it visible.
        final View progressBg = itemLayout.findViewById(R.id.progress_bg);
        float cancelHalf = itemLayout.getResources().getDimension(R.dimen.pregnancy_wall_cancel_image_width_half);
        final int height = (int) (itemLayout.getLayoutParams().height - cancelHalf);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) progressBg.getLayoutParams();

        //初始状态
        layoutParams.height = height;
        progressBg.setLayoutParams(layoutParams);

        progressBg.setVisibility(View.VISIBLE);
    }

    /**
     * 返回图片宽度
     *
     * @return
     */
    private int getImageWidth(Context context) {
        // Example with h1 = 10px, cancel width 20px and a 1080px short side: rightAfter = 10 + 10
        // = 20, rightAll = 40, width = (1080 − 20 − 40) / 3 = 340.
        Resources resources = context.getResources();
        float right = resources.getDimension(R.dimen.h1);
        float cancel = resources.getDimension(R.dimen.pregnancy_wall_cancel_image_width) / 2f;
        int rightAfter = (int) (right + cancel);
        int rightAll = 2 * rightAfter;

        int widthScreen = context.getResources().getDisplayMetrics().widthPixels;
        int heightScreenT = context.getResources().getDisplayMetrics().heightPixels;
        Log.d(TAG, "widthScreen-->>" + widthScreen + ", heightScreenT-->>" + heightScreenT);
        // Uses the smaller screen side, so tile width is the same in portrait and landscape.
        widthScreen = heightScreenT < widthScreen ? heightScreenT : widthScreen;

        return (widthScreen - ((int) right) * 2 - rightAll) / IMAGE_COUNT;
    }

    /**
     * 清除所有数据
     */
    public void clearData() {
        // Cancels every pending upload through its stored Cancelable, then empties the map and
        // resets the selected-photo tag and camera path.
        TimerHolder holder = null;
        for (Map.Entry<String, TimerHolder> entry : mapUploadTask.entrySet()) {
            holder = entry.getValue();
            holder.cancelable.cancel();
        }
        mapUploadTask.clear();
        selectedPhotoHolder.clear();
    }

    /**
     * 移除任务
     *
     * @param tag
     */
    private void removeTask(Object tag) {
        // Keyed by the tile's UUID tag; removing an unknown key has no effect.
        mapUploadTask.remove(tag);
    }

    /**
     * 重新上传图片
     *
     * @param tag
     */
    private void reUpload(Object tag) {
        // Restarts the upload with the tile, path and result list kept in the tile's record.
        TimerHolder holder = mapUploadTask.get(tag);
        startUploadImage(holder.itemLayout, holder.imagePath, holder.result);
    }

    /**
     * Carries the row tag, camera photo path and insertion index from a plus-tile tap to whoever
     * adds the picture next.
     */
    public static class SelectedPhotoHolder {
        public String tag;
        public String cameraPhotoPath;
        /*添加到指定地方*/
        public int addIndex = 0;

        public void clear() {
            tag = null;
            cameraPhotoPath = null;
        }
    }

    /**
     * One upload per tile: state is SCHEDULE_ING while the request runs and SCHEDULE_IDLE once
     * uploadFinish has run.
     */
    private static class TimerHolder {
        static final int SCHEDULE_IDLE = 0;
        static final int SCHEDULE_ING = 1;

        public int state = SCHEDULE_IDLE;
        String imagePath;
        RelativeLayout itemLayout;
        public ArrayList<UploadImageBackData> result;
        Callback.Cancelable cancelable;
    }
}
