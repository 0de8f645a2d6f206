/*
 * Shows a full-screen loading overlay inside an activity's content view, and shows toasts through
 * CustomToast. The overlay view is inflated on the first show and reused after that. Its
 * visibility doubles as an attached flag: it is added to the container only while GONE and set
 * back to GONE when removed, so repeated shows or hides do nothing.
 */
package com.wellatra.common.widget.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.common.R;
import com.wellatra.common.widget.CustomToast;
import com.wellatra.common.widget.LoadingView;

public class ProgressBarAndToastHelper {
    private Activity context;
    private View mProgressView;
    private ViewGroup contair;
    private LoadingView mIvLoading;

    /**
     * A null or finishing activity leaves context and contair null, which turns the later progress
     * calls into no-ops.
     */
    public ProgressBarAndToastHelper(Activity context) {
        if (context == null || context.isFinishing()) {
            return;
        }
        this.context = context;
        this.contair = (ViewGroup) context.findViewById(android.R.id.content);
    }

    public void showProgressBar() {
        showProgressBar(false);
    }

    public void showProgressBar(boolean canceledOnTouch) {
        if (mProgressView == null) {
            // no activity was available when this helper was created
            if (context == null) {
                return;
            }
            LayoutInflater inflater = context.getLayoutInflater();
            mProgressView = inflater.inflate(R.layout.custom_progress_base, null, false);
            mIvLoading = (LoadingView) mProgressView.findViewById(R.id.prsImageView);
            // Starting as GONE lets the check below treat the new view as not yet attached.
            mProgressView.setVisibility(View.GONE);
        }

        if (contair != null && mProgressView.getVisibility() == View.GONE) {
            mProgressView.setVisibility(View.VISIBLE);
            contair.addView(mProgressView);
            if (mIvLoading != null) {
                mIvLoading.startExecuteAnimation();
            }
            // With canceledOnTouch, a tap anywhere on the overlay hides it. Otherwise the listener
            // is cleared so that a setting from an earlier show does not carry over.
            if (canceledOnTouch) {
                mProgressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideProgressBar();
                    }
                });
            } else {
                mProgressView.setOnClickListener(null);
            }
        }
    }

    public void hideProgressBar() {
        if (contair != null && mProgressView != null && mProgressView.getVisibility() != View.GONE) {
            if (mIvLoading != null) {
                mIvLoading.stopAnimation();
            }
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
                contair.removeView(mProgressView);
            }
        }
    }

    public void showToast(String text, int duration, int gravity) {
        CustomToast.show(context, text, duration, gravity);
    }

    public void showToast(String text) {
        // Shorthand with duration 0 and centered gravity.
        showToast(text, 0, Gravity.CENTER);
    }
}
