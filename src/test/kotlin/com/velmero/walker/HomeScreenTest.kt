package com.velmero.walker

import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import android.view.ViewGroup
import com.common.walker.modules.home.FlyRedPackageCallback
import com.common.walker.modules.home.GetCoinsLimitHelper
import com.common.walker.modules.home.HomeExpressAdListener
import com.common.walker.modules.home.HomeExpressAdLoadListener
import com.common.walker.modules.home.alert.GetCoinsLimitAlert
import com.common.walker.request.ResultData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.walker.MainActivity
import com.common.walker.R
import com.common.walker.UserInfoManager
import com.common.walker.modules.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private lateinit var token: String

    @Before
    fun signIn() {
        token = login("home" + System.nanoTime())
        UserInfoManager.setToken(token)
    }

    private fun open(): HomeFragment {
        server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.mainContainer) as HomeFragment
        waitUntil("home screen") {
            fragment.requireView().findViewById<RecyclerView>(R.id.breakthroughRecyclerView).adapter?.itemCount == 3 &&
                fragment.requireView().findViewById<TextView>(R.id.stepCoins).text == "88"
        }
        return fragment
    }

    private fun serverList(path: String) = call(path, token).getJSONArray("data")

    @Test
    fun homeScreenOpensFilledFromServerWithItsAd() {
        val fragment = open()
        val container = fragment.requireView().findViewById<View>(R.id.container)
        waitUntil("express ad") { container.visibility == View.VISIBLE }
        assertEquals(1, fragment.requireView().findViewById<ViewGroup>(R.id.adContainer).childCount)
        assertTrue(ShadowLog.getLogsForTag("HBAnalytics").any { it.msg.endsWith("ad_image express_home_bottom viewed") })
        assertEquals(listOf("50", "60", "70"), fragment.flyCoinsTextViews.map { it!!.text.toString() })
        HomeExpressAdListener(HomeExpressAdLoadListener(fragment), fragment.expressAd!!).onAdFailed("gone")
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun breakthroughTapsClaimOnlyReadyStages() {
        val fragment = open()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.breakthroughRecyclerView)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil("claimed stage") { fragment.breakthroughList[0].status == 2 && fragment.breakthroughList[1].status == 1 }
        assertEquals(listOf(2, 1, 0), (0..2).map { serverList("task/breakthrough").getJSONObject(it).getInt("status") })
        assertEquals(100, call("user/info", token).getJSONObject("data").getInt("coins"))
    }

    @Test
    fun stepWithdrawReloadsStepCoinsAndDoubleCoinsModeTurnsOn() {
        val fragment = open()
        val stepCoins = fragment.requireView().findViewById<TextView>(R.id.stepCoins)
        stepCoins.text = ""
        fragment.requireView().findViewById<View>(R.id.stepWithdraw).performClick()
        waitUntil("step coins") { stepCoins.text == "88" }
        fragment.requireView().findViewById<View>(R.id.doubleCoins).performClick()
        waitUntil("double coins") { ShadowToast.getTextOfLatestToast() == "双倍金币模式开启啦，抓紧时间赚金币吧~" }
        assertEquals(1, call("user/info", token).getJSONObject("data").getInt("doubleCoinsModeEnable"))
        waitUntil("user info") { UserInfoManager.getUserInfo()?.doubleCoinsModeEnable == 1 }
        fragment.requireView().findViewById<View>(R.id.doubleCoins).performClick()
        assertEquals("双倍金币模式开启中，抓紧时间赚金币吧~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun flyRedPackageTapClaimsItsSlotAndStopsOnlyItsFlight() {
        val fragment = open()
        // Robolectric ends infinite animators, so the flights are started again before the tap.
        listOf(fragment.flyRedPackageViewAnimator1, fragment.flyRedPackageViewAnimator2, fragment.flyRedPackageViewAnimator3).forEach { it!!.start() }
        fragment.flyCoinsTextViews[1]!!.performClick()
        assertFalse(fragment.flyRedPackageViewAnimator2!!.isStarted)
        assertTrue(fragment.flyRedPackageViewAnimator1!!.isStarted && fragment.flyRedPackageViewAnimator3!!.isStarted)
        waitUntil("claim") { serverList("task/fly_red_packages").getJSONObject(1).getInt("status") == 1 }
        assertEquals(60, call("user/info", token).getJSONObject("data").getInt("coins"))
        FlyRedPackageCallback(fragment).onResponseSucceed(ResultData(0, "", serverList("task/fly_red_packages")))
        val slot = fragment.flyCoinsTextViews[1]!!
        assertTrue(slot.visibility == View.INVISIBLE && slot.text.isEmpty() && slot.tag == null)
        slot.performClick()
        assertEquals(View.VISIBLE, fragment.flyCoinsTextViews[0]!!.visibility)
    }

    @Test
    fun randomCoinsWithinAndOverTodaysLimit() {
        val fragment = open()
        GetCoinsLimitHelper.resetLimitToGetRandomCoins()
        val bubble1 = fragment.requireView().findViewById<View>(R.id.bubble1)
        waitUntil("bubbles") { bubble1.visibility == View.VISIBLE }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.velmero.walker/" + R.raw.coin), ShadowMediaPlayer.MediaInfo(100, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        bubble1.performClick()
        waitUntil("claim") { GetCoinsLimitHelper.getTodayGetRandomCoins() == 10L }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(ShadowMediaPlayer.State.END, players.single().state)
        GetCoinsLimitHelper.addTodayGetRandomCoins(40)
        fragment.requireView().findViewById<View>(R.id.bubble2).performClick()
        val alert = ShadowDialog.getLatestDialog() as GetCoinsLimitAlert
        assertEquals(0, serverList("task/random_coins").getJSONObject(1).getInt("status"))
        alert.videoAction!!()
        waitUntil("claim after video") { GetCoinsLimitHelper.getTodayGetRandomCoins() == 20L }
        assertFalse(alert.isShowing)
        assertEquals(1, serverList("task/random_coins").getJSONObject(1).getInt("status"))
    }
}
