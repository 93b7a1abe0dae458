/*
 * Holds the bubble, the coin data and the alert until the reward video finishes, then hands them
 * to RandomCoinsRewardAction.
 */
package com.common.walker.modules.home

import android.view.View
import com.common.walker.modules.home.alert.GetCoinsLimitAlert

class RandomCoinsVideoAction(val fragment: HomeFragment, val randomCoinsBubble: View?, val randomCoins: HomeFragment.RandomCoins, val alert: GetCoinsLimitAlert): () -> Unit {

    override fun invoke() {
        fragment.activity.showRewardVideoAd(RandomCoinsRewardAction(this))
    }

}
