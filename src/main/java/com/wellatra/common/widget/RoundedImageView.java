/*
 * Clips the image to a rounded rectangle with a fixed 4 dp corner radius. On each draw it rebuilds
 * a path over the view's current bounds and draws the image only inside that path.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.wellatra.common.utils.DisplayUtils;

/**
 * 圆角 (4dp) 裁剪的 ImageView
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = DisplayUtils.dp2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect and path are rebuilt on every draw so the clip follows size changes. Reusing
        // the two fields keeps drawing from allocating new objects.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // save and restore bracket the clip so it applies only to what super.onDraw draws.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
