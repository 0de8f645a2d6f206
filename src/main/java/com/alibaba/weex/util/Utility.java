package com.alibaba.weex.util;

import android.util.Pair;
import android.view.View;

/**
 * Helpers of the Weex pages.
 */
public class Utility {
    /** A view id not used yet, with its name as written to the page's test-id map. */
    public static Pair<String, Integer> nextID() {
        int id = View.generateViewId();
        return new Pair<>(String.valueOf(id), id);
    }
}
