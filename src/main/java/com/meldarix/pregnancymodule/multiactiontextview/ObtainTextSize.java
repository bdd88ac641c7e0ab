/*
 * Finds the largest text size, no larger than the TextView's current size, at which the string
 * fits a width on one line. It steps down 1 px at a time and stops at a floor of 4.
 */
package com.meldarix.pregnancymodule.multiactiontextview;

import android.text.TextPaint;
import android.widget.TextView;

public class ObtainTextSize {

    private static int mMinTextSize = 4;

    //计算字体大小(适配屏幕)
    public static float getTextSize(TextView tv, String text) {

        // Works on a copy of the view's paint, so the setTextSize calls in getTextWidth leave the
        // TextView's own paint unchanged.
        TextPaint tp = new TextPaint(tv.getPaint());
        float maxTextSize = tp.getTextSize();
        int screenWidth = tv.getResources().getDisplayMetrics().widthPixels;

        int textWidth = getTextWidth(text, tp, maxTextSize);

        while (textWidth > screenWidth && maxTextSize > mMinTextSize) {
            // Math.max keeps the floor exact. From 4.5 the next size is 4 rather than 3.5, and the
            // loop then stops even if the text is still too wide.
            maxTextSize = Math.max(maxTextSize - 1, mMinTextSize);
            textWidth = getTextWidth(text, tp, maxTextSize);
        }
        return maxTextSize;
    }

    //计算字体大小(适配给定width)
    public static float getTextSize(TextView tv, String text, int width) {

        TextPaint tp = new TextPaint(tv.getPaint());
        float maxTextSize = tp.getTextSize();
        tv.getResources().getDisplayMetrics();

        int textWidth = getTextWidth(text, tp, maxTextSize);

        // Same downward search as the screen-width version, but compared against the width the
        // caller passes in.
        while (textWidth > width && maxTextSize > mMinTextSize) {
            maxTextSize = Math.max(maxTextSize - 1, mMinTextSize);
            textWidth = getTextWidth(text, tp, maxTextSize);
        }
        return maxTextSize;
    }

    private static int getTextWidth(String text, TextPaint tp, float textSize) {
        tp.setTextSize(textSize);
        // measureText returns a float, and the cast truncates it, so a width of 1080.9 counts as
        // 1080 and fits a 1080 px limit.
        return (int) tp.measureText(text);
    }

}
