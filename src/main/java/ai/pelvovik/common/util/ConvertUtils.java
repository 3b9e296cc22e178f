/*
 * Converts header data between JSON and maps: convertHeader reads a JSON object text into a string
 * map, and convertMap2JSonObject folds a multi-valued header map into one JSON object. Null input
 * gives an empty container, as does an empty string for convertHeader; malformed JSON text throws
 * JSONException.
 */
package ai.pelvovik.common.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    /** A header given as a JSON object text, as a map; empty when there is none. */
    public static Map<String, String> convertHeader(String header) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (header == null || header.isEmpty()) {
            return map;
        }
        JSONObject object = new JSONObject(header);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    public static JSONObject convertMap2JSonObject(Map<String, List<String>> map) throws JSONException {
        JSONObject object = new JSONObject();
        if (map == null) {
            return object;
        }
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            // JSONObject.put throws on a null name, and header maps from HttpURLConnection keep
            // the status line under a null key, so such entries are dropped.
            if (entry.getKey() == null) {
                continue;
            }
            List<String> values = entry.getValue();
            // Several values are joined with commas, e.g. ["gzip", "br"] becomes "gzip,br"; a null
            // or empty list becomes "".
            object.put(entry.getKey(), values == null || values.isEmpty() ? "" : String.join(",", values));
        }
        return object;
    }
}
