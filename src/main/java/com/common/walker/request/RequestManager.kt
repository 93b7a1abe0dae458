/*
 * Holds the one OkHttpClient that all requests share and builds Retrofit on top of it. The
 * client's interceptor adds a token header from UserInfoManager.getToken(), but only when the
 * request has none yet.
 */
package com.common.walker.request

import com.common.walker.UserInfoManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object RequestManager {

    /** The server every API class talks to: the system property "walker.baseUrl", else this machine. */
    @JvmStatic
    val baseUrl: String get() = System.getProperty("walker.baseUrl", "http://localhost:8080/")

    @JvmStatic
    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        val request = chain.request()
        chain.proceed(if (request.header("token") != null) request else request.newBuilder().header("token", UserInfoManager.getToken()).build())
    }).build()

    /**
     * This is a getter, so every read builds a new Retrofit: a changed walker.baseUrl applies to
     * the next call, while the client stays shared.
     */
    val retrofit: Retrofit get() = Retrofit.Builder().baseUrl(baseUrl).client(client).build()

}
