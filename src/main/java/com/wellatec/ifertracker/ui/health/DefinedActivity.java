/*
 * Edits a free-text entry with up to nine pictures for one day, given as a unix time in seconds.
 * The entry text and time come from the launching Intent. The saved pictures are loaded into
 * photoList and into a snapshot, savedPhotoList, and each one is drawn into a FlowLayout through
 * PhotoLayoutUtil. Gallery or camera results arrive in takeSuccess. Deletions and lookups by a
 * per-view unit key go through deletePicture, getImgIdList and getImageIndex, all of which change
 * or read photoList. On cancel or back, text and picture ids are compared with the originals to
 * decide whether to offer saving. save then either deletes the event or writes it as JSON, and
 * always returns RESULT_SAVED with the trimmed text.
 */
package com.wellatec.ifertracker.ui.health;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldarix.actionsheetlibrary.ActionSheet;
import com.meldarix.array.date.DateUtils;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.pregnancymodule.constant.ImageLoaderTestOptions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wellatec.eventlibrary.header.event.CustomImagesEvent;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.account.AccountManager;
import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.api.FileApi;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.base.PhotoActivity;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.ifertracker.util.PhotoLayoutUtil;
import com.wellatec.ifertracker.ui.widget.FlowLayout;
import com.wellatec.log.LogTag;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// 自定义界面
public class DefinedActivity extends PhotoActivity {
    public static final int REQUEST_CODE_201 = 201;
    public static String EXTRA_RESULT = "defined_return_result";
    /**
     * Result code passed to setResult on every save, including the delete path.
     */
    public static final int RESULT_SAVED = 0x12d;
    /**
     * 从图库中选择
     */
    public static final int CHOICE_PHOTOS = 1;
    /**
     * 通过相机拍摄
     */
    public static final int CHOICE_CAMERA = 2;
    /**
     * Text passed in by the caller; handleCancel turns null into an empty string before comparing
     * it with the edit.
     */
    public String definedText;
    public static final String EXTRA_DEFINED_STR = "definedStr";
    private static final String TAG = "DefinedActivity";
    private TextView timeView;
    private TextView weekdayView;
    private EditText editText;
    /**
     * Seconds, not milliseconds; initData multiplies it by 1000 for the Calendar.
     */
    private long unixTime;
    private ConfirmCancelDialog confirmDialog;
    private FlowLayout photoLayout;
    private ImageLoader imageLoader;
    /**
     * Current picture list: label is the picture id, value its URL or path, and unit a random
     * per-view key.
     */
    private final ArrayList<HealthyInfoItem> photoList = new ArrayList<>();//添加的本地图片ID或者分享截图的ID列表
    /**
     * Snapshot of the pictures loaded at start; it holds the same item objects as photoList and is
     * only read when comparing.
     */
    private final ArrayList<HealthyInfoItem> savedPhotoList = new ArrayList<>();
    private PhotoLayoutUtil photoManager;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_defined);
        setupUI(this, findViewById(R.id.defined_container));
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Must run before initData, which relies on unixTime; a missing bundle or time key ends
        // the activity with an exception.
        readArguments();
        setTheme(R.style.ActionSheetStyleIOS7);
        // 加载图片资源框架初始化
        initImageLoader();
    }

    /**
     * 读取传过来的参数
     */
    private void readArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            definedText = extras.getString(EXTRA_DEFINED_STR, null);
            // Long.MAX_VALUE is the default, so getting it back means the caller did not supply
            // unixTime.
            unixTime = extras.getLong("unixTime", Long.MAX_VALUE);
            if (unixTime == Long.MAX_VALUE) {
                throw new RuntimeException("参数错误");
            }
        } else {
            throw new RuntimeException("必须传bundle数据");
        }
    }

    @Override
    public void initView() {
        timeView = findViewById(R.id.defined_time);
        weekdayView = findViewById(R.id.defined_weekday);
        editText = findViewById(R.id.defined_et);
        findViewById(R.id.information_defined_cancel_tv).setOnClickListener(this);
        findViewById(R.id.information_defined_confirm_tv).setOnClickListener(this);
        photoLayout = findViewById(R.id.photo_record_layout);

    }

    @Override
    public void dealLogicAfterInitView() {
        initData();
    }

    private void initData() {
        if (definedText != null) {
            editText.setText(definedText);
        }
        Calendar calendar = Calendar.getInstance();
        // For example, a value of 1000 seconds becomes 1,000,000 ms.
        long unixTime1 = unixTime * 1000;
        calendar.setTimeInMillis(unixTime1);
        String week = CommonUtils.getWeekString(unixTime);
        weekdayView.setText(week);
        String y_m_d = DateUtils.getYMD(unixTime);
        timeView.setText(y_m_d);
        photoManager = new PhotoLayoutUtil(this);
        Map<String, String> pictures = CommonUtils.getEventLemonManagerInstance().queryCustomPictures(unixTime);
        if (pictures != null && !pictures.isEmpty()) {
            int pictureNum = pictures.size();
            int i = 0;
            for (String id : pictures.keySet()) {
                String url = pictures.get(id);
                Log.d(TAG, "initData: 图片的ID: " + id + " ,URL: " + url);
                HealthyInfoItem item = new HealthyInfoItem();
                item.label = id;
                item.value = url;
                // A random unit lets getImgIdList and getImageIndex find an item even when the
                // same picture id appears twice.
                item.unit = UUID.randomUUID().toString();
                photoList.add(item);
                savedPhotoList.add(item);
                // i is the picture's slot in the layout, in the map's key iteration order.
                photoManager.showPicture(photoLayout, i, id, url,
                        imageLoader, buildDisplayOptions(), item.unit);
                i++;
            }
            Log.d(TAG, "initData: sharedScreenshot: " + photoList);
            // The plus tile only goes after the last picture when a slot is free: with 3 pictures
            // it goes at slot 3, with 9 none is added.
            if (pictureNum < 9) {
                photoManager.addPlusImage(photoLayout, pictureNum);
            }
        } else {
            photoManager.addPlusImage(photoLayout, 0);
        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.information_defined_cancel_tv:
                Log.d(TAG, "点击取消");
                handleCancel();

                break;
            case R.id.information_defined_confirm_tv:
                Log.d(TAG, "点击保存");
                save();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleCancel();
    }

    /**
     * 处理取消操作
     */
    private void handleCancel() {
        String editedText = this.editText.getText().toString().trim();
        LogTag.debug("修改前-->>" + this.definedText + ", 修改后-->>" + editedText);
        // Treating null as empty lets an entry that was empty and is still empty close without a
        // prompt.
        if (this.definedText == null) {
            this.definedText = "";
        }
        boolean photoListSame = isPhotoListSame(savedPhotoList, photoList);

        // Only an unchanged trimmed text and unchanged picture ids close directly; otherwise a
        // dialog offers save or discard.
        if (editedText.equals(this.definedText) && photoListSame) {
            this.finish();
        } else {
            String title = this.getString(R.string.log_error_save);
            String confirm = this.getString(R.string.button_save);
            String cancel = this.getString(R.string.button_noSave);
            confirmDialog = new ConfirmCancelDialog(this, title, null, confirm, cancel, new ConfirmCancelDialog.ConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    save();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * 判断两个链表中的图片id是否相等
     *
     * @param savedPhotoList 原始的图片列表
     * @param photoList      修改后的图片列表
     * @return true  是相等的, false 是不相等的
     */

    private boolean isPhotoListSame(ArrayList<HealthyInfoItem> savedPhotoList, ArrayList<HealthyInfoItem> photoList) {
        // The comparison depends on order: the same ids in a different order count as a change,
        // and so do lists of different sizes.
        if (savedPhotoList == null || photoList == null) {
            return false;
        }
        int size1 = savedPhotoList.size();
        int size2 = photoList.size();
        if (size1 != size2) {
            return false;
        } else {
            for (int i = 0; i < size1; i++) {
                String id1 = savedPhotoList.get(i).label;
                String id2 = photoList.get(i).label;
                if (!id1.equals(id2)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 保存日志
     */
    private void save() {
        String text = this.editText.getText().toString().trim();
        // The event is deleted only when the entry had content before and is now empty. If it was
        // empty before and still is, the else branch runs and writes an event with empty text and
        // no pictures.
        if (text.length() == 0 && photoList.isEmpty() && (!TextUtils.isEmpty(this.definedText) || !savedPhotoList.isEmpty())) {
            HealthEventUtils.deleteEvent(131073, this.unixTime);
        } else {
            Map<String, String> pictures = new HashMap<>();
            Log.d(TAG, "clickSave: shareScreenshot: " + photoList);
            for (HealthyInfoItem item : photoList) {
                String key = item.label;
                String value = item.value;
                // HashMap keys are labels, so two items with the same id collapse into one entry
                // holding the later value.
                pictures.put(key, value);
                Log.d(TAG, "clickSave: key： " + key + " ,value: " + value);
            }
            Log.d(TAG, "clickSave: pictures: " + pictures);
            // The JSON remark carries the text, its length and the id-to-URL map;
            // createOrUpdateEvent stores it under this entry's time.
            String remark = CustomImagesEvent.convert2json(text, text.length(), pictures);
            Log.d(TAG, "clickSave: remarks: " + remark);
            HealthEventUtils.createOrUpdateEvent(131073, this.unixTime, remark);
        }
        // The trimmed text is returned on both paths, so after a delete the caller gets an empty
        // string.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_SAVED, intent);
        finish();
    }

    /**
     * 添加图片
     */
    public void addImage1() {
        // The array order defines the indexes checked below: 0 opens the gallery and 1 the camera.
        String[] list = new String[]{this.getResources().getString(R.string.alert_addImage_photos), this.getResources().getString(R.string.alert_addImage_camera)};
        ActionSheet.createBuilder(this, this.getFragmentManager()).setOtherButtonTitles(list).setCancelableOnTouchOutside(true).setCancelButtonTitle(this.getResources().getString(R.string.alert_addImage_cancel)).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                RaiingLog.d("选择的index-->>" + list[index]);
                if (index == 0) {
                    takePhotoFromGallery();
                } else if (index == 1) {
                    // The camera needs a runtime permission; both onGranted and onCheckGranted
                    // lead to capture, and a denial offers the settings dialog.
                    requestRuntimePermissions(new String[]{Manifest.permission.CAMERA}, new BaseActivity2.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            takePhotoFromCamera();
                        }

                        @Override
                        public void onDenied(List<String> deniedList) {
                            showPermissionDialog();
                        }

                        @Override
                        public void onCheckGranted() {
                            takePhotoFromCamera();
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * 从图库中选取图片
     */

    private void takePhotoFromGallery() {
        TakePhoto takePhoto = getTakePhoto();
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setCorrectImage(true).create());
        // Images are compressed with quality reduction to a maximum size of 100 * 1024 = 102,400.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024).enableQualityCompress(true).create(), false);
        takePhoto.onPickFromGallery();
    }

    /**
     * 从相机中获取图片
     */
    private void takePhotoFromCamera() {
        // The capture file is named from the current time in seconds and placed in the app's
        // external cache directory.
        String fileName = DateUtils.getCurrentTimeInSecond() + ".jpg";
        File path = getExternalCacheDir();
        File file = new File(path, fileName);
        Uri imageUri = Uri.fromFile(file);

        TakePhoto takePhoto = getTakePhoto();
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setCorrectImage(true).create());
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024).enableQualityCompress(true).create(), false);
        takePhoto.onPickFromCapture(imageUri);
    }

    private void showPermissionDialog() {
        new ConfirmCancelDialog(this, getResources().getString(R.string.permission_tips),
                getResources().getString(R.string.camera_permission_tips),
                getResources().getString(R.string.set_title), getResources().getString(R.string.button_cancel), new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                openAppSettings();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * 打开本应用的系统设置界面
     */
    private void openAppSettings() {
        // Opens this app's system details page, where the user can grant the camera permission
        // that was denied.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 拍照或选取图片成功后, 将压缩后的图片添加到界面上
     *
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String originalPath = result.getImage().getOriginalPath();
        String compressPath = result.getImage().getCompressPath();
        Log.d(TAG, "takeSuccess: 原始的图片路径" + originalPath + " ,压缩后的图片路径: " + compressPath);

        if (photoLayout != null) {
            Log.d(TAG, "takeSuccess: shareScreenshot: " + photoList);
            // The compressed path is used for display, and photoList is passed to the helper along
            // with it.
            photoManager.addImage1Detail(photoLayout, this, photoList, compressPath, imageLoader, buildDisplayOptions(), new PhotoLayoutUtil.ScheduleRemoveCallback() {
                @Override
                public void isScheduleRemove(boolean removed) {
                    if (removed) {
                        int childCount = photoLayout.getChildCount();
                        Log.d(TAG, "相机拍照时,用户选择了取消,,childCount-->>" + childCount);
                        // Nine children means the layout is full, so the child at index 8, the
                        // last one, is removed.
                        if (childCount == 9) {
                            photoLayout.removeViewAt(8);
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除图片, 并从图片列表中移除对应ID的项
     *
     * @param index
     * @param iamgId
     */
    public void deletePicture(int index, String iamgId) {
        // An empty id returns at once, so nothing is removed locally or on the server.
        if (TextUtils.isEmpty(iamgId)) {
            Log.d(TAG, "deletePicture: 不存在此ID的图片");
            return;
        }
        Log.d(TAG, "删除与之对应imgId-->>" + iamgId);
        // Only when index equals CHOICE_CAMERA (2) is the file also deleted on the server, using
        // the current account's uuid and token with no callback.
        if (index == CHOICE_CAMERA) {  // 同时删除服务器上的文件
            AccountInfo info = AccountManager.getInstance().getAccountInfo();
            FileApi.fileDelete(info.getUuid(), info.getToken(), iamgId, null);
        }
        // Matches are gathered first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException; every item with that id is removed.
        List<HealthyInfoItem> tmpList = new ArrayList<>();
        for (HealthyInfoItem item : photoList) {
            if (item.label.equals(iamgId)) {
                tmpList.add(item);
            }
        }
        photoList.removeAll(tmpList);
    }

    /**
     * 加载网络图片资源框架初始化
     */

    private void initImageLoader() {
        // The ImageLoader singleton is set up with the default configuration before any picture is
        // shown in initData.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(configuration);
    }

    /**
     * 配置ImageLoder
     */
    private DisplayImageOptions buildDisplayOptions() {
        return ImageLoaderTestOptions.getListOptions2(this);
    }




    /**
     * 根据 unit 得到对应的图片ID, 并从列表中移除该项
     */
    public String getImgIdList(String unit) {
        // Removes only the first item whose unit matches and returns its picture id; it returns
        // null, leaving the list unchanged, if there is no match.
        for (int i = 0; i < photoList.size(); i++) {
            HealthyInfoItem item = photoList.get(i);
            if (item.unit.equals(unit)) {
                photoList.remove(i);
                return item.label;
            }
        }
        return null;
    }

    /**
     * 得到已经加入图片的集合路径
     */
    public ArrayList<String> getImageList() {
        // Values are returned in list order; an empty photoList gives null rather than an empty
        // list.
        ArrayList<String> paths = new ArrayList<String>();
        if (photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                paths.add(i, photoList.get(i).value);
            }
            return paths;
        }
        return null;
    }

    /**
     * 获取对应 unit 的下标
     */
    public int getImageIndex(String unit) {
        // Gives the position of the first item with this unit, or -1; unit is dereferenced, so it
        // must not be null.
        if (photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                String name = photoList.get(i).unit;
                if (unit.equals(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    //被销毁时调用
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The save prompt is cancelled so it does not outlive the destroyed activity.
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }
}
