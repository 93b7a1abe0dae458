/*
 * A reward video is shown from an Activity. Every listener method defaults to doing nothing, so a
 * caller overrides only the events it needs.
 */
package com.prinotec.cnadunion.adtype.rewardvideo

import android.app.Activity
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBRewardVideoAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long) : HBBaseAd(adPlacement, adInfo, loadedTime) {
    abstract fun show(listener: HBRewardVideoAdListener, activity: Activity)
}

interface HBRewardVideoAdListener {
    fun onAdViewed() {}
    fun onAdClicked() {}
    fun onAdClose() {}
    fun onVideoComplete() {}
    fun onRewardVerify() {}
}
