/*
 * Tests the location list screen in two roles: picked from settings, and picked as the create-post
 * place picker. From settings, the leaf pick is registered with the server and stored. As the
 * place picker, the pick comes back as the activity result and the app's stored location stays as
 * it was. setUp stores a settled user and seeds the tenant's location tree and the register
 * answer. Tests then drill down with pick(), read the register request with take(), and check the
 * started intent or the result intent.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.PlaceModel;

import app.media.AppPreferences;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();
    private AppPreferences prefs;

    /**
     * Two states: Delhi with rank 1 and Uttar Pradesh with rank 2, so Delhi lists first. Uttar
     * Pradesh nests one district and then one locality, three levels deep. Delhi nests only one
     * level.
     */
    private static final String TREE = "{\"title\":\"Choose your area\",\"states\":["
            + "{\"idx\":\"UP\",\"name\":\"Uttar Pradesh\",\"rank\":2,\"sub_locations\":[{\"idx\":\"UP_LKO\",\"name\":\"Lucknow\",\"rank\":1,"
            + "\"sub_locations\":[{\"idx\":\"UP_LKO_01\",\"name\":\"Gomti Nagar\",\"rank\":1}]}]},"
            + "{\"idx\":\"DL\",\"name\":\"Delhi\",\"rank\":1,\"sub_locations\":[{\"idx\":\"DL_ND\",\"name\":\"New Delhi\",\"rank\":1}]}]}";
    /**
     * The answer to the registration. Its sub_district_code is what the first test expects to find
     * stored in the preferences.
     */
    private static final String REGISTERED = "{\"sub_district_code\":\"UP_LKO_01\",\"sub_district\":\"Gomti Nagar\","
            + "\"district\":\"Lucknow\",\"admin_area\":\"Uttar Pradesh\",\"tenant\":\"HINDI\",\"latitude\":26.8,\"longitude\":80.9}";

    @Before
    public void setUp() {
        // settledUser() must come first, because the locations path below is built from the stored
        // tenant.
        prefs = AppStartRule.settledUser();
        app.answers.put("/" + prefs.getTenant().string() + "/v1/locations", TREE);
        app.answers.put("/v1/registration/register_location", REGISTERED);
    }

    /**
     * Waits up to 5 s for each request and passes over those with another path. A timeout returns
     * null, which ends the loop and fails the test. Unlike ListScreens.request, it does not idle
     * the main looper meanwhile.
     */
    private RecordedRequest take(String prefix) throws InterruptedException {
        for (RecordedRequest r; (r = app.server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().startsWith(prefix)) return r;
        }
        throw new AssertionError("no request to " + prefix);
    }

    /** Taps the row at the position, as the list's rows are tapped. */
    private static String pick(LocationActivity screen, int position) {
        // Idles 100 ms first so the rows are laid out. Otherwise findViewHolderForAdapterPosition
        // would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView row = screen.locationRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.district_name);
        String name = row.getText().toString();
        row.performClick();
        // Idles again after the tap so the next level, or the result, is in place before the next
        // pick reads the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return name;
    }

    /** The list screen loaded, as the settings row opens it (through the permission screen's skip). */
    private LocationActivity openFromSettings() {
        SettingsActivity settings = SettingsActivityTest.open();
        SettingsActivityTest.row(settings, R.string.settings_location_label).findViewById(R.id.option_root_view).performClick();
        Intent toPermission = shadowOf(settings).getNextStartedActivity();
        // The settings route marks the permission screen's intent with 2. The create-post tests
        // below open the list with 1.
        assertEquals(2, toPermission.getIntExtra(LocationNewActivity.callingActivityKey, 0));
        LocationNewActivity permission = Robolectric.buildActivity(LocationNewActivity.class, toPermission).setup().get();
        // Skip goes on to the list screen without asking for location permission.
        permission.skipButton.performClick();
        Intent toList = shadowOf(permission).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), toList.getComponent().getClassName());
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, toList).setup().get();
        // Waits for both states and for a bound holder at position 1, so pick(screen, 1) has a row
        // to tap.
        await(() -> screen.locationRecyclerView.getAdapter().getItemCount() == 2
                && screen.locationRecyclerView.findViewHolderForAdapterPosition(1) != null);
        return screen;
    }

    @Test
    public void locationChosenFromSettingsIsRegisteredStoredAndShownOnItsRow() throws Exception {
        LocationActivity screen = openFromSettings();
        // Delhi is at position 0 because its rank is 1, against Uttar Pradesh's rank 2.
        assertEquals("ranked first", "Delhi", pick(screen, 0));
        // Back after a pick steps out of that state's level instead of finishing the screen.
        screen.onBackPressed();
        assertFalse("back first clears the pick", screen.isFinishing());
        // Uttar Pradesh (position 1), its only district, then that district's only locality.
        // Picking the leaf sends the registration.
        assertEquals("Uttar Pradesh", pick(screen, 1));
        assertEquals("Lucknow", pick(screen, 0));
        assertEquals("Gomti Nagar", pick(screen, 0));

        RecordedRequest register = take("/v1/registration/register_location");
        assertEquals("UP_LKO_01", register.getHeader("x-sub-district-code"));
        assertEquals("Gomti Nagar", register.getHeader("x-locality"));
        assertEquals("Lucknow", register.getHeader("x-sub-admin-area"));
        // The screen returns to settings only after the register answer arrives on another thread,
        // so the test waits for the started intent.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), back.getComponent().getClassName());
        // Masking isolates CLEAR_TOP, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        assertEquals("UP_LKO_01", prefs.getSubDistrictCode());
        // A newly opened settings screen reads the stored location, so its location row shows the
        // registered locality.
        TextView value = SettingsActivityTest.row(SettingsActivityTest.open(), R.string.settings_location_label)
                .findViewById(R.id.txt_current_option_value);
        assertEquals("Gomti Nagar", value.getText().toString());
    }

    /**
     * Create post's place picker (CreatePost/CreatePostActivity, coverage on): the drill-down ends
     * at the coverage level and a search result comes back with its parents; both hand the place
     * back as the result and leave the app's own location alone.
     */
    @Test
    public void createPostPickEndsAtTheCoverageLevelAndASearchResultKeepsItsParents() {
        // Create post's intent: district coverage, the full tree rather than only sub-districts,
        // no place name, and a calling-activity mark of 1.
        Intent fromPost = new Intent(MainApplication.getInstance(), LocationActivity.class)
                .putExtra("location_coverage", "district").putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, false)
                .putExtra("place_name", "").putExtra(LocationNewActivity.callingActivityKey, 1);
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, fromPost).setup().get();
        await(() -> screen.locationRecyclerView.findViewHolderForAdapterPosition(1) != null);
        pick(screen, 1);
        // Uttar Pradesh and then Lucknow. With district coverage the pick ends at the district:
        // the screen finishes with it as the result, without opening its localities.
        pick(screen, 0);
        assertTrue(screen.isFinishing());
        PlaceModel place = shadowOf(screen).getResultIntent().getParcelableExtra(LocationNewActivity.placeInfoKey);
        assertEquals("Lucknow|Uttar Pradesh", place.getName() + "|" + place.getAdminArea());

        // A second screen from the same intent is used for search, so the drill-down above leaves
        // no state behind.
        LocationActivity search = Robolectric.buildActivity(LocationActivity.class, fromPost).setup().get();
        await(() -> search.locationRecyclerView.getAdapter().getItemCount() == 2);
        search.findViewById(R.id.search_bar).performClick();
        search.input.setText("luck");
        // Idles 400 ms after typing so the results for "luck" are listed before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TextView result = search.searchRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.district_name);
        // A search result shows the locality with its district and state, taken from the tree's
        // nesting.
        assertEquals("Gomti Nagar, Lucknow, Uttar Pradesh", result.getText().toString());
        result.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        place = shadowOf(search).getResultIntent().getParcelableExtra(LocationNewActivity.placeInfoKey);
        // The returned place carries the parents shown in the search row as its sub-admin and
        // admin areas.
        assertEquals("Gomti Nagar|Lucknow|Uttar Pradesh", place.getName() + "|" + place.getSubAdminArea() + "|" + place.getAdminArea());
        // The stored sub-district is still the settled user's DL_ND_01, so neither pick changed
        // the app's own location.
        assertEquals("DL_ND_01", prefs.getSubDistrictCode());
    }

    /** With national coverage (only "national" ticked on the post), a search result is handed back too. */
    @Test
    public void aSearchResultPickedForANationalPostIsHandedBack() {
        // Same as create post's intent, except for national coverage.
        Intent fromPost = new Intent(MainApplication.getInstance(), LocationActivity.class)
                .putExtra("location_coverage", "national").putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, false)
                .putExtra("place_name", "").putExtra(LocationNewActivity.callingActivityKey, 1);
        LocationActivity search = Robolectric.buildActivity(LocationActivity.class, fromPost).setup().get();
        await(() -> search.locationRecyclerView.getAdapter().getItemCount() == 2);
        search.findViewById(R.id.search_bar).performClick();
        search.input.setText("luck");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        search.searchRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.district_name).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The search pick finishes the screen and returns the place, just as under district
        // coverage.
        assertTrue(search.isFinishing());
        PlaceModel place = shadowOf(search).getResultIntent().getParcelableExtra(LocationNewActivity.placeInfoKey);
        assertEquals("Gomti Nagar", place.getName());
    }
}
