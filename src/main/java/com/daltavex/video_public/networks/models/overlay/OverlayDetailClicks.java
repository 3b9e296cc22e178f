package com.daltavex.video_public.networks.models.overlay;

/**
 * One value of an overlay campaign's "detail_clicks_map". The app reads none of its fields yet.
 */
public class OverlayDetailClicks {
}
