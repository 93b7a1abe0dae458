/*
 * On tapping a flying red package, shows a reward video whose action requests the fly-random-coins
 * reward, then fades the label out and cancels its flight animation.
 */
package com.common.walker.modules.home

import android.view.View
import android.widget.TextView
import com.common.walker.common.utils.AnimationUtil
import com.common.walker.modules.earn.TaskId
import com.common.walker.modules.earn.TaskType

class FlyRedPackageClickListener(val callback: FlyRedPackageCallback, val position: Int, val flyCoinsTextView: TextView) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Passed as a function reference; the reward runs only when showRewardVideoAd invokes it.
        fun flyRedPackageRewardAction() {
            callback.fragment.activity.getCoins(
                TaskType.FLY_RANDOM_COINS, TaskId.FLY_RANDOM_COINS, startPosition = position
            )
        }

        callback.fragment.activity.showRewardVideoAd(::flyRedPackageRewardAction, "fly_red_package_reward_video")

        AnimationUtil.fadeOutAnim(flyCoinsTextView)
        // Position 0 maps to animator 1 and position 1 to animator 2; every other position maps to
        // animator 3. A null animator is skipped.
        when (position) {
            0 -> callback.fragment.flyRedPackageViewAnimator1
            1 -> callback.fragment.flyRedPackageViewAnimator2
            else -> callback.fragment.flyRedPackageViewAnimator3
        }?.cancel()
    }

}
