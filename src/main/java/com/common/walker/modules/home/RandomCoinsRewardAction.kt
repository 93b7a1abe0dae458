/*
 * Reward step for the random-coins limit alert: resets the limit, grants the bubble's coins with
 * the false flag, and closes the alert.
 */
package com.common.walker.modules.home

class RandomCoinsRewardAction(val videoAction: RandomCoinsVideoAction): () -> Unit {

    override fun invoke() {
        // The reset comes first, so the grant that follows is made under the reset limit.
        GetCoinsLimitHelper.resetLimitToGetRandomCoins()
        videoAction.fragment.getRandomCoins(videoAction.randomCoinsBubble, videoAction.randomCoins, false)
        videoAction.alert.dismiss()
    }

}
