package bridge;

import com.google.gson.annotations.SerializedName;

/**
 * A message a card's web page sends through the JS bridge: the action it asks for and the params
 * that action reads.
 */
public class BridgeMessage {
    @SerializedName(value = "action_type", alternate = {"actionType", "action"})
    private String actionType;

    @SerializedName("params")
    private BridgeParams params;

    public String getActionType() {
        return actionType;
    }

    public BridgeParams getParams() {
        return params;
    }
}
