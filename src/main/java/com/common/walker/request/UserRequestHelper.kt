/*
 * Declares the user, task and ad-placement endpoints as Retrofit calls, plus a helper that
 * enqueues one of them with a BaseCallback, whose result then arrives on the main thread. Paths
 * resolve against RequestManager.baseUrl, and every call gets the token header from the shared
 * client.
 */
package com.common.walker.request

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface UserRequest {

    @GET("user/info")
    fun userInfo(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/double_coins_mode")
    fun switchDoubleCoinsMode(@Field("mode") mode: Int): Call<ResponseBody>

    @FormUrlEncoded
    @POST("task/coins")
    fun getCoins(@Field("task_type") taskType: Int, @Field("task_id") taskId: Int, @Field("position") position: Int): Call<ResponseBody>

    @GET("task/breakthrough")
    fun breakthroughList(): Call<ResponseBody>

    @GET("task/fly_red_packages")
    fun flyRedPackages(): Call<ResponseBody>

    @GET("task/random_coins")
    fun randomCoins(): Call<ResponseBody>

    @GET("task/step_coins")
    fun stepCoins(): Call<ResponseBody>

    @GET("ad/placements")
    fun adPlacements(): Call<ResponseBody>

}

object UserRequestHelper {

    /**
     * Every read creates a new proxy through a new Retrofit.
     */
    val request: UserRequest get() = RequestManager.retrofit.create(UserRequest::class.java)

    fun switchDoubleCoinsMode(mode: Int, callback: BaseCallback) = request.switchDoubleCoinsMode(mode).enqueue(callback)

}
