/*
 * Each view creation sends the step coins, fly red package, breakthrough and random coins requests
 * in parallel, and their callbacks fill views as the replies arrive. MainActivity calls
 * loadExpressAd once the ad placement config is loaded. Animators started for bubbles and fly
 * packages are kept in fields so onDestroyView can cancel them. A bubble tap goes through
 * getRandomCoins, which either claims the coins through MainActivity or shows the limit alert.
 */
package com.common.walker.modules.home

import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.common.walker.Constants
import com.common.walker.MainActivity
import com.common.walker.R
import com.common.walker.common.utils.AnimationUtil
import com.common.walker.modules.earn.getTaskId
import com.common.walker.modules.earn.getTaskType
import com.common.walker.modules.home.alert.GetCoinsLimitAlert
import com.common.walker.request.BaseCallback
import com.common.walker.request.ResultData
import com.common.walker.request.UserRequestHelper
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.HBAdManager
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import org.json.JSONArray
import org.json.JSONObject

/**
 * The home screen: step coins, double-coins mode, the breakthrough list, flying red packages,
 * random-coin bubbles and the bottom express ad.
 */
class HomeFragment : Fragment() {

    /**
     * One random-coin entry from the server; position picks which of the four bubble views shows
     * it.
     */
    class RandomCoins(val taskId: Int, val taskType: Int, val coins: Int, val position: Int, val status: Int, val isDouble: Int)

    /**
     * Throws IllegalStateException when the fragment is detached, and ClassCastException under any
     * host other than MainActivity.
     */
    val activity: MainActivity get() = requireActivity() as MainActivity

    /**
     * The adapter holds this same list instance, so the list is refilled in place instead of being
     * replaced.
     */
    val breakthroughList = ArrayList<BreakthroughInfo>()
    val breakthroughAdapter = BreakthroughAdapter(breakthroughList)
    var expressAd: HBExpressAd? = null
    /**
     * Slots for the three flyCoins views, indexed 0 to 2 in the order onViewCreated binds them.
     */
    val flyCoinsTextViews = arrayOfNulls<TextView>(3)
    var flyRedPackageViewAnimator1: ValueAnimator? = null
    var flyRedPackageViewAnimator2: ValueAnimator? = null
    var flyRedPackageViewAnimator3: ValueAnimator? = null
    /**
     * Collects each bubble animator as it starts, for onDestroyView to cancel.
     */
    private val bubbleAnimators = ArrayList<ValueAnimator>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.stepWithdraw).setOnClickListener(StepWithdrawClickListener(this))
        view.findViewById<View>(R.id.doubleCoins).setOnClickListener(DoubleCoinsClickListener(this))
        // forEachIndexed pairs ids with slots, so flyCoins1 lands at index 0 and flyCoins3 at
        // index 2.
        listOf(R.id.flyCoins1, R.id.flyCoins2, R.id.flyCoins3).forEachIndexed { i, id -> flyCoinsTextViews[i] = view.findViewById(id) }
        getStepCoins()
        UserRequestHelper.request.flyRedPackages().enqueue(FlyRedPackageCallback(this))
        requestBreakthroughList()
        requestRandomCoins()
    }

    /**
     * The bubble animators repeat forever and would keep updating views of a destroyed layout; fly
     * package animators that never started are null, and listOfNotNull skips them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (bubbleAnimators + listOfNotNull(flyRedPackageViewAnimator1, flyRedPackageViewAnimator2, flyRedPackageViewAnimator3)).forEach { it.cancel() }
    }

    fun loadExpressAd() {
        HBAdManager.loadAd(activity, Constants.adPlacementExpressHomeBottom, AdPlacementType.EXPRESS, HomeExpressAdLoadListener(this))
    }

    fun getStepCoins() {
        UserRequestHelper.request.stepCoins().enqueue(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                // The safe call skips the update when the reply arrives after the view is gone.
                if (resultData.code == 0) {
                    view?.findViewById<TextView>(R.id.stepCoins)?.text = (resultData.data as JSONObject).optInt("coins").toString()
                }
            }
        })
    }

    fun requestBreakthroughList() {
        UserRequestHelper.request.breakthroughList().enqueue(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                if (resultData.code != 0) return
                val list = resultData.data as JSONArray
                // Clearing first makes a repeated request replace the stages instead of appending
                // duplicates.
                breakthroughList.clear()
                for (i in 0 until list.length()) {
                    val item = list.getJSONObject(i)
                    breakthroughList.add(BreakthroughInfo(item.optInt("task_id"), item.optInt("task_type"), item.optInt("coins"), item.optInt("status")))
                }
                BreakthroughListRefresh(this@HomeFragment).run()
            }
        })
    }

    private fun requestRandomCoins() {
        UserRequestHelper.request.randomCoins().enqueue(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                if (resultData.code != 0) return
                val list = resultData.data as JSONArray
                // The four bubble views are looked up on each reply; an entry's position 0 to 3
                // indexes them.
                val bubbles = listOf(R.id.bubble1, R.id.bubble2, R.id.bubble3, R.id.bubble4).map { requireView().findViewById<TextView>(it) }
                for (i in 0 until list.length()) {
                    val item = list.getJSONObject(i)
                    // A position outside 0 to 3 has no bubble, so an entry at position 4 is
                    // skipped.
                    val bubble = bubbles.getOrNull(item.optInt("position")) ?: continue
                    val randomCoins = RandomCoins(item.optInt("task_id"), item.optInt("task_type"), item.optInt("coins"),
                        item.optInt("position"), item.optInt("status"), item.optInt("is_double"))
                    // Only unclaimed entries, status 0, with positive coins are shown and
                    // animated.
                    if (randomCoins.status != 0 || randomCoins.coins <= 0) continue
                    bubble.text = randomCoins.coins.toString()
                    bubble.visibility = View.VISIBLE
                    // The listener captures this entry, so a tap claims exactly what this bubble
                    // shows, with the daily limit checked first.
                    bubble.setOnClickListener { getRandomCoins(it, randomCoins, true) }
                    // Values run 0 to -20 and back in each cycle; the period grows with the entry
                    // index i, not the bubble, so skipped entries still lengthen later periods.
                    bubbleAnimators += ValueAnimator.ofFloat(0f, -20f, 0f).apply {
                        addUpdateListener(BubbleAnimatorUpdateListener(bubble))
                        // The third entry, i = 2, gets 2000 + 600 = 2600 ms.
                        duration = 2000L + 300 * i
                        repeatCount = ValueAnimator.INFINITE
                        start()
                    }
                }
            }
        })
    }

    /**
     * Claims a bubble's coins within today's limit, or, with checkLimit and the limit reached,
     * offers a reward video that lifts it.
     */
    fun getRandomCoins(randomCoinsBubble: View?, randomCoins: RandomCoins, checkLimit: Boolean) {
        // With checkLimit false the daily total is not consulted at all.
        if (checkLimit && GetCoinsLimitHelper.isReachLimit()) {
            // On this path nothing is claimed; showDialog shows the alert only while the activity
            // is not finishing.
            val alert = GetCoinsLimitAlert(activity)
            alert.videoAction = RandomCoinsVideoAction(this, randomCoinsBubble, randomCoins, alert)
            activity.showDialog(alert)
            return
        }
        // The coins awarded reach AddTodayGetRandomCoinsAction only after a successful claim,
        // while the bubble fades at once without waiting for the reply.
        activity.getCoins(randomCoins.taskType.getTaskType(), randomCoins.taskId.getTaskId(),
            startPosition = randomCoins.position, callback = AddTodayGetRandomCoinsAction)
        randomCoinsBubble?.let { AnimationUtil.fadeOutAnim(it) }
        // MediaPlayer.create returns null when the sound can't be prepared, and then no sound
        // plays.
        MediaPlayer.create(activity, R.raw.coin)?.apply {
            setOnCompletionListener(MediaPlayerReleaseListener(this))
            start()
        }
    }

}
