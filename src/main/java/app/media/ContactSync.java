package app.media;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.PhoneContact;
import com.daltavex.video_public.networks.models.ContactSyncRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the phone's contacts to the server, which matches them against the user's verified number.
 * Contacts are read only with the contacts permission and only for a user with a verified phone.
 */
public final class ContactSync {

    private static final ExecutorService READER = Executors.newSingleThreadExecutor();

    private ContactSync() {
    }

    public static boolean hasVerifiedPhone() {
        return MainApplication.getPreferences().getUserPhoneVerified();
    }

    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The contacts permission is asked for once the phone is verified, while it is not granted. */
    public static boolean shouldRequestPermission() {
        return hasVerifiedPhone() && !hasPermission(MainApplication.getInstance());
    }

    /**
     * Reads the contacts off the main thread, stores them, then sends the stored list with the
     * user's number. Nothing happens without the permission.
     */
    public static void startSync(Context context) {
        final Context appContext = context.getApplicationContext();
        if (!hasPermission(appContext)) {
            return;
        }
        READER.execute(() -> {
            try {
                List<PhoneContact> contacts = readContacts(appContext.getContentResolver());
                RealmHelper.getInstance().savePhoneContacts(contacts);
                final ContactSyncRequest payload = RealmHelper.getInstance()
                        .getContactsPayload(MainApplication.getPreferences().getUserPhoneNumber());
                if (payload == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() ->
                        MainApplication.getInstance().getAppComponent().getTaskManager().startSyncContactsTask(payload));
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        });
    }

    /** Marks the contacts for another sync; the next start sends them again. */
    public static void scheduleSync() {
        MainApplication.getPreferences().setContactSyncRequired(true);
    }

    private static List<PhoneContact> readContacts(ContentResolver resolver) {
        List<PhoneContact> contacts = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, null)) {
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                String number = cursor.getString(2);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                contacts.add(new PhoneContact(cursor.getLong(0), cursor.getString(1), number));
            }
        }
        return contacts;
    }
}
