/*
 * Draws an image span so that its drawable sits vertically centred on the text's ascent-to-descent
 * band. The constructors only forward to ImageSpan. The draw override ignores any
 * verticalAlignment value, while sizing is inherited from the superclass.
 */
package com.wellatra.common.text.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * ImageSpan居中对齐显示
 */
public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    public CenterAlignImageSpan(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }

    public CenterAlignImageSpan(@NonNull Context context, @NonNull Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public CenterAlignImageSpan(@NonNull Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public CenterAlignImageSpan(@NonNull Drawable b, @NonNull String source) {
        super(b, source);
    }

    public CenterAlignImageSpan(@NonNull Drawable b, @NonNull String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public CenterAlignImageSpan(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    public CenterAlignImageSpan(@NonNull Context context, @NonNull Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public CenterAlignImageSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterAlignImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * y is the baseline, ascent is negative and descent is positive, so the midpoint of the text
     * band is y + (ascent + descent) / 2.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Example: y=100, ascent=-40, descent=10 gives (110 + 60) / 2 = 85. A drawable whose
        // bounds bottom is 30 then gives 85 - 15 = 70, so it spans 70 to 100 and is centred on 85.
        // Integer division truncates odd sums.
        int transY = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2);
        // Save and restore keep the translate from shifting anything drawn later on the same
        // canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
