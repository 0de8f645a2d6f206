/*
 * Shows the layout_tip_dialog layout as a dialog that cancels itself when its root layout is
 * tapped.
 */
package com.wellatra.takeaway.workbench.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.widget.dialog.FreeDP;
import com.wellatra.takeaway.widget.dialog.base.AbsDialog;

public class TipDialog extends AbsDialog implements View.OnClickListener {

    private LinearLayout llRoot;

    private View contentView;

    /**
     * Inflates only on the first call and then returns the cached view, so repeated calls share
     * one view instance.
     */
    @Override
    protected View inflaterView(Context context) {
        if (null == contentView) {
            contentView = super.inflaterView(context);
        }
        return contentView;
    }

    /**
     * Keeps the first FreeDP: once mDp is set, later calls leave it unchanged.
     */
    @Override
    public void initDP(FreeDP dp) {
        if (this.mDp != null) {
            return;
        }
        super.initDP(dp);
    }

    @Override
    protected void initView(View view) {
        // Binding is skipped whenever inflaterView has already cached a content view.
        if (contentView != null) {
            return;
        }
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        llRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_root) {
            cancel();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_tip_dialog;
    }
}
