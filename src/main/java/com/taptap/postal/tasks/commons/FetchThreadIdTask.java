/*
 * A queue step taking a friend id paired with an optional live holder. It fetches the thread with
 * that friend synchronously, posts the thread id to the holder when both are non-null, and outputs
 * the id for the next step. An unsuccessful response or an empty body becomes an exception, so the
 * queue stops and onFail logs it.
 */
package com.taptap.postal.tasks.commons;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.network.InboxApi;
import com.taptap.postal.tasks.api.Task;

import models.ThreadData;

import retrofit2.Response;

/**
 * Asks the server for the thread with a friend and hands its id to the friend's live holder.
 */
public class FetchThreadIdTask implements Task<Pair<String, MutableLiveData<String>>, String> {

    private static final String TAG = "FetchThreadIdTask";

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public String execute(Pair<String, MutableLiveData<String>> friendAndHolder) throws Exception {
        InboxApi api = PostalSdk.getINSTANCE().getAppComponent().getInboxAPI();
        Response<ThreadData> response = api.getThreadWithFriend(friendAndHolder.first).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new Exception("Thread id fetch failed with code " + response.code());
        }
        String threadId = response.body().getThreadId();
        // postValue is used because the step runs on a background thread. A null thread id is not
        // posted, but it is still returned as this step's output.
        if (threadId != null && friendAndHolder.second != null) {
            friendAndHolder.second.postValue(threadId);
        }
        return threadId;
    }
}
