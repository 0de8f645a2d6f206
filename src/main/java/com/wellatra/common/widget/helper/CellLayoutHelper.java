/*
 * Inflates key/value rows from the common cell layouts and sets their text, divider, icon and
 * padding, and also builds spacer views of a given height. The plain rows are returned detached
 * for the caller to add, while getSmallLayoutView attaches its row to the given parent itself. The
 * two expandable variants each pair a one-shot global-layout listener with a click listener. The
 * layout listener measures the text once and decides whether an arrow icon is needed. The click
 * listener toggles the line limit and then asks the parent to lay out again.
 */
package com.wellatra.common.widget.helper;

import android.content.Context;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.HtmlUtil;

/**
 * Builds key/value row views from layout resources. Key and value text both go through
 * HtmlUtil.fromHtml. Expand/collapse state lives in each row's own listeners, not in the views:
 * mIsOpen (false means collapsed) flips on each click, and mIsInit lets the row's layout listener
 * act on its first pass only.
 */
public class CellLayoutHelper {
    /**
     * Used for inflating rows and for converting dp sizes to pixels.
     */
    private Context mContext;

    public CellLayoutHelper(Context context) {
        this.mContext = context;
    }

    public static CellLayoutHelper create(Context context) {
        return new CellLayoutHelper(context);
    }

    public View getView(String key, String value, boolean visible) {
        return this.getView(key, value, visible, null);
    }

    /**
     * valueTextColor is applied only when non-null, so otherwise the layout's own color stays in
     * place. visible controls only the divider line, and GONE means a hidden divider takes no
     * space.
     */
    public View getView(String key, String value, boolean visible, Integer valueTextColor) {
        View view = View.inflate(mContext, R.layout.common_cell_layout, null);
        TextView tvKey = (TextView) view.findViewById(R.id.tv_key);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        View tvLine = view.findViewById(R.id.tv_line);
        tvKey.setText(HtmlUtil.fromHtml(key));
        if (valueTextColor != null)
            tvValue.setTextColor(valueTextColor);
        tvValue.setText(HtmlUtil.fromHtml(value));
        tvLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Sets a 30dp left padding and zero on the other sides, so any top, right or bottom padding
     * the value had is cleared. view must be a row that contains tv_value.
     */
    public void setValueMarginLeft(View view) {
        TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        tvValue.setPadding(DisplayUtils.dp2px(mContext, 30), 0, 0, 0);
    }

    public View getSmallLayoutView(String key, String value, ViewGroup viewGroup) {
        return getSmallLayoutView(key, value, -1, viewGroup);
    }

    /**
     * resId selects the icon mode: -1 hides the icon, -2 makes the value expandable with a down/up
     * arrow, and any other value is shown as a drawable resource. The row is added to viewGroup
     * before it is returned.
     */
    public View getSmallLayoutView(String key, String value, int resId, ViewGroup viewGroup) {
        View view = View.inflate(mContext, R.layout.common_small_cell_layout, null);
        TextView tvKey = (TextView) view.findViewById(R.id.tv_key);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvKey.setText(HtmlUtil.fromHtml(key));
        if (resId == -1) {
            ivIcon.setVisibility(View.GONE);
            // Without an icon the value gets a 10dp right padding instead of the 5dp used beside
            // an icon.
            tvValue.setPadding(0, DisplayUtils.dp2px(mContext, 5), DisplayUtils.dp2px(mContext, 10),
                    DisplayUtils.dp2px(mContext, 5));
        } else if (resId == -2) {
            ivIcon.setImageResource(R.drawable.common_arrow_down_gray);
            tvValue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private boolean mIsInit = true;

                @Override
                public void onGlobalLayout() {
                    if (!mIsInit) {
                        return;
                    }
                    // The line count is read before setMaxLines(1), so it reflects the full
                    // wrapped text. For example, a value wrapping to 3 lines shows the arrow and
                    // gets 5dp right padding, while a single line hides the arrow and gets 10dp.
                    int lineCount = tvValue.getLineCount();
                    ivIcon.setVisibility(lineCount > 1 ? View.VISIBLE : View.GONE);
                    tvValue.setMaxLines(1);
                    tvValue.setPadding(0, DisplayUtils.dp2px(mContext, 5), DisplayUtils.dp2px(mContext, lineCount > 1 ? 5 : 10),
                            DisplayUtils.dp2px(mContext, 5));
                    // Later layout passes, including those caused by expanding, then leave the
                    // line limit and icon alone.
                    mIsInit = false;
                }
            });
            tvValue.setOnClickListener(new View.OnClickListener() {
                private boolean mIsOpen;

                @Override
                public void onClick(View view) {
                    // A hidden arrow means the text fit on one line, so there is nothing to expand
                    // or collapse.
                    if (ivIcon.getVisibility() == View.GONE) {
                        return;
                    }
                    tvValue.setMaxLines(mIsOpen ? 1 : Integer.MAX_VALUE);
                    ivIcon.setImageResource(mIsOpen ? R.drawable.common_arrow_down_gray : R.drawable.common_arrow_up_gray);
                    mIsOpen = !mIsOpen;
                    // The parent relayout is posted so it runs after the line-limit change,
                    // letting the parent re-measure the row at its new height.
                    tvValue.post(new Runnable() {
                        @Override
                        public void run() {
                            viewGroup.requestLayout();
                            viewGroup.invalidate();
                        }
                    });
                }
            });
        } else {
            ivIcon.setImageResource(resId);
            tvValue.setPadding(0, DisplayUtils.dp2px(mContext, 5), DisplayUtils.dp2px(mContext, 5),
                    DisplayUtils.dp2px(mContext, 5));
        }
        tvValue.setText(HtmlUtil.fromHtml(value));
        viewGroup.addView(view);
        return view;
    }

    public View getView(String key, String value) {
        return this.getView(key, value, true);
    }

    /**
     * Unlike getSmallLayoutView, this row is returned without being added, and viewGroup is used
     * only for relayout after a toggle. The collapsed limit here is two lines, and the arrow
     * appears only when the layout actually truncated the text.
     */
    public View getValueMoreLineView(String key, String value, ViewGroup viewGroup) {
        View inflate = View.inflate(mContext, R.layout.common_layout_cell_more_line_item, null);
        TextView tvKey = (TextView) inflate.findViewById(R.id.tv_key);
        TextView tvValue = (TextView) inflate.findViewById(R.id.tv_value);
        ImageView ivIcon = (ImageView) inflate.findViewById(R.id.iv_icon);

        tvKey.setText(HtmlUtil.fromHtml(key));
        tvValue.setText(HtmlUtil.fromHtml(value));

        tvValue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mIsInit = true;

            @Override
            public void onGlobalLayout() {
                if (!mIsInit) {
                    return;
                }
                Layout layout = tvValue.getLayout();
                int lineCount = tvValue.getLineCount();
                // Only the last visible line is checked, since truncated text ends in an ellipsis
                // there; a count above zero means text was cut.
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                ivIcon.setVisibility(ellipsisCount > 0 ? View.VISIBLE : View.GONE);
                tvValue.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(ellipsisCount > 0 ? R.dimen.padding_5 : R.dimen.padding_15), 0);
                // Truncated text is left-aligned beside the arrow with padding_5, while text that
                // fits is right-aligned with the wider padding_15.
                tvValue.setGravity(ellipsisCount > 0 ? Gravity.LEFT : Gravity.RIGHT);
                mIsInit = false;
            }
        });

        tvValue.setOnClickListener(new View.OnClickListener() {
            private boolean mIsOpen;

            @Override
            public void onClick(View v) {
                if (ivIcon.getVisibility() == View.GONE) {
                    return;
                }
                tvValue.setMaxLines(mIsOpen ? 2 : Integer.MAX_VALUE);
                ivIcon.setImageResource(mIsOpen ? R.drawable.common_icon_arrow_down : R.drawable.common_icon_arrow_up);
                mIsOpen = !mIsOpen;
                tvValue.post(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.requestLayout();
                        viewGroup.invalidate();
                    }
                });
            }
        });
        return inflate;
    }

    /**
     * height is in dp and is converted to pixels. The inner view's layout params are cast to
     * RelativeLayout.LayoutParams, so its parent in the layout must be a RelativeLayout.
     */
    public View getSpaceView(int height) {
        View inflate = View.inflate(mContext, R.layout.common_layout_spacing, null);
        View view = inflate.findViewById(R.id.view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = DisplayUtils.dp2px(mContext, height);
        view.setLayoutParams(params);
        return inflate;
    }
}
