/*
 * Reloads the fragment's step coins once the interstitial ad flow calls back.
 */
package com.common.walker.modules.home

class StepCoinsRefreshAction(val listener: StepWithdrawClickListener):
    () -> Unit {

    override fun invoke() {
        listener.fragment.getStepCoins()
    }

}
