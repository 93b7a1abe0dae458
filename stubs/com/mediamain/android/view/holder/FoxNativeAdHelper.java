/*
 * Stand-in for the TuiYa (Fox) ad SDK, an ad service that is not rebuilt here: it hands out the
 * splash and express holders. The splash holder is a field so that another SDK build can be put in.
 */
package com.mediamain.android.view.holder;

public class FoxNativeAdHelper {

    public static FoxNativeSplashHolder splashHolder = new FoxNativeSplashHolder.Local();

    public static FoxNativeSplashHolder getNativeSplashHolder() {
        return splashHolder;
    }

    public static FoxNativeExpressHolder getNativeExpressHolder() {
        return new FoxNativeExpressHolder();
    }
}
