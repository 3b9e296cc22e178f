package com.vungle.ads;

/** Per-ad options; the defaults are used. */
public class AdConfig {
    public AdConfig() {
    }
}
