// Stand-in for FloatMenu (com.yw.game.floatmenu): a logo floating at the left or right edge of an
// activity; tapping it opens or closes the menu of entries beside it, and tapping an entry reports
// it to the listener and closes the menu (the listener's dismiss() tells of every close).
package com.yw.game.floatmenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * This logo stays fixed at the middle of its edge, while the library's floating logo can be
 * dragged about the screen by the user.
 */
public class FloatLogoMenu {

    private final LinearLayout mRoot;
    private final FloatMenuView mMenu;
    private final FloatMenuView.OnMenuClickListener mListener;

    private FloatLogoMenu(final Builder builder, final FloatMenuView.OnMenuClickListener listener) {
        Activity activity = builder.activity;
        float density = activity.getResources().getDisplayMetrics().density;
        mListener = listener;
        mMenu = new FloatMenuView(activity, new FloatMenuView.OnMenuClickListener() {
            @Override
            public void onItemClick(int position, String title) {
                closeMenu();
                if (listener != null) {
                    listener.onItemClick(position, title);
                }
            }

            @Override
            public void dismiss() {
                closeMenu();
            }
        }, builder.drawRedPointNum);
        if (builder.bgDrawable != null) {
            mMenu.setBackground(builder.bgDrawable);
        } else {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(builder.backMenuColor);
            bg.setCornerRadius(builder.drawCicleMenuBg ? 24 * density : 4 * density);
            mMenu.setBackground(bg);
        }
        mMenu.setItemList(builder.items);
        mMenu.setVisibility(View.GONE);

        ImageView logo = new ImageView(activity);
        logo.setImageBitmap(builder.logo);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu.getVisibility() == View.VISIBLE) {
                    closeMenu();
                } else {
                    mMenu.setVisibility(View.VISIBLE);
                }
            }
        });
        boolean right = builder.defaultLocation == 1;
        mRoot = new LinearLayout(activity);
        mRoot.setGravity(Gravity.CENTER_VERTICAL);
        int logoSize = (int) (48 * density);
        if (right) {
            mRoot.addView(mMenu);
            mRoot.addView(logo, new LinearLayout.LayoutParams(logoSize, logoSize));
        } else {
            mRoot.addView(logo, new LinearLayout.LayoutParams(logoSize, logoSize));
            mRoot.addView(mMenu);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | (right ? Gravity.END : Gravity.START)));
    }

    private void closeMenu() {
        if (mMenu.getVisibility() == View.VISIBLE) {
            mMenu.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.dismiss();
            }
        }
    }

    public void setFloatItemList(List<FloatItem> items) {
        mMenu.setItemList(items);
    }

    public void hide() {
        closeMenu();
        mRoot.setVisibility(View.GONE);
    }

    public void destoryFloat() {
        closeMenu();
        if (mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private boolean drawCicleMenuBg;
        private int backMenuColor = 0xFFE4E3E1;
        private Drawable bgDrawable;
        private List<FloatItem> items;
        private int defaultLocation;
        private boolean drawRedPointNum;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder drawCicleMenuBg(boolean drawCicleMenuBg) {
            this.drawCicleMenuBg = drawCicleMenuBg;
            return this;
        }

        public Builder backMenuColor(int color) {
            this.backMenuColor = color;
            return this;
        }

        public Builder setBgDrawable(Drawable drawable) {
            this.bgDrawable = drawable;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> items) {
            this.items = items;
            return this;
        }

        /**
         * 0 left edge, 1 right edge
         */
        public Builder defaultLocation(int location) {
            this.defaultLocation = location;
            return this;
        }

        public Builder drawRedPointNum(boolean draw) {
            this.drawRedPointNum = draw;
            return this;
        }

        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            return new FloatLogoMenu(this, listener);
        }
    }
}
