/*
 * Walks the user from a location-permission screen to a confirmation of the detected area and
 * city, and then on to manual selection, login or home. onCreate picks the first screen from the
 * caller code in the intent. Once permission is held, a LocationUpdater is started, and its
 * outcomes come back as EventBus events handled by the @Subscribe methods. Subscription to the
 * default EventBus happens in onResume, gated by eventBusRegistered, and is dropped before leaving
 * for another screen or the login flow. After a successful login, onStringResult, the callback
 * handed to UserDataHelper.loginUser, calls navigateNext.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.LocationSelectionSource;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.auth.IdpResponse;

import org.greenrobot.eventbus.Subscribe;

import app.cards.callbacks.StringResultCallback;

import app.media.AppLogger;
import app.media.Flag;
import app.media.ImageStub;
import app.media.LocationErrorEvent;
import app.media.LocationFlags;
import app.media.LocationUpdater;
import app.media.PermissionUtils;
import app.media.UserDataHelper;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements StringResultCallback so that it can be passed to UserDataHelper.loginUser and receive
 * its outcome in onStringResult.
 */
public class LocationNewActivity extends AppCompatActivity implements StringResultCallback {

    static {
        // Runs once when the class is loaded, and lets AppCompat load vector drawables that are
        // referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Intent extra keys. callingActivityKey carries the int caller code that is read into source,
     * and that code is passed on again when forwarding to LocationActivity.
     */
    public static String callingActivityKey = "calling_activity";
    public static String showIncorrectCardKey = "SHOW_INCORRECT_CARD";
    public static String sourceKey = "source";
    public static String placeInfoKey = "place_info";

    /**
     * Injected by ButterKnife.bind in onCreate through LocationNewActivity_ViewBinding. These
     * fields are null before that call and after unbind.
     */
    @BindView(R.id.permission_screen_group)
    Group permissionView;

    @BindView(R.id.confirmation_screen_group)
    Group confirmationView;

    @BindView(R.id.area_name)
    TextView areaName;

    @BindView(R.id.city_name)
    TextView cityName;

    @BindView(R.id.center_text)
    TextView centerText;

    @BindView(R.id.skip_bt)
    Button skipButton;

    @BindView(R.id.manual_selection_bt)
    TextView skipButtonInConfirmation;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.sub_title)
    TextView subTitle;

    @BindView(R.id.submit_ok)
    Button submitOkBt;

    @BindView(R.id.yes_bt)
    TextView yesBt;

    @BindView(R.id.pager_shimmer)
    LinearLayout viewPagerShimmer;

    @BindView(R.id.parent_shimmer_loader)
    ShimmerFrameLayout parentShimmerLoader;

    /**
     * Read from the SHOW_INCORRECT_CARD extra. When it is true, onCreate shows the
     * language-mismatch confirmation at once and returns before the rest of setup.
     */
    boolean showIncorrectCard = false;

    /**
     * Caller code from the calling_activity extra, or 0 when the extra is absent. Callers 0 and 2
     * get the permission screen, and navigateNext handles caller 2 differently from the others.
     */
    int source;

    /**
     * onResume repeats the org.greenrobot.eventbus.EventBus.getDefault().register(this) call only while this is true. handleForcedFlow clears
     * it, so returning from login does not repeat the call until onActivityResult has handled the
     * outcome.
     */
    private boolean eventBusRegistered = true;

    /**
     * Created only by startLocationFetch while fine location permission is held. While it is null,
     * resumeLocationFetch and stopLocationFetch do nothing.
     */
    private LocationUpdater locationProvider;

    private void closeScreen() {
        finish();
    }

    /**
     * Leaves the flow once the location is settled: it unsubscribes, stops updates and starts the
     * location update task. When any sub-districts are stored, it forwards to LocationActivity
     * limited to sub-districts. With none stored, caller 2 only refreshes the feed and finishes,
     * while other callers open HomeActivity in a new task.
     */
    private void navigateNext() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            // Leaving the flag true lets onResume subscribe again if this screen returns to the
            // front.
            eventBusRegistered = true;
        }
        stopLocationFetch();
        MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(true, false);
        if (source == 2) {
            if (MainApplication.getUserPrefs().getSubDistrictCount() > 0) {
                Intent locationIntent = ActivityUtils.buildForwardIntent(this, getIntent(), LocationActivity.class);
                locationIntent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true);
                locationIntent.putExtra(callingActivityKey, source);
                startActivity(locationIntent);
                finish();
            } else {
                MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);
                finish();
            }

        } else {
            if (MainApplication.getUserPrefs().getSubDistrictCount() > 0) {
                Intent locationIntent = ActivityUtils.buildForwardIntent(this, getIntent(), LocationActivity.class);
                locationIntent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true);
                locationIntent.putExtra(callingActivityKey, source);
                startActivity(locationIntent);
                finish();
            } else {
                MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);
                MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);
                Intent locationIntent = ActivityUtils.buildForwardIntent(this, getIntent(), HomeActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this activity along with the rest of
                // the task, which is why this branch has no finish() call.
                locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(locationIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Zeroes the stored fetch time and clears the verified flag before starting the updater, so
     * the stored location counts as unverified while the new fetch runs.
     */
    private void resetLocationAndFetch() {
        MainApplication.getUserPrefs().setLocationFetchTime(0L);
        MainApplication.getUserPrefs().setLocationVerified(false);
        startLocationFetch();
    }

    /**
     * When location is optional, any failure shows a toast and moves on to manual selection tagged
     * with the given code. When it is mandatory, the user stays on this screen:
     * CANT_REQUEST_PERMISSION opens the settings dialog, and every other code only shows a toast.
     */
    private void handleLocationError(int source) {
        if (!MainApplication.getUserPrefs().isLocationMandatory()) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.location_unable_to_fetch));
            proceedWithSource(source);
        } else {
            if (source == LocationSelectionSource.CANT_REQUEST_PERMISSION.getValue()) {
                showPermissionDeniedDialog();
            } else {
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.location_unable_to_fetch));
            }
        }
    }

    /**
     * Sets the headings and buttons from localized strings. It is skipped on the incorrect-card
     * path, where the confirmation method sets only the yes and confirmation-skip texts.
     */
    private void bindStaticTexts() {
        skipButton.setText(AppUtils.getLocalizedString(this, R.string.location_skip));
        title.setText(AppUtils.getLocalizedString(this, R.string.location_title));
        subTitle.setText(AppUtils.getLocalizedString(this, R.string.location_sub_title));
        submitOkBt.setText(AppUtils.getLocalizedString(this, R.string.location_submit));
        yesBt.setText(AppUtils.getLocalizedString(this, R.string.confirmation_location_yes));
        skipButtonInConfirmation.setText(AppUtils.getLocalizedString(this, R.string.location_skip));
    }

    /**
     * Closes the wait dialog that resumeLocationFetch may have opened, then reports the failure as
     * LOCATION_RETRIEVAL_FAILED.
     */
    private void onLocationRetrievalFailed() {
        ActivityUtils.dismissDialogFragment(this);
        handleLocationError(LocationSelectionSource.LOCATION_RETRIEVAL_FAILED.getValue());
    }

    /**
     * The request code 6877 must match the one checked in onRequestPermissionsResult, otherwise
     * the answer is not treated as a location result.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6877);
        MainApplication.getUserPrefs().onLocationPermissionRequested();
    }

    /**
     * Each call builds a new LocationUpdater and replaces the reference held in locationProvider.
     * Without the permission it returns without creating one.
     */
    private void startLocationFetch() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionUtils.hasPermissions(permissions)) {
            locationProvider = new LocationUpdater(this, true, true);
            locationProvider.start(this);
        }
    }

    /**
     * Stops updates, then shows the stored names. For example, area "Old Town" and city "Riverton"
     * produce a city label of "(Riverton)" and the format argument "Old Town (Riverton)". It then
     * swaps the permission group for the confirmation group.
     */
    private void showConfirmationScreen() {
        stopLocationFetch();
        String areaNameStr = MainApplication.getUserPrefs().getAreaName();
        String cityNameStr = MainApplication.getUserPrefs().getCityName();

        areaName.setText(areaNameStr);
        cityName.setText("(" + cityNameStr + ")");

        centerText.setText(AppUtils.getLocalizedFormattedString(this, R.string.confirmation_location_center_text, areaNameStr + " (" + cityNameStr + ")"));
        yesBt.setText(AppUtils.getLocalizedString(this, R.string.confirmation_location_yes));
        skipButtonInConfirmation.setText(AppUtils.getLocalizedString(this, R.string.location_skip));

        permissionView.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);

        confirmationView.setVisibility(View.VISIBLE);

        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.LOCATION_CONFIRMATION_SCREEN);
    }

    /**
     * Builds the same view as showConfirmationScreen, except that the center text also takes the
     * current language label. It also logs the mismatch together with the tenant string for that
     * language.
     */
    private void showLanguageConfirmationScreen() {
        stopLocationFetch();
        String areaNameStr = MainApplication.getUserPrefs().getAreaName();
        String cityNameStr = MainApplication.getUserPrefs().getCityName();

        areaName.setText(areaNameStr);
        cityName.setText("(" + cityNameStr + ")");

        centerText.setText(AppUtils.getLocalizedFormattedString(this, R.string.confirmation_location_language_center_text,
                areaNameStr + " (" + cityNameStr + ")", MainApplication.getUserPrefs().getLanguage().getLabel()));
        yesBt.setText(AppUtils.getLocalizedString(this, R.string.confirmation_location_yes));
        skipButtonInConfirmation.setText(AppUtils.getLocalizedString(this, R.string.location_skip));

        permissionView.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);

        confirmationView.setVisibility(View.VISIBLE);

        AnalyticsLogger.logLocationLanguageMismatch(areaNameStr, cityNameStr,
                AppUtils.getTenantString(MainApplication.getUserPrefs().getLanguage()));
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.LOCATION_CONFIRMATION_SCREEN);
    }

    /**
     * Opens LocationActivity without finishing this screen, so Back returns here. The parameter
     * source is a different value from the field this.source.
     */
    private void openLocationScreen(int source) {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            eventBusRegistered = true;
        }
        Intent locationIntent = ActivityUtils.buildForwardIntent(this, getIntent(), LocationActivity.class);
        // callingActivityKey receives the field this.source, which is the original caller, while
        // sourceKey receives the parameter that says how manual selection was reached.
        locationIntent.putExtra(callingActivityKey, this.source);
        locationIntent.putExtra(sourceKey, source);
        startActivity(locationIntent);
    }

    /**
     * Starts the forced login flow and hides both groups, so nothing from this screen shows behind
     * the login UI until onActivityResult restores a view or shows the loader.
     */
    private void handleForcedFlow() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        AppUtils.startLoginFlow(this, UserAction.FORCED.getString());
        permissionView.setVisibility(View.GONE);
        confirmationView.setVisibility(View.GONE);
    }

    /**
     * Stops location updates before handing over to LocationActivity for manual selection.
     */
    private void proceedWithSource(int source) {
        stopLocationFetch();
        openLocationScreen(source);
    }

    /**
     * The positive button opens this package's app-details settings page, addressed by a package:
     * URI. The negative button and a cancel only dismiss the dialog.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getLocalizedString(this, R.string.location_alert_title))
                .setMessage(AppUtils.getLocalizedString(this, R.string.location_alert_message))
                .setPositiveButton(AppUtils.getLocalizedString(this, R.string.location_alert_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(AppUtils.getLocalizedString(this, R.string.location_alert_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Shows only the permission group. The skip button appears only when location is optional.
     */
    private void showPermissionScreen() {
        permissionView.setVisibility(View.VISIBLE);
        confirmationView.setVisibility(View.GONE);
        if (!MainApplication.getUserPrefs().isLocationMandatory()) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, where GONE would let the
            // surrounding views shift.
            skipButton.setVisibility(View.INVISIBLE);
        }
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.LOCATION_PERMISSION_SCREEN);
    }

    /**
     * Acts only when a provider exists and the permission is held. The wait dialog it opens is
     * closed by onLocationRegistered or onLocationRetrievalFailed.
     */
    private void resumeLocationFetch() {
        String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (locationProvider != null && PermissionUtils.hasPermissions(locationPermissions)) {
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
            locationProvider.fetchLocation();
        }
    }

    /**
     * Called on every exit path. It does nothing when no provider was created or when the
     * permission is no longer held.
     */
    private void stopLocationFetch() {
        String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (locationProvider != null && PermissionUtils.hasPermissions(locationPermissions)) {
            locationProvider.stop();
        }
    }

    /**
     * Runs on the posting thread, since no thread mode is set. An ImageStub event restarts the
     * fetch with the existing provider.
     */
    @Subscribe
    public void gpsAlreadyEnabled(ImageStub imageStub) {
        resumeLocationFetch();
    }

    /**
     * Any LocationErrorEvent is handled as a failed retrieval.
     */
    @Subscribe
    public void locationFetchFailed(LocationErrorEvent event) {
        onLocationRetrievalFailed();
    }

    /**
     * Request 9899 resumes the fetch only on RESULT_OK. Request 200 is read as a FirebaseUI
     * IdpResponse. On success it shows the shimmer loader, stores the login flag and IdP token,
     * and starts UserDataHelper.loginUser with this activity as callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9899) {
            if (resultCode == RESULT_OK) {
                resumeLocationFetch();
            }
        } else if (requestCode == 200) {

            // The failure branch below checks response for null before reading its error code.
            IdpResponse response = IdpResponse.fromResultIntent(data);


            if (resultCode == RESULT_OK) {

                parentShimmerLoader.setVisibility(View.VISIBLE);
                viewPagerShimmer.setVisibility(View.VISIBLE);
                parentShimmerLoader.startShimmer();

                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));

                MainApplication.getUserPrefs().setLoggedIn(true);
                MainApplication.getUserPrefs().setAuthInfo(response.getIdpToken());
                UserDataHelper.loginUser(this, this);
                ActivityUtils.dismissDialogFragment(this);
            } else {
                // On a cancelled or failed login, the confirmation view returns, the
                // org.greenrobot.eventbus.EventBus.getDefault().register(this) call is repeated if needed, and the flag is set so onResume
                // keeps doing it.
                permissionView.setVisibility(View.GONE);
                confirmationView.setVisibility(View.VISIBLE);
                parentShimmerLoader.setVisibility(View.GONE);
                parentShimmerLoader.stopShimmer();

                if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                    org.greenrobot.eventbus.EventBus.getDefault().register(this);
                }
                eventBusRegistered = true;
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.please_login_to_continue));
                // Logs -1 as the error code when there is no response, or when the response
                // carries no error.
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(), response == null || response.getError() == null ? -1 : response.getError().getErrorCode());
            }
        }
    }

    /**
     * Back always finishes this screen directly instead of using the default handling.
     */
    @Override
    public void onBackPressed() {
        closeScreen();
    }

    /**
     * Delivered on the main thread because it changes a view's visibility. It applies the same
     * skip-button rule as showPermissionScreen whenever a Flag event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChanged(Flag event) {
        if (!MainApplication.getUserPrefs().isLocationMandatory()) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the views and reads the intent extras, then picks the first screen. Subscription to
     * the bus itself waits for onResume.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_location);

        ButterKnife.bind(this);

        source = getIntent().getIntExtra(callingActivityKey, 0);

        showIncorrectCard = getIntent().getBooleanExtra(showIncorrectCardKey, false);

        if (showIncorrectCard) {
            showLanguageConfirmationScreen();
            return;
        }

        bindStaticTexts();

        eventBusRegistered = true;

        // Only callers 0 and 2 go through the permission screen; others pick the location manually.
        if (!(source == 0 || source == 2)) {
            proceedWithSource(LocationSelectionSource.CREATE_POST.getValue());
        } else {
            // Without permission, both callers see the permission screen. With permission already
            // held, caller 0 also starts a fresh fetch at once, while caller 2 waits for the user
            // to press OK.
            if (!PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionScreen();
            } else {
                if (source == 0) {
                    showPermissionScreen();
                    resetLocationAndFetch();
                } else {
                    showPermissionScreen();
                }
            }
        }
    }

    /**
     * Unsubscribes and stops updates so that no further events are delivered to this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            eventBusRegistered = true;
        }
        stopLocationFetch();
    }

    /**
     * Closes the wait dialog first. On success it marks the location registered and stops updates.
     * If location is optional, an unset location leads to manual selection, and otherwise a
     * confirmation screen appears, with language when the event reports a change. If it is
     * mandatory, a due welcome starts login, an unset location shows a toast, and otherwise
     * navigateNext runs. A failed event only shows a toast.
     */
    @Subscribe
    public void onLocationRegistered(LocationFlags event) {
        ActivityUtils.dismissDialogFragment(this);
        if (event.isSuccess()) {
            MainApplication.getUserPrefs().setLocationRegistered(true);
            stopLocationFetch();
            if (!MainApplication.getUserPrefs().isLocationMandatory()) {
                if (AppUtils.isLocationUnset()) {
                    handleLocationError(LocationSelectionSource.UNKNOWN.getValue());
                } else {
                    if (event.isLanguageChanged()) {
                        showLanguageConfirmationScreen();
                    } else {
                        showConfirmationScreen();
                    }
                }

            } else {
                if (AppUtils.shouldShowWelcome()) {
                    handleForcedFlow();
                } else {
                    if (AppUtils.isLocationUnset()) {
                        handleLocationError(LocationSelectionSource.UNKNOWN.getValue());
                    } else {
                        navigateNext();
                    }
                }
            }
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
    }

    /**
     * Focus is cleared on every pause and set again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
    }

    /**
     * Each fine-location result is logged as its status code, "0" for granted and "-1" for denied.
     * A denial that still has a rationale sets permDenied, and one without a rationale sets
     * permSettingsClicked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permDenied = false;
        boolean permSettingsClicked = false;
        if (requestCode == 6877 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.ACCESS_FINE_LOCATION: {
                        String statusCode = String.valueOf(grantResults[i]);
                        AnalyticsLogger.logFineLocationPermission(statusCode);
                        break;
                    }
                }
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Without a rationale the permission can only be granted from the settings screen.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permSettingsClicked = true;
                    } else {
                        permDenied = true;
                    }
                }
            }
        }

        // Traced: denied with a rationale does nothing more. Denied without one goes to the
        // CANT_REQUEST_PERMISSION error. Granted resets and fetches. Another request code, or an
        // empty result, also resets the stored fetch state, but the fetch itself does not start
        // without the permission.
        if (!permDenied) {
            if (permSettingsClicked) {
                handleLocationError(LocationSelectionSource.CANT_REQUEST_PERMISSION.getValue());
            } else {
                resetLocationAndFetch();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this) && eventBusRegistered) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Focus follows the visible group. When both groups are hidden during login, it falls back
        // to the confirmation screen.
        FocusHelper.getInstance().setFocus(this, permissionView.getVisibility() == View.VISIBLE ? FocusHelper.FocusType
                .LOCATION_PERMISSION_SCREEN : FocusHelper.FocusType.LOCATION_CONFIRMATION_SCREEN);
    }

    /**
     * Each skip button passes its own code, PERMISSION_SKIP here and CONFIRMATION_SKIP below, as
     * the sourceKey extra for LocationActivity.
     */
    @OnClick(R.id.skip_bt)
    public void onSkipBtClicked() {
        AnalyticsLogger.logLabelButtonClick("LocationPermissionSkipClicked");
        proceedWithSource(LocationSelectionSource.PERMISSION_SKIP.getValue());
    }

    @OnClick(R.id.manual_selection_bt)
    public void onSkipClicked() {
        AnalyticsLogger.logLabelButtonClick("LocationConfirmationSkipClicked");
        proceedWithSource(LocationSelectionSource.CONFIRMATION_SKIP.getValue());
    }

    /**
     * Only asks for the permission. Any fetch starts from onRequestPermissionsResult.
     */
    @OnClick(R.id.submit_ok)
    public void onSubmitOkClicked() {
        AnalyticsLogger.logLabelButtonClick("LocationPermissionOkClicked");
        requestLocationPermission();
    }

    /**
     * Accepting the detected location starts the forced login when a welcome is due, and otherwise
     * goes straight to navigateNext.
     */
    @OnClick(R.id.yes_bt)
    public void onYesClicked() {
        AnalyticsLogger.logLabelButtonClick("LocationConfirmationYesClicked");
        if (AppUtils.shouldShowWelcome()) {
            handleForcedFlow();
        } else {
            navigateNext();
        }
    }

    /**
     * Navigation continues whether result is true or false, and hasConnection is not read. A false
     * result is only logged.
     */
    @Override
    public void onStringResult(boolean result, boolean hasConnection, String message) {
        ActivityUtils.dismissDialogFragment(this);
        navigateNext();
        if (!result) {
            // The message text is appended to the logged exception.
            AppLogger.logException(new Exception("Register device failed " + message));
        }
    }
}
