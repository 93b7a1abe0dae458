/*
 * Receives WeChat SDK callbacks through handleIntent, with this activity as the
 * IWXAPIEventHandler, for login, account binding and sharing. onResp first posts a WeiXin event
 * for every response and then branches on the response type and on resp.state. A login result
 * starts a token request, and a share result may show a toast and post WXShareSuccessEvent. Both
 * of these, and every failure, finish the activity at once. A bind result sets binding and returns
 * early, so the bind callbacks or the follow-up dialog end the activity instead. All network calls
 * go through one Retrofit LoginRequest service, and their callbacks show toasts and post EventBus
 * events that other screens listen for.
 */
package com.velmero.walker.wxapi

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Toast
import com.brideria.walker.wxapi.WeiXin
import com.common.walker.BaseActivity
import com.common.walker.UserInfoManager
import com.common.walker.common.DebugLog
import com.common.walker.common.LoginEvent
import com.common.walker.common.UserInfoChangedEvent
import com.common.walker.common.WXManager
import com.common.walker.common.WXShareSuccessEvent
import com.common.walker.common.view.SimpleAlert
import com.common.walker.request.BaseCallback
import com.common.walker.request.LoginRequest
import com.common.walker.request.RequestManager
import com.common.walker.request.ResultData
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * One service instance is shared by the login, bind and force-bind calls.
     */
    private val request = RequestManager.retrofit.create(LoginRequest::class.java)

    /** Set while a bind request is in flight; its callback finishes the activity. */
    private var binding = false

    /**
     * A touch finishes the activity, so it never stays on screen waiting for input, except while
     * a bind waits for its reply.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The finish is requested before the touch is dispatched, so the touch is still delivered
        // to the window.
        if (!binding) finish()
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent parses the intent and calls onReq or onResp on this activity.
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent delivered to an existing instance gets the same handling as a fresh launch.
        WXManager.wxApi.handleIntent(intent, this)
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        // The account screens hear WeChat results as WeiXin: type 1 for a login, type 2 for a share.
        when (resp) {
            is SendAuth.Resp -> EventBus.getDefault().post(WeiXin(1, resp.errCode, resp.code))
            is SendMessageToWX.Resp -> EventBus.getDefault().post(WeiXin(2, resp.errCode, null))
        }
        //微信回调错误码
        if (resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only responses that are non-null and whose errCode is ERR_OK take this branch; a
            // null response falls to the else branch and simply finishes.
            when (resp) {
                is SendAuth.Resp -> {
                    DebugLog.d("WXEntryActivity", "resp.code:" +
                            "${resp.code}, resp.state:${resp.state}, resp.url:${resp.url}")
                    // state is the value sent with the auth request. Any state other than these
                    // two skips both requests and just finishes.
                    when(resp.state) {
                        "wx_login" -> requestLogin(resp.code)
                        "wx_bind" -> {
                            // 绑定结果回调中自行关闭页面
                            binding = true
                            // Returning here skips the finish at the end of onResp, and binding
                            // keeps touches from closing the screen.
                            requestBind(resp.code)
                            return
                        }
                    }
                }
                is SendMessageToWX.Resp -> {
                    // Only transactions whose id starts with "101" show a toast and post
                    // WXShareSuccessEvent; other shares finish without either.
                    if (resp.transaction.startsWith("101")) {
                        Toast.makeText(this, "分享成功~", Toast.LENGTH_LONG).show()
                        EventBus.getDefault().post(WXShareSuccessEvent())
                    }
                }
            }
        } else {
            when (resp) {
                is SendAuth.Resp -> {
                    when(resp.state) {
                        "wx_login" -> Toast.makeText(this, "微信登录失败", Toast.LENGTH_LONG).show()
                        "wx_bind" -> Toast.makeText(this, "微信绑定失败", Toast.LENGTH_LONG).show()
                    }
                }
                is SendMessageToWX.Resp -> {
                    // The failure toast uses the same "101" prefix rule as the success path.
                    if (resp.transaction.startsWith("101")) {
                        Toast.makeText(this, "分享失败~", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        // Reached on every path except bind. The login callback therefore runs after the activity
        // has finished and still uses it as the toast context.
        finish()
    }

    /**
     * Login counts as successful only when the server code is 0 and a non-empty token comes back.
     * In that case the token is saved, LoginEvent is posted and the user info is refreshed.
     */
    private fun requestLogin(code: String) {
        request.weixinLogin(code).enqueue(object : BaseCallback() {

            override fun onResponseSucceed(resultData: ResultData) {
                val data = resultData.data as JSONObject
                // optString returns an empty string when "token" is absent, which leads to the
                // failure message.
                val token = data.optString("token")
                val msg = if (resultData.code == 0) {
                    if (token.isNotEmpty()) {
                        UserInfoManager.setToken(token)
                        EventBus.getDefault().post(LoginEvent())
                        UserInfoManager.updateUserInfo()
                        "微信登录成功~"
                    } else {
                        "微信登录失败"
                    }
                } else {
                    "微信登录失败"
                }
                Toast.makeText(this@WXEntryActivity, msg, Toast.LENGTH_LONG).show()
            }

            override fun onResponseFailed() {
                Toast.makeText(this@WXEntryActivity, "微信登录失败", Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Every outcome except 8090 shows a toast and finishes. 8090 leaves the activity open and lets
     * the dialog buttons finish it.
     */
    private fun requestBind(code: String) {
        request.weixinBind(code).enqueue(object : BaseCallback() {

            override fun onResponseSucceed(resultData: ResultData) {
                val msg = when(resultData.code) {
                    0 -> {
                        EventBus.getDefault().post(UserInfoChangedEvent())
                        "微信绑定成功~"
                    }
                    8090 -> {
                        val data = resultData.data as JSONObject
                        SimpleAlert(this@WXEntryActivity, "该微信号已被其他账号绑定，继续绑定将会丢失其他账户数据",
                                "继续绑定", "取消").apply {
                            // Confirming starts forceBind and finishes right away, so the
                            // force-bind result arrives after the activity has closed.
                            confirmListener = {
                                forceBind(data.optString("weixin_id"))
                                finish()
                            }
                            cancelListener = { finish() }
                            showDialog(this)
                        }
                        // Returning skips the toast and the finish; binding stays true while the
                        // dialog is shown.
                        return
                    }
                    else -> {
                        "微信绑定失败"
                    }
                }
                Toast.makeText(this@WXEntryActivity, msg, Toast.LENGTH_LONG).show()
                finish()
            }

            override fun onResponseFailed() {
                Toast.makeText(this@WXEntryActivity, "微信绑定失败", Toast.LENGTH_LONG).show()
                finish()
            }

        })
    }

    /**
     * Does nothing for a null id. On server code 0 it posts UserInfoChangedEvent so listeners
     * reload user data, and it does not finish because the caller already has.
     */
    private fun forceBind(weixinId: String?) {
        if (weixinId == null) return
        request.forceBindWeixin(weixinId).enqueue(object : BaseCallback() {

            override fun onResponseSucceed(resultData: ResultData) {
                val msg = if (resultData.code == 0) {
                    EventBus.getDefault().post(UserInfoChangedEvent())
                    "绑定成功"
                } else {
                    "绑定失败"
                }
                Toast.makeText(this@WXEntryActivity, msg, Toast.LENGTH_LONG).show()
            }

            override fun onResponseFailed() {
                Toast.makeText(this@WXEntryActivity, "绑定失败", Toast.LENGTH_LONG).show()
            }

        })
    }
}
