/*
 * Detects the soft keyboard opening and closing in an activity by watching the window's visible
 * height on each global layout pass of the decor view. The constructor registers the layout
 * listener at once, and the callback can be attached later through the setter or the static
 * setListener. Height changes that happen before a callback is set still move the stored baseline
 * but are not reported.
 */
package com.wellatra.common.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangeListener {
    private View rootView;//activity的根视图
    /**
     * Last recorded visible height in pixels; 0 means nothing has been measured yet.
     */
    int rootViewVisibleHeight;//纪录根视图的显示高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public KeyboardChangeListener(Activity context) {
        //获取activity的根视图
        rootView = context.getWindow().getDecorView();

        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //应用可以显示的区域。此处包括应用占用的区域，
                //以及ActionBar和状态栏，但不含设备底部的导航栏
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.height();
                System.out.println(""+visibleHeight);
                // The first layout pass only stores a baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度没有变化，可以不用进行layout操作
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                //根视图显示高度变小超过200，认为此时软键盘呗界面呗掩盖了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.onKeyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // Moving the baseline to the smaller height lets the later hide be measured
                    // against it.
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度变大超过200，认为此时软键盘呗从界面呗掩盖状态转为正常状态
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.onKeyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

            }
        });

    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    /**
     * Both methods receive a positive pixel difference between the old and new visible heights.
     */
    public interface OnSoftKeyBoardChangeListener {
        void onKeyBoardShow(int keyBoardHeight);

        void onKeyBoardHide(int keyBoardHeight);
    }

    /**
     * The new instance is not kept here; it stays reachable through the layout listener registered
     * on the view tree.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        KeyboardChangeListener wellatraKeycodeListener = new KeyboardChangeListener(activity);
        wellatraKeycodeListener.setOnSoftKeyBoardChangeListener(listener);

    }
}
