/*
 * Collects popup and dialog settings through a fluent Builder and hands them, as one FreeDP, to an
 * AbsDP that does the actual display. Callers start with with(context), chain setters, then call
 * create() to copy the builder's values into FreeDP's final fields, and finally call show() or
 * cancel(). show() first passes this FreeDP to the AbsDP's initDP, then shows it. Without an AbsDP
 * set through setDialog, both show() and cancel() do nothing. setDialogType also fills in a
 * default gravity or animation for some types, so the order of setter calls matters.
 */
package com.wellatra.takeaway.widget.dialog;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.widget.dialog.base.AbsDP;
import com.wellatra.takeaway.widget.dialog.base.OnCancelListener;
import com.wellatra.takeaway.widget.dialog.base.OnItemClickListener;
import com.wellatra.takeaway.widget.dialog.base.OnItemVoClickListener;
import com.wellatra.takeaway.widget.dialog.base.OnSureCancelClickListener;
import com.wellatra.takeaway.widget.dialog.base.OnSureCancelClickNotDisappearListener;
import com.wellatra.takeaway.widget.dialog.base.OnSureClickListener;
import com.wellatra.takeaway.widget.dialog.vo.ItemVO;

import java.util.List;

/**
 * 整理出的弹框
 */
public class FreeDP {


    /**
     * Type constants for setDialogType. Values 1 and 6 switch gravity to center, 2 and 4 switch
     * the animation to the bottom style, and 3 and 5 change no defaults.
     */
    public static final int DIALOG_ALTER_TYPE = 1;
    public static final int DIALOG_ALTER_SELECT_BOTTOM_TYPE = 2;
    public static final int POP_ALTER_SELECT_TOP_ICON_TYPE = 3;
    public static final int DIALOG_ALTER_SELECT_BOTTOM_ICON_TYPE = 4;
    public static final int POP_ALTER_SELECT_TOP_ICON_TEXT_TYPE = 5;

    //pad 端弹框
    public static final int DIALOG_PAD_ALTER_TYPE = 6;

    /**
     * Settings copied from the Builder at create(). Fields never set stay null, 0 or false unless
     * the Builder gives a default, and any listener may be null.
     */
    public final Context context;
    public final String title;
    public final int titleSize;
    public final int titleColor;
    public final String message;
    public final int messageSize;
    public final int messageColor;
    public final String sureButton;
    public final int sureButtonSize;
    public final int sureButtonColor;
    public final String cancelButton;
    public final int cancelButtonSize;
    public final int cancelButtonColor;
    public final boolean cancelable;
    public final boolean focusable;
    public final boolean canceledOnTouchOutside;
    public final int dialogHeight;
    public final int dialogWidth;
    public final int popHeight;
    public final int animationStyle;
    public final View anchorView;
    public final int gravity;
    public final OnSureCancelClickListener onSureCancelClickListener;
    public final OnSureClickListener onSureClickListener;
    public final OnItemClickListener onItemClickListener;
    public final OnItemVoClickListener onItemVoClickListener;
    public final OnCancelListener onCancelListener;
    public final String[] itemArray;
    public final List<ItemVO> itemList;
    public final int chooseItem;
    public final boolean cancelItem;
    public final OnSureCancelClickNotDisappearListener onSureCancelClickNotDisappearListener;
    public final int dialogType;
    public final boolean showSoftInput;


    /**
     * The renderer chosen with setDialog. When it is null, show() and cancel() return immediately.
     */
    public final AbsDP dp;

    /**
     * Set true by show() and false by cancel(). It is public and not final, so other code can
     * change it too.
     */
    public boolean isShowing;


    /**
     * Copies every Builder field. itemArray and itemList are the same array and list the caller
     * passed, so later changes to their contents are visible through this object.
     */
    public FreeDP(Builder builder) {
        this.context = builder.context;
        this.chooseItem = builder.chooseItem;
        this.itemArray = builder.itemArray;
        this.itemList = builder.itemList;
        this.cancelItem = builder.cancelItem;
        this.showSoftInput = builder.showSoftInput;
        this.title = builder.title;
        this.titleSize = builder.titleSize;
        this.titleColor = builder.titleColor;
        this.message = builder.message;
        this.messageSize = builder.messageSize;
        this.messageColor = builder.messageColor;
        this.sureButton = builder.sureButton;
        this.sureButtonSize = builder.sureButtonSize;
        this.sureButtonColor = builder.sureButtonColor;
        this.cancelButton = builder.cancelButton;
        this.cancelButtonSize = builder.cancelButtonSize;
        this.cancelButtonColor = builder.cancelButtonColor;
        this.cancelable = builder.cancelable;
        this.focusable = builder.focusable;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.animationStyle = builder.animationStyle;
        this.anchorView = builder.anchorView;
        this.dialogType = builder.dialogType;
        this.gravity = builder.gravity;
        this.onSureCancelClickListener = builder.onSureCancelClickListener;
        this.onSureClickListener = builder.onSureClickListener;
        this.onItemClickListener = builder.onItemClickListener;
        this.onItemVoClickListener = builder.onItemVoClickListener;
        this.onCancelListener = builder.onCancelListener;
        this.onSureCancelClickNotDisappearListener = builder.onSureCancelClickNotDisappearListener;
        this.dialogHeight = builder.dialogHeight;
        this.dialogWidth = builder.dialogWidth;
        this.popHeight = builder.popHeight;
        this.dp = builder.dp;
    }


    public void show() {
        if (dp == null) {
            return;
        }
        // initDP runs on every show, so the AbsDP re-reads these settings each time. isShowing is
        // set before dp.show() is called.
        dp.initDP(this);
        isShowing = true;
        dp.show();
    }

    public void cancel() {
        if (dp == null) {
            return;
        }
        // Clears the flag before asking the AbsDP to cancel.
        isShowing = false;
        dp.cancel();
    }


    /**
     * Entry point for the fluent chain, equivalent to new Builder(context).
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        /**
         * Mutable counterparts of FreeDP's fields. The resource-id setters resolve through context
         * at call time. With a null context they leave the field unchanged.
         */
        private Context context;
        private String title;
        private int titleSize;
        private int titleColor;
        private String message;
        private int messageSize;
        private int messageColor;
        private String sureButton;
        private int sureButtonSize;
        private int sureButtonColor;
        private String cancelButton;
        private int cancelButtonSize;
        private int cancelButtonColor;
        private int chooseItem;
        private boolean cancelItem;
        private boolean showSoftInput;
        private String[] itemArray;
        private List<ItemVO> itemList;
        /**
         * Both cancel flags start true, whereas the other booleans start false, except focusable,
         * which the constructor turns on.
         */
        private boolean cancelable = true;
        private boolean focusable;
        private int dialogHeight;
        private int dialogWidth;
        private int popHeight;
        private int animationStyle;
        private boolean canceledOnTouchOutside = true;
        private int gravity;
        private OnSureCancelClickListener onSureCancelClickListener;
        private OnSureClickListener onSureClickListener;
        private OnItemClickListener onItemClickListener;
        private OnItemVoClickListener onItemVoClickListener;
        /**
         * 支持点击确定或者取消后，弹窗状态不消失，默认是消失
         */
        private OnSureCancelClickNotDisappearListener onSureCancelClickNotDisappearListener;
        private OnCancelListener onCancelListener;
        private AbsDP dp;

        private View anchorView;
        private int dialogType;


        /**
         * Defaults are bottom gravity, chooseItem and popHeight of -1, wrap-content height,
         * match-parent width and focusable on. Sizes and colors stay 0 until set.
         */
        public Builder(Context context) {
            this.context = context;
            this.gravity = Gravity.BOTTOM;
            this.chooseItem = -1;
            this.popHeight = -1;
            this.dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            this.focusable = true;
        }

        /**
         * One-way switch: the builder has no call that turns it back off.
         */
        public Builder showSoftInput() {
            this.showSoftInput = true;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource immediately, so a later configuration change does not
         * update it.
         */
        public Builder setTitle(@StringRes int title) {
            if (context == null) {
                return this;
            }
            this.title = context.getResources().getString(title);
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * getDimensionPixelSize rounds the dimension to whole pixels. setTitleSize instead takes a
         * value that is already in pixels.
         */
        public Builder setTitleSizeResId(@DimenRes int titleSize) {
            if (context == null) {
                return this;
            }
            this.titleSize = context.getResources().getDimensionPixelSize(titleSize);
            return this;
        }

        /**
         * Takes a color value, not a resource id. setTitleColorResId resolves a color resource
         * instead.
         */
        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleColorResId(@ColorRes int titleColor) {
            if (context == null) {
                return this;
            }
            this.titleColor = context.getResources().getColor(titleColor);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            if (context == null) {
                return this;
            }
            this.message = context.getResources().getString(message);
            return this;
        }

        public Builder setMessageSize(int messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        public Builder setMessageSizeResId(@DimenRes int messageSize) {
            if (context == null) {
                return this;
            }
            this.messageSize = context.getResources().getDimensionPixelSize(messageSize);
            return this;
        }

        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public Builder setMessageColorResId(@ColorRes int messageColor) {
            if (context == null) {
                return this;
            }
            this.messageColor = context.getResources().getColor(messageColor);
            return this;
        }

        public Builder setSureButton(String sureButton) {
            this.sureButton = sureButton;
            return this;
        }

        public Builder setSureButton(@StringRes int sureButton) {
            if (context == null) {
                return this;
            }
            this.sureButton = context.getResources().getString(sureButton);
            return this;
        }

        public Builder setSureButtonSize(int sureButtonSize) {
            this.sureButtonSize = sureButtonSize;
            return this;
        }

        public Builder setSureButtonSizeResId(@DimenRes int sureButtonSize) {
            if (context == null) {
                return this;
            }
            this.sureButtonSize = context.getResources().getDimensionPixelSize(sureButtonSize);
            return this;
        }

        public Builder setSureButtonColor(int sureButtonColor) {
            this.sureButtonColor = sureButtonColor;
            return this;
        }

        public Builder setSureButtonColorResId(@ColorRes int sureButtonColor) {
            if (context == null) {
                return this;
            }
            this.sureButtonColor = context.getResources().getColor(sureButtonColor);
            return this;
        }

        public Builder setCancelButton(String cancelButton) {
            this.cancelButton = cancelButton;
            return this;
        }

        public Builder setCancelButton(@StringRes int cancelButton) {
            if (context == null) {
                return this;
            }
            this.cancelButton = context.getResources().getString(cancelButton);
            return this;
        }

        public Builder setCancelButtonSize(int cancelButtonSize) {
            this.cancelButtonSize = cancelButtonSize;
            return this;
        }

        public Builder setCancelButtonSizeResId(@DimenRes int cancelButtonSize) {
            if (context == null) {
                return this;
            }
            this.cancelButtonSize = context.getResources().getDimensionPixelSize(cancelButtonSize);
            return this;
        }

        public Builder setCancelButtonColor(int cancelButtonColor) {
            this.cancelButtonColor = cancelButtonColor;
            return this;
        }

        public Builder setCancelButtonColorResId(@ColorRes int cancelButtonColor) {
            if (context == null) {
                return this;
            }
            this.cancelButtonColor = context.getResources().getColor(cancelButtonColor);
            return this;
        }

        /**
         * Stores the caller's array itself without copying it. The same holds for setItemList.
         */
        public Builder setItemArray(String[] itemArray) {
            this.itemArray = itemArray;
            return this;
        }

        public Builder setItemList(List<ItemVO> itemList) {
            this.itemList = itemList;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnSureCancelClickNotDisappearListener(OnSureCancelClickNotDisappearListener listener) {
            this.onSureCancelClickNotDisappearListener = listener;
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            this.dialogHeight = dialogHeight;
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            this.dialogWidth = dialogWidth;
            return this;
        }


        public Builder setPopHeight(int popHeight) {
            this.popHeight = popHeight;
            return this;
        }


        public Builder setAnimation(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }


        /**
         * Only records the anchor view, which is exposed as FreeDP.anchorView. Nothing is shown
         * here.
         */
        public Builder setAsDropDown(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * Overwrites other defaults depending on the type, so call it before setAnimation or
         * setGravity. Example: setGravity(Gravity.TOP) followed by
         * setDialogType(DIALOG_ALTER_TYPE) ends with CENTER, while the reverse order ends with
         * TOP. The two bottom select types overwrite animationStyle with the bottom animation in
         * the same way.
         */
        public Builder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            if (this.dialogType == FreeDP.DIALOG_ALTER_SELECT_BOTTOM_TYPE ||
                    this.dialogType == FreeDP.DIALOG_ALTER_SELECT_BOTTOM_ICON_TYPE) {
                this.animationStyle = R.style.dialog_bottom_animation;
            }
            if (this.dialogType == FreeDP.DIALOG_ALTER_TYPE || this
                    .dialogType == FreeDP
                    .DIALOG_PAD_ALTER_TYPE) {
                this.gravity = Gravity.CENTER;
            }
            return this;
        }


        /**
         * 弹出框的显示位置
         *
         * @param gravity android.view.Gravity 中方向常量
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public Builder setOnItemVoClickListener(OnItemVoClickListener listener) {
            this.onItemVoClickListener = listener;
            return this;
        }


        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnSureCancelClickListener(OnSureCancelClickListener listener) {
            this.onSureCancelClickListener = listener;
            return this;
        }

        public Builder setOnSureClickListener(OnSureClickListener listener) {
            this.onSureClickListener = listener;
            return this;

        }

        /**
         * Replaces the -1 default from the constructor.
         */
        public Builder setChooseItem(int chooseItem) {
            this.chooseItem = chooseItem;
            return this;
        }

        /**
         * One-way switch, like showSoftInput.
         */
        public Builder supportCancelItem() {
            this.cancelItem = true;
            return this;
        }


        /**
         * 自定义弹框
         */
        public Builder setDialog(AbsDP dp) {
            // Without a renderer set here, the FreeDP from create() shows and cancels nothing.
            this.dp = dp;
            return this;
        }


        /**
         * Each call makes a new FreeDP from the builder's current values, so one builder can
         * produce several instances. Setters called afterwards do not affect instances already
         * built, apart from changes made inside shared objects such as the item array or list.
         */
        public FreeDP create() {
            return new FreeDP(this);
        }
    }


}
