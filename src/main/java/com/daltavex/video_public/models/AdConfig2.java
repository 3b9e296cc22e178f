package com.daltavex.video_public.models;

/**
 * The ad slot config base under the name the ads package loaders and pools use (AdManagerLoader,
 * AdScheduler, DorvadorLoader, BannerAdLoader, ...): AdCard's fields, checks, ordering and request
 * methods, which DfpAdSlot implements.
 */
public abstract class AdConfig2 extends AdCard {
}
