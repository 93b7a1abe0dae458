/*
 * Runs 300 ms fades: fading in first sets alpha to 0 and makes the view visible, while fading out
 * switches it to INVISIBLE only at the end, so the view keeps its layout space.
 */
package com.common.walker.common.utils

import android.view.View

object AnimationUtil {

    fun fadeInAnim(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(300).start()
    }

    fun fadeOutAnim(view: View) {
        view.animate().alpha(0f).setDuration(300).withEndAction { view.visibility = View.INVISIBLE }.start()
    }

}
