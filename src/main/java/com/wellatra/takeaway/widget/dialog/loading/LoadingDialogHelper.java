/*
 * Lazily builds a transparent AlertDialog from a loading layout and shows or hides it, optionally
 * with a tip text. Each show builds the dialog on first use. The cancel setters act only on a
 * dialog that has already been built, so they take effect only after the first show or
 * initProgressDlg call.
 */
package com.wellatra.takeaway.widget.dialog.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.R;

public class LoadingDialogHelper{
  private AlertDialog pdProgress;
  private TextView mTvTips;
  
  public static LoadingDialogHelper newInstance() {
    LoadingDialogHelper dialogHelper = new LoadingDialogHelper();
    return dialogHelper;
  }
  
  /**
   * Each call replaces both the dialog and the tip view, so a dialog built earlier is no longer
   * tracked here.
   */
  public void initProgressDlg(Activity mContext) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog_transparent);
    View view = View.inflate(mContext, R.layout.base_loading_view, null);
    mTvTips = (TextView) view.findViewById(R.id.tv_tips);
    builder.setView(view);
    pdProgress = builder.create();
  }
  
  public void show(Activity mContext) {
    if (pdProgress == null) {
      initProgressDlg(mContext);
    }
    // Does nothing when the dialog is already showing, so repeated calls are harmless.
    if (pdProgress != null && !pdProgress.isShowing()) {
      pdProgress.show();
    }
  }
  
  public void show(Activity mContext, String text) {
    if (pdProgress == null) {
      initProgressDlg(mContext);
    }
    if (pdProgress != null && !pdProgress.isShowing()) {
      pdProgress.show();
      // The tip is updated only when the dialog was not already showing; empty text hides the tip
      // line.
      if(StringUtils.isNotEmpty(text)){
        mTvTips.setText(text);
        mTvTips.setVisibility(View.VISIBLE);
      }else{
        mTvTips.setVisibility(View.GONE);
      }
    }
  }
  
  public void hide() {
    if (pdProgress != null && pdProgress.isShowing()) {
      pdProgress.dismiss();
    }
  }
  
  public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    if (pdProgress != null) {
      pdProgress.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
  }
  
  public void setCancelable(boolean cancelable) {
    if (pdProgress != null) {
      pdProgress.setCancelable(cancelable);
    }
  }
}
