package com.alibaba.weex.commons;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the Weex page activities: each one is on ActivityManager's stack from its creation to
 * its destruction, so pages can be closed by count, back to the first one, or all but the newest.
 */
public class WXBaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getActivityManager().removeActivity(this);
        super.onDestroy();
    }
}
