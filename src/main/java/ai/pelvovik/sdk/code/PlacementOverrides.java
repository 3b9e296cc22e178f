/*
 * Merges key/value pairs into the stored placement JSON of a placement found through
 * WebCacheHelper, replacing the values of keys already present. Every merged key name is recorded
 * in the shared keys set. Nothing happens when the placement is unknown.
 */
package ai.pelvovik.sdk.code;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Settings a placement's page writes back into the placement's config (its placement JSON); keys
 * holds the names written so far.
 */
public final class PlacementOverrides {
    public static final Set<String> keys = new CopyOnWriteArraySet<>();

    private PlacementOverrides() {
    }

    public static void apply(String placementId, JSONObject values) {
        AdPlacementInfo info = WebCacheHelper.Holder.INSTANCE.getWebConfig(placementId);
        if (info == null) {
            return;
        }
        // Locking the info object stops two merges for one placement from reading the same JSON
        // and losing each other's keys.
        synchronized (info) {
            try {
                JSONObject json = info.placementJson == null ? new JSONObject() : new JSONObject(info.placementJson);
                for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                    String key = it.next();
                    json.put(key, values.get(key));
                    keys.add(key);
                }
                info.placementJson = json.toString();
            } catch (Exception e) {
                ErrorLogger.log(e, new StringBuilder("apply placement values failed: ").append(placementId).append(", error: "));
            }
        }
    }
}
