/*
 * Supplies a pager with charge fragments and their tab titles, both kept as the caller's own lists
 * and grown together through addItems.
 */
package com.wellatra.takeaway.user.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.Nullable;

import com.wellatra.takeaway.user.fragment.ChargeListFragment;
import com.wellatra.takeaway.view.tablayout.adapter.FragmentPagerAdapter;

import java.util.List;

public class ChargePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> data;
    private List<String> titles;

    public ChargePagerAdapter(FragmentManager fm, List<Fragment> items,List<String> titles) {
        super(fm);
        this.data = items;
        this.titles = titles;
    }

    /**
     * Appends only when the fragment list is non-empty, and titles are added as given, so both
     * lists must grow by the same count for getPageTitle to stay in range.
     */
    public void addItems(List<String> titles, List<ChargeListFragment> items) {
        if (items != null && items.size() > 0) {
            this.data.addAll(items);
            this.titles.addAll(titles);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int i) {
        return data.get(i);
    }

}
