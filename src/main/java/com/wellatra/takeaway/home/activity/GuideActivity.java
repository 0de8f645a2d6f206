/*
 * Shows the introduction pages in a ViewPager and leaves them when the user taps skip or the enter
 * button. Leaving stores false in shared preferences under the current app version as the key. It
 * then opens the main screen or the login screen, depending on the user's saved state.
 */
package com.wellatra.takeaway.home.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.home.adapter.GuideAdapter;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.IntentUtils;

/**
 * 引导页
 */

public class GuideActivity extends BaseActivity {

    private TextView tvJumpSKip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        hideTitleBar();
        ViewPager mViewPager=(ViewPager)findViewById(R.id.viewPager);
        mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);////设置水平滚动到头是否有回弹（光圈）
        final TextView tvEnter=(TextView)findViewById(R.id.tvEnter);
        tvEnter.setOnClickListener(this);
        tvJumpSKip=(TextView) findViewById(R.id.jumpSkip);
        tvJumpSKip.setOnClickListener(this);
        mViewPager.setAdapter(new GuideAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The enter button is shown only on page index 2 and hidden on every other page.
                // INVISIBLE keeps its space in the layout, so nothing shifts when it appears.
                if(position==2){
                    tvEnter.setVisibility(View.VISIBLE);
                }else{
                    tvEnter.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBtnClick(View v) {
        super.onBtnClick(v);
        switch (v.getId()){
            case R.id.jumpSkip:
            case R.id.tvEnter:
                // Skip and enter share this exit, and the flag is written before routing. The main
                // screen opens only when the user is logged in and has chosen both a business and
                // a shop. Any failed check opens login instead; for example, a logged-in user with
                // a business but no shop goes to login.
                SharedPreferencesUtils.insertBoolean(TakeawayApplication.getInstance(), CommonUtils.getAppVersion(TakeawayApplication.getInstance()),false);
                //是否登录
                if(UserManager.getInstance().isLogin()){
                    //是否选择商户
                    if(UserManager.getInstance().isChooseBusiness()){
                        //是否选择门店
                        if(UserManager.getInstance().isChooseShop()){
                            IntentUtils.entryMainActivity(this);
                        }else{
                            IntentUtils.entryLoginActivity(this);
                        }
                    }else{
                        IntentUtils.entryLoginActivity(this);
                    }
                }else{
                    IntentUtils.entryLoginActivity(this);
                }
                // Finishing removes the guide from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
                break;

        }
    }
}
