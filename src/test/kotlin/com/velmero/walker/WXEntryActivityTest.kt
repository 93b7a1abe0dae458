package com.velmero.walker

import android.content.Intent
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

    @Test
    fun loginResponseStoresServerToken() {
        server
        val resp = SendAuth.Resp().apply { errCode = 0; code = "wxlogin" + System.nanoTime(); state = "wx_login" }
        Robolectric.buildActivity(WXEntryActivity::class.java, wechatIntent(resp)).setup()
        waitUntil("login toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("微信登录成功~", ShadowToast.getTextOfLatestToast())
        assertEquals(0, call("user/info", UserInfoManager.getToken()).getInt("code"))
    }
}
