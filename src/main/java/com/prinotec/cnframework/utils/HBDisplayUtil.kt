/*
 * Multiplies dp by density: 16dp at density 2.0 gives 32.0px, unrounded.
 */
package com.prinotec.cnframework.utils

import android.content.Context

object HBDisplayUtil {
    fun dp2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
