/*
 * Base for dialog fragments that packs a title, content text and button labels into the fragment's
 * argument Bundle. Subclasses read them back under the same key constants.
 */
package com.wellatra.takeaway.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Keys shared with subclasses that read getArguments, so both sides must use these constants.
     */
    protected static final String TITLE = "title";
    protected static final String CONTENT = "content";
    protected static final String CONFIRM = "confirm";
    protected static final String CANCEL = "cancel";

    /**
     * 简单确认对话框
     */
    public void setArg(String title, String content, String confirmText, String cancelText){
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(CONTENT, content);
        bundle.putString(CONFIRM, confirmText);
        bundle.putString(CANCEL, cancelText);
        // setArguments replaces any bundle from an earlier setArg call.
        setArguments(bundle);
    }
    public void setArg(String title, String content, String confirmText, String cancelText,Boolean isClose){
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(CONTENT, content);
        bundle.putString(CONFIRM, confirmText);
        bundle.putString(CANCEL, cancelText);
        // The "close" key is a literal rather than a constant, so readers must spell it the same
        // way. The four-argument overload never writes it.
        bundle.putBoolean("close",isClose);
        setArguments(bundle);
    }
}
