/*
 * Gson maps the ad switch reply into data, which holds the switch flag and two position objects.
 * Calling a position's init method copies its instance splash and reward-video ids into static
 * fields of its class, so other code can read the ids in use without holding the response. The
 * statics stay null until an init runs, and each later init overwrites them.
 */
package com.brideria.walker.data.reponse;

/**
 * The ad switch config: whether ads are on ("1") and the code ids of the toutiao and tengxun
 * positions, which initAdCodeId/initCodeId make the ones in use.
 */
public class AdSwitchResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String adsIsSwitch;
        private ToutiaoAdsPosition toutiaoAdsPosition;
        private TengxunAdPosition tengxunAdPosition;

        public String getAdsIsSwitch() {
            return adsIsSwitch;
        }

        public ToutiaoAdsPosition getToutiaoAdsPosition() {
            return toutiaoAdsPosition;
        }

        public TengxunAdPosition getTengxunAdPosition() {
            return tengxunAdPosition;
        }
    }

    public static class ToutiaoAdsPosition {
        public static String splashCodeId;
        public static String rewardVideoCodeId;
        private String splash;
        private String rewardVideo;

        public void initAdCodeId() {
            // An id missing from the reply copies null over the previous static value.
            splashCodeId = splash;
            rewardVideoCodeId = rewardVideo;
        }
    }

    public static class TengxunAdPosition {
        public static String splashCodeId;
        public static String rewardVideoCodeId;
        private String splash;
        private String rewardVideo;

        public void initCodeId() {
            // Same copy as ToutiaoAdsPosition.initAdCodeId, but into this class's own statics.
            splashCodeId = splash;
            rewardVideoCodeId = rewardVideo;
        }
    }
}
