/*
 * The token is kept in private shared preferences, while user info is held only in memory and
 * stays null until updateUserInfo first succeeds. context must be set before any call, as
 * App.onCreate does, because preferences reads it on every access.
 */
package com.common.walker

import android.content.Context
import com.common.walker.request.BaseCallback
import com.common.walker.request.ResultData
import com.common.walker.request.UserRequestHelper
import org.json.JSONObject

/**
 * Keeps the signed-in user's token where the account screens read it ("xiaozhenmo"/"token") and the
 * last user info fetched from the server.
 */
object UserInfoManager {

    class UserInfo(val coins: Int, val doubleCoinsModeEnable: Int, val doubleCoinsModeSeconds: Int)

    lateinit var context: Context
    private var userInfo: UserInfo? = null

    private val preferences get() = context.getSharedPreferences("xiaozhenmo", Context.MODE_PRIVATE)

    /**
     * A missing token reads as an empty string, never null.
     */
    fun getToken(): String = preferences.getString("token", "") ?: ""

    fun setToken(token: String) = preferences.edit().putString("token", token).apply()

    fun getUserInfo(): UserInfo? = userInfo

    fun updateUserInfo() {
        UserRequestHelper.request.userInfo().enqueue(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                if (resultData.code != 0) return
                val data = resultData.data as JSONObject
                // Missing fields read as 0; each success replaces the whole object instead of
                // merging into it.
                userInfo = UserInfo(data.optInt("coins"), data.optInt("doubleCoinsModeEnable"), data.optInt("doubleCoinsModeSeconds"))
            }
        })
    }

}
