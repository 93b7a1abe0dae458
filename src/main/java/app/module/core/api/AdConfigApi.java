/*
 * Posts the channel and debug flag as a form to config/ad_switch through ApiCall and hands the
 * caller's AdConfigCallback either a parsed AdSwitchResponse or onFailure. Like every ApiCall
 * reply, the callback runs on the HTTP client's background thread, not the main thread.
 */
package app.module.core.api;

import java.util.HashMap;
import java.util.Map;

import app.module.core.util.JsonUtils;

import com.brideria.walker.data.reponse.AdSwitchResponse;

/** Fetches the ad switch config for a channel. */
public class AdConfigApi {

    public interface AdConfigCallback {
        void onSuccess(AdSwitchResponse response);

        void onFailure();
    }

    public static void fetchAdConfig(String channel, boolean debug, AdConfigCallback callback) {
        Map<String, String> form = new HashMap<>();
        form.put("channel", channel);
        form.put("debug", String.valueOf(debug));
        ApiCall.post("config/ad_switch", "", form, body -> {
            if (body == null) {
                callback.onFailure();
            } else {
                // Gson maps only the fields it finds, so parts missing from the reply stay null in
                // the response.
                callback.onSuccess(JsonUtils.fromJson(body, AdSwitchResponse.class));
            }
        });
    }
}
