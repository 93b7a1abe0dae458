/*
 * Posts the token to user/share and always answers through onSuccess, with either the parsed reply
 * or a response holding null data, so callers must check the code before reading data.
 */
package app.module.core.api.share;

import java.util.Collections;

import app.module.core.api.ApiCall;
import app.module.core.util.JsonUtils;

import com.brideria.walker.data.reponse.ShareResponse;

/** Asks the server for the user's invite share data; a failed call answers with code "-1". */
public class ShareApi {

    public interface ShareCallback {
        void onSuccess(ShareResponse response);
    }

    public static void share(String token, ShareCallback callback) {
        ApiCall.post("user/share", token, Collections.emptyMap(), body -> callback.onSuccess(
                body == null ? new ShareResponse("-1", null) : JsonUtils.fromJson(body, ShareResponse.class)));
    }
}
