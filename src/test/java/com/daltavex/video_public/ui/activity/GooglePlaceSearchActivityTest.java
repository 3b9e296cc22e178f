/*
 * Checks the place search screen opened for a post. Places saved earlier in RealmHelper are listed
 * under a header, and a tapped place is returned to the caller as the result. A failed search
 * leaves that same list on screen. Both tests open the screen with the same three extras.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.PlaceModel;
import com.google.android.libraries.places.api.model.Place;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlaceSearchActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Opened as the post screen opens it without coverage (CreatePost/CreatePostActivity): the
     * places picked on earlier visits are offered under a header, and one tapped goes back to the
     * post as the result, leaving the app's own location alone. (Places searches themselves fail
     * here: no Places server.)
     */
    @Test
    public void aSavedPlaceIsOfferedAndHandedBackToThePost() {
        // Set first, so the last assertion can show the stored sub-district code unchanged after a
        // place is picked.
        MainApplication.getSettings().setSubDistrictCode("DL_ND_01");
        // The saved place with id gp-1 is what the list offers at row 1, below the header.
        RealmHelper.getInstance().savePlace(new PlaceModel(new Place("gp-1", "Hazratganj", "Hazratganj, Lucknow", null, null, null)));
        GooglePlaceSearchActivity screen = Robolectric.buildActivity(GooglePlaceSearchActivity.class,
                new Intent(MainApplication.getInstance(), GooglePlaceSearchActivity.class)
                        .putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true).putExtra("place_name", "")
                        .putExtra(LocationNewActivity.callingActivityKey, 1)).setup().get();
        // 100 ms of main-looper time lets the saved places load into the adapter before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("header and the saved place", 2, screen.adapter.getItemCount());

        // Row 1 is the saved place; row 0 is the header.
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The place comes back under placeInfoKey as a PlaceModel; id and name are joined so one
        // assertion checks both.
        PlaceModel place = shadowOf(screen).getResultIntent().getParcelableExtra(LocationNewActivity.placeInfoKey);
        assertEquals("gp-1 Hazratganj", place.getId() + " " + place.getName());
        assertEquals("DL_ND_01", MainApplication.getSettings().getSubDistrictCode());
    }

    /** A search that fails (no Places server here) leaves the list on screen, the saved place still offered. */
    @Test
    public void aFailedSearchShowsTheListAgain() {
        RealmHelper.getInstance().savePlace(new PlaceModel(new Place("gp-1", "Hazratganj", "Hazratganj, Lucknow", null, null, null)));
        GooglePlaceSearchActivity screen = Robolectric.buildActivity(GooglePlaceSearchActivity.class,
                new Intent(MainApplication.getInstance(), GooglePlaceSearchActivity.class)
                        .putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true).putExtra("place_name", "")
                        .putExtra(LocationNewActivity.callingActivityKey, 1)).setup().get();
        // Typing starts a search, and 500 ms of looper time lets it fail and the screen restore
        // its views.
        screen.searchEt.setText("Hazratganj market");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Progress hidden, list visible and still two rows: after the failure, the screen looks as
        // it did before the search.
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
        assertEquals("header and the saved place", 2, screen.adapter.getItemCount());
    }
}
