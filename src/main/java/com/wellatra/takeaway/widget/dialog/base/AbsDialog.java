/*
 * Builds an Android Dialog from a FreeDP configuration and shows or cancels it. initDP must run
 * first: it creates mDialog, inflates the content through the inherited inflaterView, and applies
 * the cancel behaviour, dim, animation, gravity and size to the window. show and cancel then act
 * on that dialog. Subclasses supply their views through initView and may override the layout or
 * the dim amount.
 */
package com.wellatra.takeaway.widget.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.widget.dialog.FreeDP;

public abstract class AbsDialog extends AbsDP {

    protected Dialog mDialog;
    /**
     * 配置
     */
    public FreeDP mDp;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_main;
    }

    @Override
    public void initDP(final FreeDP dp) {
        mDp = dp;
        mDialog = new Dialog(dp.context, R.style.dialog);
        // The FreeDP cancel callback is wired only when one is given; it fires whenever the dialog
        // is cancelled, including through cancel() below.
        if (dp.onCancelListener != null) {
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dp.onCancelListener.onCancel();
                }
            });
        }
        mDialog.setContentView(inflaterView(dp.context));
        mDialog.setCanceledOnTouchOutside(dp.canceledOnTouchOutside);
        mDialog.setCancelable(dp.cancelable);

        Window window = mDialog.getWindow();
        if (mDp.showSoftInput) {
            //设置软键盘自动弹出
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        window.setDimAmount(getDimAmount());
        if (dp.animationStyle != 0) {
            window.setWindowAnimations(dp.animationStyle);//设置窗口弹出动画
        }
        window.setGravity(dp.gravity);

        // after that, setting values for layout
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Width and height come straight from the configuration, so they may be pixel sizes or
        // layout constants.
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = dp.dialogWidth;
        params.height = dp.dialogHeight;

        window.setAttributes(params);
    }


    @Override
    public void show() {
        // Skips showing when there is no configuration or context, or when the owning Activity is
        // already finishing.
        if (mDp == null || mDp.context == null || (mDp.context instanceof Activity && ((Activity) mDp.context).isFinishing())) {
            return;
        }
        mDialog.show();
    }

    @Override
    public void cancel() {
        // Cancels only while showing, so repeated calls do nothing; mDialog must already exist
        // from initDP.
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * 控制dialog的位置
     * Y: 是dialog的上边缘和传入的view重合，大于0的话就往下偏移
     * X：dialog的左边缘和View的左边缘重合，大于0的话就往右偏移
     *
     * @param v
     * @param xOffset
     * @param yOffset
     */
    public void updateDialogLocation(View v, int xOffset, int yOffset) {
        int[] location = CommonUtils.getLocationOnScreen(v);
        // Subtracting the status bar height turns screen coordinates into window coordinates. For
        // example, a view at screen y 300 under a 60 px status bar with yOffset 10 gives params.y
        // 250.
        int yLocation = location[1] - DisplayUtils.getStatusBarHeight(mDp.context);//dialog在屏幕左上角的坐标(原点是：屏幕)
        int xLocation = location[0];

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = yLocation + yOffset;
        params.x = xLocation + xOffset;
        window.setAttributes(params);
    }

    /**
     * Half dim by default; subclasses override this to darken the content behind the dialog more
     * or less.
     */
    protected float getDimAmount() {
        return 0.5f;
    }
}
