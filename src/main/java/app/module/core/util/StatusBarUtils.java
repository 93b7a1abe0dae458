/*
 * Adjusts an activity window's status bar, either toggling the light-status-bar flag on the decor
 * view or adding the translucent-status window flag.
 */
package app.module.core.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    /** Dark icons on a light status bar when dark is true, light icons otherwise. */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other visibility flag already set on the
        // decor view is kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
