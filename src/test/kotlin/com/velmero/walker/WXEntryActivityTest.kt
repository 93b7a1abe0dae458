package com.velmero.walker

import android.content.Intent
import android.view.MotionEvent
import android.view.ViewGroup
import com.brideria.walker.activity.LoginActivity
import com.brideria.walker.wxapi.WeiXin
import com.common.walker.common.LoginEvent
import com.common.walker.common.UserInfoChangedEvent
import com.common.walker.common.WXShareSuccessEvent
import com.common.walker.common.view.SimpleAlert
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.common.walker.UserInfoManager
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.velmero.walker.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    /** The Intent that WeChat sends back, built by the WeChat SDK's own channel. */
    private fun wechatIntent(resp: BaseResp): Intent {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=wx0000000000000000"
            this.bundle = bundle
        })
        return shadowOf(app).nextStartedActivity
    }

    private fun respond(resp: BaseResp) = Robolectric.buildActivity(WXEntryActivity::class.java, wechatIntent(resp)).setup().get()

    private fun auth(state: String, code: String, errCode: Int = 0) =
        respond(SendAuth.Resp().also { it.errCode = errCode; it.code = code; it.state = state })

    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private val events = ArrayList<Any>()

    @Subscribe
    fun on(event: Any) {
        events += event
    }

    @Before
    fun setUp() {
        server
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun loginResponseStoresServerToken() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        auth("wx_login", "wxlogin" + System.nanoTime())
        waitUntil("login toast") { ShadowToast.getTextOfLatestToast() == "微信登录成功~" }
        assertEquals(0, call("user/info", UserInfoManager.getToken()).getInt("code"))
        assertTrue(events.any { it is LoginEvent } && events.any { it is WeiXin && it.type == 1 })
        assertTrue(login.get().isFinishing)
        login.destroy()
        assertEquals("微信登录失败", toastAfter { auth("wx_login", "") })
        assertEquals("微信登录失败", toastAfter { auth("wx_login", "x", BaseResp.ErrCode.ERR_USER_CANCEL) })
        assertEquals("微信绑定失败", toastAfter { auth("wx_bind", "x", BaseResp.ErrCode.ERR_AUTH_DENIED) })
    }

    @Test
    fun bindAndForceBind() {
        val code = "bind" + System.nanoTime()
        UserInfoManager.setToken(login("other" + System.nanoTime()))
        assertEquals("微信绑定成功~", toastAfter { auth("wx_bind", code) })
        assertTrue(events.any { it is UserInfoChangedEvent })
        val token = login("me" + System.nanoTime())
        UserInfoManager.setToken(token)
        for (confirm in listOf(false, true)) {
            val activity = auth("wx_bind", code)
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            assertFalse(activity.isFinishing)
            waitUntil("alert") { ShadowDialog.getLatestDialog() is SimpleAlert }
            val buttons = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            buttons.getChildAt(if (confirm) 1 else 2).performClick()
            assertTrue(activity.isFinishing)
            if (confirm) waitUntil("force bind") { ShadowToast.getTextOfLatestToast() == "绑定成功" }
            assertEquals(if (confirm) 0 else 8090, call("user/weixin_bind", token, "code" to code).getInt("code"))
        }
    }

    @Test
    fun shareResponses() {
        val share = respond(SendMessageToWX.Resp().also { it.errCode = 0; it.transaction = "101abc" })
        assertEquals("分享成功~", ShadowToast.getTextOfLatestToast())
        assertTrue(events.any { it is WXShareSuccessEvent } && share.isFinishing)
        respond(SendMessageToWX.Resp().also { it.errCode = BaseResp.ErrCode.ERR_COMM; it.transaction = "101abc" })
        assertEquals("分享失败~", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        respond(SendMessageToWX.Resp().also { it.errCode = 0; it.transaction = "202abc" })
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        val touched = respond(SendMessageToWX.Resp().also { it.errCode = 0; it.transaction = "" })
        touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(touched.isFinishing)
    }
}
