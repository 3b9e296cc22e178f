// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    protected final Set<String> keywords;
    protected final String contentUrl;
    protected final List<String> neighboringContentUrls;
    protected final Bundle customTargeting;

    protected AdRequest(AbstractBuilder<?> builder) {
        this.keywords = Collections.unmodifiableSet(builder.keywords);
        this.contentUrl = builder.contentUrl;
        this.neighboringContentUrls = builder.neighboringContentUrls;
        this.customTargeting = builder.customTargeting;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public List<String> getNeighboringContentUrls() {
        return neighboringContentUrls;
    }

    @SuppressWarnings("unchecked")
    public abstract static class AbstractBuilder<T extends AbstractBuilder<T>> {
        final Set<String> keywords = new HashSet<>();
        String contentUrl;
        final List<String> neighboringContentUrls = new ArrayList<>();
        final Bundle customTargeting = new Bundle();

        public T addKeyword(String keyword) {
            keywords.add(keyword);
            return (T) this;
        }

        /**
         * Any value is taken here, null included; the real builder rejects a null or empty URL.
         */
        public T setContentUrl(String url) {
            contentUrl = url;
            return (T) this;
        }

        public T setNeighboringContentUrls(List<String> urls) {
            neighboringContentUrls.clear();
            if (urls != null) {
                neighboringContentUrls.addAll(urls);
            }
            return (T) this;
        }

        public T addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return (T) this;
        }

        public T addCustomTargeting(String key, List<String> values) {
            customTargeting.putString(key, values == null ? null : String.join(",", values));
            return (T) this;
        }
    }

    public static class Builder extends AbstractBuilder<Builder> {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
