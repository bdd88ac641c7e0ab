/*
 * Screen for editing the user's profile. It fills its views from a PersonalCenterBean, showing
 * stored height (millimetres) and weight (grams) in the chosen metric or imperial form, and routes
 * every edit, save and back action to a PersonalInfoPresenter. The presenter, created in initView,
 * reports back through the PersonalInfoView methods. showPagerFromLocale fills all fields and
 * showViewOfSuccess updates one field by numeric code, and there are further calls for dialogs,
 * toasts and finishing. Text fields are read only on save or back, as trimmed strings; pickers and
 * photo choice belong to the presenter.
 */
package com.wellatec.lemon.ui.more.personalcenter.info;

import android.content.Intent;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.ImageDisplayer;
import com.wellatec.lemon.ui.more.personalcenter.bean.PersonalCenterBean;
import com.wellatec.lemon.setting.TemperatureSettings;
import com.wellatec.lemon.util.DateUtil;
import com.wellatec.lemon.util.LanguageUtils;
import com.wellatec.lemon.util.ToastUtils;
import com.meldarix.util.time.TimeFormatUtil;
import com.meldarix.dialoglibrary.dialog.ConfirmDialog;
import com.meldarix.dialoglibrary.dialog.MessageDialog;

import darks.log.raiing.RaiingLog;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * @description 个人中心-编辑个人资料页面
 */
public class PersonalInfoActivity extends BaseActivity implements PersonalInfoView {

    private static final String TAG = "PersonalInfoActivity";
    /**
     * 返回按钮
     */
    @Bind(R.id.personal_center_edit_back_iv)
    ImageView back;
    /**
     * 头像
     */
    @Bind(R.id.personal_center_edit_head_portrait_iv)
    ImageView headPortraitIv;
    /**
     * 昵称
     */
    @Bind(R.id.personal_center_nickname_et)
    EditText nickname;
    /**
     * 个人介绍
     */
    @Bind(R.id.personal_center_introduction_et)
    EditText introduction;
    /**
     * 个人介绍的焦点监听
     */
    private View.OnFocusChangeListener focusListener = new IntroFocusListener(this);
    /**
     * 真实姓名
     */
    @Bind(R.id.personal_center_name_et)
    EditText name;
    /**
     * 生日，整个生日布局容器
     */
    @Bind(R.id.personal_center_edit_birthday_time_layout)
    RelativeLayout timeContainer;
    /**
     * 生日，初始时间
     */
    @Bind(R.id.personal_center_edit_birthday_time_tv)
    TextView time;
    /**
     * 职业，显示职业名
     */
    @Bind(R.id.personal_center_profession_tv)
    TextView profession;
    /**
     * 职业，整个职业布局容器
     */
    @Bind(R.id.personal_center_profession_layout)
    RelativeLayout professionContainer;
    /**
     * 保存按钮
     */
    @Bind(R.id.personal_center_edit_save_tv)
    TextView save;
    /**
     * 身高，整个Item的容器
     */
    @Bind(R.id.personal_center_edit_height_layout)
    RelativeLayout heightContainer;
    /**
     * 身高，显示的高度
     */
    @Bind(R.id.personal_center_edit_height_tv)
    TextView height;
    /**
     * 体重，整个布局容器
     */
    @Bind(R.id.personal_center_edit_weight_layout)
    RelativeLayout weightContainer;

    /**
     * 标准英尺，1英尺 = CM_PER_FOOT厘米
     */
    private static final float CM_PER_FOOT = 30.48f;
    /**
     * 标准英寸，1英寸 = CM_PER_INCH厘米
     */
    private static final float CM_PER_INCH = 2.54f;
    /**
     * 1厘米 = MM_PER_CM毫米
     */
    private static final float MM_PER_CM = 10f;
    /**
     * 体重，显示的体重
     */
    @Bind(R.id.personal_center_edit_weight_tv)
    TextView weight;
    /**
     * 1千克 = GRAMS_PER_KG克
     */
    private static final float GRAMS_PER_KG = 1000f;

    /**
     * Set in initView; every click, key and result handler below dereferences it, so none of them
     * may run before initView.
     */
    private PersonalInfoPresenter presenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_personal_center_edit);

        // Set up touch listener for non-text box views to hide keyboard.
        setupUI(this, findViewById(R.id.personal_center_edit_container));

        // Binding comes after setContentView because the generated binder looks each field's id up
        // in the inflated layout and throws if one is missing.
        ButterKnife.bind(this);
    }

    /**
     * setTheme only affects views inflated after the call.
     */
    @Override
    public void dealLogicBeforeInitView() {
        // 设置皮肤为IOS底部上滑
        setTheme(R.style.ActionSheetStyleIOS7);
    }

    @Override
    public void initView() {
        presenter = new PersonalInfoPresenter(this, this);

        // 个人介绍的焦点监听
        introduction.setOnFocusChangeListener(focusListener);

    }

    /**
     * 显示出textView,根据object的情况有不同的显示
     * 
     * @param textView textView
     * @param object1 object1
     * @param object2 object2
     */
    private void setTextOrJoin(final TextView textView, final Object object1, final Object object2) {
        // Only object1 decides whether anything shows: if it is null the current text stays. If
        // object2 is null, object1 is shown alone; otherwise the two are joined, e.g. 165 and "cm"
        // give "165cm".
        if (object1 != null && object2 == null) {
            textView.setText(object1.toString());
        } else if (object1 != null) {
            textView.setText(object1.toString() + object2.toString());
        }
    }

    /**
     * 将个人资料的内容填充到各控件中
     * 
     * @param personalCenterBean 个人资料
     */
    private void fillViews(final PersonalCenterBean personalCenterBean) {
        // 头像
        loadHeadPortrait(personalCenterBean.getUser_img(), headPortraitIv);

        // 昵称
        String nick = personalCenterBean.getNick();
        // Null strings from the bean become empty text rather than the word "null"; the same holds
        // for introduction and name.
        nickname.setText(nick == null ? "" : nick);

        // 个人介绍
        String info = personalCenterBean.getDescription();
        introduction.setText(info == null ? "" : info);

        // 姓名
        String trueName = personalCenterBean.getTrue_name();
        name.setText(trueName == null ? "" : trueName);

        // 身高
        int theHeight = personalCenterBean.getThe_height();
        // A height of 0 means unset and shows nothing. The value is in millimetres: metric rounds
        // to whole centimetres, e.g. 1655 gives 165.5 and then 166 plus the cm label. Imperial
        // passes centimetres to formatFeetInches.
        if (theHeight == 0) {
            height.setText("");
        } else {
            if (TemperatureSettings.getHeightUnit()) {
                // 公制，cm
                height.setText(String.valueOf(
                        Math.round(theHeight * 1f / MM_PER_CM)
                                + getResources().getString(R.string.height_unit_cm)));
            } else {
                // 英制，ft（英尺）和in(英寸)
                float heightInCm = theHeight * 1f / MM_PER_CM;
                height.setText(formatFeetInches(heightInCm));
            }
        }

        // 体重
        int theWeight = personalCenterBean.getThe_weight();
        // A weight of 0 means unset. Grams are shown with one decimal, e.g. 58000 gives "58.0"
        // plus the kg label, or go through formatPounds for lb.
        if (theWeight == 0) {
            weight.setText("");
        } else {
            if (TemperatureSettings.getWeightUnit()) {
                // 公制，kg，保留一位小数
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String wireAsString = decimalFormat.format(theWeight * 1f / GRAMS_PER_KG)
                        + getResources().getString(R.string.weight_unit_kg);
                weight.setText(wireAsString);
            } else {
                // 英制，lb
                weight.setText(String.valueOf(formatPounds(theWeight)
                        + getResources().getString(R.string.weight_unit_lb)));
                Log.e(TAG, "initPagerView-->personalCenterBean.getThe_weight():   " + theWeight
                        + "  kgToLb(personalCenterBean.getThe_weight()):  "
                        + formatPounds(theWeight));
            }
        }

        // 生日
        long birthday = personalCenterBean.getBirthday();
        // -1 marks an unset birthday. For Chinese the value is taken as seconds and multiplied by
        // 1000 to get the milliseconds Date expects; other languages hand the raw value to
        // TimeFormatUtil.
        if (birthday == -1) {
            time.setText("");
        } else {
            String birthS;
            if (LanguageUtils.isChinese()) {
                Date date = new Date(birthday * 1000L);
                birthS = DateUtil.getTime1(date);
            } else {
                birthS = TimeFormatUtil.getTimeFormat1(birthday, this);
            }
            time.setText(TextUtils.isEmpty(birthS) ? "" : birthS);
        }

        // Profession codes 1 to 6 each pick a localized label; any other code leaves the label as
        // it was.
        switch (personalCenterBean.getProfession()) {
            case 1:
                profession.setText(getResources().getString(R.string.profile_occupation_1));
                break;
            case 2:
                profession.setText(getResources().getString(R.string.profile_occupation_2));
                break;
            case 3:
                profession.setText(getResources().getString(R.string.profile_occupation_3));
                break;
            case 4:
                profession.setText(getResources().getString(R.string.profile_occupation_4));
                break;
            case 5:
                profession.setText(getResources().getString(R.string.profile_occupation_5));
                break;
            case 6:
                profession.setText(getResources().getString(R.string.profile_occupation_6));
                break;

            default:
                break;
        }
    }

    /**
     * 从url中读取并加载头像到imageView中
     * 
     * @param headPortraitPath headPortraitPath
     * @param imageView imageView
     */
    private void loadHeadPortrait(final String headPortraitPath, final ImageView imageView) {
        // One placeholder drawable covers loading, failure and an empty URI. Results are cached in
        // memory and on disk, so a repeat load of the same URI can come from cache.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnFail(R.drawable.account_button_photo_small)
                        .showImageOnLoading(
                                R.drawable.account_button_photo_small)
                        .showImageForEmptyUri(R.drawable.account_button_photo_small)
                        .displayer(new ImageDisplayer())
                        .build();
        ImageLoader.getInstance().displayImage(headPortraitPath, imageView,
                options);
    }

    /**
     * 将厘米转为英制单位 ft（英尺）和in(英寸)
     * 
     * @param cm cm
     * @return 返回x(feet)x(inch)
     */
    private String formatFeetInches(final float cm) {
        // Feet are truncated and only the remainder becomes inches, rounded. For 175 cm: 5 ft uses
        // 152.4 cm, and 22.6 / 2.54 ≈ 8.9 rounds to 9, giving "5ft9in".
        int feet = (int) (cm / CM_PER_FOOT);
        int inches = Math.round((cm - feet * CM_PER_FOOT) / CM_PER_INCH);
        return feet + "ft" + inches + "in";
    }

    /**
     * 将克转为Pounds
     * 
     * @param grams grams
     * @return 返回保留一位小数的字符串
     */
    private String formatPounds(final int grams) {
        // Converts grams to kilograms, then to pounds with factor 2.2046225, formatted to one
        // decimal: 58000 g gives 58 kg, then 127.87, then "127.9".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String wireAsString = decimalFormat.format(
                grams * 1f / GRAMS_PER_KG * 2.2046225f);
        return wireAsString;
    }

    @Override
    public void dealLogicAfterInitView() {
        // The activity itself is the click listener for all seven tappable views; each id has a
        // branch in onNoDoubleClick.
        back.setOnClickListener(this);
        headPortraitIv.setOnClickListener(this);
        heightContainer.setOnClickListener(this);
        weightContainer.setOnClickListener(this);
        timeContainer.setOnClickListener(this);
        professionContainer.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onNoDoubleClick(final View view) {
        switch (view.getId()) {
            // Back hands the current trimmed nickname, introduction and name to the presenter, so
            // it has the unsaved edits when deciding whether to ask about saving.
            case R.id.personal_center_edit_back_iv:
                // 返回键：询问是否保存数据
                presenter.handleBackButton(nickname.getText().toString().trim(), introduction
                        .getText().toString().trim(), name.getText().toString().trim());
                break;

            case R.id.personal_center_edit_head_portrait_iv:
                // 头像
                presenter.showChooseDialog();
                break;

            case R.id.personal_center_profession_layout:
                // 职业
                presenter.chooseProfession();
                break;

            case R.id.personal_center_edit_birthday_time_layout:
                // 生日
                presenter.chooseTime();
                break;

            case R.id.personal_center_edit_height_layout:
                // 身高
                presenter.showHeightPicker();
                break;

            case R.id.personal_center_edit_weight_layout:
                // 体重
                presenter.showWeightPicker();
                break;

            // Save reads the same three fields in the same order as the back branch: nickname,
            // introduction, name.
            case R.id.personal_center_edit_save_tv:
                // 保存
                presenter.saveAndRequestData(nickname.getText().toString().trim(), introduction
                        .getText().toString().trim(), name.getText().toString().trim());
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The presenter handles the result before the superclass sees it.
        presenter.handleOnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first down event of a back press counts, since its repeat count is 0. Returning
        // true consumes it so the default back handling does not run, and leaving is left to the
        // presenter.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 返回键：询问是否保存数据
            presenter.handleBackButton(nickname.getText().toString().trim(), introduction
                    .getText().toString().trim(), name.getText().toString().trim());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills every field from the given bean in one pass; the bean must be non-null, since
     * fillViews reads from it directly.
     */
    @Override
    public void showPagerFromLocale(final PersonalCenterBean personalCenterBean) {
        RaiingLog.d("PersonalInfoActivity--->showPagerFromLocale  personalCenterBean:   "
                + personalCenterBean);
        // 初始化个人资料
        fillViews(personalCenterBean);
    }

    @Override
    public void showViewOfSuccess(final int which, final Object obj1, final Object obj2) {
        RaiingLog.d("PersonalInfoActivity--->showViewOfSuccess  which:   " + which + "  object1:  "
                + obj1 + "  object2:  " + obj2);
        // Codes 8 to 11 select the profession, height, weight and birthday labels, each updated
        // through setTextOrJoin; any other code is only logged.
        switch (which) {
            case 8:
                setTextOrJoin(profession, obj1, obj2);
                break;
            case 9:
                setTextOrJoin(height, obj1, obj2);
                break;
            case 10:
                setTextOrJoin(weight, obj1, obj2);
                break;
            case 11:
                setTextOrJoin(time, obj1, obj2);
                break;
            default:
                RaiingLog.e("showViewOfSuccess中不包含这个case");
                break;
        }
    }

    @Override
    public void selectHeadPortrait(final String headPortraitFilePath) {
        RaiingLog.d("PersonalInfoActivity--->selectHeadPortrait  headPortraitFilePath:   "
                + headPortraitFilePath);
        // An empty path is logged and the current picture stays. Otherwise the local path gets a
        // file URI prefix so ImageLoader reads it from storage.
        if (TextUtils.isEmpty(headPortraitFilePath)) {
            RaiingLog.e("selectHeadPortrait方法 headPortraitFilePath为空");
        } else {
            loadHeadPortrait("file:///" + headPortraitFilePath, headPortraitIv);
        }
    }

    @Override
    public void showToast(final String content) {
        ToastUtils.showToast(content);
    }

    @Override
    public void closeLoadingDialog() {
        closeDialog();
    }

    @Override
    public void showLoadingDialog(final boolean isUploadingHeadPortrait) {
        // The flag only chooses the message: uploading for a photo, updating for profile data.
        if (isUploadingHeadPortrait) {
            showDialog(getResources().getString(R.string.hint_uploading));
        } else {
            showDialog(getResources().getString(R.string.hint_updateing));
        }
    }

    @Override
    public void showFinishDialog(final boolean isSuccess) {
        // Only the success dialog carries SaveSuccessCallback; the failure dialog has no callback.
        if (isSuccess) {
            new MessageDialog(this, getResources().getString(R.string.hint_successUpdate), true,
                    new SaveSuccessCallback(this)).show();
        } else {
            // 更新未成功
            new MessageDialog(this, getResources().getString(R.string.hint_failUpdate), false, null)
                    .show();
        }
    }

    @Override
    public void showFinishDialog4Photo(final boolean isSuccess) {
        // Like showFinishDialog but for the photo upload, and neither outcome has a callback.
        if (isSuccess) {
            new MessageDialog(this, getResources().getString(R.string.hint_successUpload), true,
                    null).show();
        } else {
            // 上传头像未成功
            new MessageDialog(this, getResources().getString(R.string.hint_failUpload), false, null)
                    .show();
        }
    }

    @Override
    public void nickNameWarnDialog() {
        // Confirm dialog warning that the nickname is missing, with NickNameWarnCallback passed as
        // its callback.
        new ConfirmDialog(PersonalInfoActivity.this, getResources().getString(
                R.string.profile_hint_noNickname), null, getResources().getString(
                R.string.button_confirm), new NickNameWarnCallback(this)).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showNetErrorDialog() {
        // Network error message with no callback.
        new MessageDialog(this, getResources().getString(R.string.hint_network), false, null)
                .show();
    }
}
