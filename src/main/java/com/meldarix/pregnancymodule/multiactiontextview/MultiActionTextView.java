/*
 * Static helpers that attach clickable spans to a shared SpannableStringBuilder and install the
 * result in a TextView. Each span forwards its tap to the listener stored in its InputObject and
 * passes that same InputObject back, so one listener can tell the spans apart by their fields. The
 * two add methods differ only in the flag given to MultiActionTextViewClickableSpan.
 */
package com.meldarix.pregnancymodule.multiactiontextview;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class MultiActionTextView {

    public static void setSpannableText(TextView view, SpannableStringBuilder stringBuilder, int color) {
        // LinkMovementMethod routes touches to ClickableSpan.onClick; without it the spans would
        // not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(stringBuilder, TextView.BufferType.SPANNABLE);
        view.setLinkTextColor(color);
    }

    //有链接样式
    public static void addActionOnTextViewWithLink(final InputObject inputObject) {

        // The range is start inclusive and end exclusive, taken from the InputObject.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        inputObject.getStringBuilder().setSpan(new MultiActionTextViewClickableSpan(true) {
            @Override
            public void onClick(View itemView) {
                inputObject.getMultiActionTextviewClickListener().onTextClick(inputObject);
            }
        }, inputObject.getStartSpan(), inputObject.getEndSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //无链接样式
    public static void addActionOnTextViewWithoutLink(final InputObject inputObject) {

        inputObject.getStringBuilder().setSpan(new MultiActionTextViewClickableSpan(false) {
            @Override
            public void onClick(View itemView) {
                inputObject.getMultiActionTextviewClickListener().onTextClick(inputObject);
            }
        }, inputObject.getStartSpan(), inputObject.getEndSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
