/*
 * Defines the base ad record, the loader contract and the listener a loader reports to; loadedTime
 * holds the millisecond time the loader gave the ad.
 */
package com.prinotec.cnadunion.adtype

import android.content.Context
import com.prinotec.cnadunion.AdInfo

open class HBBaseAd(val adPlacement: String, val adInfo: AdInfo, val loadedTime: Long)

abstract class HBBaseAdLoader<T : HBBaseAd>(val context: Context, val adPlacement: String, val adInfo: AdInfo) {
    abstract fun loadAd(listener: HBAdLoadListener<T>, adParams: HBAdParams?)
}

/**
 * Carries nothing; HBAdManager always passes null for it.
 */
class HBAdParams

interface HBAdLoadListener<T> {
    fun onSucceed(ad: T)
    fun onFailed(message: String)
}
