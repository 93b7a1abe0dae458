/*
 * setOnClickListener makes the view clickable, so with this listener taps are consumed there and
 * have no effect.
 */
package com.common.walker.modules.home

import android.view.View

/** Set on a hidden fly red package slot: taps do nothing. */
class RedPackageEmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
