/*
 * Receives the loaded home-bottom express ad, stores it on the fragment and shows it in the ad
 * container with HomeExpressAdListener attached.
 */
package com.common.walker.modules.home

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.common.walker.Constants
import com.common.walker.R
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnframework.analytics.HBAnalytics

class HomeExpressAdLoadListener(val fragment: HomeFragment): HBAdLoadListener<HBExpressAd> {

    override fun onFailed(message: String) {
        Log.e("HomeFragment", "message $message")
        // A load failure leaves the container's visibility as it was; only a display failure hides
        // it.
        HBAnalytics.logEvent(fragment.activity, "ad", Constants.adPlacementExpressHomeBottom, "ad_failed")
    }

    override fun onSucceed(ad: HBExpressAd) {
        // Returns before changing anything if the fragment's view has no ad container.
        fragment.requireView().findViewById<FrameLayout>(R.id.adContainer) ?: return
        fragment.requireView().findViewById<FrameLayout>(R.id.container)?.visibility = View.VISIBLE
        // Clears any earlier ad view so that a repeat load replaces it instead of stacking.
        fragment.requireView().findViewById<FrameLayout>(R.id.adContainer)?.removeAllViews()
        fragment.expressAd = ad
        fragment.expressAd?.show(
            fragment.requireView().findViewById(R.id.adContainer),
            HomeExpressAdListener(this, ad),
            fragment.activity
        )
    }

}
