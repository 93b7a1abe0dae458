/*
 * Writes each event as one info line of package name, event, placement and action, separated by
 * spaces.
 */
package com.prinotec.cnframework.analytics

import android.content.Context
import android.util.Log

/** The analytics service is not rebuilt: each event goes to the log. */
object HBAnalytics {

    fun logEvent(context: Context, event: String, adPlacement: String, action: String) {
        Log.i("HBAnalytics", "${context.packageName} $event $adPlacement $action")
    }

}
