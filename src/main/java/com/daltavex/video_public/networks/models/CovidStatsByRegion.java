package com.daltavex.video_public.networks.models;

/**
 * Either part may be null if it is absent, independently of the other.
 */
public class CovidStatsByRegion {
    @pf.c("all")
    CovidStats all;

    @pf.c("state")
    CovidStats state;

    public CovidStats getAll() {
        return all;
    }

    public CovidStats getState() {
        return state;
    }
}
