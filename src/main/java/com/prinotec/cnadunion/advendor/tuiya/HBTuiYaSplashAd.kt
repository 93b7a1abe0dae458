/*
 * Keeps the listener from show and passes the three splash events on to it; the SDK view is built
 * with the container's context.
 */
package com.prinotec.cnadunion.advendor.tuiya

import android.view.ViewGroup
import com.mediamain.android.view.holder.FoxSplashAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.adtype.splash.HBSplashAdListener

/** A delivered TuiYa splash ad; the loader forwards the SDK's events to the listener given to show. */
class HBTuiYaSplashAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long, private val foxSplashAd: FoxSplashAd) :
    HBSplashAd(adPlacement, adInfo, loadedTime) {

    /**
     * Null until show runs, so any event forwarded before that is dropped.
     */
    var listener: HBSplashAdListener? = null

    override fun show(container: ViewGroup, listener: HBSplashAdListener) {
        this.listener = listener
        container.addView(foxSplashAd.getView(container.context))
    }

    fun onAdDismissed(type: HBSplashAdListener.DismissedType, message: String) {
        listener?.onAdDismissed(type, message)
    }

    fun onAdClicked() {
        listener?.onAdClicked()
    }

    fun onAdViewed() {
        listener?.onAdViewed()
    }

}
