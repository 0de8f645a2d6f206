/*
 * Bottom-anchored dialog whose two action rows call presenter.cancelOrder or
 * presenter.fSStoreChangeDistribution for one order, and whose close row just dismisses it. The
 * order is identified by the orderKey, channel and orderStoreId arguments, which must be set
 * before an action row is tapped. Results come back through the View callbacks, which notify the
 * optional listener first and then dismiss the dialog if it is still showing.
 */
package com.wellatra.takeaway.workbench.fragment;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.util.AnimationUtils;
import com.wellatra.takeaway.workbench.contract.CancelDeliveryContract;
import com.wellatra.takeaway.workbench.presenter.CancelDeliveryPresenter;

/**
 * 取消配送Fragment
 */

public class CancelDeliveryFragment extends DialogFragment implements CancelDeliveryContract.View {

    private ProgressDialog pdProgress;

    /**
     * Created with the fragment, but it only receives this view in onCreateView.
     */
    private CancelDeliveryPresenter presenter = new CancelDeliveryPresenter();

    /**
     * May stay null; every use checks for that.
     */
    private CancelDeliveryClickListener listener;

    @Override
    public void onTips(CharSequence tip) {

    }

    @Override
    public void onCancelOrder(Boolean aBoolean) {
        // Reports isSure true whatever the value of aBoolean, then closes the dialog.
        if (listener != null) {
            listener.onBtnClicked(null, true);
        }
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

    @Override
    public void fSStoreChangeDistribution(Boolean aBoolean) {
        // The distribution-change result reports isSure false, so the listener can tell it apart
        // from the cancel result.
        if (listener != null) {
            listener.onBtnClicked(null, false);
        }
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onError(CharSequence content) {
        if (content == null) {
            return;
        }
        showToast(content.toString());
    }

    /**
     * 气泡提示
     */
    protected void showToast(String msg) {
        // Skips the toast once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShowProgress() {
        initProgressDlg();
        if (pdProgress != null) {
            pdProgress.show();
        }
    }

    /**
     * Creates the indeterminate progress dialog on first use and reuses it afterwards.
     */
    private void initProgressDlg() {
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(getActivity(), R.style.dialogStyle);
            pdProgress.setIndeterminate(true);
        }
    }

    @Override
    public void onHideProgress() {
        if (!isAdded()) {
            return;
        }
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public void onDetach() {
        // Dismisses the progress dialog before detaching, so it does not stay on screen after the
        // fragment leaves its activity.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
        super.onDetach();
    }

    @Override
    public Context getCtx() {
        return getActivity();
    }

    public interface CancelDeliveryClickListener {
        void onBtnClicked(View view, boolean isSure);
    }

    public void setListener(CancelDeliveryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by this point, so its window can be pinned to the bottom at full width
        // with the default window background removed.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.gravity = Gravity.BOTTOM; // 紧贴底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度持平

        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_cancel_delivery, null);

        // Attaches this fragment as the presenter's view before any row can trigger a request.
        presenter.setView(this);

        LinearLayout viewClose = (LinearLayout) view.findViewById(R.id.view_close);
        LinearLayout viewCancel = (LinearLayout) view.findViewById(R.id.view_cancel);
        LinearLayout viewChange = (LinearLayout) view.findViewById(R.id.view_change);

        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog().isShowing()) {
                    dismiss();
                }
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the order identity from the arguments at tap time; channel falls back to 0
                // if it was never put.
                presenter.cancelOrder(getArguments().getString("orderKey"), getArguments().getInt("channel"),
                        getArguments().getString("orderStoreId"));
            }
        });
        viewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.fSStoreChangeDistribution(getArguments().getString("orderKey"), getArguments().getInt("channel"),
                        getArguments().getString("orderStoreId"));
            }
        });

        // Slides the content in from below, matching the bottom gravity set in onStart.
        AnimationUtils.slideToUp(view);
        return view;
    }
}
