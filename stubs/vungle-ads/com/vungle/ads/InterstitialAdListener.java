package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
