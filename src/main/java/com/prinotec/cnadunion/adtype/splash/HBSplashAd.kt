/*
 * A splash ad is shown into a container and ends with one of three dismiss reasons; the TuiYa test
 * maps an SDK error, a timeout and both close paths to ERROR, TIME_OVER and SKIP.
 */
package com.prinotec.cnadunion.adtype.splash

import android.view.ViewGroup
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBSplashAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long) : HBBaseAd(adPlacement, adInfo, loadedTime) {

    abstract fun show(container: ViewGroup, listener: HBSplashAdListener)
}

interface HBSplashAdListener {

    enum class DismissedType { SKIP, ERROR, TIME_OVER }

    fun onAdDismissed(type: DismissedType, message: String)
    fun onAdClicked()
    fun onAdViewed()
}
