package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener {
}
