/*
 * Serves fragments from a fixed array by position, and the page count is the array length. A null
 * slot is returned as a new, empty Fragment.
 */
package com.wellatra.common.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter的标准实现类
 *
 * 功能描述: Fragment pager adapter
 */

public class TabViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] mFragmentArray;

    public TabViewPagerAdapter(FragmentManager fragmentManager, Fragment[] fragmentArray) {
        super(fragmentManager);
        mFragmentArray = fragmentArray;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragmentArray[position];
        // The substitute is created anew on each getItem call.
        return fragment == null ? new Fragment() : fragment;
    }

    @Override
    public int getCount() {
        return mFragmentArray.length;
    }
}
