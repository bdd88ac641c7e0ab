/*
 * Runs a form screen where the user picks labels, writes an optional note, attaches screenshots
 * and proof photos, and can also apply for cashback. The form is then checked and posted as JSON.
 * Photos come from the gallery or the camera through an action sheet and TakePhoto, return in
 * takeSuccess, and are routed to one of three image groups by comparing the tag of the plus image
 * that was tapped with each container's tag. The three UploadImageBackData lists are the state
 * shared by the submit, back-navigation and delete paths. Leaving with unsent input asks for
 * confirmation. Leaving without submitting deletes already uploaded images by id.
 */
package com.meldarix.pregnancymodule;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.meldarix.array.date.DateUtils;
import com.meldarix.array.CollectionUtils;
import com.meldarix.actionsheetlibrary.ActionSheet;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.meldarix.pregnancymodule.constant.ImageLoaderTestOptions;
import com.meldarix.pregnancymodule.constant.PregnancyModuleConstants;
import com.meldarix.pregnancymodule.data.ThinkLabelsEntity;
import com.meldarix.pregnancymodule.data.UploadImageBackData;
import com.meldarix.pregnancymodule.http.HandlePregnancyHttp;
import com.meldarix.pregnancymodule.http.HttpListener;
import com.meldarix.pregnancymodule.http.PregnancyHttp;
import com.meldarix.pregnancymodule.multiactiontextview.MultiActionUtil;
import com.meldarix.pregnancymodule.shared_preferences.PregnancySharedPreferences;
import com.meldarix.pregnancymodule.util.WellatecUtils;
import com.meldarix.pregnancymodule.widget.ImageLayoutUtil;
import com.meldarix.pregnancymodule.widget.StaggeredLinearLayout;
import com.meldarix.share_library2.ShareUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PregnancyInfoActivity extends PhotoActivity implements View.OnClickListener {
    /**
     * Separators used when building the request: label names are joined with SEMICOLON, while
     * label ids and image ids are joined with COMMA.
     */
    public static final String SEMICOLON = ";";
    public static final String COMMA = ",";
    /**
     * Character limits, enforced as LengthFilter instances on the matching EditText in initView.
     */
    public static final int MAX_NAME_COUNT = 15;
    public static final int MAX_THINK_COUNT = 255;
    public static final int MAX_PHONE_COUNT = 11;
    public static final int MAX_ALI_NUMBER_COUNT = 30;
    private static final String TAG = "PregnancyInfoActivity";
    private static final int BACK_STATE_1 = 1;
    private static final int BACK_STATE_2 = 2;
    private static final int BACK_STATE_3 = 3;
    /**
     * 提醒对话框1
     */
    private ConfirmDialog dialog1;
    /**
     * 提醒对话框2
     */
    private ConfirmDialog dialog2;
    /**
     * 提醒对话框3
     */
    private ConfirmDialog dialog3;
    /**
     * The back-confirmation dialog from showBackDialog and the submit-confirmation dialog from
     * handleSubmit. Both are kept as fields so onDetachedFromWindow can cancel them.
     */
    private ConfirmCancelDialog dialog;
    private ConfirmCancelDialog dialog4;
    /**
     * Checked in onBackPressed: if it is set and still showing, the first back press only
     * dismisses it.
     */
    public ActionSheet actionSheetGalleryOrCamera;
    /**
     * tagFlowlayout
     */
    private StaggeredLinearLayout staggeredLinearLayout;
    /**
     * 回执说明文本控件(可跳转浏览器)
     */
    private TextView description;
    /**
     * 更多想说的控件
     */
    private EditText moreThink;
    /**
     * 您的姓名(仅返现)
     */
    private EditText name;
    /**
     * 您的手机号码(仅返现)
     */
    private EditText phone;
    /**
     * 支付宝账号(仅返现)
     */
    private EditText alipayNumber;
    /**
     * 切换返现的图标
     */
    private ImageView toggleBack;
    /**
     * 切换返现的提示文案
     */
    private TextView toggleBackHint;
    /**
     * 仅返现布局
     */
    private ViewGroup backLayout;

    /**
     * 好孕截图对应的容器
     */
    private LinearLayout shareLayout;
    /**
     * 购买凭证对应的容器
     */
    private LinearLayout buyCertificateLayout;
    /**
     * 怀孕证明对应的容器
     */
    private LinearLayout pregProveLayout;

    /**
     * 好孕截图上传数据集合
     */
    private final ArrayList<UploadImageBackData> sharedScreenshot = new ArrayList<>();
    /**
     * 购买凭证上传数据集合
     */
    private final ArrayList<UploadImageBackData> buyCertificate = new ArrayList<>();
    /**
     * 怀孕证明上传数据集合
     */
    private final ArrayList<UploadImageBackData> pregProve = new ArrayList<>();

    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;
    /**
     * 图片组件工具类
     */
    private ImageLayoutUtil mImageUtils;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pregnancy_info);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle bundle) {
        // Sets the ActionSheet style as the activity theme, so the gallery/camera sheet built in
        // addImage1 is styled from it.
        setTheme(R.style.ActionSheetStyleIOS7);
        initImageLoader();
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // getInstance returns a process-wide singleton, so the default configuration applied on
        // the next line is shared by every user of the loader.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 获取默认加载图片
     */
    private DisplayImageOptions getDisplayImageOptions() {
        // These options are passed to addImage1Detail to display each added thumbnail.
        return ImageLoaderTestOptions.getListOptions2(this);
    }

    @Override
    public void initView() {
        staggeredLinearLayout = (StaggeredLinearLayout) findViewById(R.id.staggered_linear_layout);
        findViewById(R.id.back).setOnClickListener(this);
        description = (TextView) findViewById(R.id.description);
        moreThink = (EditText) findViewById(R.id.more_think);
        // setFilters replaces the whole filter array, so any filters declared in the layout for
        // these fields no longer apply. Only the length caps set here remain.
        moreThink.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_THINK_COUNT)});
        name = (EditText) findViewById(R.id.edit_name);//名字
        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_COUNT)});
        phone = (EditText) findViewById(R.id.edit_phone);//电话
        phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PHONE_COUNT)});
        alipayNumber = (EditText) findViewById(R.id.edit_alipay_number);//阿里
        alipayNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_ALI_NUMBER_COUNT)});
        toggleBack = (ImageView) findViewById(R.id.toggle_back);
        toggleBackHint = (TextView) findViewById(R.id.toggle_back_hint);
        findViewById(R.id.toggle_back_rl).setOnClickListener(this);
        backLayout = (ViewGroup) findViewById(R.id.back_layout);
        findViewById(R.id.submit_bottom).setOnClickListener(this);
        findViewById(R.id.submit_top).setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.preg_image_layout);
        buyCertificateLayout = (LinearLayout) findViewById(R.id.buy_certificate_layout);
        pregProveLayout = (LinearLayout) findViewById(R.id.preg_prove_layout);
    }

    @Override
    public void dealLogicAfterInitView() {
        // getDimension returns pixels as a float, and each value is truncated by the int cast
        // before it reaches the layout.
        float horizontalSpace = getResources().getDimension(R.dimen.pregnancy_wall_text_horizontal_space);
        staggeredLinearLayout.setTextHorizontalSpace((int) horizontalSpace);//文字边距
        float verticalSpace = getResources().getDimension(R.dimen.pregnancy_wall_text_vertical_space);
        staggeredLinearLayout.setTextVerticalSpcae((int) verticalSpace);//文字上下边距
        float textSize = getResources().getDimension(R.dimen.pregnancy_wall_text_size);
        staggeredLinearLayout.setTextSize((int) textSize);//文字大小
        float paddingSpace = getResources().getDimension(R.dimen.pregnancy_wall_text_padding_left_or_right);
        staggeredLinearLayout.setTextPadding((int) paddingSpace, 0, (int) paddingSpace, 0);//文字左右内边距
        staggeredLinearLayout.setTextColor(getResources().getColor(R.color.color_f9));
        float textHeight = getResources().getDimension(R.dimen.pregnancy_wall_text_height);
        staggeredLinearLayout.setTextHeight((int) textHeight);//文字高度
        // The label list is read from the cached preference on the very next line, so the layout
        // shows whatever tips were cached at the moment this screen opened.
        HandlePregnancyHttp.getTipsIfNecessary(this);
        staggeredLinearLayout.setChildList(getCacheLabels());
        MultiActionUtil multiActionUtil = new MultiActionUtil(this);
        multiActionUtil.multiActionTextViewWithoutLinkALLClickable(description);
        mImageUtils = new ImageLayoutUtil(this);
        // Each image group starts with a plus image at index 0. performAddImage1Detail later tells
        // the groups apart by comparing the selected holder's tag with each container's tag.
        mImageUtils.addPlusImage("sharedScreenshot", shareLayout, 0);
        mImageUtils.addPlusImage("buyCertificate", buyCertificateLayout, 0);
        mImageUtils.addPlusImage("pregProve", pregProveLayout, 0);
    }

    /**
     * Builds the label list from a cached JSON string whose "value" array holds the entries. For
     * example, {"value":[{…},{…}]} gives two ThinkLabelsEntity objects. A null cache gives an
     * empty list, which leaves the layout with no labels.
     */
    private List<ThinkLabelsEntity> getCacheLabels() {
        List<ThinkLabelsEntity> labelsEntityList = new ArrayList<>();
        String cachedTips = PregnancySharedPreferences.getInstance().getPregTips();
        if (cachedTips == null) {
            PregnancyConfig.logCallback.logPreg(TAG, "标签集合为null, 理论上是不可能的");
            return labelsEntityList;
        }
        JSONObject data = JSON.parseObject(cachedTips);
        JSONArray array = data.getJSONArray("value");
        // The array is turned back into text and parsed again so that fastjson maps each element
        // onto ThinkLabelsEntity.
        labelsEntityList = JSON.parseArray(array.toString(), ThinkLabelsEntity.class);
        return labelsEntityList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The on-screen back button follows the same rule as onBackPressed but skips the
        // action-sheet check.
        if (id == R.id.back) {
            if (isAllowBack()) {
                deleteImage();
                finish();
            } else {//不允许回退
                showBackDialog();
            }
        } else if (id == R.id.submit_bottom || id == R.id.submit_top) {
            PregnancyConfig.logCallback.logPreg(TAG, "单击了提交按钮");
            handleSubmit();
        } else if (id == R.id.toggle_back_rl) {
            PregnancyConfig.logCallback.logPreg(TAG, "单击了返现按钮");
            // Toggles the cashback section, then derives the icon's selected state from the new
            // visibility so the two never disagree. handleSubmit reads toggleBack.isSelected() as
            // the user's cashback choice, which picks status 2 or 3.
            backLayout.setVisibility(backLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            toggleBack.setSelected(backLayout.getVisibility() == View.VISIBLE);
            if (toggleBack.isSelected()) {
                toggleBackHint.setText(getResources().getText(R.string.apply_back_no));
            } else {
                toggleBackHint.setText(getResources().getText(R.string.apply_back_yes));
            }
        }
    }

    /**
     * 展示返回按钮对应的dialog
     */
    private void showBackDialog() {
        String content = getResources().getString(R.string.allow_back_message);
        String buttonConfirm = getResources().getString(R.string.allow_back_back);
        String buttonCancel = getResources().getString(R.string.allow_back_keep);
        // Confirm deletes the uploaded images and closes the screen. Cancel leaves the user on the
        // form with everything intact.
        dialog = new ConfirmCancelDialog(this, content, null, buttonConfirm, buttonCancel, new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                //删除没有发送成功的图片
                deleteImage();
                finish();
            }

            @Override
            public void onCancel() {
                //not handle
            }
        });
        dialog.show();
    }

    /**
     * 当前是否回退,根据当前的界面的状态技术
     *
     * @return true:允许退出,false:不允许退出
     */
    private boolean isAllowBack() {
        // Returns true only when all eight inputs are empty. The cashback fields are checked even
        // while their section is hidden, because a hidden EditText keeps its text.
        if (!CollectionUtils.isEmpty(staggeredLinearLayout.getSelectedChildList())) {
            return false;
        }
        if (!TextUtils.isEmpty(moreThink.getText().toString())) {
            return false;
        }
        if (!CollectionUtils.isEmpty(sharedScreenshot)) {
            return false;
        }
        if (!TextUtils.isEmpty(name.getText().toString())) {
            return false;
        }
        if (!TextUtils.isEmpty(phone.getText().toString())) {
            return false;
        }
        if (!TextUtils.isEmpty(alipayNumber.getText().toString())) {
            return false;
        }
        if (!CollectionUtils.isEmpty(buyCertificate)) {
            return false;
        }
        if (!CollectionUtils.isEmpty(pregProve)) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The reference is cleared after dismissing, so the next back press skips this branch and
        // goes to the form check.
        if (actionSheetGalleryOrCamera != null && !actionSheetGalleryOrCamera.isHidden()) {
            actionSheetGalleryOrCamera.dismiss();
            actionSheetGalleryOrCamera = null;
        } else {
            if (isAllowBack()) {
                //删除没有发送成功的图片
                deleteImage();
                // Uploaded images are deleted first, then the default back behaviour closes the
                // activity.
                super.onBackPressed();
            } else {//不允许回退
                showBackDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so that share flows started from showSharedDialog
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加单张图片,图片路径由接收返回时传入(图片来源于Activity返回)
     */
    public void addImage1() {
        // Index 0 of this array is the gallery entry and index 1 the camera entry. The listener
        // below branches on the same indices and logs the matching title.
        final String[] temp = {getString(R.string.selected_gallery), getString(R.string.selected_camera)};
        ActionSheet.createBuilder(this, getFragmentManager())
                .setOtherButtonTitles(temp)
                .setCancelButtonTitle(R.string.cancel)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        PregnancyConfig.logCallback.logPreg(TAG, "选择的index-->>" + temp[index]);
                        if (index == 0) {
                            //从相册中选择,兼容
                            pickPhoto();
                        } else if (index == 1) {
                            //拍照,需要运行时权限且兼容
                            requestRuntimePermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                                @Override
                                public void onCheckGranted() {
                                    takePhoto();
                                }

                                @Override
                                public void onGranted() {
                                    takePhoto();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissionList) {
                                    showLackPermissionDialog();
                                }
                            });
                        }

                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                })
                .show();
    }

    /**
     * 显示缺少权限dialog
     */
    private void showLackPermissionDialog() {
        // Confirming opens this app's settings page, where the camera permission can be granted by
        // hand.
        ConfirmCancelDialog dialog = new ConfirmCancelDialog(this, PregnancyConfig.PERMISSION_TIPS, PregnancyConfig.CAMERA_PERMISSION_TIPS, PregnancyConfig.SET_TITLE, PregnancyConfig.BUTTON_CANCEL, new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                startAppSettings();
            }

            @Override
            public void onCancel() {
                //not handle
            }
        });
        dialog.show();
    }

    /**
     * 启动应用权限设置的界面
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI makes the details screen open for this application rather than a
        // generic list.
        intent.setData(Uri.parse("package:" + getPackageName()));//应用的包名
        startActivity(intent);
    }

    /**
     * 使用相机拍照的回调处理
     */
    private void takePhoto() {
        //临时用的是否存在
        String fileName = DateUtils.getCurrentTimeInSecond() + ".jpg";
        //noinspection ConstantConditions
        File file = new File(getExternalCacheDir(), fileName);
        // The capture target is named after the current time in seconds, for example 12345.jpg.
        // Two captures in the same second therefore share a file name.
        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        //图片纠正
        TakePhotoOptions options = new TakePhotoOptions.Builder().setCorrectImage(true).create();
        // setCorrectImage is enabled so TakePhoto corrects the image, as the preceding comment
        // notes.
        takePhoto.setTakePhotoOptions(options);
        //压缩的属性
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(100 * 1024).enableQualityCompress(true).create();
        // 100 * 1024 = 102400 bytes is the compression ceiling. The false argument turns off
        // TakePhoto's compression progress dialog.
        takePhoto.onEnableCompress(compressConfig, false);
        //调用相机
        takePhoto.onPickFromCapture(imageUri);
    }

    /**
     * 从图库中选择照片的回调处理
     */
    private void pickPhoto() {
        TakePhoto takePhoto = getTakePhoto();
        //图片纠正
        TakePhotoOptions options = new TakePhotoOptions.Builder().setCorrectImage(true).create();
        // Uses the same correction and compression settings as takePhoto, so gallery picks and
        // camera shots arrive under the same size limit.
        takePhoto.setTakePhotoOptions(options);
        //压缩的属性
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(100 * 1024).enableQualityCompress(true).create();
        takePhoto.onEnableCompress(compressConfig, false);
        //采用它内置的图库
        takePhoto.onPickFromGallery();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the compressed path is passed on. The original path is just logged.
        String originalPath = result.getImage().getOriginalPath();//原始的图片路径
        String compressPath = result.getImage().getCompressPath();//压缩后的图片路径
        Log.d(TAG, "takeSuccess: " + "原始的图片路径" + originalPath + " ,压缩后的图片路径: " + compressPath);
        performAddImage1Detail(compressPath);
    }

    private void performAddImage1Detail(String imgPath) {
        // The holder is the selection ImageLayoutUtil recorded when a plus image was tapped. Its
        // tag names the target group, and its addIndex gives the slot for the new image.
        ImageLayoutUtil.SelectedPhotoHolder holder = mImageUtils.selectedPhotoHolder;
        String tag = holder.tag;
        final String shareLayoutTag = String.valueOf(shareLayout.getTag());
        String buyCertificateLayoutTag = String.valueOf(buyCertificateLayout.getTag());
        String pregProveLayoutTag = String.valueOf(pregProveLayout.getTag());
        // Picks the matching layout and list pair. If no container tag matches, targetLayout stays
        // null, the image is dropped and only a log line is written.
        ArrayList<UploadImageBackData> targetList = null;
        final LinearLayout targetLayout;
        if (shareLayoutTag != null && shareLayoutTag.equals(tag)) {
            targetLayout = shareLayout;
            targetList = sharedScreenshot;
        } else if (buyCertificateLayoutTag != null && buyCertificateLayoutTag.equals(tag)) {
            targetLayout = buyCertificateLayout;
            targetList = buyCertificate;
        } else if (pregProveLayoutTag != null && pregProveLayoutTag.equals(tag)) {
            targetLayout = pregProveLayout;
            targetList = pregProve;
        } else {
            targetLayout = null;
        }
        if (targetLayout != null) {//目标layout必须要有的
            PregnancyConfig.logCallback.logPreg(TAG, "图片路径-->>" + imgPath);
            File file = new File(imgPath);
            // A path whose file does not exist is ignored without any message to the user.
            if (file.exists()) {
                final LinearLayout targetLayoutCopy = targetLayout;
                // The group's own list is passed in, and it is the same list that handleSubmit,
                // getImgIdList and deleteImage later read.
                mImageUtils.addImage1Detail(targetLayout, holder.addIndex, targetList, imgPath, imageLoader, getDisplayImageOptions(), new ImageLayoutUtil.CallbackLayout() {
                    @Override
                    public void isScheduleRemove(boolean isCancel) {
                        if (isCancel) { //用户选择了取消
                            if (shareLayoutTag != null && shareLayoutTag.equals(tag)) { // 好孕截图分享
                                int childCount = targetLayoutCopy.getChildCount();
                                PregnancyConfig.logCallback.logPreg(TAG, "相机拍照时,用户选择了取消,孕律截图分享,childCount-->>" + childCount);
                                // This applies to the screenshot group only. When a cancel leaves
                                // exactly three children, the child at index 2 is the extra plus
                                // image and is removed, so the group goes from 3 children back to
                                // 2.
                                if (childCount == 3) { // 移除多余的加号
                                    targetLayoutCopy.removeViewAt(2);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            PregnancyConfig.logCallback.logPreg(TAG, "targetLayout未找到");
        }
    }

    /**
     * Returns the imgUrl values in list order. For an empty input it returns null rather than an
     * empty list.
     */
    public ArrayList<String> getImageList(ArrayList<UploadImageBackData> images) {
        ArrayList<String> imagesArr = new ArrayList<>();
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                imagesArr.add(i, images.get(i).imgUrl);
            }
            return imagesArr;
        }
        return null;
    }

    /**
     * 通过tag来找到对应的图片
     *
     * @param tagStr tagStr
     * @param images 多张图片集合
     */
    public int getImageIndex(String tagStr, ArrayList<UploadImageBackData> images) {
        // Returns the position of the first entry whose tag equals tagStr, or -1 if none matches.
        // tagStr must be non-null because equals is called on it.
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                String tag1 = images.get(i).tag;
                Log.e(TAG, "getImageIndex: tag1" + tag1);
                if (tagStr.equals(tag1)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 处理提交
     */
    private void handleSubmit() {
        // A false result stops submission. The log line marks that case as having no network.
        if (!WellatecUtils.showNetWorkBadToast(this)) {
            PregnancyConfig.logCallback.logPreg(TAG, "没有网络,不能执行提交");
            return;
        }
        List<ThinkLabelsEntity> selectedChildList = staggeredLinearLayout.getSelectedChildList();
        // At least one label and at least one shared screenshot are always required. The cashback
        // toggle only changes the wording of the message and button shown when they are missing.
        if (CollectionUtils.isEmpty(selectedChildList) || CollectionUtils.isEmpty(sharedScreenshot)) { //第一个标签集合 第二个 好孕截图分享
            String content;
            String buttonText;
            if (toggleBack.isSelected()) {//申请返现
                content = getResources().getString(R.string.submit_error1);
                buttonText = getResources().getString(R.string.submit_think_ok);
            } else {//不申请返现
                content = getResources().getString(R.string.submit_error0);
                buttonText = getResources().getString(R.string.ok);
            }
            dialog1 = new ConfirmDialog(this, content, null, buttonText, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    //not handle
                }
            });
            dialog1.show();
            return;
        }
        // These base parameters receive all the fields below. onSuccess fetches them again to read
        // the v-uuid used as the key for the posted flag.
        final JSONObject jsonObject = WellatecUtils.getSomeParams();//参数
        StringBuilder labelsIdsStringBuilder = new StringBuilder();
        StringBuilder labelsStringBuilder = new StringBuilder();
        // The separator is written before every entry except the first. For example, ids 3 and 7
        // with names A and B give labelsId "3,7" and labels "A;B".
        for (int i = 0; i < selectedChildList.size(); i++) {
            if (i != 0) {
                labelsIdsStringBuilder.append(COMMA);
                labelsStringBuilder.append(SEMICOLON);
            }
            labelsIdsStringBuilder.append(selectedChildList.get(i).labelsId);
            labelsStringBuilder.append(selectedChildList.get(i).labels);
        }
        jsonObject.put("labelsId", labelsIdsStringBuilder.toString());
        jsonObject.put("labels", labelsStringBuilder.toString());
        // shareImg carries the uploaded image ids, not local paths.
        jsonObject.put("shareImg", getImageIdString(sharedScreenshot));

        String message;
        if (toggleBack.isSelected()) {//申请返现
            message = getResources().getString(R.string.submit_back_message_apply_back_yes);
            final String s1 = name.getText().toString();
            final String s2 = phone.getText().toString();
            final String s3 = alipayNumber.getText().toString();
            // Cashback needs both proof groups and all three text fields. Only after that is the
            // phone number run through isMobile, which has its own message.
            if (CollectionUtils.isEmpty(buyCertificate) || CollectionUtils.isEmpty(pregProve) || TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3)) {
                String content1 = getResources().getString(R.string.submit_error1);
                String buttonText1 = getResources().getString(R.string.submit_think_ok);
                dialog2 = new ConfirmDialog(this, content1, null, buttonText1, null);
                dialog2.show();
                return;
            }
            if (!WellatecUtils.isMobile(s2)) {
                String s4 = getResources().getString(R.string.submit_error2);
                String s5 = getResources().getString(R.string.ok);
                dialog3 = new ConfirmDialog(this, s4, null, s5, null);
                dialog3.show();
                return;
            }
            // Status 2 marks a submission with cashback, and 3 one without. Only the cashback case
            // sends the contact fields and the two proof-image id strings.
            jsonObject.put("status", 2);
            jsonObject.put("name", s1);
            jsonObject.put("mobile", s2);
            jsonObject.put("alipayAccount", s3);
            jsonObject.put("buyProofImg", getImageIdString(buyCertificate));
            jsonObject.put("pregnancyProofImg", getImageIdString(pregProve));
        } else {//不申请返现
            jsonObject.put("status", 3);
            message = getResources().getString(R.string.submit_back_message_apply_back_no);
        }
        // The free-text note is optional and is added only when it is non-empty.
        String content = moreThink.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            jsonObject.put("content", content);
        }
        String buttonConfirm = getResources().getString(R.string.submit_back_sure);
        String buttonCancel = getResources().getString(R.string.submit_back_cancel);
        // Nothing is sent until the user confirms. The final jsonObject is captured so onConfirm
        // posts exactly what was built here.
        dialog4 = new ConfirmCancelDialog(this, message, null, buttonConfirm, buttonCancel, new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                performSubmit(jsonObject.toString());
            }

            @Override
            public void onCancel() {
                //not handle
            }
        });
        dialog4.show();
    }

    /**
     * 执行提交
     *
     * @param jsonParams jsonParams
     */
    private void performSubmit(String jsonParams) {
        // Shows a non-cancelable loading dialog on start. On success it closes the dialog, offers
        // sharing, and records posted state 1 under the current v-uuid.
        PregnancyHttp.publishPreg(jsonParams, new HttpListener() {
            private FinishDialog dialog;

            @Override
            public void onStart() {
                showDialog(getString(R.string.string_loading), false);
            }

            @Override
            public void onSuccess(Object obj) {
                closeDialog();
                showSharedDialog();
                JSONObject jsonObject = WellatecUtils.getSomeParams();
                String vUUID = jsonObject.getString(PregnancyModuleConstants.HTTP_PARAM_KEY_V_UUID);
                PregnancySharedPreferences.getInstance().setPostedState(vUUID, 1);
            }

            @Override
            public void onFailed(int errorCode) {
                closeDialog();
                String content = null;
                // Code 1003 shows the bad-network text. Every other code falls through to the
                // bad-server text.
                switch (errorCode) {
                    case 1003:
                        content = getResources().getString(R.string.bad_network);
                        break;
                    default:
                        content = getResources().getString(R.string.bad_server);
                }
                dialog = new FinishDialog(PregnancyInfoActivity.this, content, false, null);
                dialog.show();
            }
        });
    }

    /**
     * 展示分享的dialog
     */
    private void showSharedDialog() {
        // Sharing needs at least one screenshot. Without one the method returns and the activity
        // stays open.
        if (CollectionUtils.isEmpty(sharedScreenshot)) {//空列表说明没有截图
            PregnancyConfig.logCallback.logPreg(TAG, "好孕截图图片路径集合为空");
            return;
        }
        // The first screenshot's local path becomes a file URI. loadImageSync then decodes it on
        // the calling thread before the share dialog is built.
        String uri = "file:///" + sharedScreenshot.get(0).imgPath;
        PregnancyConfig.logCallback.logPreg(TAG, "需要分享的图片的路径为-->>" + uri);
        final Bitmap bitmap = imageLoader.loadImageSync(uri);
        // Cancelling the share dialog finishes this activity, so after a successful submit the
        // screen closes once sharing is dismissed.
        ShareUtils.MiddleShareDialog dialog = ShareUtils.createShareDetailDialogMiddle(PregnancyMainActivity.pregnancyMainActivity, this, bitmap);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image helper's data once the activity is destroyed.
        mImageUtils.clearData();
    }

    /**
     * Searches the screenshot, purchase-proof and pregnancy-proof groups in that order and stops
     * at the first entry whose tag matches. It removes that entry when isRemoved is true, returns
     * its imgId, and returns -1 when no group has the tag.
     */
    public int getImgIdList(String tag, boolean isRemoved) {
        for (int i = 0; i < sharedScreenshot.size(); i++) {
            UploadImageBackData data = sharedScreenshot.get(i);
            if (data.tag.equals(tag)) {
                if (isRemoved) {
                    sharedScreenshot.remove(i);
                }
                return data.imgId;
            }
        }
        for (int i = 0; i < buyCertificate.size(); i++) {
            UploadImageBackData data = buyCertificate.get(i);
            if (data.tag.equals(tag)) {
                if (isRemoved) {
                    buyCertificate.remove(i);
                }
                return data.imgId;
            }
        }
        for (int i = 0; i < pregProve.size(); i++) {
            UploadImageBackData data = pregProve.get(i);
            if (data.tag.equals(tag)) {
                if (isRemoved) {
                    pregProve.remove(i);
                }
                return data.imgId;
            }
        }
        return -1;
    }

    /**
     * Joins the image ids with commas: ids 11 and 12 give "11,12", and an empty list gives "".
     */
    private String getImageIdString(ArrayList<UploadImageBackData> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                stringBuilder.append(COMMA);
            }
            UploadImageBackData data = list.get(i);
            stringBuilder.append(data.imgId);
        }
        return stringBuilder.toString();
    }

    /**
     * 删除此时存在的图片ID
     */
    private void deleteImage() {
        // Collects the ids of every image in all three groups and sends a single delete request,
        // skipped when there are none. It runs only on the paths that leave without submitting.
        ArrayList<Integer> imgIds = new ArrayList<>();
        for (int i = 0; i < sharedScreenshot.size(); i++) {
            UploadImageBackData data = sharedScreenshot.get(i);
            imgIds.add(data.imgId);
        }
        for (int i = 0; i < buyCertificate.size(); i++) {
            UploadImageBackData data = buyCertificate.get(i);
            imgIds.add(data.imgId);
        }
        for (int i = 0; i < pregProve.size(); i++) {
            UploadImageBackData data = pregProve.get(i);
            imgIds.add(data.imgId);
        }
        if (!CollectionUtils.isEmpty(imgIds)) {
            HandlePregnancyHttp.deleteImage(imgIds);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dialog != null) {
            dialog.cancel();
        }
        if (dialog1 != null) {
            dialog1.cancel();
        }
        if (dialog2 != null) {
            dialog2.cancel();
            dialog2 = null;
        }
        if (dialog3 != null) {
            dialog3.cancel();
        }
        if (dialog4 != null) {
            dialog4.cancel();
        }
    }
}
