/*
 * Builds and shows the app's modal prompts: a text dialog with a confirm button and an optional
 * cancel button, a text-input dialog anchored to the top, an activity-hosted update prompt, and a
 * fragment-based common dialog. The short text-dialog overloads all pass through to the
 * nine-argument showOnlyTxtWithBtnDialog. That method inflates a layout, wires each button to
 * dismiss the dialog and then call its listener, sizes the window and shows it. Callers get the
 * Dialog back so they can dismiss it later, or null when no context was given. Button clicks are
 * reported through OnDialogSureClickListener and OnDialogCancelClickListener.
 */
package com.wellatra.takeaway.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.home.activity.DialogActivity;
import com.wellatra.takeaway.home.vo.UpdateVO;
import com.wellatra.takeaway.view.dialog.CommonDialogFragment;
import com.wellatra.takeaway.view.dialog.DialogClickListener;

public class DialogUtils {
    /**
     * Titled text dialog with no dismiss or cancel callback; an empty cancelTips hides the cancel
     * button.
     */
    public static Dialog showDialog(Context context, String title, String content, String sureTips, String cancelTips, OnDialogSureClickListener listener) {
        return showOnlyTxtWithBtnDialog(context, title, content, sureTips, cancelTips, false, listener, null, null);

    }

    /**
     * Title-less variant: the null title makes the title view GONE.
     */
    public static Dialog showOnlyTxtWithBtnDialog(Context context, String notice, String sureBtnText, String cancelBtnText, OnDialogSureClickListener listener, OnDialogCancelClickListener cancelListener) {
        return showOnlyTxtWithBtnDialog(context, null, notice, sureBtnText, cancelBtnText, false, listener, null, cancelListener);
    }

    /**
     * Returns null only for a null context. A null or empty title hides the title view, and an
     * empty sureBtnText keeps the layout's default label. Any exception thrown while showing is
     * printed and swallowed, and the dialog object is still returned.
     */
    public static Dialog showOnlyTxtWithBtnDialog(final Context context, String title, String notice, String sureBtnText, String cancelBtnText, boolean flag, final OnDialogSureClickListener sureListener, DialogInterface.OnDismissListener dismissListener, final OnDialogCancelClickListener cancelListener) {
        if (context == null) {
            return null;
        }

        final Dialog dialog = new Dialog(context, R.style.CustomDialogWhiteBg);
        View placeOrderDialog = LayoutInflater.from(context).inflate(R.layout.dialog_only_txt_with_btn, (ViewGroup) null);
        TextView tvNotice = (TextView) placeOrderDialog.findViewById(R.id.tvNotice);
        TextView tvTitle = (TextView) placeOrderDialog.findViewById(R.id.tvTitle);
        TextView tvSure = (TextView) placeOrderDialog.findViewById(R.id.tvSure);
        TextView tvCancel = (TextView) placeOrderDialog.findViewById(R.id.tvCancel);

        tvNotice.setText(notice);
        if (!TextUtils.isEmpty(sureBtnText)) {
            tvSure.setText(sureBtnText);
        }
        // With no cancel label there is no cancel button, and back presses or outside taps cannot
        // close the dialog, so confirm becomes the only way out.
        if (TextUtils.isEmpty(cancelBtnText)) {
            tvCancel.setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            tvCancel.setText(cancelBtnText);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the callback sees this
                    // dialog already closing.
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onDialogCancelClick();
                    }
                }
            });

        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text dialogs call only the no-argument onDialogSureClick; the String variant
                // belongs to the edit dialog.
                dialog.dismiss();
                if (sureListener != null) {
                    sureListener.onDialogSureClick();
                }
            }
        });
        dialog.setContentView(placeOrderDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Screen width minus the pixel size of 120dp, so the centred dialog keeps about 60dp of
        // margin on each side.
        int width = DisplayUtils.getScreenWidth(TakeawayApplication.getInstance()) - DisplayUtils.dp2px(TakeawayApplication.getInstance(), 120);
        lp.width = width;
        window.setAttributes(lp);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Fixed title and a null cancel label: a single confirm button on a dialog that cannot be
     * cancelled.
     */
    public static Dialog showOnlyTxtWithDialogOnlySureBtn(Context context, String notice, String sureBtnText, OnDialogSureClickListener listener) {
        return showOnlyTxtWithBtnDialog(context, "提示消息", notice, sureBtnText, null, false, listener, null, null);
    }

    /**
     * modifyTitle labels the confirm button and sureBtnText labels the cancel button. An empty
     * sureBtnText hides cancel and makes the dialog non-cancelable. maxLength caps the input
     * length through a LengthFilter.
     */
    public static Dialog showEditTextWithBtnDialog(final Context context, String title, String modifyTitle, String sureBtnText, final OnDialogSureClickListener sureListener, DialogInterface.OnDismissListener dismissListener, final OnDialogCancelClickListener cancelListener, String hint, int maxLength) {
        if (context == null) {
            return null;
        }

        final Dialog dialog = new Dialog(context, R.style.CustomDialogWhiteBgText);
        View placeOrderDialog = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, (ViewGroup) null);
        TextView tvTitle = (TextView) placeOrderDialog.findViewById(R.id.tvTitle);
        final EditText edit = (EditText) placeOrderDialog.findViewById(R.id.edit);

        // The keyboard is requested before the content is set and again right after show(), so the
        // focused field opens with the keyboard up.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        edit.setHint(hint);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();

        TextView tvSure = (TextView) placeOrderDialog.findViewById(R.id.tvSure);
        TextView tvCancel = (TextView) placeOrderDialog.findViewById(R.id.tvCancel);

        if (!TextUtils.isEmpty(modifyTitle)) {
            tvSure.setText(modifyTitle);
        }
        if (TextUtils.isEmpty(sureBtnText)) {
            tvCancel.setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            tvCancel.setText(sureBtnText);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onDialogCancelClick();
                    }
                }
            });

        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no sureListener the confirm button does nothing and the dialog stays open.
                if (sureListener != null) {
                    // Only a literally empty string is rejected, with a toast and the dialog left
                    // open; whitespace-only text passes through to the listener.
                    if (edit.getText().toString().equals("")) {
                        ((BaseActivity) context).showToast("请填写拒绝原因");
                    } else {
                        dialog.dismiss();
                        sureListener.onDialogSureClick(edit.getText().toString());
                    }

                }
            }
        });
        dialog.setContentView(placeOrderDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pinned to the top at full width, which keeps the input above the raised keyboard.
        window.setGravity(Gravity.TOP);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        try {
            dialog.show();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public interface OnDialogCancelClickListener {
        void onDialogCancelClick();
    }

    /**
     * Text dialogs call the no-argument method and the edit dialog calls the String one, so
     * implementers must provide both.
     */
    public interface OnDialogSureClickListener {
        void onDialogSureClick();

        void onDialogSureClick(String msg);
    }

    /**
     * Shows the update prompt as DialogActivity, passing the VO under the "UpdateVO" key and type
     * 1; the activity must read these same keys.
     */
    public static void showUpdateDialog(Context context, UpdateVO vo) {

        Intent dialog = new Intent(context, DialogActivity.class);
        if (context instanceof Activity) {
            dialog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it
            // is only added in that case.
            dialog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        dialog.putExtra("UpdateVO", vo);
        dialog.putExtra("type", 1);
        context.startActivity(dialog);

    }

    /**
     * Silently does nothing if the activity is null, finishing, or SystemUtils.isForeground
     * reports it is not in front. Any exception from building or showing the fragment is printed
     * and swallowed.
     */
    public static void showCommonDialog(Activity activity, String title, String message, String positiveMsg, String negativeMsg, DialogClickListener listener) {

        try {
                if (activity == null ||
                        activity.isFinishing()
                        || !SystemUtils.isForeground(activity, activity.getLocalClassName(),
                        activity.getPackageName())) {
                    return;
                }
                CommonDialogFragment closeDialog = new CommonDialogFragment();
                closeDialog.setArg(title, message, positiveMsg, negativeMsg);
                closeDialog.setDialogClickListener(listener);
                // Uses the framework FragmentManager with a null tag, so repeated calls can stack
                // several copies.
                closeDialog.show(activity.getFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNeedCloseCommonDialog(Activity activity, String title, String message, String positiveMsg, String negativeMsg, DialogClickListener listener) {

        try {
                if (activity == null ||
                        activity.isFinishing()
                        || !SystemUtils.isForeground(activity, activity.getLocalClassName(),
                        activity.getPackageName())) {
                    return;
                }
                CommonDialogFragment closeDialog = new CommonDialogFragment();
                // The only difference from showCommonDialog is the extra true passed to setArg.
                closeDialog.setArg(title, message, positiveMsg, negativeMsg, Boolean.valueOf(true));
                closeDialog.setDialogClickListener(listener);
                closeDialog.show(activity.getFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
