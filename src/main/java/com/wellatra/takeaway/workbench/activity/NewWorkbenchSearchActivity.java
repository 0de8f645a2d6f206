/*
 * Workbench order search, with two modes chosen by the "currentSearchType" intent extra. With 0,
 * every text change sends the text straight to the embedded WorkbenchListFragment. Otherwise
 * afterTextChanged sorts the input into one of three classes, relabels the type buttons, and shows
 * the type picker in place of the results. Tapping a type button sets textNumber. Confirm runs
 * searchOrder, which hands textNumber and the stored text to the fragment and refreshes its list.
 * digitalType, textNumber and searchText carry state between these callbacks, so the type codes
 * depend on the class set by the latest text change.
 */
package com.wellatra.takeaway.workbench.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.view.HintView;
import com.wellatra.takeaway.view.SearchView;
import com.wellatra.takeaway.workbench.fragment.WorkbenchListFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewWorkbenchSearchActivity extends MvpBaseActivity implements SearchView.OnSearchListener {

    private SearchView svSearch;
    private HintView hvHint;
    /**
     * Created with the activity and placed in R.id.onef in onCreate; every search result is shown
     * through it.
     */
    private WorkbenchListFragment listFragment = new WorkbenchListFragment();
    private View fragmentView, searchTypeView;
    /**
     * digitalType is the class of the last input (0, 1 or 2). textNumber is the type code sent to
     * the fragment, with 0 when no button is selected. currentSearchType picks the mode.
     */
    private int digitalType = 0, textNumber = 0, currentSearchType = 0;
    private TextView searchTypeText1, searchTypeText2, searchTypeText3, searchTypeConfirm;
    /**
     * Set only in picker mode; stays null until the first non-empty text change there.
     */
    private String searchText;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_workbench_search);
        mNaviBarHelper.setNaviTitle("搜索");
        svSearch = (SearchView) findViewById(R.id.search_view);
        fragmentView = findViewById(R.id.onef);
        hvHint = (HintView) findViewById(R.id.hint_view);

        // A missing extra defaults to 0, which is the immediate-search mode.
        currentSearchType = getIntent().getIntExtra("currentSearchType", 0);

        svSearch.setHints("订单号、手机号、收货地址搜索订单");

        svSearch.setOnSearchListener(this);

        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved, instead of throwing.
        getFragmentManager().beginTransaction().replace(R.id.onef, listFragment).commitAllowingStateLoss();

        searchTypeView = findViewById(R.id.search_type_view);
        searchTypeText1 = (TextView) findViewById(R.id.search_type_text1);
        searchTypeText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes by class: all-digit input gives 1 for the first button and 2 for the
                // second; other input gives 3 and 4. This listener reads digitalType when clicked,
                // so it follows the latest text.
                if(digitalType == 1){
                    textNumber = 1;
                }else {
                    textNumber = 3;
                }
                searchTypeText1.setBackgroundResource(R.drawable.search_type_selected_retangle);
                searchTypeText2.setBackgroundResource(R.drawable.search_type_normal_retangle);
                searchTypeText3.setBackgroundResource(R.drawable.search_type_normal_retangle);
                searchTypeText1.setTextColor(getResources().getColor(R.color.white));
                searchTypeText2.setTextColor(getResources().getColor(R.color.color_33));
                searchTypeText3.setTextColor(getResources().getColor(R.color.color_33));
            }
        });
        searchTypeText2 = (TextView) findViewById(R.id.search_type_text2);
        searchTypeText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(digitalType == 1){
                    textNumber = 2;
                }else {
                    textNumber = 4;
                }
                searchTypeText1.setBackgroundResource(R.drawable.search_type_normal_retangle);
                searchTypeText2.setBackgroundResource(R.drawable.search_type_selected_retangle);
                searchTypeText3.setBackgroundResource(R.drawable.search_type_normal_retangle);
                searchTypeText1.setTextColor(getResources().getColor(R.color.color_33));
                searchTypeText2.setTextColor(getResources().getColor(R.color.white));
                searchTypeText3.setTextColor(getResources().getColor(R.color.color_33));
            }
        });
        searchTypeText3 = (TextView) findViewById(R.id.search_type_text3);
        searchTypeText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The third button always sets 1. It is made visible only when the input is
                // classed 2.
                textNumber = 1;
                searchTypeText1.setBackgroundResource(R.drawable.search_type_normal_retangle);
                searchTypeText2.setBackgroundResource(R.drawable.search_type_normal_retangle);
                searchTypeText3.setBackgroundResource(R.drawable.search_type_selected_retangle);
                searchTypeText1.setTextColor(getResources().getColor(R.color.color_33));
                searchTypeText2.setTextColor(getResources().getColor(R.color.color_33));
                searchTypeText3.setTextColor(getResources().getColor(R.color.white));
            }
        });
        searchTypeConfirm = (TextView) findViewById(R.id.search_type_confirm);
        searchTypeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchOrder();
            }
        });

    }

    // 判断一个字符串是否全为数字
    private boolean isTextDigital(String text) {
        // matches needs the whole string to be digits; the empty string also passes, but
        // afterTextChanged only calls this for non-empty text.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(text).matches()) {
            return false;
        }

        return true;
    }

    //是否有中文
    public static boolean isContainChinese(String str) {
        // find succeeds if any one character in the range U+4E00 to U+9FA5 appears anywhere, so
        // mixed text counts as Chinese.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    private void searchOrder(){
        // The type must be set before onSearch refreshes the list so the new request uses it. If
        // nothing was typed in picker mode, searchText is still null and is passed on as null.
        listFragment.setSearchType(textNumber);
        onSearch(searchText);
        searchTypeView.setVisibility(View.GONE);
        fragmentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearch(String s) {
        // SearchView's own search action sets only the key, so the fragment keeps whatever search
        // type it last received.
        listFragment.setOrderKey(s);
        listFragment.getRecyclerView().refresh();
    }

    @Override
    public void afterTextChanged(String s) {
        // Empty text hides the picker and shows the list again, but does not clear the fragment's
        // key or reload.
        if(TextUtils.isEmpty(s)){
            searchTypeView.setVisibility(View.GONE);
            fragmentView.setVisibility(View.VISIBLE);
        }else{
            if(currentSearchType == 0){  //如果没有没有选中任何类型，则根据用户输入进行搜索
                listFragment.setOrderKey(s);
                listFragment.getRecyclerView().refresh();
            }else{  //选中类型后，切换类型后有可能需要切换排列selected值，有可能需要切换选中状态，没有必要进行搜索结果的查询。
                // The Chinese check runs first, so "abc中1" is 0, "12345" is 1 and "A12" is 2.
                int searchType = 0;
                if(isContainChinese(s)){  //中文0
                    searchType = 0;
                }
                else if(isTextDigital(s)){  //纯数字1
                    searchType = 1;
                }else{                //字母数字2
                    searchType = 2;
                }

                // A type code only means something together with its input class, so a class
                // change clears the selection and resets all three buttons. For example, "13" then
                // the first button gives 1; typing "13a" moves to class 2 and resets textNumber to
                // 0. Since digitalType starts at 0, a first input classed 0 skips this block and
                // leaves the third button as the layout sets it.
                if(searchType != digitalType){
                    textNumber = 0;
                    searchTypeText1.setBackgroundResource(R.drawable.search_type_normal_retangle);
                    searchTypeText2.setBackgroundResource(R.drawable.search_type_normal_retangle);
                    searchTypeText3.setBackgroundResource(R.drawable.search_type_normal_retangle);
                    searchTypeText1.setTextColor(getResources().getColor(R.color.color_33));
                    searchTypeText2.setTextColor(getResources().getColor(R.color.color_33));
                    searchTypeText3.setTextColor(getResources().getColor(R.color.color_33));
                    if(searchType == 2){
                        searchTypeText3.setVisibility(View.VISIBLE);
                    }else {
                        searchTypeText3.setVisibility(View.GONE);
                    }
                }
                // Stored so searchOrder can send the text once a type is confirmed.
                searchText = s;
                digitalType = searchType;
                if(digitalType == 1){
                    searchTypeText1.setText("流水号");
                    searchTypeText2.setText("手机号");
                }else {
                    searchTypeText1.setText("地址");
                    searchTypeText2.setText("商品");
                }
                // The results stay hidden until confirm calls searchOrder, so a typed value does
                // not search on its own in this mode.
                searchTypeView.setVisibility(View.VISIBLE);
                fragmentView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

}
