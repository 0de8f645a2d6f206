/*
 * A ViewGroup that places its visible children left to right and starts a new row when the next
 * child would pass the right edge. onMeasure runs the same wrap rule as onLayout to add up row
 * heights. Each row is as tall as its tallest child plus vertical spacing. The first child's
 * spacing sets the offsets of the first row, and children given params from XML or by conversion
 * get zero spacing. When enabled, dispatchDraw draws grid lines sized from the first child over
 * the children.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.common.utils.DisplayUtils;

/**
 * 自动换行的布局
 */
public class AutoLineBreakLayout extends ViewGroup {
    /**
     * Reused for every border-line draw; its color and stroke are set in dispatchDraw.
     */
    Paint paint = new Paint();
    private boolean enableBorderLine = false;


    public AutoLineBreakLayout(Context context) {
        super(context);
    }

    public AutoLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The reported width is always the spec size, whatever the mode.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Height inside the padding, used both as the bound for children and for the reported
        // height.
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childCount = this.getChildCount();
        // The first child's spacing gives the left and top offsets of the first row; with no
        // children both stay 0.
        View child_first = this.getChildAt(0);
        int absoluteLayoutChild_width_padding = 0;
        int absoluteLayoutChild_height_padding = 0;
        if (child_first != null) {
            LayoutParams params = (LayoutParams) child_first.getLayoutParams();
            absoluteLayoutChild_width_padding = params.horizontal_spacing;
            absoluteLayoutChild_height_padding = params.vertical_spacing;
        }
        int childLeft = getPaddingLeft() + absoluteLayoutChild_width_padding;
        int childTop = getPaddingTop() + absoluteLayoutChild_height_padding;

        // Children get the parent's height mode with the padded size, or UNSPECIFIED with 0.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) :
                (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ?
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY) :
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int rowViewMaxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            AutoLineBreakLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();

            // A positive width or height is measured exactly; the other dimension uses the default
            // spec.
            if (params.width > 0 || params.height > 0) {
                view.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                        params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : height);
            } else {
                //恢复默认值
                view.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), height);
            }

            int childWidth = view.getMeasuredWidth();
            // A child that would pass maxWidth minus its spacing starts a new row at the left
            // spacing, as in onLayout, and childLeft moves past that child.
            if (childLeft + childWidth > maxWidth - params.horizontal_spacing) {
                // Example: with maxWidth 300 and spacing 10, childLeft 250 plus a child 60 wide
                // gives 310 > 290. The child starts the next row, and childLeft becomes
                // paddingLeft + 80.
                childTop += rowViewMaxHeight;
                rowViewMaxHeight = 0;
                childLeft = getPaddingLeft() + params.horizontal_spacing + childWidth + params.horizontal_spacing;
            } else {
                childLeft += childWidth + params.horizontal_spacing;
            }
            // Row height comes from the tallest visible child in the row plus vertical spacing.
            rowViewMaxHeight = Math.max(rowViewMaxHeight, view.getMeasuredHeight() + params.vertical_spacing);
        }

        // UNSPECIFIED reports the content height, AT_MOST caps it at the spec size, and EXACTLY uses
        // the spec size.
        int totalHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ?
                (childTop + rowViewMaxHeight + getPaddingBottom()) :
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ?
                        ((childTop + rowViewMaxHeight + getPaddingBottom() < maxHeight + getPaddingTop() + getPaddingBottom()) ? (childTop + rowViewMaxHeight + getPaddingBottom()) : maxHeight + getPaddingTop() + getPaddingBottom()) :
                        maxHeight + getPaddingTop() + getPaddingBottom();

        this.setMeasuredDimension(maxWidth + getPaddingLeft() + getPaddingRight(), totalHeight);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get zero width and height, which onMeasure treats as not
        // set, and no spacing.
        return new AutoLineBreakLayout.LayoutParams(0, 0, 0, 0);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, which lets onMeasure and onLayout cast each child's
        // params.
        if (p instanceof AutoLineBreakLayout.LayoutParams) {
            return true;
        }
        return false;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML attributes supply only width and height, so spacing from XML is always zero.
        return generateLayoutParams(new ViewGroup.LayoutParams(getContext(), attrs));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps width and height from any params and sets both spacings to zero.
        return new AutoLineBreakLayout.LayoutParams(p.width, p.height, 0, 0);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Gap placed at the left of each row and after each child in it.
         */
        public final int horizontal_spacing;
        /**
         * Added to each child's height when taking the row height, and above the first row.
         */
        public final int vertical_spacing;

        public LayoutParams(int w, int h, int hSpace, int vSpace) {
            super(w, h);
            horizontal_spacing = hSpace;
            vertical_spacing = vSpace;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        // Full width of this view; padding is taken off in the wrap test below.
        int maxWidth = r - l;
        View child_first = this.getChildAt(0);
        // An empty layout has no spacing source, so nothing is placed.
        if (child_first == null) {
            return;
        }
        AutoLineBreakLayout.LayoutParams params = (AutoLineBreakLayout.LayoutParams) child_first.getLayoutParams();
        int x = getPaddingLeft() + params.horizontal_spacing;
        int y = getPaddingTop() + params.vertical_spacing;

        int childRowMaxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int currentViewWidth = child.getMeasuredWidth();
            int currentViewHeight = child.getMeasuredHeight();


            // A child wraps when x plus its width passes the width inside the padding minus the
            // spacing, as in onMeasure.
            if (x + currentViewWidth > maxWidth - getPaddingLeft() - getPaddingRight() - params.horizontal_spacing) {
                // The new row starts below the tallest child of the previous row, including its
                // vertical spacing.
                y += childRowMaxHeight;
                childRowMaxHeight = 0;
                x = getPaddingLeft() + params.horizontal_spacing;
            }
            childRowMaxHeight = Math.max(childRowMaxHeight, child.getMeasuredHeight() + params.vertical_spacing);
            // Children keep their measured size, and x then moves past the child and one spacing.
            child.layout(x, y, x + currentViewWidth, y + currentViewHeight);
            x += currentViewWidth + params.horizontal_spacing;
        }
    }

    /**
     * 是否绘制间隔线
     */
    public void setEnableBorderLine(boolean enableBorderLine) {
        // Takes effect at the next draw, since no invalidate is called here.
        this.enableBorderLine = enableBorderLine;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (!enableBorderLine) {
            // 没开启分隔线绘制
            return;
        }

        // Lines are light grey and half a dp thick.
        paint.setColor(0xffdddddd);
        paint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 0.5));
        // The grid assumes every cell has the size of the first child.
        View itemView = getChildAt(0);
        if (itemView == null) {
            return;
        }

        // Example: a first child 100 by 50 in a view 150 tall gives vertical lines at x 100 and
        // 200. The row count is 150 / 50 = 3, so horizontal lines fall at y 50 and 100.
        int width = itemView.getMeasuredWidth();
        int height = itemView.getMeasuredHeight();
        // A zero height would divide by zero in the row count.
        if (height <= 0) {
            return;
        }

        // 绘制竖线，默认按3列处理
        canvas.drawLine(width, 0, width, getMeasuredHeight(), paint);
        canvas.drawLine(width * 2, 0, width * 2, getMeasuredHeight(), paint);

        // 绘制横线
        int row = getMeasuredHeight() / height;
        // Draws row - 1 lines between rows, with none at the top or bottom edge.
        for (int i = 0; i < row - 1; i++) {
            canvas.drawLine(0, height * (i + 1), getMeasuredWidth(), height * (i + 1), paint);
        }
    }
}
