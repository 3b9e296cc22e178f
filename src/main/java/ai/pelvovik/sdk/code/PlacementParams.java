/*
 * Holds one placement's descriptor fields and serializes five of them into a JSON object,
 * percent-encoded for a URI; a JSON error returns an empty string.
 */
package ai.pelvovik.sdk.code;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacementParams {
    public String name;
    public long lut;
    public long fit;
    public String appId;
    public String version;

    public String toEncodedUri() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("appId", appId);
            json.put("version", version);
            json.put("fit", fit);
            json.put("lut", lut);
            return Uri.encode(json.toString());
        } catch (JSONException e) {
            return "";
        }
    }
}
