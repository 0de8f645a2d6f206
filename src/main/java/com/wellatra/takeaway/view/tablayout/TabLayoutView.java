/*
 * Tab strip that pairs a TabLayout with a ViewPager, one custom tab per fragment, each showing a
 * name and an optional red count in parentheses. generateTabs checks its inputs, allocates four
 * arrays of styled text, then builds the texts, the tabs and the pager adapter in that order. Two
 * listeners keep the tab and the page in step: selecting a tab moves the pager, and selecting a
 * page selects the tab. The selected tab is bold with dark text and a visible per-tab indicator,
 * and the others are grey. setViewPager must be called before generateTabs, because initViewPager
 * uses viewPager straight away.
 */
package com.wellatra.takeaway.view.tablayout;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.view.tablayout.adapter.TabPagerAdapter;

public class TabLayoutView extends LinearLayout{

    private TabLayout tabView;
    private View indicator;
    /**
     * Padding in pixels added on each side of a tab's measured text when sizing it.
     */
    private int dpX;
    private ViewPager viewPager;
    private Fragment[] fragments;

    private String[] tabNames;//tab名称内部显示的数据
    /**
     * Counts are kept as strings; "0" shows the name alone, and any other value shows name(count).
     */
    private String[] tabNums;//tab括号内显示的数据

    /**
     * Four parallel arrays indexed by tab, rebuilt from tabNames and tabNums whenever counts
     * change. The selected or unselected pair is chosen by whether the tab's indicator is visible.
     */
    private SpannableString[] blackNamesRedNum;//第一个为黑色谓词,带括号的名称+红色数字拼接,选中用的
    private SpannableString[] blackNames;//第一个为黑色谓词,只有名称,选中用的
    private SpannableString[] greyNames;//第一个为灰色谓词,只有名称,没有选中用的
    private SpannableString[] greyNamesRedNum;//第一个为灰色谓词,带括号的名称+红色数字拼接,没有选中用的
    private float[] tabWidth;//每个tab的长度
    private Context context;
    /**
     * Both listeners are kept so that a repeated generateTabs can remove the old one before adding
     * a new one, avoiding duplicate callbacks.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabLayoutView(Context context) {
        super(context);
        init(context,null);
    }

    public TabLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TabLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public void setViewPager(ViewPager viewPager){
        this.viewPager=viewPager;
    }
    private void init(Context context, AttributeSet attrs) {
        this.context=context;
        dpX= DisplayUtils.dp2px(context, 17);//tab与tab之前间隔px
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        View v=LayoutInflater.from(context).inflate(R.layout.view_tablayout,null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        tabView =(TabLayout)v.findViewById(R.id.tabView);
        indicator =v.findViewById(R.id.indicator);
        addView(v);
    }

    /**
     * 生成初始化,需要在调用之前将TabLayoutView显示出来
     * @param fragments 要展示一组fragment
     * @param tabNames 要展示的Tab
     * @param tabNums 与Tab一一对应的数字
     */
    public void generateTabs(FragmentManager fragmentManager, Fragment[] fragments, String[] tabNames, String[] tabNums) {
        // Fragments, names and counts must be non-null and of equal length; otherwise a toast is
        // shown and nothing changes.
        if (null == fragments || null == tabNames || null == tabNums || tabNums.length != fragments.length || tabNames.length != tabNums.length) {
            Toast.makeText(context,"输入有误！",Toast.LENGTH_SHORT).show();
            return;
        }
        this.fragments =fragments;
        this.tabNames =tabNames;
        this.tabNums =tabNums;
        blackNames=new SpannableString[tabNames.length];
        blackNamesRedNum=new SpannableString[tabNames.length];
        greyNames=new SpannableString[tabNames.length];
        greyNamesRedNum=new SpannableString[tabNames.length];
        tabWidth=new float[tabNames.length];
        initView(fragmentManager);
    }



    /**
     * Fills every count with "0" and passes a null manager, so initViewPager picks one from the
     * context.
     */
    public void generateTabs(Fragment[] fragments, String[] tabNames) {
        if (null == fragments || null == tabNames || tabNames.length != fragments.length) {
            Toast.makeText(context,"输入有误！",Toast.LENGTH_SHORT).show();
            return;
        }
        String[] tabNums=new String[tabNames.length];
        for (int i = 0; i < tabNames.length; i++) {
            tabNums[i]="0";
        }
        generateTabs(null,fragments,tabNames,tabNums);
    }

    public void generateTabs(FragmentManager fragmentManager,Fragment[] fragments, String[] tabNames) {
        if (null == fragments || null == tabNames || tabNames.length != fragments.length) {
            Toast.makeText(context,"输入有误！",Toast.LENGTH_SHORT).show();
            return;
        }
        String[] tabNums=new String[tabNames.length];
        for (int i = 0; i < tabNames.length; i++) {
            tabNums[i]="0";
        }
        generateTabs(fragmentManager,fragments,tabNames,tabNums);
    }

    /**
     * 走刷新,不用在设置Adapter
     */
    public void refreshTabNums(String[] tabNums) {
        // generateTabs must have succeeded first, since tabNames is read here. A length mismatch
        // is ignored silently.
        if(tabNums.length!= tabNames.length)return;
        this.tabNums=tabNums;
        refresh();
    }

    /**
     * 在某一个tab+1
     * @param position 要增加到哪个tab上面
     */
    public void addNum(int position){
        // Increments the count, capping the display: "98" becomes "99", and "99" or more becomes
        // "99+". Any exception, including the failed parse of "99+" or a bad position, is printed
        // and swallowed.
        try {
            Integer num=Integer.valueOf(tabNums[position]);
            tabNums[position]=num>=99?"99+":String.valueOf(num+1);//小于99+1  大于 99+显示99+
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 初始化界面
     */
    private void initView(FragmentManager fm) {
        // The styled texts must exist before initTabLayout reads them to label and size the tabs.
        initSpannableString();
        initTabLayout();
        initViewPager(fm);
    }

    /**
     * 初始化tab
     */
    private void initTabLayout() {
        tabView.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabView.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Hides TabLayout's own indicator; each custom tab view carries its own indicator, toggled
        // by the listener.
        tabView.setSelectedTabIndicatorHeight(0);//去掉indicator
        if (null != tabSelectedListener) tabView.removeOnTabSelectedListener(tabSelectedListener);
        tabView.removeAllTabs();
        for (int i = 0; i < tabNums.length; i++) {
            final TabLayout.Tab tab = tabView.newTab();
            final View tabItem = LayoutInflater.from(context).inflate(R.layout.view_tab, null);
            final TextView text = (TextView) tabItem.findViewById(R.id.text);
            final View indicatorTemp = tabItem.findViewById(R.id.indicator);
            // Tab 0 starts selected, so it gets the dark variant and bold type while the rest get
            // grey.
            if (i == 0) {
                text.setText(equalZero(i) ? blackNames[i] : blackNamesRedNum[i]);
                //设置粗体
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                text.setText(equalZero(i) ? greyNames[i] : greyNamesRedNum[i]);
                //设置非粗体
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // Width is measured from the full name(count) text, even when the count is hidden. For
            // example, "Orders(5)" measured at 100px plus 2×17dp gives the width. refresh never
            // re-measures, so widths stay fixed after this.
            float len = text.getPaint().measureText(blackNamesRedNum[i].toString()) + dpX * 2;
            FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams((int) len, LayoutParams.WRAP_CONTENT);
            tabItem.setLayoutParams(indicatorParams);
            indicatorTemp.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
            tab.setCustomView(tabItem);
            tab.setTag(i == 0);
            tabView.addTab(tab);
        }
        // Tab 0 is selected before the listener is attached, so this does not call viewPager.
        tabView.getTabAt(0).select();
        //第一个为黑色
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setTag(true);
                View customView = tab.getCustomView();
                TextView text = (TextView) customView.findViewById(R.id.text);
                View indicator = customView.findViewById(R.id.indicator);
                indicator.setVisibility(VISIBLE);
                //高亮
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                text.setText(equalZero(tab.getPosition()) ? blackNames[tab.getPosition()] : blackNamesRedNum[tab.getPosition()]);
                // Keeps the pager on the same index as the tab just selected.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                boolean tag = (boolean) tab.getTag();
                View customView = tab.getCustomView();
                TextView text = (TextView) customView.findViewById(R.id.text);
                //非粗体
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                View indicator = customView.findViewById(R.id.indicator);
                text.setText(equalZero(tab.getPosition()) ? greyNames[tab.getPosition()] : greyNamesRedNum[tab.getPosition()]);
                indicator.setVisibility(INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabView.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(FragmentManager fm) {
        // Without a manager, the code uses the current fragment's child manager in MainActivity on
        // API 17 and later, or that fragment's own manager below it. Any other context must be an
        // Activity, because of the cast.
        if (null==fm){
            if(context instanceof MainActivity){
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)fm=((MainActivity)context).getCurrentFragment().getChildFragmentManager();
                else fm=((MainActivity)context).getCurrentFragment().getFragmentManager();
            }else{
                fm=((Activity)context).getFragmentManager();
            }
        }
        // Keeps every page alive; for example, 4 tabs give an offscreen limit of 4.
        viewPager.setOffscreenPageLimit(tabNames.length);
        viewPager.setAdapter(new TabPagerAdapter(fm, context, fragments));
        if (null != pageChangeListener) viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab, which fires onTabSelected and sets the pager
                // to the same index again.
                TabLayout.Tab tab = tabView.getTabAt(position);
                if (null != tab) tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 初始化tabName拼接
     */
    private void initSpannableString() {
        for (int i = 0; i < tabNums.length; i++) {
            generateSpanningString(i,tabNames[i],transformNum(tabNums[i]));
        }
    }

    /**
     * 对字符串转义
     */
    private String transformNum(String str){
        // Maps counts for display: "" gives "", "-2" or "0" gives "", "150" gives "99+", and "7"
        // stays "7". The input must parse as an int, so a value such as "99+" throws
        // NumberFormatException.
        if (TextUtils.isEmpty(str)) return "";
        Integer num = Integer.valueOf(str);
        if (num <= 0) return "";
        if (num > 99) return "99+";
        if (num > 0 && num <= 99) return str;
        return str;
    }
    /**
     * 生成SpanningString对象
     */
    private void generateSpanningString(int index,String staticStr,String spaceStr) {
        //1.生成高亮效果的SpannableString对象
        SpannableString spannableString = new SpannableString(staticStr + "(" + spaceStr + ")");
        //opt:设置高亮文字颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, staticStr.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Builds name(count) with the name and "(" in the dark colour, the count in red and ")" in
        // the dark colour. For "Orders" and "5", the ranges are 0–7 dark, 7–8 red and 8–9 dark. An
        // empty count gives "Orders()" with an empty red range.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F24747")), staticStr.length() + 1, staticStr.length() + spaceStr.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), staticStr.length() + spaceStr.length() + 1, staticStr.length() + spaceStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        blackNamesRedNum[index]=spannableString;


        // Same layout as the selected text above, but the name and parentheses are grey, for
        // unselected tabs.
        SpannableString spannableString1 = new SpannableString(staticStr + "(" + spaceStr + ")");
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, staticStr.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#F24747")), staticStr.length() + 1, staticStr.length() + spaceStr.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), staticStr.length() + spaceStr.length() + 1, staticStr.length() + spaceStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        greyNamesRedNum[index]=spannableString1;


        // Name-only variants, used when a tab's count is exactly "0".
        SpannableString spannableString2 = new SpannableString(staticStr);
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, staticStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        blackNames[index]=spannableString2;


        SpannableString spannableString3 = new SpannableString(staticStr);
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, staticStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        greyNames[index]=spannableString3;
    }

    /**
     * Compares the raw string, so a count such as "-1" uses the with-count variant, which
     * transformNum turns into empty parentheses, for example "Name()".
     */
    private boolean equalZero(int position) {
        return "0".equals(tabNums[position]);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Rebuilds the styled texts, then relabels each tab by whether its indicator is visible,
        // which is how the tab listener marks the selected tab.
        initSpannableString();
        for (int i = 0; i < tabNums.length; i++) {
            TabLayout.Tab tab = tabView.getTabAt(i);
            View tabView = tab.getCustomView();
            TextView text = (TextView) tabView.findViewById(R.id.text);
            View indicator = tabView.findViewById(R.id.indicator);
            if (indicator.getVisibility() == VISIBLE) {
                //选中
                text.setText(tabNums[i].equals("0") ? blackNames[i] : blackNamesRedNum[i]);
            } else {
                //非选中
                text.setText(tabNums[i].equals("0") ? greyNames[i] : greyNamesRedNum[i]);

            }
        }
        initSpannableString();
        for (int i = 0; i < tabNums.length; i++) {
            TabLayout.Tab tab = tabView.getTabAt(i);
            View tabView = tab.getCustomView();
            TextView text = (TextView) tabView.findViewById(R.id.text);
            View indicator = tabView.findViewById(R.id.indicator);
            if (indicator.getVisibility() == VISIBLE) {
                //选中
                text.setText(tabNums[i].equals("0") ? blackNames[i] : blackNamesRedNum[i]);
            } else {
                //非选中
                text.setText(tabNums[i].equals("0") ? greyNames[i] : greyNamesRedNum[i]);

            }
        }
    }

}
