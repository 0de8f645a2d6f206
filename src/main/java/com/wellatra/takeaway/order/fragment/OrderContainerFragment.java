/*
 * Top-level order screen with three tabs, labelled 外卖, 到店 and 堂食. Each tab is backed by a fragment
 * held in OrderContainerPageAdapter and shown in a ViewPager that is linked to a TabLayout. Each
 * tab gets a custom view, whose bold text and indicator are switched by the tab selection
 * callbacks. currentIndex tracks the selected tab so the search icon opens the matching search
 * screen. The sort icon sends its call to the page at the current ViewPager position, casting it
 * by that position.
 */
package com.wellatra.takeaway.order.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseFragment;
import com.wellatra.takeaway.order.OrderFragment;
import com.wellatra.takeaway.order.activity.DineInOrderSearchActivity;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.tablayout.adapter.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderContainerFragment extends MvpBaseFragment implements TabLayout.OnTabSelectedListener {
    private TabLayout tlOrderTypes;
    private ViewPager vpOrderContainer;
    private View searchImg;
    private View selectImg;
    private OrderContainerPageAdapter adapter;
    /**
     * Set by onTabSelected and read only by the search click. It starts at 0 to match the first
     * tab selected in onViewCreated.
     */
    private int currentIndex = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tlOrderTypes = (TabLayout) view.findViewById(R.id.tl_order_types);
        vpOrderContainer = (ViewPager) view.findViewById(R.id.vp_order_container);
        searchImg = view.findViewById(R.id.search_img);
        selectImg = view.findViewById(R.id.select_img);

        // The tab strip is linked before the adapter is set. The tabs are therefore created from
        // the adapter's page titles, and getTabAt below is called only after setAdapter so that
        // they exist.
        tlOrderTypes.setupWithViewPager(vpOrderContainer);

        tlOrderTypes.addOnTabSelectedListener(this);

        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 uses the search entry from IntentUtils. Tabs 1 and 2 both open
                // DineInOrderSearchActivity.
                if (currentIndex == 0) {
                    IntentUtils.entrySearchActivity(mBaseActivity);
                } else {
                    Intent intent = new Intent(mBaseActivity, DineInOrderSearchActivity.class);
                    startActivity(intent);
                }
            }
        });
        selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = vpOrderContainer.getCurrentItem();
                // The casts rely on the adapter's order. Positions 0 and 1 hold OrderFragment
                // instances and position 2 holds a DineInOrdersFragment, whose showSortTypeLayout
                // does nothing.
                if (index < 2) {
                    ((OrderFragment)adapter.getItem(index)).showSortTypeLayout();
                } else {
                    ((DineInOrdersFragment)adapter.getItem(index)).showSortTypeLayout();
                }
            }
        });
        // On API 17 and above the pages are nested under this fragment's child manager, which
        // android.app.Fragment offers only from that level. Older systems fall back to the shared
        // manager.
        FragmentManager fragmentManager = getFragmentManager();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            fragmentManager = getChildFragmentManager();
        }
        adapter = new OrderContainerPageAdapter(fragmentManager);
        vpOrderContainer.setAdapter(adapter);

        TabLayout.Tab tab1 = tlOrderTypes.getTabAt(0);
        // getTabAt returns null when that tab does not exist, so each custom view is set only for
        // tabs that are present. The first tab starts bold with its indicator shown, matching the
        // initial selection.
        if (tab1 != null) {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom, null);
            TextView tv = (TextView) customView.findViewById(R.id.text1);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setText("外卖");
            ImageView iv = (ImageView) customView.findViewById(R.id.iv_indicator);
            iv.setVisibility(View.VISIBLE);
            tab1.setCustomView(customView);
        }

        TabLayout.Tab tab2 = tlOrderTypes.getTabAt(1);
        // Tabs 1 and 2 start in the unselected style, with their indicators hidden but still
        // taking up space.
        if (tab2 != null) {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom, null);
            TextView tv = (TextView) customView.findViewById(R.id.text1);
            tv.setText("到店");
            ImageView iv = (ImageView) customView.findViewById(R.id.iv_indicator);
            iv.setVisibility(View.INVISIBLE);
            tab2.setCustomView(customView);
        }


        TabLayout.Tab tab3 = tlOrderTypes.getTabAt(2);
        if (tab3 != null) {
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom, null);
            TextView tv = (TextView) customView.findViewById(R.id.text1);
            tv.setText("堂食");
            ImageView iv = (ImageView) customView.findViewById(R.id.iv_indicator);
            iv.setVisibility(View.INVISIBLE);
            tab3.setCustomView(customView);
        }
        vpOrderContainer.setCurrentItem(0);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        currentIndex = tab.getPosition();
        if (customView != null) {
            TextView textView = ((TextView) customView.findViewById(R.id.text1));
            textView.setTextColor(getResources().getColor(R.color.color_22));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageView iv = ((ImageView) customView.findViewById(R.id.iv_indicator));
            iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView textView = ((TextView) customView.findViewById(R.id.text1));
            textView.setTextColor(getResources().getColor(R.color.color_33));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ImageView iv = ((ImageView) customView.findViewById(R.id.iv_indicator));
            iv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Holds three pages, built once in the constructor, and their titles, kept index-aligned in
     * two lists. getItem returns those same instances, which the casts in the sort click depend
     * on.
     */
    class OrderContainerPageAdapter extends FragmentStatePagerAdapter {

        private List<MvpBaseFragment> pages = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public OrderContainerPageAdapter(FragmentManager fm) {
            super(fm);
            titles.add("外卖");
            titles.add("到店");
            titles.add("堂食");
            // The first two pages are both OrderFragment, set apart by the type string given to
            // newInstance. The third is the dine-in container.
            pages.add(OrderFragment.newInstance("waimai"));
            pages.add(OrderFragment.newInstance("daodian"));
            pages.add(new DineInOrdersFragment());
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
