/*
 * Lets the user pick one of four build types (dev, pl, qa, release), stores the choice in shared
 * preferences and restarts the app on it. onCreate reads the stored value through getBuildType and
 * checks the matching radio button. onCheckedChanged only updates the in-memory buildType field,
 * and nothing is saved until the button is clicked. onClick then saves the choice, re-initialises
 * the app's Host class by reflection, opens its login screen, broadcasts a close action and
 * finishes this activity.
 */
package com.comm.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SwitchHostActivity extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    public static final String SP_FILE_NAME = "sp_build_cache";
    public static final String SP_BUILD_TYPE = "build_type";

    public static final String DEV = "dev";
    public static final String PL = "pl";
    public static final String QA = "qa";
    public static final String RELEASE = "release";


    /**
     * Holds the pending choice; it keeps the stored value until the user picks a different radio
     * button.
     */
    private String buildType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#2589ff"));
        }
        setContentView(R.layout.activity_switch_host);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.bt).setOnClickListener(this);
        buildType = SwitchHostActivity.getBuildType(getApplicationContext());

        // Checking a button fires onCheckedChanged, which writes back the same value; an unknown
        // stored string leaves no button checked.
        if (SwitchHostActivity.DEV.equals(buildType)) {
            ((RadioButton) findViewById(R.id.dev)).setChecked(true);
        } else if (SwitchHostActivity.PL.equals(buildType)) {
            ((RadioButton) findViewById(R.id.pl)).setChecked(true);
        } else if (SwitchHostActivity.QA.equals(buildType)) {
            ((RadioButton) findViewById(R.id.qa)).setChecked(true);
        } else if (SwitchHostActivity.RELEASE.equals(buildType)) {
            ((RadioButton) findViewById(R.id.release)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.dev) {
            buildType = SwitchHostActivity.DEV;
        } else if (checkedId == R.id.pl) {
            buildType = SwitchHostActivity.PL;
        } else if (checkedId == R.id.qa) {
            buildType = SwitchHostActivity.QA;
        } else if (checkedId == R.id.release) {
            buildType = SwitchHostActivity.RELEASE;
        }
    }


    public static String getBuildType(Context context) {
        // With no stored value the result is QA.
        String buildType = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getString(SP_BUILD_TYPE,
                SwitchHostActivity.QA);
        return buildType;
    }

    private void putBuildType() {
        // commit writes synchronously, so the value is stored before onClick re-initialises the
        // Host class.
        getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putString(SP_BUILD_TYPE, buildType).commit();
    }

    @Override
    public void onClick(View v) {
        // The choice is saved before the reflective steps, so it persists even if any of them
        // fails, in which case the exception is printed and this screen stays open.
        putBuildType();

        try {
            Class wmLoginClass = Class.forName("com.wellatra.takeaway.user.activity.LoginActivity");
            Class wmHostClass = Class.forName("com.wellatra.takeaway.base.Host");
            // This needs an accessible no-argument constructor; hostInit is then called on this
            // instance, while initHost is called statically afterwards through initBaseHost.
            Object hostObj = wmHostClass.newInstance();
            Method hostInitMethod = wmHostClass.getMethod("hostInit");
            hostInitMethod.invoke(hostObj);

            initBaseHost();

            Intent mIntent = new Intent(this, wmLoginClass);
            startActivity(mIntent);
            // 关闭其他activity
            Intent mActionIntent = new Intent("com.wellatra.saas.close.activity");
            // Only activities with a receiver registered for this action react to it.
            sendBroadcast(mActionIntent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 切换环境，需要先刷新环境，再进入登录界面
     */
    private void initBaseHost() {
        try {
            Class wmBaseHostClass = Class.forName("com.wellatra.takeaway.base.Host");
            Method initHostMethod = wmBaseHostClass.getMethod("initHost");
            // A null target works only because initHost is a static method.
            initHostMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void onBackClick(View v) {
        // Uses the default back handling, which closes this screen without saving the pending
        // choice.
        super.onBackPressed();
    }

}
