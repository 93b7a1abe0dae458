/*
 * Wraps a loaded WNRewardVideoAd and plays it. show first attaches an interaction listener that
 * turns SDK events into HBRewardVideoAdListener calls, and then starts playback on the given
 * activity. The show event also stores the placement's last-show time through
 * HBYouliangbaoAdHelper and reports a view. A click likewise sends a click report. Close,
 * completion and reward events are only forwarded.
 */
package com.prinotec.cnadunion.advendor.youliangbao

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.wannuosili.sdk.WNRewardVideoAd

class HBYouliangbaoRewardVideoAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long, private val videoAd: WNRewardVideoAd): HBRewardVideoAd(adPlacement, adInfo, loadedTime) {

    private companion object {
        const val TAG = "HBYouliangbaoRewardVideoAd"
    }

    @SuppressLint("LongLogTag")
    override fun show(listener: HBRewardVideoAdListener, activity: Activity) {

        // The listener is attached before showRewardVideoAd, so it is already in place when
        // playback begins.
        videoAd.setInteractionListener(object : WNRewardVideoAd.InteractionListener {
            // 激励展示
            override fun onAdShow() {
                Log.d(TAG, "$adPlacement onAdShow")
                listener.onAdViewed()
                // Stores the show time under this placement, and reports the view with the
                // placement id, ad id, vendor type and placement type.
                HBYouliangbaoAdHelper.setLastShowAdTime(adPlacement)
                ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            // 广告被点击
            override fun onAdClick() {
                Log.d(TAG, "$adPlacement onAdClick")
                listener.onAdClicked()
                // Same four fields as the view report, sent after the listener has been told about
                // the click.
                ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
            }

            // 广告整体关闭
            override fun onAdClose() {
                Log.d(TAG, "$adPlacement onAdClose")
                // Close is forwarded without a report or a timestamp.
                listener.onAdClose()
            }

            // 视频播放完成
            override fun onVideoComplete() {
                Log.d(TAG, "$adPlacement onVideoComplete")
                listener.onVideoComplete()
            }

            // 激励视频达到奖励条件
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
            ) {
                Log.d(TAG, "$adPlacement onRewardVerify")
                // Forwarded only when the SDK verified the reward. The reward amount and name are
                // not passed on.
                if (rewardVerify) listener.onRewardVerify()
            }
        })

        // Playback is started last, after the listener registration above.
        videoAd.showRewardVideoAd(activity)
    }
}
