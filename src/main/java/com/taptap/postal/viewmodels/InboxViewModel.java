/*
 * Exposes inbox threads from the shared InboxRepository singleton as a list of Dialogs, together
 * with its unread count. The list is converted from InboxMessage rows on every repository
 * emission. Refresh requests are passed to the repository with their direction.
 */
package com.taptap.postal.viewmodels;

import android.app.Application;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.taptap.postal.db.entities.InboxMessage;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.commons.FetchInboxOffsetFromDB;

import models.Dialog;

import inbox.InboxRepository;

import java.util.ArrayList;
import java.util.List;

public class InboxViewModel extends AndroidViewModel {

    private static final String TAG = "b";
    InboxRepository inboxRepository;
    LiveData<List<Dialog>> dialogs;
    LiveData<Integer> countUnread;

    public InboxViewModel(Application application) {
        super(application);
        inboxRepository = InboxRepository.getInstance();
        // Transformations.map runs the conversion again for each emission, rebuilding the whole
        // list in the input's order; it only runs while the result has an active observer.
        dialogs = Transformations.map(inboxRepository.getThreads(), new Function1<List<InboxMessage>, List<Dialog>>() {
            @Override
            public List<Dialog> invoke(List<InboxMessage> input) {

                Logger.d(TAG, input.size() + " - input size");
                ArrayList<Dialog> output = new ArrayList<Dialog>();
                for (int i = 0; i < input.size(); i++) {
                    output.add(InboxUtils.transformEntityToDialog(input.get(i)));
                }
                return output;
            }
        });
        countUnread = inboxRepository.getCountUnread();
    }

    public LiveData<Integer> getCountUnread() {
        // Every call also starts a forward refresh as a side effect, before the same LiveData is
        // returned.
        refresh(FetchInboxOffsetFromDB.DIRECTION.FORWARD);
        return countUnread;
    }

    public LiveData<List<Dialog>> getDialogs() {
        return dialogs;
    }

    public void refresh(FetchInboxOffsetFromDB.DIRECTION direction) {
        inboxRepository.refreshInbox(direction);
    }
}
