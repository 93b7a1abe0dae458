/* Stand-in for the TuiYa (Fox) SDK's screen helper: the real display size in pixels. */
package com.lechuan.midunovel.base.util;

import android.content.res.Resources;

public class FoxBaseScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
