/*
 * Serves as the base of a JavaScript bridge that lets a web page inside a card call into the host
 * Activity through its @JavascriptInterface methods. postMessage parses JSON into a BridgeMessage,
 * and handleAction maps its action type to a CustomCardViewAction. FETCH_AUTH_TOKEN answers at
 * once with the token; every other action is posted to the UI thread and routed by dispatch to
 * sharing, URL opening, analytics, activity launch, feed callbacks or abstract subclass hooks.
 * Data goes back to the page through callWeb. When Chrome is installed, construction binds its
 * Custom Tabs service, and the connection callback prepares the intent that openUrl uses for
 * Trusted Web Activity launches.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.browser.customtabs.TrustedWebUtils;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.UserAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.HomeFeedCallbacks;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.BitmapFileSaver;
import app.media.FeedbackIntents;
import app.media.ShareHelper;
import app.media.UserDataHelper;

import bridge.BridgeMessage;
import bridge.BridgeParams;
import bridge.DeviceParamsRequest;
import bridge.NativeCallPayload;
import bridge.ShareMessage;

import com.google.gson.Gson;

public abstract class BaseJsBridge {

    /**
     * Card identifier added to analytics events and action logs; may be null.
     */
    @Nullable
    private final String cardId;
    /**
     * The host activity cast to HomeFeedCallbacks; swipe, header and share-sheet actions are
     * forwarded here.
     */
    private final HomeFeedCallbacks feedCallbacks;
    AppPreferences settings;
    Gson jsonMapper;
    private final Activity activity;
    /**
     * Null until the Custom Tabs service connects, and stays null when Chrome is absent.
     */
    private CustomTabsSession customTabsSession;
    @Nullable
    private CustomTabsConnection connection;
    /**
     * Built in onCustomTabsServiceConnected; while null, openUrl never tries a Trusted Web
     * Activity launch and takes its other branches.
     */
    @Nullable
    CustomTabsIntent trustedWebIntent;

    /**
     * Set only by the three-argument constructor; without it, repaintCard does nothing.
     */
    private CustomCardView cardView;

    /**
     * Throws ClassCastException unless the activity implements both HomeFeedCallbacks and
     * LifecycleOwner.
     */
    public BaseJsBridge(Activity activity, String cardId) {
        this.activity = activity;
        this.cardId = cardId;
        feedCallbacks = (HomeFeedCallbacks) activity;
        settings = MainApplication.getSettings();
        jsonMapper = new Gson();

        // Without Chrome, connection stays null and no lifecycle observer is added, so there is
        // nothing to unbind later.
        if (isChromeInstalled(activity)) {
            connection = new CustomTabsConnection();
            CustomTabsClient.bindCustomTabsService(activity, "com.android.chrome", connection);
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.unbindService(connection);
                }
            });
        }
    }

    /**
     * Exposed to page script; each subclass reports which actions it handles.
     */
    @JavascriptInterface
    abstract public String supportedActions();

    /**
     * Chooses how to open params.url from five flags, using these defaults when a flag is absent:
     * close button false, preferChrome true, openOutside true, openCustomTab false, trustedWeb
     * false. For example, {url, openOutside:false} skips the custom tab, opens the URL through
     * openFallbackUrl and hides the close button. Any exception is logged, and the page gets no
     * result.
     */
    private void openUrl(BridgeMessage message) {
        try {
            if (message == null || message.getParams() == null) {
                return;
            }
            BridgeParams params = message.getParams();
            String url = params.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            boolean showCloseButton = AppUtils.firstNonNull(params.getShowCloseButton(), false);
            boolean preferChrome = AppUtils.firstNonNull(params.getPreferChrome(), true);
            boolean openOutside = AppUtils.firstNonNull(params.getOpenOutside(), true);
            boolean openCustomTab = AppUtils.firstNonNull(params.getOpenCustomTab(), false);
            boolean trustedWeb = AppUtils.firstNonNull(params.getTrustedWebActivity(), false);

            // In-app branch: every path below returns before the external-browser code.
            if (!openOutside) {
                if (openCustomTab) {
                    try {
                        // A Trusted Web Activity launch is used only if the page asked for one and
                        // the service has already connected.
                        if (trustedWeb && trustedWebIntent != null) {
                            TrustedWebUtils.launchAsTrustedWebActivity(
                                    activity, trustedWebIntent, Uri.parse(url));
                        } else {
                            Uri uri = Uri.parse(url);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            CustomTabColorSchemeParams params1 =
                                    new CustomTabColorSchemeParams.Builder()
                                            .setToolbarColor(ContextCompat.getColor(activity, R.color.colorAccent))
                                            .setSecondaryToolbarColor(ContextCompat.getColor(activity, R.color.colorAccent))
                                            .build();
                            builder.setDefaultColorSchemeParams(params1);
                            builder.setStartAnimations(activity, R.anim.scale_up, R.anim.left_to_right_end);
                            builder.setExitAnimations(activity, R.anim.left_to_right_start, R.anim.scale_down);
                            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
                            builder.setShowTitle(true);

                            CustomTabsIntent openTabIntent = builder.build();
                            // FLAG_ACTIVITY_NO_HISTORY keeps the tab activity off the history
                            // stack once the user leaves it.
                            openTabIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            openTabIntent.intent.setData(uri);
                            AnalyticsLogger.logOpenCustomTab(cardId, url);
                            activity.startActivityForResult(openTabIntent.intent, 6822);
                        }
                    } catch (Exception e) {
                        openFallbackUrl(url);
                        setCloseButtonVisible(
                                AppUtils.firstNonNull(showCloseButton, false));
                    }
                } else {
                    if (trustedWeb && trustedWebIntent != null) {
                        TrustedWebUtils.launchAsTrustedWebActivity(
                                activity, trustedWebIntent, Uri.parse(url));
                    } else {
                        openFallbackUrl(url);
                        setCloseButtonVisible(
                                AppUtils.firstNonNull(showCloseButton, false));
                    }
                }
                return;
            }
            // Both a Chrome-targeted and a generic VIEW intent are offered; if
            // findResolvableIntent returns null, the generic intent is started anyway.
            if (preferChrome) {
                Intent intentCustomTab = FeedbackIntents.viewIntent(url);
                intentCustomTab.setPackage("com.android.chrome");
                Intent browserIntent = FeedbackIntents.viewIntent(url);
                List<Intent> intents = Arrays.asList(intentCustomTab, browserIntent);
                Intent resolveIntent = FeedbackIntents.findResolvableIntent(activity, intents);
                if (resolveIntent == null) {
                    activity.startActivity(browserIntent);
                } else {
                    activity.startActivity(resolveIntent);
                }
            } else {
                FeedbackIntents.openIntentUri(activity, url);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    protected abstract void setCloseButtonVisible(boolean visible);

    /**
     * Receives the Custom Tabs service binding made in the constructor.
     */
    private class CustomTabsConnection extends CustomTabsServiceConnection {

        @Override
        public void onCustomTabsServiceConnected(ComponentName componentName,
                                                 CustomTabsClient mCustomTabsClient) {
            // The session is needed to build trustedWebIntent, which ties later Trusted Web
            // Activity launches to this connection.
            customTabsSession = mCustomTabsClient.newSession(null, 96375);
            trustedWebIntent = new CustomTabsIntent.Builder(customTabsSession).build();
        }

        /**
         * Only logs; trustedWebIntent keeps its last value after a disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d("JSInterface", "Twa CustomTab Service Disconnected");
        }
    }

    /**
     * Picks one kind of share in priority order: image list, then single image, then text. Text
     * defaults to "", so a message with none of the three does nothing. A null package makes each
     * helper show a chooser.
     */
    private void share(BridgeMessage message) {

        if (message == null || message.getParams() == null) {
            return;
        }
        String text = AppUtils.firstNonNull(message.getParams().getText(), "");
        String imageData = message.getParams().getImageData();
        List<String> imageListData = message.getParams().getImageListData();
        if (!AppUtils.isCollectionEmpty(imageListData)) {
            shareImages(text, imageListData, null);
        } else if (!TextUtils.isEmpty(imageData)) {
            shareImage(text, imageData, null);
        } else if (!TextUtils.isEmpty(text)) {
            shareText(text, null);
        }
    }

    /**
     * Decodes Base64 (flag 0 is Base64.DEFAULT) into a bitmap and saves it as a JPEG at quality 80
     * on a background thread. Then, on the UI thread, it starts either a direct intent to
     * appPackage or a chooser. Every call uses the same file name, app_name + "_custom_share.jpg".
     * A decode or save failure returns null, and the share is silently dropped.
     */
    private void shareImage(String text, String imageData, String appPackage) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                try {
                    byte[] decodedBytes =
                            Base64.decode(
                                    imageData,
                                    0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    return BitmapFileSaver.saveBitmap(
                            MainApplication.getInstance(),
                            AppUtils.getLocalizedString(activity,
                                    R.string.app_name) + "_custom_share.jpg",
                            bitmap,
                            80);
                } catch (Exception e) {
                    AppLogger.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File imageFile) {
                if (imageFile == null) {
                    return;
                }
                try {
                    Intent shareIntent =
                            ShareHelper.createFileIntent(
                                    activity,
                                    imageFile,
                                    null,
                                    "Local Videos",
                                    "video_shorts",
                                    text);
                    if (!TextUtils.isEmpty(appPackage)) {
                        shareIntent.setPackage(appPackage);
                        activity.startActivity(shareIntent);
                    } else {
                        activity.startActivity(
                                Intent.createChooser(
                                        shareIntent,
                                        AppUtils.getLocalizedString(activity, R.string.share)));
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }.execute();
    }

    /**
     * Saves each image with an index taken from the list size before the add, so three images
     * become _custom_share_0.jpg, _1.jpg and _2.jpg. One try wraps the whole loop, so a single bad
     * image discards the entire batch, and nothing is shared.
     */
    private void shareImages(String text, List<String> imageData, String appPackage) {
        new AsyncTask<Void, Void, List<File>>() {
            @Override
            protected List<File> doInBackground(Void... voids) {
                try {
                    List<File> imageFiles = new ArrayList<>();
                    for (String imageString : imageData) {
                        byte[] decodedBytes =
                                Base64.decode(
                                        imageString,
                                        0);
                        Bitmap bitmap =
                                BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        File f =
                                BitmapFileSaver.saveBitmap(
                                        MainApplication.getInstance(),
                                        AppUtils.getLocalizedString(activity,
                                                R.string.app_name) + "_custom_share_" + imageFiles.size() + ".jpg",
                                        bitmap,
                                        80);
                        imageFiles.add(f);
                    }
                    return imageFiles;
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                return null;
            }

            // Runs on the UI thread, where starting the share activity is allowed; a null or empty
            // list returns without sharing.
            @Override
            protected void onPostExecute(List<File> imageFiles) {
                try {
                    if(AppUtils.isCollectionEmpty(imageFiles)) {
                        return;
                    }
                    Intent shareIntent =
                            ShareHelper.createMultiImageIntent(
                                    activity,
                                    imageFiles,
                                    null,
                                    "Local Videos",
                                    "video_shorts",
                                    text);
                    if (!TextUtils.isEmpty(appPackage)) {
                        shareIntent.setPackage(appPackage);
                        activity.startActivity(shareIntent);
                    } else {
                        activity.startActivity(
                                Intent.createChooser(
                                        shareIntent,
                                        AppUtils.getLocalizedString(activity, R.string.share)));
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }.execute();
    }


    /**
     * Runs on the calling thread with no background step, because there is no image to decode.
     */
    private void shareText(String text, String appPackage) {
        try {
            Intent intent =
                    ShareHelper.createTextIntent(
                            activity,
                            null,
                            "Local Videos",
                            "video_shorts",
                            text);
            if (!TextUtils.isEmpty(appPackage)) {
                intent.setPackage(appPackage);
                activity.startActivity(intent);
            } else {
                activity.startActivity(
                        Intent.createChooser(
                                intent,
                                AppUtils.getLocalizedString(activity, R.string.share)));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Requires an event name. It creates a map when the page sent no values, then puts device_id
     * and id (this card), replacing any page values under those keys.
     */
    private void trackAnalytics(BridgeMessage message) {
        try {
            if (message == null || message.getParams() == null) {
                return;
            }
            BridgeParams params = message.getParams();
            String eventName = params.getEventName();
            Map<String, Object> eventValues = params.getEventValues();
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            if(eventValues == null) {
                eventValues = new HashMap<>();
            }
            eventValues.put("device_id", settings.getDeviceId());
            eventValues.put("id", cardId);
            AnalyticsLogger.logCustomEvent(eventName, eventValues);
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    private String getAuthToken() {
        return settings.getUserAuthToken();
    }

    /**
     * Returns the device parameters as JSON and also pushes them to the page. A parsable request
     * with a callback name gets a reply on that callback. Otherwise, including after a parse
     * failure (logged, request stays null), the data is wrapped as a "device_params" payload and
     * sent to the fixed android_native_to_web_call_back function.
     */
    @JavascriptInterface
    public String getDeviceParams(String requestJson) {
        DeviceParamsRequest request = null;
        try {
            if (!TextUtils.isEmpty(requestJson)) {
                request = jsonMapper.fromJson(requestJson, DeviceParamsRequest.class);
            }
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
        }
        Map<String, String> deviceData = buildDeviceParams();
        String jsonResponse = jsonMapper.toJson(deviceData);
        if (request != null && !TextUtils.isEmpty(request.getCallback())) {
            callWeb(request.getCallback(), jsonResponse);
        } else {
            NativeCallPayload callObject =
                    new NativeCallPayload("device_params", deviceData);
            String callBackJson = jsonMapper.toJson(callObject);
            callWeb(
                    "android_native_to_web_call_back", callBackJson);
        }
        return jsonResponse;
    }

    /**
     * An empty or null package name returns false without querying the package manager.
     */
    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            return AppUtils.isPackageInstalled(activity, packageName);
        }
        return false;
    }

    /**
     * Every value is a string; auto_play is "true" only when the screen is not large, and
     * dark_mode reflects the stored preference.
     */
    private Map<String, String> buildDeviceParams() {
        Map<String, String> deviceParams = new HashMap<>();
        deviceParams.put("device_id", settings.getDeviceId());
        deviceParams.put(
                "android_id", settings.getAndroidId());
        deviceParams.put(
                "app_version", String.valueOf(728));
        deviceParams.put(
                "auto_play",
                String.valueOf(!MainApplication.isLargeScreen()));
        deviceParams.put(
                "advertisement_id", settings.getAdvertisingId());
        deviceParams.put(
                "tenant",
                settings.getTenant().string());
        deviceParams.put("os_type", "ANDROID");
        deviceParams.put(
                "sub_district_code",
                settings.getSubDistrictCode());
        deviceParams.put("postal_code", settings.getUserPostalCode());
        deviceParams.put("region", settings.getRegion());
        deviceParams.put(
                "feed_type",
                String.valueOf(settings.getCurrentFeedType()));
        deviceParams.put("uid", UserDataHelper.getUserId());
        deviceParams.put("child_uid", UserDataHelper.getUserName());
        deviceParams.put(
                "dark_mode",
                String.valueOf(MainApplication.getSettings().getDarkModeEnabled()));
        return deviceParams;
    }

    /**
     * Bridge calls do not arrive on the UI thread, so the view reset is posted there.
     */
    @JavascriptInterface
    public void triggerRepaint() {
        activity.runOnUiThread(this::repaintCard);
    }

    /**
     * Answers as the string "1" or "0" rather than a boolean.
     */
    @JavascriptInterface
    public String isCustomCardVisible() {
        return isCardVisible() ? "1" : "0";
    }

    /**
     * Returns the auth token synchronously only for FETCH_AUTH_TOKEN. Every other known action is
     * queued on the UI thread and "" is returned at once, so its outcome never comes back through
     * this return value. A null message or an unknown action type also yields "".
     */
    private String handleAction(BridgeMessage message) {
        if (message != null) {
            String actionType = message.getActionType();
            CustomCardViewAction action = CustomCardViewAction.fromValue(actionType);
            if (action != null) {
                switch (action) {
                    case FETCH_AUTH_TOKEN:
                        String token = getAuthToken();
                        AnalyticsLogger.logCustomCardAction(cardId, actionType);
                        return token;
                    default:
                        activity.runOnUiThread(() -> dispatchAction(action, message));
                        break;
                }
            }
        }
        return "";
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is treated as
     * not installed.
     */
    private boolean isChromeInstalled(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        try {
            mPackageManager.getPackageInfo("com.android.chrome", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void dispatchAction(CustomCardViewAction action, BridgeMessage message) {
        dispatch(action, message);
    }

    private void navigateToId(String id) {
        feedCallbacks.openHeader(id);
    }

    /**
     * Passes the URL to the same openHeader callback that navigateToId uses for ids.
     */
    private void navigateToUrl(String url) {
        feedCallbacks.openHeader(url);
    }

    protected abstract void markForDeletion();

    protected abstract void toggleActionBar();

    private void repaintCard() {
        if (cardView != null) {
            cardView.resetView();
        }
    }

    /**
     * Loads the class named by activityFullName, adds extras parsed from extrasJson and sets the
     * intent action. A missing or unknown class name throws and is logged. It returns without
     * starting anything unless the intent resolves to an exported activity. The custom transition
     * is applied after startActivity, because overridePendingTransition affects the launch that
     * has just been made.
     */
    private void openActivity(BridgeMessage message) {
        try {
            if (message == null || message.getParams() == null) {
                return;
            }
            BridgeParams params = message.getParams();
            String activityFullName = params.getActivityFullName();
            String extrasJson = params.getExtrasJson();
            String transitionEffect = params.getActivityOpenTransition();

            Class classToOpen = Class.forName(activityFullName);
            Bundle extras = AppUtils.jsonStringToBundle(extrasJson);

            Intent intent = new Intent(activity, classToOpen).putExtras(extras)
                    .setAction(params.getIntentAction());

            ActivityInfo info = intent.resolveActivityInfo(activity.getPackageManager(), 0);
            if (info == null || !info.exported) {
                return;
            }
            activity.startActivity(intent);

            ActivityOpenTransition transition = ActivityOpenTransition.fromName(transitionEffect);
            if (transition != ActivityOpenTransition.DEFAULT) {
                activity.overridePendingTransition(transition.getEnterAnim(), transition.getExitAnim());
            }
        } catch (Exception e) {
            AppLogger.logErrorWithTrace(e, "exception in openActivity");
        }
    }

    /**
     * The id may be null and is still passed to the feed callback on the UI thread.
     */
    private void openHeader(BridgeMessage message) {
        if (message == null || message.getParams() == null) {
            return;
        }
        String id = message.getParams().getId();

        activity.runOnUiThread(() -> navigateToId(id));
    }


    /**
     * Does nothing when the user is already logged in.
     */
    public void requestLogin() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow(activity, UserAction.CUSTOM_CARD_LOGIN.getString());
        }
    }


    abstract protected void onAdClicked3();

    abstract protected void onAdClickedWithoutSwitch();

    /**
     * Used by openUrl for in-app display when no custom tab or Trusted Web Activity is launched,
     * or when launching one fails.
     */
    protected abstract void openFallbackUrl(String url);

    abstract protected boolean isCardVisible();

    /**
     * Sends a call to the page; getDeviceParams passes a callback name and one JSON string.
     */
    abstract protected void callWeb(String action, String... data);

    /**
     * Callable from any thread; navigation runs on the UI thread.
     */
    public void navigateTo(String url) {
        activity.runOnUiThread(() -> navigateToUrl(url));
    }

    /**
     * Shares only when a target package is given; it prefers a single image over text and, unlike
     * share, ignores image lists.
     */
    void shareAppSpecific(ShareMessage message) {
        if (message == null || message.getParams() == null) {
            return;
        }
        String text = AppUtils.firstNonNull(message.getParams().getText(), "");
        String imageData = message.getParams().getImageData();
        String appPackage = message.getPackageName();
        if (!TextUtils.isEmpty(appPackage)) {
            if (!TextUtils.isEmpty(imageData)) {
                shareImage(text, imageData, appPackage);
            } else if (!TextUtils.isEmpty(text)) {
                shareText(text, appPackage);
            }
        }
    }

    /**
     * Main entry point for page actions; a null string or unparsable JSON is logged where relevant
     * and yields "".
     */
    @JavascriptInterface
    public String postMessage(String jsonMessage) {
        if (jsonMessage != null) {
            try {
                return handleAction(jsonMapper.fromJson(jsonMessage, BridgeMessage.class));
            } catch (Exception | IncompatibleClassChangeError e) {
                AppLogger.logException(e);
            }
        }
        return "";
    }

    @JavascriptInterface
    public void shareAppSpecificContent(String jsonMessage) {
        if (jsonMessage != null) {
            try {
                ShareMessage message = jsonMapper.fromJson(jsonMessage, ShareMessage.class);
                shareAppSpecific(message);
            } catch (Exception | IncompatibleClassChangeError e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Routes one action to its handler, then logs the action for this card after every branch.
     * Actions with no case here are only logged. Feed callbacks are posted to the UI thread; when
     * dispatch already runs there, runOnUiThread executes them immediately.
     */
    void dispatch(CustomCardViewAction action, BridgeMessage message) {
        switch (action) {
            case SWIPE_UP:
                activity.runOnUiThread(feedCallbacks::swipeUp);
                break;
            case SWIPE_DOWN:
                activity.runOnUiThread(feedCallbacks::swipeDown);
                break;
            case SWIPE_RIGHT:
                activity.runOnUiThread(feedCallbacks::swipeRight);
                break;
            case SHARE:
                share(message);
                break;
            case TOGGLE_ACTION_BAR:
                toggleActionBar();
                break;
            case MARK_CARD_FOR_DELETION:
                markForDeletion();
                break;
            case OPEN_URL:
                openUrl(message);
                break;
            case ANALYTICS:
                trackAnalytics(message);
                break;
            case DFP_AD_CLICKED:
                onAdClicked3();
                break;
            case DFP_AD_CLICKED_WITHOUT_APP_SWITCH:
                onAdClickedWithoutSwitch();
                break;
            case MAGAZINE_SHARE:
                feedCallbacks.showShareSheet(message, cardId);
                break;
            case OPEN_ACTIVITY:
                openActivity(message);
                break;
            case CONFIG_REFRESH:
                // The two boolean arguments are passed through unchanged to the config fetch task.
                MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);
                break;
            case HEADER_REFRESH:
                activity.runOnUiThread(feedCallbacks::refreshHeader);
                break;
            case OPEN_HEADER:
                openHeader(message);
                break;
            case RELOAD_CARD:
                triggerRepaint();
                break;
            case LOGIN:
                requestLogin();
                break;
        }
        AnalyticsLogger.logCustomCardAction(cardId, action.getValue());
    }

    /**
     * Same setup as the two-argument constructor, but keeps cardView so that RELOAD_CARD and
     * triggerRepaint can reset it.
     */
    public BaseJsBridge(Activity activity, String cardId, CustomCardView cardView) {
        this.activity = activity;
        this.cardId = cardId;
        this.cardView = cardView;
        feedCallbacks = (HomeFeedCallbacks) activity;
        settings = MainApplication.getSettings();
        jsonMapper = new Gson();

        if (isChromeInstalled(activity)) {
            connection = new CustomTabsConnection();
            CustomTabsClient.bindCustomTabsService(activity, "com.android.chrome", connection);
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.unbindService(connection);
                }
            });
        }
    }
}
