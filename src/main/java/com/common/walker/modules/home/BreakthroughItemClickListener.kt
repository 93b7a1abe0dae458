/*
 * Handles taps on breakthrough list items by showing that item's ad, which later leads to the
 * reward request.
 */
package com.common.walker.modules.home

import android.view.View
import com.common.walker.common.OnItemClickListener

class BreakthroughItemClickListener(val refresh: BreakthroughListRefresh) : OnItemClickListener {

    override fun onClick(view: View, position: Int) {
        val breakthroughInfo = refresh.fragment.breakthroughList[position]
        // Any item whose status is not 1 ignores the tap.
        if (breakthroughInfo.status != 1) return
        BreakthroughAdHelper.showAd(breakthroughInfo, refresh.fragment.activity, BreakthroughAdClickAction(this, breakthroughInfo))

    }

}
