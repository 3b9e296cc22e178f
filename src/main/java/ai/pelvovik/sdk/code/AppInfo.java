/*
 * Holds one app's install state and writes it as JSON for a page.
 */
package ai.pelvovik.sdk.code;

import org.json.JSONException;
import org.json.JSONObject;

/** Whether an app is installed, and its version and install times. */
public class AppInfo {
    public boolean installed;
    public String versionName;
    public long versionCode;
    public long firstInstallTime;
    public long lastUpdateTime;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("installed", installed);
        // Version and times are written only for an installed app, so an absent app gives just
        // {"installed":false}.
        if (installed) {
            json.put("versionName", versionName);
            json.put("versionCode", versionCode);
            json.put("firstInstallTime", firstInstallTime);
            json.put("lastUpdateTime", lastUpdateTime);
        }
        return json;
    }
}
