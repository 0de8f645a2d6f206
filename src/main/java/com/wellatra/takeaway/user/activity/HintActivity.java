/*
 * Shows a placeholder page with an image and hint text inside the base activity's content
 * container, configured by three intent extras; the image falls back to hint_no_message when no
 * resource id is supplied.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.view.HintView;

/**
 * 描述:
 *      默认提示页面
 */

public class HintActivity extends MvpBaseActivity{
    public static final String EXTRA_IMG_RESID = "img_resId";
    public static final String EXTRA_TEXT_HINT = "hint_text";
    public static final String EXTRA_ACTIVITY_TITLE = "activity_title";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = getIntent().getIntExtra(EXTRA_IMG_RESID,
                R.mipmap.hint_no_message);
        String text = getIntent().getStringExtra(EXTRA_TEXT_HINT);
        HintView hintView = new HintView(this);
        hintView.setDate(resId, text);
        // The title comes straight from the extra and is not checked for absence.
        mNaviBarHelper.setNaviTitle(getIntent().getStringExtra(EXTRA_ACTIVITY_TITLE));
        mFlContent.addView(hintView);
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

}
