/*
 * A two-button radio control for choosing between two units. Every constructor ends in initLayout,
 * which inflates the buttons into this view and applies optional left and right labels from XML
 * attributes. initLayout also registers this view as the radio group's listener. A check change
 * turns the checked button white and the other c1, then reports to an optional CheckChangeListener
 * with a flag that is true for the left button unless rightChinese flips it. setButtonState
 * applies the same flip, so the flag passed in matches the flag later reported. setRightChinese
 * must be called before setButtonState.
 */
package com.wellatec.lemon.ui.more.settings;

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
import com.wellatec.lemon.StyleableAttrs;

/**
 * 自定义 单位选择器
 *
 */
public class UnitSelectView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioButton leftButton;

    private RadioButton rightButton;

    /**
     * Null until setCheckChangeListener is called; check changes before then only recolor the
     * buttons.
     */
    private CheckChangeListener listener;

    // 右侧是否为中文
    private boolean rightChinese = false;

    public UnitSelectView(Context context) {
        this(context, null);
    }

    public UnitSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }

    /**
     * 初始化 布局
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    private void initLayout(Context context, AttributeSet attrs) {
        // Indices 0 and 1 are the first two entries of the UnitSelectView attribute array, read as
        // the left and right labels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.UnitSelectView);
        String leftStr = typedArray.getString(0);
        String rightStr = typedArray.getString(1);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_unit, this, true);
        leftButton = (RadioButton) findViewById(R.id.left_button);
        rightButton = (RadioButton) findViewById(R.id.right_button);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // An absent attribute comes back null, and isEmpty then keeps the label defined in the
        // inflated layout.
        if (!TextUtils.isEmpty(leftStr)) {
            leftButton.setText(leftStr);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            rightButton.setText(rightStr);
        }
        radioGroup.setOnCheckedChangeListener(this);
    }

    public void setCheckChangeListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 选择改变回调监听
     */
    interface CheckChangeListener {
        /**
         * 是否被选中
         *
         * @param id      选中单选按钮Id
         * @param isLeft1 是否为左按钮, 右侧为中文时取反
         */
        void isChecked(int id, boolean isLeft1);
    }

    private static final String TAG = "UnitSelectView";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.left_button:
                leftButton.setTextColor(getResources().getColor(R.color.white));
                rightButton.setTextColor(getResources().getColor(R.color.c1));
                if (listener != null) {
                    // Reports true for the left button unless rightChinese is set. For example,
                    // with rightChinese true, checking left reports false.
                    listener.isChecked(checkedId, !rightChinese);
                    Log.e(TAG, "onCheckedChanged: left_button checkedId: " + checkedId);
                }
                break;
            case R.id.right_button:
                rightButton.setTextColor(getResources().getColor(R.color.white));
                leftButton.setTextColor(getResources().getColor(R.color.c1));
                if (listener != null) {
                    listener.isChecked(checkedId, rightChinese);
                    Log.e(TAG, "onCheckedChanged: right_button checkedId: " + checkedId);
                }
                break;
        }
    }

    /**
     * 设置 按钮 选中状态
     *
     * @param selected 状态:true 选中左按钮  false 选中右按钮 (右侧为中文时相反)
     */
    public void setButtonState(boolean selected) {
        // With rightChinese, true selects the right button. This mirrors the flag onCheckedChanged
        // reports, so a value read back from a callback can be passed here unchanged.
        if (rightChinese) {
            selected = !selected;
        }
        // Each setChecked can fire onCheckedChanged, which calls the listener if one is already
        // set.
        leftButton.setChecked(selected);
        rightButton.setChecked(!selected);
    }

    /**
     * 设置 右边一侧按钮 是否为 中文文字
     *
     * @param rightChinese true 右边一侧按钮 中文文字
     */
    public void setRightChinese(boolean rightChinese) {
        // Only stores the flag; the buttons keep their current state until the next setButtonState
        // or check change.
        this.rightChinese = rightChinese;
    }
}
