/*
 * A queue step that takes an InboxOffset, requests one inbox page on the matching side of it, and
 * outputs the list of threads, typically for SaveInboxTask. Both a thrown request and an
 * unsuccessful or empty response are reported to analytics as a refresh failure before the
 * exception is rethrown. A success is reported together with the response.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.analytics.AnalyticsTracker;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.network.InboxApi;
import com.taptap.postal.tasks.api.Task;

import java.util.List;

import models.ThreadData;

import retrofit2.Response;

/**
 * Fetches the page of conversations on the far side of the stored offset, and reports the
 * request to analytics.
 */
public class ProcessInboxOffsetTask implements Task<FetchInboxOffsetFromDB.InboxOffset, List<ThreadData>> {

    private static final String TAG = "ProcessInboxOffsetTask";

    /**
     * Told of the inbox request that analytics reports.
     */
    public interface NetworkRequestCallback {
    }

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public List<ThreadData> execute(FetchInboxOffsetFromDB.InboxOffset inboxOffset) throws Exception {
        InboxApi api = PostalSdk.getINSTANCE().getAppComponent().getInboxAPI();
        boolean forward = inboxOffset.direction == FetchInboxOffsetFromDB.DIRECTION.FORWARD;
        Response<List<ThreadData>> response;
        try {
            // FORWARD sends the offset as maxOffset with minOffset null, and BACKWARD does the
            // reverse. For example, FORWARD with offset "X" requests v1/inbox?maxOffset=X, because
            // Retrofit drops the null parameter.
            response = api.getInbox(forward ? null : inboxOffset.offset, forward ? inboxOffset.offset : null).execute();
        } catch (Exception e) {
            // Records the failure and rethrows the same exception, so the queue still stops and
            // onFail still runs.
            AnalyticsTracker.trackInboxRefreshFail(null);
            throw e;
        }
        if (!response.isSuccessful() || response.body() == null) {
            AnalyticsTracker.trackInboxRefreshFail(null);
            throw new Exception("Inbox refresh failed with code " + response.code());
        }
        AnalyticsTracker.trackInboxRefresh(response, null);
        return response.body();
    }
}
