/*
 * Holds the single WeChat API instance; init must run first, as App does, because wxApi is
 * lateinit and reading it earlier throws.
 */
package com.common.walker.common

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXManager {

    const val APP_ID = "wx0000000000000000"

    lateinit var wxApi: IWXAPI

    fun init(context: Context) {
        wxApi = WXAPIFactory.createWXAPI(context, APP_ID, false)
        wxApi.registerApp(APP_ID)
    }

}
