/*
 * Builds coloured text in one pass over the pattern. Separator characters are dropped and switch
 * between outer and inner runs, and each finished run gets one colour span.
 */
package com.meldarix.pregnancymodule.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文本着色: 分隔符内(如{标签})的文字用innerColor, 其余文字用outerColor, 分隔符本身去掉
 */
public class ColorPhrase {

    private final CharSequence pattern;
    private String separator = "{}";
    private int innerColor = 0xFFE4151F;
    private int outerColor = 0xFF666666;

    private ColorPhrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    /**
     * @param separator 两个字符: 开始符和结束符
     */
    public ColorPhrase withSeparator(String separator) {
        this.separator = separator;
        return this;
    }

    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (pattern == null) {
            return builder;
        }
        // separator needs at least two characters, and only the first two are used.
        char open = separator.charAt(0);
        char close = separator.charAt(1);
        boolean inner = false;
        int runStart = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // An opening character counts only outside a run and a closing one only inside a run;
            // otherwise it is kept as text, so in "a}b" the brace stays. If both characters are
            // the same, each occurrence toggles.
            if ((c == open && !inner) || (c == close && inner)) {
                setColor(builder, runStart, inner);
                // The next run starts where the text so far ends. For example, "a{bc}d" yields
                // "abcd" with a outer at 0–1, bc inner at 1–3 and d outer at 3–4.
                runStart = builder.length();
                inner = !inner;
            } else {
                builder.append(c);
            }
        }
        // Colours the last run, so an unclosed "{x" leaves x in innerColor.
        setColor(builder, runStart, inner);
        return builder;
    }

    private void setColor(SpannableStringBuilder builder, int start, boolean inner) {
        // Empty runs, such as "{}" or a leading separator, get no span.
        if (builder.length() > start) {
            builder.setSpan(new ForegroundColorSpan(inner ? innerColor : outerColor), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
