/*
 * Reloads the breakthrough list after a reward, whatever the coin amount.
 */
package com.common.walker.modules.home

class BreakthroughRewardCallback(val action: BreakthroughAdClickAction): (Int) -> Unit {

    override fun invoke(coins: Int) {
        action.item.refresh.fragment.requestBreakthroughList()
    }

}
