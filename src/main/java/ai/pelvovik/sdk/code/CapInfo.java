/*
 * Holds five long counters, and toString() writes them as one JSON object with each field under a
 * capitalized key.
 */
package ai.pelvovik.sdk.code;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frequency counters of one placement, kept by CapLimiter as the JSON text toString() gives.
 */
public class CapInfo {
    public long nowDay;
    public long nowDayShowNumber;
    public long unitFirstShowTime;
    public long unitTimeShowNumber;
    public long lastLoadTime;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // put declares a checked JSONException; if one were thrown, the keys already put would
        // still be returned.
        try {
            json.put("NowDay", nowDay);
            json.put("NowDayShowNumber", nowDayShowNumber);
            json.put("UnitFirstShowTime", unitFirstShowTime);
            json.put("UnitTimeShowNumber", unitTimeShowNumber);
            json.put("LastLoadTime", lastLoadTime);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
