/*
 * Builds square photo tiles inside a FlowLayout: tiles for pictures that already exist, a trailing
 * "plus" tile that asks the activity for a new image, and tiles for newly picked local files that
 * are uploaded through FileApi while a shrinking overlay and a percentage show progress. Each
 * tile's tag is its key. It is the image id passed in for existing photos, PLUS_TAG for the plus
 * tile, or a random UUID for an uploading photo. The uploadTasks map, keyed by that UUID tag, is
 * the state shared by the upload callbacks, the retry button and the delete button. Deleting any
 * photo tile re-adds the plus tile at the end if the last child is no longer the plus tile.
 * Tapping a photo opens PregnancyPhotoActivity at that photo's position in the activity's image
 * list.
 */
package com.wellatec.ifertracker.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldarix.pregnancymodule.PregnancyPhotoActivity;
import com.meldarix.array.CollectionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.api.FileApi;
import com.wellatec.ifertracker.ui.health.DefinedActivity;
import com.wellatec.ifertracker.ui.health.HealthyInfoItem;
import com.wellatec.ifertracker.ui.widget.FlowLayout;

import darks.log.raiing.RaiingLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Tile sizes come from the shorter screen side, so every tile is square and about a third of that
 * width.
 */
public class PhotoLayoutUtil {

    private static final String TAG = "PhotoLayoutUtil";
    private static final int COLUMN_COUNT = 3;
    public static final int MAX_IMAGE_COUNT = 9;
    /**
     * Upload tasks by tile tag. An entry is added when an upload starts and is removed on
     * successful upload or on delete; a failed upload keeps its entry so retry can find it.
     */
    private final HashMap<String, UploadTask> uploadTasks = new HashMap<>();
    /**
     * Tag that marks the plus tile, so delete handlers can tell whether it is still the last
     * child.
     */
    private static final String PLUS_TAG = "tag_plus";
    /**
     * Prepended to a local file path so ImageLoader receives a file URI.
     */
    private static final String FILE_PREFIX = "file:///";

    /**
     * Inserts a tile for an existing picture at index. The given tag is what later click handlers
     * use to find the picture's position in the activity's image list.
     */
    public void showPicture(final FlowLayout flowLayout, int index, final String imgId, String
            imageUri, ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions
                                    imageOptions, final String tag) {
        // Square side in pixels, shared with the other tile builders so all tiles line up in the
        // grid.
        final int itemSize = getItemSize(flowLayout.getContext());
        final RelativeLayout itemLayout = (RelativeLayout) LayoutInflater
                .from(flowLayout.getContext()).inflate(R.layout.photo_item_layout, null);
        final RoundedImageView roundedImageView = (RoundedImageView) itemLayout.findViewById(R.id
                .image2);
        final ImageView cancelImage = (ImageView) itemLayout.findViewById(R.id.delete);
        final ImageView plusImage = (ImageView) itemLayout.findViewById(R.id.plus);
        // Photo tiles hide the plus icon; the same layout is reused for the plus tile, which shows
        // it.
        plusImage.setVisibility(View.GONE);
        //默认的就是图片id的标识符
        itemLayout.setTag(tag);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemSize,
                itemSize);
        // Width and height both equal itemSize, so the tile is square.
        flowLayout.addView(itemLayout, index, params);
        imageLoader.displayImage(imageUri, roundedImageView, imageOptions);

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                // After removal the last child should be the plus tile. If it is not, a new one is
                // appended at index childCount, i.e. at the end.
                flowLayout.removeView(itemLayout);
                int childCount = flowLayout.getChildCount();
                Object tagObject = flowLayout.getChildAt(childCount - 1).getTag();
                if (tagObject == null || !String.valueOf(tagObject).equals(PLUS_TAG)) {
                    addPlusImage(flowLayout, childCount);
                }
                // Existing pictures are deleted with type 1 and their image id; uploaded ones in
                // addImage1Detail use type 2 and an id list.
                activity.deletePicture(1, imgId);
            }
        });

        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> screenShotList = activity.getImageList();
                // The tile's tag is looked up in the activity's list; a negative result means the
                // tile is not in it.
                int screenShotPosition = activity.getImageIndex((String) itemLayout.getTag());
                boolean emptyImageList = CollectionUtils.isEmpty(screenShotList);
                // Opening the viewer needs a non-empty list and a valid position, otherwise the
                // tap is only logged.
                if (emptyImageList || screenShotPosition < 0) {
                    Log.d(TAG, "imageList is null: " + emptyImageList + " imageIndex: " +
                            screenShotPosition);
                    return;
                }

                // These extras tell PregnancyPhotoActivity which list to show and where to start.
                Bundle b = new Bundle();
                //不显示指示器
                b.putBoolean("isshowindicator", false);
                b.putStringArrayList("KeyScreenShotList", screenShotList);
                b.putInt("KeyScreenShotPosition", screenShotPosition);

                Intent intent = new Intent(activity, PregnancyPhotoActivity.class);
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Receives true just before addImage1Detail inserts a new upload tile.
     */
    public interface ScheduleRemoveCallback {
        void isScheduleRemove(boolean isScheduleRemove);
    }

    /**
     * Activity that supplies the image list and index, handles deletions and adds images when the
     * plus tile is tapped.
     */
    private final DefinedActivity activity;

    public PhotoLayoutUtil(DefinedActivity activity) {
        this.activity = activity;
    }

    /**
     * Inserts the plus tile at index. Its delete icon is hidden and a placeholder drawable fills
     * the image area.
     */
    public void addPlusImage(final FlowLayout linearLayout, int index) {
        if (linearLayout == null) {
            RaiingLog.d("linearLayout为null");
            return;
        }
        final int itemSize = getItemSize(linearLayout.getContext());
        final RelativeLayout itemLayout = (RelativeLayout) LayoutInflater
                .from(linearLayout.getContext())
                .inflate(R.layout.photo_item_layout, null);

        final ImageView cancelImage = (ImageView) itemLayout.findViewById(R.id.delete);
        cancelImage.setVisibility(View.GONE);
        RoundedImageView imageView = (RoundedImageView) itemLayout.findViewById(R.id.image2);
        imageView.setImageDrawable(ContextCompat.getDrawable(linearLayout.getContext(), R.drawable
                .preg_image_bg2));
        final ImageView plusImage = (ImageView) itemLayout.findViewById(R.id.plus);
        // This tag is what the delete handlers compare against PLUS_TAG.
        itemLayout.setTag(PLUS_TAG);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemSize,
                itemSize);
        linearLayout.addView(itemLayout, index, params);
        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: addView");
                // The count includes this plus tile. With 8 photos plus this tile childCount is 9
                // and addImage1 runs; with 9 photos it is 10 and the tap is ignored.
                int childCount = linearLayout.getChildCount();
                Log.d(TAG, "onClick: childCount: " + childCount);
                if (childCount <= 9) {
                    activity.addImage1();
                }
            }
        });
    }

    /**
     * Adds a tile for the local file filePath, shows it and starts uploading it. Any null argument
     * makes the call a logged no-op. On success the upload appends to images, which is also what
     * fixes where the next tile goes.
     */
    public void addImage1Detail(final FlowLayout linearLayout, final DefinedActivity definedActivity,
                                final ArrayList<HealthyInfoItem> images, final String filePath, final ImageLoader
                                        imageLoader, final com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions, final
                                ScheduleRemoveCallback callback) {

        if (imageLoader == null || images == null || definedActivity == null || linearLayout == null
                || imageOptions == null || callback == null) {
            RaiingLog.d("参数不合法");
            return;
        }
        //标识符,为了添加位置
        final int index = images.size();

        Log.d(TAG, "addImage1Detail: 图片的索引为: " + index);
        final String uri = FILE_PREFIX + filePath;
        // The tile is built in a Runnable posted to the FlowLayout, so it runs later on the UI
        // thread rather than inside this call.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                callback.isScheduleRemove(true);
                final int itemSize = getItemSize(linearLayout.getContext());
                final RelativeLayout itemLayout = (RelativeLayout) LayoutInflater
                        .from(linearLayout.getContext())
                        .inflate(R.layout.photo_item_layout, null);
                RoundedImageView showImage = (RoundedImageView) itemLayout.findViewById(R.id
                        .image2);
                final TextView retry = (TextView) itemLayout.findViewById(R.id.retry);
                final ImageView cancelImage = (ImageView) itemLayout.findViewById(R.id.delete);
                final ImageView plusImage = (ImageView) itemLayout.findViewById(R.id.plus);
                plusImage.setVisibility(View.GONE);
                // A fresh UUID per tile keys uploadTasks, so two uploads of the same file still
                // get separate entries.
                itemLayout.setTag(UUID.randomUUID().toString());
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        itemSize, itemSize);
                float margin = linearLayout.getResources().getDimension(R.dimen.h1);
                linearLayout.addView(itemLayout, index, params);

                Log.d(TAG, "addImage1Detail: childCount: " + linearLayout.getChildCount());
                // Captured once, so retry uses the key the tile had when it was built.
                final Object imageTag = itemLayout.getTag();
                Log.d(TAG, "上传图片的父布局的tag-->>" + linearLayout.getTag());
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "重试");
                        retryUpload(imageTag);
                    }
                });

                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String imageTag = (String) itemLayout.getTag();
                        // Deleting is refused while this tile's upload is running. finishUpload
                        // sets the status back to idle, and a successful upload removes the entry,
                        // so delete works again after either.
                        UploadTask uploadTask = uploadTasks.get(imageTag);
                        if (uploadTask != null && uploadTask.status == UploadTask.STATUS_RUNNING) {
                            Log.d(TAG, "正在执行时,不允许删除");
                            return;
                        }
                        linearLayout.removeView(itemLayout);
                        int childCount = linearLayout.getChildCount();
                        // Same plus-tile restoration as in showPicture: append a new plus tile if
                        // the last child is not one.
                        Object tagObject = linearLayout.getChildAt(childCount-1).getTag();
                        if(tagObject == null || !String.valueOf(tagObject).equals(PLUS_TAG)) {
                            addPlusImage(linearLayout, childCount);
                        }
                        // The task entry is dropped before the activity is asked to delete the
                        // uploaded picture by the id list it maps to this tag.
                        removeUploadTask(imageTag);
                        String imgIdList = definedActivity.getImgIdList(imageTag);
                        PhotoLayoutUtil.this.activity.deletePicture(2, imgIdList);
                    }
                });
                //显示图片
                imageLoader.displayImage(uri, showImage, imageOptions);
                // Upload starts after the image is handed to ImageLoader, so the local preview
                // appears while the progress overlay covers it.
                startUpload(itemLayout, filePath, images);
                showImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> screenShotList = activity.getImageList();
                        int screenShotPosition = activity.getImageIndex((String) itemLayout
                                .getTag());
                        boolean emptyImageList = CollectionUtils.isEmpty(screenShotList);
                        if (emptyImageList || screenShotPosition < 0) {
                            Log.d(TAG, "imageList is null: " + emptyImageList + " imageIndex: " +
                                    screenShotPosition);
                            return;
                        }

                        Bundle b = new Bundle();
                        //不显示指示器
                        b.putBoolean("isshowindicator", false);
                        b.putStringArrayList("KeyScreenShotList", screenShotList);
                        b.putInt("KeyScreenShotPosition", screenShotPosition);

                        Intent intent = new Intent(activity, PregnancyPhotoActivity
                                .class);
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }


    /**
     * Starts uploading filePath for one tile and records an UploadTask under the tile's tag. It is
     * called first from addImage1Detail and again from retryUpload; the new entry replaces any
     * earlier one for that tag.
     */
    private void startUpload(final RelativeLayout relativeLayout, final String filePath, final
    ArrayList<HealthyInfoItem> images) {
        // Resets the tile to its starting look: full-height overlay, retry hidden and "0%".
        updateUploadState(UploadState.START, relativeLayout);
        float cancelHalfWidth = relativeLayout.getResources().getDimension(R.dimen
                .pregnancy_wall_cancel_image_width_half);
        final View progressBg = relativeLayout.findViewById(R.id.progress_bg);
        final TextView progressText = (TextView) relativeLayout.findViewById(R.id.progress_text);
        //图片显示的父布局的高度包括margin,所以减去margin的半径
        final int maxProgressHeight = (int) (relativeLayout.getLayoutParams().height -
                cancelHalfWidth);

        // The UUID tag set in addImage1Detail; it is the key the task is stored under.
        final String tag = (String) relativeLayout.getTag();
        UploadTask uploadTask = new UploadTask();
        uploadTask.status = UploadTask.STATUS_RUNNING;
        uploadTask.filePath = filePath;
        uploadTask.layout = relativeLayout;
        uploadTask.images = images;
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        // The returned Cancelable is kept on the task; the request uses the current account's uuid
        // and token.
        uploadTask.cancelable = FileApi.fileUpload(info.getUuid
                        (), info.getToken(),
                filePath, new Callback.ProgressCallback<String>() {

                    @Override
                    public void onWaiting() {
                        RaiingLog.d("upload-->>onWaiting");
                    }

                    @Override
                    public void onStarted() {
                        RaiingLog.d("upload-->>onStarted");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        RaiingLog.d("upload-->>onLoading-->>total-->>" +
                                total + ", current-->>" + current + ", isDownloading-->>" +
                                isDownloading);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                progressBg.getLayoutParams();
                        // Percentage of bytes sent, truncated. For example, current 50 of total
                        // 200 gives 25.
                        int progress = ((int) (current * 100.0f / total));

                        //当前高度,由于是线性关系,因此坐标轴是一样的,也就是说用高度可以代表时间轴
                        //不过宽度就不能了
                        int height = (int) (maxProgressHeight * (1.0f - current * 1.0f / total));
                        String progressString = progress + "%";

                        // The overlay shrinks linearly from maxProgressHeight to 0 as the upload
                        // proceeds. At 25% it is 75% of maxProgressHeight tall, so the uploaded
                        // part of the photo shows through from the top.
                        layoutParams.height = height;

                        progressBg.setLayoutParams(layoutParams);
                        progressText.setText(progressString);
                        RaiingLog.d("当前进度-->>" + progress + ", height-->>" + layoutParams
                                .height);
                    }

                    @Override
                    public void onSuccess(final String result) {
                        Object tag = relativeLayout.getTag();
                        RaiingLog.d("upload-->>onSuccess-->>" + result + " ,tag-->>" + tag);
                        // The tile tag is stored on the new item together with the local path, so
                        // the activity can match the item back to the tile.
                        boolean isSuccess = parseUploadResponse(String.valueOf(tag), filePath,
                                images, result);
                        // Only a parsed success clears the task; a server error keeps it so the
                        // retry button can restart the upload.
                        if (isSuccess) {
                            finishUpload(relativeLayout, false);
                            removeUploadTask(tag);
                        } else {
                            finishUpload(relativeLayout, true);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        RaiingLog.d("upload-->>onError-->>" + ex.getCause() + ", ex" +
                                ".toString-->> " + ex.toString());
                        ex.printStackTrace();
                        // Errors and cancellations both leave the tile in the failed state with
                        // retry shown.
                        finishUpload(relativeLayout, true);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        RaiingLog.d("upload-->>onCancelled-->>" + cex.getMessage());
                        finishUpload(relativeLayout, true);
                    }

                    @Override
                    public void onFinished() {
                        RaiingLog.d("upload-->>onFinished");
                    }
                });
        uploadTasks.put(tag, uploadTask);
    }

    /**
     * Switches a tile's overlay, percentage area and retry button for one upload state; it touches
     * views, so it belongs on the UI thread.
     */
    @MainThread
    private void updateUploadState(@UploadState int uploadState, RelativeLayout relativeLayout) {
        LinearLayout uploadLayout = (LinearLayout) relativeLayout.findViewById(R.id.upload_layout);
        switch (uploadState) {
            case UploadState.IDLE:
                RaiingLog.d("上传空闲");
                break;
            case UploadState.START:
                RaiingLog.d("上传开始");
                // START shows the full overlay, hides retry, shows the upload area and resets the
                // text to "0%".
                showProgressBar(relativeLayout);
                TextView retry = (TextView) relativeLayout.findViewById(R.id.retry);
                retry.setVisibility(View.GONE);
                uploadLayout.setVisibility(View.VISIBLE);
                TextView progressText = (TextView) relativeLayout.findViewById(R.id.progress_text);
                progressText.setText("0%");
                break;
            case UploadState.SUCCESS:
                RaiingLog.d("上传成功");
                uploadLayout.setVisibility(View.GONE);
                break;
            // FAILED shows retry, keeps the photo covered by a full overlay and hides the
            // percentage area.
            case UploadState.FAILED:
                RaiingLog.d("上传失败");
                TextView retry1 = (TextView) relativeLayout.findViewById(R.id.retry);
                retry1.setVisibility(View.VISIBLE);
                showProgressBar(relativeLayout);
                uploadLayout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * Source-only marker for the int constants that updateUploadState accepts as its state
     * argument.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface UploadState {
        int IDLE = -1;
        int SUCCESS = 0;
        int START = 1;
        int FAILED = 2;
    }


    /**
     * Marks the tile's task idle and applies the SUCCESS look. If isFailed is true it then applies
     * FAILED on top, which shows retry and the full overlay.
     */
    private void finishUpload(final RelativeLayout relativeLayout, boolean isFailed) {
        Object tag = relativeLayout.getTag();
        UploadTask uploadTask = uploadTasks.get(tag);
        if (uploadTask != null) {
            uploadTask.status = UploadTask.STATUS_IDLE;
            updateUploadState(UploadState.SUCCESS, relativeLayout);
            RaiingLog.d("onFinish-->>状态为idle");
        }
        if (isFailed) {
            updateUploadState(UploadState.FAILED, relativeLayout);
        }

    }

    /**
     * Square tile side in pixels. Two h1 margins and one plus-sized strip are taken from the
     * shorter screen side, and the rest is split three ways.
     */
    private int getItemSize(Context context) {
        float margin = context.getResources().getDimension(R.dimen.h1);
        //算上两个加号的尺寸,
        /*
        * 1. 第一个是显示图片的,
        * 2. 第二个是加号那一块的
        * */
        int plusSize = (int) (margin + context.getResources().getDimension(R.dimen
                .pregnancy_wall_cancel_image_width) / 2.0f) * 2;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthScreen = displayMetrics.widthPixels;
        int heightScreen = displayMetrics.heightPixels;
        RaiingLog.d("PhotoLayoutUtilwidthScreen-->>" + widthScreen + ", heightScreenT-->>" +
                heightScreen);
        // Using the shorter side keeps tiles the same size in either orientation. On 1080x1920
        // with h1 16px this is 1080 - 32 = 1048, and itemWidth becomes (1048 - 72) / 3 = 325.
        int otherLength = (widthScreen < heightScreen ? widthScreen : heightScreen) - (int)
                margin - (int) margin;

        //图片的宽度
        int itemWidth = otherLength - plusSize;
        itemWidth = itemWidth / COLUMN_COUNT;
        return itemWidth;
    }

    /**
     * Restores the overlay to its full height (tile height minus half the cancel image width) and
     * makes it visible.
     */
    private void showProgressBar(RelativeLayout relativeLayout) {
        View progressBg = relativeLayout.findViewById(R.id.progress_bg);
        float cancelHalfWidth = relativeLayout.getResources().getDimension(R.dimen
                .pregnancy_wall_cancel_image_width_half);
        int maxProgressHeight = (int) (relativeLayout.getLayoutParams().height -
                cancelHalfWidth);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBg
                .getLayoutParams();

        layoutParams.height = maxProgressHeight;
        progressBg.setLayoutParams(layoutParams);
        progressBg.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the stored upload with the same tile, file and list. The key is the tag captured
     * when the tile was built.
     */
    private void retryUpload(Object key) {
        UploadTask uploadTask = uploadTasks.get(key);
        startUpload(uploadTask.layout, uploadTask.filePath, uploadTask.images);
    }

    /**
     * Expects JSON whose errcode is 0 and whose value object holds fid and url. Those become label
     * and value of a new item; the tile tag (received as fileUrl) becomes unit and the local path
     * becomes tip. A non-zero errcode or malformed JSON returns false and adds nothing.
     */
    private boolean parseUploadResponse(String fileUrl, String filePath,
                                        ArrayList<HealthyInfoItem> images, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.getInt("errcode");
            if (errcode == 0) {
                jsonObject = jsonObject.getJSONObject("value");
                HealthyInfoItem healthyInfoItem = new HealthyInfoItem();
                healthyInfoItem.label = jsonObject.getString("fid");
                healthyInfoItem.value = jsonObject.getString("url");
                healthyInfoItem.unit = fileUrl;
                healthyInfoItem.tip = filePath;
                images.add(healthyInfoItem);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void removeUploadTask(Object key) {
        uploadTasks.remove(key);
    }

    /**
     * Per-tile upload record: status guards deletion, and path, list and layout let retryUpload
     * rebuild the same request.
     */
    private static class UploadTask {
        static final int STATUS_IDLE = 0;
        static final int STATUS_RUNNING = 1;
        public int status = STATUS_IDLE;
        String filePath;
        public ArrayList<HealthyInfoItem> images;
        RelativeLayout layout;
        Callback.Cancelable cancelable;
    }
}
