/*
 * Either reports that double-coins mode is already running or shows a reward video that turns it
 * on.
 */
package com.common.walker.modules.home

import android.view.View
import android.widget.Toast
import com.common.walker.Constants
import com.common.walker.UserInfoManager

class DoubleCoinsClickListener(val fragment: HomeFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        // Counts as active only when enabled is 1 and the seconds left are above zero; a missing
        // user info counts as 0.
        if (UserInfoManager.getUserInfo()?.doubleCoinsModeEnable == 1 && (UserInfoManager.getUserInfo()?.doubleCoinsModeSeconds?: 0) > 0) {
            Toast.makeText(fragment.activity, "双倍金币模式开启中，抓紧时间赚金币吧~", Toast.LENGTH_SHORT).show()
        } else {
            fragment.activity.showRewardVideoAd(SwitchDoubleCoinsModeAction(this), Constants.adPlacementRewardVideo)
        }

    }

}
