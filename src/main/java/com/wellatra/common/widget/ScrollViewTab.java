/*
 * Horizontal scrolling tab strip bound to a view pager. initScrollTab builds a row of equal-width
 * text tabs from a title array, and setViewPager attaches a page listener and a fragment adapter
 * built from the stored manager and fragments. While pages scroll, the indicator's left edge and
 * width are interpolated between neighbouring tabs' text widths, and dispatchDraw paints a bottom
 * line plus the indicator bar. Tab clicks and page selection recolour the titles, and page
 * selection also smooth-scrolls the strip so the selected tab stays in view. initScrollTab must
 * run before setViewPager and before most public methods, which use the container or pager without
 * null checks.
 */
package com.wellatra.common.widget;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.R;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动 tab
 */
public class ScrollViewTab extends HorizontalScrollView {
    /**
     * tab字体颜色
     */
    private int mTabItemTextColor;
    /**
     * tab字体大小
     */
    private int mTabItemTextSize;
    /**
     * 被选中的tab颜色
     */
    private int mSelectTabItemTextColor;
    /**
     * 指示器高度
     */
    private int mLineHeight;
    /**
     * 下划线高度
     */
    private int mDownLineHeight = 5;
    /**
     * 指示器颜色
     */
    private int mLineColor;
    /**
     * tab容器宽度
     */
    private int mTabContainerWidth;
    /**
     * tab容器背景颜色
     */
    private int mTabContainerColor;
    /**
     * 下划线颜色
     */
    private int mDownLineColor;
    /**
     * 指示器宽度
     */
    private int mDownLineWidth = 0;
    /**
     * 单个tab宽度
     */
    private int mTabWidth;
    /**
     * 可视区tab正中间位置宽度
     */
    private int mTabScrollWidth;
    /**
     * tab固定指示器宽度
     */
    private int mTabFixedScrollWidth;
    /**
     * 选中的tab下标
     */
    private int mSelecTabIndex = 0;
    /**
     * Indicator geometry in pixels. mLineRight is used as a width, not an edge: dispatchDraw draws
     * to mLineLeft + mLineRight.
     */
    private int mLineLeft;
    private int mLineRight;
    private int mLineTop;
    private int mLineBottom;
    /**
     * Gap between the current tab's left edge and its centred indicator, set on each page scroll
     * before the move offset is computed.
     */
    private int currentPoistionLeft;
    private LinearLayout mTabsContainer;
    /**
     * Previously selected page, compared in tabTextScrollX to tell which way the selection moved.
     */
    private int mCurrentTab;
    private CustomViewPager mViewPager;
    private Paint mPaint;
    private Context mContext;
    /**
     * Text bounds per tab, appended in title order so list index matches tab index; indicator
     * widths are read from here.
     */
    private List<Rect> mTextViewRectList = new ArrayList<>();
    private OnTabPageChangeListener mOnTabPageChangeListener;
    private Fragment[] mFragmentArray;
    private String[] mTabArray;
    private FragmentManager mFragmentManager;

    public ScrollViewTab(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public ScrollViewTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public ScrollViewTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init(attrs);
    }

    /**
     * Each attribute falls back to a default when absent. The underline height default of 1px
     * replaces the field's initial 5.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ScrollViewTabStyle);
        //tab字体大小颜色设置
        mTabItemTextColor = ta.getColor(R.styleable.ScrollViewTabStyle_tabItemTextColor, mContext.getResources().getColor(R.color.color_8a8a8f));
        mTabItemTextSize = ta.getDimensionPixelSize(R.styleable.ScrollViewTabStyle_tabItemTextSize, DisplayUtils.dp2px(mContext, 16));
        mSelectTabItemTextColor = ta.getColor(R.styleable.ScrollViewTabStyle_selectTabItemTextColor, mContext.getResources().getColor(R.color.color_007aff));
        //指示器高度颜色
        mLineHeight = ta.getDimensionPixelSize(R.styleable.ScrollViewTabStyle_tabLineHeight, DisplayUtils.dp2px(mContext, 3));
        mLineColor = ta.getColor(R.styleable.ScrollViewTabStyle_tabLineColor, mContext.getResources().getColor(R.color.bg_main));
        //tab容器背景颜色
        mTabContainerColor = ta.getColor(R.styleable.ScrollViewTabStyle_tabContainerColor, Color.WHITE);
        //指示器下划线
        mDownLineHeight = ta.getDimensionPixelSize(R.styleable.ScrollViewTabStyle_tabDownLineHeight, 1);
        mDownLineColor = ta.getColor(R.styleable.ScrollViewTabStyle_tabDownLineColor, mContext.getResources().getColor(R.color.transparent));
        ta.recycle();
        //tab容器宽度
        mTabContainerWidth = DisplayUtils.getScreenWidth(mContext);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    private void initTabContainer() {
        mTabWidth = DisplayUtils.dp2px(mContext, 75);
        // Taken before any stretching below, so it stays a third of 75dp and only feeds the scroll
        // target in scrollText.
        mTabScrollWidth = mTabWidth / 3;
        mTabsContainer = new LinearLayout(mContext);
        mTabsContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setBackgroundColor(mTabContainerColor);
        // Tabs are widened only if they would not fill the container. Example at density 3: 75dp
        // is 225px; 3 tabs need 675 < 1080, so each becomes 360px; 5 tabs need 1125, so they stay
        // 225px and the strip scrolls.
        if (mTabContainerWidth > mTabWidth * mTabArray.length && mTabArray.length != 0) {
            mTabWidth = mTabContainerWidth / mTabArray.length;
        }
    }
    /**
     * 添加所有tab
     */
    private void addAllTab(Integer mTabFixedScrollWidth) {
        // A fixed width of 0 lets the indicator follow each title's measured text width.
        this.mTabFixedScrollWidth = mTabFixedScrollWidth;
        for (int i = 0; i < mTabArray.length; i++) {
            TextView mTitleTabView = new TextView(mContext);
            mTitleTabView.setTextColor(i == mSelecTabIndex ? mSelectTabItemTextColor : mTabItemTextColor);
            mTitleTabView.setLayoutParams(new ViewGroup.LayoutParams(mTabWidth, DisplayUtils.dp2px(mContext, 50)));
            mTitleTabView.setGravity(Gravity.CENTER);
            mTitleTabView.setText(mTabArray[i]);
            mTitleTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabItemTextSize);
            // Bounds are measured with the configured text size, before any later restyling.
            calculationTextViewRect(mTabArray[i], mTabItemTextSize);
            if (mTitleTabView.getParent() != null) {
                ((ViewGroup) mTitleTabView.getParent()).removeAllViews();
            }
            // Each listener captures its own index i, so clicks map to the matching page.
            mTitleTabView.setOnClickListener(new TabOnClickListener(i));
            mTabsContainer.addView(mTitleTabView);
        }
    }

    /**
     * @param setHeight 为true时指示器高度置0
     */
    public void setTabTextStyle(boolean setHeight, boolean isSignalLine) {
        // mLineHeight is read only when onMeasure first sets mLineTop, so zeroing it shapes the
        // bar only if called before that first measure.
        if (setHeight) {
            mLineHeight = 0;
        }
        // Before initScrollTab there are no tabs to restyle, but the height flag above has already
        // been applied.
        if (mTabsContainer == null || mContext == null) {
            return;
        }
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView mTitleTabView = (TextView) mTabsContainer.getChildAt(i);
            // Only the displayed size changes; the stored text bounds used for indicator width
            // keep the original size.
            mTitleTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dp2px(mContext, 14));
            mTitleTabView.setSingleLine(isSignalLine);
            if (isSignalLine) {
                mTitleTabView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                mTitleTabView.setPadding(DisplayUtils.dp2px(mContext, 10), DisplayUtils.dp2px(mContext, 8),
                        DisplayUtils.dp2px(mContext, 10), DisplayUtils.dp2px(mContext, 10));
            } else {
                mTitleTabView.setPadding(0, DisplayUtils.dp2px(mContext, 8),
                        0, DisplayUtils.dp2px(mContext, 10));
            }
        }
    }

    public void setTabTextStyle(boolean setHeight) {
        setTabTextStyle(setHeight, false);
    }

    /**
     * 计算tab text rect值
     */
    private void calculationTextViewRect(String mTabContent, int textSize) {
        calculationTextViewRect(mTabContent, textSize, -1);
    }

    /**
     * 计算tab text rect值
     */
    private void calculationTextViewRect(String mTabContent, int textSize, int index) {
        Rect rect = new Rect();
        mPaint.setTextSize(textSize);
        mPaint.getTextBounds(mTabContent, 0, mTabContent.length(), rect);
        if (index == -1) {
            mTextViewRectList.add(rect);
        } else {
            mTextViewRectList.remove(index);
            mTextViewRectList.add(index, rect);
        }
    }

    /**
     * 重置tab分类标题颜色
     */
    public void tabSelect(int index) {
        // Recolours titles only; it neither moves the pager nor scrolls the strip.
        this.mSelecTabIndex = index;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView mTitleTabView = (TextView) mTabsContainer.getChildAt(i);
            mTitleTabView.setTextColor(i == this.mSelecTabIndex ? mSelectTabItemTextColor : mTabItemTextColor);
        }
    }

    /**
     * 初始化tab,设置viewpager fragmenet数组
     *
     * @param fragmentManager fragmentManager
     */
    public void initScrollTab(FragmentManager fragmentManager, String tabArray[], Fragment[] fragments) {
        // Delegates with a fixed width of 0, so indicator widths come from the titles' text
        // bounds.
        initScrollTab(fragmentManager, tabArray, fragments, 0);
    }

    /**
     * 初始化tab,设置viewpager fragmenet数组
     *
     * @param fragmentManager fragmentManager
     */
    public void initScrollTab(FragmentManager fragmentManager, String tabArray[], Fragment[] fragments, Integer mTabFixedScrollWidth) {
        // Fill-viewport lets the single container stretch to this view's width.
        // HorizontalScrollView accepts one direct child, so this should run once per view.
        this.mFragmentManager = fragmentManager;
        this.mTabArray = tabArray;
        this.mFragmentArray = fragments;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        initTabContainer();
        addAllTab(mTabFixedScrollWidth);
        addView(mTabsContainer);
    }

    /**
     * find to fragment
     */
    public Fragment findFragmentByIndex(int index) {
        // No bounds check; index must lie within the fragment array.
        return mFragmentArray[index];
    }

    /**
     * 初始化标题数组
     */
    public void setTabArrayData(String[] mTabArray) {
        // Replaces titles without touching views or stored bounds; call notifyDataSetChanged to
        // apply them.
        this.mTabArray = mTabArray;
    }

    /**
     * 设置某个位置的标题内容
     */
    public void setTabItemValuePosition(int position, String value) {
        // Positions at or past the array length are ignored. Only the array changes until
        // notifyDataSetChanged runs.
        if (mTabArray != null && mTabArray.length > position) {
            mTabArray[position] = value;
        }
    }

    /**
     * 在代码里面构造计算tab标题的宽度定义容器宽度
     */
    public void resetTabContainerWidth(int containerWidth) {
        // Applies the same widening rule as initTabContainer to existing tab views;
        // mTabScrollWidth is left as it was.
        this.mTabContainerWidth = containerWidth;
        mTabWidth = DisplayUtils.dp2px(mContext, 75);
        if (mTabArray != null && mTabContainerWidth > mTabWidth * mTabArray.length && mTabArray.length != 0) {
            mTabWidth = mTabContainerWidth / mTabArray.length;
        }
        for (int i = 0; mTabsContainer != null && i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            lp.width = mTabWidth;
            tab.setLayoutParams(lp);
        }
        requestLayout();
    }

    /**
     * 更新所有tab标签
     */
    public void notifyDataSetChanged() {
        notifyDataSetChanged(-1);
    }

    /**
     * 更新tab标签
     * position 为 -1 时更新所有tab，否则只更新单个tab
     */
    public void notifyDataSetChanged(int position) {
        // Resetting the left edge to 0 makes the next onMeasure, triggered by requestLayout, place
        // the indicator back under the first tab.
        mLineLeft = 0;
        // Stops at whichever is shorter, the views or the titles. A position outside both updates
        // nothing but the indicator reset.
        for (int i = 0; i < mTabsContainer.getChildCount() && i < mTabArray.length; i++) {
            TextView mTitleTabView = (TextView) mTabsContainer.getChildAt(i);
            if (position == -1) {
                mTitleTabView.setText(mTabArray[i]);
                calculationTextViewRect(mTabArray[i], mTabItemTextSize, i);
            }
            if (position == i) {
                mTitleTabView.setText(mTabArray[position]);
                calculationTextViewRect(mTabArray[position], mTabItemTextSize, position);
                break;
            }
        }
        requestLayout();
    }

    /**
     * Changes displayed text only. The title array and stored bounds keep the old text, so the
     * indicator keeps the old width; out-of-range indexes give null and are skipped.
     */
    public void refreshTabTitle(int index, String titleStr) {
        if (mTabsContainer != null) {
            View view = mTabsContainer.getChildAt(index);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(titleStr);
            }
        }
    }

    /**
     * 获取某个position下的要画的矩形宽度
     */
    private int getPositionTabWidth(int position) {
        //指定宽度模式
        if (mDownLineWidth != 0) {
            // Width priority: an explicit downline width, then the fixed width if nonzero, then
            // the title's measured text width.
            return mDownLineWidth;
        }
        // Clamped to the last tab because the scroll code asks for position + 1, which on the last
        // page lies past the end.
        Rect rect = mTextViewRectList.get(position >= mTabArray.length ? mTabArray.length - 1 : position);
        int width = 0;
        if (null != rect) {
            width = mTabFixedScrollWidth == 0 ? rect.width() : mTabFixedScrollWidth;
        }
        return width;
    }

    /**
     * 获取指示器移动偏移量
     */
    private int getPositonTabMoveOffset(int position, float positionOffset) {
        // Distance toward the next tab's centred indicator, scaled by the scroll fraction.
        // Example: tab 300px, text widths 100 then 60: gap (300-100)/2 = 100, full move 100 + 100
        // + 120 = 320, so at offset 1 the left edge is 300(pos+1) + 120, the next centred
        // position.
        return (int) ((currentPoistionLeft + getPositionTabWidth(position)
                + (mTabWidth - getPositionTabWidth(position + 1)) / 2) * positionOffset);
    }

    private int getMoveTabChangeWidth(int position, float positionOffset) {
        // Linear blend of the two widths; with 100 and 60 at offset 0.5 the width is 100 + (-40 ×
        // 0.5) = 80.
        return getPositionTabWidth(position) + (int) ((getPositionTabWidth(position + 1) - getPositionTabWidth(position)) * positionOffset);
    }

    /**
     * 设置viewpager
     */
    public void setViewPager(CustomViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the pager reports it cannot scroll, every callback here returns early and
                // the external listener hears nothing.
                if (!mViewPager.isCanScroll()) return;
                // Must be set before the move offset below, which reads it.
                currentPoistionLeft = (mTabWidth - getPositionTabWidth(position)) / 2;
                mLineLeft = mTabWidth * position + currentPoistionLeft + getPositonTabMoveOffset(position, positionOffset);
                mLineRight = getMoveTabChangeWidth(position, positionOffset);
                invalidate();
                if (null != mOnTabPageChangeListener) {
                    mOnTabPageChangeListener.onTabPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // With scrolling disabled, a tab click still recolours titles, because
                // TabOnClickListener calls tabSelect itself, but the strip does not auto-scroll.
                if (!mViewPager.isCanScroll()) return;
                tabSelect(position);
                tabTextScrollX(position);
                if (null != mOnTabPageChangeListener) {
                    mOnTabPageChangeListener.onTabPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (!mViewPager.isCanScroll()) return;
                if (null != mOnTabPageChangeListener) {
                    mOnTabPageChangeListener.onTabPageScrollStateChanged(state);
                }
            }
        });
        // Built from the manager and fragments stored by initScrollTab, so that call must come
        // first.
        mViewPager.setAdapter(new TabViewPagerAdapter(mFragmentManager, mFragmentArray));
    }


    /**
     * 左右滑动tab label title
     */
    private void tabTextScrollX(int position) {
        // Moving right scrolls once the position reaches 2; moving left scrolls while the position
        // is below length - 2. This keeps the selected tab near the third slot.
        if (position > mCurrentTab) {
            if (position >= 2) {
                scrollText(position);
            }
        } else {
            if (position < mTabArray.length - 2) {
                scrollText(position);
            }
        }
        mCurrentTab = position;
    }

    private void scrollText(int position) {
        // Example: position 4, tab 225px, scroll width 75px gives (2 × 225) + 75 = 525. Negative
        // targets for positions 0 and 1 are clamped to 0 by the scroll view.
        this.smoothScrollTo((position - 2) * mTabWidth + mTabScrollWidth, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mLineTop == 0) {
            // The bar sits just above the bottom line. Computed only while still 0, so later size
            // changes keep the first measured value.
            mLineTop = getMeasuredHeight() - mLineHeight - mDownLineHeight;
        }
        // Starts the indicator under the first tab, centred on its text: tab 360px and text 120px
        // give left 120, width 120.
        if ((mLineRight == 0 || mLineLeft == 0) && mTextViewRectList.size() > 0) {
            Rect rect = mTextViewRectList.get(0);
            if (null != rect) {
                mLineRight = rect.width();
            }
            mLineLeft = (mTabWidth - (rect != null ? rect.width() : 0)) / 2;
        }
        if (mLineBottom == 0) {
            mLineBottom = getMeasuredHeight() - mDownLineHeight;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Bars are drawn after the children so they appear over the tab views, in content
        // coordinates, so the indicator scrolls with the tabs.
        super.dispatchDraw(canvas);
        //下划线背景线
        mPaint.setColor(mDownLineColor);
        canvas.drawRect(new Rect(0, getMeasuredHeight() - mDownLineHeight, mTabContainerWidth, getMeasuredHeight()), mPaint);
        //tabts container当前位置
        mPaint.setColor(mLineColor);
        // Inset 6dp on each side: a 120px width at density 3 draws 120 - 36 = 84px.
        canvas.drawRect(new Rect(mLineLeft + DisplayUtils.dp2px(getContext(), 6), mLineTop, mLineLeft + mLineRight - DisplayUtils.dp2px(getContext(), 6), mLineBottom), mPaint);
    }


    public void setmOnTabPageChangeListener(OnTabPageChangeListener mOnTabPageChangeListener) {
        this.mOnTabPageChangeListener = mOnTabPageChangeListener;
    }


    /**
     * Receives pager callbacks, forwarded only while the pager allows scrolling.
     */
    public interface OnTabPageChangeListener {
        void onTabPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onTabPageSelected(int position);

        void onTabPageScrollStateChanged(int state);
    }

    /**
     * tab 点击事件
     */
    private class TabOnClickListener implements OnClickListener {
        private int mPosition;

        public TabOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Recolours immediately, then switches pages without animation.
            tabSelect(mPosition);
            setCurrentItem(mPosition);
        }
    }

    public void setCurrentItem(int mPosition) {
        mViewPager.setCurrentItem(mPosition, false);
    }

    /**
     * Requires setViewPager to have run.
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }


    /**
     * 设置是否允许横向滑动
     */
    public void setScanScroll(boolean isCanScroll) {
        // The page listener skips every callback whenever the pager's isCanScroll returns false.
        mViewPager.setScanScroll(isCanScroll);
    }

    /**
     * 指定文字下划线宽度
     */
    public void setDownLineWidth(int downLineWidth) {
        // A nonzero value overrides all per-tab widths from the next page scroll on; 0 restores
        // text-based widths.
        mDownLineWidth = downLineWidth;
    }

    public void setTabIcon(List<Integer> mPosition, Drawable drawable) {
        // Null or empty positions, or a null drawable, leave the tabs unchanged.
        if (ObjectUtils.isEmpty(mPosition) || drawable == null)
            return;
        int allSize = mTabsContainer.getChildCount();
        for (int i = 0; i < mPosition.size(); i++) {
            int position = mPosition.get(i);
            if (position < allSize) {
                View view = mTabsContainer.getChildAt(position);
                if (view instanceof TextView) {
                    // One character is appended and then covered by the image span. Calling again
                    // appends another icon, and all spans share this one drawable.
                    String str = ((TextView) view).getText().toString() + "t";
                    SpannableString spannableString = new SpannableString(str);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    spannableString.setSpan(span, str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((TextView) view).setText(spannableString);
                }
            }
        }
    }
}
