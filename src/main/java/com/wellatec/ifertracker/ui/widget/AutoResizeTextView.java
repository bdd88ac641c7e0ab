/*
 * Shrinks this TextView's font so its text fits inside the view's content box, trying sizes
 * between a minimum (12sp by default) and the requested text size. autofit measures the inner
 * width and height. findLargestFittingSize then binary-searches integer pixel sizes, asking
 * sizeTester whether the text laid out at each size fits the box and stays within maxLines. The
 * chosen size is applied through the superclass in pixels, while targetTextSize keeps the
 * requested upper bound. Setters for typeface, lines, text size and minimum size, as well as text
 * and size changes, rerun autofit.
 */
package com.wellatec.ifertracker.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自定义的TextView
 */
public class AutoResizeTextView extends TextView {

    private final RectF availableRect = new RectF();
    /**
     * Requested size in pixels; the search never goes above it, and autofit does not change it.
     */
    private float targetTextSize;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    /**
     * False until initialize() finishes, so autofit calls made while the superclass constructor
     * runs do nothing.
     */
    private boolean initialized = false;
    private TextPaint textPaint;
    private SizeTester sizeTester;
    /**
     * Own copy of the line limit read by getMaxLines; it is 0 before any setter, and initialize
     * turns that into NO_LINE_LIMIT.
     */
    private int maxLines;

    /**
     * 这个是对比文字大小和其宽和高的数字的公式有关
     */
    private interface SizeTester {
        /**
         * 测试
         *
         * @return
         *         能放下时返回-1, 否则返回1
         */
        public int onTestSize(int suggestedSize, RectF availableSpace);
    }
    /**
     * 文字的最小尺寸
     */
    private float minTextSize;
    /**
     * 文字区域的宽度
     */
    private int textWidth;
    private static final int NO_LINE_LIMIT = -1;
    public AutoResizeTextView(Context context) {
        this(context, null, 0);
        initialize();
    }
    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initialize();
    }
    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
    /**
     * 初始化
     */
    private void initialize() {
        final float DEFAULT_MIN_TEXT_SIZE = 12; // sp. 文字的最小尺寸 12 TODO 写死的
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_MIN_TEXT_SIZE, getResources().getDisplayMetrics());
        targetTextSize = getTextSize();
        // Measuring uses a copy, so trying sizes never changes the paint the view draws with.
        textPaint = new TextPaint(getPaint());
        if (maxLines == 0) {
            // Default to unlimited text lines
            maxLines = NO_LINE_LIMIT;
        }

        // for core text size
        sizeTester = new SizeTester() {
            final RectF textRect = new RectF();

            @Override
            @TargetApi(16)
            public int onTestSize(int suggestedSize, RectF availableSpace) {
                textPaint.setTextSize(suggestedSize);
                final String text = getText().toString();
                // A single line measures just the font spacing as height and the unwrapped text
                // width.
                final boolean singleline = getMaxLines() == 1;
                if (singleline) {
                    textRect.bottom = textPaint.getFontSpacing();
                    textRect.right = textPaint.measureText(text);
                } else {
                    // Multi-line text is wrapped at textWidth; too many lines counts as too big
                    // before the height is checked.
                    final StaticLayout layout = new StaticLayout(text, textPaint, textWidth,
                            Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
                    if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }
                    textRect.bottom = layout.getHeight();
                    // Width is the widest laid-out line, so short wrapped text can fit a narrow
                    // box.
                    int maxWidth = -1;
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                            maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                        }
                    }
                    textRect.right = maxWidth;
                }

                // Both rects start at the origin, since availableRect only has right and bottom
                // set, so contains compares width and height.
                textRect.offsetTo(0, 0);
                if (availableSpace.contains(textRect)) {
                    // May be too small, don't worry we will find the best match
                    return -1;
                }
                // else, too big
                return 1;
            }
        };
        initialized = true;
    }
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        autofit();
    }
    @Override
    public void setTextSize(float size) {
        // A bare size is taken as sp, matching TextView's own convention.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    @Override
    public int getMaxLines() {
        return maxLines;
    }
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        autofit();
    }
    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        autofit();
    }
    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = NO_LINE_LIMIT;
        }
        autofit();
    }
    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        autofit();
    }
    @Override
    public void setTextSize(int unit, float size) {
        final Context context = getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();
        // Only the target is converted to pixels and stored; the displayed size is chosen by
        // autofit.
        targetTextSize = TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics());
        autofit();
    }
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }
    /**
     * 设置最小的文字大小
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        autofit();
    }
    private void autofit() {
        if (!initialized) {
            // Do not resize if resize has not been initialized
            return;
        }
        int targetSizeMin = (int) minTextSize;
        // The inner box excludes compound padding; before measurement the width is 0 and autofit
        // returns without resizing.
        int viewHeight = getMeasuredHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();
        textWidth = getMeasuredWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        if (textWidth <= 0) {
            return;
        }
        // A fresh copy picks up any typeface or paint change made since the last fit.
        textPaint = new TextPaint(getPaint());
        availableRect.right = textWidth;
        availableRect.bottom = viewHeight;
        applyTextSize(targetSizeMin);
    }
    private void applyTextSize(int min) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                findLargestFittingSize(min, (int) targetTextSize, sizeTester, availableRect));
    }
    /**
     * 测试最适合本尺寸的文本
     * @param min
     *            最少
     * @param max
     *            最大
     * @param figureTester
     *            SizeTester 字体尺寸判断
     * @param availableRect
     *            此项的尺寸
     * @return 最适合的字体尺寸
     */
    private int findLargestFittingSize(int min, int max, SizeTester figureTester,
                                       RectF availableRect) {
        // Searches min to max - 1: a fit moves low up and records the old low, and too big moves
        // high down and records it. With min 10, max 20 and sizes up to 16 fitting, 14 fits, 17 is
        // too big, 15 and 16 fit, and 16 is returned. If min is above max - 1 the loop is skipped
        // and min is returned.
        int low = min;
        int high = max - 1;
        int lastBest = low;
        while (low <= high) {
            // The unsigned shift halves the sum without going negative if the sum overflows.
            int middle = (low + high) >>> 1;
            int result = figureTester.onTestSize(middle, availableRect);
            if (result < 0) {
                lastBest = low;
                low = middle + 1;
            } else if (result > 0) {
                high = middle - 1;
                lastBest = high;
            } else {
                return middle;
            }
        }

        return lastBest;
    }
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Each text change refits using the current measured size.
        autofit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            autofit();
        }
    }
}
