/*
 * Hosts two LogMemoryFragment instances, built with 1 and 2, in one container and switches between
 * them with two radio buttons. Switching shows one fragment and hides the other, so neither is
 * recreated. Fragments are first looked up by tag, so instances the framework restored are reused
 * and the visible one stays visible. onClearClick deletes leaker.log under SYNC_FILE_OBJ and
 * closes the screen.
 */
package com.comm.log;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.comm.log.fragment.LogMemoryFragment;

import java.io.File;

public class LogMemoryActivity extends Activity {

    /**
     * Public lock held while leaker.log is deleted, so other code taking the same lock is
     * excluded.
     */
    public static final Object SYNC_FILE_OBJ = new Object();

    private Fragment logMemoryFragment;
    private Fragment leakMemoryFragment;
    private Fragment currentFragment;

    private static final String TAG_LOG_MEMORY = "log_memory";
    private static final String TAG_LEAK_MEMORY = "leak_memory";

    private RadioButton rbLeft;
    private RadioButton rbRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 修改状态栏颜色，5.0以上可以使用
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#2589ff"));//修改颜色

        }
        setContentView(R.layout.activity_log_memory);
        rbLeft = (RadioButton) findViewById(R.id.rb_left);
        rbRight = (RadioButton) findViewById(R.id.rb_right);

        // After recreation the framework has already re-added tagged fragments; reusing them
        // avoids adding a second copy.
        logMemoryFragment = getFragmentManager().findFragmentByTag(TAG_LOG_MEMORY);
        if (logMemoryFragment == null) {
            logMemoryFragment = LogMemoryFragment.newInstance(1);
        }
        leakMemoryFragment = getFragmentManager().findFragmentByTag(TAG_LEAK_MEMORY);
        if (leakMemoryFragment == null) {
            leakMemoryFragment = LogMemoryFragment.newInstance(2);
        }

        // The leak view stays current only if it was added and visible; otherwise the log view is
        // shown by default.
        if (leakMemoryFragment.isAdded() && !leakMemoryFragment.isHidden()) {
            switchCurrentFragment(leakMemoryFragment);
        } else {
            switchCurrentFragment(logMemoryFragment);
        }

        rbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCurrentFragment(logMemoryFragment);
            }
        });
        rbRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCurrentFragment(leakMemoryFragment);
            }
        });
    }

    private void switchCurrentFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The first switch adds the fragment with its tag, so the lookups in onCreate can find it
        // later; after that only show and hide are used.
        if (!fragment.isAdded()) {
            ft.add(R.id.fl_content, fragment,
                    fragment == logMemoryFragment ? TAG_LOG_MEMORY : TAG_LEAK_MEMORY);
        } else {
            ft.show(fragment);
        }

        // Hiding is skipped when the fragment already on screen is selected again.
        if (currentFragment != null && currentFragment != fragment) {
            ft.hide(currentFragment);
        }
        // This commit does not throw after state has been saved, but the change can then be lost
        // on restore.
        ft.commitAllowingStateLoss();

        // currentFragment is recorded so the next switch knows which fragment to hide.
        currentFragment = fragment;
    }

    public void onBackClick(View view) {
        super.onBackPressed();
    }

    public void onClearClick(View view) {
        synchronized (SYNC_FILE_OBJ) {
            File leakerLog = PathUtils.getCacheFile(this, null, "leaker.log");
            if (leakerLog != null && leakerLog.exists()) {
                leakerLog.delete();
            }
            // finish runs while the lock is still held, right after the delete.
            finish();
        }
    }
}
