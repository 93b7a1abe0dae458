/*
 * Requests a splash ad from the Fox native splash holder and reports the outcome to an
 * HBAdLoadListener. The ad id is first parsed into an integer slot id, and then one anonymous
 * callback object is registered for the whole life of the ad. When splashAdSuccess delivers a
 * non-null ad, it is wrapped in an HBTuiYaSplashAd that is stored in the callback's field and
 * passed to onSucceed. Later click, exposure and close events are forwarded to that stored
 * wrapper. Error and timeout callbacks call onFailed and also dismiss the wrapper if one was
 * already created.
 */
package com.prinotec.cnadunion.advendor.tuiya

import android.content.Context
import android.util.Log

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.adtype.splash.HBSplashAdListener
import com.prinotec.cnadunion.utils.reportException
import com.mediamain.android.view.holder.FoxNativeAdHelper
import com.mediamain.android.view.holder.FoxNativeSplashHolder
import com.mediamain.android.view.holder.FoxSplashAd

class HBTuiYaSplashAdLoader(context: Context, adPlacement: String, adInfo: AdInfo): HBBaseAdLoader<HBSplashAd>(context, adPlacement, adInfo) {

    private companion object {
        const val TAG = "HBTuiYaSplashAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBSplashAd>, adParams: HBAdParams?) {
        Log.d(TAG, "start loading ad")
        // adId must parse as a decimal int, so "1234" becomes slot 1234. Any text such as "12a"
        // throws, which reports the exception, fails the listener and returns before any request
        // is made.
        val slotId = try {
            Integer.parseInt(adInfo.adId)
        } catch (e: Exception) {
            reportException(e)
            listener.onFailed("slotId is not number")
            return
        }

        FoxNativeAdHelper.getNativeSplashHolder().loadSplashAd(slotId, object : FoxNativeSplashHolder.LoadSplashAdListener{

            // Stays null until splashAdSuccess receives a non-null ad, so every forwarding
            // callback below only logs until then.
            var splashAd: HBTuiYaSplashAd? = null

            override fun onAdActivityClose(data: String?) {
                Log.d(TAG, adPlacement + " onAdActivityClose data:" + data)
                // Closing the ad activity and tapping close (below) both dismiss with SKIP.
                splashAd?.onAdDismissed(HBSplashAdListener.DismissedType.SKIP, "$adPlacement onAdActivityClose data:" + data)
            }

            override fun onAdClick() {
                Log.d(TAG, "$adPlacement onAdClick")
                splashAd?.onAdClicked()
            }

            override fun onAdExposure() {
                Log.d(TAG, "$adPlacement onAdExposure")
                splashAd?.onAdViewed()
            }

            override fun onCloseClick() {
                Log.d(TAG, "$adPlacement onCloseClick")
                splashAd?.onAdDismissed(HBSplashAdListener.DismissedType.SKIP, "$adPlacement onCloseClick")
            }

            override fun onError(errorBody: String?) {
                Log.d(TAG, adPlacement + " onError errorBody:" + errorBody)
                // The load listener is failed even when a wrapper already exists, and in that case
                // the wrapper is also dismissed with ERROR.
                listener.onFailed("$adPlacement onError errorBody:" + errorBody)
                splashAd?.onAdDismissed(HBSplashAdListener.DismissedType.ERROR, "$adPlacement onError errorBody:" + errorBody)
            }

            override fun onFailedToReceiveAd(errorCode: Int, errorMessage: String?) {
                Log.d(TAG, "$adPlacement onFailedToReceiveAd")
                listener.onFailed("$adPlacement onFailedToReceiveAd")
                splashAd?.onAdDismissed(HBSplashAdListener.DismissedType.ERROR, "$adPlacement onFailedToReceiveAd")
            }

            override fun onLoadFailed() {
                Log.d(TAG, "$adPlacement onLoadFailed")
                listener.onFailed("$adPlacement onLoadFailed")
                splashAd?.onAdDismissed(HBSplashAdListener.DismissedType.ERROR, "$adPlacement onLoadFailed")
            }

            // Only logs here; success is reported solely from splashAdSuccess, once the ad object
            // is available.
            override fun onReceiveAd() {
                Log.d(TAG, "$adPlacement onReceiveAd")
            }

            override fun onTimeOut() {
                Log.d(TAG, "$adPlacement onTimeOut")
                listener.onFailed("$adPlacement onTimeOut")
                // A timeout is the only failure that dismisses with TIME_OVER instead of ERROR.
                splashAd?.onAdDismissed(HBSplashAdListener.DismissedType.TIME_OVER, "$adPlacement onTimeOut")
            }

            override fun splashAdSuccess(foxSplashAd: FoxSplashAd?) {
                Log.d(TAG, "$adPlacement splashAdSuccess")
                // A null ad is treated as a load failure, and splashAd stays null, so later
                // callbacks forward nothing.
                if (foxSplashAd == null){
                    Log.d(TAG, "$adPlacement splashAdSuccess foxSplashAd == null")
                    listener.onFailed("$adPlacement splashAdSuccess foxSplashAd == null")
                }else{
                    // The load time is recorded as current epoch milliseconds. The non-null
                    // assertion on the next line holds because the field was assigned just before
                    // it.
                    splashAd = HBTuiYaSplashAd(adPlacement, adInfo, System.currentTimeMillis(), foxSplashAd)
                    listener.onSucceed(splashAd!!)
                }
            }
        })
    }
}
