// Stand-in for QBadgeView (q.rorbin.badgeview): a red round badge with a count drawn at the
// top-right corner of the target view. bindTarget puts the target and the badge in a FrameLayout
// that takes the target's place (and layout params) in its parent, so the target needs a parent.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBadgeNumber;
    private boolean mExact;

    public QBadgeView(Context context) {
        super(context);
        mBgPaint.setColor(Color.parseColor("#FFE84E40"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public Badge bindTarget(View target) {
        if (!(target.getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("target view must have a parent");
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
        return this;
    }

    /**
     * 0 hides the badge; negative numbers draw a plain dot.
     */
    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        invalidate();
        return this;
    }

    /**
     * false shows counts above 99 as "99+".
     */
    @Override
    public Badge setExactMode(boolean isExact) {
        mExact = isExact;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (mBadgeNumber < 0) {
            float r = 4 * density;
            canvas.drawCircle(getWidth() - r - density, r + density, r, mBgPaint);
            return;
        }
        String text = !mExact && mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + 2 * density;
        float width = Math.max(height, mTextPaint.measureText(text) + 8 * density);
        float right = getWidth() - density;
        float top = density;
        canvas.drawRoundRect(right - width, top, right, top + height, height / 2, height / 2, mBgPaint);
        canvas.drawText(text, right - width / 2, top + height / 2 - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
