/*
 * Moves the flying red-package label along three straight legs that start and end at its resting
 * place.
 */
package com.common.walker.modules.home

import android.animation.ValueAnimator
import android.widget.TextView

class FlyRedPackageAnimatorUpdate(val flyCoinsTextView: TextView?, val transX: Float, val transY: Float) : ValueAnimator.AnimatorUpdateListener{

    // The animated value runs from 0 to 3; each unit is one leg of the flight path.
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        when {
            value >= 0f && value <= 1f -> {
                flyCoinsTextView?.translationX = transX * value
                flyCoinsTextView?.translationY = -transY * value
            }
            // Leg 1 ends at (transX, -transY). Leg 2 runs to (2·transX, transY), for example
            // transX=10, transY=20 gives (20, 20). Because each leg starts where the last one
            // ended, the boundary values 1 and 2 give the same point in either branch.
            value >= 1f && value <= 2f -> {
                flyCoinsTextView?.translationX = transX + transX * (value - 1)
                flyCoinsTextView?.translationY = -transY + transY * 2 * (value - 1)
            }
            // Leg 3 comes back to (0, 0) at value 3. Values outside 0 to 3 leave the view
            // unchanged.
            value >= 2f && value <= 3f -> {
                flyCoinsTextView?.translationX = transX * 2f - 2 * transX * (value - 2)
                flyCoinsTextView?.translationY = transY - transY * (value - 2)
            }
        }
    }

}
