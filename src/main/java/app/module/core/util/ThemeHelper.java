/*
 * resolve reads the night bits of the current configuration and maps them to an AppCompat mode,
 * which apply then sets as the app-wide default.
 */
package app.module.core.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

/** Follows the system's day or night setting. */
public class ThemeHelper {

    public static int resolve(Context context) {
        // Masking keeps only the night bits; anything other than UI_MODE_NIGHT_YES, including
        // undefined, counts as day.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    }

    public static void apply(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
