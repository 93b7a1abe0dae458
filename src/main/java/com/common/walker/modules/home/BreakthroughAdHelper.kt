/*
 * Delegates to MainActivity.showRewardVideoAd on the default placement, so the action runs only
 * after reward verification and never after a failed load.
 */
package com.common.walker.modules.home

import com.common.walker.MainActivity

object BreakthroughAdHelper {

    /** A reward video comes before a breakthrough reward; the action runs once it is earned. */
    fun showAd(info: BreakthroughInfo, activity: MainActivity, action: () -> Unit) {
        activity.showRewardVideoAd(action)
    }

}
