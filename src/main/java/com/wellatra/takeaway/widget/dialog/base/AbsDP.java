/*
 * Abstract contract for popups configured from a FreeDP: initDP sets one up, show and cancel drive
 * its display, and inflaterView inflates the getLayoutResId layout and hands the root to initView
 * before returning it.
 */
package com.wellatra.takeaway.widget.dialog.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.wellatra.takeaway.widget.dialog.FreeDP;

public abstract class AbsDP {

    public abstract void initDP(FreeDP dp);

    public abstract void show();

    public abstract void cancel();


    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected View inflaterView(Context context) {
        View root = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        initView(root);
        return root;
    }

}
