/*
 * Fills the home fragment's floating coin text views from a JSON array response and starts their
 * looping flight animations. Each array entry names a slot by position, which indexes the
 * fragment's flyCoinsTextViews and, for slots 0 to 2, picks one of three animator fields on the
 * fragment. An entry with status 0 and positive coins gets its data stored as the view's tag, its
 * count shown, a click listener and a fresh infinite animator. Any other entry hides and clears
 * its view. Because the animator fields live on the fragment, a later response cancels and
 * replaces the running animator for the same slot.
 */
package com.common.walker.modules.home

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.common.walker.common.utils.AnimationUtil
import com.common.walker.request.BaseCallback
import com.common.walker.request.ResultData
import com.prinotec.cnframework.utils.HBDisplayUtil
import org.json.JSONArray

/**
 * Callback for flying red package coins
 */
class FlyRedPackageCallback(val fragment: HomeFragment) : BaseCallback() {

    override fun onResponseSucceed(resultData: ResultData) {
        // The response data must be a JSONArray; the unchecked cast throws otherwise.
        val coinList = resultData.data as JSONArray
        
        for (i in 0 until coinList.length()) {
            
            // optInt yields 0 for a missing or non-numeric key, so an entry without coins falls
            // into the hide branch and one without position targets slot 0.
            val taskId: Int = coinList.getJSONObject(i).optInt("task_id")
            val taskType: Int = coinList.getJSONObject(i).optInt("task_type")
            val coins: Int = coinList.getJSONObject(i).optInt("coins")
            val position = coinList.getJSONObject(i).optInt("position")
            val taskStatus = coinList.getJSONObject(i).optInt("status")
            val isDouble = coinList.getJSONObject(i).optInt("is_double")
            // When this entry is null, every view call below is skipped through the safe calls.
            val flyCoinsTextView: TextView? = fragment.flyCoinsTextViews[position]
            // For example, status 0 with coins 25 shows "25", while status 1 or coins 0 hides the
            // view.
            if (taskStatus == 0 && coins > 0) {
                flyCoinsTextView?.tag = HomeFragment.RandomCoins(
                    taskId, taskType, coins, position, taskStatus, isDouble
                )
                flyCoinsTextView?.text = coins.toString()
                // Fading in only a hidden view keeps a refresh of an already shown coin from
                // replaying the fade.
                if (flyCoinsTextView?.visibility != View.VISIBLE) {
                    flyCoinsTextView?.let { AnimationUtil.fadeInAnim(it) }
                }
                flyCoinsTextView?.setOnClickListener(FlyRedPackageClickListener(this, position, flyCoinsTextView))
                if (position == 0) {
                    // The previous animator must be cancelled before it is replaced, or it would
                    // keep writing translations to the same view alongside the new one.
                    fragment.flyRedPackageViewAnimator1?.cancel()
                    // Keyframes 0 to 3 split each cycle into three equal segments that the update
                    // listener maps to path legs.
                    fragment.flyRedPackageViewAnimator1 =
                        ValueAnimator.ofFloat(0F, 1F, 2F, 3F)
                    val animWidth = HBDisplayUtil.dp2Px(
                        fragment.activity,
                        80f
                    )
                    val animHeight = HBDisplayUtil.dp2Px(
                        fragment.activity,
                        40f
                    )
                    // The slot 0 path is computed by FlyRedPackageAnimatorUpdate from the two
                    // sizes passed here.
                    fragment.flyRedPackageViewAnimator1?.addUpdateListener(
                        FlyRedPackageAnimatorUpdate(
                            flyCoinsTextView,
                            animWidth,
                            animHeight
                        )
                    )
                    // 8000 ms per cycle gives each of the three segments about 2667 ms.
                    fragment.flyRedPackageViewAnimator1?.duration = 8000
                    fragment.flyRedPackageViewAnimator1?.repeatCount = ValueAnimator.INFINITE
                    fragment.flyRedPackageViewAnimator1?.repeatMode = ValueAnimator.RESTART
                    fragment.flyRedPackageViewAnimator1?.start()
                } else if (position == 1) {
                    fragment.flyRedPackageViewAnimator2?.cancel()
                    fragment.flyRedPackageViewAnimator2 =
                        ValueAnimator.ofFloat(0F, 1F, 2F, 3F)
                    val animWidth = HBDisplayUtil.dp2Px(
                        fragment.activity,
                        60f
                    )
                    val animHeight = HBDisplayUtil.dp2Px(
                        fragment.activity,
                        60f
                    )
                    // Slot 1 traces a closed triangle: X goes 0 to 2w, then 2w back to w while Y
                    // goes 0 to h, then both return to 0. This is why RESTART loops without a
                    // jump.
                    fragment.flyRedPackageViewAnimator2?.addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        // At a shared boundary such as exactly 1, the first matching branch wins,
                        // and both formulas give the same X there.
                        when {
                            value in 0f..1f -> {
                                flyCoinsTextView?.translationX = 2 * value * animWidth
                            }
                            value in 1f..2f -> {
                                flyCoinsTextView?.translationX =
                                    2 * animWidth + (1 - value) * animWidth
                                flyCoinsTextView?.translationY = (value - 1) * animHeight
                            }
                            value in 2f..3f -> {
                                flyCoinsTextView?.translationX = animWidth + (value - 2) * -animWidth
                                flyCoinsTextView?.translationY = animHeight + (value - 2) * -animHeight
                            }
                        }
                    }
                    fragment.flyRedPackageViewAnimator2?.duration = 7500
                    fragment.flyRedPackageViewAnimator2?.repeatCount = ValueAnimator.INFINITE
                    fragment.flyRedPackageViewAnimator2?.repeatMode = ValueAnimator.RESTART
                    fragment.flyRedPackageViewAnimator2?.start()
                } else if (position == 2) {
                    fragment.flyRedPackageViewAnimator3?.cancel()
                    fragment.flyRedPackageViewAnimator3 =
                        ValueAnimator.ofFloat(0F, 1F, 2F, 3F)
                    val animWidth = HBDisplayUtil.dp2Px(
                        fragment.activity,
                        50f
                    )
                    val animHeight = HBDisplayUtil.dp2Px(
                        fragment.activity,
                        70f
                    )
                    // Slot 2 goes up-left to (-w,-h), then left-down to (-2w,h), then back to the
                    // origin. Every point is a multiple of the 50 and 70 sizes.
                    fragment.flyRedPackageViewAnimator3?.addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        when {
                            value in 0f..1f -> {
                                flyCoinsTextView?.translationX = -animWidth * value
                                flyCoinsTextView?.translationY = -animHeight * value
                            }
                            value in 1f..2f -> {
                                flyCoinsTextView?.translationX = -animWidth + (value - 1) * -animWidth
                                flyCoinsTextView?.translationY = -animHeight + (value - 1) * 2 * animHeight
                            }
                            value in 2f..3f -> {
                                flyCoinsTextView?.translationX = -animWidth * 2 + (value - 2) * 2 * animWidth
                                flyCoinsTextView?.translationY = animHeight + (value - 2) * -animHeight
                            }
                        }
                    }
                    fragment.flyRedPackageViewAnimator3?.duration = 8500
                    fragment.flyRedPackageViewAnimator3?.repeatCount = ValueAnimator.INFINITE
                    // REVERSE plays the triangle backward on alternate cycles instead of
                    // restarting from the origin.
                    fragment.flyRedPackageViewAnimator3?.repeatMode = ValueAnimator.REVERSE
                    fragment.flyRedPackageViewAnimator3?.start()
                }
            } else {
                // INVISIBLE keeps the view's layout space. Clearing the tag drops the stale coin
                // data, and the empty click listener replaces the collecting one.
                flyCoinsTextView?.visibility = View.INVISIBLE
                flyCoinsTextView?.text = null
                flyCoinsTextView?.tag = null
                flyCoinsTextView?.setOnClickListener(RedPackageEmptyClickListener())
            }
        }
    }
}
