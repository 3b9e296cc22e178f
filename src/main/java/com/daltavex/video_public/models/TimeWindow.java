/*
 * A start and end time pair read from JSON. The fields are public as well as exposed through
 * getters, and they are primitive, so a missing key reads as 0.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class TimeWindow {
    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
