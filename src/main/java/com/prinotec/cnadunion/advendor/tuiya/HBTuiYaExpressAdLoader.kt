/*
 * Wraps the TuiYa SDK's express-ad load. The slot id is parsed first, then one SDK listener object
 * handles both the load result and every later event of the delivered ad. That object keeps the
 * wrapped ad in a field, so clicks, exposures and errors reach whatever listener was given to
 * show. Each click and exposure is also reported to the server with the config's four values.
 */
package com.prinotec.cnadunion.advendor.tuiya

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.mediamain.android.view.holder.FoxExpressAd
import com.mediamain.android.view.holder.FoxNativeAdHelper
import com.mediamain.android.view.holder.FoxNativeExpressHolder
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnadunion.adtype.express.HBExpressAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.prinotec.cnadunion.utils.reportException

/** Loads a TuiYa express (in-feed) ad for adInfo.adId, which must parse as an Int slot id. */
class HBTuiYaExpressAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) : HBBaseAdLoader<HBExpressAd>(context, adPlacement, adInfo) {

    override fun loadAd(listener: HBAdLoadListener<HBExpressAd>, adParams: HBAdParams?) {
        // A slot id such as "12a" fails here: the error is logged, the load listener hears "slotId
        // is not number", and the SDK is never called.
        val slotId = try {
            Integer.parseInt(adInfo.adId)
        } catch (e: Exception) {
            reportException(e)
            listener.onFailed("slotId is not number")
            return
        }
        FoxNativeAdHelper.getNativeExpressHolder().loadExpressAd(slotId, object : FoxNativeExpressHolder.LoadExpressAdListener {

            // Null until a load succeeds, and its listener stays null until show runs, so events
            // before that are only reported, not forwarded.
            var expressAd: HBTuiYaExpressAd? = null

            override fun onAdLoaded(foxExpressAd: FoxExpressAd?) {
                if (foxExpressAd == null) {
                    listener.onFailed("$adPlacement onAdLoaded foxExpressAd == null")
                } else {
                    expressAd = HBTuiYaExpressAd(adPlacement, adInfo, System.currentTimeMillis(), foxExpressAd)
                    listener.onSucceed(expressAd!!)
                }
            }

            // An error reaches the load listener even after a successful load, and also reaches
            // the shown ad's listener if one is set.
            override fun onError(message: String?) {
                listener.onFailed("$adPlacement onError $message")
                expressAd?.listener?.onAdFailed("$adPlacement onError $message")
            }

            override fun onAdClick() {
                expressAd?.listener?.onAdClicked()
                // The ad's listener hears about the click first; the report is then enqueued
                // without waiting for it.
                ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            override fun onAdExposure() {
                expressAd?.listener?.onAdViewed()
                ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }
        })
    }

}

/**
 * Holds the SDK ad and the listener from show; its content type is always "image".
 */
class HBTuiYaExpressAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long, private val foxExpressAd: FoxExpressAd) :
    HBExpressAd(adPlacement, adInfo, loadedTime) {

    var listener: HBExpressAdListener? = null

    override fun getAdContentType() = "image"

    override fun show(container: ViewGroup, listener: HBExpressAdListener, activity: Activity) {
        this.listener = listener
        // Each call adds a new view, built for the given activity, to the container.
        container.addView(foxExpressAd.getView(activity))
    }

}
