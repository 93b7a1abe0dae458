/*
 * Adds the given coin amount to today's random-coin total kept by GetCoinsLimitHelper.
 */
package com.common.walker.modules.home

object AddTodayGetRandomCoinsAction: (Int) -> Unit {

    override fun invoke(coins: Int) {
        GetCoinsLimitHelper.addTodayGetRandomCoins(coins)
    }

}
