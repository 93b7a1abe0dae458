/*
 * After the reward video, asks the server to switch double-coins mode on by passing 1. When the
 * reply is a success it refreshes the interstitial-ad config and the user info, then shows a
 * toast.
 */
package com.common.walker.modules.home

import android.widget.Toast
import com.common.walker.UserInfoManager
import com.common.walker.request.BaseCallback
import com.common.walker.request.ResultData
import com.common.walker.request.UserRequestHelper

class SwitchDoubleCoinsModeAction(val listener: DoubleCoinsClickListener): () -> Unit {

    override fun invoke() {
        UserRequestHelper.switchDoubleCoinsMode(1, object: BaseCallback() {
            override fun onResponseSucceed(data: ResultData) {
                // Only result code 0 counts as success; any other code, or a failed request, does
                // nothing visible.
                if (data.code == 0) {
                    listener.fragment.activity.updateDisturbInterstitialAdsConfig()
                    UserInfoManager.updateUserInfo()
                    Toast.makeText(listener.fragment.activity, "双倍金币模式开启啦，抓紧时间赚金币吧~", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

}
