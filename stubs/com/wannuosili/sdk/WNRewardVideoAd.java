/* Stand-in for the Youliangbao (wannuosili) ad SDK's reward video; see WNAdSdk. */
package com.wannuosili.sdk;

import android.app.Activity;

public interface WNRewardVideoAd {

    void setInteractionListener(InteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardVideoAdListener {
        void onError(int code, String message);
        void onLoad(WNRewardVideoAd ad);
    }

    interface InteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onVideoComplete();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
