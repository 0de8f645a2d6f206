/*
 * Stores the real string in mContent and swaps the displayed text between it and a fixed mask.
 * setTextContent should come first, because showContent and hideContent both read mContent.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 描述:显示或隐藏文本框
 */
public class ShowWithHideTextView extends AppCompatTextView {

    private String mContent;

    public ShowWithHideTextView(Context context) {
        super(context);
    }

    public ShowWithHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowWithHideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置文本显示内容
     */
    public void setTextContent(String content) {
        mContent = content;
        super.setText(mContent);
    }

    /**
     * 显示
     */
    public void showContent() {
        setText(mContent);
    }

    /**
     * 隐藏
     */
    public void hideContent() {
        setText(createHideContent());
    }

    public String createHideContent() {
        if (TextUtils.isEmpty(mContent)) {
            return "";
        }
        // The mask has a fixed length whatever the content, e.g. "123456" shows as "***". Empty or
        // null content shows nothing.
        return "***";
    }
}
