/*
 * A TextView that lowers its text size one dip at a time, from a starting maximum down to a floor
 * of 15, until the text fits the available width. Text changes and width changes both call
 * refitText. refitText measures the text with a copy of the view's paint, then sets the view's
 * width, max and min width and text size from the result. The width bound is taken on the first
 * fit with a positive width and kept in maxWidth for later calls.
 */
package com.wellatra.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {
    private static float DEFAULT_MAX_TEXT_SIZE = 30.0f;
    private static float DEFAULT_MIN_TEXT_SIZE = 15.0f;

    private Paint textPaint;
    private float maxTextSize;
    private float minTextSize;
    private int maxWidth;
    private int minWidth;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    private void initialise() {
        textPaint = new Paint();
        // Converts the text size from pixels to dip; for example, 45px at density 3 gives 15.
        maxTextSize = getTextSize() / getResources().getDisplayMetrics().density;
        // 设置默认的最大最小值
        if (maxTextSize >= DEFAULT_MIN_TEXT_SIZE) {
            // A starting size of 15 or more becomes 30. A smaller one is kept, so the loop in
            // refitText starts at or below the floor and does not shrink.
            maxTextSize = DEFAULT_MAX_TEXT_SIZE;
        }
        minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    /**
     * 重置textview的textsize
     */
    private void refitText(String text, int textWidth) {
        // A zero width is seen before the first layout. onSizeChanged repeats the fit once the
        // width changes.
        if (textWidth <= 0) {
            return;
        }

        // Copies the view's paint so typeface and style match, while size trials here leave the
        // view's own paint untouched.
        textPaint.set(this.getPaint());

        // The bound is set only while maxWidth is 0, so once it is set, later width changes do not
        // update it.
        if (maxWidth == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                    getMaxWidth() != 0) {
                //已设置最大宽度则调节text size将text放于最大宽度范围之内
                maxWidth = getMaxWidth();
                minWidth = getMinWidth();
            } else {
                // Without a max width set, the width passed in becomes the bound and there is no
                // minimum.
                maxWidth = textWidth;
                minWidth = 0;
            }
        }

        int targetWidth = maxWidth - this.getPaddingLeft() - this.getPaddingRight();

        float textSize = maxTextSize;
        textPaint.setTextSize(textSize * getResources().getDisplayMetrics().density);

        // 调节字体，当文字不在范围之内
        while (textSize > minTextSize &&
                textPaint.measureText(text) > targetWidth) {
            // Example: with a 200px bound at density 2, text measuring 260px at 30dip is retried
            // at 29, 28 and so on. This stops once it measures 200px or less, or the size reaches
            // 15.
            textSize -= 1;

            if (textSize <= minTextSize) {
                textSize = minTextSize;
                break;
            }

            textPaint.setTextSize(textSize * getResources().getDisplayMetrics().density);
        }

        // The view's width is set to the measured text width, the bound and minimum are reapplied,
        // and the chosen size is given in dip.
        int fitWidth = (int) textPaint.measureText(text);
        this.setWidth(fitWidth);
        this.setMaxWidth(maxWidth);
        this.setMinWidth(minWidth);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change triggers a refit; a change to height alone does not.
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }
}
