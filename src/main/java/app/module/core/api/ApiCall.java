/*
 * Builds a form POST to RequestManager's base url plus the given path, puts the token in a "token"
 * header, and enqueues it on RequestManager's shared client. Both outcomes end in the Handler: the
 * body text for a successful reply, null for a failed network call or an unsuccessful status, so
 * callers tell the cases apart by null alone.
 */
package app.module.core.api;

import com.common.walker.request.RequestManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form with the given token to the server; the reply's text, or null when the call failed,
 * reaches the handler on OkHttp's thread.
 */
public final class ApiCall {

    public interface Handler {
        void onReply(String body);
    }

    public static void post(String path, String token, Map<String, String> form, Handler handler) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form field, in the map's iteration order; an empty map sends
        // a form with no fields.
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder().url(RequestManager.getBaseUrl() + path)
                .header("token", token).post(body.build()).build();
        RequestManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onReply(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for codes 200 to 299, so a 404 or 500 reaches the
                // handler as null, the same as a network error.
                handler.onReply(response.isSuccessful() ? response.body().string() : null);
            }
        });
    }
}
