package com.wellatra.takeaway.view.tablayout.adapter;

import android.app.FragmentManager;

/**
 * Pager adapter over platform fragments that keeps every page's fragment once made: the
 * support-v13 adapter under the app's own name.
 */
public abstract class FragmentPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
