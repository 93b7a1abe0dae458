/*
 * Turns each Retrofit reply into a ResultData on the thread that delivers it. It then posts
 * exactly one of the two callbacks to the main looper, so subclasses only ever run on the main
 * thread. For data it takes a JSONArray first, then a JSONObject, then an empty JSONObject.
 */
package com.common.walker.request

import android.os.Handler
import android.os.Looper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Parses a reply into ResultData (a missing or null data is an empty JSONObject) and hands it to the
 * main thread; a failed call or an unreadable reply goes to onResponseFailed there.
 */
abstract class BaseCallback : Callback<ResponseBody> {

    /**
     * Any parsed reply lands here, even one with a non-zero code, so implementations read
     * resultData.code themselves.
     */
    abstract fun onResponseSucceed(resultData: ResultData)

    open fun onResponseFailed() {}

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val resultData = try {
            // An unsuccessful HTTP status leaves body() null, so !! throws and the catch sends it
            // to onResponseFailed; text that is not JSON goes there too.
            val json = JSONObject(response.body()!!.string())
            // Example: {"code":0,"msg":"ok"} gives code 0, msg "ok" and an empty JSONObject as
            // data; a reply without code gives -1.
            ResultData(json.optInt("code", -1), json.optString("msg"), json.optJSONArray("data") ?: json.optJSONObject("data") ?: JSONObject())
        } catch (e: Exception) {
            null
        }
        Handler(Looper.getMainLooper()).post { if (resultData != null) onResponseSucceed(resultData) else onResponseFailed() }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Handler(Looper.getMainLooper()).post { onResponseFailed() }
    }

}
