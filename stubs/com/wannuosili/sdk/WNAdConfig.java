/* Stand-in for the Youliangbao (wannuosili) ad SDK's settings; see WNAdSdk. */
package com.wannuosili.sdk;

import android.content.Context;

public class WNAdConfig {

    String appId;
    boolean debug;
    Context context;

    public static class Builder {
        private final WNAdConfig config = new WNAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public WNAdConfig build() {
            return config;
        }
    }
}
