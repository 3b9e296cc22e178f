/*
 * Drives the home screen's non-UI work for a HomeView. It starts and finishes in-app updates,
 * registers a connectivity receiver and a chat restore-ID receiver, schedules a periodic sync job
 * and initializes several ad SDKs. onCreate sets up the update manager, the receivers and the sync
 * job. onResume rechecks updates and pending uploads, and onDestroy unregisters what onCreate
 * registered. Login, phone verification, update and other results come back through
 * onActivityResult, keyed by request code. Async work reports back through onStringResult and
 * onCardDeleted, which dismiss the progress dialogs this class shows. Shared state lives in
 * AppPreferences, reached both through the injected field and through
 * MainApplication.getSettings().
 */
package com.daltavex.video_public.ui.activity.Home;

import ai.pelvovik.PelvoVik;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.ui.base.ContextViewModel;

import app.cards.callbacks.CardDeletedCallback;
import app.cards.callbacks.StringResultCallback;

import com.dorvador.sdk.mediation.DorvaDor;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.jobs.SyncWorker;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.DeletePollRequest;
import com.daltavex.video_public.models.DocumentUploadModel;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.ui.activity.VerifyPhoneNumberActivity;
import com.daltavex.video_public.ui.fragments.Profile.ProfileFragment;
import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragment;
import com.firebase.ui.auth.IdpResponse;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.OpenWrapSDKConfig;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import receivers.ConnectivityReceiver;

import tasks.DeletePollTask;
import tasks.DeletePostTask;

import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.ContactSync;
import app.media.FeedbackIntents;
import app.media.LocationUpdater;
import app.media.PermissionUtils;
import app.media.RemoteConfigManager;
import app.media.UserDataHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements StringResultCallback and CardDeletedCallback so that session updates, login and
 * delete tasks can report back to this presenter.
 */
public class HomePresenter extends ContextViewModel<HomeView> implements StringResultCallback, CardDeletedCallback {

    /**
     * Created and registered in onCreate, then unregistered in onDestroy, so onCreate must have
     * run before onDestroy.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Stays null unless startLocationTracking found fine-location permission and automatic
     * location; updateLocationPermission checks for that null.
     */
    private LocationUpdater locationHelper;

    /**
     * Created in startAppUpdateFlow, which onCreate calls. checkForAppUpdate,
     * completeFlexibleUpdate, onDestroy and the immediate-update cancel path all use it without a
     * null check, so they depend on onCreate having run.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Registered with appUpdateManager in startAppUpdateFlow and unregistered in onDestroy or when
     * an immediate update is cancelled. It completes the update once the download reports
     * DOWNLOADED.
     */
    InstallStateUpdatedListener installStateListener = state -> {
        onInstallStateChanged(state);
    };

    /**
     * Filled by the app component injection in the constructor. HomePresenterInjector writes this
     * field directly, which needs it to be package-private.
     */
    AppPreferences preferences;

    /**
     * Injection runs after super, so preferences is usable from onCreate onward but is still null
     * while the base constructor runs.
     */
    public HomePresenter(HomeView view, Context context) {
        super(view, context);
        MainApplication.getInstance().getAppComponent().inject(this);
    }


    /**
     * Registered through LocalBroadcastManager in onCreate to hear the chat SDK's
     * restore-ID-generated broadcast.
     */
    BroadcastReceiver restoreIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fetch the restore ID from here *
            String restoreId = Freshchat.getInstance(context.getApplicationContext()).getUser().getRestoreId();
            // Acts only on a non-empty ID that differs, ignoring case, from the stored one, so a
            // repeated broadcast with the same ID does nothing. A new ID is saved, the registered
            // version is reset to -1, and the profile register task is started.
            if (!TextUtils.isEmpty(restoreId) && !restoreId.equalsIgnoreCase(MainApplication.getSettings().getFreshChatRestoreId())) {
                MainApplication.getSettings().setFreshChatRestoreId(restoreId);
                MainApplication.getSettings().setUserRegisteredVersion(-1);
                MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, null);
            }
        }
    };

    /**
     * Performs the same reset of the registered version that other paths do inline;
     * startTruecallerLogin calls it right after already setting the value.
     */
    private void resetSession() {
        MainApplication.getSettings().setUserRegisteredVersion(-1);
    }

    private void checkForAppUpdate() {
        // Skips the check entirely when both the stored minor and major app versions are -1.
        if (preferences.getMinorAppVersion() == -1 && preferences.getMajorAppVersion() == -1) {
            return;
        }
        // A failed info query is silently ignored, because only a success listener is attached.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            handleUpdateInfo(appUpdateInfo);
        });
    }

    private void startAppUpdateFlow() {
        // The listener is registered before the query, so a download started from this flow
        // reports DOWNLOADED to onInstallStateChanged.
        appUpdateManager = AppUpdateManagerFactory.create(getContext());
        appUpdateManager.registerListener(installStateListener);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            handleFlexibleUpdateInfo(appUpdateInfo);
        });
    }

    private void completeFlexibleUpdate() {
        appUpdateManager.completeUpdate();
    }

    /**
     * Runs on each resume and only acts with the default update type. A download that has already
     * finished is installed at once, and an update that the developer-triggered flow left in
     * progress is resumed as a flexible update. Any other state is left alone.
     */
    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (AppUtils.isDefaultUpdateType() && appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            completeFlexibleUpdate();
            return;
        }
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS && AppUtils.isDefaultUpdateType()) {
            model.startFlexibleUpdate(appUpdateInfo, appUpdateManager);
        }
    }
    /**
     * Runs once, from onCreate, and only when an update is available. AppUtils.isNewerThanBuild
     * selects a flexible update. Otherwise an immediate update starts only if
     * AppUtils.isUpgradeCrossing holds; if neither holds, nothing starts.
     */
    private void handleFlexibleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (AppUtils.isNewerThanBuild()) {
                model.startFlexibleUpdate(appUpdateInfo, appUpdateManager);
            } else {
                if(AppUtils.isUpgradeCrossing()) {
                    model.startImmediateUpdate(appUpdateInfo, appUpdateManager);
                }
            }
        }
    }

    private void onInstallStateChanged(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            completeFlexibleUpdate();
        }
    }

    /**
     * Opens the web notification page only while the asked flag is unset and a URL is configured.
     * The flag is set before opening, so a failed open is not retried. Returns true whenever it
     * tried, and false when the flag was already set or no URL exists.
     */
    public boolean redirectToWebLogin() {
        AppPreferences appPreference = MainApplication.getSettings();
        if (!appPreference.getWebPushPermissionAsked() && !TextUtils.isEmpty(appPreference.getWebNotificationsUrl())) {
            appPreference.setWebPushPermissionAsked(true);
            // The query string carries device_id, android_id, tenant and a redirect_url back into
            // the app. The analytics event is logged only if the page actually opened.
            if (isPackageInstalled(appPreference.getWebNotificationsUrl() + "?device_id=" + appPreference.getDeviceId() + "&android_id=" + appPreference.getAndroidId() + "&tenant=" + appPreference.getTenant().string() + "&redirect_url=public://app/video")) {
                AnalyticsLogger.logWebNotificationShown();
            }
            return true;
        }
        return false;
    }

    /** Records that the feed was opened now, before a notification's card is loaded into it. */
    public void refreshFeedState() {
        preferences.markFeedOpened();
    }

    /**
     * Ignores items with no card ID or with position -1. The progress dialog shown here is
     * dismissed in onCardDeleted, and this presenter is handed to both delete tasks.
     */
    public void deleteCard(FeedItem feedItem) {
        if(feedItem != null && feedItem.getCardId() != null && feedItem.getPosition() != -1) {
            ActivityUtils.showDialogFragment((HomeActivity) context,
                    AppUtils.getLocalizedString(context, feedItem.isPollCard() ? R.string.deleting_poll : R.string.delete_opinion)
            );
            // Poll cards go through DeletePollTask with a DeletePollRequest built from the card ID
            // and position. Any other card uses DeletePostTask with its model and position.
            if(feedItem.isPollCard()) {
                new DeletePollTask(HomePresenter.this, new DeletePollRequest(feedItem.getCardId(), feedItem.getPosition()), feedItem.getModel()).executeOnNetworkIO();
                AnalyticsLogger.logDeletePollCard(feedItem.getCardId());
            } else {
                new DeletePostTask(feedItem.getModel(), feedItem.getPosition(), HomePresenter.this).executeOnNetworkIO();
                AnalyticsLogger.logDeleteVideo(feedItem);
            }

            // Closed right away instead of waiting for the result; onCardDeleted closes it again.
            model.closeBottomView();
        }
    }

    /**
     * Returns whatever FeedbackIntents.openInChrome reports for the URI, or false if that call
     * throws.
     */
    public boolean isPackageInstalled(String packageUri) {
        try {
            return FeedbackIntents.openInChrome(context, packageUri);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles a verification that came back under request code 259. The card ID and position
     * extras are the ones startTruecallerLogin puts on its fallback intent, and a missing position
     * arrives as -1.
     */
    private void handlePhoneVerified(Intent data) {
        ActivityUtils.showDialogFragment((HomeActivity) context,
                AppUtils.getLocalizedString(context, R.string.please_wait)
        );
        if(model.getVideoFeedFragment() != null) {
            model.getVideoFeedFragment().removeCardAt(data.getStringExtra("phone_number_card_id") , data.getIntExtra("phone_number_card_position" , -1));
        }

        // Asks for contacts access, with request code 6880, only once ContactSync reports a
        // verified phone.
        if (ContactSync.hasVerifiedPhone()) {
            ActivityCompat.requestPermissions((HomeActivity) context,
                    new String[]{Manifest.permission.READ_CONTACTS}, 6880);
        }

        // This presenter is passed as the result callback, and onStringResult dismisses the wait
        // dialog shown above.
        UserDataHelper.updateUserSession(null, HomePresenter.this);
    }


    /**
     * Scrolls the feed to the given card only while the feed tab is current and holds a
     * VideoFeedFragment. Unlike applyFeedQuery, it leaves the pending comment state untouched.
     */
    private void updateFeedTag(String feedTagName) {
        if (!TextUtils.isEmpty(feedTagName)) {
            if (model.getCurrentTab() == HomeActivity.ViewTab.FEED_TAB) {
                Fragment fragment = model.getTabFragment(HomeActivity.ViewTab.FEED_TAB);
                if (fragment instanceof VideoFeedFragment) {
                    ((VideoFeedFragment) fragment).scrollToCard(feedTagName, false);
                }
            }

        }
    }

    /**
     * Performs the same scroll as updateFeedTag, then clears the pending comment card ID and
     * message, but only when a card ID was given.
     */
    private void applyFeedQuery(String cardId) {
        if (!TextUtils.isEmpty(cardId)) {
            if (model.getCurrentTab() == HomeActivity.ViewTab.FEED_TAB) {
                Fragment fragment = model.getTabFragment(HomeActivity.ViewTab.FEED_TAB);
                if (fragment instanceof VideoFeedFragment) {
                    ((VideoFeedFragment) fragment).scrollToCard(cardId, false);
                }
            }
            preferences.setPostCommentCardId(null);
            preferences.setPostCommentMessage(null);
        }
    }

    /**
     * Refreshes the current tab after a delete: the profile tab updates the post, and the feed tab
     * removes the card. The bottom view and the progress dialog from deleteCard are closed whether
     * or not the delete succeeded.
     */
    @Override
    public void onCardDeleted(boolean isSuccess, CardWrapper card, int position) {

        if(isSuccess && card != null ) {
            Fragment fragment = model.getTabFragment(model.getCurrentTab());
            // Flags the profile feed for reload even when the deletion happened on the feed tab.
            MainApplication.getSettings().setInvalidateProfileFeed(true);
            if(fragment instanceof ProfileFragment) {
                ((ProfileFragment)fragment).updatePost(card, position);
            } else if(fragment instanceof  VideoFeedFragment) {
                ((VideoFeedFragment)fragment).removeCard(card, position);
            }
        }

        model.closeBottomView();
        ActivityUtils.dismissDialogFragment((HomeActivity) context);
    }

    /**
     * Sets up the ad SDKs in order. Amazon ad registration is configured with Google Ad Manager as
     * its network, then Google Mobile Ads starts, then the mediation SDK with a failure logger,
     * and then the PubMatic OpenWrap SDK.
     */
    public void initAds() {
        AdRegistration.getInstance("YOUR_AMAZON_APP_ID", context);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER));
        MobileAds.initialize(context);

        // Initialize Dorvador Mediation
        DorvaDor.INSTANCE.init(MainApplication.getInstance().getApplicationContext(), HomePresenter::logDorvadorInitFailure);

        // Pelvovik SDK initialization
        PelvoVik.initSDK("YOUR_PELVOVIK_APP_KEY");
        // Initialize PubMatic OpenWrap SDK
        OpenWrapSDKConfig config = new OpenWrapSDKConfig.Builder("YOUR_PUBMATIC_PUBLISHER_ID",
                Arrays.asList(17850)).build();

        // The Play Store listing URL is attached as application info only after OpenWrap reports
        // success; a failed init leaves it unset.
        OpenWrapSDK.initialize(MainApplication.getInstance().getApplicationContext(), config, new OpenWrapSDKInitializer.Listener() {
            @Override
            public void onSuccess() {
                POBApplicationInfo applicationInfo = new POBApplicationInfo();
                try {
                    applicationInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=com.daltavex.video_public"));
                } catch (MalformedURLException e) {
                }
                OpenWrapSDK.setApplicationInfo(applicationInfo);
            }

            @Override
            public void onFailure(@NonNull final POBError pobError) {
            }
        });
    }

    /**
     * Creates the location updater only when fine-location permission is granted and location is
     * not manual; otherwise the field keeps its current value.
     */
    public void startLocationTracking() {
        if (PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) && !MainApplication.getSettings().getLocationManual()) {
            locationHelper = new LocationUpdater(context, false, false);
        }
    }

    /**
     * Used as the failure callback for the mediation SDK's init, where it logs the list of
     * failures.
     */
    private static void logDorvadorInitFailure(List fails) {
        Log.e("dorvador intialization", fails.toString());
    }

    /**
     * Sets up Truecaller with a callback that closes over cardId and position, which identify the
     * card removed from the feed once verification succeeds.
     */
    public void startTruecallerLogin(String cardId, int position) {
        ITrueCallback callback = new ITrueCallback() {

            @Override
            public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {
                // This callback is invoked when the user has shared the profile information with an app
                ActivityUtils.showDialogFragment((HomeActivity) context,
                        AppUtils.getLocalizedString(context, R.string.please_wait)
                );
                // Marks the phone as verified and flags the Firebase phone number for update. The
                // shared number is stored only if it is non-empty.
                MainApplication.getSettings().setUserPhoneVerified(true);
                MainApplication.getSettings().setUpdateFirebasePhoneNumber(true);
                if(!TextUtils.isEmpty(trueProfile.phoneNumber)) {
                    MainApplication.getSettings().setUserPhoneNumber(trueProfile.phoneNumber);
                }
                // The registered version is reset both here and in resetSession before the session
                // update, whose callback is this presenter.
                MainApplication.getSettings().setUserRegisteredVersion(-1);
                AnalyticsLogger.logPhoneVerificationSuccess("truecaller");
                HomePresenter.this.resetSession();
                UserDataHelper.updateUserSession(null, HomePresenter.this);

                if(model.getVideoFeedFragment() != null) {
                    model.getVideoFeedFragment().removeCardAt(cardId , position);
                }

                if (ContactSync.hasVerifiedPhone()) {
                    ActivityCompat.requestPermissions((HomeActivity) context,
                            new String[]{Manifest.permission.READ_CONTACTS}, 6880);
                }

            }

            @Override
            public void onFailureProfileShared(@NonNull TrueError trueError) {
                // Error type 2 skips the fallback. Any other error opens VerifyPhoneNumberActivity
                // with the card ID and position, and these come back in onActivityResult under
                // request code 259.
                if (trueError != null && trueError.getErrorType() != 2) {
                    Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
                    intent.putExtra("phone_number_card_id", cardId);
                    intent.putExtra("phone_number_card_position", position);
                    ((HomeActivity) context).startActivityForResult(intent, 259);
                }
                AnalyticsLogger.logPhoneVerificationFailed("truecaller", String.valueOf(trueError.getErrorType()));
            }

            // Opens the same verification screen without the card extras, so handlePhoneVerified
            // later sees a null card ID and position -1.
            @Override
            public void onVerificationRequired(TrueError trueError) {
                ((HomeActivity) context).startActivityForResult(new Intent(context, VerifyPhoneNumberActivity.class), 259);
            }

        };

        TruecallerSdkScope sdkScope = new TruecallerSdkScope.Builder(context, callback)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(2)
                .build();

        // The SDK must be initialized with this scope before it reports usable; onActivityResult
        // checks isUsable before forwarding request 100.
        TruecallerSDK.init(sdkScope);
    }

    /**
     * Resets the profile and discover feed load times to 0, then creates the update manager before
     * anything else can use it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        preferences.setLastProfileFeedLoadTime(0);
        preferences.setLastDiscoverFeedLoadTime(0);
        startAppUpdateFlow();
        connectivityReceiver = new ConnectivityReceiver();
        startLocationTracking();
        model.hideLoader();
        // Each registration here is paired with an unregister in onDestroy.
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(restoreIdReceiver, new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));

        //update App config
        MainApplication.getAppConfig().update(context);

        // Schedule the data sync job
        scheduleSyncWork();
    }

    /**
     * With a live location updater, granted permission and automatic location, requests a fresh
     * location. Otherwise, if no location register task has run yet (time 0) but a location was
     * captured, it starts the location update task.
     */
    public void updateLocationPermission() {
        if (locationHelper != null && PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                && !MainApplication.getSettings().getLocationManual()) {
            locationHelper.requestLocation(false);
        } else {

            if(MainApplication.getSettings().getLastLocationRegisterTaskTime() == 0 && MainApplication.getSettings().getLocationCaptured()) {
                MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(false);
            }
        }
    }

    /**
     * Assumes onCreate ran, since appUpdateManager and connectivityReceiver are used without null
     * checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(connectivityReceiver);
        // Unregister install listener
        appUpdateManager.unregisterListener(installStateListener);

        // Un-register freshchat receiver here
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(restoreIdReceiver);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Rechecks updates on every resume, queues pending document uploads, and asks each app-level
     * helper to load its ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkForAppUpdate();

        // Sync pending uploads
        syncPendingUploads();

        MainApplication.getInstance().getContentRepo().loadAd();
        MainApplication.getInstance().getLogHelper().loadAd();
        MainApplication.getInstance().getFeatureFlags().setupPelvoVikCallback();

        MainApplication.getInstance().getSessionHelper().loadAd();

        MainApplication.getInstance().getUploadHelper().loadAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login result
        if (requestCode == 200) {
            // The feed is scrolled to the pending comment card before the result is checked, so
            // this happens on success and failure alike.
            IdpResponse response = IdpResponse.fromResultIntent(data);
            updateFeedTag(preferences.getPostCommentCardId());
            // On success, the wait dialog is shown and then dismissed around loginUser, with this
            // presenter as the callback for the login outcome.
            if (resultCode == Activity.RESULT_OK) {
                ActivityUtils.showDialogFragment((HomeActivity) context,
                        AppUtils.getLocalizedString(context, R.string.please_wait)
                );
                MainApplication.getSettings().setProfileDetailsChanged(true);
                MainApplication.getSettings().setLoginProviderType(response.getProviderType());
                UserDataHelper.loginUser((HomeActivity) context, HomePresenter.this);
                ActivityUtils.dismissDialogFragment((HomeActivity) context);
            } else {
                // A failed or cancelled login drops the pending comment. The error code defaults
                // to -1 and the message to empty when the response or its parts are missing.
                MainApplication.getSettings().setPostCommentCardId(null);
                MainApplication.getSettings().setPostCommentMessage(null);
                int errorCode = -1;
                String errorMessage = "";
                if (response != null && response.getError() != null) {
                    errorCode = response.getError().getErrorCode();
                }
                if (response != null && response.getIdpToken() != null) {
                    errorMessage = response.getIdpToken();
                }
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName() , errorCode);
                AppLogger.logError("Error in Login Home : "+errorCode+" "+errorMessage);
            }
        }

        // Immediate update result
        if (requestCode == 6807) {
            if (resultCode == Activity.RESULT_OK) {
                AnalyticsLogger.logImmediateUpdate();
            }

            // Any non-OK result resets the last update type to -1. A cancel also stops listening
            // for installs and finishes the screen through the model.
            if (resultCode != Activity.RESULT_OK) {
                MainApplication.getSettings().setLastUpdateType(-1);
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                AnalyticsLogger.logLabelButtonClick("immediate_update_cancel");
                appUpdateManager.unregisterListener(installStateListener);
                model.finish();
            }
        }

        // Flexible update result
        if (requestCode == 6816) {
            if (resultCode == Activity.RESULT_OK) {
                AnalyticsLogger.logFlexibleUpdate();
            }

            // Unlike the immediate case, a cancelled flexible update only resets the update type
            // and logs the click, so the screen stays open.
            if (resultCode != Activity.RESULT_OK) {
                MainApplication.getSettings().setLastUpdateType(-1);
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                AnalyticsLogger.logLabelButtonClick("flexible_update_cancel");
            }
        }

        // Phone number verification result
        if (requestCode == 259) {
            // On success, the Firebase phone number is copied only for a logged-in user, and the
            // registered version is reset before handlePhoneVerified runs. On any other result, a
            // toast asks the user to verify.
            if (resultCode == Activity.RESULT_OK) {
                if (UserDataHelper.isLoggedIn()) {
                    preferences.setUserPhoneNumber(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
                }
                preferences.setUserRegisteredVersion(-1);
                handlePhoneVerified(data);
            } else {
                ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.verify_phone_num_to_proceed));
            }
        }
        // Truecaller result
        if (requestCode == 100) {
            // The Truecaller result is forwarded to the model only when the SDK is usable and the
            // use_true_caller_verification remote flag is on.
            if (TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                model.startIntentForResult(data, requestCode,resultCode);
            }
        }

        if(requestCode == 6821) {
            if(resultCode == Activity.RESULT_OK) {
                model.showDefaultTab();
            }
        }

    }

    /**
     * Completes the session and login flows started here. It dismisses the wait dialog and, on
     * success, scrolls the feed to the pending comment card and refreshes a visible, attached
     * profile tab. The pending comment card ID and message are cleared in every case.
     */
    @Override
    public void onStringResult(boolean isSuccess, boolean hasPostedLike, String message) {
        ActivityUtils.dismissDialogFragment((HomeActivity) context);
        if (isSuccess) {
            applyFeedQuery(MainApplication.getSettings().getPostCommentCardId());
            if (model.getCurrentTab() == HomeActivity.ViewTab.PROFILE_TAB) {
                Fragment fragment = model.getTabFragment(HomeActivity.ViewTab.PROFILE_TAB);
                if (fragment != null && fragment instanceof ProfileFragment && !fragment.isDetached()) {
                    // refreshes the shown profile for the signed-in user (login prompt, header, posts)
                    ((ProfileFragment) fragment).onStop2();
                }
            }
        }
        preferences.setPostCommentCardId(null);
        preferences.setPostCommentMessage(null);
    }

    /**
     * Reads pending document uploads from Realm and starts the upload task only when there is at
     * least one.
     */
    private void syncPendingUploads() {
        List<DocumentUploadModel> pendingUploads = RealmHelper.getInstance().getDocumentUploads();
        if(pendingUploads != null && pendingUploads.size() > 0) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentListTask(pendingUploads);
        }
    }

    /**
     * Enqueues SyncWorker as unique periodic work named sync_job that runs only with a network
     * connection. UPDATE keeps a single job across repeated onCreate calls and applies the latest
     * interval. For example, a remote sync_interval of 6 gives roughly one run every 6 hours, and
     * WorkManager raises intervals under 15 minutes, such as 0, to 15 minutes. Any exception is
     * logged, so onCreate still finishes.
     */
    private void scheduleSyncWork() {
        try {
            WorkManager workManager = WorkManager.getInstance(context.getApplicationContext());
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            PeriodicWorkRequest syncWorkRequest = new PeriodicWorkRequest.Builder(SyncWorker.class, RemoteConfigManager.getInstance().getRemoteConfig().getLong("sync_interval"), TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .build();
            workManager.enqueueUniquePeriodicWork(
                    "sync_job",
                    ExistingPeriodicWorkPolicy.UPDATE,
                    syncWorkRequest
            );
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }
}
