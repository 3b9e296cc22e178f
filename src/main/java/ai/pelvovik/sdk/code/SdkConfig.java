/*
 * Holds SDK settings built in two steps. Callers set the public fields of SdkConfigBuilder, then
 * pass the builder to the SdkConfig constructor, which reads each value through the builder's
 * static getters into final fields. Unset ints stay 0 and endpointUrl stays null, while headers
 * and blockedKeys start as empty collections.
 */
package ai.pelvovik.sdk.code;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SdkConfig {
    public final int retryCount;

    public final int timeoutSeconds;

    public final int cacheSize;

    public final String endpointUrl;

    public final Map<String, AdPlacementInfo> headers;
    public final Set<String> blockedKeys;

    public SdkConfig(SdkConfigBuilder builder) {
        this.retryCount = SdkConfigBuilder.getRetryCount(builder);
        this.timeoutSeconds = SdkConfigBuilder.getTimeoutSeconds(builder);
        this.cacheSize = SdkConfigBuilder.getCacheSize(builder);
        // The headers map and blockedKeys set are the builder's own objects, not copies, so later
        // changes made through the builder show up in the config.
        this.headers = SdkConfigBuilder.getHeaders(builder);
        this.blockedKeys = SdkConfigBuilder.getBlockedKeys(builder);
        this.endpointUrl = SdkConfigBuilder.getEndpointUrl(builder);
    }

    public static class SdkConfigBuilder {
        public int retryCount;
        /**
         * The explicit 0 matches the int default, so a builder with no timeout set yields
         * timeoutSeconds 0.
         */
        public int timeoutSeconds = 0;
        public int cacheSize;
        public JSONObject extraParams;
        public Map<String, AdPlacementInfo> headers = new HashMap<>();
        public String endpointUrl;
        public Set<String> blockedKeys = new HashSet<>();

        public static int getRetryCount(SdkConfigBuilder builder) {
            return builder.retryCount;
        }

        public static int getTimeoutSeconds(SdkConfigBuilder builder) {
            return builder.timeoutSeconds;
        }

        public static Map getHeaders(SdkConfigBuilder builder) {
            return builder.headers;
        }

        public static String getEndpointUrl(SdkConfigBuilder builder) {
            return builder.endpointUrl;
        }

        public static Set getBlockedKeys(SdkConfigBuilder builder) {
            return builder.blockedKeys;
        }

        public static int getCacheSize(SdkConfigBuilder builder) {
            return builder.cacheSize;
        }

    }
}
