package com.github.mikephil.charting.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's Utils (with the fork's getOnePointY): number formatting and a point
 * on a line.
 */
public final class Utils {

    private Utils() {
    }

    /** The number rounded half up to digitCount decimals, with a ',' between thousands if asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        DecimalFormat format = new DecimalFormat(separateThousands ? "#,##0" : "0",
                DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(digitCount);
        format.setMaximumFractionDigits(digitCount);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    /**
     * The y at x of the line through the points p1 and p2 (each {x, y}); a vertical line gives the
     * y of p1.
     */
    public static float getOnePointY(float[] p1, float[] p2, float x) {
        if (p2[0] == p1[0]) {
            return p1[1];
        }
        return p1[1] + (p2[1] - p1[1]) * (x - p1[0]) / (p2[0] - p1[0]);
    }
}
