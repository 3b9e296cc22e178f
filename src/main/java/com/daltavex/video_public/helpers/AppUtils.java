/*
 * Static helpers for the whole app. They cover device, storage and memory readings, country and
 * tenant lookup, localized strings, count and time formatting, parsing of the app's embedded link
 * markup, video cache file naming, Bundle and JSON conversion, file copying, sign-in, the support
 * chat SDK and screen navigation. Many methods read shared state through
 * MainApplication.getSettings() or MainApplication.getInstance(), so the application object must
 * exist before they run. Several helpers build on each other. getVideoFileName hashes a URL
 * through md5Hex. getCacheFile places that name in the video cache directory, and fileExists and
 * getCachedVideoPath test it there. getLocalizedString and getLocalizedFormattedString both go
 * through getLocalizedResId to prefer a tenant-specific string resource. The class has two static
 * members that can be changed: the public countSuffixes array that formatCount reads, and
 * placeholderPattern, which replacePlaceholders compiles on first use.
 */
package com.daltavex.video_public.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.daltavex.analytics.EventParams;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.CountryCode;
import com.daltavex.video_public.models.InstallReferrerData;
import com.daltavex.video_public.models.MediaFile;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.networks.models.BlockUpdateRequest;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import com.daltavex.video_public.ui.activity.CreatePost.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.CustomWebView;
import com.firebase.ui.auth.AuthUI;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.cards.callbacks.DoneCallback;
import app.cards.callbacks.HitTrackerFactory;
import app.cards.callbacks.StringResultCallback;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.NetworkUtils;
import app.media.PairStore;
import app.media.PermissionUtils;
import app.media.RemoteConfigManager;
import app.media.UserDataHelper;

import tasks.TaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;

import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Suffix table indexed by formatCount's suffixIndex: index 0 is thousands, 1 millions, 2
     * billions and 3 trillions. Each recursive step of formatCount moves one place along it. The
     * array is public and not final, so anything that writes to it changes what formatCount prints
     * everywhere.
     */
    public static char[] countSuffixes = {'k', 'm', 'b', 't'};

    /**
     * Theme mode 0 is the value that applyNightModeSetting sends to its default branch, which
     * follows the system. updateThemeFromSystem uses this check before copying the device's night
     * setting into the stored dark-mode flag.
     */
    public static boolean isSystemTheme() {
        return MainApplication.getSettings().getThemeMode() == 0;
    }

    /**
     * Update types 0 and 1 are tested here and in isAlternateUpdateType. Any other stored value
     * makes both methods return false.
     */
    public static boolean isDefaultUpdateType() {
        return MainApplication.getSettings().getLastUpdateType() == 0;
    }

    public static boolean isAlternateUpdateType() {
        return MainApplication.getSettings().getLastUpdateType() == 1;
    }

    public static String getSessionKey() {
        // The key joins three values with underscores: the device id, the stored session start
        // time (0 when never stored) and the session count. For example, device "d1", start 5000
        // and count 3 give "d1_5000_3". A new session start or a higher count therefore yields a
        // different key.
        AppPreferences settings = MainApplication.getSettings();
        return settings.getDeviceId() +
                "_" + settings.getLongValue("LAST_SESSION_START_TIME", 0L)
                + "_" + settings.getSessionCount();
    }

    /**
     * Free space on the data partition in megabytes, as a decimal string. It is available blocks
     * times block size, divided by MB_FACTOR. For example, 2,048 blocks of 4,096 bytes are
     * 8,388,608 bytes, which gives "8.0".
     */
    public static String getInternalFreeSpace() {
        StatFs iStat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = iStat.getBlockSizeLong();
        long availableBlocks = iStat.getAvailableBlocksLong();
        // MB_FACTOR is declared further down, but as a static final constant it already holds its
        // value before any method of the class runs.
        double internalFreeSpace = (availableBlocks * blockSize * 1.0f) / MB_FACTOR;
        return String.valueOf(internalFreeSpace);
    }

    /**
     * Memory the system reports as available at this moment, converted to megabytes with the same
     * factor. It comes from MemoryInfo.availMem, so successive calls can differ.
     */
    public static String getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long availableMemory = memoryInfo.availMem;
        return String.valueOf((1.0f * availableMemory) / MB_FACTOR);
    }

    /**
     * The stored region is compared ignoring case. A null region gives false, because
     * equalsIgnoreCase(null) is false; isIndonesia behaves the same for "ID".
     */
    public static boolean isIndia() {
        return ("IN".equalsIgnoreCase(MainApplication.getSettings().getRegion()));
    }

    public static boolean isIndonesia() {
        return ("ID".equalsIgnoreCase(MainApplication.getSettings().getRegion()));
    }

    /**
     * Total memory as MemoryInfo.totalMem reports it, in megabytes as a decimal string. Unlike the
     * available figure, it does not move between calls.
     */
    public static String getTotalMemory() {
        ActivityManager activityManager = (ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMemory = memoryInfo.totalMem;
        return String.valueOf((1.0f * totalMemory) / MB_FACTOR);
    }

    /**
     * Total size of the data partition in megabytes: the total block count in place of the
     * available block count used by getInternalFreeSpace.
     */
    public static String getInternalTotalSpace() {
        StatFs iStat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = iStat.getBlockSizeLong();
        long totalInternalBlocks = iStat.getBlockCountLong();
        double internalTotalStorageSpace = (totalInternalBlocks * blockSize * 1.0f) / MB_FACTOR;
        return String.valueOf(internalTotalStorageSpace);
    }

    /**
     * Bytes per megabyte, 1024 × 1024 = 1,048,576. It is shared by every storage and memory reader
     * in this class.
     */
    private static final double MB_FACTOR = 1024 * 1024;

    public static String getExternalFreeSpace() {
        // The default "0" is returned when isSdCardMounted is false, so callers can receive either
        // "0" or a decimal such as "0.0" for an empty card.
        String freeExternalSpace = "0";
        if (isSdCardMounted()) {
            File externalDir = Environment.getExternalStorageDirectory();
            StatFs iStat = new StatFs(externalDir.getPath());
            long blockSize = iStat.getBlockSizeLong();
            long availableBlocks = iStat.getAvailableBlocksLong();
            double freeExternalStorageSpace = (availableBlocks * blockSize * 1.0f) / MB_FACTOR;
            freeExternalSpace = String.valueOf(freeExternalStorageSpace);
        }
        return freeExternalSpace;
    }

    public static String getStorageTotalSpaceLegacy() {
        // Same guard and the same "0" default as getExternalFreeSpace, but this one counts all
        // blocks instead of the available ones.
        String totalExternalStorageSpace = "0";
        if (isSdCardMounted()) {
            File externalDir = Environment.getExternalStorageDirectory();
            StatFs iStat = new StatFs(externalDir.getPath());
            long blockSize = iStat.getBlockSizeLong();
            long totalExternalBlocks = iStat.getBlockCountLong();
            double externalTotalStorageSpace = (totalExternalBlocks * blockSize * 1.0f) / MB_FACTOR;
            totalExternalStorageSpace = String.valueOf(externalTotalStorageSpace);
        }
        return totalExternalStorageSpace;
    }

    public static boolean isSdCardMounted() {
        // True only when external storage is mounted and the platform also reports it as
        // removable. Where the primary external storage is built in, this is false, and both
        // external readers return "0".
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable();
    }


    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. Manufacturer "brand" with model "brand z1" gives
        // capitalizeWords("brand z1") = "Brand Z1". With model "Z1", the manufacturer is
        // capitalized and the model is appended untouched, which also gives "Brand Z1".
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    public static String getOsVersion() {
        // The fallback text is only returned if reading the release string throws.
        String version = "Unable to get version";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return version;
    }


    /**
     * Capitalizes the first letter of each word in a string.
     */
    public static String capitalizeWords(String txt) {
        // The whole input is lowercased first, so inner capitals are lost: "abC dEF" becomes "Abc
        // Def". Runs of spaces produce empty pieces that are skipped, so "a  b" becomes "A B".
        // Each word is appended with a leading space, and trim removes the first one.
        String capitalizedText = "";
        String[] words = txt.toLowerCase(Locale.US).split(" ");
        for (String word : words) {
            if (word.length() > 0) {
                capitalizedText += " " + Character.toUpperCase(word.charAt(0)) + word.substring(1);
            }
        }
        return capitalizedText.trim();
    }

    public static String getAndroidId(Context context) {
        // Returns null when the secure id is empty, or when it equals one of three fixed values.
        // Two of them are compared after lowercasing; the all-zero one is compared exactly. Any
        // exception also leaves null, so every caller must handle a null id.
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId.toLowerCase(Locale.US))
                    || "unknown".equals(androidId.toLowerCase(Locale.US)) || "000000000000000".equals(androidId)) {
                androidId = null;
            }
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * Null when there is no TelephonyManager. getUserCountry then moves on to the next source.
     */
    private static String getNetworkCountryIso(TelephonyManager tm) {
        if (tm != null) {
            return tm.getNetworkCountryIso();
        } else {
            return null;
        }
    }

    /**
     * The default locale's country can be "" when the locale has no region, and getUserCountry
     * treats that as missing.
     */
    private static String getLocaleCountry() {
        Locale current = Locale.getDefault();
        if (current != null) {
            return current.getCountry();
        } else {
            return null;
        }
    }

    /**
     * Null when there is no TelephonyManager. Otherwise it returns the SIM's country code as the
     * telephony service gives it.
     */
    private static String getSimCountryIso(TelephonyManager tm) {
        if (tm != null) {
            return tm.getSimCountryIso();
        } else {
            return null;
        }
    }

    // Falls back from the SIM to the network, the locale and finally the default country.
    public static String getUserCountry(Context context) {
        // Every step tests with TextUtils.isEmpty, so both null and "" fall through to the next
        // source. The result is never empty, because the last fallback is getDefaultCountry.
        // Telephony sources usually give lowercase codes such as "in", while the locale gives
        // "IN", so callers should compare ignoring case.
        String country;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = getSimCountryIso(tm);
            if (TextUtils.isEmpty(country)) {
                country = getNetworkCountryIso(tm);
            }
            if (TextUtils.isEmpty(country)) {
                country = getLocaleCountry();
            }
            if (TextUtils.isEmpty(country)) {
                country = getDefaultCountry();
            }
        } catch (Exception e) {
            // If any telephony call throws, the SIM and network steps are skipped. Only the locale
            // and the default are tried, and the exception is logged.
            country = getLocaleCountry();
            if (TextUtils.isEmpty(country)) {
                country = getDefaultCountry();
            }
            AppLogger.logException(e);
        }
        return country;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static void callJavascript(WebView webView, String methodName, String... params) {
        // Builds "javascript:try{name('p1','p2')}catch(error){}" and loads it into the WebView.
        // For example, ("setVolume", "5", "on") runs setVolume('5','on'). Every parameter reaches
        // the page as a quoted string. The try/catch keeps a missing or failing page function
        // silent.
        final StringBuilder builder = new StringBuilder();
        builder.append("javascript:").
                append("try{");
        builder.append(methodName).
                append("(");
        // With no parameters lastIndex is -1, so the loop never runs, no comma is written, and the
        // call becomes name().
        int lastIndex = params.length - 1;
        for (int i = 0; i < params.length; i++) {
            final String p = params[i];
            builder.append("'").
                    append(p).
                    append("'");
            if (i < lastIndex) {
                builder.append(",");
            }
        }
        builder.append(")");
        builder.append("}catch(error){}");
        final String call = builder.toString();
        webView.loadUrl(call);
    }


    public static String getFilePath(File file) {
        return file.getPath();
    }

    public static boolean isPermittedDevice() {
        String manufacturer = Build.MANUFACTURER;
        // On Android 8.0 (O) and later this is true for every device. Below that, it is false only
        // for the two manufacturers listed, compared ignoring case.
        return (!"xiaomi".equalsIgnoreCase(manufacturer) && !"lenovo".equalsIgnoreCase(manufacturer))
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static String getFileExtension(Context context, Uri uri) {
        String extension;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            //If scheme is a content
            extension = context.getContentResolver().getType(uri).split("/")[1];
        } else {
            //If scheme is a File
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

        }
        return extension;
    }


    /**
     * Copies the URI's content into the video cache directory as "document_<millis>.<ext>" and
     * returns that path. Any failure, including a failing type lookup, is logged and returns null.
     */
    public static String saveDocumentFromUri(Context context, Uri srcUri) {
        String path = null;
        try {
            String ext = getFileExtension(context, srcUri);
            File file = new File(MainApplication.getInstance().getVideoCacheDir(), "document_" + System.currentTimeMillis() + "." + ext);
            try (InputStream is = context.getContentResolver().openInputStream(srcUri);
                 OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int count;
                // Copies in 1 KB chunks until a read returns 0 or -1. The try-with-resources block
                // closes both streams again after the explicit close calls.
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
                os.close();
                is.close();
            }
            path = file.getPath();
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return path;
    }

    public static String copyUriToCache(Context context, Uri uri) {
        // Returns the URI's own path for file URIs, and the absolute path of a fresh copy in the
        // app cache directory for content URIs. It returns null for a null URI, other schemes, an
        // empty cursor, a null stream or any exception.
        String path = null;
        if (uri == null) {
            return null;
        }
        try {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        String displayName = cursor.getString(0);
                        if (displayName != null) {
                            // Only the last path segment of the display name is kept, so
                            // "a/b/clip.mp4" becomes "clip.mp4". The copy always lands directly in
                            // the cache directory, as "<millis>_clip.mp4".
                            displayName = new File(displayName).getName();
                        }
                        cursor.close();
                        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                            if (is != null) {
                                File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + displayName);
                                try (FileOutputStream os = new FileOutputStream(file)) {
                                    byte[] buffer = new byte[1024];
                                    int count;
                                    while ((count = is.read(buffer)) > 0) {
                                        os.write(buffer, 0, count);
                                    }
                                    os.close();
                                    is.close();
                                    return file.getAbsolutePath();
                                }
                            }
                        }
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return path;
    }

    public static boolean hasPictureInPicture() {
        // Picture-in-picture needs API 26 or later. Below that the method returns false without
        // asking the package manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return MainApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        } else {
            return false;
        }
    }

    public static boolean isPanDocument(int docTypeOrdinal) {
        // Document types travel as enum ordinals, so reordering Constants.DocumentType changes
        // which int each of these three checks matches.
        return docTypeOrdinal == Constants.DocumentType.PAN_DETAILS.ordinal();
    }

    public static boolean isBankDocument(int docTypeOrdinal) {
        return docTypeOrdinal == Constants.DocumentType.BANK_ACC_DETAILS.ordinal();
    }

    public static boolean isPressIdDocument(int docTypeOrdinal) {
        return docTypeOrdinal == Constants.DocumentType.PRESS_ID.ordinal();
    }

    public static int getDocumentType(String documentName) {
        // The checks run in a fixed order: PRESS_ID, then PAN_DETAILS, then BANK_ACC_DETAILS. Each
        // looks for the constant's toString anywhere in the name, and the first hit wins. A name
        // that contains two constant names gets the earlier one, and -1 means no match.
        Constants.DocumentType pressId = Constants.DocumentType.PRESS_ID;
        if (documentName.contains(pressId.toString())) {
            return pressId.ordinal();
        }
        Constants.DocumentType panDetails = Constants.DocumentType.PAN_DETAILS;
        if (documentName.contains(panDetails.toString())) {
            return panDetails.ordinal();
        }
        Constants.DocumentType bankDetails = Constants.DocumentType.BANK_ACC_DETAILS;
        if (documentName.contains(bankDetails.toString())) {
            return bankDetails.ordinal();
        }
        return -1;
    }

    public static boolean isUserType(String notifType) {
        // Notification types are compared ignoring case, and a null type gives false. isCardType,
        // isTagType and isGuidelineType work the same way with their own words.
        return "user".equalsIgnoreCase(notifType);
    }

    public static boolean isCardType(String notifType) {
        return "card".equalsIgnoreCase(notifType);
    }

    public static boolean isTagType(String notifType) {
        return "tag".equalsIgnoreCase(notifType);
    }

    public static boolean shouldRequestLocation() {
        // Never asks while isFirstLaunchFlag holds.
        boolean firstLaunch = isFirstLaunchFlag();
        if (firstLaunch) {
            return false;
        }
        // Otherwise asks when any one of three holds. First, the fine-location permission is
        // missing while settings force it. Second, no location was ever captured and onboarding is
        // not completed. Third, no usable location key is stored.
        boolean forceCaptureLocation = !MainApplication.getSettings().getLocationCaptured()
                && !MainApplication.getSettings().getOnboardingCompleted();
        boolean preciseLocationAllowed = PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean forceLocationPermission = MainApplication.getSettings().getForceLocationPermission();

        return ((!preciseLocationAllowed && forceLocationPermission) || forceCaptureLocation || isLocationUnset());
    }

    /**
     * Whether the location permission is forced while the settings hold no choice of their own:
     * the remote config flag "force_location_permission".
     */
    public static boolean shouldForceLocation() {
        return RemoteConfigManager.getInstance().getFlag("force_location_permission");
    }

    public static boolean shouldShowWelcome() {
        // True only for a logged-out user while the force-login setting is on.
        boolean welcomePopupPermitted = MainApplication.getSettings().getForceLogin();
        return !UserDataHelper.isLoggedIn() && welcomePopupPermitted;
    }

    public static boolean isFirstLaunchFlag() {
        // True when settings do not force the location permission but do force manual location.
        // shouldRequestLocation returns false in this state, while isPremiumOrFlagged combines it
        // with an unset location key.
        boolean isGranted = MainApplication.getSettings().getForceLocationPermission();
        boolean isFirstLaunch = MainApplication.getSettings().getForceManualLocation();
        return !isGranted && isFirstLaunch;
    }

    public static boolean shouldShowPrompt() {
        // Combines the location request with isPremiumOrFlagged. If either is true, a prompt is
        // due.
        return shouldRequestLocation() || isPremiumOrFlagged();
    }

    public static boolean isPremiumOrFlagged() {
        // && binds tighter than ||. The result is true when the location key is unset and
        // isFirstLaunchFlag holds, or when getPanName is non-empty and onboarding is not
        // completed.
        return (isLocationUnset() && isFirstLaunchFlag() || !TextUtils.isEmpty(MainApplication.getSettings().getPanName()) && !MainApplication.getSettings().getOnboardingCompleted());
    }

    public static boolean isLocationUnset() {
        // An empty key and the fixed value "DK_DK_DK" (in any case) both count as unset.
        // shouldRequestLocation, isPremiumOrFlagged and needsSubDistrictSelection all depend on
        // this test.
        return TextUtils.isEmpty(MainApplication.getSettings().getLocationKey())
                || "DK_DK_DK".equalsIgnoreCase(MainApplication.getSettings().getLocationKey());
    }

    public static boolean isLoggedInFeatureActive() {
        // Needs both a logged-in user and the logged-in feature setting.
        return UserDataHelper.isLoggedIn() && MainApplication.getSettings().isLoggedInFeatureEnabled();
    }


    public static boolean isNewerThanBuild() {
        // Compares the stored major version against 728. isUpgradeCrossing needs the major version
        // below 728 and the minor above it. For example, major 700 with minor 730 gives true
        // there; a major of exactly 728 makes both methods false.
        return MainApplication.getSettings().getMajorAppVersion() > 728;
    }

    public static boolean isUpgradeCrossing() {
        return MainApplication.getSettings().getMajorAppVersion() < 728 &&
                728 < MainApplication.getSettings().getMinorAppVersion();
    }

    public static boolean isCameraAvailable() {
        Camera mCamera;
        try {
            // Opens the default camera only to prove it can be used, then releases it at once.
            // Camera.open returns null when there is no such camera and throws RuntimeException
            // when it cannot connect; both give false.
            mCamera = Camera.open();
            if (mCamera == null) {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
        mCamera.release();
        return true;
    }

    public static boolean needsProfileSetup() {
        // True for a logged-in user with no profile image URL while the phone-number setting is
        // forced.
        return UserDataHelper.isLoggedIn() && isNullOrEmpty(UserDataHelper.getProfileImageUrl()) && MainApplication.getSettings().getForcePhoneNumber();
    }

    public static String formatTime12h(long timeMillis) {
        // Uses a 12-hour pattern in the US locale and the device time zone, so 13:05 prints as
        // "1:05 PM". A new formatter is built on every call.
        return new SimpleDateFormat("h:mm a", Locale.US).format(new Date(timeMillis));
    }

    // Formats a count with k/m/b/t suffixes, e.g. 1500 -> "1.5k".
    public static String formatCount(double count, int suffixIndex) {
        // Counts below 1000 have their fractional part dropped: 999.9 gives "999". Larger values
        // are divided by 1000 in two steps. For example, 12,500 gives 12.5, which is above 9.99,
        // so it is printed whole and truncated as "12k". A round 3,000 gives 3.0 and prints "3k".
        if (count < 1000.0) {
            return "" + (int) count;
        }
        double value = count / 100.0 / 10.0;
        boolean isRound = value * 10.0 % 10.0 == 0.0;
        if (value < 1000.0) {
            // A decimal place is shown only for values under 10 that are not whole. The %.01f
            // formatting uses the default locale, so the decimal separator follows the device
            // language. The cast binds before "* 10 / 10", which leaves the truncated integer
            // unchanged.
            Object number = !(value > 99.9) && !isRound && !(value > 9.99)
                    ? "" + String.format("%.01f", value)
                    : Integer.valueOf((int) value * 10 / 10);
            return number + "" + countSuffixes[suffixIndex];
        }
        // Values of 1000 or more at this scale move one suffix up. With suffixIndex 0, 2,500,000
        // gives 2,500 and recurses as (2500, 1), which yields 2.5 and "2.5m". Callers start at
        // suffixIndex 0 to get the "k" scale.
        return formatCount(value, suffixIndex + 1);
    }

    public static double parseCompactCount(String strCount) {
        try {
            // Reverses formatCount for lowercase suffixes only: "2.5m" gives 2,500,000.0 and "12k"
            // gives 12,000.0. Without a suffix the text must be an integer, so "42" gives 42.
            // "4.2", "", or an uppercase "K" throw inside the try and return 0 after logging.
            char lastChar = strCount.charAt(strCount.length() - 1);
            if (lastChar == 'k') {
                return Double.parseDouble(strCount.substring(0, strCount.length() - 1)) * 1000.0;
            } else if (lastChar == 'm') {
                return Double.parseDouble(strCount.substring(0, strCount.length() - 1)) * 1E06;
            } else if (lastChar == 'b') {
                return Double.parseDouble(strCount.substring(0, strCount.length() - 1)) * 1E09;
            } else if (lastChar == 't') {
                return Double.parseDouble(strCount.substring(0, strCount.length() - 1)) * 1E12;
            } else {
                return Integer.parseInt(strCount);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return 0;
        }
    }

    private static Map<String, String> parseKeyValues(String inputStr) {
        // Splits on single spaces and then on "=". The key is the part before the first "=" and
        // the value is the next part, so "a=b=c" gives a → b. A token without "=" maps to "", and
        // a later duplicate key overwrites an earlier one. A value containing a space is cut, so
        // "value=hi there" gives value → "hi" plus a key "there".
        Map<String, String> map = new HashMap<>();
        String[] splitStr = inputStr.split(" ");
        for (String str : splitStr) {
            String[] keyValueSplit = str.split("=");
            map.put(keyValueSplit[0], keyValueSplit.length > 1 ? keyValueSplit[1] : "");
        }
        return map;
    }

    public static String buildTagLink(String text) {
        // Builds the link markup that parseNisLinks reads back. The text is inserted unchanged as
        // both id and value. buildTagLink("news") gives "<nis:link nis:type=tag nis:id=news
        // nis:value=news nis:enabled=true nis:link/>".
        return "<nis:link nis:type=tag nis:id=" + text + " nis:value=" + text + " nis:enabled=true nis:link/>";
    }

    public static String buildUserLink(String userId, String profileName) {
        // With an empty userId the markup keeps "nis:id=" with nothing after it, which parses back
        // as the id "".
        if (TextUtils.isEmpty(userId)) {
            return "<nis:link nis:type=user nis:id= nis:value=" + profileName + " nis:enabled=true nis:link/>";
        } else {
            return "<nis:link nis:type=user nis:id=" + userId + " nis:value=" + profileName + " nis:enabled=true nis:link/>";
        }
    }

    public static HashMap<int[], String> findTagsOrMentions(String text, char prefix) {
        // Keys are new int[]{start, end} arrays. Arrays use identity equality, so looking up with
        // a fresh array never matches, and callers have to iterate the entries; HashMap order is
        // not text order. A mention needs at least three characters after '@': "@ab" does not
        // match, "@a.b" does. A hashtag needs two word characters at its ends, or a single letter
        // or digit such as "#a".
        HashMap<int[], String> matches = new HashMap<>();
        Matcher matcher = Pattern.compile(prefix == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]").matcher(text);
        while (matcher.find()) {
            matches.put(new int[]{matcher.start(), matcher.end()}, matcher.group());
        }
        return matches;
    }

    public static PairStore parseNisLinks(@NonNull String nisLink) {
        // Turns text with embedded link tags into display text plus a map from id to (type,
        // value). One tag is handled per call, and later tags go through recursion. For example,
        // "Hi <nis:link nis:type=user nis:id=42 nis:value=team nis:enabled=true nis:link/>!" gives
        // the name "Hi @team!" and the entry 42 → (user, team).
        PairStore result = new PairStore();
        String sourceLink = nisLink;
        // A null or empty input is treated as "", which ends up as an empty name with no entries.
        if (TextUtils.isEmpty(nisLink)) {
            sourceLink = "";
        }
        if (sourceLink.contains("<nis:link")) {
            Map<String, Pair<String, String>> idMap = new HashMap<>();
            int startIndex = sourceLink.indexOf("<nis:link");
            int endIndex = sourceLink.indexOf("nis:link/>");
            // "<nis:link" is 9 characters, so +10 also skips the space after it. The -1 drops the
            // space before "nis:link/>". Removing every "nis:" then leaves plain pairs such as
            // "type=user id=42 value=team enabled=true".
            String linkDetails = sourceLink.substring(sourceLink.indexOf("<nis:link") + 10, sourceLink.indexOf("nis:link/>") - 1);
            linkDetails = linkDetails.replace("nis:", "");
            Map<String, String> attrMap = parseKeyValues(linkDetails);
            // Only tags whose enabled value is "true" (ignoring case) go into the map. Disabled
            // tags are still turned into display text in the branch below, but their id is not
            // recorded.
            if (attrMap.containsKey("enabled") && attrMap.get("enabled").equalsIgnoreCase("true")) {
                idMap.put(attrMap.get("id"), new Pair<>(attrMap.get("type"), attrMap.get("value")));
                result.setEntries(idMap);
                String newSourceName = "";
                if (attrMap.containsKey("type") && attrMap.get("type").equalsIgnoreCase("tag")) {
                    // The whole tag, from "<nis:link" through the 10 characters of "nis:link/>",
                    // is replaced: by "#value" for tags, "@value" for users and the bare value
                    // otherwise. String.replace changes every identical copy of that tag in one
                    // pass.
                    newSourceName = sourceLink.replace(sourceLink.substring(startIndex, endIndex + 10), "#" + attrMap.get("value"));
                } else if (attrMap.containsKey("type") && attrMap.get("type").equalsIgnoreCase("user")) {
                    newSourceName = sourceLink.replace(sourceLink.substring(startIndex, endIndex + 10), "@" + attrMap.get("value"));
                } else if (attrMap.containsKey("type") && attrMap.get("type").equalsIgnoreCase("card")) {
                    newSourceName = sourceLink.replace(sourceLink.substring(startIndex, endIndex + 10), attrMap.get("value"));
                } else {
                    newSourceName = sourceLink.replace(sourceLink.substring(startIndex, endIndex + 10), attrMap.get("value"));
                }
                // Remaining tags are parsed recursively and merged into this result. When none
                // remain, the rewritten text becomes the name.
                if (newSourceName.contains("<nis:link")) {
                    PairStore newResult = parseNisLinks(newSourceName);
                    result.mergeFrom(newResult);
                } else {
                    result.setName(newSourceName);
                }
            } else {
                String newSourceName = "";
                if (attrMap.containsKey("type") && attrMap.get("type").equalsIgnoreCase("tag")) {
                    newSourceName = sourceLink.replace(sourceLink.substring(startIndex, endIndex + 10), "#" + attrMap.get("value"));
                } else if (attrMap.containsKey("type") && attrMap.get("type").equalsIgnoreCase("user")) {
                    newSourceName = sourceLink.replace(sourceLink.substring(startIndex, endIndex + 10), "@" + attrMap.get("value"));
                } else if (attrMap.containsKey("type") && attrMap.get("type").equalsIgnoreCase("card")) {
                    newSourceName = sourceLink.replace(sourceLink.substring(startIndex, endIndex + 10), attrMap.get("value"));
                } else {
                    newSourceName = sourceLink.replace(sourceLink.substring(startIndex, endIndex + 10), attrMap.get("value"));
                }
                // The disabled branch always recurses. Even with no tags left, the recursive call
                // is what stores the final text as the name.
                PairStore newResult = parseNisLinks(newSourceName);
                result.mergeFrom(newResult);
            }
        } else {
            result.setName(sourceLink);
        }
        return result;
    }


    public static String extractCardId(Uri uri) {
        // Takes the segment after "video/" or "card/view/" and stops at the end, '#', '&', '/' or
        // '?'. The path "/card/view/abc123/share" gives "abc123" and "/video/xyz" gives "xyz". If
        // neither marker is in the path, the result is null.
        Pattern pattern = Pattern.compile("(video|card/view)/(.+?)(?:$|#|&|/|\\?)");
        Matcher matcher = pattern.matcher(uri.getPath());
        if (matcher.find()) {
            return matcher.group(2);
        }
        return null;
    }

    public static String extractYoutubeId(String url) {
        if (url != null && url.trim().length() > 0) {
            String trimmedUrl = url.trim();
            Matcher matcher = Pattern.compile("^.*(?:(?:youtu\\.be\\/|v\\/|e\\/|vi\\/|u\\/\\w\\/|embed\\/|shorts\\/)|(?:(?:watch)?\\?v(?:i)?=|\\&v(?:i)?=))([^#\\&\\?/]*).*",
                    Pattern.CASE_INSENSITIVE).matcher(trimmedUrl);
            if (matcher.matches()) {
                return matcher.group(1);
            }
        }
        return null;
    }


    public static void toggleSplashAlias(Context context) {
        // Returns at once unless the show-icon flag and the icon-set flag differ, as
        // shouldToggleTheme decides.
        if (!shouldToggleTheme()) {
            return;
        }

        boolean isLanguageConfigured = MainApplication.getSettings().getShowInshortsIcon();
        MainApplication.getSettings().getInshortsIconSet();
        try {
            String splashOne = context.getString(R.string.splashOne);
            String splashTwo = context.getString(R.string.splashTwo);
            // The set flag is stored first, so afterwards both flags agree and the next call
            // returns early. Then the launcher alias named by splashTwo is enabled when the show
            // flag is on (splashOne otherwise), and the other is disabled. DONT_KILL_APP keeps the
            // running process alive through the component change.
            MainApplication.getSettings().setInshortsIconSet(isLanguageConfigured);
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context,
                            isLanguageConfigured ? splashTwo : splashOne),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context,
                            !isLanguageConfigured ? splashTwo : splashOne),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            // Success and failure are both logged, together with which alias was chosen.
            AnalyticsLogger.logAppIconChanged(true, isLanguageConfigured);
        } catch (Exception e) {
            AnalyticsLogger.logAppIconChanged(false, isLanguageConfigured);
            AppLogger.logException(e);
        }
    }

    public static Uri getVideoContentUri() {
        // From Android 10 (Q) the collection URI is built from the external volume name. Earlier
        // versions use the fixed external content URI. getImageContentUri follows the same rule
        // for images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
    }

    public static Uri getImageContentUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
    }

    public static boolean fileExists(String url) {
        // Uses the same hashed name that getCachedVideoPath looks for, so both agree on whether a
        // URL is cached.
        return fileExistsIn(url, getVideoFileName(url));
    }


    public static boolean fileExistsIn(String url, String cacheFileName) {
        // A null URL is never cached. Otherwise only cacheFileName decides the file, which
        // getCacheFile puts directly in the video cache directory.
        if (url == null) {
            return false;
        }
        File file = getCacheFile(url, cacheFileName);
        return file.exists();

    }


    public static File getCacheDir() {
        return MainApplication.getInstance().getVideoCacheDir();
    }

    public static String getVideoFileName(String url) {
        // The name is the lowercase hex MD5 of the URL plus ".webm" when the URL ends with that,
        // and ".mp4" for every other URL. A null or empty URL hashes to "sample", giving
        // "sample.mp4". A hit needs exactly the same URL text, query included.
        String fileNameMd5 = md5Hex(url);

        if (!TextUtils.isEmpty(url) && url.endsWith(".webm")) {
            return fileNameMd5 + ".webm";
        }

        return fileNameMd5 + ".mp4";

    }

    private static String md5Hex(String text) {
        // Empty text maps to the fixed name "sample" instead of a digest. getBytes() uses the
        // platform default charset.
        if (TextUtils.isEmpty(text)) {
            return "sample";
        }
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHex(byte[] bytes) {
        // "%02x" prints a negative Byte as its unsigned two-digit value (-1 becomes "ff"), so a
        // 16-byte MD5 digest always gives 32 characters.
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return hex.toString();
    }

    public static int md5HashCode(String text) {
        byte[] digest;
        // Computes the same MD5 hex as md5Hex, with explicit UTF-8, then folds it with
        // String.hashCode into an int. Equal inputs always give equal ints, but different inputs
        // can share one. getDownloadId relies on this.
        try {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff removes the sign, and values below 16 get a leading zero, so 0x0a
            // is written as "0a" rather than "a".
            int value = b & 0xff;
            if (value < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString().hashCode();
    }

    public static synchronized File getCacheFile(final String path, final String fileName) {
        // Synchronized on the class. The result is cacheDir/fileName, and nothing is created on
        // disk.
        return new File(getCacheDir(), fileName);
    }


    public static String getCachedVideoPath(String url) {
        // Returns the path only when the hashed file already exists, and null otherwise.
        File file = getCacheFile(url, getVideoFileName(url));
        if (file.exists()) {
            return file.getPath();
        }
        return null;
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static int setFlagImmutable(int flag) {
        // ORs in FLAG_IMMUTABLE, so FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT |
        // FLAG_IMMUTABLE. PendingIntents need an explicit mutability flag when the app targets
        // Android 12 or later.
        return flag | PendingIntent.FLAG_IMMUTABLE;
    }

    private static ArrayList<String> jsonArrayToList(JSONArray jsonArray) {
        // Each element is turned into text with toString, so numbers and nested objects become
        // strings. A null array gives an empty list, and elements that throw are logged and
        // skipped.
        ArrayList<String> arrayList = new ArrayList<>();
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    arrayList.add(jsonArray.get(i).toString());
                } catch (JSONException e) {
                    AppLogger.logException(e);
                }
            }
        }
        return arrayList;
    }


    public static boolean isFileNonEmpty(File file) {
        // Null, missing and zero-length files all give false.
        return file != null && file.exists() && file.length() > 0;
    }

    public static int getScaledValue(int dimenInPixels) {
        // Converts pixels to dp by dividing by the app's density, truncating: 300 px at density
        // 3.0 gives 100, and 301 px also gives 100.
        return (int) (dimenInPixels / MainApplication.getInstance().getDensity());
    }

    public static int dpToPx(float dp) {
        // Converts dp to pixels through the app's display metrics, truncating toward zero: 1.5 dp
        // at density 2.75 is 4.125, which gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MainApplication.getInstance().getResources().getDisplayMetrics());
    }

    public static int dpToPxFromInt(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MainApplication.getInstance().getResources().getDisplayMetrics());
    }

    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, MainApplication.getInstance().getResources().getDisplayMetrics());
    }

    public static int toSystemPixels(int dp) {
        // Uses the system Resources rather than the app's, and truncates the product: 3 dp at
        // density 2.625 gives 7.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getDimensionPixelsCeil(int dimenId) {
        // Dimensions resolve to float pixels, and ceil rounds any fraction up: 10.2 px gives 11.
        return (int) Math.ceil(MainApplication.getInstance().getResources().getDimension(dimenId));
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(MainApplication.getInstance().getApplicationContext(), colorId);
    }

    public static String getLocalizedString(Context context, @StringRes int id) {
        // Prefers the tenant-specific variant from getLocalizedResId. Null is returned only for an
        // id of 0 or when the lookup throws.
        int resId = getLocalizedResId(context, MainApplication.getSettings().getAppTenant(), id);
        if (resId != 0) {
            try {
                return context.getResources().getString(resId);
            } catch (Exception ignored) {

            }
        }
        return null;
    }

    public static int getResourceIdentifier(Context context, String resourceName) {
        int resId = 0;
        try {
            // getResourceName gives the full "package:type/entry" form, so getIdentifier can be
            // called with null type and package. It returns 0 when no such resource exists.
            resId = context.getResources().getIdentifier(resourceName, null, null);
        } catch (Exception ignored) {
        }
        return resId;
    }

    public static int getLocalizedResId(Context context, Tenant appTenant, @StringRes int id) {
        // For the ENGLISH tenant the id comes back unchanged. For other tenants the method looks
        // for a resource named after the original plus "_" and tenant.string():
        // "pkg:string/read_more" becomes "pkg:string/read_more_<tenant string>". If that is
        // missing, the original id is kept. A null tenant throws inside the try, which also leaves
        // the original id.
        int resId = id;
        if (Tenant.ENGLISH != appTenant) {
            try {
                String resourceName = context.getResources().getResourceName(id);
                resId = getResourceIdentifier(context, resourceName + "_" + appTenant.string());
                if (resId == 0) {
                    resId = id;
                }
            } catch (Exception ignored) {


            }
        }
        return resId;
    }


    public static String getLocalizedFormattedString(Context context, @StringRes int id, Object... formatParams) {
        // Works like getLocalizedString but also formats. Arguments that do not fit the format
        // string throw inside the try, and null is returned.
        int resId = getLocalizedResId(context, MainApplication.getSettings().getAppTenant(), id);
        if (resId != 0) {
            try {
                return context.getResources().getString(resId, formatParams);
            } catch (Exception ignored) {

            }
        }
        return null;
    }

    public static String buildReadMoreText(Context context, Layout layout, String text, int maxLines) {
        try {
            if (layout != null && maxLines < layout.getLineCount()) {
                int lastLine = maxLines - 1;
                int endIndex = layout.getLineEnd(lastLine) > 20 ? layout.getLineEnd(lastLine) - 20 : 0;
                // The link color depends on the stored icon flag. The result carries a <font> tag,
                // so it is HTML markup rather than plain text.
                String color = MainApplication.getSettings().getInshortsIconSet() ? "#369af8" : "#EA1A1A";
                return text.substring(0, endIndex).concat("...  <font color=").concat(color).concat(">")
                        .concat(getLocalizedString(context, R.string.read_more)).concat("</font>");
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return text;
    }

    public static List<Integer> getAdDimensions(String adType) {
        // Each known type gets a fixed pair in order [first, second]. Any other type, PACKAGE
        // included, gets the ASTON pair through the fallback, so the list always has two entries.
        List<Integer> dimensions = new ArrayList<>();
        if (adType.equals("ASTON")) {
            dimensions.add(120);
            dimensions.add(53);
        } else if (adType.equals("PROMO")) {
            dimensions.add(120);
            dimensions.add(67);
        } else if (adType.equals("FULL_PAGE")) {
            dimensions.add(65);
            dimensions.add(140);
        } else if (adType.equals("FULL_PAGE_VIDEO")) {
            dimensions.add(67);
            dimensions.add(120);
        } else if (adType.equals("CLASSIFIED")) {
            dimensions.add(60);
            dimensions.add(60);
        }
        if (dimensions.isEmpty()) {
            dimensions.add(120);
            dimensions.add(53);
        }
        return dimensions;
    }

    public static String getAdTypeTitle(Context context, String adType) {
        // Known types map to localized titles, and PACKAGE is among them. Any other type is
        // returned as its raw string.
        if (adType.equals("ASTON")) {
            return getLocalizedString(context, R.string.ad_aston_title);
        }
        if (adType.equals("PROMO")) {
            return getLocalizedString(context, R.string.ad_promo_title);
        }
        if (adType.equals("FULL_PAGE")) {
            return getLocalizedString(context, R.string.ad_full_page_title);
        }
        if (adType.equals("FULL_PAGE_VIDEO")) {
            return getLocalizedString(context, R.string.ad_full_page_video_title);
        }
        if (adType.equals("CLASSIFIED")) {
            return getLocalizedString(context, R.string.classifieds_title);
        }
        if (adType.equals("PACKAGE")) {
            return getLocalizedString(context, R.string.package_title);
        }
        return adType;
    }

    public static boolean getStoredFlag(String callId, boolean defaultResult) {
        // A record in the local store wins over the server's default. The other getStored* methods
        // below use the same pattern with their own record type.
        RealmHelper realmDb = RealmHelper.getInstance();
        if (realmDb.hasLikeComment(callId)) {
            return realmDb.isLikeCommentLiked(callId);
        }
        return defaultResult;
    }

    public static boolean getStoredStringFlag(String callId, boolean defaultResult) {
        // Reads the like record rather than the like-comment record read by getStoredFlag. The
        // defaultResult is used only when no record exists.
        RealmHelper realmDb = RealmHelper.getInstance();
        if (realmDb.hasLike(callId)) {
            return realmDb.isLiked(callId);
        }
        return defaultResult;
    }

    /**
     * Keeps a card on the event bus while its view is in a window: a closed screen lets it go, and a view put
     * back in a window listens again.
     */
    public static void listenOnBusWhileAttached(View view, Object subscriber) {
        // The first attach does nothing, because registered starts false and is set only on
        // detach. The caller must register the subscriber itself. After that, a detach unregisters
        // it and remembers it had been registered, and the next attach registers it again. A
        // subscriber that was not registered at detach stays off. Each call adds another listener.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            boolean registered;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (registered && !EventBus.getDefault().isRegistered(subscriber)) {
                    EventBus.getDefault().register(subscriber);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The state is recorded before unregistering; reading isRegistered afterwards
                // would always give false.
                registered = EventBus.getDefault().isRegistered(subscriber);
                if (registered) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        });
    }

    public static boolean getStoredSetFlag(String callId, boolean defaultResult) {
        // Reads the follow record stored for the user id. The default applies only when the store
        // has no record for it.
        RealmHelper realmDb = RealmHelper.getInstance();
        if (realmDb.hasUser(callId)) {
            return realmDb.isUserFollowing(callId);
        }
        return defaultResult;
    }


    public static boolean getStoredToggle(String callId, boolean defaultResult) {
        // Reads the join record stored for the group id. The default applies only when the store
        // has no record for it.
        RealmHelper realmDb = RealmHelper.getInstance();
        if (realmDb.hasJoinGroup(callId)) {
            return realmDb.isGroupJoined(callId);
        }
        return defaultResult;
    }


    public static int getStoredInt(String callId, int defaultResult) {
        RealmHelper realmDb = RealmHelper.getInstance();
        // The store uses -1 to mean there is no count for this id, and then defaultResult is
        // returned. Any other value, 0 included, is returned as it is.
        int spamContains = realmDb.getLikeCount(callId);
        if (spamContains != -1) {
            return spamContains;
        }
        return defaultResult;
    }

    public static EventParams bundleToAnalyticsParams(Bundle panelParams) {
        EventParams analyticsParams = new EventParams();
        // Every value is turned into a string with String.valueOf, so a null value becomes "null"
        // and an int 5 becomes "5".
        for (String key : panelParams.keySet()) {
            analyticsParams.putString(key, String.valueOf(panelParams.get(key)));
        }
        return analyticsParams;
    }

    public static Bundle parseBundle(String paramsJson) {
        return jsonStringToBundle(paramsJson);
    }

    public static Bundle jsonStringToBundle(String paramMap) {
        try {
            // Null, empty or malformed JSON all give an empty Bundle, never null; parse errors are
            // swallowed.
            if (!TextUtils.isEmpty(paramMap)) {
                JSONObject jsonObject = new JSONObject(paramMap);
                return jsonToBundle(jsonObject);
            }
        } catch (JSONException ignored) {
        }

        return new Bundle();
    }


    public static Map<String, Object> bundleToObjectMap(Bundle bundle) {
        Map<String, Object> bundleFields = new HashMap<>();
        // The map is typed Object, but every value stored in it is a String made by
        // String.valueOf.
        for (String key : bundle.keySet()) {
            bundleFields.put(key, String.valueOf(bundle.get(key)));
        }
        return bundleFields;
    }


    public static Map<String, String> bundleToStringMap(Bundle bundle) {
        Map<String, String> bundleFields = new HashMap<>();
        // Values are stringified as in bundleToObjectMap. A key whose value fails is logged and
        // skipped, and the rest are still copied.
        for (String key : bundle.keySet()) {
            try {
                bundleFields.put(key, String.valueOf(bundle.get(key)));
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        return bundleFields;
    }

    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject bundleFields = new JSONObject();
        // Every value is put into the JSON object as a string, so numbers and booleans lose their
        // JSON type.
        for (String key : bundle.keySet()) {
            try {
                bundleFields.put(key, String.valueOf(bundle.get(key)));
            } catch (JSONException e) {
                AppLogger.logException(e);
            }
        }
        return bundleFields;
    }

    // Keeps the bundle within 25 entries by dropping low-priority keys.
    public static Bundle trimBundleParams(Bundle bundle) {
        // At 25 entries or fewer the same Bundle object is returned, not a copy. Above that, a
        // copy is cut down by removing the listed keys in order until 25 remain. An absent key
        // still uses up a turn. With 27 entries and no "is_in_pip", step 0 removes nothing, and
        // steps 1 and 2 remove network_speed and location_district, leaving 25.
        if (bundle.size() <= 25) {
            return bundle;
        }
        Bundle trimmed = new Bundle();
        trimmed.putAll(bundle);
        String[] removableKeys = {"is_in_pip", "network_speed", "location_district", "first_app_register", "session_id",
                "video_average_resolution", "video_buffering_time", "video_start_delay", "video_loop_counter"};
        // The bound of 9 is the length of removableKeys. If all nine go and more than 25 remain,
        // the copy is returned with more than 25.
        for (int i = 0; trimmed.size() > 25 && i < 9; i++) {
            trimmed.remove(removableKeys[i]);
        }
        return trimmed;
    }


    public static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        // Each value is copied according to its runtime class name. Nested objects become Bundles
        // and arrays become string lists. Values of any other class, such as JSON null, get no
        // entry. Whether a number arrives as Integer, Long or Double depends on how org.json
        // parsed it.
        Bundle mBundle = new Bundle();
        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object value = jsonObject.get(key);

            final String type = value.getClass().getName();
            switch (type) {
                case "java.lang.String":
                    mBundle.putString(key, (String) value);
                    break;
                case "java.lang.Integer":
                    mBundle.putInt(key, (Integer) value);
                    break;
                case "java.lang.Boolean":
                    mBundle.putBoolean(key, (Boolean) value);
                    break;
                case "java.lang.Long":
                    mBundle.putLong(key, (Long) value);
                    break;
                case "java.lang.Double":
                    mBundle.putDouble(key, (Double) value);
                    break;
                case "org.json.JSONObject":
                    // getString returns the nested object's JSON text, and jsonStringToBundle
                    // parses it again. A nested failure therefore gives an empty child Bundle
                    // instead of an exception.
                    Bundle extras = jsonStringToBundle(jsonObject.getString(key));
                    mBundle.putBundle(key, extras);
                    break;
                case "org.json.JSONArray":
                    ArrayList<String> vals = jsonArrayToList((JSONArray) value);
                    mBundle.putStringArrayList(key, vals);
                    break;
            }
        }
        return mBundle;
    }

    public static String getCountryOrUnknown() {
        // Uses the sub-district first, then the sub-admin area. An empty result or "DNK" (in any
        // case) gives "Unknown".
        String countryName = MainApplication.getSettings().getSubDistrict();
        if (TextUtils.isEmpty(countryName)) {
            countryName = MainApplication.getSettings().getSubAdminArea();
        }
        if (TextUtils.isEmpty(countryName) || countryName.equalsIgnoreCase("DNK")) {
            return "Unknown";
        }
        return countryName;
    }


    public static void applyNightModeSetting() {
        // Java matches cases 1 and 2 before falling back to default, whatever the order written.
        // Mode 1 forces light and mode 2 forces dark. Every other value, including 0, follows the
        // system on Android 10 and later, and battery saver below that.
        switch (MainApplication.getSettings().getThemeMode()) {
            default:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }

    //Update theme in case of system mode
    public static void updateThemeFromSystem(Context context) {
        // Explicit theme modes are left alone. Only in system mode is the stored dark flag set to
        // match the current configuration.
        if (isSystemTheme()) {
            boolean nightMode = isNightMode(context);
            MainApplication.getSettings().setDarkModeEnabled(nightMode);
        }
    }

    public static boolean isNightMode(Context context) {
        // Masks the night bits of uiMode. UI_MODE_NIGHT_UNDEFINED counts as not night.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNotOnFeedScreen(Context context) {
        // False when the context is a HomeActivity with its feed tab active, a VideoFeedActivity
        // or a GroupPageActivity. Every other context gives true.
        return (!(context instanceof HomeActivity) || !((HomeActivity) context).isFeedTabActive())
                && !(context instanceof VideoFeedActivity) && !(context instanceof GroupPageActivity);
    }

    public static boolean isAndroid10() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    public static boolean isSameDay(long timeMillis) {
        // Compares only the DAY_OF_MONTH field in the device time zone, so the 5th of one month
        // matches the 5th of any other month.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        return c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);
    }


    public static boolean isWithin(long timeMillis, long gapMillis) {
        // Both values are made absolute before the difference is taken, so the check works for
        // past and future times alike. With a 60,000 ms gap, a time 30 s away gives true and 90 s
        // gives false; exactly 60 s gives false.
        long currentTime = System.currentTimeMillis();
        currentTime = Math.abs(currentTime);
        timeMillis = Math.abs(timeMillis);
        return (Math.abs(timeMillis - currentTime) < gapMillis);
    }

    public static boolean isRecentlyActive() {
        // The refresh setting is in minutes, so 30 becomes 1,800,000 ms. The result is true when
        // the last card open lies at least that far from now, that is, when isWithin is false.
        return !isWithin(MainApplication.getSettings().getLastCardOpenTime(), RemoteConfigManager.getInstance().getFeedAutoRefreshTime() * 60000L);
    }


    public static boolean isNotWithin(long defaultOldTime, long gapTime) {
        long curTime = System.currentTimeMillis();
        // The negation of isWithin for the same two values.
        return !isWithin(defaultOldTime, gapTime);
    }

    public static long daysSince(long beginTime) {
        // Counts calendar days between local midnights, so 23:50 yesterday to 00:10 today counts
        // as 1. A start of zero or less gives 0, and a future start gives a negative count.
        if (beginTime <= 0) {
            return 0L;
        }
        Long todayTimestamp = getDayStartMillis(System.currentTimeMillis());
        Long beginTimestamp = getDayStartMillis(beginTime);
        return (todayTimestamp - beginTimestamp) / (24 * 60 * 60 * 1000);
    }

    public static Long getDayStartMillis(Long startTime) {
        // Midnight, local time, of the day containing startTime; all four clock fields are
        // cleared.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long toTimeMillis(int year, int month, int day, int hour, int minute) {
        // Month is zero-based, as in Calendar, so January is 0. Only five fields are set, and
        // seconds and milliseconds keep the current clock values. Two calls with the same
        // arguments can therefore differ by less than a minute.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal.getTimeInMillis();
    }

    public static long minutesBetween(int firstYear, int firstMonth, int firstDay, int firstHour, int firstMinute,
                                      int secondYear, int secondMonth, int secondDay, int secondHour, int secondMinute) {
        // Computes first minus second in whole minutes, rounded toward zero. The result is
        // negative when first is earlier: first 10:05 against second 10:00 gives 5, and the
        // reverse gives -5. Months are zero-based.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.YEAR, firstYear);
        first.set(Calendar.MONTH, firstMonth);
        first.set(Calendar.DAY_OF_MONTH, firstDay);
        first.set(Calendar.HOUR_OF_DAY, firstHour);
        first.set(Calendar.MINUTE, firstMinute);
        Calendar second = Calendar.getInstance();
        second.set(Calendar.YEAR, secondYear);
        second.set(Calendar.MONTH, secondMonth);
        second.set(Calendar.DAY_OF_MONTH, secondDay);
        second.set(Calendar.HOUR_OF_DAY, secondHour);
        second.set(Calendar.MINUTE, secondMinute);
        long diff = first.getTimeInMillis() - second.getTimeInMillis();
        return Math.abs(diff) / 60000L * (diff <= 0L ? -1 : 1);
    }

    public static void downloadFile(final Context context, String fileName, String heading, String description, String fileUrl) {
        // Runs the enqueue on an AsyncTask background thread. DownloadManager then carries out the
        // download on its own, so this method returns before anything is fetched.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(fileUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setDescription(description);
                    request.setTitle(heading);
                    String fileExtension = getUrlExtension(fileUrl);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    // Saves into the public Downloads folder as fileName plus the URL's extension
                    // from getUrlExtension, e.g. "report" + ".pdf". The notification shows while
                    // running and after completion.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + fileExtension);
                    downloadmanager.enqueue(request);


                } catch (Exception e) {
                    ActivityUtils.showToast(context, getLocalizedString(context, R.string.error_try_again));
                    AppLogger.logException(e);
                }
                return null;
            }
        }.execute();

    }

    public static String getUrlExtension(String fileUrl) {
        URL urlObj = null;
        try {
            urlObj = new URL(fileUrl);
        } catch (MalformedURLException e) {
            AppLogger.logException(e);
        }
        String fileName = null;
        if (urlObj != null) {
            fileName = urlObj.getFile();
        } else {
            return null;
        }

        if (fileName.lastIndexOf('.') < 0) {
            return "";
        }
        // The last dot anywhere in path and query is used, so "/f?v=1.2" gives ".2".
        fileName = fileName.substring(fileName.lastIndexOf('.'));
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf('?'));
        }
        return fileName;
    }

    public static void handleDeepLink(Uri deepLink) {
        // The card id comes from the path (extractCardId), or else from the query parsed by
        // InstallReferrerData. Without an id nothing happens. The card is opened only while the
        // app opening count is at most 1. The notification-open time is recorded and the open is
        // logged whenever an id is found.
        if (deepLink == null || TextUtils.isEmpty(deepLink.getPath())) {
            return;
        }
        String cardId = extractCardId(deepLink);
        InstallReferrerData installReferrerData = new InstallReferrerData(deepLink.getEncodedQuery());

        if (TextUtils.isEmpty(cardId)) {
            cardId = installReferrerData.cardId;
        }

        if (!TextUtils.isEmpty(cardId)) {
            TaskManager mTaskHelper = MainApplication.getInstance().getAppComponent().getTaskManager();
            if (MainApplication.getSettings().getAppOpeningCount() <= 1 && !TextUtils.isEmpty(cardId)) {
                //Forcing user to opening the card of item referral
                mTaskHelper.startLoadCardTask(MainApplication.getInstance(), cardId, 1, null, true);
            }

            MainApplication.getSettings().recordLastNotifOpenTime();
            AnalyticsLogger.logDeferredDeepLinkOpen(cardId, installReferrerData.dd,
                    installReferrerData.audienceGroup, installReferrerData.campaign,
                    installReferrerData.source, installReferrerData.feedId, installReferrerData.tenant, "deep_link", deepLink.getPath());
        }
    }

    public static void handleErrorCode(final int errorCode, StringResultCallback callback) {
        // Status 401 refreshes the auth token. 403 resets the registered version to -1 and reruns
        // the session update. 452 logs a forced logout, logs the user out and marks the profile as
        // changed. The callback is used only for 403; other codes never call it, and unlisted
        // codes do nothing.
        if (errorCode == 401) {
            UserDataHelper.refreshAuthToken();
        } else if (errorCode == 403) {
            MainApplication.getSettings().setUserRegisteredVersion(-1);
            UserDataHelper.updateUserSession(null, callback);
        } else if (errorCode == 452) {
            AnalyticsLogger.logLabelButtonClick("FORCE_LOGOUT");
            UserDataHelper.logoutUser(null);
            MainApplication.getSettings().setProfileDetailsChanged(true);
        }
    }

    // True when the shown app icon differs from the configured one.
    public static boolean shouldToggleTheme() {
        // For two booleans, (!a || !b) && (a || b) is exclusive or: true with false in either
        // order gives true, and equal flags give false. toggleSplashAlias uses it to skip work
        // when nothing differs.
        boolean showIcon = MainApplication.getSettings().getShowInshortsIcon();
        boolean isSet = MainApplication.getSettings().getInshortsIconSet();
        return (!showIcon || !isSet) && (showIcon || isSet);
    }


    public static void addDownloadCompleted(Context context, File file, boolean showToast) {
        // Registers a file that already exists with DownloadManager so it shows up among
        // downloads. It is passed to the media scanner, with a completion notification, a MIME
        // type of "application" and its current length.
        DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadmanager.addCompletedDownload(file.getName(), file.getName(), true, "application", file.getPath(), file.length(), true);
        if (showToast) {
            ActivityUtils.showToast(context, getLocalizedString(context, R.string.filter_video_generated));
        }
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // The output has the same size as the input. First a filled rounded rectangle is drawn
        // with corner radii of half the width and half the height, which is a full ellipse; a
        // square input gives a circle. SRC_ATOP then keeps bitmap pixels only inside it. A 200×100
        // input gives a 200×100 ellipse with transparent corners.
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();


        Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);

        final Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;

        RectF rectF = new RectF(new Rect(0, 0, width, height));

        canvas.drawRoundRect(rectF, halfWidth, halfHeight, paint);

        Paint paint2 = new Paint();
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint2);

        return roundedBitmap;

    }

    public static boolean saveBitmapPng(Bitmap bitmap, String filePath) {

        // True only when the file opened, the bitmap compressed and the stream closed without an
        // exception; a null bitmap gives false. PNG is lossless, so the 90 quality value is
        // ignored.
        boolean res = false;
        if (bitmap != null) {
            try {
                File file = new File(filePath);
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.close();
                res = true;
            } catch (Exception e) {
                Log.e("UserDataHelper", "Exception in save Bitmap", e);
                AppLogger.logException(e);
            }
        }
        return res;
    }

    public static boolean saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // Only IOException is caught, so the bitmap must not be null. Other runtime exceptions
        // reach the caller.
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(format, quality, outputStream);
            outputStream.close();
            return true;
        } catch (IOException e) {
            Log.e("app", e.getMessage());
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return false;
        }
    }

    public static void trackAll(final List<String> adLinks, final HitTrackerFactory hitTrackerFactory) {
        // Nothing comes back to the caller. Each link becomes one Completable from
        // buildTrackerRequest, flatMapCompletable subscribes to them concurrently on the io
        // scheduler, and onErrorComplete ends the chain quietly on an error. An empty list
        // completes at once.
        io.reactivex.rxjava3.core.Observable<String> responseFlow = io.reactivex.rxjava3.core.Observable.fromArray(adLinks.toArray(new String[adLinks.size()]));
        responseFlow.flatMapCompletable(url -> buildTrackerRequest(hitTrackerFactory, url)).onErrorComplete()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe();
    }


    private static io.reactivex.rxjava3.core.CompletableSource buildTrackerRequest(HitTrackerFactory hitTrackerFactory, String url) throws Throwable {
        // A User-Agent header is added only when the value is non-empty and printable ASCII. The
        // URL's bracketed tokens are filled from settings before the hit.
        String userAgent = CustomWebView.buildUserAgent(MainApplication.getSettings());
        Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(userAgent) && isPrintableAscii(userAgent)) {
            header.put("User-Agent", userAgent);
        }
        return hitTrackerFactory.hitTracker(header, replacePlaceholders(url, MainApplication.getSettings()));
    }


    public static boolean isPrintableAscii(final String s) {
        // Every character must be printable ASCII (0x20 to 0x7E). Null gives false, and an empty
        // string gives true.
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (!isPrintableChar(c)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPrintableChar(char c) {
        return c > 0x1F && c < 0x7F;
    }

    /**
     * Compiled on first use by replacePlaceholders and then shared by all later calls.
     */
    static Pattern placeholderPattern = null;

    public static String replacePlaceholders(String content, AppPreferences sp) {

        // Null or empty content comes back unchanged.
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        String deviceId = sp.getDeviceId();
        // Each token is filled in both its upper- and lower-case spelling; mixed case such as
        // "[Device_Id]" is not filled and is removed below. A missing advertising id becomes "".
        // The random value is non-negative and below Integer.MAX_VALUE.
        String advId = AppUtils.firstNonNull(sp.getAdvertisingId(), "");
        String timestamp = String.valueOf(System.currentTimeMillis());
        String rand = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));

        String readyTracker = content.replace("[DEVICE_ID]", deviceId)
                .replace("[device_id]", deviceId)
                .replace("[ADV_ID]", advId)
                .replace("[adv_id]", advId)
                .replace("[TIMESTAMP]", timestamp)
                .replace("[timestamp]", timestamp)
                .replace("[RAND]", rand)
                .replace("[rand]", rand);

        if (placeholderPattern == null) {
            placeholderPattern = Pattern.compile("\\[.*?\\]");
        }
        // Any bracketed token still left is deleted. "d=[DEVICE_ID]&c=[CAMPAIGN]" becomes
        // "d=<device id>&c=". The non-greedy match keeps text between tokens, so "[a]x[b]" leaves
        // "x".
        Matcher m = placeholderPattern.matcher(readyTracker);
        readyTracker = m.replaceAll("");
        return readyTracker;
    }

    public static String generateUniqueId() {
        // A 36-character random UUID followed directly by the current milliseconds, with no
        // separator.
        return generateUuid() + System.currentTimeMillis();
    }


    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }


    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }


    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDefaultCountry() {
        return "IN";
    }

    public static int getUserBucket() {
        // Maps the device id's hash into 100 buckets: a hash of 12345 gives 12345 % 100 + 1 = 46.
        // The same device id always lands in the same bucket.
        return Math.abs(MainApplication.getSettings().getDeviceId().hashCode()) % 100 + 1;
    }

    public static double clampScale(double scaleFactor) {
        // Clamps to the range 0.15 to 1.15: 2.0 gives 1.15, 0.05 gives 0.15 and 0.8 is unchanged.
        // The bounds are float literals widened to double, so they are the float values nearest
        // those decimals.
        return Math.min(1.15f, Math.max(scaleFactor, 0.15f));
    }


    public static String formatElapsed(Long elapsedTime) {
        // Takes a past timestamp, not a duration, and shows only the largest whole unit,
        // truncated. 90 minutes ago gives "1h", 36 hours "1d" and 45 seconds "45s". Future times
        // and anything under one second give "0s".
        elapsedTime = Math.max(0, System.currentTimeMillis() - elapsedTime);
        List<Long> times = Arrays.asList(
                TimeUnit.DAYS.toMillis(1),
                TimeUnit.HOURS.toMillis(1),
                TimeUnit.MINUTES.toMillis(1),
                TimeUnit.SECONDS.toMillis(1));
        List<String> timesString = Arrays.asList("d", "h", "m", "s");
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < times.size(); i++) {
            Long current = times.get(i);
            long temp = elapsedTime / current;
            if (temp > 0) {
                res.append(temp).append(timesString.get(i));
                break;
            }
        }
        if ("".equals(res.toString()))
            return "0s";
        else
            return res.toString();
    }

    public static Tenant getCurrentTenant() {
        // Uses the stored region when there is one, and otherwise the default "IN".
        String region = getDefaultCountry();
        if (!TextUtils.isEmpty(MainApplication.getSettings().getRegion())) {
            region = MainApplication.getSettings().getRegion();
        }
        return getTenantForCountry(region);
    }

    public static Tenant getTenantForCountry(String country) {
        // "IN" maps to HINDI and "ID" to BAHASA, by looking up each tenant's fullName and reading
        // it back. Every other country gets ENGLISH, and case does not matter.
        String countryStr = country.toUpperCase();
        Map<String, String> tenantMap = new HashMap<>();
        tenantMap.put("IN", Tenant.HINDI.fullName());
        tenantMap.put("ID", Tenant.BAHASA.fullName());
        if (tenantMap.containsKey(countryStr)) {
            return Tenant.fromFullName(tenantMap.get(countryStr));
        }
        return Tenant.ENGLISH;
    }


    public static String getCurrentTenantName() {
        // Reads the stored user tenant, which is a separate setting from the region that
        // getCurrentTenant uses.
        return getTenantString(MainApplication.getSettings().getUserTenant());
    }

    public static String getTenantString(Tenant tenant) {
        return tenant.string();
    }

    public static Observable<Response<ResponseBody>> downloadFromUrl(String url) {
        // Returns the service call without subscribing, so no request is made until a caller
        // subscribes.
        return MainApplication.getInstance().getAppComponent().getServiceHolder().getCardService().downloadFromUrl(url);
    }


    public static File savePdfBody(final Response<ResponseBody> response, final String filename) {
        okio.BufferedSink sink;
        try {
            // Writes into "<filename>.pdf" in the video cache directory. An existing file is
            // deleted first, so the result holds only this body. The sink is closed in the finally
            // block even when writing fails.
            File pdfFile = new File(MainApplication.getInstance().getVideoCacheDir(), filename + ".pdf");

            if (pdfFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                pdfFile.delete();
            }

            sink = Okio.buffer(Okio.sink(pdfFile));
            try {
                sink.writeAll(response.body().source());
            } finally {
                sink.close();
            }
            return pdfFile;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Closes both streams; on failure, logs and returns null.
     */
    public static File writeStreamToFile(InputStream input, String strDestinationFile) {
        File dstFile = null;
        try {
            dstFile = new File(strDestinationFile);
            // The try-with-resources block takes ownership of the input stream and closes it, so
            // the caller must not read from it afterwards.
            dstFile.setWritable(true, false);

            try (InputStream in = input;
                 OutputStream output = new FileOutputStream(dstFile)) {
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;

                // Copies in 4 KB chunks until a read returns 0 or -1.
                while ((read = in.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }

                output.close();
                in.close();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }

        return dstFile;
    }

    // Copies the file to the output directory and deletes the source; returns the source on failure.
    public static File moveFile(String inputPath, String inputFile, String outputPath) {
        try {
            // Paths are joined by plain string concatenation, so inputPath and outputPath need a
            // trailing separator. moveFile("/a/", "v.mp4", "/b/") moves "/a/v.mp4" to "/b/v.mp4".
            // The output directory is created when missing.
            File outputDir = new File(outputPath);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            try (InputStream input = new FileInputStream(inputPath + inputFile);
                 OutputStream output = new FileOutputStream(outputPath + inputFile)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                input.close();
                output.flush();
                output.close();
            }
            // The source is deleted only after the copy loop and the closes finished without an
            // exception.
            new File(inputPath + inputFile).delete();
            return new File(outputPath + inputFile);
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return new File(inputPath + inputFile);
    }

    public static List<CountryCode> getCountryList() {
        // Builds one CountryCode per region in the calling-code table. The list is sorted by
        // display name in the default locale, so its order follows the device language.
        final Map<String, Integer> countryCodes = getCountryCallingCodes();
        List<CountryCode> countryList = new ArrayList<>();
        for (String pin : countryCodes.keySet()) {
            countryList.add(new CountryCode(new Locale("", pin), countryCodes.get(pin)));
        }
        Collections.sort(countryList, new Comparator<CountryCode>() {
            @Override
            public int compare(CountryCode o1, CountryCode o2) {
                return o1.getLocale().getDisplayCountry().compareTo(o2.getLocale().getDisplayCountry());
            }
        });
        return countryList;

    }

    public static CountryCode getCountryCode(String country) {
        // The code is upper-cased first. An unknown code falls back to getDefaultCountry, so "zz"
        // gives the entry for "IN" with 91.
        String countryStr = country.toUpperCase();
        Map<String, Integer> countryCodes = getCountryCallingCodes();
        if (!countryCodes.containsKey(countryStr)) {
            countryStr = getDefaultCountry();
        }
        return new CountryCode(new Locale("", countryStr), countryCodes.get(countryStr));
    }

    private static Map<String, Integer> getCountryCallingCodes() {
        // A new map is built on every call. Several regions share a calling code, for example 1
        // for US, CA and others, 44 for GB, GG, IM and JE, and 7 for RU and KZ. getCountryList,
        // getCountryCode and isCountryCodeSupported all read this table.
        Map<String, Integer> countryCodes = new HashMap<>();

        countryCodes.put("US", 1);
        countryCodes.put("AG", 1);
        countryCodes.put("AI", 1);
        countryCodes.put("AS", 1);
        countryCodes.put("BB", 1);
        countryCodes.put("BS", 1);
        countryCodes.put("CA", 1);
        countryCodes.put("DM", 1);
        countryCodes.put("DO", 1);
        countryCodes.put("GD", 1);
        countryCodes.put("GU", 1);
        countryCodes.put("JM", 1);
        countryCodes.put("KN", 1);
        countryCodes.put("KY", 1);
        countryCodes.put("LC", 1);
        countryCodes.put("MP", 1);
        countryCodes.put("MS", 1);
        countryCodes.put("PR", 1);
        countryCodes.put("SX", 1);
        countryCodes.put("TC", 1);
        countryCodes.put("TT", 1);
        countryCodes.put("VC", 1);
        countryCodes.put("VG", 1);
        countryCodes.put("VI", 1);
        countryCodes.put("RU", 7);
        countryCodes.put("KZ", 7);
        countryCodes.put("EG", 20);
        countryCodes.put("ZA", 27);
        countryCodes.put("GR", 30);
        countryCodes.put("NL", 31);
        countryCodes.put("BE", 32);
        countryCodes.put("FR", 33);
        countryCodes.put("ES", 34);
        countryCodes.put("HU", 36);
        countryCodes.put("IT", 39);
        countryCodes.put("RO", 40);
        countryCodes.put("CH", 41);
        countryCodes.put("AT", 43);
        countryCodes.put("GB", 44);
        countryCodes.put("GG", 44);
        countryCodes.put("IM", 44);
        countryCodes.put("JE", 44);
        countryCodes.put("DK", 45);
        countryCodes.put("SE", 46);
        countryCodes.put("NO", 47);
        countryCodes.put("SJ", 47);
        countryCodes.put("PL", 48);
        countryCodes.put("DE", 49);
        countryCodes.put("PE", 51);
        countryCodes.put("MX", 52);
        countryCodes.put("CU", 53);
        countryCodes.put("AR", 54);
        countryCodes.put("BR", 55);
        countryCodes.put("CL", 56);
        countryCodes.put("CO", 57);
        countryCodes.put("VE", 58);
        countryCodes.put("MY", 60);
        countryCodes.put("AU", 61);
        countryCodes.put("CC", 61);
        countryCodes.put("CX", 61);
        countryCodes.put("ID", 62);
        countryCodes.put("PH", 63);
        countryCodes.put("NZ", 64);
        countryCodes.put("SG", 65);
        countryCodes.put("TH", 66);
        countryCodes.put("JP", 81);
        countryCodes.put("KR", 82);
        countryCodes.put("VN", 84);
        countryCodes.put("CN", 86);
        countryCodes.put("TR", 90);
        countryCodes.put("IN", 91);
        countryCodes.put("PK", 92);
        countryCodes.put("AF", 93);
        countryCodes.put("LK", 94);
        countryCodes.put("MM", 95);
        countryCodes.put("IR", 98);
        countryCodes.put("SS", 211);
        countryCodes.put("MA", 212);
        countryCodes.put("EH", 212);
        countryCodes.put("DZ", 213);
        countryCodes.put("TN", 216);
        countryCodes.put("LY", 218);
        countryCodes.put("GM", 220);
        countryCodes.put("SN", 221);
        countryCodes.put("MR", 222);
        countryCodes.put("ML", 223);
        countryCodes.put("GN", 224);
        countryCodes.put("CI", 225);
        countryCodes.put("BF", 226);
        countryCodes.put("NE", 227);
        countryCodes.put("TG", 228);
        countryCodes.put("BJ", 229);
        countryCodes.put("MU", 230);
        countryCodes.put("LR", 231);
        countryCodes.put("SL", 232);
        countryCodes.put("GH", 233);
        countryCodes.put("NG", 234);
        countryCodes.put("TD", 235);
        countryCodes.put("CF", 236);
        countryCodes.put("CM", 237);
        countryCodes.put("CV", 238);
        countryCodes.put("ST", 239);
        countryCodes.put("GQ", 240);
        countryCodes.put("GA", 241);
        countryCodes.put("CG", 242);
        countryCodes.put("CD", 243);
        countryCodes.put("AO", 244);
        countryCodes.put("GW", 245);
        countryCodes.put("IO", 246);
        countryCodes.put("AC", 247);
        countryCodes.put("SC", 248);
        countryCodes.put("SD", 249);
        countryCodes.put("RW", 250);
        countryCodes.put("ET", 251);
        countryCodes.put("SO", 252);
        countryCodes.put("DJ", 253);
        countryCodes.put("KE", 254);
        countryCodes.put("TZ", 255);
        countryCodes.put("UG", 256);
        countryCodes.put("BI", 257);
        countryCodes.put("MZ", 258);
        countryCodes.put("ZM", 260);
        countryCodes.put("MG", 261);
        countryCodes.put("RE", 262);
        countryCodes.put("YT", 262);
        countryCodes.put("ZW", 263);
        countryCodes.put("NA", 264);
        countryCodes.put("MW", 265);
        countryCodes.put("LS", 266);
        countryCodes.put("BW", 267);
        countryCodes.put("SZ", 268);
        countryCodes.put("KM", 269);
        countryCodes.put("SH", 290);
        countryCodes.put("ER", 291);
        countryCodes.put("AW", 297);
        countryCodes.put("FO", 298);
        countryCodes.put("GL", 299);
        countryCodes.put("GI", 350);
        countryCodes.put("PT", 351);
        countryCodes.put("LU", 352);
        countryCodes.put("IE", 353);
        countryCodes.put("IS", 354);
        countryCodes.put("AL", 355);
        countryCodes.put("MT", 356);
        countryCodes.put("CY", 357);
        countryCodes.put("FI", 358);
        countryCodes.put("AX", 358);
        countryCodes.put("BG", 359);
        countryCodes.put("LT", 370);
        countryCodes.put("LV", 371);
        countryCodes.put("EE", 372);
        countryCodes.put("MD", 373);
        countryCodes.put("AM", 374);
        countryCodes.put("BY", 375);
        countryCodes.put("AD", 376);
        countryCodes.put("MC", 377);
        countryCodes.put("SM", 378);
        countryCodes.put("VA", 379);
        countryCodes.put("UA", 380);
        countryCodes.put("RS", 381);
        countryCodes.put("ME", 382);
        countryCodes.put("HR", 385);
        countryCodes.put("SI", 386);
        countryCodes.put("BA", 387);
        countryCodes.put("MK", 389);
        countryCodes.put("CZ", 420);
        countryCodes.put("SK", 421);
        countryCodes.put("LI", 423);
        countryCodes.put("FK", 500);
        countryCodes.put("BZ", 501);
        countryCodes.put("GT", 502);
        countryCodes.put("SV", 503);
        countryCodes.put("HN", 504);
        countryCodes.put("NI", 505);
        countryCodes.put("CR", 506);
        countryCodes.put("PA", 507);
        countryCodes.put("PM", 508);
        countryCodes.put("HT", 509);
        countryCodes.put("GP", 590);
        countryCodes.put("BL", 590);
        countryCodes.put("MF", 590);
        countryCodes.put("BO", 591);
        countryCodes.put("GY", 592);
        countryCodes.put("EC", 593);
        countryCodes.put("GF", 594);
        countryCodes.put("PY", 595);
        countryCodes.put("MQ", 596);
        countryCodes.put("SR", 597);
        countryCodes.put("UY", 598);
        countryCodes.put("CW", 599);
        countryCodes.put("BQ", 599);
        countryCodes.put("TL", 670);
        countryCodes.put("NF", 672);
        countryCodes.put("BN", 673);
        countryCodes.put("NR", 674);
        countryCodes.put("PG", 675);
        countryCodes.put("TO", 676);
        countryCodes.put("SB", 677);
        countryCodes.put("VU", 678);
        countryCodes.put("FJ", 679);
        countryCodes.put("PW", 680);
        countryCodes.put("WF", 681);
        countryCodes.put("CK", 682);
        countryCodes.put("NU", 683);
        countryCodes.put("WS", 685);
        countryCodes.put("KI", 686);
        countryCodes.put("NC", 687);
        countryCodes.put("TV", 688);
        countryCodes.put("PF", 689);
        countryCodes.put("TK", 690);
        countryCodes.put("FM", 691);
        countryCodes.put("MH", 692);
        countryCodes.put("KP", 850);
        countryCodes.put("HK", 852);
        countryCodes.put("MO", 853);
        countryCodes.put("KH", 855);
        countryCodes.put("LA", 856);
        countryCodes.put("BD", 880);
        countryCodes.put("TW", 886);
        countryCodes.put("MV", 960);
        countryCodes.put("LB", 961);
        countryCodes.put("JO", 962);
        countryCodes.put("SY", 963);
        countryCodes.put("IQ", 964);
        countryCodes.put("KW", 965);
        countryCodes.put("SA", 966);
        countryCodes.put("YE", 967);
        countryCodes.put("OM", 968);
        countryCodes.put("PS", 970);
        countryCodes.put("AE", 971);
        countryCodes.put("IL", 972);
        countryCodes.put("BH", 973);
        countryCodes.put("QA", 974);
        countryCodes.put("BT", 975);
        countryCodes.put("MN", 976);
        countryCodes.put("NP", 977);
        countryCodes.put("TJ", 992);
        countryCodes.put("TM", 993);
        countryCodes.put("AZ", 994);
        countryCodes.put("GE", 995);
        countryCodes.put("KG", 996);
        countryCodes.put("UZ", 998);
        countryCodes.put("HM", 672);
        countryCodes.put("GS", 500);
        countryCodes.put("XK", 381);

        return countryCodes;
    }

    public static String getCurrencySymbol(String country) {
        // A null or empty country, and any country other than IN, BD or US, gets the rupee sign.
        if (TextUtils.isEmpty(country)) {
            return "₹";
        }
        String countryStr = country.toUpperCase();
        Map<String, String> currencyMap = new HashMap<>();
        currencyMap.put("IN", "₹");
        currencyMap.put("BD", "৳");
        currencyMap.put("US", "$");

        if (currencyMap.containsKey(countryStr)) {
            return currencyMap.get(countryStr);
        }
        return "₹";
    }

    public static boolean getStoredListFlag(String hashTagName, boolean followHashTag) {
        RealmHelper realmDb = RealmHelper.getInstance();
        if (realmDb.hasHashTag(hashTagName)) {
            return realmDb.isHashTagFollowing(hashTagName);
        }
        return followHashTag;
    }

    public static boolean isCountryCodeSupported(String countryCode) {
        // The code is upper-cased before the lookup, so "in" and "IN" both count.
        return getCountryCallingCodes().containsKey(countryCode.toUpperCase());
    }

    public static Drawable getDrawableSafe(Context context, @DrawableRes int resId) {
        // Any failure to load, such as a missing resource id, gives null instead of an exception.
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Exception e) {

        }
        return null;
    }

    public static MediaFile saveUsernameIcon(String username, Context context) {
        try {
            // Renders the name with ActivityUtils.createLabelBitmap and saves it as
            // "username_icon.png" in the video cache. Each call overwrites the file that earlier
            // MediaFile results point to. The size is taken from the bitmap; any failure gives
            // null.
            Bitmap bitmap = ActivityUtils.createLabelBitmap(username, context);

            MediaFile mediaFile = new MediaFile();
            mediaFile.setHeight(bitmap.getHeight());
            mediaFile.setWidth(bitmap.getWidth());
            File colorFile = new File(MainApplication.getInstance().getVideoCacheDir(), "username_icon.png");
            AppUtils.saveBitmap(colorFile, bitmap, Bitmap.CompressFormat.PNG, 100);
            mediaFile.setPath(colorFile.getPath());
            return mediaFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getIconPath() {
        try {
            // The icon is written only when the file is missing. Later calls reuse it, so a
            // changed drawable appears only after the cache file is removed.
            File colorFile = new File(MainApplication.getInstance().getVideoCacheDir(), "icon.png");
            if (!colorFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(),
                        R.drawable.ic_public_icon);
                saveBitmap(colorFile, bitmap, Bitmap.CompressFormat.PNG, 100);
            }
            return colorFile.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getShareIconPath() {
        try {
            // Same write-once caching as getIconPath, with its own file and drawable.
            File colorFile = new File(MainApplication.getInstance().getVideoCacheDir(), "white_icon.png");
            if (!colorFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(),
                        R.drawable.ic_public_app_share_white);
                saveBitmap(colorFile, bitmap, Bitmap.CompressFormat.PNG, 100);
            }
            return colorFile.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        // getPackageInfo throws for unknown packages, and any exception leaves false.
        try {
            if (context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null) {
                installed = true;
            }
        } catch (Exception ignored) {
        }
        return installed;
    }

    public static void startLoginFlow(Activity activity, String source) {
        // The stored email sign-in link is cleared first, so isEmailLinkSignIn treats the next
        // incoming link as new.
        AnalyticsLogger.logLoginScreenView(activity.getClass().getCanonicalName(), source);
        MainApplication.getSettings().setEmailSignInLink("");
        ActionCodeSettings actionCodeSettings =
                ActionCodeSettings.newBuilder()
                        .setAndroidPackageName("com.daltavex.video_public", true /* installIfNotAvailable */, "16" /* minimumVersion */)
                        .setHandleCodeInApp(true)
                        .setUrl("https://app.example")
                        .build();
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.FacebookBuilder().build(),
                new AuthUI.IdpConfig.PhoneBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().enableEmailLinkSignIn().setActionCodeSettings(actionCodeSettings).build());
        // The result arrives in the activity's onActivityResult under request code 200. Providers
        // are Facebook, phone, and email link sign-in with the action settings above; Smart Lock
        // is off.
        activity.startActivityForResult(
                AuthUI.getInstance().createSignInIntentBuilder()
                        .setLogo(R.drawable.ic_login_public_logo_v2)
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.LoginTheme)
                        .setAvailableProviders(providers)
                        .build(), 200);
    }

    public static void handleDynamicLink(final Activity activity, final Intent intent) {
        // The incoming link is stored before it is resolved. isEmailLinkSignIn compares against
        // this value, so a link already handled no longer counts as new. intent.getData() must not
        // be null here.
        MainApplication.getSettings().setEmailSignInLink(intent.getData().toString());
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        // Prefers the resolved dynamic link and falls back to the raw intent data.
                        // With neither, the email link passed on is "".
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        } else {
                            if (intent.getData() != null) {
                                deepLink = intent.getData();
                            }
                        }
                        String linkMessage = deepLink == null ? "" : deepLink.toString();
                        ActionCodeSettings actionCodeSettings =
                                ActionCodeSettings.newBuilder()
                                        .setAndroidPackageName("com.daltavex.video_public", true /* installIfNotAvailable */,
                                                "16" /* minimumVersion */)
                                        .setHandleCodeInApp(true)
                                        .setUrl("https://app.example")
                                        .build();

                        // Unlike startLoginFlow, this provider list also offers Google. The screen
                        // is started with the same request code 200.
                        List<AuthUI.IdpConfig> providers = Arrays.asList(
                                new AuthUI.IdpConfig.FacebookBuilder().build(),
                                new AuthUI.IdpConfig.PhoneBuilder().build(),
                                new AuthUI.IdpConfig.GoogleBuilder().build(),
                                new AuthUI.IdpConfig.EmailBuilder()
                                        .enableEmailLinkSignIn()
                                        .setActionCodeSettings(actionCodeSettings)
                                        .build());
                        Intent intnt = AuthUI.getInstance().createSignInIntentBuilder().setEmailLink(linkMessage).setAvailableProviders(providers).build();
                        activity.startActivityForResult(intnt, 200);

                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    public static boolean isEmailLinkSignIn(Intent intent) {
        // All of these must hold: the intent has extras, it has data, that data differs (ignoring
        // case) from the stored sign-in link, and AuthUI says it can handle the intent.
        return (intent != null && intent.getExtras() != null && intent.getData() != null &&
                !intent.getData().toString().equalsIgnoreCase(MainApplication.getSettings().getEmailSignInLink())
                && AuthUI.canHandleIntent(intent));
    }


    public static void initFreshchat(Context context) {
        FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID",
                "YOUR_FRESHCHAT_APP_KEY");
        // Turns on camera capture and gallery selection and turns off response expectation before
        // init. openSupportChat runs this whole setup again on every call.
        freshchatConfig.setCameraCaptureEnabled(true)
                .setGallerySelectionEnabled(true)
                .setResponseExpectationEnabled(false);
        Freshchat.getInstance(context).init(freshchatConfig);

        // The small icon depends on the stored icon flag. Finishing the chat opens HomeActivity.
        // Importance can only be set on Android 8.0 and later, where notification channels exist.
        FreshchatNotificationConfig notificationConfig = new FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setSmallIcon(MainApplication.getSettings().getInshortsIconSet() ?
                        R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon)
                .launchActivityOnFinish(HomeActivity.class.getName())
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationConfig.setImportance(NotificationManager.IMPORTANCE_HIGH);
        }

        Freshchat.getInstance(context).setNotificationConfig(notificationConfig);

        // The user is identified after init, and the push token is registered only when one is
        // stored.
        UserDataHelper.identifyFreshchatUser();

        String fcmToken = MainApplication.getSettings().getFcmToken();
        if (!TextUtils.isEmpty(fcmToken)) {
            Freshchat.getInstance(context).setPushRegistrationToken(fcmToken);
        }
    }

    public static void sendSupportMessage(String cardUrl, String message) {
        // The message text is the remote chat prefix, a newline, the card URL, a newline and
        // "Title: " followed by the message. It is tagged with the stored chat tag, and the
        // conversation list is then filtered to that tag. Unlike openSupportChat, this method does
        // not call initFreshchat.
        ensureFreshchatUser();
        String chatTag = MainApplication.getSettings().getChatTag();
        String messageText = RemoteConfigManager.getInstance().getCardChatPrefix()
                + "\n" + cardUrl + "\nTitle: " + message;
        FreshchatMessage messageNew = new FreshchatMessage();
        messageNew.setTag(chatTag);
        messageNew.setMessage(messageText);
        Freshchat.sendMessage(MainApplication.getInstance(), messageNew);
        List<String> tags = new ArrayList<>();
        tags.add(chatTag);
        ConversationOptions options = new ConversationOptions().filterByTags(tags, "Public Chat");
        Freshchat.showConversations(MainApplication.getInstance().getApplicationContext(), options);
    }

    public static void openSupportChat() {
        // The user is checked and the SDK initialized on every call, before the tag-filtered
        // conversations are shown.
        ensureFreshchatUser();
        initFreshchat(MainApplication.getInstance().getApplicationContext());
        String chatTag = MainApplication.getSettings().getChatTag();
        List<String> tags = new ArrayList<>();
        tags.add(chatTag);
        ConversationOptions options = new ConversationOptions().filterByTags(tags, "Public Chat");
        Freshchat.showConversations(MainApplication.getInstance().getApplicationContext(), options);
    }

    private static void ensureFreshchatUser() {
        // User properties are synced only when the SDK has a user without a restore id.
        if (Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).getUser() != null
                && TextUtils.isEmpty(Freshchat.getInstance(MainApplication.getInstance().getApplicationContext())
                .getUser().getRestoreId())) {
            UserDataHelper.syncFreshchatUserProperties();
        }
    }

    public static void stopNotificationService(Context context, String notificationId, boolean isServiceRunning) {
        // When the service is running it is stopped. If stopService reports that nothing was
        // stopped, or the app is background-restricted on Android 9 and later, the service's
        // notification is cancelled directly by its id.
        if (isServiceRunning) {
            boolean serviceStopped = context.stopService(new Intent(context, PublicNotificationService.class));
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && am != null && am.isBackgroundRestricted()) || !serviceStopped){
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(PublicNotificationService.notificationId);
            }
        }
        // The stored notification is hidden whether or not the service was running.
        if (!TextUtils.isEmpty(notificationId)) {
            RealmHelper.getInstance().hideNotification(notificationId);
        }
    }

    public static void openGuidelineCard(Context context, String cardId, String url) {
        // An empty card id opens nothing. Otherwise the id travels as the "guideline_card_id"
        // extra.
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardId);
        context.startActivity(intent);
    }

    public static void openUserProfile(Context context, String userId, String userName, String callingClass) {
        // The click is logged with the calling class before the profile screen opens, using the
        // extra keys defined on OtherPersonProfileActivity.
        AnalyticsLogger.logUsernameClick(userId, userName, callingClass);
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, userName);
        context.startActivity(intent);
    }

    public static void openHashTagPage(Context context, String hashTagId, String hastTag) {
        // Logged with the fixed source "video_title", whatever screen the click came from.
        AnalyticsLogger.logHashtagClick(hashTagId, hastTag, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", hashTagId);
        intent.putExtra("hash_tag", hastTag);
        context.startActivity(intent);
    }

    public static void openRepostScreen(Context context, String videoUrl, String locationName, String cardId,
                                        String caption, String thumbUrl, float hwRatio,
                                        String authorName, String authorPhoto, boolean isVerified, int verifiedValue) {
        // The target screen depends on the text-post creation flag. The receiving activities read
        // these extra keys, so the names must match there. A repost has is_repost set,
        // IS_GALLERY_VIDEO false and DELETE_FILE false, and carries the author fields.
        Intent intent = new Intent(context,
                MainApplication.getSettings().getEnableTextPostCreationFlag() ? InfluencerCreatePostActivity.class : CreatePostActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("card_id", cardId);
        intent.putExtra("caption", caption);
        intent.putExtra("thumb_url", thumbUrl);
        intent.putExtra("location_name", locationName);
        intent.putExtra("DELETE_FILE", false);
        intent.putExtra("IS_GALLERY_VIDEO", false);
        intent.putExtra("is_repost", true);
        intent.putExtra("hw_ratio", hwRatio);
        intent.putExtra("author_name", authorName);
        intent.putExtra("author_photo", authorPhoto);
        intent.putExtra("is_verified", isVerified);
        intent.putExtra("verified_value", verifiedValue);
        context.startActivity(intent);
    }

    public static void openEditPostScreen(Context context, String videoUrl, String locationName, String cardId,
                                          String caption, String thumbUrl, float hwRatio,
                                          String promotionalClientId, String promotionalClientName, boolean interviewNews, String summary) {
        // Uses the same target choice as openRepostScreen. An edit has is_edit_post set,
        // IS_GALLERY_VIDEO true and DELETE_FILE false, and carries the promotion, interview and
        // summary fields in place of the author fields.
        Intent intent = new Intent(context,
                MainApplication.getSettings().getEnableTextPostCreationFlag() ? InfluencerCreatePostActivity.class : CreatePostActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("card_id", cardId);
        intent.putExtra("caption", caption);
        intent.putExtra("thumb_url", thumbUrl);
        intent.putExtra("location_name", locationName);
        intent.putExtra("DELETE_FILE", false);
        intent.putExtra("IS_GALLERY_VIDEO", true);
        intent.putExtra("is_edit_post", true);
        intent.putExtra("hw_ratio", hwRatio);
        intent.putExtra("promotional_client_id", promotionalClientId);
        intent.putExtra("promotional_client_name", promotionalClientName);
        intent.putExtra("interview_news", interviewNews);
        intent.putExtra("summary", summary);
        context.startActivity(intent);
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected(MainApplication.getInstance());
    }

    public static boolean isTrialActiveFlag() {
        return MainApplication.getSettings().getTrialActive();
    }

    public static <T> T firstNonNull(T obj1, T obj2) {
        // Returns obj1 unless it is null; two nulls give null.
        return obj1 == null ? obj2 : obj1;
    }

    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        // Same references, two nulls included, count as equal. Otherwise obj1's equals decides,
        // and a null obj1 gives false.
        return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
    }

    public static int compareInts(int first, int second) {
        // Returns -1, 0 or 1 in the order of the arguments, e.g. (3, 7) gives -1. compareLongs
        // does the same for longs.
        return first < second ? -1 : first == second ? 0 : 1;
    }

    public static int compareLongs(long first, long second) {
        return first < second ? -1 : first == second ? 0 : 1;
    }

    public static boolean isAbsoluteUrl(final String url) {

        final String lc = url.toLowerCase(Locale.US);

        return lc.startsWith("http://")
                || lc.startsWith("https://")
                || lc.startsWith("data:")
                || lc.startsWith("about:")
                || !lc.contains(":");

    }

    public static void handleVideoLink(String link, Context context) {
        // Blank links do nothing. Otherwise the link is stored as the install referrer, together
        // with the install time and the notification-open time, even when no card id is found.
        // Unlike handleDeepLink, nothing is logged to analytics.
        if (link == null || link.trim().isEmpty()) return;
        AppPreferences settings = MainApplication.getSettings();
        settings.setInstallReferrer(link);
        settings.setInstallTime(System.currentTimeMillis());
        settings.recordLastNotifOpenTime();
        String cardId = null;
        Pattern pattern = Pattern.compile(
                "video/(.+?)(?:$|#|&|/|\\?)");
        Matcher matcher = pattern.matcher(link);
        if (matcher.find()) {
            cardId = matcher.group(1);
        }

        InstallReferrerData installRefData = new InstallReferrerData(link);

        if (TextUtils.isEmpty(cardId)) {
            cardId = installRefData.cardId;
        }

        TaskManager mTaskHelper = MainApplication.getInstance().getAppComponent().getTaskManager();
        // The card is opened only while the app opening count is at most 1.
        if (MainApplication.getSettings().getAppOpeningCount() <= 1 && !TextUtils.isEmpty(cardId)) {
            //Forcing user to opening the card of item referral
            mTaskHelper.startLoadCardTask(MainApplication.getInstance(), cardId, 1, null, true);
        }
    }

    public static void submitFeedback(String message, boolean good, DoneCallback listener, String cardId) {
        // The message goes into the first list when good is true and into the second otherwise,
        // and the other list stays empty. It is logged as a feed error with the card id before the
        // task starts, and the listener goes to that task.
        AnalyticsLogger.logFeedError(message, cardId);
        ArrayList<String> good1 = new ArrayList<>();
        ArrayList<String> bad = new ArrayList<>();
        if (good) {
            good1.add(message);
        } else {
            bad.add(message);
        }
        final BlockUpdateRequest blockUpdateRequest = new BlockUpdateRequest(good1, bad);
        TaskManager mTaskHelper = MainApplication.getInstance().getAppComponent().getTaskManager();
        mTaskHelper.startBlockUserTask(blockUpdateRequest, listener);
    }

    public static void submitFeedback(String message, boolean good, DoneCallback listener) {
        submitFeedback(message, good, listener, null);
    }

    public static boolean hasPushExtras(Intent intent) {
        // True when any one of the key_ref extra, the data string or the push_id extra is
        // non-empty. Errors while reading extras are logged and give false.
        if (intent == null) return false;
        try {
            String pushKeyRef = intent.getStringExtra("key_ref");
            String targetActivity = intent.getDataString();
            String pushId = intent.getStringExtra("push_id");
            return !TextUtils.isEmpty(pushKeyRef) || !TextUtils.isEmpty(targetActivity) ||
                    !TextUtils.isEmpty(pushId);
        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
    }

    public static void initFacebookAppLinks(Context context) {
        // Fetches the deferred app link. A null result does nothing; otherwise its target URI goes
        // through handleDeepLink, which also ignores a null URI.
        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(context, new com.facebook.applinks.AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(com.facebook.applinks.AppLinkData appLinkData) {
                if (appLinkData == null) return;
                AppUtils.handleDeepLink(appLinkData.getTargetUri());
            }
        });
    }

    public static int getEmptyTabText(ProfileTab userTab) {
        // REPLIES and ANALYTICS share one empty text. Every tab not listed gets the
        // posted-opinions text.
        switch (userTab) {
            case SAVES:
                return R.string.no_opinions_user_saved_text;
            case MENTIONS:
                return R.string.no_user_mentions_text;
            case REPLIES:
            case ANALYTICS:
                return R.string.no_user_replies_text;
            default:
                return R.string.no_opinions_user_posted_text;
        }
    }

    public static URI appendFragment(String url, String fragment) throws URISyntaxException {
        URI orignalUrl = new URI(url);

        return new URI(orignalUrl.getScheme(), orignalUrl.getAuthority(), orignalUrl.getPath(), orignalUrl.getQuery() != null ? orignalUrl.getQuery() + "&" + fragment : fragment, orignalUrl.getFragment());
    }

    public static long hashForTab(boolean secondaryField, String secondaryValue, String primaryValue, String tabKey) {
        // If secondaryField is false, the hash of secondaryValue is used. If it is true, the hash
        // of secondaryValue is used when tabKey names USER_REPLIES_TAB (ignoring case), and the
        // hash of primaryValue otherwise. The int hash is widened to long.
        return secondaryField ? (tabKey.equalsIgnoreCase(Constants.CategoryTab.USER_REPLIES_TAB.name()) ?
                secondaryValue.hashCode() : primaryValue.hashCode()) : secondaryValue.hashCode();
    }

    // The helpers above under the names their callers use.

    public static int dpToPxInt(int dp) {
        // Pixels for a whole number of dp, truncated as in dpToPxFromInt; toDensityPixels gives
        // the same value.
        return dpToPxFromInt(dp);
    }

    public static int toDensityPixels(int dp) {
        return dpToPxFromInt(dp);
    }

    public static String getString(Context context, @StringRes int id) {
        return getLocalizedString(context, id);
    }

    public static String getFormattedString(Context context, @StringRes int id, Object... formatParams) {
        return getLocalizedFormattedString(context, id, formatParams);
    }

    public static String formatLocalizedString(Context context, @StringRes int id, Object... formatParams) {
        return getLocalizedFormattedString(context, id, formatParams);
    }

    public static String formatCompactCount(double count, int suffixIndex) {
        return formatCount(count, suffixIndex);
    }

    public static String formatNumber(double count, int suffixIndex) {
        return formatCount(count, suffixIndex);
    }

    public static double parseCount(String strCount) {
        return parseCompactCount(strCount);
    }

    public static int getColorInt(int colorId) {
        return getColor(colorId);
    }

    public static int resolveColor(int colorId) {
        return getColor(colorId);
    }

    public static int getDimensionPixels(int dimenId) {
        return getDimensionPixelsCeil(dimenId);
    }

    public static int addFlagImmutable(int flag) {
        return setFlagImmutable(flag);
    }

    public static int getPendingIntentFlags(int flag) {
        return setFlagImmutable(flag);
    }

    public static boolean isAtLeastOreo() {
        return isOreoOrAbove();
    }

    public static HashMap<int[], String> findTagsAndMentions(String text, char prefix) {
        return findTagsOrMentions(text, prefix);
    }

    public static String generateUploadId() {
        return generateUniqueId();
    }

    public static String generateId() {
        return generateUniqueId();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String value) {
        // Unlike isNullOrEmpty, a string of only spaces counts here, because it is trimmed first.
        return value == null || value.trim().isEmpty();
    }

    public static boolean valueOrDefault(Boolean value, boolean defaultValue) {
        // A null Boolean gives the default; otherwise the value is unboxed.
        return value == null ? defaultValue : value;
    }

    public static boolean getOrDefault(Boolean value, boolean defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    public static long toMillis(int year, int month, int day, int hour, int minute) {
        return toTimeMillis(year, month, day, hour, minute);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        // Unlike getDrawableSafe, a missing resource throws to the caller instead of giving null.
        return ContextCompat.getDrawable(context, drawableId);
    }

    public static File getVideoDirectory() {
        // Reads getVideosDir, which is separate from the getVideoCacheDir used by the cache
        // helpers above.
        return MainApplication.getInstance().getVideosDir();
    }

    public static boolean isMessagingEnabled() {
        return MainApplication.getSettings().getIsChatEnabled();
    }

    /**
     * Letter spacing (in ems) for card texts. Latin-script languages keep the given spacing;
     * the other scripts join their letters, so they get none.
     */
    public static float getLetterSpacing(float letterSpacing) {
        Tenant language = MainApplication.getSettings().getLanguage();
        // A null language keeps the given spacing, in the same way as ENGLISH and BAHASA.
        return language == null || language == Tenant.ENGLISH || language == Tenant.BAHASA ? letterSpacing : 0f;
    }

    public static boolean isGuidelineType(String notifType) {
        return "guideline".equalsIgnoreCase(notifType);
    }

    /**
     * HLS (".m3u8") and DASH (".mpd") addresses are streams; their length comes from the player,
     * not from a fixed progress maximum.
     */
    public static boolean isStreamingUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        String lower = (path == null ? url : path).toLowerCase(Locale.US);
        return lower.endsWith(".m3u8") || lower.endsWith(".mpd");
    }

    public static boolean needsLanguageSelection() {
        return MainApplication.getSettings().getShouldAskLanguage();
    }

    /**
     * A location is set, its district has sub-districts, and none has been picked yet.
     */
    public static boolean needsSubDistrictSelection() {
        AppPreferences settings = MainApplication.getSettings();
        // A location counts as set when isLocationUnset is false, that is, the key is non-empty
        // and not the fixed marker. A stored sub-district code of any kind means one was already
        // picked.
        return !isLocationUnset() && settings.getSubDistrictCount() > 0
                && TextUtils.isEmpty(settings.getSubDistrictCode());
    }

    public static boolean isAutoPipEnabled() {
        return MainApplication.getSettings().getEnablePipMode();
    }

    /**
     * Whether the service that reports the app being swiped away runs: the remote config flag
     * "enable_app_kill_tracking".
     */
    public static boolean isAppKillTrackingEnabled() {
        return RemoteConfigManager.getInstance().getFlag("enable_app_kill_tracking");
    }

    /**
     * Whether the tenant is picked for the user on first launch: the remote config flag
     * "enable_tenant_selection".
     */
    public static boolean isTenantSelectionRequired() {
        return RemoteConfigManager.getInstance().getFlag("enable_tenant_selection");
    }

    /**
     * Whether that pick follows the country (getTenantForCountry) rather than the device
     * language: the remote config flag "enable_country_tenant".
     */
    public static boolean isCountryTenantEnabled() {
        return RemoteConfigManager.getInstance().getFlag("enable_country_tenant");
    }

    /**
     * Whether phone sign-in sends the app's key with the request: the remote config flag
     * "enable_app_key".
     */
    public static boolean isAppKeyEnabled(Context context) {
        return RemoteConfigManager.getInstance().getFlag("enable_app_key");
    }

    /**
     * First work of the launch screen: the stored theme is applied before any screen draws.
     */
    public static void initActivity(Activity activity) {
        applyNightModeSetting();
    }

    /**
     * Times below 10^12 are taken as seconds and turned into milliseconds; millisecond values
     * come back unchanged.
     */
    public static long normalizeTime(long time) {
        // 5,000 is below 10^12 and becomes 5,000,000. Zero and negative values come back
        // unchanged, and so does anything at 10^12 or above.
        return time > 0 && time < 1000000000000L ? time * 1000L : time;
    }

    /**
     * Adds "https://" to an address without a scheme, so "example.com/a" opens as
     * "https://example.com/a". Blank input comes back unchanged.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        String lower = trimmed.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") ? trimmed : "https://" + trimmed;
    }

    /**
     * openEditPostScreen for a post with no promotion, interview flag or summary.
     */
    public static void openEditor(Context context, String videoUrl, String locationName, String cardId,
                                  String caption, String thumbUrl, float hwRatio) {
        openEditPostScreen(context, videoUrl, locationName, cardId, caption, thumbUrl, hwRatio,
                null, null, false, null);
    }

    /**
     * The id a download of url into dirPath/fileName goes by: the same three always give the
     * same id.
     */
    public static int getDownloadId(String url, String dirPath, String fileName) {
        // The three parts are joined with File.separator and hashed by md5HashCode. With "/" as
        // the separator, url "u", dirPath "d" and fileName "f" hash "u/d/f". Different triples can
        // still share an id.
        return md5HashCode(url + File.separator + dirPath + File.separator + fileName);
    }

    public static void showErrorToast() {
        // Uses the application context, so it needs no activity; the message is the localized
        // error_try_again text.
        Context context = MainApplication.getInstance();
        ActivityUtils.showToast(context, getLocalizedString(context, R.string.error_try_again));
    }
}
