// Stand-in for FloatMenu (com.yw.game.floatmenu): one entry of the floating menu.
package com.yw.game.floatmenu;

import android.graphics.Bitmap;

public class FloatItem {

    public String title;
    public int titleColor;
    /** kept for the callers' sake; this stand-in draws every entry on the menu's own background */
    public int bgColor;
    public Bitmap icon;
    /** count drawn as a red point on the icon when the menu draws red point numbers */
    public String dotNum;

    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
    }

    public String getTitle() {
        return title;
    }
}
