/*
 * Parses HTML into styled text, picking the API that the running Android version offers.
 */
package com.wellatra.common.utils;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * html 文本转换
 */
public class HtmlUtil {

    /**
     * null 转为空文本
     */
    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannableString("");
        }
        // From Android 7.0 the mode must be given; LEGACY keeps the older parsing behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
