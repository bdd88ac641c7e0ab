/*
 * Abstract, so subclasses still supply onClick; only the underline differs from ClickableSpan's
 * drawing.
 */
package com.meldarix.pregnancymodule.multiactiontextview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable range drawn in the link colour, underlined only when it has the link style.
 */
public abstract class MultiActionTextViewClickableSpan extends ClickableSpan {
    private final boolean underline;

    public MultiActionTextViewClickableSpan(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the link colour and an underline; this line then overrides the underline
        // with the constructor's flag.
        ds.setUnderlineText(underline);
    }
}
