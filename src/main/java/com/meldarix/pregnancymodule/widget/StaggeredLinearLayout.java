/*
 * Turns a list of ThinkLabelsEntity into pill-shaped toggle labels inside a FlowLayout. The style
 * setters only store values; setChildList reads them when it creates labels, so call them before
 * it. updateLabel reads textHeight and textColor again on every tap. Each label's tag is its index
 * in the list, and getSelectedChildList uses it to map selected views back to entries.
 */
package com.meldarix.pregnancymodule.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meldarix.pregnancymodule.data.ThinkLabelsEntity;
import com.wellatec.ifertracker.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 交错排列的标签: 每个标签一个可点选的文字, 一行放不下时换行
 */
public class StaggeredLinearLayout extends FlowLayout implements View.OnClickListener {

    private int textHorizontalSpace;
    private int textVerticalSpace;
    /**
     * Size in pixels, applied with COMPLEX_UNIT_PX.
     */
    private int textSize;
    /**
     * Exact label height in pixels, also used for the corner radius. It must be set before
     * setChildList.
     */
    private int textHeight;
    private int textColor = Color.GRAY;
    /**
     * Padding in the order left, top, right, bottom.
     */
    private final int[] textPadding = new int[4];
    /**
     * Kept by reference, not copied. Changing the passed list after setChildList shifts which
     * entries the tags point to.
     */
    private List<ThinkLabelsEntity> childList = new ArrayList<>();

    public StaggeredLinearLayout(Context context) {
        super(context);
    }

    public StaggeredLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextHorizontalSpace(int space) {
        textHorizontalSpace = space;
    }

    public void setTextVerticalSpcae(int space) {
        textVerticalSpace = space;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        textPadding[0] = left;
        textPadding[1] = top;
        textPadding[2] = right;
        textPadding[3] = bottom;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextHeight(int height) {
        textHeight = height;
    }

    /**
     * 设置标签, 每个标签生成一个可点选的文字
     */
    public void setChildList(List<ThinkLabelsEntity> list) {
        childList = list;
        // Earlier labels and their selection are dropped.
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(list.get(i).labels);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            label.setGravity(Gravity.CENTER);
            label.setPadding(textPadding[0], textPadding[1], textPadding[2], textPadding[3]);
            label.setTag(i);
            label.setOnClickListener(this);
            updateLabel(label, false);
            // Each label has a fixed height and a width that fits its text. Right and bottom
            // margins space the labels apart.
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, textHeight);
            params.rightMargin = textHorizontalSpace;
            params.bottomMargin = textVerticalSpace;
            addView(label, params);
        }
    }

    /**
     * 选中的标签, 按显示顺序
     */
    public List<ThinkLabelsEntity> getSelectedChildList() {
        List<ThinkLabelsEntity> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                // The tag is the label's position in childList, set in setChildList.
                selected.add(childList.get((Integer) child.getTag()));
            }
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        // Flips the selection and rebuilds the style from the new state.
        updateLabel((TextView) v, !v.isSelected());
    }

    private void updateLabel(TextView label, boolean selected) {
        label.setSelected(selected);
        GradientDrawable background = new GradientDrawable();
        // Half the height rounds the ends fully; for example, a height of 60 gives a radius of 30.
        background.setCornerRadius(textHeight / 2f);
        background.setStroke(1, textColor);
        // A selected label is filled with textColor and has white text. An unselected one is
        // transparent, with a 1 px outline and text in textColor.
        background.setColor(selected ? textColor : Color.TRANSPARENT);
        label.setBackground(background);
        label.setTextColor(selected ? Color.WHITE : textColor);
    }
}
