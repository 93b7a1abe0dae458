/*
 * Builds a map from placement name to config out of the server array and answers lookups from it.
 */
package com.prinotec.cnadunion

import org.json.JSONArray

/** Holds the ad placement config that the server serves, by placement name. */
object HBAdConfigManager {

    var debug = false

    private var adInfos = mapOf<String, AdInfo>()

    fun setAdConfig(config: JSONArray) {
        // Replaces the whole map. Every element must be an object, missing fields become empty
        // strings, and a repeated ad_placement keeps its last entry.
        adInfos = (0 until config.length()).map { config.getJSONObject(it) }.associate {
            it.optString("ad_placement") to AdInfo(it.optString("ad_id"), it.optString("ad_placement_id"),
                it.optString("ad_vendor_type"), it.optString("ad_placement_type"))
        }
    }

    /**
     * Null before any config is set and for an unknown name.
     */
    fun getAdInfo(adPlacement: String): AdInfo? = adInfos[adPlacement]

}
