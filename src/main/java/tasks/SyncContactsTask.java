/*
 * Uploads a contact sync payload in the background. On a 2xx reply it records in the app
 * preferences that contacts are synced and that no further sync is required.
 */
package tasks;

import retrofit2.Call;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.ContactSyncRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.cards.services.ServiceHolder;
import app.media.AppPreferences;

import java.io.IOException;

import javax.inject.Inject;

public class SyncContactsTask extends BaseApiTask<Void> {

    private ContactSyncRequest contactsPayload;
    @Inject
    public ServiceHolder apiClient;

    public SyncContactsTask(ContactSyncRequest contactsPayload){
        // Injection fills apiClient before runInBackground uses it.
        MainApplication.getInstance().getAppComponent().inject(this);
        this.contactsPayload = contactsPayload;
    }

    @Override
    public Void runInBackground() {
        try {
            Call<Void> syncContactsCall =
                    apiClient.getUserService().syncContacts(contactsPayload);
            retrofit2.Response<Void> response = syncContactsCall.execute();
            // The contact flags change only when response.isSuccessful() is true. Otherwise the stored
            // contact-sync preferences are left unchanged.
            if(response.isSuccessful()){
                // The preferences object comes from the component's apiKey() accessor.
                AppPreferences appPreferences = MainApplication.getInstance().getAppComponent().apiKey();
                appPreferences.setContactSyncRequired(false);
                appPreferences.setContactsSynced(true);
            }
        } catch (IOException ex){
            // Only IOException is caught here, and it is recorded with Crashlytics rather than the
            // app logger.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return null;
    }
}
