/*
 * A queue step that takes a ThreadOffset and requests one page of that thread. FORWARD sends the
 * offset as maxOffset, and BACKWARD sends it as minOffset. The single ThreadData returned is
 * wrapped in a one-element list, so the step's output has the same type as the inbox fetch and can
 * feed the same save step.
 */
package com.taptap.postal.tasks.commons;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.network.InboxApi;
import com.taptap.postal.tasks.api.Task;

import java.util.Collections;
import java.util.List;

import models.ThreadData;

import retrofit2.Response;

/**
 * Fetches the page of a thread's messages on the far side of the stored offset.
 */
public class ProcessThreadOffsetTask implements Task<FetchThreadOffsetFromDB.ThreadOffset, List<ThreadData>> {

    private static final String TAG = "ProcessThreadOffsetTask";

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public List<ThreadData> execute(FetchThreadOffsetFromDB.ThreadOffset threadOffset) throws Exception {
        InboxApi api = PostalSdk.getINSTANCE().getAppComponent().getInboxAPI();
        boolean forward = threadOffset.direction == FetchThreadOffsetFromDB.DIRECTION.FORWARD;
        Response<ThreadData> response = api.getThread(threadOffset.threadId,
                forward ? null : threadOffset.offset, forward ? threadOffset.offset : null).execute();
        // An unsuccessful code or an empty body stops the queue, and no later step receives a
        // partial result.
        if (!response.isSuccessful() || response.body() == null) {
            throw new Exception("Thread fetch failed with code " + response.code());
        }
        // The list returned is immutable, so a later step must copy it before adding to it.
        return Collections.singletonList(response.body());
    }
}
