/* Stand-in for a TuiYa (Fox) express ad: the same plain ad view as FoxSplashAd. */
package com.mediamain.android.view.holder;

public class FoxExpressAd extends FoxSplashAd {

    FoxExpressAd(int slotId, Runnable onClick, Runnable onExposure) {
        super(slotId, onClick, onExposure);
    }
}
