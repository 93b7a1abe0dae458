/*
 * Shared string ids: the Youliangbao app id passed to the ad vendor at startup and the placement
 * names used when ads load.
 */
package com.common.walker

object Constants {
    const val youliangbaoAppId = "walker"
    const val adPlacementRewardVideo = "reward_video"
    const val adPlacementExpressHomeBottom = "express_home_bottom"
    const val adPlacementInterstitialStepWithdraw = "interstitial_step_withdraw"
}
