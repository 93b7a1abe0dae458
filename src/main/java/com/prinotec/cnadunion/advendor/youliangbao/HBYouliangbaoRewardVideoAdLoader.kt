/*
 * Loads a reward video through the WNAdSdk ad manager and delivers the outcome asynchronously to
 * an HBAdLoadListener. The slot is built from adInfo.adId as a string, together with a fixed
 * orientation. A non-null ad is wrapped in HBYouliangbaoRewardVideoAd with its load time. An SDK
 * error or a null ad fails the listener with a message prefixed by TAG and the placement.
 */
package com.prinotec.cnadunion.advendor.youliangbao

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.wannuosili.sdk.WNAdSdk
import com.wannuosili.sdk.WNAdSlot
import com.wannuosili.sdk.WNRewardVideoAd

class HBYouliangbaoRewardVideoAdLoader(context: Context, adPlacement: String, adInfo: AdInfo): HBBaseAdLoader<HBRewardVideoAd>(context, adPlacement, adInfo) {

    private companion object {
        const val TAG = "HBYouliangbaoRewardVideoAdLoader"
    }

    @SuppressLint("LongLogTag")
    override fun loadAd(listener: HBAdLoadListener<HBRewardVideoAd>, adParams: HBAdParams?) {
        Log.d(TAG, "$adPlacement start loading ad")
        // The ad id is passed as a string, unlike the splash loader, which requires it to parse as
        // an int.
        val adSlot = WNAdSlot.Builder()
            .setSlotId(adInfo.adId) // 代码位id
            .setOrientation(1) // 屏幕方向
            .build()
        WNAdSdk.getAdManager().loadRewardVideoAd(adSlot, object: WNRewardVideoAd.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.d(TAG, "$adPlacement load failed code:$code, message:$message")
                // Placement "home" with code 5 gives "HBYouliangbaoRewardVideoAdLoader home load
                // failed code:5, message:…".
                listener.onFailed("$TAG $adPlacement load failed code:$code, message:$message")
            }

            override fun onLoad(ad: WNRewardVideoAd?) {
                // A null ad is reported as a failure, and the early return keeps it from being
                // wrapped.
                if (ad == null)  {
                    Log.d(TAG, "$adPlacement load ad == null")
                    listener.onFailed("$TAG $adPlacement load ad == null")
                    return
                }

                Log.d(TAG, "$adPlacement load succeed")
                // The load time passed in is the current epoch milliseconds at the moment the SDK
                // delivers the ad.
                listener.onSucceed(HBYouliangbaoRewardVideoAd(adPlacement, adInfo, System.currentTimeMillis(), ad))
            }
        })
    }
}
