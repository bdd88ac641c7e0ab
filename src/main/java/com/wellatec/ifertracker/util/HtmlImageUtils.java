/*
 * Rewrites every img tag matched case-insensitively and leaves the rest of the html unchanged,
 * rebuilding the string with appendReplacement and appendTail.
 */
package com.wellatec.ifertracker.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 调整html文本中的图片, 使其宽度适应屏幕
 */
public class HtmlImageUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern WIDTH_ATTR = Pattern.compile("\\swidth\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern HEIGHT_ATTR = Pattern.compile("\\sheight\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * @param width     图片显示的宽度(像素)
     * @param keepRatio true时去掉图片原有的高度, 按宽度等比缩放
     */
    public static String handleHtmlImage(String html, int width, boolean keepRatio) {
        if (html == null) {
            return null;
        }
        Matcher matcher = IMG_TAG.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // Every width attribute is removed and one is put right after the tag name. For
            // example, <img src=a.png width=800 height=600> with width 360 and keepRatio becomes
            // <img width="360" src=a.png>.
            String tag = WIDTH_ATTR.matcher(matcher.group()).replaceAll("");
            if (keepRatio) {
                tag = HEIGHT_ATTR.matcher(tag).replaceAll("");
            }
            tag = tag.replaceFirst("(?i)^<img", "<img width=\"" + width + "\"");
            // quoteReplacement stops a $ or backslash in the tag from being read as a group
            // reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(tag));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
