/*
 * Initializes the WNAdSdk once, builds loaders by placement type and keeps a per-placement
 * last-show timestamp in the MMKV store "hb_ad_union". The reward video ad writes that timestamp
 * when it is shown, and getLastShowAdTime reads it back.
 */
package com.prinotec.cnadunion.advendor.youliangbao

import android.content.Context
import android.util.Log

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.adtype.HBBaseAd
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.utils.reportException
import com.prinotec.cnframework.mmkv.HBMMKV
import com.wannuosili.sdk.WNAdConfig
import com.wannuosili.sdk.WNAdSdk

object HBYouliangbaoAdHelper {

    const val TAG = "HBYouliangbaoAdConfig"

    const val MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX = "youliangbao_last_show_ad_placement_time_"

    /**
     * Set to true only after initialize returns without throwing, so a failed init leaves it false
     * and a later call tries again.
     */
    var inited = false

    fun init(context: Context, appId: String){
        Log.d(TAG, "init start")

        if (inited) {
            Log.d(TAG, "already init")
            return
        }

        try {
            WNAdSdk.initialize(WNAdConfig.Builder()
                .setAppId(appId) //必传，
                .setDebug(HBAdConfigManager.debug) //是否开启sdk的日志，debug环境下才开启
                .setContext(context)
                .build())

            Log.d(TAG, "init success appId:$appId")

            inited = true

        }catch (e: Exception){
            reportException(e)
        }
    }

    /**
     * Only REWARD_VIDEO yields a loader, and every other type returns null. The unchecked cast
     * widens the reward video loader's type argument to HBBaseAd.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAdLoader(
        adPlacementType: AdPlacementType,
        context: Context,
        adPlacement: String,
        adInfo: AdInfo,
    ): HBBaseAdLoader<HBBaseAd>? {
        return when (adPlacementType) {
            AdPlacementType.REWARD_VIDEO -> HBYouliangbaoRewardVideoAdLoader(context, adPlacement, adInfo)
            else -> null
        } as HBBaseAdLoader<HBBaseAd>?
    }

    /**
     * Returns 0L for a placement that was never recorded. Placement "home" uses the key
     * "youliangbao_last_show_ad_placement_time_home".
     */
    fun getLastShowAdTime(adPlacement: String): Long {
        return HBMMKV.customized("hb_ad_union")
            .getLong(MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement, 0L)
    }

    /**
     * When no time is passed, it defaults to the current epoch milliseconds at the moment of the
     * call.
     */
    fun setLastShowAdTime(adPlacement: String, time: Long = System.currentTimeMillis()) {
        HBMMKV.customized("hb_ad_union")
            .putLong(MMKV_KEY_LAST_SHOW_AD_PLACEMENT_TIME_PREFIX + adPlacement, time)
    }
}
