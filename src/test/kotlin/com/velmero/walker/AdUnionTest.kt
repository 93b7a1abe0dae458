/*
 * Robolectric tests for the ad union code. They cover the Youliangbao helper's init and loader
 * choice, and a reward video's load, event forwarding and server reports. They also check TuiYa
 * splash slot checks and dismiss reasons, and ScreenShotObserver reading rows from MediaRows, a
 * media store kept in memory. Tests inject fakes for the SDKs and count reports on the server.
 */
package com.velmero.walker

import android.app.Activity
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.provider.MediaStore
import android.content.ContentProvider
import android.content.ContentValues
import android.widget.FrameLayout
import com.mediamain.android.view.holder.FoxNativeAdHelper
import com.mediamain.android.view.holder.FoxNativeSplashHolder
import com.mediamain.android.view.holder.FoxSplashAd
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.adtype.splash.HBSplashAdListener
import com.prinotec.cnadunion.adtype.splash.HBSplashAdListener.DismissedType
import com.prinotec.cnadunion.advendor.tuiya.HBTuiYaSplashAd
import com.prinotec.cnadunion.advendor.tuiya.HBTuiYaSplashAdLoader
import com.prinotec.cnadunion.advendor.youliangbao.HBYouliangbaoAdHelper
import com.prinotec.cnadunion.advendor.youliangbao.HBYouliangbaoRewardVideoAd
import com.prinotec.cnadunion.advendor.youliangbao.HBYouliangbaoRewardVideoAdLoader
import com.prinotec.cnadunion.utils.ScreenShotObserver
import com.wannuosili.sdk.WNRewardVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdUnionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** What a load listener heard, in order. */
    private class Heard<T> : HBAdLoadListener<T> {
        val events = ArrayList<Any>()
        override fun onSucceed(ad: T) { events += ad as Any }
        override fun onFailed(message: String) { events += message }
    }

    @Test
    fun youliangbaoInitsOnceAndRetriesAfterAThrowingInit() {
        // Reset so the test starts from not inited, whatever an earlier test left.
        HBYouliangbaoAdHelper.inited = false
        // An init with an empty name leaves inited false, so the later init with "walker" runs
        // again and succeeds.
        HBYouliangbaoAdHelper.init(app, "")
        assertFalse(HBYouliangbaoAdHelper.inited)
        HBYouliangbaoAdHelper.init(app, "walker")
        assertTrue(HBYouliangbaoAdHelper.inited)
        val info = AdInfo("yl_1", "p1", "youliangbao", "reward_video")
        // No splash loader exists for this vendor, but a reward-video loader does.
        assertNull(HBYouliangbaoAdHelper.getAdLoader(AdPlacementType.SPLASH, app, "x", info))
        assertTrue(HBYouliangbaoAdHelper.getAdLoader(AdPlacementType.REWARD_VIDEO, app, "x", info) is HBYouliangbaoRewardVideoAdLoader)
    }

    @Test
    fun youliangbaoRewardVideoLoadsAndShowsWithEventsReported() {
        server
        val failed = Heard<HBRewardVideoAd>()
        // An empty ad id fails with a message containing "load failed code:1002", while a valid id
        // delivers an HBYouliangbaoRewardVideoAd; both arrive asynchronously.
        HBYouliangbaoRewardVideoAdLoader(app, "p", AdInfo("", "p1", "youliangbao", "reward_video")).loadAd(failed, null)
        val loaded = Heard<HBRewardVideoAd>()
        HBYouliangbaoRewardVideoAdLoader(app, "p", AdInfo("yl_1", "p1", "youliangbao", "reward_video")).loadAd(loaded, null)
        waitUntil("loads") { failed.events.size == 1 && loaded.events.size == 1 }
        assertTrue(failed.events[0].toString().contains("load failed code:1002"))
        assertTrue(loaded.events[0] is HBYouliangbaoRewardVideoAd)

        // A fake SDK ad that captures the interaction listener, so the test can fire SDK events by
        // hand.
        var sdkListener: WNRewardVideoAd.InteractionListener? = null
        val videoAd = object : WNRewardVideoAd {
            override fun setInteractionListener(listener: WNRewardVideoAd.InteractionListener) { sdkListener = listener }
            override fun showRewardVideoAd(activity: Activity) {}
        }
        val heard = ArrayList<String>()
        // A unique placement, so getLastShowAdTime reflects this show only.
        val placement = "show" + System.nanoTime()
        // Counts are taken before the show, so the wait compares increases of exactly one.
        val viewed = server.adReportCount("viewed")
        val clicked = server.adReportCount("clicked")
        HBYouliangbaoRewardVideoAd(placement, AdInfo("yl_1", "p1", "youliangbao", "reward_video"), 0, videoAd)
            .show(object : HBRewardVideoAdListener {
                override fun onAdViewed() { heard += "viewed" }
                override fun onAdClicked() { heard += "clicked" }
                override fun onAdClose() { heard += "close" }
                override fun onVideoComplete() { heard += "complete" }
                override fun onRewardVerify() { heard += "reward" }
            }, Robolectric.buildActivity(Activity::class.java).get())
        // onRewardVerify with false adds nothing; only the call with true yields "reward".
        sdkListener!!.run { onAdShow(); onAdClick(); onVideoComplete(); onRewardVerify(false, 0, null); onRewardVerify(true, 1, "coin"); onAdClose() }
        assertEquals(listOf("viewed", "clicked", "complete", "reward", "close"), heard)
        assertTrue(HBYouliangbaoAdHelper.getLastShowAdTime(placement) > 0)
        waitUntil("reports") { server.adReportCount("viewed") == viewed + 1 && server.adReportCount("clicked") == clicked + 1 }
    }

    @Test
    fun tuiyaSplashChecksSlotIdAndDismissesADeliveredAd() {
        // The real splash holder, restored after the fake one has been used.
        val local = FoxNativeAdHelper.splashHolder
        val notNumber = Heard<HBSplashAd>()
        // The bad slot id fails synchronously, so the events are checked without waiting.
        HBTuiYaSplashAdLoader(app, "splash", AdInfo("12a", "p", "tuiya", "splash")).loadAd(notNumber, null)
        assertEquals(listOf<Any>("slotId is not number"), notNumber.events)
        val loaded = Heard<HBSplashAd>()
        // Slot id "7" loads through the real holder and delivers an HBTuiYaSplashAd.
        HBTuiYaSplashAdLoader(app, "splash", AdInfo("7", "p", "tuiya", "splash")).loadAd(loaded, null)
        waitUntil("splash") { loaded.events.isNotEmpty() }
        assertTrue(loaded.events[0] is HBTuiYaSplashAd)

        var sdk: FoxNativeSplashHolder.LoadSplashAdListener? = null
        // The fake holder keeps the SDK listener; loadAd has already captured it by the time the
        // real holder is put back.
        FoxNativeAdHelper.splashHolder = FoxNativeSplashHolder { _, listener -> sdk = listener }
        val heard = Heard<HBSplashAd>()
        HBTuiYaSplashAdLoader(app, "splash", AdInfo("7", "p", "tuiya", "splash")).loadAd(heard, null)
        FoxNativeAdHelper.splashHolder = local
        val dismissed = ArrayList<DismissedType>()
        // An error before delivery reaches the load listener as event 0; the delivered ad is event
        // 1.
        sdk!!.onError("before delivery")
        sdk!!.splashAdSuccess(FoxSplashAd(7, {}, {}))
        (heard.events[1] as HBSplashAd).show(FrameLayout(app), object : HBSplashAdListener {
            override fun onAdDismissed(type: DismissedType, message: String) { dismissed += type }
            override fun onAdClicked() {}
            override fun onAdViewed() {}
        })
        // After show, error, timeout and both closes map to ERROR, TIME_OVER, SKIP and SKIP.
        sdk!!.run { onError("e"); onTimeOut(); onCloseClick(); onAdActivityClose(null) }
        assertEquals(listOf(DismissedType.ERROR, DismissedType.TIME_OVER, DismissedType.SKIP, DismissedType.SKIP), dismissed)
        // Four events in all: the early error, the ad, and two more from the events fired after
        // show.
        assertEquals(4, heard.events.size)
    }

    @Test
    fun screenShotObserverReportsNewScreenshotsByItsRules() {
        // Registers MediaRows under the media store authority, so the observer's queries read its
        // table.
        Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)
        val reported = ArrayList<String>()
        ScreenShotObserver.init(app)
        ScreenShotObserver.startObserver { reported += it }
        val now = System.currentTimeMillis()
        // Inserts a row and notifies the images URI; the sleep and the one-second idle let the
        // observer's work and its main-thread callbacks run.
        fun add(path: String, taken: Long, added: Long) {
            MediaRows.db.execSQL("insert into images values (?, ?, ?)", arrayOf(path, taken, added))
            app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
            Thread.sleep(200)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // The camera photo is not reported; the same screenshot path is reported twice, so repeats
        // are not filtered.
        add("/DCIM/Camera/photo.jpg", now, now / 1000 - 60)
        add("/DCIM/Screenshots/Screenshot_1.png", now, now / 1000 - 59)
        add("/DCIM/Screenshots/Screenshot_1.png", now, now / 1000 - 58)
        // Here taken is now rounded down to whole seconds; for example, now 5123 gives 5000, and
        // the row is reported despite its path.
        add("/Download/any.png", now / 1000 * 1000, now / 1000)
        ScreenShotObserver.stopObserver()
        // Added after stopObserver, so it is never reported.
        add("/DCIM/Screenshots/Screenshot_2.png", now, now / 1000 + 1)
        assertEquals(listOf("/DCIM/Screenshots/Screenshot_1.png", "/DCIM/Screenshots/Screenshot_1.png", "/Download/any.png"), reported)
    }
}

/** The media store as the observer reads it: image rows, queried with its strict grammar. */
class MediaRows : ContentProvider() {
    /**
     * A single in-memory database in the companion, so rows the test inserts are the rows the
     * provider returns.
     */
    companion object {
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply { execSQL("create table images (_data text, datetaken integer, date_added integer)") }
    }

    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        SQLiteQueryBuilder().apply {
            tables = "images"
            projectionMap = listOf("_data", "datetaken", "date_added").associateWith { it }
            isStrictGrammar = true
        }.query(db, p, s, a, null, null, o)
    /**
     * The test writes rows straight into db, so these return null or 0 and change nothing.
     */
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
