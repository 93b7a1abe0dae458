package com.common.walker.request

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginRequest {

    @FormUrlEncoded
    @POST("user/weixin_login")
    fun weixinLogin(@Field("code") code: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/weixin_bind")
    fun weixinBind(@Field("code") code: String): Call<ResponseBody>

    /**
     * Sends a weixin_id field rather than a code.
     */
    @FormUrlEncoded
    @POST("user/weixin_force_bind")
    fun forceBindWeixin(@Field("weixin_id") weixinId: String): Call<ResponseBody>

}
