/*
 * Plain config values; AdPlacementType lists the four ad kinds a loader can be asked for.
 */
package com.prinotec.cnadunion

/** One placement of the server's ad config: which vendor serves it and with which ids. */
class AdInfo(val adId: String, val adPlacementId: String, val adVendorType: String, val adPlacementType: String)

enum class AdPlacementType {
    REWARD_VIDEO, SPLASH, EXPRESS, INTERSTITIAL
}
