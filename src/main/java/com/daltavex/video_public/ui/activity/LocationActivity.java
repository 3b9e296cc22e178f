/*
 * Lets the user pick a location by drilling through a tree of District nodes, shown as a
 * two-column grid, or by searching that tree with a debounced text box. LocationListTask loads the
 * root list into `locations`. Each grid click either descends a level or ends in finishWithPlace.
 * For sources 0 and 2, the choice is written to settings and an update task is started; the screen
 * then waits for a LocationFlags event on EventBus before going home or forcing a login. Otherwise
 * the place is saved in Realm and returned as the activity result. Back, the chips and the search
 * toggle undo levels from the deepest one upward.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.networks.models.District;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.adapter.LocationAdapter;
import com.daltavex.video_public.ui.adapter.LocationTextAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomErrorView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.auth.IdpResponse;

import org.greenrobot.eventbus.Subscribe;

import tasks.LocationListTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.cards.callbacks.ResultListCallback;
import app.cards.callbacks.StringResultCallback;

import app.media.AppLogger;
import app.media.DebouncedTextWatcher;
import app.media.LocationFlags;
import app.media.SpacingItemDecoration;
import app.media.StringUtils;
import app.media.UserDataHelper;

/**
 * Implements StringResultCallback so that UserDataHelper.loginUser can report back through
 * onStringResult after a login returns in onActivityResult.
 */
public class LocationActivity extends AppCompatActivity implements StringResultCallback {

    @BindView(R.id.back_icon)
    ImageView backIcon;
    @BindView(R.id.current_district)
    TextView districtText;
    @BindView(R.id.error_view)
    CustomErrorView errorView;
    @BindView(R.id.select_district_input)
    EditText input;
    @BindView(R.id.heading_container)
    RelativeLayout headingContainer;
    @BindView(R.id.heading)
    TextView headingTv;
    @BindView(R.id.spinner_container)
    FrameLayout loader;
    @BindView(R.id.current_locality)
    TextView localityText;
    @BindView(R.id.location_container)
    RelativeLayout locationContainer;
    @BindView(R.id.location_recycler_view)
    AppRecyclerView locationRecyclerView;
    @BindView(R.id.parent_shimmer_loader)
    ShimmerFrameLayout parentShimmerLoader;
    @BindView(R.id.parent_container)
    RelativeLayout parentContainer;
    @BindView(R.id.search_list_container)
    RelativeLayout searchListContainer;
    @BindView(R.id.search_recycler_view)
    AppRecyclerView searchRecyclerView;
    @BindView(R.id.current_state)
    TextView stateText;
    @BindView(R.id.current_sub_district)
    TextView subDistrictText;
    @BindView(R.id.sub_heading)
    TextView subHeading;
    @BindView(R.id.pager_shimmer)
    LinearLayout viewPagerShimmer;

    static {
        // Lets vector drawables be loaded from resources on older platforms; it runs once, when
        // the class loads, before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Intent extra; when true, the list task receives the sub-district filter and level from
     * settings, and setHeadings hides the sub-heading.
     */
    public static String SHOW_ONLY_SUB_DISTRICTS_KEY = "show_only_sub_districts";
    private LocationAdapter locationAdapter;
    /**
     * The four selections are filled only in the order state, district, sub-district, locality, by
     * selectLevel, and are cleared from the deepest level up by the reset methods.
     */
    private District selectedLocality;
    private District selectedDistrict;
    private District selectedState;
    private District selectedSubDistrict;
    /**
     * Root list sorted by rank; null until the first successful load, and onResume reloads while
     * it is empty; resetToRoot and the search walk both read it.
     */
    private List<District> locations;
    private LocationTextAdapter searchAdapter;
    private LocationListTask locationTask;
    private DebouncedTextWatcher searchWatcher;
    /**
     * Calling-screen code: 0 and 2 store the choice in settings and 2 returns to SettingsActivity,
     * while any other value returns the place as the activity result.
     */
    private int source;
    private int sourceId;
    private boolean showOnlySubDistricts;
    /**
     * Gates EventBus registration in onResume; forceLogout clears it so that coming back from the
     * login flow does not re-register until onActivityResult does.
     */
    private boolean eventBusEnabled;
    /**
     * Expected values are "national", "state", "district" or "subDistrict"; empty or null means
     * the user must drill down to a leaf.
     */
    private String coverage;

    /**
     * Peels off one layer per press: an open search first, then the deepest selected level. With a
     * state and district selected, the first press calls resetToState, leaving only the state; the
     * screen finishes only when nothing is selected.
     */
    private void handleBack() {
        hideKeyboard();
        if (this.searchListContainer.getVisibility() == View.VISIBLE) {
            clearSearch();
        } else if (selectedLocality != null) {
            resetToSubDistrict();
        } else if (selectedSubDistrict != null) {
            resetToDistrict();
        } else if (selectedDistrict != null) {
            resetToState();
        } else if (selectedState != null) {
            resetToRoot();
        } else {
            finish();
        }
    }

    /**
     * Called once the location has been registered. Both branches start a feed refresh. Source 2
     * uses CLEAR_TOP, so any existing SettingsActivity in the task is brought forward and the
     * activities above it are closed. Any other source opens HomeActivity in a fresh task carrying
     * this screen's extras.
     */
    private void navigateHome() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        eventBusEnabled = true;
        MainApplication.getInstance().setFeedRefreshRequired(true);
        Intent intent;
        if (source == 2) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);
            intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);
            intent = ActivityUtils.buildForwardIntent(this, getIntent(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Returns from search to the grid and removes the marker drawable added by onSearchBarClicked.
     * Setting the text to "" reaches onText, which ignores empty text, so the old results stay in
     * searchAdapter until the next query.
     */
    private void clearSearch() {
        hideKeyboard();
        input.clearFocus();
        input.setText("");

        headingContainer.setVisibility(View.VISIBLE);
        searchListContainer.setVisibility(View.GONE);
        locationContainer.setVisibility(View.VISIBLE);

        input.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * A task that is still running is cancelled before a new one is created, so two loads never
     * run side by side.
     */
    private void loadLocations() {
        if (locationTask != null && locationTask.getStatus() == AsyncTask.Status.RUNNING) {
            locationTask.cancel(true);
        }

        // On success with a non-empty list, it replaces and sorts the root list and sets the
        // heading. On failure or an empty list, the error view is shown only when the grid has
        // nothing to display, so a failed reload keeps earlier data visible.
        locationTask = new LocationListTask(new ResultListCallback() {
            @Override
            public void onResultList(boolean success, List<District> list, String heading) {
                hideLoader();

                if (success && !AppUtils.isCollectionEmpty(list)) {
                    locations = list;
                    if (!TextUtils.isEmpty(heading)) {
                        headingTv.setText(heading);
                    }
                    // Sorts in place after assignment, so `locations` itself ends up in rank order
                    // for resetToRoot and the search walk.
                    Collections.sort(locations, new Comparator<District>() {
                        @Override
                        public int compare(District district, District t1) {
                            return AppUtils.compareInts(district.getRank(), t1.getRank());
                        }
                    });
                    if (locationAdapter != null)
                        locationAdapter.setLocations(locations);
                } else if (locationAdapter != null && locationAdapter.getItemCount() == 0) {
                    showError();
                }
            }
        }, showOnlySubDistricts ? MainApplication.getSettings().getSubDistrictFilter() : "", showOnlySubDistricts ? MainApplication.getSettings().getSubDistrictFilterLevel() : 1, true);
        locationTask.executeOnNetworkIO();
    }

    /**
     * Callers run this before showLoader; showLoader runs second, so the heading ends hidden while
     * the loader is visible.
     */
    private void showContent() {
        headingContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void hideLoader() {
        headingContainer.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
    }

    /**
     * Guards against `input` being null, since it is only set once ButterKnife binds the views.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && input != null) {
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * Defaults are false, 0, 0 and null when the extras are absent. sourceId and coverage come
     * from getIntent(), the same intent onCreate passes in.
     */
    private void readIntentExtras(Intent intent) {
        showOnlySubDistricts = intent.getBooleanExtra(SHOW_ONLY_SUB_DISTRICTS_KEY, false);
        source = intent.getIntExtra(LocationNewActivity.callingActivityKey, 0);
        sourceId = getIntent().getIntExtra(LocationNewActivity.sourceKey, 0);
        coverage = getIntent().getStringExtra("location_coverage");
    }

    /**
     * Must run after readIntentExtras, because it reads showOnlySubDistricts.
     */
    private void setHeadings() {
        input.setHint(AppUtils.getLocalizedString(this, R.string.location_search_hint));
        headingTv.setText(AppUtils.getLocalizedString(this, R.string.location_chooser_header));
        subHeading.setText(AppUtils.getLocalizedString(this, R.string.location_chooser_sub_heading));

        if (showOnlySubDistricts)
            subHeading.setVisibility(View.GONE);
    }

    /**
     * For sources 0 and 2, the choice overwrites the stored location fields and clears the cached
     * details. Zeroing the last refresh time, the feed offset and the tab makes the feed start
     * over. The screen stays open behind a wait dialog until onLocationRegistered runs. For other
     * sources, the place is time-stamped, saved in Realm and returned under placeInfoKey.
     */
    private void finishWithPlace(PlaceModel place) {
        if (source == 0 || source == 2) {
            MainApplication.getSettings().setLatitude(place.getLatitude());
            MainApplication.getSettings().setLongitude(place.getLongitude());
            MainApplication.getSettings().setPostalCode(place.getPostalCode());
            MainApplication.getSettings().setAdminArea(place.getAdminArea());
            MainApplication.getSettings().setSubAdminArea(place.getSubAdminArea());
            MainApplication.getSettings().setLocality(place.getLocality());
            MainApplication.getSettings().setSubDistrict(place.getSubDistrict());
            MainApplication.getSettings().setLocationId(place.getId());
            MainApplication.getSettings().setLocationDetails(null);
            MainApplication.getSettings().setLocationChanged(true);
            MainApplication.getSettings().setLocationUpdatePending(true);
            MainApplication.getSettings().setLastFeedRefreshTime(0L);

            MainApplication.getSettings().setFeedOffset("");
            MainApplication.getSettings().setSelectedTabPosition(0);

            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
            MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(true, true);
        } else {
            place.setCreatedAt(System.currentTimeMillis());
            RealmHelper.getInstance().savePlace(place);

            Intent intent = new Intent();
            intent.putExtra(LocationNewActivity.placeInfoKey, place);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Clears the district level and everything below it, then shows the state's children. Those
     * lists were already sorted in place by onLocationSelected. With no state selected, it falls
     * back to the root list.
     */
    private void resetToState() {
        selectedLocality = null;
        localityText.setText("");
        localityText.setVisibility(View.GONE);

        selectedSubDistrict = null;
        subDistrictText.setText("");
        subDistrictText.setVisibility(View.GONE);

        selectedDistrict = null;
        districtText.setText("");
        districtText.setVisibility(View.GONE);

        if (selectedState != null && locationAdapter != null)
            locationAdapter.setLocations(selectedState.getSubDistricts());
        else
            resetToRoot();
    }

    /**
     * Clears only the locality; if no sub-district is set, it continues up through
     * resetToDistrict.
     */
    private void resetToSubDistrict() {
        selectedLocality = null;
        localityText.setText("");
        localityText.setVisibility(View.GONE);

        if (selectedSubDistrict != null && locationAdapter != null)
            locationAdapter.setLocations(selectedSubDistrict.getSubDistricts());
        else
            resetToDistrict();

    }

    /**
     * Shows the sub-heading again even if setHeadings hid it for showOnlySubDistricts.
     */
    private void resetToRoot() {
        selectedLocality = null;
        localityText.setText("");
        localityText.setVisibility(View.GONE);

        selectedSubDistrict = null;
        subDistrictText.setText("");
        subDistrictText.setVisibility(View.GONE);

        selectedDistrict = null;
        districtText.setText("");
        districtText.setVisibility(View.GONE);

        selectedState = null;
        stateText.setText("");
        stateText.setVisibility(View.GONE);

        subHeading.setVisibility(View.VISIBLE);

        if (locationAdapter != null)
            locationAdapter.setLocations(locations);
    }

    /**
     * Keeps the state and district and clears the two levels below; without a district, it falls
     * back to resetToState.
     */
    private void resetToDistrict() {
        selectedLocality = null;
        localityText.setText("");
        localityText.setVisibility(View.GONE);

        selectedSubDistrict = null;
        subDistrictText.setText("");
        subDistrictText.setVisibility(View.GONE);

        if (selectedDistrict != null && locationAdapter != null)
            locationAdapter.setLocations(selectedDistrict.getSubDistricts());
        else
            resetToState();
    }

    /**
     * Each select method records one level and shows its name on a chip whose click undoes that
     * level and all deeper ones.
     */
    private void selectDistrict(District district) {
        selectedDistrict = district;
        districtText.setVisibility(View.VISIBLE);
        districtText.setText(district.getName());
    }

    /**
     * The level a clicked node fills is decided by how many slots are already set, not by the
     * node. With state and district set, the node becomes selectedSubDistrict. When all four are
     * set, nothing is recorded.
     */
    private void selectLevel(District location) {
        subHeading.setVisibility(View.GONE);

        if (selectedState == null) {
            selectState(location);
            AnalyticsLogger.logLocationClicked("State", location.getName());
        } else if (selectedDistrict == null) {
            selectDistrict(location);
            AnalyticsLogger.logLocationClicked("District", location.getName());
        } else if (selectedSubDistrict == null) {
            selectSubDistrict(location);
            AnalyticsLogger.logLocationClicked("SubDistrict", location.getName());
        } else if (selectedLocality == null) {
            selectLocality(location);
            AnalyticsLogger.logLocationClicked("Locality", location.getName());
        }
    }

    private void selectLocality(District district) {
        selectedLocality = district;
        localityText.setVisibility(View.VISIBLE);
        localityText.setText(district.getName());
    }

    private void selectState(District district) {
        selectedState = district;
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(district.getName());
    }

    private void selectSubDistrict(District district) {
        selectedSubDistrict = district;
        subDistrictText.setVisibility(View.VISIBLE);
        subDistrictText.setText(district.getName());
    }

    private void showError() {
        headingContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoader() {
        headingContainer.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    private void forceLogout() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        eventBusEnabled = false;
        AppUtils.startLoginFlow(this, UserAction.FORCED.getString());
        parentContainer.setVisibility(View.GONE);
    }

    /**
     * A node with children has them sorted in place, so later resets reuse the ordered list. It is
     * recorded as the next level, then either ends the flow when coverage is met or replaces the
     * grid with its children. A leaf becomes the place, with empty strings for unselected
     * ancestors. Example: with coverage "state", clicking a state calls selectState,
     * isCoverageSatisfied returns true, and the place is (state, "", "", state).
     */
    public void onLocationSelected(District location) {
        if (location == null) return;

        List<District> subDistricts = location.getSubDistricts();
        if (!AppUtils.isCollectionEmpty(subDistricts)) {
            Collections.sort(subDistricts, new Comparator<District>() {
                @Override
                public int compare(District district, District t1) {
                    return AppUtils.compareInts(district.getRank(), t1.getRank());
                }
            });
            selectLevel(location);
            if (isCoverageSatisfied()) {
                finishWithSelection(location);
            } else {
                // Scrolls to the top so the new, shorter list is not shown from the old scroll
                // offset.
                locationRecyclerView.scrollToPosition(0);
                locationAdapter.setLocations(subDistricts);
                locationContainer.setVisibility(View.VISIBLE);
            }
        } else {
            PlaceModel place = new PlaceModel(location.getName(), selectedSubDistrict != null ? selectedSubDistrict.getName() : "", selectedDistrict != null ? selectedDistrict.getName() : "", selectedState != null ? selectedState.getName() : "", location.getId());
            finishWithPlace(place);
            // The analytics level falls back to "SubDistrict" when no coverage is set.
            AnalyticsLogger.logLocationClicked(TextUtils.isEmpty(coverage) ? "SubDistrict" : coverage, location.getName());
        }
    }

    /**
     * collectMatches builds searchName as the leaf followed by its ancestors up to the root.
     * Reading from the end therefore gives the state, then the district, then the sub-district.
     * Example: "L, S, D, T" yields T, D, S. With "L, T", only the state, T, is filled, because
     * index 0 (the leaf itself) is never used as an ancestor.
     */
    public void onSearchResultSelected(District location) {
        if (location == null) return;

        // Turns ", " into "," before splitting, so the pieces carry no leading space. A null
        // searchName yields null items, and every ancestor name then stays empty.
        String[] searchItems = StringUtils.splitCommas(location.getSearchName() == null ? null : location.getSearchName().replace(", ", ","));

        String subDistrictName = "";
        String districtName = "";
        String stateName = "";

        if (searchItems != null && searchItems.length - 3 > 0) {
            subDistrictName = searchItems[(searchItems.length - 3)];
        }

        if (searchItems != null && searchItems.length - 2 > 0) {
            districtName = searchItems[(searchItems.length - 2)];
        }

        if (searchItems != null && searchItems.length - 1 > 0) {
            stateName = searchItems[(searchItems.length - 1)];
        }
        if (TextUtils.isEmpty(coverage))
            finishWithPlace(new PlaceModel(location.getName(), subDistrictName, districtName, stateName, location.getId()));
        else {
            // Coverage decides how many ancestor names go into the place. Any other value
            // finishes nothing here, but the click is still logged below.
            switch (coverage) {
                case "national":
                    finishWithPlace(new PlaceModel(location.getName(), "", "", "", location.getId()));
                    break;
                case "state":
                    finishWithPlace(new PlaceModel(location.getName(), "", "", stateName, location.getId()));
                    break;
                case "district":
                    finishWithPlace(new PlaceModel(location.getName(), "", districtName, stateName, location.getId()));
                    break;
                case "subDistrict":
                    finishWithPlace(new PlaceModel(location.getName(), subDistrictName, districtName, stateName, location.getId()));
                    break;
                default:
                    break;
            }
        }

        // Logs the full search path, even when an unknown coverage finished nothing.
        AnalyticsLogger.logLocationClicked("Search", location.getSearchName());
    }

    /**
     * Request code 200 is handled as the login flow. On success, the login state and IdP token are
     * stored and loginUser reports back through onStringResult. On any other result, the screen is
     * restored, EventBus is re-enabled and the failure code is logged. That code is -1 when the
     * response or its error is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                parentShimmerLoader.setVisibility(View.VISIBLE);
                viewPagerShimmer.setVisibility(View.VISIBLE);
                parentShimmerLoader.startShimmer();
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                MainApplication.getSettings().setLoggedIn(true);
                MainApplication.getSettings().setIdpToken(response.getIdpToken());
                UserDataHelper.loginUser(this, this);
                ActivityUtils.dismissDialogFragment(this);
            } else {
                parentShimmerLoader.setVisibility(View.GONE);
                parentShimmerLoader.stopShimmer();
                parentContainer.setVisibility(View.VISIBLE);
                if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
                eventBusEnabled = true;
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.please_login_to_continue));
                locationAdapter.notifyDataSetChanged();
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(), response == null || response.getError() == null ? -1 : response.getError().getErrorCode());
            }
        }
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        AnalyticsLogger.logLabelButtonClick("LocationBackClick");
        handleBack();
    }

    /**
     * Does not call super, so the system back action also climbs the levels and finishes only
     * through handleBack.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);

        // Binds views before anything below touches them.
        ButterKnife.bind(this);
        errorView.hideProgress();
        // Retry order matters: showContent hides the error, then showLoader hides the heading and
        // shows the spinner before the reload.
        errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
            @Override
            public void onRetry() {
                showContent();
                showLoader();
                loadLocations();
            }
        });

        readIntentExtras(getIntent());
        setHeadings();

        locationRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        locationAdapter = new LocationAdapter(this);
        locationRecyclerView.setAdapter(locationAdapter);
        locationRecyclerView.addItemDecoration(new SpacingItemDecoration());

        // Each chip gets a trailing cross icon with 4dp of padding; tapping anywhere on the chip
        // calls its remove handler.
        stateText.setCompoundDrawablesWithIntrinsicBounds(null, null, androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_cross_black_district), null);
        stateText.setCompoundDrawablePadding(AppUtils.dpToPxFromInt(4));

        districtText.setCompoundDrawablesWithIntrinsicBounds(null, null, androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_cross_black_district), null);
        districtText.setCompoundDrawablePadding(AppUtils.dpToPxFromInt(4));

        subDistrictText.setCompoundDrawablesWithIntrinsicBounds(null, null, androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_cross_black_district), null);
        subDistrictText.setCompoundDrawablePadding(AppUtils.dpToPxFromInt(4));

        localityText.setCompoundDrawablesWithIntrinsicBounds(null, null, androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_cross_black_district), null);
        localityText.setCompoundDrawablePadding(AppUtils.dpToPxFromInt(4));

        new me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(locationRecyclerView), 3f, 1f, -5f);

        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setItemAnimator(null);
        searchAdapter = new LocationTextAdapter(this);
        searchRecyclerView.setAdapter(searchAdapter);
        new me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(searchRecyclerView), 3f, 1f, -5f);

        // Lets onResume register with EventBus on the first resume.
        eventBusEnabled = true;

        // Queries are delivered to onText only after typing pauses, with a delay of 300 passed to
        // the watcher.
        searchWatcher = DebouncedTextWatcher
                .attach(input)
                .setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                    // Depth-first walk that prepends each node's name to its ancestors' path. A
                    // node whose name contains the query, ignoring case, sets the rank to its own
                    // depth, so the deepest match on a path wins. Each sibling starts from the
                    // ancestor's rank. Only nodes whose child list is null are added, and only if
                    // something on their path matched. A node with an empty, non-null child list
                    // is never added. The District objects in `locations` are updated in place.
                    private void collectMatches(
                            List<District> input,
                            String searchName,
                            int ancestorRank,
                            ArrayList<District> finalLocations,
                            String query,
                            int depth) {

                        for (District location : input) {
                            int inheritedRank = ancestorRank;
                            String currentName =
                                    (location != null ? location.getName() + (!TextUtils.isEmpty(searchName) ? ", " : "") : "")
                                            + searchName;

                            if (location != null && !TextUtils.isEmpty(location.getName())
                                    && location.getName().toLowerCase().contains(query.toLowerCase())) {
                                // Example: with query "ab", a root "Abton" at depth 1 gives its
                                // leaves rank 1. A leaf "Abbey" under it, at depth 3, gets rank 3
                                // and sorts first.
                                inheritedRank = depth; // deeper node wins
                            }

                            if (location.getSubDistricts() != null) {
                                collectMatches(
                                        location.getSubDistricts(),
                                        currentName,
                                        inheritedRank,
                                        finalLocations,
                                        query,
                                        depth + 1
                                );
                            } else {
                                if (inheritedRank > 0) {
                                    location.setSearchName(currentName);
                                    location.setSearchRank(inheritedRank);
                                    finalLocations.add(location);
                                }
                            }
                        }
                    }

                    @Override
                    public void onText(@NonNull String text) {
                        // Typing before the first load completes does nothing.
                        if (locations == null) {
                            return;
                        }

                        // Empty text leaves the previous results in place.
                        if (!TextUtils.isEmpty(text)) {
                            ArrayList<District> finalLocations = new ArrayList<>();
                            collectMatches(
                                    locations,
                                    "",
                                    -1,          // no match yet
                                    finalLocations,
                                    text,
                                    1
                            );

                            // Sorts by descending search rank, so deeper matches come first;
                            // Collections.sort is stable, so equal ranks keep tree order.
                            Collections.sort(finalLocations, new Comparator<District>() {
                                @Override
                                public int compare(District district, District t1) {
                                    return district.getSearchRank() < t1.getSearchRank() ? 1 : district.getSearchRank() == t1.getSearchRank() ? 0 : -1;
                                }
                            });

                            searchAdapter.setLocations(finalLocations);
                        }
                    }
                }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the text watcher when the screen is destroyed.
        if (searchWatcher != null) {
            searchWatcher.unbind();
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        eventBusEnabled = true;
    }

    /**
     * Closes the wait dialog opened in finishWithPlace. On success, it either forces a login when
     * AppUtils.shouldShowWelcome() is true or goes home. On failure, it only shows a toast, and
     * the user stays on this screen with the selection intact.
     */
    @Subscribe
    public void onLocationRegistered(LocationFlags flags) {
        ActivityUtils.dismissDialogFragment(this);
        if (flags.isSuccess()) {
            if (AppUtils.shouldShowWelcome()) {
                forceLogout();
            } else {
                navigateHome();
            }
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which sets this screen as the focus with the source extras.
        FocusHelper.getInstance().clearFocus();
    }

    @OnClick(R.id.current_district)
    public void onRemoveDistrict() {
        AnalyticsLogger.logLabelButtonClick("LocationDistrictCrossClicked");
        resetToState();
    }

    @OnClick(R.id.current_locality)
    public void onRemoveLocality() {
        AnalyticsLogger.logLabelButtonClick("LocationLocalityCrossClicked");
        resetToSubDistrict();
    }

    @OnClick(R.id.current_state)
    public void onRemoveState() {
        AnalyticsLogger.logLabelButtonClick("LocationStateCrossClicked");
        resetToRoot();
    }

    @OnClick(R.id.current_sub_district)
    public void onRemoveSubDistrict() {
        AnalyticsLogger.logLabelButtonClick("LocationSubDistrictCrossClicked");
        resetToDistrict();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle extras = new Bundle();
        // The value is source and sourceId joined as text; source 2 with sourceId 15 gives "215".
        extras.putString(LocationNewActivity.sourceKey, source + "" + "" + sourceId);
        FocusHelper.getInstance().setFocusWithExtras(this, FocusHelper.FocusType.LOCATION_SELECTION_SCREEN, extras);

        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this) && eventBusEnabled) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        hideKeyboard();

        // Triggers the first load after onCreate, and retries on later resumes if no list has
        // loaded yet.
        if (AppUtils.isCollectionEmpty(locations)) {
            showContent();
            showLoader();
            loadLocations();
        }
    }

    /**
     * Toggles between the grid and the search list; a second tap while searching behaves like
     * clearSearch.
     */
    @OnClick(R.id.search_bar)
    public void onSearchBarClicked() {
        if (this.searchListContainer.getVisibility() == View.GONE) {
            ActivityUtils.showKeyboard(input, this, null);
            input.setCompoundDrawablesWithIntrinsicBounds(null, null, androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_map_marker), null);
            locationContainer.setVisibility(View.GONE);
            searchListContainer.setVisibility(View.VISIBLE);
            headingContainer.setVisibility(View.GONE);
        } else {
            clearSearch();
        }
    }

    /**
     * Decides whether the level just recorded is deep enough to finish without reaching a leaf.
     * "national" is met at once, so the first click on any node with children finishes. The others
     * need their level selected with a non-empty name. Empty or unknown coverage never finishes
     * early.
     */
    public boolean isCoverageSatisfied() {
        if (TextUtils.isEmpty(coverage)) return false;

        switch (coverage) {
            case "national":
                return true;
            case "state":
                return selectedState != null && !TextUtils.isEmpty(selectedState.getName());
            case "district":
                return selectedDistrict != null && !TextUtils.isEmpty(selectedDistrict.getName());

            case "subDistrict":
                return selectedSubDistrict != null && !TextUtils.isEmpty(selectedSubDistrict.getName());
        }

        return false;
    }

    /**
     * The clicked node is usually also the level just recorded, so its name can appear both as the
     * place name and in its own ancestor slot.
     */
    public void finishWithSelection(District location) {
        PlaceModel place = new PlaceModel(location.getName(), selectedSubDistrict != null ? selectedSubDistrict.getName() : "", selectedDistrict != null ? selectedDistrict.getName() : "", selectedState != null ? selectedState.getName() : "", location.getId());
        finishWithPlace(place);
        AnalyticsLogger.logLocationClicked(TextUtils.isEmpty(coverage) ? "SubDistrict" : coverage, location.getName());
    }

    /**
     * Goes home whether or not the login-side registration succeeded; a failure is only logged,
     * together with the returned error text.
     */
    @Override
    public void onStringResult(boolean success, boolean isError, String error) {
        ActivityUtils.dismissDialogFragment(this);
        navigateHome();
        if (!success) {
            AppLogger.logException(new Exception("Register device failed " + error));
        }
    }
}
