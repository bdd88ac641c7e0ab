/*
 * Adds a clear button to an EditText: the right compound drawable shows only while the field has
 * focus and holds text, and a tap released on it empties the text. The view registers itself as
 * both focus listener and text watcher, and a separate listener interface passes focus changes on
 * to callers.
 */
package com.wellatec.ifertracker.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.wellatec.ifertracker.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Index 2 is the right drawable; one set in layout attributes is kept, otherwise the
        // default icon is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.clear_edittext_delete_icon);
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they are set once here to
        // its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int height = getCompoundDrawables()[2].getBounds().height();
                int top = (getHeight() - height) / 2;// 获取删除图标的上边界到控件本身上边界的距离
                int bottom = top + height;// 获取删除图标的下边界到控件本身上边界的距离
                // The hit area spans the right drawable and its padding: with width 300, total
                // right padding 60 and plain right padding 10, x must lie between 240 and 290,
                // with y inside the icon's vertically centred band.
                boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
                boolean isInnerHeight = y > top && y < bottom;
                if (isInnerWidth && isInnerHeight) {
                    setText("");
                }
            }
        }
        // The event still reaches EditText, so normal touch handling runs after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 控制删除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean isVisible) {
        Drawable rightDrawable = isVisible ? clearIcon : null;
        // Only the right slot changes; the other three drawables are passed back as they are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    private boolean hasFocus;

    /**
     * 有焦点时文本发生变化，根据文本长度设置删除图标的显示与隐藏
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private OnClearEditTextFocusChangeListener focusChangeListener;

    /**
     * 设置焦点变化的监听器
     */
    public void setClearEditTextOnfocusChangeListener(OnClearEditTextFocusChangeListener l) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.focusChangeListener = l;
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面的字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A listener set from outside through setOnFocusChangeListener would replace this view and
        // stop the icon updates, so callers get focus changes through the callback below instead.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.clearEditTextOnfocusChange(v, hasFocus);
        }
    }


    /**
     * 焦点变化监听器
     */
    public interface OnClearEditTextFocusChangeListener {
        void clearEditTextOnfocusChange(View v, boolean hasFocus);
    }
}
