// Stands in for Mintegral's SDK (com.mbridge.msdk.oversea), which Maven Central does not serve.
// This host reaches no Mintegral server, so every load ends in "no fill" through the listener the
// code registers; answers come on the main thread.
package com.mbridge.msdk.out;

public class Campaign {
    private String appName;
    private String appDesc;
    private String imageUrl;
    private String iconUrl;
    private String adCall;
    private int videoLength;

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdCall() {
        return adCall;
    }

    public int getVideoLength() {
        return videoLength;
    }
}
