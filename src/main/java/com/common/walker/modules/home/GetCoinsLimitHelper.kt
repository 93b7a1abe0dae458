/*
 * Totals are stored in MMKV under a key that contains the local date, so each day starts from 0
 * while older keys stay in place; the date is read again on every access.
 */
package com.common.walker.modules.home

import com.prinotec.cnframework.mmkv.HBMMKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's total of random coins, against a daily limit that a reward video resets.
 */
object GetCoinsLimitHelper {

    const val LIMIT_RANDOM_COINS = 50L

    private val todayKey get() = "today_random_coins_" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    private val store get() = HBMMKV.customized("get_coins_limit")

    fun getTodayGetRandomCoins() = store.getLong(todayKey, 0L)

    /**
     * The check uses >=, so a total of 50 already counts as reached, and one claim can push the
     * total past the limit, as 45 + 10 gives 55.
     */
    fun isReachLimit() = getTodayGetRandomCoins() >= LIMIT_RANDOM_COINS

    fun addTodayGetRandomCoins(coins: Int) = store.putLong(todayKey, getTodayGetRandomCoins() + coins)

    fun resetLimitToGetRandomCoins() = store.putLong(todayKey, 0L)

}
