// Stand-in for CommonTitleBar (com.redcat.titlebar.widget): a white 48dp bar with a back button and
// text on the left, a centred title, and text and an image button on the right. Taps are reported
// with the action codes 1 left text, 2 left button, 3 right text, 4 right button.
package com.redcat.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private static final int ACTION_LEFT_TEXT = 1;
    private static final int ACTION_LEFT_BUTTON = 2;
    private static final int ACTION_RIGHT_TEXT = 3;
    private static final int ACTION_RIGHT_BUTTON = 4;

    private final ImageButton mLeftButton;
    private final TextView mLeftText;
    private final TextView mTitle;
    private final TextView mRightText;
    private final ImageButton mRightButton;
    private OnTitleBarListener mListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * density);

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mLeftButton = new ImageButton(context);
        mLeftButton.setBackgroundColor(Color.TRANSPARENT);
        mLeftButton.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        mLeftButton.setPadding(pad, 0, pad, 0);
        left.addView(mLeftButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mLeftText = makeText(context, 15);
        left.addView(mLeftText);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * density));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(left, leftParams);

        mTitle = makeText(context, 17);
        mTitle.setVisibility(VISIBLE);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setMaxWidth((int) (220 * density));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        mRightText = makeText(context, 15);
        mRightText.setPadding(0, 0, pad, 0);
        right.addView(mRightText);
        mRightButton = new ImageButton(context);
        mRightButton.setBackgroundColor(Color.TRANSPARENT);
        mRightButton.setPadding(pad, 0, pad, 0);
        mRightButton.setVisibility(GONE);
        right.addView(mRightButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * density));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);

        bindClick(mLeftText, ACTION_LEFT_TEXT);
        bindClick(mLeftButton, ACTION_LEFT_BUTTON);
        bindClick(mRightText, ACTION_RIGHT_TEXT);
        bindClick(mRightButton, ACTION_RIGHT_BUTTON);
    }

    private static TextView makeText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(Color.parseColor("#191919"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setVisibility(GONE);
        return tv;
    }

    private void bindClick(final View view, final int action) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClicked(v, action, v instanceof TextView ? ((TextView) v).getText().toString() : null);
                }
            }
        });
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public ImageButton getLeftImageButton() {
        return mLeftButton;
    }

    public void setLeftIcon(Drawable drawable) {
        mLeftButton.setImageDrawable(drawable);
        mLeftButton.setVisibility(VISIBLE);
    }

    public void setLeftTitle(String title) {
        mLeftText.setText(title);
        mLeftText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setRightIcon(Drawable drawable) {
        mRightButton.setImageDrawable(drawable);
        mRightButton.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setRightTitle(String title) {
        mRightText.setText(title);
        mRightText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
