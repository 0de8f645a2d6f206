/*
 * Builds a horizontal bar of equally weighted tabs from Tab descriptors, one TabView per
 * descriptor, each holding its descriptor as its tag. A click goes through onClick to
 * setTabSelected. That method asks the optional intercepter first, ignores reselection, moves the
 * selected state to the new child, and notifies the click listener. One tab can be flagged so that
 * updateRedDotView later swaps its icon.
 */
package com.wellatra.common.widget;

import android.app.Fragment;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.R;

import java.util.List;

/**
 * 功能描述: 底部tabs的封装
 */

public class TabLayout extends LinearLayout implements View.OnClickListener {

    private OnTabClickListener   tabClickListener;
    private OnTabChangeIntercepter intercepter;
    private View                 selectedView;
    /**
     * -1 means no tab is selected, so any first selection counts as a change.
     */
    private int                  currentIndex = -1;
    /**
     * If several tabs are flagged, the last one wins.
     */
    private TabView              mRedDotTabView;

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other constructors chain here, so orientation and gravity are always set.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Rebuilds every tab. setTabSelected uses getChildAt(index), so each Tab.index must equal its
     * list position. The rebuild clears the current selection, so any index can be selected
     * afterwards.
     */
    public void setUpData(List<TabView.Tab> data, OnTabClickListener clickListener) {
        removeAllViews();
        selectedView = null;
        currentIndex = -1;
        tabClickListener = clickListener;
        for (int r = 0; r < data.size(); r++) {
            TabView tabView = new TabView(getContext());
            // The tag lets onClick recover the descriptor.
            tabView.setTag(data.get(r));
            tabView.setUpData(data.get(r));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            // Width wraps content, and weight 1 splits the leftover space equally among the tabs.
            params.weight = 1;
            tabView.setOnClickListener(this);
            addView(tabView, params);
            if (data.get(r).isImRedTab) {
                mRedDotTabView = tabView;
            }
        }
    }

    public void updateRedDotView(int id) {
        if (mRedDotTabView != null) {
            // Replaces only the icon of the flagged tab and leaves its label unchanged. Does
            // nothing when no tab is flagged.
            mRedDotTabView.setUpData(id);
        }
    }

    /**
     * @return True if tab has been selected.
     */
    public boolean setTabSelected(int index) {

        // Consulted before the reselect check, so it also sees same-index requests. For example,
        // returning true for (0, 2) keeps tab 0.
        if (intercepter != null && intercepter.onIntercept(currentIndex, index)) {
            return false;
        }
        // Reselecting is a no-op, and the listener is not called.
        if (currentIndex == index) {
            return false;
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = getChildAt(index);
        selectedView.setSelected(true);
        currentIndex = index;
        if (tabClickListener != null) {
            // Fires for both clicks and programmatic selection.
            tabClickListener.onTabClick((TabView.Tab) selectedView.getTag());
        }
        return true;
    }

    public void setIntercepter(OnTabChangeIntercepter intercepter) {
        this.intercepter = intercepter;
    }

    @Override
    public void onClick(View v) {
        TabView.Tab tab = (TabView.Tab) v.getTag();
        // Uses the descriptor's index, not the child position.
        setTabSelected(tab.index);
    }

    public interface OnTabClickListener {
        void onTabClick(TabView.Tab tab);
    }

    public interface OnTabChangeIntercepter {
        /**
         * Returning true blocks the change.
         */
        boolean onIntercept(int oldIndex, int newIndex);
    }

    public static class TabView extends LinearLayout {

        private ImageView iv_tabImg;
        private TextView  tv_tabLabel;

        public TabView(Context context) {
            this(context, null);
        }

        public TabView(Context context, AttributeSet attrs) {
            this(context, attrs, -1);
        }

        public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setUpView();
        }

        private void setUpView() {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // Attaches the tab layout to this view, so the lookups below search this view.
            LayoutInflater.from(getContext()).inflate(R.layout.widget_tab, this, true);
            iv_tabImg = (ImageView) findViewById(R.id.iv_tabImg);
            tv_tabLabel = (TextView) findViewById(R.id.tv_tabLabel);
        }

        public void setUpData(Tab data) {
            tv_tabLabel.setText(data.tabLabelId);
            iv_tabImg.setImageResource(data.tabImgId);
        }

        public void setUpData(int id) {
            iv_tabImg.setImageResource(id);
        }

        /**
         * A plain descriptor. The three constructors leave isImRedTab false or badgeCount 0 unless
         * they set them.
         */
        public static class Tab {

            public Tab(@StringRes int tabLabelId, @DrawableRes int tabImgId, int index, Class targetFragmentClz) {
                this.tabLabelId = tabLabelId;
                this.tabImgId = tabImgId;
                this.index = index;
                this.targetFragmentClz = targetFragmentClz;
            }

            public Tab(@StringRes int tabLabelId, @DrawableRes int tabImgId, int index, Class targetFragmentClz,boolean isImRedTab) {
                this.tabLabelId = tabLabelId;
                this.tabImgId = tabImgId;
                this.index = index;
                this.targetFragmentClz = targetFragmentClz;
                this.isImRedTab = isImRedTab;
            }

            public Tab(@StringRes int tabLabelId, @DrawableRes int tabImgId, int badgeCount, int index, Class targetFragmentClz) {
                this.tabLabelId = tabLabelId;
                this.tabImgId = tabImgId;
                this.badgeCount = badgeCount;
                this.index = index;
                this.targetFragmentClz = targetFragmentClz;
            }

            public int tabLabelId;
            public int tabImgId;
            public int index;
            public boolean isImRedTab;
            public int badgeCount;

            public Class<? extends Fragment> targetFragmentClz;
        }
    }
}
