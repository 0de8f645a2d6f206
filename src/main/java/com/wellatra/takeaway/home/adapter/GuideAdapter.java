/*
 * Feeds a ViewPager the three guide layouts, inflating each page on demand and removing it when
 * the pager lets it go.
 */
package com.wellatra.takeaway.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;

/**
 * 引导页适配器：三页，GuideActivity 在最后一页（下标2）显示进入按钮
 */
public class GuideAdapter extends PagerAdapter {

    private static final int[] PAGES = {R.layout.guide_page_one, R.layout.guide_page_two, R.layout.guide_page_three};

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough here and
        // the cast in destroyItem holds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added explicitly, since the pager expects the
        // page added in this call.
        View page = LayoutInflater.from(container.getContext()).inflate(PAGES[position], container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
