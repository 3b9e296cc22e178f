package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
