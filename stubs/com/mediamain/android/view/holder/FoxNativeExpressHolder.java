/*
 * Stand-in for the TuiYa (Fox) ad SDK's express loader: a positive slot id gets a plain ad view,
 * any other an error. Results arrive on the main thread.
 */
package com.mediamain.android.view.holder;

import android.os.Handler;
import android.os.Looper;

public class FoxNativeExpressHolder {

    public interface LoadExpressAdListener {
        void onAdLoaded(FoxExpressAd foxExpressAd);
        void onError(String message);
        void onAdClick();
        void onAdExposure();
    }

    public void loadExpressAd(int slotId, LoadExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slotId <= 0) {
                listener.onError("no ad for slot " + slotId);
            } else {
                listener.onAdLoaded(new FoxExpressAd(slotId, listener::onAdClick, listener::onAdExposure));
            }
        });
    }
}
