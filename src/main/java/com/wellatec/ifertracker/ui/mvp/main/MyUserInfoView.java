/*
 * Profile editing page. The constructor inflates the layout, binds the nickname input and the
 * value labels with their tappable rows, and builds an ImageCapture presenter from the host
 * MainActivity3's controller and mainData. Row taps hide the soft keyboard and hand the edit to
 * the presenter. The UserInfoView callbacks setField, setUserAvatar, showToast, startActivity and
 * onDataLoaded write results back into this page. refresh reloads the profile through the
 * presenter, and leaving the page by Back or by the save button goes through onBack, which saves a
 * changed nickname and refuses to leave while it is empty.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.mvp.model.AvatarInfo;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.util.StringUtils;
import com.wellatec.ifertracker.ui.mvp.main.impl.ImageCapture;
import com.wellatec.ifertracker.ui.mvp.main.view.UserInfoView;
import com.wellatec.ifertracker.ui.mvp.main.widget.NicknameInputFilter;
import com.wellatec.ifertracker.ui.widget.ChoiceDialog;

import java.util.Map;

public class MyUserInfoView extends BaseScrollLayout implements View.OnClickListener, UserInfoView {

    private TextView saveText;

    private ImageView avatarImage;

    public TextView birthdayText;
    public EditText nicknameInput;
    public TextView heightText;
    public TextView lastPeriodText;
    public TextView weightText;
    public TextView cycleLengthText;
    public TextView periodLengthText;
    
    public TextView ovulationText;

    private LinearLayout birthdayRow;
    private LinearLayout lastPeriodRow;
    private LinearLayout weightRow;
    private LinearLayout cycleLengthRow;
    private LinearLayout periodLengthRow;
    private LinearLayout ovulationRow;
    
    /**
     * Public, and created in setupPresenter during construction.
     */
    public ImageCapture presenter;

    public final int typeText = 0;
    public final int typeNumber = 1;
    
    /**
	 * 对话框
	 */
	private ChoiceDialog dialog;

    public MyUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyUserInfoView(Context context) {
        this(context, null);
    }

    /**
     * setupPresenter uses nicknameInput and avatarImage, so it must run after bindViews has bound
     * them.
     */
    public MyUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.my_user_info_layout, this, true);
        bindViews();
        setupPresenter();
    }

    private void bindViews() {
        saveText = (TextView) findViewById(R.id.save_text); // 保存信息

        avatarImage = (ImageView) findViewById(R.id.update_avatar_image); // 头像

        birthdayText = (TextView) findViewById(R.id.user_info_show_birthday_text); // 显示用户生日
        heightText = (TextView) findViewById(R.id.user_info_show_height_text); // 显示用户身高信息
        lastPeriodText = (TextView) findViewById(R.id.user_info_show_last_period_text); // 显示上次月经时间
        weightText = (TextView) findViewById(R.id.user_info_show_weight_text); // 显示用户体重信息
        cycleLengthText = (TextView) findViewById(R.id.user_info_cycle_length_text); // 显示月经周期长度
        periodLengthText = (TextView) findViewById(R.id.user_info_period_length_text); // 显示例假周期长度
        ovulationText = (TextView) findViewById(R.id.user_info_ovulation_text); // 显示排卵期长度
        nicknameInput = (EditText) findViewById(R.id.user_info_nickname_text); // 显示用户昵称

        birthdayRow = (LinearLayout) findViewById(R.id.user_info_row_birthday); // 修改用户生日页面

        lastPeriodRow = (LinearLayout) findViewById(R.id.user_info_row_last_period); // 修改上次月经时间页面

        weightRow = (LinearLayout) findViewById(R.id.user_info_row_weight); // 修改体重信息

        cycleLengthRow = (LinearLayout) findViewById(R.id.user_info_row_cycle_length); // 修改月经周期长度
        periodLengthRow = (LinearLayout) findViewById(R.id.user_info_row_period_length); // 修改例假周期长度
        ovulationRow = (LinearLayout) findViewById(R.id.user_info_row_ovulation); // 修改排卵期长度
        

        saveText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        birthdayRow.setOnClickListener(this);
        lastPeriodRow.setOnClickListener(this);
        weightRow.setOnClickListener(this);
        cycleLengthRow.setOnClickListener(this);
        periodLengthRow.setOnClickListener(this);
        ovulationRow.setOnClickListener(this);
    }
    
    @Override
    public void refresh() {
    	super.refresh();
    	// super.refresh() runs first, then the presenter reloads the user's data.
    	presenter.loadUserInfo();
    }

    @Override
    public void onBack() {
		// An empty nickname, as judged by StringUtils.isEmpty, blocks leaving and shows the
		// user_nickname_empty hint instead. A non-empty name that differs from the account's
		// stored nickname is saved and pushed to the main page first. The save therefore also
		// happens when Back only dismisses an open avatar dialog.
		String name = nicknameInput.getText().toString();
		if (!StringUtils.isEmpty(name)) {
			// 昵称改变时,保存昵称
			if (!name.equals(((MainActivity3) getContext()).mainData.getAccount().getUser()
					.getNickname())) {
				presenter.saveNickname(name);
				((MainActivity3) activity).updateNickname(name); // 改变主页显示的昵称
			}
			// A still-showing avatar dialog is dismissed and cleared instead of leaving, and the
			// next Back then leaves the page.
			if (dialog != null && !dialog.dismissed) {
				dialog.dismiss();
				dialog = null;
			} else {
				super.onBack();
			}
		} else {
			((MainActivity3) activity)
					.showHint(true, IfertrackerApp.appContext.getResources()
							.getString(R.string.user_nickname_empty));
		}
	}

    /**
     * 设置修改用户头像的 presenter层
     */
    private void setupPresenter() {
        // Puts the cursor after any text already in the field.
        nicknameInput.setSelection(nicknameInput.getText().length()); // 设置光标位置
        
        InputFilter[] inputFilters = {new NicknameInputFilter()};
        
        nicknameInput.setFilters(inputFilters); // 昵称输入过滤
        // The context must be a MainActivity3; it is passed in several argument positions
        // alongside its controller and mainData.
        presenter = new ImageCapture(((MainActivity3) getContext()).controller, 
        		(MainActivity3) getContext(),
                this, ((MainActivity3) getContext()).mainData,(MainActivity3) getContext(),(MainActivity3) getContext());
        presenter.setDefaultAvatar(avatarImage);  // 设置的默认头像
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The save button runs the same onBack checks as the Back key, so saving also leaves
            // the page.
            case R.id.save_text: // 保存信息
                if (!AppUtil.isFastDoubleClick()) {
                    onBack();
                }

                break;
            case R.id.update_avatar_image: // 修改图像

                if (!AppUtil.isFastDoubleClick()) {
                    AppUtil.hideSoftInput(activity, true);
                    showAvatarDialog();
                }
                break;
            case R.id.user_info_row_birthday: // 修改用户生日
                if (!AppUtil.isFastDoubleClick()) {
                    AppUtil.hideSoftInput(activity, true);
                    presenter.editBirthday((MainActivity3) getContext());
                }

                break;
            case R.id.user_info_row_last_period: // 修改上次月经时间

                if (!AppUtil.isFastDoubleClick()) {
                    AppUtil.hideSoftInput(activity, true);

                    String lastPeriodTime;
                    // 如果为空
                    if ((lastPeriodText.getText() != null)) {
                        lastPeriodTime = lastPeriodText.getText().toString();
                    } else {
                        lastPeriodTime = null;
                    }

                    presenter.editLastPeriod((MainActivity3) getContext(), lastPeriodTime);
                }

                break;
            case R.id.user_info_row_weight: // 修改体重信息

                if (!AppUtil.isFastDoubleClick()) {
                    AppUtil.hideSoftInput(activity, true);

                    // -1 survives when the label has a unit suffix but its number does not parse,
                    // or when the unit system is neither 0 nor 1 and the label is empty.
                    float weight = -1;
                    String unit = "KG";
                    
                    // The unit comes from the label's own LB or KG suffix when it has one. Only a
                    // label with neither falls back to the unit system: 0 gives KG with a default
                    // of 60, and 1 gives LB with a default of 132.2. Any other unit system leaves
                    // KG and -1.
                    if ((weightText.getText() != null) && (weightText.getText().toString().contains("LB"))) {
                        unit = "LB";
                    }
                    else if ((weightText.getText() != null) && (weightText.getText().toString().contains("KG"))) {
                        unit = "KG";
                    } 
                    else {

                        // 根据用户设定判断单位显示
                        if (((MainActivity3) activity).mainData.getUnitSystem() == 0) { // 公制
                            unit = "KG";
                            weight = 60;
                        } else if (((MainActivity3) activity).mainData.getUnitSystem() == 1) { // 英制
                            unit = "LB";
                            weight = 132.2f;
                        }
                    }

                    try {
                        // Assumes the label ends in a two-character unit, so "55.5KG" trims to
                        // "55.5" and parses as 55.5. A non-empty label such as "--" trims to an
                        // empty string, and the NumberFormatException is caught, leaving the
                        // default chosen above.
                        if (weightText.getText() != null && !StringUtils.isEmpty(weightText.getText().toString())) {
                            String weightStr = weightText.getText().toString();
                            String num = weightStr.substring(0, weightStr.length() - 2);
                            weight = Float.valueOf(num);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }

                    presenter.editWeight((MainActivity3) getContext(), weight, unit);
                }

                break;
            case R.id.user_info_row_cycle_length: // 修改月经周期长度
                if (!AppUtil.isFastDoubleClick()) {
                    AppUtil.hideSoftInput(activity, true);

                    presenter.editCycleLength((MainActivity3) getContext());
                }

                break;
            case R.id.user_info_row_period_length: // 修改例假周期长度
                if (!AppUtil.isFastDoubleClick()) {
                    AppUtil.hideSoftInput(activity, true);

                    presenter.editPeriodLength((MainActivity3) getContext());
                }

                break;
            case R.id.user_info_row_ovulation: // 修改排卵期间长度
                if (!AppUtil.isFastDoubleClick()) {
                    AppUtil.hideSoftInput(activity, true);
                    presenter.editOvulation((MainActivity3) getContext());
                }

                break;
            default:
                break;
        }
    }

    /**
     * 显示对话框,设置用户头像
     */
	private void showAvatarDialog() {
        String title = activity.getString(R.string.your_avatar_dialog_title); // 标题
        String btnLeft = activity.getString(R.string.take_a_photo); // 拍照
        String btnRight = activity.getString(R.string.choose_one_from_gallery); // 相册
        
        IfertrackerApp.logger.info("当前的头像--->>" + title + ", 相机??-->>" + btnLeft + ",-->>gallery-->>" + btnRight);
        
        activity.setTheme(R.style.AppBaseTheme); // 设置为默认的主题

        // The dialog offers take-a-photo and choose-from-gallery with an AvatarDialogListener on
        // this view, and is stored in the dialog field so onBack can dismiss it.
        dialog = ChoiceDialog.createBuilder(activity, activity.getFragmentManager()).setTitle(title).setButtons(btnLeft, btnRight)
                .setCancelable(true).setListener(new AvatarDialogListener(this)).show();
	}

	@Override
    public void setUserAvatar(Bitmap bitmap) {
        // A null bitmap only logs an error and keeps the current avatar. Otherwise, both this page
        // and the main page avatar are updated.
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
            ((MainActivity3) getContext()).updateAvatar(bitmap);  // 更新首页头像
        } else {
            IfertrackerApp.logger.error("用户头像为null");
        }
    }

    @Override
    public void showToast(String hint) {
        // 1000 is the duration argument handed to ToastView.show.
        com.wellatec.ifertracker.ui.mvp.guide.widget.ToastView.show(activity, hint, 1000);
    }

	@Override
	public void setField(int fieldType, String value) {
		// Codes 0 to 7 map to nickname through ovulation as the case comments mark, and any other
		// code is ignored. Code 0 replaces the nickname text that onBack later compares with the
		// stored nickname.
		switch (fieldType) {
		case 0: // 昵称
			nicknameInput.setText(value);
			break;
		case 1: // 生日
			birthdayText.setText(value);
			break;
		case 2: // 身高
			heightText.setText(value);
			break;
		case 3: // 上次月经时间
			lastPeriodText.setText(value);
			break;
		case 4: // 体重
			weightText.setText(value);
			break;
		case 5: // 月经周期长度
			cycleLengthText.setText(value);
			break;
		case 6: // 例假周期长度
			periodLengthText.setText(value);
			break;
		case 7: // 排卵期长度
			ovulationText.setText(value);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Goes through startActivityForResult on the host MainActivity3, so the result returns to that
	 * activity with the same requestCode.
	 */
	@Override
	public void startActivity(Intent intent, int requestCode) {
		((MainActivity3) getContext()).startActivityForResult(intent, requestCode);
	}

	/**
	 * runOnUiThread runs the AvatarUpdateTask, built from this view and every argument, on the UI
	 * thread, and runs it at once when the caller is already on that thread.
	 */
	@Override
	public void onDataLoaded(int length, long id, AvatarInfo avatar, boolean hasPendingUpdates, Map<String, Integer> updateMeta) {
		  activity.runOnUiThread(new AvatarUpdateTask(this, avatar, hasPendingUpdates, updateMeta, length, id));
	}
}
