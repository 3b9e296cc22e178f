/*
 * Pairs a success flag with a LeaveStatus; getFlag returns the flag and getResult the status.
 */
package app.media;

import com.daltavex.video_public.models.LeaveStatus;

public class StatusResult {

    boolean success;
    LeaveStatus result;

    public StatusResult(boolean success, LeaveStatus result) {
        this.success = success;
        this.result = result;
    }

    public LeaveStatus getResult() {
        return result;
    }

    public boolean getFlag() {
       return success;
    }
}
