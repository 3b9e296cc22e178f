/*
 * Exercises the home screen as the launcher screen opens it for a returning user. Each test starts
 * the splash through SplashActivityTest.launch, takes the intent it started, and builds
 * HomeActivity from it. Tabs are fragments found by their ViewTab name. The tests check the feed
 * tab on open, bottom-bar switching that hides fragments rather than replacing them, the plus menu
 * opening the recorder, and a finished take opening one create-post screen. They also check that
 * the bottom bar sits below the tab container.
 */
package com.daltavex.video_public.ui.activity.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import com.daltavex.video_public.ui.activity.SplashActivity;
import com.daltavex.video_public.ui.activity.SplashActivityTest;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.daltavex.video_public.ui.fragments.Notification.NotificationFragment;
import com.daltavex.video_public.ui.fragments.Profile.ProfileFragment;
import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragment;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;

import app.media.AppPreferences;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Before
    public void setUp() {
        // settledUser prepares the stored settings that every test in this class starts from; the
        // onboarding flag is then set on the same preferences.
        AppPreferences prefs = AppStartRule.settledUser();
        // A returning user: the first open after onboarding logs to AppsFlyer, whose SDK fails to
        // verify on the JVM (requests/lead.md).
        prefs.putBooleanValue("ONBOARDING_COMPLETED", true);
    }

    /** The home screen, started from the intent the launcher screen sends it. */
    private HomeActivity openFromSplash() {
        // The splash must already have started the next screen when launch returns, since the
        // intent is read straight away and must not be null.
        SplashActivity splash = SplashActivityTest.launch();
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertNotNull(toHome);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // Fragment transactions and posted work from onCreate run only when the main looper is
        // drained, so tabs can be found once this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Fragment tab(HomeActivity home, HomeActivity.ViewTab tab) {
        // Each tab fragment is tagged with the enum constant's name; this returns null for a tab
        // that was never opened.
        return home.getSupportFragmentManager().findFragmentByTag(tab.toString());
    }

    @Test
    public void opensOnTheFeedTab() {
        HomeActivity home = openFromSplash();

        assertFalse(home.isFinishing());
        Fragment feed = tab(home, HomeActivity.ViewTab.FEED_TAB);
        assertTrue(feed instanceof VideoFeedFragment);
        assertTrue(feed.isAdded());
        assertFalse(feed.isHidden());
        assertSame(feed, home.getVideoFeedFragment());
        // The list feed lays its cards out one under another (its focus and scroll code casts to it).
        View list = home.getVideoFeedFragment().getFeedContainer().getActiveView();
        // The cast assumes the active feed view is a RecyclerView; a different view type makes the
        // test fail with a ClassCastException.
        assertTrue(((RecyclerView) list).getLayoutManager() instanceof LinearLayoutManager);
    }

    @Test
    public void bottomBarSwitchesTabsAndKeepsTheFeed() {
        HomeActivity home = openFromSplash();
        Fragment feed = tab(home, HomeActivity.ViewTab.FEED_TAB);

        home.findViewById(R.id.bell_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment notifications = tab(home, HomeActivity.ViewTab.NOTIFICATIONS_TAB);
        assertTrue(notifications instanceof NotificationFragment);
        assertFalse(notifications.isHidden());
        // Switching tabs hides the previous fragment instead of removing it, so the feed instance
        // stays added and is reused below.
        assertTrue(feed.isHidden());

        home.findViewById(R.id.user_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(home, HomeActivity.ViewTab.PROFILE_TAB) instanceof ProfileFragment);
        assertTrue(notifications.isHidden());

        home.findViewById(R.id.home_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same feed object comes back, which shows that returning to the tab does not build a
        // new fragment.
        assertSame(feed, tab(home, HomeActivity.ViewTab.FEED_TAB));
        assertFalse(feed.isHidden());
        assertTrue(tab(home, HomeActivity.ViewTab.PROFILE_TAB).isHidden());
        assertEquals(HomeActivity.ViewTab.FEED_TAB, home.currentTab);
    }

    @Test
    public void thePlusMenusNewVideoRowOpensTheRecorder() {
        // The setting is changed before the home screen opens, so the plus menu is built with it
        // in place.
        MainApplication.getSettings().setVerticalVideoUploadEnabled(true);
        HomeActivity home = openFromSplash();
        home.findViewById(R.id.action_record_bt).performClick();
        // The plus menu appears through posted work, so the looper is drained before its row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.new_video_action).performClick();

        Intent toRecorder = shadowOf(home).getNextStartedActivity();
        assertEquals(UserRecordActivity2.class.getName(), toRecorder.getComponent().getClassName());
        // The flag is read with a default of false, so this passes whether the extra is absent or
        // set to false.
        assertFalse(toRecorder.getBooleanExtra(UserRecordActivity2.EXTRA_IS_VERTICAL_VIDEO, false));
        UserRecordActivity2 recorder = Robolectric.buildActivity(UserRecordActivity2.class, toRecorder).setup().get();
        assertFalse(recorder.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTakeOnTheRecorderOpensOneCreatePostScreen() throws Exception {
        // Permissions are granted up front so the recorder opens without a permission prompt and
        // does not finish.
        shadowOf(MainApplication.getInstance()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.FOREGROUND_SERVICE_DATA_SYNC", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES");
        UserRecordActivity2 recorder = Robolectric.buildActivity(UserRecordActivity2.class,
                new Intent(MainApplication.getInstance(), UserRecordActivity2.class)).setup().get();
        // No camera hardware records here: a take past the minimum ends, and the camera view tells
        // each listener registered on it.
        java.lang.reflect.Field reached = UserRecordActivity2.class.getDeclaredField("minDurationReached");
        java.lang.reflect.Field listeners = CameraView.class.getDeclaredField("mListeners");
        java.lang.reflect.Constructor<VideoResult.Stub> stub = VideoResult.Stub.class.getDeclaredConstructor();
        java.lang.reflect.Constructor<VideoResult> result = VideoResult.class.getDeclaredConstructor(VideoResult.Stub.class);
        reached.setAccessible(true);
        listeners.setAccessible(true);
        stub.setAccessible(true);
        result.setAccessible(true);
        // Marking the minimum as reached makes the fake take count as long enough to be kept.
        reached.setBoolean(recorder, true);
        VideoResult.Stub recorded = stub.newInstance();
        // Only the file path is set on the stub; the file itself is never written.
        recorded.file = new java.io.File(MainApplication.getInstance().getCacheDir(), "take.mp4");
        VideoResult take = result.newInstance(recorded);
        // Every registered listener gets the take, as the camera view would notify them when a
        // recording ends.
        for (CameraListener listener : (List<CameraListener>) listeners.get(recorder.findViewById(R.id.cameraView))) {
            listener.onVideoTaken(take);
        }

        assertEquals(CreatePostActivity.class.getName(), shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
        // A second read returns null, so exactly one create-post screen was started for the single
        // take.
        assertNull(shadowOf(recorder).getNextStartedActivity());
    }

    @Test
    public void theBottomBarLiesOnScreenUnderTheTabAndThePlusMenuOverIt() {
        MainApplication.getSettings().setVerticalVideoUploadEnabled(true);
        HomeActivity home = openFromSplash();
        Rect tab = new Rect();
        // getGlobalVisibleRect returns false when a view has no visible area, so each true result
        // also shows that the view is on screen.
        assertTrue(home.findViewById(R.id.fragment_container).getGlobalVisibleRect(tab));
        for (int id : new int[]{R.id.home_icon, R.id.discover_icon, R.id.action_record_bt, R.id.bell_icon, R.id.user_icon}) {
            Rect icon = new Rect();
            assertTrue(home.findViewById(id).getGlobalVisibleRect(icon));
            // Each icon must start at or below the bottom edge of the tab container, so that no
            // icon overlaps the content.
            assertTrue(icon.top >= tab.bottom);
        }
        View menu = home.findViewById(R.id.plus_action_view);
        assertFalse(menu.isShown());

        home.findViewById(R.id.action_record_bt).performClick();
        // 500 ms covers the menu's show animation before its row's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(home.findViewById(R.id.new_video_action).getGlobalVisibleRect(new Rect()));
        // Back closes the open plus menu; after the same wait, the menu is no longer shown.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(menu.isShown());
    }
}
