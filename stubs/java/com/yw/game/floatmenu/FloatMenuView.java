// Stand-in for FloatMenu (com.yw.game.floatmenu): the row of entries that the floating logo opens.
package com.yw.game.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class FloatMenuView extends LinearLayout {

    public interface OnMenuClickListener {
        void onItemClick(int position, String title);

        void dismiss();
    }

    private final OnMenuClickListener mListener;
    private final boolean mDrawRedPointNum;

    FloatMenuView(Context context, OnMenuClickListener listener, boolean drawRedPointNum) {
        super(context);
        mListener = listener;
        mDrawRedPointNum = drawRedPointNum;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    void setItemList(List<FloatItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final FloatItem item = items.get(i);
            final int position = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int pad = (int) (6 * density);
            cell.setPadding(pad, pad, pad, pad);
            FrameLayout iconBox = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(item.icon);
            int size = (int) (32 * density);
            iconBox.addView(icon, new FrameLayout.LayoutParams(size, size));
            if (mDrawRedPointNum && !TextUtils.isEmpty(item.dotNum)) {
                TextView dot = new TextView(getContext());
                dot.setText(item.dotNum);
                dot.setTextSize(9);
                dot.setTextColor(Color.WHITE);
                dot.setGravity(Gravity.CENTER);
                GradientDrawable red = new GradientDrawable();
                red.setShape(GradientDrawable.OVAL);
                red.setColor(Color.RED);
                dot.setBackground(red);
                int dotSize = (int) (14 * density);
                iconBox.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
            }
            cell.addView(iconBox);
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTextSize(11);
            title.setTextColor(item.titleColor);
            cell.addView(title);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position, item.title);
                    }
                }
            });
            addView(cell);
        }
    }
}
