package bridge;

import com.google.gson.annotations.SerializedName;

/**
 * A web page's request for the device parameters: the JavaScript function to answer through.
 */
public class DeviceParamsRequest {
    @SerializedName(value = "callback", alternate = {"call_back", "callbackName"})
    private String callback;

    public String getCallback() {
        return callback;
    }
}
