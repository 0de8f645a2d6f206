/*
 * Shows an about page with a title bar and dark status bar, displays the app version and dials a
 * fixed number when the phone row is tapped; onCreate sets the title and layout, then initView
 * binds the views and the click listener.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.util.SystemUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends MvpBaseActivity {

    private LinearLayout phoneLayout;
    private TextView text_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("关于我们");
        setContentView(R.layout.activity_about_us);
        initView();
    }

    private void initView(){
        phoneLayout = findViewById(R.id.phone_layout);
        phoneLayout.setOnClickListener(this);
        text_version = findViewById(R.id.text_version);

        // Prefixes the version reported by CommonUtils with "V", so a version 2.1.0 is shown as
        // "V2.1.0".
        text_version.setText("V" + CommonUtils.getAppVersion(TakeawayApplication.getInstance()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the phone row is handled here; super.onClick runs first for any clicks the base
        // activity reacts to.
        if (v.getId() == R.id.phone_layout) {
            SystemUtils.callPhone(this, "4001234567");
        }
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }


}
