/*
 * A TextView that switches between at most five lines with a trailing ellipsis and unlimited lines
 * on each tap. It tracks the state in collapsed and reports every change made by a tap.
 */
package com.meldarix.pregnancymodule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可折叠的文本: 折叠时最多显示COLLAPSED_LINES行, 点击展开或收起
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 5;

    private boolean collapsed = true;
    private CallbackCollapse callbackCollapse;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        // The view is its own click listener, so a later setOnClickListener from outside replaces
        // the toggle.
        setOnClickListener(this);
    }

    public void setDesc(CharSequence desc, BufferType bufferType) {
        // Only sets the text; the current collapsed or expanded state is kept.
        setText(desc, bufferType);
    }

    /**
     * 展开全部文本
     */
    public void expandLayout() {
        // Does not call callbackCollapse, so expanding from code is not reported.
        collapsed = false;
        setMaxLines(Integer.MAX_VALUE);
    }

    public void setCallbackCollapse(CallbackCollapse callbackCollapse) {
        this.callbackCollapse = callbackCollapse;
    }

    @Override
    public void onClick(View v) {
        if (collapsed) {
            expandLayout();
        } else {
            collapsed = true;
            setMaxLines(COLLAPSED_LINES);
        }
        if (callbackCollapse != null) {
            // Reports the new state: true after collapsing, false after expanding.
            callbackCollapse.onCollapse(collapsed);
        }
    }

    public interface CallbackCollapse {
        /**
         * @param collapse true:折叠, false:展开
         */
        void onCollapse(boolean collapse);
    }
}
