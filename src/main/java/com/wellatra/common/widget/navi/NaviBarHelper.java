/*
 * Searches a view tree depth-first for a NaviBar once, at construction. It then forwards title,
 * icon, right-text, width, style and click settings to that bar. Because the search runs only in
 * the constructor, the layout must already be inflated, and a bar added afterwards is never found.
 */
package com.wellatra.common.widget.navi;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.common.utils.DisplayUtils;

/**
 * 驱动页面里的 NaviBar (布局中第一个 NaviBar)。页面没有 NaviBar 时 mNaviBar 为 null，各方法什么都不做。
 */
public class NaviBarHelper {

    public interface OnNaviClickListener {
        void onLeftClick();

        void onLeftSecondClick();

        void onRightClick();

        void onRightSecondClick();

        void onCenterClick();
    }

    /**
     * Null when the search found no bar.
     */
    public NaviBar mNaviBar;

    /**
     * 在 Activity 的整个界面里找 NaviBar
     */
    public NaviBarHelper(Activity activity) {
        // A null activity gives a null root, and findNaviBar returns null for it, so mNaviBar
        // stays null.
        this(activity, activity == null ? null : activity.getWindow().getDecorView());
    }

    /**
     * 只在 root (如 Fragment 的根 View) 里找 NaviBar
     */
    public NaviBarHelper(Activity activity, View root) {
        mNaviBar = findNaviBar(root);
    }

    /**
     * Pre-order search checks a view before its children, and children in index order. The first
     * bar in layout order wins, even one nested deep inside an earlier sibling.
     */
    private static NaviBar findNaviBar(View view) {
        if (view instanceof NaviBar) {
            return (NaviBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NaviBar bar = findNaviBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /**
     * A null listener is ignored rather than clearing handlers already set. Each of the five
     * regions gets its own wrapper that calls only the matching callback.
     */
    public void setOnNaviClickListener(final OnNaviClickListener listener) {
        if (mNaviBar == null || listener == null) {
            return;
        }
        mNaviBar.setOnLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
        mNaviBar.setOnLeftSecondLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftSecondClick();
            }
        });
        mNaviBar.setOnRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
        mNaviBar.setOnRightSecondLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightSecondClick();
            }
        });
        mNaviBar.setOnCenterLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCenterClick();
            }
        });
    }

    public void setNaviTitle(String title) {
        if (mNaviBar != null) {
            mNaviBar.setNaviTitle(title);
        }
    }

    public void setNaviLeftDrawable(int resId) {
        if (mNaviBar != null) {
            mNaviBar.setNaviLeftDrawable(resId);
        }
    }

    public void setNaviRightDrawable(int resId) {
        if (mNaviBar != null) {
            mNaviBar.setNaviRightDrawable(resId);
        }
    }

    /**
     * 右侧文字及其颜色 (ARGB 值)
     */
    public void setNaviRightTxt(String text, int color) {
        if (mNaviBar != null) {
            mNaviBar.setNaviRight(text, color);
        }
    }

    /**
     * 右侧区域宽度，单位 dp
     */
    public void setNaviRightWidth(int widthDp) {
        if (mNaviBar != null) {
            View right = mNaviBar.getRlRight();
            // Writes the dp value, converted to pixels, into the right area's existing layout
            // params, so those params must be non-null. requestLayout then makes the new width
            // take effect.
            right.getLayoutParams().width = DisplayUtils.dp2px(right.getContext(), widthDp);
            right.requestLayout();
        }
    }

    /**
     * 默认样式：白底、深色文字、底部分隔线
     */
    public void setNaviBarStyle() {
        if (mNaviBar != null) {
            mNaviBar.setNaviBarStyle(Color.WHITE, Color.parseColor("#191919"), true);
        }
    }
}
