/*
 * Builds a confirm/cancel dialog from the arguments stored by setArg. It shows or hides the title,
 * each button, the divider lines and an optional close icon depending on which strings are empty.
 * Button clicks dismiss the dialog and forward to an optional DialogClickListener. setArg must
 * have been called before the dialog is created, since every value is read from getArguments().
 */
package com.wellatra.takeaway.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.R;

public class CommonDialogFragment extends BaseDialogFragment {

    /**
     * Optional; while null, the buttons only dismiss the dialog.
     */
    private DialogClickListener dialogClickListener;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialogStyle);
        View view = View.inflate(getActivity(), R.layout.dialog_common, null);
        final Button confirm = (Button) view.findViewById(R.id.btConfirm);
        final Button cancel = (Button) view.findViewById(R.id.btCancel);
        final View lineH = view.findViewById(R.id.lineHorizontal);
        final View lineV = view.findViewById(R.id.lineVertical);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    // Confirm notifies the listener before dismissing, while cancel dismisses
                    // first and then notifies, so listeners see different dialog states.
                    dialogClickListener.onEnterClick(v);
                }
                if (getDialog().isShowing())
                    dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog().isShowing())
                    dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onCancelClick(v);
                }
            }
        });
        // Bundle.getString with a default also returns the default when the stored value is null.
        // A null confirm label therefore becomes "确认", while an empty string stays empty and hides
        // the button below.
        String title = getArguments().getString(TITLE, "");
        String content = getArguments().getString(CONTENT);
        String confirmText = getArguments().getString(CONFIRM, "确认");
        String cancelText = getArguments().getString(CANCEL, "取消");
        // Stays false when the four-argument setArg was used, so the close icon remains hidden.
        Boolean isClose = getArguments().getBoolean("close",false);
        if (isClose)
        {
            FrameLayout fl_close = (FrameLayout) view.findViewById(R.id.fl_close);
            ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon only dismisses; it does not notify the listener.
                    if (getDialog().isShowing())
                        dismiss();
                }
            });
            fl_close.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // With only one button left, the vertical divider is hidden and the remaining button gets
        // the bt_common_dialog background.
        if (StringUtils.isNotEmpty(confirmText)) {
            confirm.setText(confirmText);
        } else {
            confirm.setVisibility(View.GONE);
            lineV.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(cancelText)) {
                cancel.setBackgroundResource(R.drawable.bt_common_dialog);
            }
        }
        if (StringUtils.isNotEmpty(cancelText)) {
            cancel.setText(cancelText);
        } else {
            cancel.setVisibility(View.GONE);
            lineV.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(confirmText)) {
                confirm.setBackgroundResource(R.drawable.bt_common_dialog);
            }
        }
        // Once both labels are empty, there is no button row, so the horizontal divider goes too.
        if (StringUtils.isEmpty(confirmText) && StringUtils.isEmpty(cancelText)) {
            lineH.setVisibility(View.GONE);  //没有确认与取消按钮，将横线隐藏
        }
		if(StringUtils.isNotEmpty(content))
		{
			// Turns the two-character sequence backslash-n into a real line break, so content
			// strings can carry line breaks as escaped text.
			content=content.replace("\\n","\n");
		}
        tvContent.setText(content);
        dialog.setContentView(view);
        // Dialog width is the screen width minus 100dp converted to pixels.
        dialog.getWindow().getAttributes().width = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 100);
        return dialog;
    }

}
