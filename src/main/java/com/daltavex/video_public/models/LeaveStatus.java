/*
 * Gson model of a user's leave state: the user id, the id of an upcoming leave, and lists of past
 * and upcoming LeaveDetail entries. The constructor sets only the two ids, so both lists stay null
 * until a setter runs or JSON supplies them. Callers must check the lists for null before
 * iterating.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LeaveStatus {

    @SerializedName("user_id")
    String userId;

    @SerializedName("upcoming_leave_id")
    String upcomingLeaveId;

    @SerializedName("past_leave_details")
    List<LeaveDetail> pastLeaveDetails;

    @SerializedName("upcoming_leave_details")
    List<LeaveDetail> upcomingLeaveDetails;

    public LeaveStatus(String userId, String upcomingLeaveId) {
        this.userId = userId;
        this.upcomingLeaveId = upcomingLeaveId;
    }

    public List<LeaveDetail> getPastLeaveDetails() {
        return pastLeaveDetails;
    }

    public List<LeaveDetail> getUpcomingLeaveDetails() {
        return upcomingLeaveDetails;
    }

    public String getUpcomingLeaveId() {
        return upcomingLeaveId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show here.
     */
    public void setPastLeaveDetails(List<LeaveDetail> pastLeaveDetails) {
        this.pastLeaveDetails = pastLeaveDetails;
    }

    public void setUpcomingLeaveDetails(List<LeaveDetail> upcomingLeaveDetails) {
        this.upcomingLeaveDetails = upcomingLeaveDetails;
    }

    public void setUpcomingLeaveId(String upcomingLeaveId) {
        this.upcomingLeaveId = upcomingLeaveId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
