package com.alibaba.weex.commons;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open Weex pages (WXBaseCompatActivity), oldest first.
 */
public class ActivityManager {
    private static final ActivityManager activityManager = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return activityManager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every page opened before the newest one. */
    public void finishBeforeActivities() {
        List<Activity> before = new ArrayList<>(activities);
        for (int i = 0; i < before.size() - 1; i++) {
            before.get(i).finish();
        }
    }

    /** Finishes every page above the first one; current must be open. */
    public void popToRootActivity(Activity current) {
        List<Activity> open = new ArrayList<>(activities);
        if (!open.contains(current)) {
            return;
        }
        for (int i = open.size() - 1; i > 0; i--) {
            open.get(i).finish();
        }
    }

    /** Finishes count pages: current and the ones below it. */
    public void popByActivityCount(int count, Activity current) {
        List<Activity> open = new ArrayList<>(activities);
        int top = open.indexOf(current);
        for (int i = top; i >= 0 && i > top - count; i--) {
            open.get(i).finish();
        }
    }
}
