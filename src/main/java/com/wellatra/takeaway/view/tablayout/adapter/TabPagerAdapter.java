/*
 * Fixed set of tab fragments supplied as an array; the inherited adapter keeps each fragment once
 * it is added, and getItem only hands back the element at that position.
 */
package com.wellatra.takeaway.view.tablayout.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

/**
 * The pages of a TabLayoutView, one fragment a tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    public TabPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance every time; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
