/*
 * Lets the user find a place through Google Places autocomplete, biased toward the stored
 * location, and pick either a suggestion or, in one mode, a saved place. Debounced search text
 * triggers a predictions request once it reaches a remotely configured length, and the results
 * fill the adapter. Picking a suggestion fetches its details, retrying once with fewer fields, and
 * hands the result to returnSelectedPlace. That method either writes the place into settings and
 * starts a location update, or saves the place and returns it as the activity result, depending on
 * sourceMode. A successful update arrives over EventBus in onLocationRegistered, which moves on to
 * the next screen.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.Item;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.PlaceSuggestion;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.adapter.AutoCompleteAdapter;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import app.cards.callbacks.PlaceCallback;
import app.media.AppLogger;
import app.media.DebouncedTextWatcher;
import app.media.GeoMath;
import app.media.LocationFlags;
import app.media.NetworkUtils;
import app.media.RemoteConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GooglePlaceSearchActivity extends AppCompatActivity implements PlaceCallback {
    @BindView(R.id.search_et)
    EditText searchEt;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Built with this activity as its PlaceCallback, so onHostPicked and onPlacePicked are the
     * selection entry points.
     */
    AutoCompleteAdapter adapter;
    /**
     * Holds the last text that passed the length check; it stays null if a saved place is picked
     * before any search, and that null is then passed to analytics.
     */
    private String query;
    /**
     * Created once per activity instance and shared by every autocomplete request, detail fetch
     * and analytics call made here.
     */
    private AutocompleteSessionToken sessionToken;
    private RectangularBounds searchBounds;
    /**
     * Read from the intent extra, 0 when absent; 0 and 2 update the current location in settings,
     * any other value saves the place and returns it, and only 1 loads saved places.
     */
    int sourceMode;
    private PlacesClient placesClient;
    int minQueryLength;
    /**
     * Loaded only when sourceMode is 1 and otherwise left null, which makes showSavedPlaces do
     * nothing.
     */
    private List<PlaceModel> savedPlaces;

    static {
        // Runs once when the class loads and applies process-wide, not only to this activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmilocation);
        ButterKnife.bind(this);
        // Registration must come before any location update can finish; onDestroy unregisters, and
        // navigateToNextScreen unregisters earlier.
        EventBus.getDefault().register(this);
        // Places must be initialized before createClient is called below.
        Places.initialize(getApplicationContext(), RemoteConfigManager.getInstance().getGcpApiKey());
        sourceMode = getIntent().getIntExtra(LocationNewActivity.callingActivityKey, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        adapter = new AutoCompleteAdapter(this, Constants.LocationSelectionType.Google);
        recyclerView.setAdapter(adapter);

        DebouncedTextWatcher watcher = DebouncedTextWatcher.attachWithDelay(searchEt, 200);

        sessionToken = AutocompleteSessionToken.newInstance();
        placesClient = Places.createClient(this);
        searchEt.setHint(AppUtils.getLocalizedString(this, R.string.location_search_hint));

        minQueryLength = RemoteConfigManager.getInstance().getPlaceSearchCharThreshold();
        // The radius setting is multiplied by 1000 before GeoMath builds the box, so a value of 25
        // becomes 25000; the box only biases results and does not restrict them.
        searchBounds = RectangularBounds.newInstance(GeoMath.boundsAround(new LatLng(MainApplication.getSettings().getLatitude(), MainApplication.getSettings().getLongitude()), MainApplication.getSettings().getPlaceSearchRadiusKm() * 1000));


        watcher.setListener(new DebouncedTextWatcher.TextCallback() {
            @Override
            public void onText(@NonNull String text) {
                // Clearing the field restores saved places, but only when they were loaded;
                // otherwise the previous predictions stay on screen.
                if (TextUtils.isEmpty(text)) {
                    showSavedPlaces();
                    return;
                }

                // Logged for every non-empty debounced text, including text too short to search.
                AnalyticsLogger.logPlaceSearchTerm(Constants.LocationSelectionType.Google.toString(), text, text.length(), sessionToken.toString());

                // With a threshold of 3, "ab" is logged but sends no request, and query keeps its
                // earlier value.
                if (text.length() < minQueryLength) {
                    return;
                }
                query = text;
                searchPlaces();
            }
        });

        if (sourceMode == 1) {
            savedPlaces = RealmHelper.getInstance().getPlaces();
            showSavedPlaces();
        }

        searchEt.requestFocus();
    }

    private void searchPlaces() {
        // The list is hidden while the request is in flight, and both the success and the failure
        // handler show it again.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(searchBounds)
                .setCountry(MainApplication.getSettings().getCountryCode())
                .setSessionToken(sessionToken)
                .setQuery(query)
                .build();

        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(this::onPredictionsFound)
                .addOnFailureListener(this::onSearchFailed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void navigateToNextScreen() {
        // Unregistering before leaving stops later LocationFlags events from reaching this
        // activity and navigating again.
        EventBus.getDefault().unregister(this);
        Intent intent;
        // Mode 2 refreshes the feed and returns to an existing SettingsActivity, clearing the
        // activities above it; every other mode starts HomeActivity in a fresh task, discarding
        // the back stack.
        if (sourceMode == 2) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);
            intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Subscribe
    public void onLocationRegistered(LocationFlags locationFlags) {
        ActivityUtils.dismissDialogFragment(this);
        if(locationFlags.isSuccess()) {
            navigateToNextScreen();
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
    }

    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked() {
        finish();
    }

    /**
     * The fields list decides what the returned Place contains, and fallbackFetchDetails tells the
     * failure handler whether one reduced retry is still allowed.
     */
    private void fetchPlaceDetails(String placeId, List<Place.Field> fields, boolean fallbackFetchDetails) {

        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, fields)
                .setSessionToken(sessionToken)
                .build();
        placesClient.fetchPlace(request)
                .addOnSuccessListener(this::onPlaceFetched)
                .addOnFailureListener(e -> onPlaceFetchFailed(fallbackFetchDetails, placeId, e));
    }

    private void onPredictionsFound(FindAutocompletePredictionsResponse response) {
        List<Item> predictions = new ArrayList<>();
        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
            // Each prediction becomes a plain-text PlaceSuggestion; the spans passed in are lost
            // when toString is applied.
            predictions.add(new PlaceSuggestion(prediction.getPlaceId(), prediction.getPrimaryText(new StyleSpan(Typeface.NORMAL)).toString(), prediction.getSecondaryText(new StyleSpan(Typeface.NORMAL)).toString()));
        }

        // An empty response still replaces the list, leaving it empty.
        adapter.setItems(predictions);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void onSearchFailed(Exception e) {
        // A toast appears only for an ApiException while no network is available; any other
        // failure just restores the list.
        if (e instanceof ApiException) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.please_check_internet_connection));
            }
        }
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void onPlaceFetched(FetchPlaceResponse response) {
        Place fetchedPlace = response.getPlace();
        // The detail response becomes a PlaceModel and follows the same path as a saved place that
        // was picked.
        PlaceModel place = new PlaceModel(fetchedPlace);
        returnSelectedPlace(place);
    }
    /**
     * A fetch that fails with an ApiException is retried once without ADDRESS_COMPONENTS. The
     * retry passes false, so there is never a second retry. Each failed attempt is still logged,
     * any other exception type is not retried, and an error message is shown when no retry follows.
     */
    private void onPlaceFetchFailed(boolean fallbackFetchDetails, String placeId, Exception e) {
        if (e instanceof ApiException) {
            if (fallbackFetchDetails) {
                fetchPlaceDetails(placeId, Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.PLUS_CODE), false);
            }
            AppLogger.logException(e);
        }
        if (!(e instanceof ApiException) || !fallbackFetchDetails) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
    }

    @Override
    public void onHostPicked(Item item, String location_id, String location_name) {

        // The cast assumes the adapter only reports PlaceSuggestion items through this callback.
        PlaceSuggestion place = (PlaceSuggestion) item;

        AnalyticsLogger.logPlaceSearchSelect(Constants.LocationSelectionType.Google.toString(), query, location_id, location_name, sessionToken.toString());

        // The first attempt asks for ADDRESS_COMPONENTS and passes true, so an ApiException leads
        // to one retry without them.
        fetchPlaceDetails(String.valueOf(place.getPlaceId()), Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG, Place.Field.PLUS_CODE), true);
    }

    @Override
    public void onPlacePicked(PlaceModel place, String location_id, String location_name) {
        // A saved place already holds its details, so it goes straight to returnSelectedPlace
        // without a fetch.
        AnalyticsLogger.logPlaceSearchSelect(Constants.LocationSelectionType.Google.toString(), query, location_id, location_name, sessionToken.toString());
        returnSelectedPlace(place);
    }

    private void returnSelectedPlace(PlaceModel place) {
        boolean newLocationAdded = false;

        // Modes 0 and 2 overwrite the stored location, clear the sub-locality, location id and
        // topic, and reset the sync time to 0. The activity then stays open behind a please-wait
        // dialog until onLocationRegistered fires.
        if (sourceMode == 0 || sourceMode == 2) {
            MainApplication.getSettings().setLatitude(place.getLatitude());
            MainApplication.getSettings().setLongitude(place.getLongitude());
            MainApplication.getSettings().setPostalCode(place.getPostalCode());
            MainApplication.getSettings().setAdminArea(place.getAdminArea());
            MainApplication.getSettings().setSubAdminArea(place.getSubAdminArea());
            MainApplication.getSettings().setLocality(place.getLocality());
            MainApplication.getSettings().setSubDistrict(place.getSubDistrict());
            MainApplication.getSettings().setSubLocality(null);
            MainApplication.getSettings().setLocationId(null);
            MainApplication.getSettings().setLocationChanged(true);
            MainApplication.getSettings().setLocationConfirmed(true);
            MainApplication.getSettings().setLocationTopic("");
            MainApplication.getSettings().setLastLocationSyncTime(0);
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
            MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(true);
        } else {
            // The remaining modes stamp the creation time and store the place in Realm, so it
            // appears among the saved places next time.
            newLocationAdded = true;
            place.setCreatedAt(System.currentTimeMillis());
            RealmHelper.getInstance().savePlace(place);
        }

        // Only the saving path finishes here; the settings path waits for the EventBus event
        // instead.
        if(newLocationAdded) {
            Intent intent = new Intent();
            intent.putExtra(LocationNewActivity.placeInfoKey, place);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showSavedPlaces() {
        // A null or empty list leaves whatever the adapter already shows.
        if (savedPlaces != null && savedPlaces.size() > 0) {

            List<Item> items = new ArrayList<>();

            // Copying into a List of Item matches the adapter's element type; PlaceModel is usable
            // here as an Item.
            items.addAll(savedPlaces);

            adapter.setItems(items);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared on pause and set again on resume, so FocusHelper tracks this screen
        // only while it is in the foreground.
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.GOOGLE_PLACE_SEARCH);
    }
}
