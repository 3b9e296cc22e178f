/*
 * Holds the root addresses of five backend services as enum constants; each constant stores its
 * address string at construction and returns it from getUrl.
 */
package com.daltavex.video_public.networks.apis;

public enum ApiBaseUrl {
    CARD_API_ENDPOINT("https://video-read.appservice.example/"),
    NOTIFICATION_API_ENDPOINT("https://video-parse.appservice.example/"),
    USER_API_ENDPOINT("https://video-user.appservice.example/"),
    ANALYTICS_API_ENDPOINT("https://video-analytics.appservice.example/"),
    SEARCH_API_ENDPOINT("https://video-search.appservice.example/")
    ;

    private String url;

    ApiBaseUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
