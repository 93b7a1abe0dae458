/*
 * A step-withdraw tap shows the step-withdraw interstitial ad. Its completion action then reloads
 * the step coins.
 */
package com.common.walker.modules.home

import android.view.View
import com.common.walker.AdHelper
import com.common.walker.Constants

class StepWithdrawClickListener(val fragment: HomeFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        AdHelper.showInterstitialAd(fragment.activity, Constants.adPlacementInterstitialStepWithdraw,
            StepCoinsRefreshAction(this))
    }

}
