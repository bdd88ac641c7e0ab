/*
 * Shows and edits the user's profile as the view half of a presenter pair. setContentLayout binds
 * the layout and initView creates the PersonalInfoPresenter with this activity as its view.
 * dealLogicAfterInitView attaches listeners, and onNoDoubleClick hands typed text or picker
 * requests to the presenter. The presenter answers through the PersonalInfoView callbacks:
 * showPagerFromLocale fills every widget, showViewOfSuccess updates one picked value, and the
 * dialog methods report progress and results. A new avatar goes through an action sheet and
 * TakePhoto's crop and compress step, then takeSuccess passes the compressed file to the presenter
 * for upload.
 */
package com.wellatec.ifertracker.ui.more.personalcenter.info;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldarix.actionsheetlibrary.ActionSheet;
import com.meldarix.dialoglibrary.dialog.ConfirmCancelDialog;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.ui.base.PhotoActivity;
import com.wellatec.ifertracker.ui.more.ImageDisplayer;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;
import com.meldarix.array.date.DateUtils;

import darks.log.raiing.RaiingLog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 个人资料
 */

public class PersonalInfoActivity extends PhotoActivity implements View.OnFocusChangeListener, PersonalInfoView {
    /**
     * Tag for the android.util.Log calls in this class.
     */
    private static final String TAG = "PersonalInfoActivity";
    @Bind(R.id.personal_center_edit_weight_layout) RelativeLayout weightContainer;//体重
    @Bind(R.id.personal_center_edit_weight_tv) TextView weight;
    @Bind(R.id.personal_center_edit_birthday_time_layout) RelativeLayout timeContainer;//时间
    @Bind(R.id.personal_center_edit_birthday_time_tv) TextView time;
    @Bind(R.id.personal_center_edit_back_iv) ImageView back;//返回
    @Bind(R.id.personal_center_edit_head_portrait_iv) ImageView headPortraitIv;//头像
    @Bind(R.id.personal_center_edit_height_layout) RelativeLayout heightContainer;//身高
    @Bind(R.id.personal_center_edit_height_tv) TextView height;
    @Bind(R.id.personal_center_nickname_et) EditText nickname;//昵称
    @Bind(R.id.personal_center_introduction_et) EditText introduction;//简介
    @Bind(R.id.personal_center_name_et) EditText name;//名字
    @Bind(R.id.personal_center_profession_tv) TextView profession;//职业
    @Bind(R.id.personal_center_edit_save_tv) TextView save;//保存
    @Bind(R.id.personal_center_profession_layout) RelativeLayout professionContainer;//职业布局

    /**
     * Created in initView; the click, key and photo handlers all call into it, so they must not
     * run before initView has.
     */
    private PersonalInfoPresenter presenter;//要使用的Pr对象

    /**
     * Each dialog field holds only the most recent instance shown; onDestroy cancels whatever is
     * held so an open dialog does not outlive the activity.
     */
    private FinishDialog successDialog;//数据更新成功dialog
    private FinishDialog failDialog;//数据更新失败dialog


    private FinishDialog successPhotoDialog;//头像更新成功dialog
    private FinishDialog failPhotoDialog;//更新头像失败dialog

    private ConfirmDialog nickNameDialog;//昵称为空警告dialog
    private FinishDialog networkErrorDialog;//网络出错dialog

    /**
     * Weight is treated as grams: 65000 divided by this gives 65.0 kg.
     */
    private static final float GRAMS_PER_KG = 1000.0f;
    /**
     * Height is divided by this before being shown in centimetres, so a stored 1705 becomes 170.5
     * cm.
     */
    private static final float DECIMAL_SCALE = 10.0f;
    /**
     * Factors used by toFeetAndInches to split centimetres into whole feet and inches.
     */
    private static final float CM_PER_FOOT = 30.48f;
    private static final float CM_PER_INCH = 2.54f;

    /**
     * ButterKnife.bind must come after setContentView because it looks up views in that layout,
     * and a missing view makes the binding fail.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_personal_center_edit);
        setupUI(PersonalInfoActivity.this, findViewById(R.id.personal_center_edit_container));
        ButterKnife.bind(this);
    }

    /**
     * Sets the activity theme; the ActionSheet built in showPhotoSourceSheet is created with this
     * activity as its context.
     */
    @Override
    public void dealLogicBeforeInitView() {
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    /**
     * hintFocusListener is a field initializer, so it is already set when it is attached here.
     */
    @Override
    public void initView() {
        presenter = new PersonalInfoPresenter(this, this);

        //简介：获得焦点时隐藏提示文字
        introduction.setOnFocusChangeListener(hintFocusListener);
    }

    /**
     * 展示个人资料信息
     *
     * @param textView 控件
     * @param object1  值1
     * @param object2  值2
     */
    private void showValue(TextView textView, Object object1, Object object2) {
        // Nothing changes when object1 is null. Otherwise the two values are joined with no
        // separator: (170, "cm") shows "170cm" and (170, null) shows "170".
        if (object1 != null && object2 == null) {
            textView.setText(object1.toString());
        } else if (object1 != null) {
            textView.setText(object1.toString() + object2.toString());
        }
    }

    /**
     * Fills every profile widget from one bean. A height or weight of zero and a birthday of -1
     * are shown as empty text instead of being converted.
     */
    private void bindPersonalInfo(PersonalCenterBean item) {
        //头像
        loadHeadPortrait(item.getUser_img(), headPortraitIv);

        //昵称
        String nick = item.getNick();
        nickname.setText(nick == null ? "" : nick);

        //简介
        String description = item.getDescription();
        introduction.setText(description == null ? "" : description);

        //名字
        String trueName = item.getTrue_name();
        name.setText(trueName == null ? "" : trueName);

        //身高
        int theHeight = item.getThe_height();
        // The cm branch turns 1705 into 170.5, and Math.round gives 171, shown with the cm unit
        // string. The other branch turns the same value into "5ft7in".
        if (theHeight == 0) {
            height.setText("");
        } else if (UnitPreferences.getHeightUnit()) {
            //cm
            height.setText(String.valueOf(Math.round(theHeight * 1.0f / DECIMAL_SCALE) +
                    getResources().getString(R.string.height_unit_cm)));
        } else {
            //feet
            height.setText(toFeetAndInches(theHeight * 1.0f / DECIMAL_SCALE));
        }

        //体重
        int theWeight = item.getThe_weight();
        // The kg branch turns 65000 g into "65.0" plus the kg unit; the lb branch uses
        // toPounds(65000), which gives "143.3".
        if (theWeight == 0) {
            weight.setText("");
        } else if (UnitPreferences.getWeightUnit()) {
            //kg
            DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
            String kg = df.format(theWeight * 1.0f / GRAMS_PER_KG) +
                    getResources().getString(R.string.weight_unit_kg);
            weight.setText(kg);
        } else {
            //lb
            weight.setText(String.valueOf(toPounds(theWeight) + getResources().getString(R.string.weight_unit_lb)));
            // Logs the raw grams and the pound string at error level every time weight is shown in
            // pounds.
            Log.e(TAG, "initPagerView-->personalCenterBean.getThe_weight():   "
                    + theWeight
                    + "  kgToLb(personalCenterBean.getThe_weight()):  "
                    + toPounds(theWeight));
        }

        //生日
        long birthday = item.getBirthday();
        // Birthday is in seconds since the epoch, so it is multiplied by 1000 for Date, which
        // takes milliseconds; -1 means no birthday.
        if (birthday == -1) {
            time.setText("");
        } else {
            time.setText(DateUtils.getTime1(new Date(birthday * 1000)));
        }

        //职业
        int profession = item.getProfession();
        // Codes 1 to 6 pick a profession string; any other code leaves the text as it was.
        switch (profession) {
            case 1:
                this.profession.setText(getResources().getString(R.string.profile_occupation_1));
                break;
            case 2:
                this.profession.setText(getResources().getString(R.string.profile_occupation_2));
                break;
            case 3:
                this.profession.setText(getResources().getString(R.string.profile_occupation_3));
                break;
            case 4:
                this.profession.setText(getResources().getString(R.string.profile_occupation_4));
                break;
            case 5:
                this.profession.setText(getResources().getString(R.string.profile_occupation_5));
                break;
            case 6:
                this.profession.setText(getResources().getString(R.string.profile_occupation_6));
                break;
            default:
                break;
        }
    }

    /**
     * 设置头像
     *
     * @param url       头像地址
     * @param imageView 头像外壳
     */
    private void loadHeadPortrait(String url, ImageView imageView) {
        // Caches the image in memory and on disk, and shows the same placeholder drawable both for
        // a failed load and for an empty address.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.account_button_photo_small)//加载失败图片
                .showImageForEmptyUri(R.drawable.account_button_photo_small)//uri为空默认图片
                .displayer(new ImageDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 将厘米换算成英尺和寸
     *
     * @param cm 厘米
     * @return 英尺和寸
     */
    private String toFeetAndInches(float cm) {
        // The cast truncates to whole feet, and the remainder is rounded to whole inches. For
        // 170.5 cm that is 5 ft with 18.1 cm left, 7.13 in, rounded to 7, giving "5ft7in".
        int feet = (int) (cm / CM_PER_FOOT);
        int inches = Math.round((cm - feet * CM_PER_FOOT) / CM_PER_INCH);
        return feet + "ft" + inches + "in";
    }

    /**
     * 将克换算成磅
     *
     * @param grams 克
     * @return 磅
     */
    private String toPounds(int grams) {
        // Converts grams to kilograms, then multiplies by 2.2046225 pounds per kilogram, with one
        // decimal place and a dot separator; 65000 g gives "143.3".
        DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        return df.format(grams * 1.0f / GRAMS_PER_KG * 2.2046225f);
    }

    /**
     * The seven views given this activity as click listener are exactly the ids handled in
     * onNoDoubleClick. Nickname and name share onFocusChange, while introduction keeps the
     * separate hint listener set in initView.
     */
    @Override
    public void dealLogicAfterInitView() {
        back.setOnClickListener(this);//返回
        headPortraitIv.setOnClickListener(this);//头像
        heightContainer.setOnClickListener(this);//身高
        weightContainer.setOnClickListener(this);//体重
        timeContainer.setOnClickListener(this);//时间
        professionContainer.setOnClickListener(this);//职业
        save.setOnClickListener(this);//保存

        nickname.setOnFocusChangeListener(this);//获得焦点时光标移到末尾
        name.setOnFocusChangeListener(this);//获得焦点时光标移到末尾
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Back and save both pass the trimmed nickname, introduction and name, so leading and
        // trailing spaces never reach the presenter. The height, weight, birthday and profession
        // pickers are left to the presenter.
        switch (v.getId()) {
            case R.id.personal_center_edit_back_iv://返回
                //监测是否要退出
                presenter.handleBackButton(nickname.getText().toString().trim(), introduction.getText().toString().trim(), name.getText().toString().trim());
                break;
            case R.id.personal_center_edit_head_portrait_iv://头像：上传图片
                showPhotoSourceSheet();
                break;
            case R.id.personal_center_edit_height_layout://身高
                presenter.showHeightPicker();
                break;
            case R.id.personal_center_edit_weight_layout://体重
                presenter.showWeightPicker();
                break;
            case R.id.personal_center_edit_birthday_time_layout://时间
                presenter.chooseTime();
                break;
            case R.id.personal_center_profession_layout://职业
                presenter.chooseProfession();
                break;
            case R.id.personal_center_edit_save_tv://保存
                //保存信息，并提交到服务器
                presenter.saveAndRequestData(nickname.getText().toString().trim(), introduction.getText().toString().trim(), name.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void showPhotoSourceSheet() {
        // Array order sets the listener's indices: index 0 must stay the gallery entry and index 1
        // the camera entry to match the branches below.
        final String[] items = {
                getResources().getString(R.string.alert_addImage_photos),
                getResources().getString(R.string.alert_addImage_camera)
        };
        ActionSheet.createBuilder(this, getFragmentManager())
                .setOtherButtonTitles(items)
                .setTextTitle(getResources().getString(R.string.alert_addImage_title))
                .setCancelableOnTouchOutside(true)
                .setCancelButtonTitle(getResources().getString(R.string.alert_addImage_cancel))
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, final int index) {
                        RaiingLog.e("点选的是" + items[index]);
                        // Only the camera path asks for a runtime permission; the gallery pick
                        // starts at once.
                        if (index == 0) {
                            Log.d(TAG, "onOtherButtonClick: index=0");
                            pickPhotoFromGallery();
                        } else if (index == 1) {
                            requestCameraPermission();
                            Log.d(TAG, "onOtherButtonClick: index=1");
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
    }

    /**
     * Both granted callbacks start the capture, so a permission already held and one just granted
     * behave the same. A denial offers a way into the app's settings.
     */
    private void requestCameraPermission() {
        requestRuntimePermissions(new String[]{Manifest.permission.CAMERA}, new BaseActivity2.PermissionCallback() {
            @Override
            public void onCheckGranted() {
                takePhotoFromCamera();
            }

            @Override
            public void onGranted() {
                takePhotoFromCamera();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showLackPermissionDialog();
            }
        });
    }

    /**
     * 拍摄图片
     */
    private void takePhotoFromCamera() {
        // Crops to a square 320 by 320 image with TakePhoto's own cropper and compresses to at
        // most 100 * 1024 bytes before the capture starts.
        TakePhoto takePhoto = getTakePhoto();
        CropOptions options = new CropOptions.Builder()
                // 使用自带的裁剪
                .setWithOwnCrop(true)
                .setAspectX(1)
                .setAspectY(1)
                .setOutputX(320)
                .setOutputY(320)
                .create();
        takePhoto.onEnableCompress(new CompressConfig.Builder()
                .setMaxSize(100 * 1024) // 100 KB
                .enableQualityCompress(true)
                .create(), false);// 压缩图片

        // 可控制照片保存位置
        takePhoto.onPickFromCaptureWithCrop(createHeadPortraitUri(), options);
    }

    /**
     * 选择图片
     */
    private void pickPhotoFromGallery() {
        // Uses the same crop and compression settings as takePhotoFromCamera, so both sources give
        // a result in the same form; only the pick call differs.
        TakePhoto takePhoto = getTakePhoto();
        CropOptions options = new CropOptions.Builder()
                // 使用自带的裁剪
                .setWithOwnCrop(true)
                .setAspectX(1)
                .setAspectY(1)
                .setOutputX(320)
                .setOutputY(320)
                .create();
        takePhoto.onEnableCompress(new CompressConfig.Builder()
                .setMaxSize(100 * 1024) // 100 KB
                .enableQualityCompress(true)
                .create(), false);// 压缩图片

        // 可控制照片保存位置
        takePhoto.onPickFromGalleryWithCrop(createHeadPortraitUri(), options);
    }

    /**
     * 返回保存头像的Uri
     *
     * @return 保存头像的Uri
     */
    @NonNull
    private Uri createHeadPortraitUri() {
        // Each call returns the same file, head.jpg in a head_portrait folder under the external
        // cache, so every new photo reuses that path. If the folder cannot be created, the file
        // goes straight into the cache root instead.
        File dir = new File(getExternalCacheDir(), "head_portrait");
        File file;
        if (!dir.exists()) {
            boolean isSuccess = dir.mkdirs();
            if (isSuccess) {
                file = new File(dir, "head.jpg");
            } else {
                file = new File(getExternalCacheDir(), "head.jpg");
                RaiingLog.d("创建头像保存路径失败");
            }
        } else {
            file = new File(dir, "head.jpg");
        }
        return Uri.fromFile(file);
    }

    /**
     * super.takeSuccess runs first. The compressed path, not the original, is what gets uploaded,
     * and the existence check only logs, so the upload is requested either way.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String originalPath = result.getImage().getOriginalPath();
        String compressPath = result.getImage().getCompressPath();
        Log.d(TAG, "takeSuccess: 原始的图片路径" + originalPath);
        Log.d(TAG, "takeSuccess: 压缩的图片路径" + compressPath);

        File file = new File(compressPath);
        if (!file.exists()) {
            Log.d(TAG, "图片为空");
        } else {
            Log.d(TAG, "图片不为空");
        }

        //上传并更新头像
        presenter.uploadHeadPortraitPic(compressPath);
    }

    /**
     * Only the first key-down of a back press is consumed, and it is routed to the presenter the
     * same way as the back icon. Repeat events and all other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键True表示屏蔽系统的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //监测是否要退出
            String nickNameTxt = nickname.getText().toString().trim();
            String introductionTxt = introduction.getText().toString().trim();
            String nameTxt = name.getText().toString().trim();
            presenter.handleBackButton(nickNameTxt, introductionTxt, nameTxt);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills every widget from the presenter's bean through bindPersonalInfo.
     */
    @Override
    public void showPagerFromLocale(PersonalCenterBean personalCenterBean) {
        RaiingLog.d("PersonalInfoActivity--->showPagerFromLocale  personalCenterBean:   " + personalCenterBean);
        bindPersonalInfo(personalCenterBean);
    }

    /**
     * Each code picks the TextView that showValue writes; any other code only logs and changes
     * nothing.
     */
    @Override
    public void showViewOfSuccess(int which, Object object1, Object object2) {
        RaiingLog.d("PersonalInfoActivity--->showViewOfSuccess  which:   " + which + "  object1:  " + object1 + "  object2:  " + object2);
        switch (which) {
            case 8://职业
                showValue(profession, object1, object2);
                break;
            case 9://身高
                showValue(height, object1, object2);
                break;
            case 10://体重
                showValue(weight, object1, object2);
                break;
            case 11://时间
                showValue(time, object1, object2);
                break;
            default:
                RaiingLog.e("showViewOfSuccess中不包含这个case");
                break;
        }
    }

    @Override
    public void selectHeadPortrait(String photoUrl) {
        RaiingLog.d("PersonalInfoActivity--->selectHeadPortrait  phototUrl:   " + photoUrl);
        // A null or empty path is ignored, so the current avatar stays in place.
        if (TextUtils.isEmpty(photoUrl)) {
            RaiingLog.e("selectHeadPortrait方法 headPortraitFilePath为空");
            return;
        }
        loadHeadPortrait(photoUrl, headPortraitIv);
    }

    @Override
    public void closeLoadingDialog() {
        closeDialog();
    }

    /**
     * Only the message differs between the photo upload and the profile update.
     */
    @Override
    public void showLoadingDialog(boolean isPhoto) {
        if (isPhoto) {
            showDialog(getResources().getString(R.string.hint_uploading), false);
        } else {
            showDialog(getResources().getString(R.string.hint_updateing), false);
        }
    }

    /**
     * On success the dialog's finish action closes the activity, so a successful save leaves the
     * screen. The failure dialog has no listener, so the screen stays open.
     */
    @Override
    public void showFinishDialog(boolean isSuccess) {
        if (isSuccess) {
            successDialog = new FinishDialog(this, getResources().getString(R.string.hint_successUpdate), true, new FinishDialog.FinishActionListener() {
                @Override
                public void finishAct() {
                    PersonalInfoActivity.this.finish();
                }
            });
            successDialog.show();
        } else {
            failDialog = new FinishDialog(this, getResources().getString(R.string.hint_failUpdate), false, null);
            failDialog.show();
        }
    }

    /**
     * Unlike showFinishDialog, neither branch closes the activity, so editing continues after an
     * avatar upload.
     */
    @Override
    public void showFinishDialog4Photo(boolean isSuccess) {
        if (isSuccess) {
            successPhotoDialog = new FinishDialog(this, getResources().getString(R.string.hint_successUpload), true, null);
            successPhotoDialog.show();
        } else {
            failPhotoDialog = new FinishDialog(this, getResources().getString(R.string.hint_failUpload), false, null);
            failPhotoDialog.show();
        }
    }

    @Override
    public void nickNameWarnDialog() {
        // The confirm listener does nothing, so the form is left exactly as it was.
        nickNameDialog = new ConfirmDialog(this, getResources().getString(R.string.profile_hint_noNickname), null, getResources().getString(R.string.button_confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        nickNameDialog.show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showNetErrorDialog() {
        networkErrorDialog = new FinishDialog(this, getResources().getString(R.string.hint_network), false, null);
        networkErrorDialog.show();
    }

    /**
     * Cancels and drops each tracked dialog still held when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (successDialog != null) {
            successDialog.cancel();
            successDialog = null;
        }
        if (failDialog != null) {
            failDialog.cancel();
            failDialog = null;
        }
        if (successPhotoDialog != null) {
            successPhotoDialog.cancel();
            successPhotoDialog = null;
        }
        if (failPhotoDialog != null) {
            failPhotoDialog.cancel();
            failPhotoDialog = null;
        }
        if (nickNameDialog != null) {
            nickNameDialog.cancel();
            nickNameDialog = null;
        }
        if (networkErrorDialog != null) {
            networkErrorDialog.cancel();
            networkErrorDialog = null;
        }
    }

    /**
     * 获得焦点时将光标移到文字末尾
     *
     * @param v        控件
     * @param hasFocus 是否获得焦点（true：获得焦点、false：失去焦点）
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only nickname and name are handled. When the field gains focus and has text, the cursor
        // moves after the last character, so a five-letter nickname gets selection 5.
        if (v.getId() == R.id.personal_center_nickname_et || v.getId() == R.id.personal_center_name_et) {
            EditText et = (EditText) v;
            String string = et.getText().toString();
            if (hasFocus && !TextUtils.isEmpty(string)) {
                //有文字使光标改变
                et.setSelection(et.getText().length());
            }
        }
    }

    /**
     * 获得焦点时隐藏提示文字，失去焦点时恢复
     */
    private View.OnFocusChangeListener hintFocusListener = new View.OnFocusChangeListener() {
        // On focus the hint is kept in the view's tag and cleared; on blur it is read back.
        // Restoring relies on an earlier focus having set the tag, and the view must have a hint
        // when it gains focus.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText ev = (EditText) v;
            if (hasFocus) {
                //点击编辑框，控制点击后的文字和样式
                ev.setTag(ev.getHint().toString());
                ev.setHint("");
                if (!TextUtils.isEmpty(ev.getText().toString())) {
                    ev.setSelection(ev.getText().length());
                }
            } else {
                //控制离开编辑框后的文字和样式
                ev.setHint(ev.getTag().toString());
            }
        }
    };

    /**
     * Shown after a camera denial. Confirming opens the app's settings page and cancelling does
     * nothing.
     */
    public void showLackPermissionDialog() {
        ConfirmCancelDialog cancelDialog = new ConfirmCancelDialog(PersonalInfoActivity.this,
                getResources().getString(R.string.permission_tips),
                getResources().getString(R.string.camera_permission_tips),
                getResources().getString(R.string.set_title),
                getResources().getString(R.string.button_cancel),
                new ConfirmCancelDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        openAppSettings();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        cancelDialog.show();
    }

    // 启动应用的设置
    private void openAppSettings() {
        // Opens the system details screen for this app's own package, where the camera permission
        // can be granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
