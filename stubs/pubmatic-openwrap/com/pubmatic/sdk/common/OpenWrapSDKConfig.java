// Stands in for PubMatic OpenWrap (com.pubmatic.sdk:openwrap), which Maven Central does not serve.
package com.pubmatic.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class OpenWrapSDKConfig {
    private final String publisherId;
    private final List<Integer> profileIds;

    OpenWrapSDKConfig(Builder builder) {
        publisherId = builder.publisherId;
        profileIds = builder.profileIds;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public List<Integer> getProfileIds() {
        return profileIds;
    }

    public static class Builder {
        final String publisherId;
        final List<Integer> profileIds;

        public Builder(String publisherId, List<Integer> profileIds) {
            this.publisherId = publisherId;
            this.profileIds = profileIds == null ? new ArrayList<>() : new ArrayList<>(profileIds);
        }

        public OpenWrapSDKConfig build() {
            return new OpenWrapSDKConfig(this);
        }
    }
}
