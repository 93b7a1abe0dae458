/*
 * Stand-in for the Youliangbao (wannuosili) ad SDK, an ad service that is not rebuilt here. It
 * needs an app id to initialize; before that, and for an empty slot id, loading fails. A loaded
 * reward video, once shown, reports show, video complete, reward verify and close. Results arrive
 * on the main thread.
 */
package com.wannuosili.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WNAdSdk {

    private static WNAdConfig config;

    public static void initialize(WNAdConfig adConfig) {
        if (adConfig.appId == null || adConfig.appId.isEmpty() || adConfig.context == null) {
            throw new IllegalArgumentException("appId and context are required");
        }
        config = adConfig;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {

        public void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (config == null) {
                    listener.onError(1001, "sdk not initialized");
                } else if (slot.slotId == null || slot.slotId.isEmpty()) {
                    listener.onError(1002, "empty slot id");
                } else {
                    listener.onLoad(new LocalRewardVideoAd(handler));
                }
            });
        }
    }

    private static class LocalRewardVideoAd implements WNRewardVideoAd {

        private final Handler handler;
        private InteractionListener listener;

        LocalRewardVideoAd(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            handler.post(() -> {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward");
                listener.onAdClose();
            });
        }
    }
}
