package app.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

/**
 * The intents the app sends out of itself: links viewed in a browser or another app, the app's
 * settings and store pages, and mails to the team.
 */
public class FeedbackIntents {

    private static final String FEEDBACK_EMAIL = "help@support.example";
    private static final String CHROME_PACKAGE = "com.android.chrome";

    /** A plain view intent for the link. */
    public static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** True when some installed activity handles the intent. */
    public static boolean canResolveIntent(Context context, Intent intent) {
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** The first of the candidates, in order, that an installed activity handles; null when none does. */
    public static Intent findResolvableIntent(Activity activity, List<Intent> intents) {
        for (Intent intent : intents) {
            if (canResolveIntent(activity, intent)) {
                return intent;
            }
        }
        return null;
    }

    /** Opens the link in whatever views it, from any context. */
    public static void openIntentUri(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = viewIntent(url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.e(e);
        }
    }

    /** Opens the link in Chrome; false when Chrome isn't there to open it. */
    public static boolean openInChrome(Context context, String url) {
        Intent intent = viewIntent(url);
        intent.setPackage(CHROME_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!canResolveIntent(context, intent)) return false;
        context.startActivity(intent);
        return true;
    }

    /** The system's settings page of this app. */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The app's page in the store, to rate or update it; the store's web page without a store app. */
    public static void rateUs(Activity activity) {
        String packageName = activity.getPackageName();
        Intent market = viewIntent("market://details?id=" + packageName);
        if (canResolveIntent(activity, market)) {
            activity.startActivity(market);
        } else {
            openIntentUri(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /** A mail to the address with the subject, in the user's mail app. */
    public static void sendRejectionEmail(String email, String subject, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startMail(activity, intent);
    }

    /**
     * Feedback to the team by mail: the subject (a default one when null), then the user's id and
     * the app's and the device's versions, then any details the caller adds.
     */
    public static void sendFeedback(Activity activity, String subject, AppPreferences prefs, String... details) {
        StringBuilder body = new StringBuilder("\n\n----\n")
                .append("User Id : ").append(prefs.getUserId()).append('\n')
                .append("App Version : ").append(prefs.getAppVersion()).append('\n')
                .append("Device : ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        for (String detail : details) {
            body.append(detail).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject != null ? subject : "Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        startMail(activity, intent);
    }

    private static void startMail(Activity activity, Intent intent) {
        try {
            activity.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (ActivityNotFoundException e) {
            AppLogger.e(e);
        }
    }
}
