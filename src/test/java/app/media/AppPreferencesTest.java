/*
 * Exercises AppPreferences through the several static getters MainApplication exposes for it.
 * Values are written through one accessor and read back through another, or through a new
 * AppPreferences built on the application context. The tests cover token and flag round trips, an
 * unbounded following-offset counter, a set of upload notification ids, and Wi-Fi-only autoplay
 * against a simulated active network.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltavex.video_public.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /** A value written under one name is read back under every name the callers use for it. */
    @Test
    public void settingsAreStoredAndReadBack() {
        AppPreferences settings = MainApplication.getSettings();
        settings.setUserAuthToken("token-1");
        settings.setCommentsEnabled(true);

        // A second instance built on the application context sees the same values, so the stored
        // data does not belong to one instance.
        AppPreferences again = new AppPreferences(RuntimeEnvironment.getApplication());
        assertEquals("token-1", again.getUserAuthToken());
        assertEquals("token-1", MainApplication.getPrefs().getAuthToken());
        assertTrue(MainApplication.getConfig().isCommentsEnabled());
    }

    @Test
    public void followingOffsetCountHasNoLowerBound() {
        AppPreferences settings = MainApplication.getSettings();
        // From the reset value of 0, one decrement gives -1, which shows there is no clamp at
        // zero. The two increments below then bring the count to 1.
        settings.resetFollowingOffsetCount();
        settings.adjustFollowingOffsetCount(false);
        assertEquals(-1, settings.getFollowingOffsetCount());
        settings.adjustFollowingOffsetCount(true);
        settings.adjustFollowingOffsetCount(true);
        assertEquals(1, MainApplication.getPreferences().getFollowingCountOffset());
    }

    @Test
    public void uploadNotificationIdsAreKeptOnceAndCleared() {
        AppPreferences settings = MainApplication.getSettings();
        settings.addVideoUploadNotificationId(42);
        // Adding 42 twice still leaves a single entry, because ids are kept in a string set.
        settings.addVideoUploadNotificationId(42);
        // Ids are read back as strings under the VIDEO_UPLOAD_NOTIFICATION_IDS key, which is why
        // the check below looks for "42".
        assertEquals(1, settings.getStringSetValue("VIDEO_UPLOAD_NOTIFICATION_IDS", null).size());
        settings.clearUploadNotification(42);
        assertFalse(settings.getStringSetValue("VIDEO_UPLOAD_NOTIFICATION_IDS", null).contains("42"));
    }

    @Test
    public void everySettingsGetterHandsOutTheOneStore() {
        // assertSame proves that all three getters return one object, not equal copies.
        assertSame(MainApplication.getSettings(), MainApplication.getUserPrefs());
        assertSame(MainApplication.getSettings(), MainApplication.getAppSettings());
    }

    /** "Only on Wi-Fi" (stored as 2) plays nothing on mobile data, and plays on Wi-Fi. */
    @Test
    public void wifiOnlyAutoplayWaitsForWifi() {
        AppPreferences settings = MainApplication.getSettings();
        settings.setAutoplayPreference(2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager swaps the active network while the stored preference
        // stays the same: first a connected mobile network, then a connected Wi-Fi one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(settings.shouldAutoPlay());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(settings.shouldAutoPlay());
    }
}
