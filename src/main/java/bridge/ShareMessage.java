package bridge;

import com.google.gson.annotations.SerializedName;

/**
 * A share a card's web page asks for through one app: the app's package and the params holding the
 * text and image to share.
 */
public class ShareMessage {
    @SerializedName(value = "package_name", alternate = {"packageName", "app_package"})
    private String packageName;

    @SerializedName("params")
    private BridgeParams params;

    public String getPackageName() {
        return packageName;
    }

    public BridgeParams getParams() {
        return params;
    }
}
