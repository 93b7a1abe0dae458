/*
 * Stand-in for the TuiYa (Fox) ad SDK's splash loader: a positive slot id gets a plain ad view,
 * any other fails to receive an ad. Results arrive on the main thread.
 */
package com.mediamain.android.view.holder;

import android.os.Handler;
import android.os.Looper;

public interface FoxNativeSplashHolder {

    void loadSplashAd(int slotId, LoadSplashAdListener listener);

    interface LoadSplashAdListener {
        void onAdActivityClose(String data);
        void onAdClick();
        void onAdExposure();
        void onCloseClick();
        void onError(String errorBody);
        void onFailedToReceiveAd(int errorCode, String errorMessage);
        void onLoadFailed();
        void onReceiveAd();
        void onTimeOut();
        void splashAdSuccess(FoxSplashAd foxSplashAd);
    }

    class Local implements FoxNativeSplashHolder {
        @Override
        public void loadSplashAd(int slotId, LoadSplashAdListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (slotId <= 0) {
                    listener.onFailedToReceiveAd(404, "no ad for slot " + slotId);
                    return;
                }
                listener.onReceiveAd();
                listener.splashAdSuccess(new FoxSplashAd(slotId, listener::onAdClick, listener::onAdExposure));
            });
        }
    }
}
