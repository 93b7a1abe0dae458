/*
 * Posts an empty form with the token to user/logout and reports onSuccess only when the reply is
 * JSON whose "code" is 0; any other code, or a null body from a failed call, gives onFailure.
 */
package app.module.core.api;

import java.util.Collections;

import com.google.gson.JsonParser;

/** Signs the token out on the server. */
public class LogoutApi {

    public interface LogoutCallback {
        void onSuccess();

        void onFailure();
    }

    public static void logout(String token, LogoutCallback callback) {
        ApiCall.post("user/logout", token, Collections.emptyMap(), body -> {
            if (body != null && JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt() == 0) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }
}
