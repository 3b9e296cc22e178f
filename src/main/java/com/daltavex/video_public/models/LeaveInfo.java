/*
 * Mutable Gson model that pairs a leave time, held as a long millisecond count, with a substitute
 * reporter string; the constructor sets both and setters can replace them.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class LeaveInfo {
    /**
     * Primitive long, so a missing key in parsed JSON reads as 0.
     */
    @SerializedName("leave_time_millis")
    long leaveTimeMillis;

    @SerializedName("substitute_reporter")
    String substituteReporter;

    public LeaveInfo(long leaveTimeMillis, String substituteReporter) {
        this.leaveTimeMillis = leaveTimeMillis;
        this.substituteReporter = substituteReporter;
    }

    public long getLeaveTimeMillis() {
        return leaveTimeMillis;
    }

    public String getSubstituteReporter() {
        return substituteReporter;
    }

    public void setLeaveTimeMillis(long leaveTimeMillis) {
        this.leaveTimeMillis = leaveTimeMillis;
    }

    public void setSubstituteReporter(String substituteReporter) {
        this.substituteReporter = substituteReporter;
    }
}
