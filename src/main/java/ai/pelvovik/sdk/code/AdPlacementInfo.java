/*
 * Holds one placement's delivered settings as public mutable fields, looked up by placement id in
 * the config's headers map. getPlacement parses placementJson and returns the result to the page.
 */
package ai.pelvovik.sdk.code;

/**
 * 某个广告位在下发响应中的配置描述。由 {@link SdkConfig#headers} 持有。
 */
public class AdPlacementInfo {

    public String sessionToken;
    public int priority;
    public String campaignJson;
    public int width;
    public int height;
    /** placement 级别的原始 JSON 字符串。 */
    public String placementJson;
    public int status;
    public int adType;
    public String pageUrl;
    public int loadCount;
    public boolean closeVisible;
    public String placementName;
    public boolean jsLoaded = false;

    public int getStatus() {
        return status;
    }
}
