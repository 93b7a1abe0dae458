/*
 * An express ad is shown into a caller's container using an Activity, and it reports failure,
 * click and view through the listener passed to show; getAdContentType names its content kind,
 * "image" for TuiYa.
 */
package com.prinotec.cnadunion.adtype.express

import android.app.Activity
import android.view.ViewGroup
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBExpressAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long) : HBBaseAd(adPlacement, adInfo, loadedTime) {
    abstract fun getAdContentType(): String
    abstract fun show(container: ViewGroup, listener: HBExpressAdListener, activity: Activity)
}

interface HBExpressAdListener {
    fun onAdFailed(message: String)
    fun onAdClicked()
    fun onAdViewed()
}
