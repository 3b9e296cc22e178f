/*
 * Runs on the executor and fetches the entries one after another in list order. The callback is
 * posted on the UI thread once. It receives the full result array, or null when any entry fails.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.http.HttpResponse;

import android.util.Base64;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the files a page asks for ({"url"} objects or plain URLs) in the background and hands
 * back [{"url","type","data"(base64)}] on the UI thread, or null when any of them fails.
 */
public final class FileLoader {
    public interface Callback {
        void onLoaded(JSONArray fileObjs);
    }

    private FileLoader() {
    }

    public static void load(JSONArray files, Callback callback) {
        ExecutorManager.getInstance().execute(() -> {
            JSONArray result = new JSONArray();
            try {
                // A null array skips the loop, and the callback gets an empty array rather than
                // null.
                for (int i = 0; files != null && i < files.length(); i++) {
                    JSONObject file = files.optJSONObject(i);
                    // An entry can be an object with a "url" field or a plain string.
                    String url = file != null ? file.optString("url") : files.optString(i);
                    HttpResponse response = RequestManager.getInstance().get(url, null, true);
                    // The first non-200 code or missing body throws away the files loaded so far
                    // and ends the loop.
                    if (response.getCode() != 200 || response.getResponse() == null) {
                        result = null;
                        break;
                    }
                    List<String> types = response.getHeaders() == null ? null : response.getHeaders().get("Content-Type");
                    JSONObject loaded = new JSONObject();
                    loaded.put("url", url);
                    // The first Content-Type value is used, or "" when the header is absent.
                    loaded.put("type", types == null || types.isEmpty() ? "" : types.get(0));
                    // NO_WRAP keeps the base64 text on one line, with no line breaks.
                    loaded.put("data", Base64.encodeToString(response.getResponse(), Base64.NO_WRAP));
                    result.put(loaded);
                }
            } catch (Exception e) {
                result = null;
            }
            // result is reassigned above, so the lambda captures this final copy instead.
            JSONArray answer = result;
            ThreadManager.getInstance().runOnUiThread(() -> callback.onLoaded(answer));
        });
    }
}
