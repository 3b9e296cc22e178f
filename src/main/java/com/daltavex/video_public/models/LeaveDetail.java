/*
 * Mutable Gson model of one leave entry, carrying its id and the id and name of the sub reporter;
 * the constructor fills all three fields and a setter can replace each one.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class LeaveDetail {
    @SerializedName("id")
    String id;

    @SerializedName("sub_reporter_id")
    String subReporterId;

    @SerializedName("sub_reporter_name")
    String subReporterName;

    /**
     * No argument is checked, so null values are stored as given.
     */
    public LeaveDetail(String id, String subReporterId, String subReporterName) {
        this.id = id;
        this.subReporterId = subReporterId;
        this.subReporterName = subReporterName;
    }

    public String getId() {
        return id;
    }

    public String getSubReporterId() {
        return subReporterId;
    }

    public String getSubReporterName() {
        return subReporterName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubReporterId(String subReporterId) {
        this.subReporterId = subReporterId;
    }

    public void setSubReporterName(String subReporterName) {
        this.subReporterName = subReporterName;
    }
}
