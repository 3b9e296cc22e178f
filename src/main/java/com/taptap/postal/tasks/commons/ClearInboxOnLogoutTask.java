package com.taptap.postal.tasks.commons;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.api.Task;

/**
 * On logout: deletes the stored conversations and forgets the MQTT registration and unread
 * threads.
 */
public class ClearInboxOnLogoutTask implements Task<Void, Void> {

    private static final String TAG = "ClearInboxOnLogoutTask";

    @Override
    public void onFail(Exception e) {
        Logger.d(TAG, "Task failed : " + e.getMessage(), e);
    }

    @Override
    public Void execute(Void input) throws Exception {
        new CleanInboxTask().execute(null);
        PostalSdk.getINSTANCE().getAppComponent().getPreferenceManager().clear();
        return null;
    }
}
