/*
 * Builds a full-width PopupWindow from a FreeDP and drops it below the anchor view stored in that
 * configuration. initDP creates the window, inflates its content through inflaterView, closes the
 * popup when the content root is tapped, and relays dismissal to the FreeDP cancel callback. show
 * then sizes the window and shows it under mDp.anchorView.
 */
package com.wellatra.takeaway.widget.dialog.base;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.widget.dialog.FreeDP;

public abstract class AbsPopupWindow extends AbsDP {

    protected PopupWindow mPopupWindow;
    /**
     * 配置
     */
    public FreeDP mDp;


    @Override
    protected int getLayoutResId() {
        return R.layout.popopwindow_main;
    }

    @Override
    public void initDP(final FreeDP dp) {
        mDp = dp;
        mPopupWindow = new PopupWindow(dp.context);
        mPopupWindow.setHeight(mDp.popHeight);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View popView = inflaterView(dp.context);
        // A click that reaches the content root closes the popup; clicks handled by child views do
        // not reach it.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mPopupWindow.setContentView(popView);//设置使用xml布局的View
        // Every dismissal, including one made through cancel(), reports to onCancelListener when
        // it is set.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()  {
            @Override
            public void onDismiss() {
                if(dp.onCancelListener != null){
                    dp.onCancelListener.onCancel();
                }
            }
        });
        mPopupWindow.setFocusable(mDp.focusable);//设置能够获取焦点可以相应点击事件
        mPopupWindow.setOutsideTouchable(dp.canceledOnTouchOutside);//设置点击外部可以消失

        // Black background at alpha 180 of 255, which is roughly 71 percent opacity.
        ColorDrawable cd = new ColorDrawable(0xFF000000);
        cd.setAlpha(180);
        mPopupWindow.setBackgroundDrawable(cd);//设置背景，点击返回键和周围可以消失
        if (dp.animationStyle != 0) {
            mPopupWindow.setAnimationStyle(dp.animationStyle);//动画
        }
    }


    @Override
    public void show() {
        if (mDp == null || mDp.context == null || (mDp.context instanceof Activity && ((Activity) mDp.context).isFinishing())) {
            return;
        }
        showAsDropDown(mDp.anchorView);
    }

    private void showAsDropDown(View view) {
        if (view == null) {
            return;
        }
        // On API 24 and later the height fills the space from the anchor's visible bottom to the
        // display bottom. For example, a 1920 px display with an anchor bottom at 400 gives 1520.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            //拿到View的可见区域
            view.getGlobalVisibleRect(visibleFrame);
            mPopupWindow.setHeight(view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
            mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            // Older APIs use full width and the configured popHeight.
            mPopupWindow.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, mDp.popHeight);
        }
        if (view == null) {
            return;
        }
        mPopupWindow.showAsDropDown(view);
    }

    @Override
    public void cancel() {
        // Dismisses only while showing, and that dismissal triggers the listener set in initDP.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

}
