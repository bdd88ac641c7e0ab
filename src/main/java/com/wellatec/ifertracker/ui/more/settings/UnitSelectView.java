/*
 * Two-button unit switch that inflates layout_custom_unit into itself and reports each checked
 * change as a boolean. The RadioGroup's change callback recolours the buttons and passes the
 * checked id plus a flag to the registered OnUnitCheckedListener. setRightChinese inverts the
 * meaning of that flag: by default the left button reports true, and with the flag set the right
 * button does. setButtonState applies the same inversion when it checks a button from a saved
 * value.
 */
package com.wellatec.ifertracker.ui.more.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.wellatec.ifertracker.R;

/**
 * 单位选择view
 */
public class UnitSelectView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "UnitSelectView";

    private RadioButton leftButton;
    private RadioButton rightButton;

    private OnUnitCheckedListener changeListener;

    /**
     * When true, swaps which button stands for true, both in setButtonState and in the listener
     * callback; call setRightChinese before setButtonState.
     */
    private boolean rightChinese=false;

    public UnitSelectView(Context context) {
        this(context, null);
    }

    public UnitSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化一些变量
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Indexes 0 and 1 of the UnitSelectView styleable give the left and right labels; a
        // missing or empty attribute keeps the layout's text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UnitSelectView);
        String left = typedArray.getString(0);
        String right = typedArray.getString(1);

        LayoutInflater.from(context).inflate(R.layout.layout_custom_unit, this, true);

        leftButton = (RadioButton) findViewById(R.id.left_button);
        rightButton = (RadioButton) findViewById(R.id.right_button);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        if (!TextUtils.isEmpty(left)) {
            leftButton.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            rightButton.setText(right);
        }

        // Registered on the group, so checking a button from code through setButtonState also runs
        // onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
    }

    public void setCheckChangeListener(OnUnitCheckedListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.left_button:
                // Colours are applied only here, so the checked button turns white and the other
                // c1 only after a check change.
                leftButton.setTextColor(getResources().getColor(R.color.white));
                rightButton.setTextColor(getResources().getColor(R.color.c1));
                if (null != changeListener) {
                    // For example, with rightChinese false the left button reports true; with it
                    // true the left button reports false.
                    changeListener.isChecked(checkedId, !rightChinese);
                    Log.e(TAG, "onCheckedChanged: left_button" + " checkedId: " + checkedId );
                }
                break;
            case R.id.right_button:
                rightButton.setTextColor(getResources().getColor(R.color.white));
                leftButton.setTextColor(getResources().getColor(R.color.c1));
                if (null != changeListener) {
                    changeListener.isChecked(checkedId, rightChinese);
                    Log.e(TAG, "onCheckedChanged: right_button" + " checkedId: " + checkedId );
                }
                break;
        }
    }

    /**
     * 设置单位的显示
     *
     * @param isLeft 属性,是否左边的测量单位选中
     */
    public void setButtonState(boolean isLeft) {
        // For example, rightChinese true and isLeft true checks the right button, which reports
        // true when tapped, so the saved value round-trips.
        if (rightChinese) {
            isLeft = !isLeft;
        }
        leftButton.setChecked(isLeft);
        rightButton.setChecked(!isLeft);
    }

    /**
     * 设置右边是否是中文
     */
    public void setRightChinese(boolean rightChinese){
        this.rightChinese=rightChinese;
    }

    interface OnUnitCheckedListener{
        void isChecked(int checkId, boolean isChecked);
    }
}
