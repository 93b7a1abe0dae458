/*
 * Reacts to the home-bottom express ad's failure, click and view events. For each one it logs to
 * Logcat and sends two analytics events: one keyed by the ad's content type and a combined "ad"
 * event.
 */
package com.common.walker.modules.home

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.common.walker.Constants
import com.common.walker.R
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnadunion.adtype.express.HBExpressAdListener
import com.prinotec.cnframework.analytics.HBAnalytics

class HomeExpressAdListener(val loadListener: HomeExpressAdLoadListener, val ad: HBExpressAd): HBExpressAdListener {

    override fun onAdFailed(message: String) {
        // A failure after loading hides the outer container that the load listener made visible.
        loadListener.fragment.requireView().findViewById<FrameLayout>(R.id.container)?.visibility = View.GONE
        Log.e("HomeFragment", "message: $message")
        HBAnalytics.logEvent(loadListener.fragment.activity, "ad_${ad.getAdContentType()}", Constants.adPlacementExpressHomeBottom, "failed")
        HBAnalytics.logEvent(loadListener.fragment.activity, "ad", Constants.adPlacementExpressHomeBottom, "failed")
    }

    override fun onAdClicked() {
        Log.d("HomeFragment", "广告被点击")
        // The same pair of events is used for clicks and views, differing only in the last
        // argument.
        HBAnalytics.logEvent(loadListener.fragment.activity, "ad_${ad.getAdContentType()}", Constants.adPlacementExpressHomeBottom, "clicked")
        HBAnalytics.logEvent(loadListener.fragment.activity, "ad", Constants.adPlacementExpressHomeBottom, "clicked")
    }

    override fun onAdViewed() {
        Log.d("HomeFragment", "广告展示")
        HBAnalytics.logEvent(loadListener.fragment.activity, "ad_${ad.getAdContentType()}", Constants.adPlacementExpressHomeBottom, "viewed")
        HBAnalytics.logEvent(loadListener.fragment.activity, "ad", Constants.adPlacementExpressHomeBottom, "viewed")
    }

}
