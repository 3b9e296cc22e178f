package bridge;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * What the app hands the web page's android_native_to_web_call_back: the action it answers and
 * its data.
 */
public class NativeCallPayload {
    @SerializedName("action_type")
    private final String actionType;

    @SerializedName("data")
    private final Map<String, String> data;

    public NativeCallPayload(String actionType, Map<String, String> data) {
        this.actionType = actionType;
        this.data = data;
    }

    public String getActionType() {
        return actionType;
    }

    public Map<String, String> getData() {
        return data;
    }
}
