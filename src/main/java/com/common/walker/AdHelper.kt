/*
 * Logs the placement and the activity's class name, then runs the callback synchronously on the
 * caller's thread before returning.
 */
package com.common.walker

import android.app.Activity
import android.util.Log

object AdHelper {

    /**
     * No vendor of the ad union serves interstitials, so no ad shows and the callback runs at once.
     */
    fun showInterstitialAd(activity: Activity, adPlacement: String, callback: () -> Unit) {
        Log.d("AdHelper", "$adPlacement: no interstitial ad in ${activity.localClassName}")
        callback()
    }

}
