package com.daltavex.video_public.models;

import pf.c;

/**
 * A missing value leaves 0, and no order between start and end is checked.
 */
public class TimeWindow {
    @c("start_time")
    public long startTime;

    @c("end_time")
    public long endTime;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
