/*
 * Frame holding a user id, with a null argument stored as an empty string.
 */
package analytics.internal;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdFrame extends BaseFrame {
    public final String userId;

    public UserIdFrame(String str) {
        this.userId = str == null ? "" : str;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = super.toJson();
        // A null or empty id leaves the base JSON untouched.
        if (!TextUtils.isEmpty(userId)) {
            jSONObject.put("fl.demo.userid", userId);
        }
        return jSONObject;
    }
}
