/*
 * Robolectric tests for the login, settings, sign-out and invite screens. They click views and
 * check the intents the screens start, toasts, dialogs, EventBus events and the "xiaozhenmo"
 * preferences. Tests that talk to the network evaluate server first and then use waitUntil with a
 * condition for each asynchronous result. Some also use login and call, with names made unique by
 * System.nanoTime() so that runs do not collide.
 */
package com.velmero.walker

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import app.module.core.dialog.ShareDialog
import app.module.core.event.LogoutEvent
import com.brideria.walker.R
import com.brideria.walker.activity.AgreementActivity
import com.brideria.walker.activity.FeedBackActivity
import com.brideria.walker.activity.InviteFriendActivity
import com.brideria.walker.activity.LogOutActivity
import com.brideria.walker.activity.LoginActivity
import com.brideria.walker.activity.MobileLogInActivity
import com.brideria.walker.wxapi.WeiXin
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics mode gives bitmaps real pixels, which the invite test needs to decode the poster
 * and its QR code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountScreensTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The store where the screens keep token, userId and ad_config, as the assertions below read
     * them.
     */
    private val preferences get() = app.getSharedPreferences("xiaozhenmo", Context.MODE_PRIVATE)

    /**
     * Each call removes and returns the next recorded start, so calls must follow the order in
     * which activities were started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /**
     * Seeds ad_config with cached (putString with null removes the key), opens and closes the
     * login screen, and returns what is stored afterwards.
     */
    private fun adConfigAfterOpening(cached: String?): String? {
        // Evaluated only for its side effect, before the screen opens.
        server
        // commit writes synchronously, so the screen reads the seeded value.
        preferences.edit().putString("ad_config", cached).commit()
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // When cached already contains "1", the wait below ends at once; this pause lets any
        // overwrite land first, so the last assertion in adConfigCacheIsKeptOnlyWithSwitchOn would
        // see it.
        Thread.sleep(300)
        // For example, a cache of {"data":{"adsIsSwitch":"0"}} has no "1", so the wait needs the
        // stored value to contain 902, which this helper treats as the sign of a fetched config.
        waitUntil("ad config") { preferences.getString("ad_config", "")!!.contains("902") || cached != null && cached.contains("\"1\"") }
        screen.destroy()
        return preferences.getString("ad_config", null)
    }

    @Test
    fun loginScreenButtonsAndWeChatResults() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = screen.get()
        // Each click starts an activity or shows a dialog, checked right away through the shadow.
        activity.findViewById<View>(R.id.phone_login_rl).performClick()
        assertEquals(MobileLogInActivity::class.java.name, nextStarted().component!!.className)
        activity.findViewById<View>(R.id.wechat_login_rl).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
        // An event with first value 2 and one with first value 1 but an empty code both leave the
        // screen open; the empty code shows the toast checked next.
        EventBus.getDefault().post(WeiXin(2, 0, "code"))
        EventBus.getDefault().post(WeiXin(1, 0, ""))
        assertEquals("微信未授权", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // With a non-empty code, the toast changes and the screen finishes.
        EventBus.getDefault().post(WeiXin(1, 0, "code"))
        assertEquals("微信授权成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        screen.destroy()
        // A fresh screen is needed because the first one is already finishing; the close row must
        // finish it.
        val closing = Robolectric.buildActivity(LoginActivity::class.java).setup()
        closing.get().findViewById<View>(R.id.loginPage_closeLl).performClick()
        assertTrue(closing.get().isFinishing)
        closing.destroy()
    }

    @Test
    fun adConfigCacheIsKeptOnlyWithSwitchOn() {
        // No cache: the stored config afterwards has the switch set to "1".
        assertTrue(adConfigAfterOpening(null)!!.contains("\"adsIsSwitch\":\"1\""))
        // A cache with the switch at "0", and an empty object, are both replaced.
        assertTrue(adConfigAfterOpening("{\"data\":{\"adsIsSwitch\":\"0\"}}")!!.contains("902"))
        assertTrue(adConfigAfterOpening("{}")!!.contains("902"))
        // A cache with the switch at "1" is returned unchanged, character for character.
        assertEquals("{\"data\":{\"adsIsSwitch\":\"1\"}}", adConfigAfterOpening("{\"data\":{\"adsIsSwitch\":\"1\"}}"))
    }

    @Test
    fun settingsRowsAndLocalSignOut() {
        // A local session, so the log_out row has a token to clear.
        preferences.edit().putString("token", "t").putString("userId", "7").commit()
        val events = ArrayList<Any>()
        // Registered before the click, so a LogoutEvent posted during log_out is counted.
        val subscriber = object { @Subscribe fun on(event: LogoutEvent) { events += event } }
        EventBus.getDefault().register(subscriber)
        val activity = Robolectric.buildActivity(LogOutActivity::class.java).setup().get()
        assertEquals("v1.5.1", activity.findViewById<android.widget.TextView>(R.id.versionName).text.toString())
        activity.findViewById<View>(R.id.my_feedback_rl).performClick()
        // Consumes the feedback start, so the next nextStarted returns the privacy intent.
        assertEquals(FeedBackActivity::class.java.name, nextStarted().component!!.className)
        activity.findViewById<View>(R.id.my_privacy_rl).performClick()
        val privacy = nextStarted()
        assertEquals("隐私协议", privacy.getStringExtra("title"))
        // Building AgreementActivity from that intent checks that its title and the WebView, the
        // first child of the content root, load the privacy URL.
        val agreement = Robolectric.buildActivity(AgreementActivity::class.java, privacy).setup().get()
        assertEquals("隐私协议", agreement.title)
        assertEquals("http://app.example/protocol", shadowOf(agreement.window.decorView.findViewById<View>(android.R.id.content)
            .let { (it as android.view.ViewGroup).getChildAt(0) as WebView }).lastLoadedUrl)
        activity.findViewById<View>(R.id.my_serviceAgreement_rl).performClick()
        assertEquals("http://app.example/service", nextStarted().getStringExtra("url"))
        // The expand button shows the popup, and the cancel text hides it again.
        activity.findViewById<View>(R.id.right_expand).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.my_invite_popup).visibility)
        activity.findViewById<View>(R.id.my_invite_popup_cancel_tv).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.my_invite_popup).visibility)
        activity.findViewById<View>(R.id.log_out).performClick()
        // Unregistered before the assertions, so the subscriber cannot leak into other tests.
        EventBus.getDefault().unregister(subscriber)
        // The token is removed, but userId is set to an empty string rather than removed; exactly
        // one LogoutEvent is posted.
        assertNull(preferences.getString("token", null))
        assertEquals("", preferences.getString("userId", null))
        assertEquals(1, events.size)
        assertTrue(activity.isFinishing)
        // A new screen, because the signed-out one is finishing; the back arrow must finish it
        // too.
        val back = Robolectric.buildActivity(LogOutActivity::class.java).setup().get()
        back.findViewById<View>(R.id.my_back_iv).performClick()
        assertTrue(back.isFinishing)
    }

    @Test
    fun serverSignOutClearsTheSessionOrKeepsItOnFailure() {
        server
        // A token the server rejects: the sign-out click ends in the failure toast and the stored
        // token is left alone.
        preferences.edit().putString("token", "unknown").commit()
        var activity = Robolectric.buildActivity(LogOutActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.my_invite_popup_next_tv).performClick()
        waitUntil("failure toast") { ShadowToast.getTextOfLatestToast() == "注销失败" }
        assertEquals("unknown", preferences.getString("token", null))
        // A fresh user gives a real token; ad_config is stored as well, to prove sign-out clears
        // it.
        val token = login("logout" + System.nanoTime())
        preferences.edit().putString("token", token).putString("ad_config", "{}").commit()
        activity = Robolectric.buildActivity(LogOutActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.my_invite_popup_next_tv).performClick()
        waitUntil("sign-out") { activity.isFinishing }
        // After sign-out, the server answers user/info for the old token with code 401.
        assertEquals(401, call("user/info", token).getInt("code"))
        assertFalse(preferences.contains("token") || preferences.contains("ad_config"))
        val next = nextStarted()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The flags must equal NEW_TASK or CLEAR_TASK exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }

    @Test
    fun inviteSharesPosterWithQrCodeToWeChat() {
        server
        // A logged-in user, so the invite request succeeds and the dialog opens.
        preferences.edit().putString("token", login("invite" + System.nanoTime())).commit()
        val activity = Robolectric.buildActivity(InviteFriendActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.my_invite_yellow_btn).performClick()
        waitUntil("share dialog") { ShadowDialog.getLatestDialog() is ShareDialog }
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        // Clicks child 1 of the dialog's layout; the resulting SendMessageToWX request is rebuilt
        // from the started intent's extras.
        val layout = dialog.window!!.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        layout.getChildAt(1).performClick()
        val req = SendMessageToWX.Req().apply { fromBundle(nextStarted().extras) }
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        // The transaction must begin with 101.
        assertTrue(req.transaction.startsWith("101"))
        val data = (req.message.mediaObject as WXImageObject).imageData
        val poster = BitmapFactory.decodeByteArray(data, 0, data.size)
        // Copies the poster's pixels into a ZXing source; the QR text must begin with the server's
        // invite URL.
        val pixels = IntArray(poster.width * poster.height)
        poster.getPixels(pixels, 0, poster.width, 0, 0, poster.width, poster.height)
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(poster.width, poster.height, pixels))))
        assertTrue(qr.text, qr.text.startsWith(server.baseUrl() + "invite?uid="))
        // The pixel at the horizontal centre, 64dp down, must be strongly blue; its hex value is
        // the failure message.
        val avatar = poster.getPixel(poster.width / 2, (64 * app.resources.displayMetrics.density).toInt())
        assertTrue(Integer.toHexString(avatar), Color.blue(avatar) > 200 && Color.green(avatar) < 60)
    }

    @Test
    fun inviteWithBadTokenToastsAndShareEventsAreLogged() {
        server
        // A rejected token ends in the failure toast and no dialog.
        preferences.edit().putString("token", "unknown").commit()
        val activity = Robolectric.buildActivity(InviteFriendActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.my_invite_yellow_btn).performClick()
        waitUntil("failure toast") { ShadowToast.getTextOfLatestToast() == "分享失败" }
        assertNull(ShadowDialog.getLatestDialog())
        // Of these three events, exactly one ERROR line under the tag invite appears, with the
        // message listed.
        EventBus.getDefault().post(WeiXin(1, -2, null))
        EventBus.getDefault().post(WeiXin(2, -2, null))
        EventBus.getDefault().post(WeiXin(2, 5, null))
        assertEquals(listOf("微信分享取消....."), ShadowLog.getLogsForTag("invite").filter { it.type == android.util.Log.ERROR }.map { it.msg })
        // The close button finishes the screen.
        activity.findViewById<View>(R.id.my_invite_close_btn).performClick()
        assertTrue(activity.isFinishing)
    }
}
