/*
 * Looks up the placement's config, picks a loader by vendor and ad type, and starts it with null
 * params; every unsupported case ends in the listener's onFailed.
 */
package com.prinotec.cnadunion

import android.content.Context
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBBaseAd
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.advendor.tuiya.HBTuiYaExpressAdLoader
import com.prinotec.cnadunion.advendor.tuiya.HBTuiYaSplashAdLoader
import com.prinotec.cnadunion.advendor.youliangbao.HBYouliangbaoAdHelper

/** Turns a placement and an ad type into the loader of the vendor that the config names. */
object HBAdManager {

    /**
     * The cast is unchecked, so T has to be the ad class that matches adPlacementType.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : HBBaseAd> loadAd(context: Context, adPlacement: String, adPlacementType: AdPlacementType, listener: HBAdLoadListener<T>) {
        val adInfo = HBAdConfigManager.getAdInfo(adPlacement)
        // A placement missing from the config gives a null vendor and so no loader. loadAd returns
        // Unit, so the elvis below only fires when no loader was found, for example "no SPLASH ad
        // for home".
        val loader = when (adInfo?.adVendorType) {
            "youliangbao" -> HBYouliangbaoAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo)
            "tuiya" -> when (adPlacementType) {
                AdPlacementType.SPLASH -> HBTuiYaSplashAdLoader(context, adPlacement, adInfo)
                AdPlacementType.EXPRESS -> HBTuiYaExpressAdLoader(context, adPlacement, adInfo)
                else -> null
            }
            else -> null
        } as HBBaseAdLoader<T>?
        loader?.loadAd(listener, null) ?: listener.onFailed("no $adPlacementType ad for $adPlacement")
    }

}
