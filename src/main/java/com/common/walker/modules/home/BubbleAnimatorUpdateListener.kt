/*
 * Sets the given text view's translationY to each animated value, which must be a Float; a null
 * view ignores every update.
 */
package com.common.walker.modules.home

import android.animation.ValueAnimator
import android.widget.TextView

internal class BubbleAnimatorUpdateListener(private val mTvBubbleGold: TextView?) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        mTvBubbleGold?.let {
            it.translationY = animation.animatedValue as Float
        }
    }
}
