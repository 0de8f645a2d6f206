/*
 * Builds a horizontal bar of equally weighted tabs from a list of Tab descriptors and tracks which
 * one is selected. setUpData creates one TabView per descriptor and tags the view with that
 * descriptor. A click reads the tag back and goes through setTabSelected, which moves the selected
 * state from the previous child to the new one and reports the descriptor to the listener.
 * Selection is looked up by child position, so each Tab's index must equal its position in the
 * list.
 */
package com.wellatra.takeaway.widget;

import android.app.Fragment;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;

import java.util.List;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    private OnTabClickListener tabClickListener;
    /**
     * -1 means nothing is selected yet, so the first setTabSelected call for any index, including
     * 0, goes through.
     */
    private int currentIndex = -1;
    private View selectedView;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces all existing tabs. Each tab has weight 1 with wrap-content width, so spare width is
     * split equally among them. The Tab object becomes the view tag, which onClick and
     * updateRedDotView depend on.
     */
    public void setUpData(List<TabView.Tab> items, OnTabClickListener listener) {
        removeAllViews();
        tabClickListener = listener;
        for (int i = 0; i < items.size(); i++) {
            TabView tab = new TabView(getContext());
            tab.setTag(items.get(i));
            tab.setUpData(items.get(i));
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            tab.setOnClickListener(this);
            addView(tab, lp);
        }
    }

    /**
     * findViewWithTag matches with equals, and Tab does not override it. The caller must therefore
     * pass the same Tab instance given to setUpData. When no tab matches, nothing happens.
     */
    public void updateRedDotView(TabView.Tab tabInfo, int badgeCount) {
        TabView tab = (TabView) findViewWithTag(tabInfo);
        if (tab != null) {
            tab.setUpData(badgeCount);
        }
    }

    /**
     * Returns false without notifying the listener when index is already current. The listener
     * fires for programmatic calls as well as clicks. Example: with currentIndex 0,
     * setTabSelected(2) deselects child 0, selects child 2, sets currentIndex to 2 and returns
     * true. A second call with 2 then returns false.
     */
    public boolean setTabSelected(int index) {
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
            tabClickListener.onTabClick((TabView.Tab) selectedView.getTag());
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Tab set in setUpData, and its index is used as the child position.
        TabView.Tab tabInfo = (TabView.Tab) v.getTag();
        setTabSelected(tabInfo.index);
    }

    public interface OnTabClickListener {
        void onTabClick(TabView.Tab tabInfo);
    }

    public static class TabView extends LinearLayout {


        private ImageView ivTabImg;
        private TextView tvTabLabel;
        private TextView tvDot;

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
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);
            // Inflates into this view before the lookups below, which need the inflated children
            // to exist.
            LayoutInflater.from(getContext()).inflate(R.layout.widget_tab_item, this, true);
            ivTabImg = (ImageView) findViewById(R.id.iv_tabImg);
            tvTabLabel = (TextView) findViewById(R.id.tv_tabLabel);
        }

        public void setUpData(Tab item) {
            tvTabLabel.setText(item.tabLabelId);
            ivTabImg.setImageResource(item.tabImgId);
        }

        /**
         * Replaces only the icon and leaves the label as setUpData(Tab) set it.
         */
        public void setUpData(@DrawableRes int img) {
            ivTabImg.setImageResource(img);
        }

        /**
         * The badge view is built and added once, on the first call, and reused afterwards. Later
         * calls only change its visibility and text. A null or empty badgeCount still shows the
         * badge, with no text.
         */
        public void showRedDot(String badgeCount) {
            if (tvDot == null) {
                tvDot = new TextView(getContext());
                tvDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_12));
                tvDot.setTextColor(getResources().getColor(R.color.font_white));
                tvDot.setGravity(Gravity.CENTER);
                tvDot.setBackgroundResource(R.drawable.bg_shape_red_dot);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                tvDot.setLayoutParams(lp);
                addView(tvDot);
            }
            tvDot.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(badgeCount)) {
                tvDot.setText(badgeCount);
            } else {
                tvDot.setText("");
            }
        }

        /**
         * Does nothing if showRedDot was never called. GONE also removes the badge from layout.
         */
        public void hideRedDot() {
            if (tvDot != null) {
                tvDot.setVisibility(GONE);
            }
        }

        /**
         * Plain holder for a tab's label string resource, icon drawable resource, badge count,
         * position index and target Fragment class.
         */
        public static class Tab {

            public int tabLabelId;
            public int tabImgId;
            public int badgeCount;
            public int index;
            public Class<? extends Fragment> targetFragmentClz;


            public Tab(@StringRes int tabLabelId, @DrawableRes int tabImgId, int index, Class targetFragmentClz) {
                this.tabLabelId = tabLabelId;
                this.tabImgId = tabImgId;
                this.index = index;
                this.targetFragmentClz = targetFragmentClz;
            }

            public Tab(@StringRes int tabLabelId, @DrawableRes int tabImgId, int badgeCount, int index, Class targetFragmentClz) {
                this.tabLabelId = tabLabelId;
                this.tabImgId = tabImgId;
                this.badgeCount = badgeCount;
                this.index = index;
                this.targetFragmentClz = targetFragmentClz;
            }

        }


    }
}
