/*
 * Implements a wheel picker as a single custom View. mScrollY is the scroll offset in pixels, and
 * item i sits centered in the view when mScrollY equals i times mItemHeight. Drags move mScrollY
 * directly, a fast release hands it to the OverScroller, and computeScroll feeds the scroller's
 * positions back into mScrollY. Once the motion stops, settle snaps to the nearest item, and only
 * then is mIndex updated and the listener called. The setters jump straight to an index without
 * calling the listener.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.wellatra.common.utils.DisplayUtils;

/**
 * 滚轮选择器：竖向滚动 mDisplayedValues 中的文字，中间一行为选中项，选中项右侧画提示文字 (如“时”)。
 * 值 value = minValue + 选中下标，可选范围为 [minValue, maxValue] 与文字个数中较小者。
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * Number of rows the default height shows; the middle one is the selection.
     */
    private static final int SHOWN_COUNT = 5;

    private String[] mDisplayedValues = new String[0];
    private int mMinValue;
    private int mMaxValue;
    private int mIndex;
    private String mHintText;
    private OnValueChangeListener mListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mItemHeight;
    private final float mTextSizeNormal;
    private final float mTextSizeSelected;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFling;
    private final int mMaxFling;
    /**
     * Pixel offset of the wheel, kept between 0 and (count() - 1) * mItemHeight while dragging.
     */
    private float mScrollY;
    private float mLastY;
    /**
     * True while a fling or snap animation runs, so computeScroll knows to settle when it ends.
     */
    private boolean mMoving;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = DisplayUtils.dp2px(context, 40);
        mTextSizeNormal = DisplayUtils.sp2px(context, 15);
        mTextSizeSelected = DisplayUtils.sp2px(context, 18);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mLinePaint.setStrokeWidth(Math.max(1, DisplayUtils.dp2px(context, 0.5)));
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * 换一组文字；取值范围重置为 [0, 个数-1]，选中下标保留 (超出时取最后一个)
     */
    public void updateContentAndIndex(String[] values) {
        mDisplayedValues = values == null ? new String[0] : values;
        mMinValue = 0;
        // Empty text gives a range of [0, 0], and count() is then 0.
        mMaxValue = Math.max(0, mDisplayedValues.length - 1);
        scrollToIndex(mIndex);
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        scrollToIndex(mIndex);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        scrollToIndex(mIndex);
    }

    public void setValue(int value) {
        scrollToIndex(value - mMinValue);
    }

    public int getValue() {
        return mMinValue + mIndex;
    }

    public String getValueText() {
        // mIndex is always below count() here, because scrollToIndex and settle both clamp it.
        return count() == 0 ? "" : mDisplayedValues[mIndex];
    }

    public int getPickedIndexRelativeToRaw() {
        return mIndex;
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private int count() {
        // Takes the smaller of the text count and the value range, e.g. 24 texts with min 0 and
        // max 10 give 11 items; an inverted range gives 0.
        return Math.max(0, Math.min(mDisplayedValues.length, mMaxValue - mMinValue + 1));
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, count() - 1));
    }

    /**
     * Stops any fling or snap and jumps without animation; the listener is not called.
     */
    private void scrollToIndex(int index) {
        mScroller.forceFinished(true);
        mMoving = false;
        mIndex = clampIndex(index);
        // Puts the chosen item exactly in the center.
        mScrollY = mIndex * mItemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(DisplayUtils.dp2px(getContext(), 80), widthMeasureSpec);
        // Asks for SHOWN_COUNT rows of height, which the parent's spec may override.
        int height = resolveSize(mItemHeight * SHOWN_COUNT, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines frame the center row, one item height apart.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        // Draws only rows near the center, with a margin of one row above and two below. For
        // example, with mScrollY at 3.4 items, first is 0 and rows 0 to 7 are drawn, clipped to
        // count().
        int first = (int) Math.floor(mScrollY / mItemHeight) - SHOWN_COUNT / 2 - 1;
        for (int i = Math.max(0, first); i < count() && i <= first + SHOWN_COUNT + 2; i++) {
            // Row i is placed relative to the view's center, shifted up by the scroll offset.
            float y = centerY + i * mItemHeight - mScrollY;
            // Distance from the center in item heights, capped at 1. The size goes from 18sp at
            // the center to 15sp at one item away, and the row counts as selected within half an
            // item.
            float distance = Math.min(1f, Math.abs(y - centerY) / mItemHeight);
            boolean selected = distance < 0.5f;
            mTextPaint.setTextSize(mTextSizeSelected - (mTextSizeSelected - mTextSizeNormal) * distance);
            mTextPaint.setColor(selected ? Color.parseColor("#191919") : Color.parseColor("#999999"));
            // Fades by one third of full alpha per item of distance, never below 0.3. One item
            // away gives 170, and two or more items away gives 76.
            mTextPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - Math.abs(y - centerY) / (mItemHeight * 3f))));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Moves the baseline so the glyphs are centered vertically on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mDisplayedValues[i], centerX, baseline, mTextPaint);
            if (selected && mHintText != null && mHintText.length() > 0) {
                float textWidth = mTextPaint.measureText(mDisplayedValues[i]);
                mTextPaint.setTextSize(mTextSizeNormal);
                mTextPaint.setColor(Color.parseColor("#191919"));
                // The hint is measured at the normal size set just above. With center alignment,
                // its center sits one hint width right of the text's right edge, so half a hint
                // width of gap separates them.
                canvas.drawText(mHintText, centerX + textWidth / 2f + mTextPaint.measureText(mHintText), baseline, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to pick, touches are not consumed and pass to the parent.
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mMoving = false;
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down lowers mScrollY and brings earlier items into the center;
                // the value is clamped to the first and last item.
                mScrollY = Math.max(0, Math.min(mScrollY - (event.getY() - mLastY), (count() - 1) * mItemHeight));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int velocity = (int) mVelocityTracker.getYVelocity();
                // The tracker is recycled on every up or cancel, and a new one is obtained on the
                // next touch.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFling) {
                    // The velocity is negated because mScrollY grows as the finger moves up. The
                    // fling is bounded to the same range as the drag, and settle runs when
                    // computeScroll sees it end.
                    mScroller.fling(0, (int) mScrollY, 0, -velocity, 0, 0, 0, (count() - 1) * mItemHeight);
                    mMoving = true;
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        // Every event is consumed while there are items, so the whole gesture stays with this
        // view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each step copies the scroller position and asks for another
        // frame.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (mMoving) {
            mMoving = false;
            settle();
        }
    }

    /**
     * 滚动停下后对齐到最近一项，对齐后更新选中并回调
     */
    private void settle() {
        // Rounds to the nearest item and clamps it. For example, with a 100px item height and
        // mScrollY 260, the index becomes 3 and dy is 40, which animates for 200ms. The next
        // settle finds dy 0 and commits index 3.
        int index = clampIndex(Math.round(mScrollY / mItemHeight));
        int dy = Math.round(index * mItemHeight - mScrollY);
        if (dy != 0) {
            mScroller.startScroll(0, (int) mScrollY, 0, dy, 200);
            mMoving = true;
            postInvalidateOnAnimation();
            return;
        }
        // Sets the exact multiple to remove any leftover fraction from the scroller.
        mScrollY = index * mItemHeight;
        int oldValue = getValue();
        mIndex = index;
        invalidate();
        // The listener hears only real changes, with the old and new value (minValue plus index).
        if (mListener != null && oldValue != getValue()) {
            mListener.onValueChange(this, oldValue, getValue());
        }
    }
}
