/*
 * Logs exceptions under the tag HBAdUnion and sends ad view and click reports to baseUrl +
 * "ad/report" as fire-and-forget form posts. They go through the shared client, so the token
 * header is added as well.
 */
package com.prinotec.cnadunion.utils

import android.util.Log
import com.common.walker.request.RequestManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Crash reporting is not rebuilt: the exception goes to the log. */
fun reportException(e: Throwable) {
    Log.e("HBAdUnion", "reported exception", e)
}

/** Tells the server that an ad was viewed or clicked. */
object ReportRequestHelper {

    fun reportAdViewed(adPlacementId: String, adId: String, adVendorType: String, adPlacementType: String) =
        report("viewed", adPlacementId, adId, adVendorType, adPlacementType)

    fun reportAdClicked(adPlacementId: String, adId: String, adVendorType: String, adPlacementType: String) =
        report("clicked", adPlacementId, adId, adVendorType, adPlacementType)

    private fun report(action: String, adPlacementId: String, adId: String, adVendorType: String, adPlacementType: String) {
        // Example: reportAdViewed("p1", "yl_1", "youliangbao", "reward_video") posts
        // action=viewed&ad_placement_id=p1&ad_id=yl_1&ad_vendor_type=youliangbao&ad_placement_type=reward_video.
        val body = FormBody.Builder().add("action", action).add("ad_placement_id", adPlacementId).add("ad_id", adId)
            .add("ad_vendor_type", adVendorType).add("ad_placement_type", adPlacementType).build()
        RequestManager.client.newCall(Request.Builder().url(RequestManager.baseUrl + "ad/report").post(body).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = reportException(e)
                // Any status is accepted; closing the response frees its connection.
                override fun onResponse(call: Call, response: Response) = response.close()
            })
    }

}
