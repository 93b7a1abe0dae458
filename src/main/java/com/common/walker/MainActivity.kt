/*
 * Other screens call into this activity: getCoins claims a task reward and refreshes
 * UserInfoManager, showRewardVideoAd loads and plays a reward video, and
 * updateDisturbInterstitialAdsConfig loads the placement list into HBAdConfigManager. On create it
 * reuses a HomeFragment already in the container or adds a new one. It then starts the fragment's
 * express ad only after the placement config has arrived.
 */
package com.common.walker

import android.os.Bundle
import android.widget.Toast
import com.common.walker.modules.earn.TaskId
import com.common.walker.modules.earn.TaskType
import com.common.walker.modules.home.HomeFragment
import com.common.walker.request.BaseCallback
import com.common.walker.request.ResultData
import com.common.walker.request.UserRequestHelper
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.HBAdManager
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * The launcher: loads the ad placement config and the user, and hosts the home screen.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        UserInfoManager.updateUserInfo()
        // After a configuration change the manager restores the old fragment, which
        // findFragmentById returns; adding another would stack two home fragments in the
        // container.
        val homeFragment = supportFragmentManager.findFragmentById(R.id.mainContainer) as HomeFragment?
            ?: HomeFragment().also { supportFragmentManager.beginTransaction().add(R.id.mainContainer, it).commit() }
        // The home-bottom ad needs the placement config, so it loads once the config is there.
        updateDisturbInterstitialAdsConfig(homeFragment::loadExpressAd)
    }

    /**
     * Claims a task's coins on the server; the callback gets the coins awarded.
     */
    fun getCoins(taskType: TaskType, taskId: TaskId, startPosition: Int = 0, callback: ((Int) -> Unit)? = null) {
        UserRequestHelper.request.getCoins(taskType.type, taskId.id, startPosition).enqueue(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                // A non-zero code is a refusal: its message is toasted, and neither the user info
                // refresh nor the callback runs.
                if (resultData.code != 0) {
                    Toast.makeText(this@MainActivity, resultData.msg, Toast.LENGTH_SHORT).show()
                    return
                }
                // optInt gives 0 when "coins" is absent, so the toast can read "+0" and the
                // callback gets 0.
                val coins = (resultData.data as JSONObject).optInt("coins")
                Toast.makeText(this@MainActivity, "+$coins", Toast.LENGTH_SHORT).show()
                // The server's coin total has changed, so the cached user info is fetched again;
                // that request finishes independently of the callback below.
                UserInfoManager.updateUserInfo()
                callback?.invoke(coins)
            }
        })
    }

    /**
     * Shows a reward video of the placement; the callback runs once the reward is earned.
     */
    fun showRewardVideoAd(callback: () -> Unit, adPlacement: String = Constants.adPlacementRewardVideo) {
        // The callback runs only from onRewardVerify; a load failure shows a toast and never calls
        // it.
        HBAdManager.loadAd(this, adPlacement, AdPlacementType.REWARD_VIDEO, object : HBAdLoadListener<HBRewardVideoAd> {
            override fun onSucceed(ad: HBRewardVideoAd) {
                ad.show(object : HBRewardVideoAdListener {
                    override fun onRewardVerify() = callback()
                }, this@MainActivity)
            }

            override fun onFailed(message: String) {
                Toast.makeText(this@MainActivity, "视频加载失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun updateDisturbInterstitialAdsConfig(onLoaded: () -> Unit = {}) {
        UserRequestHelper.request.adPlacements().enqueue(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                // Without a zero code the previous config stays and onLoaded is skipped, so on
                // that path the home express ad is never loaded.
                if (resultData.code != 0) return
                HBAdConfigManager.setAdConfig(resultData.data as JSONArray)
                onLoaded()
            }
        })
    }

}
