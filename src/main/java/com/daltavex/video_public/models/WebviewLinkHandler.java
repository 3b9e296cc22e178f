/*
 * Maps the stored names and ordinals to link-handling constants, falling back to DEFAULT.
 */
package com.daltavex.video_public.models;

import android.text.TextUtils;

public enum WebviewLinkHandler {
    DEFAULT("default"),
    INTERNAL("internal"),
    ACTIVITY("activity"),
    EXTERNAL("external");

    private final String name;

    WebviewLinkHandler(String name) {
        this.name = name;
    }

    /**
     * Depends on declaration order, so reordering constants changes results; -1 or 4 gives
     * DEFAULT.
     */
    public static WebviewLinkHandler fromInt(int ordinal) {
        WebviewLinkHandler[] values = WebviewLinkHandler.values();
        if (ordinal < 0 || ordinal >= values.length) return DEFAULT;
        return values[ordinal];
    }

    /**
     * Matching is exact and case-sensitive, so "External" gives DEFAULT.
     */
    public static WebviewLinkHandler fromString(String name) {
        if (TextUtils.isEmpty(name)) return DEFAULT;

        for (WebviewLinkHandler value : WebviewLinkHandler.values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }

        return DEFAULT;
    }
}
