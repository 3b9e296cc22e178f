/*
 * Builds Android share intents for files, content URIs and plain text, and runs the app's share
 * flows on top of them. The intent builders attach a FileProvider stream, set a MIME type, and can
 * pin a target component and add title, subject and text extras. shareVideoFromUrl is the media
 * entry point: it shows a progress dialog, swaps an http link for its cached local copy and hands
 * off to shareRemoteImage. shareRemoteImage prepares a watermarked copy in the background before
 * launching the chosen app. Each successful share is counted through RealmHelper and logged under
 * a readable platform name from platformNames.
 */
package app.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.MediaFile;

import app.garrilio.FfmpegCommands;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {

    private static com.bumptech.glide.request.target.Target<Bitmap> cachedImage = null;

    /**
     * Maps known share-target packages to the label sent to analytics; platformName falls back to
     * the raw package name for any other package.
     */
    private static final Map<String, String> platformNames = buildPlatformNames();

    private static Map<String, String> buildPlatformNames() {
        Map<String, String> map = new HashMap<>();
        map.put("com.facebook.katana", "facebook");
        map.put("com.google.android.apps.plus", "google plus");
        map.put("com.linkedin.android", "linkedin");
        map.put("com.twitter.android", "twitter");
        map.put("com.whatsapp", "whatsapp");
        map.put("com.facebook.orca", "messenger");
        map.put("com.bsb.hike", "hike");

        return map;
    }

    public static Intent createShareIntent(Activity activity, File file) {
        Uri streamIntentUri;
        try {
            streamIntentUri = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".provider", file);
        } catch (Exception e) {
            streamIntentUri = Uri.fromFile(file);
            AppLogger.logException(e);
        }
        Intent share = ShareCompat.IntentBuilder.from(activity)
                .setStream(streamIntentUri)
                .getIntent();

        share.setData(streamIntentUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return share;
    }

    /**
     * Works like createFileIntent, except the type is always image/jpeg whatever the file holds.
     */
    public static Intent createImageIntent(Activity activity, File file, ComponentName component, String uid, String muid, String msg) {
        Intent share = createShareIntent(activity, file);
        share.setType("image/jpeg");

        if (component != null) {
            share.setComponent(component);
        }
        if (uid != null) {
            share.putExtra(Intent.EXTRA_TITLE, uid);
        }
        if (muid != null) {
            share.putExtra(Intent.EXTRA_SUBJECT, muid);
        }
        if (msg != null) {
            share.putExtra(Intent.EXTRA_TEXT, msg);
        }

        return share;
    }

    /**
     * Expects a lowercase extension including its dot, so ".gif" gives image/gif. Any unlisted
     * value, such as ".JPG" or ".webm", falls back to image/jpeg.
     */
    public static String mimeTypeFor(String extension) {
        String mimeType;
        if (extension.equals(".jpg") || extension.equals(".jpeg")) {
            mimeType = "image/jpeg";
        } else if (extension.equals(".gif")) {
            mimeType = "image/gif";
        } else if (extension.equals(".png")) {
            mimeType = "image/png";
        } else if (extension.equals(".mp4")) {
            mimeType = "video/mp4";
        } else {
            mimeType = "image/jpeg";
        }
        return mimeType;
    }

    public static Intent createFileIntent(Activity activity, File file, ComponentName component, String uid, String muid, String msg) {
        Intent share = createShareIntent(activity, file);
        // Takes everything from the last dot and lowercases it, so clip.MP4 gives ".mp4". A name
        // with no dot makes lastIndexOf return -1 and substring throw.
        String extension = file.getName().substring(file.getName().lastIndexOf(".")).toLowerCase();
        String mimeType = mimeTypeFor(extension);
        share.setType(mimeType);

        if (component != null) {
            share.setComponent(component);
        }
        if (uid != null) {
            share.putExtra(Intent.EXTRA_TITLE, uid);
        }
        if (muid != null) {
            share.putExtra(Intent.EXTRA_SUBJECT, muid);
        }
        if (msg != null) {
            share.putExtra(Intent.EXTRA_TEXT, msg);
        }

        return share;
    }

    /**
     * Every file goes through the fixed com.daltavex.video_public.provider authority with no
     * fallback. A file outside the provider paths throws here.
     */
    public static Intent createMultiImageIntent(Activity activity, List<File> files, ComponentName component, String uid, String muid, String msg) {
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        for (File file : files) {
            builder.addStream(FileProvider.getUriForFile(MainApplication.getInstance(), "com.daltavex.video_public.provider", file));
        }
        Intent share = builder.getIntent();

        // The type is set once for the whole intent, so every stream is labelled image/jpeg.
        share.setType("image/jpeg");

        if (component != null) {
            share.setComponent(component);
        }
        if (uid != null) {
            share.putExtra(Intent.EXTRA_TITLE, uid);
        }
        if (muid != null) {
            share.putExtra(Intent.EXTRA_SUBJECT, muid);
        }
        if (msg != null) {
            share.putExtra(Intent.EXTRA_TEXT, msg);
        }

        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return share;
    }

    /**
     * Like createMultiImageIntent, for images already given as content URIs.
     */
    public static Intent buildImagesShareIntent(Activity activity, List<Uri> uris, ComponentName component, String uid, String muid, String msg) {
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        for (Uri uri : uris) {
            builder.addStream(uri);
        }
        Intent share = builder.getIntent();

        share.setType("image/jpeg");

        if (uid != null) {
            share.putExtra(Intent.EXTRA_TITLE, uid);
        }
        if (muid != null) {
            share.putExtra(Intent.EXTRA_SUBJECT, muid);
        }
        if (msg != null) {
            share.putExtra(Intent.EXTRA_TEXT, msg);
        }

        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return share;
    }

    /**
     * Wraps the single URI in a one-element list and reuses buildImagesShareIntent.
     */
    public static Intent buildImageShareIntent(Activity activity, Uri uri, ComponentName component, String uid, String muid, String msg) {
        return buildImagesShareIntent(activity, java.util.Collections.singletonList(uri), component, uid, muid, msg);
    }

    /**
     * A listed package gets its label from platformNames; any other, e.g. com.example.app, is
     * returned unchanged.
     */
    private static String platformName(String packageName) {
        String name = platformNames.get(packageName);
        if (name == null) {
            name = packageName;
        }
        return name;
    }

    /**
     * Builds a text/plain intent, then adds the component plus title and subject extras. Nothing
     * is streamed, so no URI permission is granted.
     */
    public static Intent createTextIntent(Activity activity, ComponentName component, String uid, String muid, String msg) {
        Intent share = createPlainTextIntent(activity, msg);

        if (component != null) {
            share.setComponent(component);
        }
        if (uid != null) {
            share.putExtra(Intent.EXTRA_TITLE, uid);
        }
        if (muid != null) {
            share.putExtra(Intent.EXTRA_SUBJECT, muid);
        }

        return share;
    }

    public static Intent createPlainTextIntent(Activity activity, String msg) {
        Intent share = ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setText(msg)
                .getIntent();
        return share;
    }

    /**
     * PNG is lossless, so the quality argument 90 has no effect. An IOException is only logged,
     * and the caller carries on regardless.
     */
    private static void saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (IOException e) {
            AppLogger.logException(e);
        }
    }

    static String platformNameOf(String packageName) {
        return platformName(packageName);
    }

    /**
     * The output path comes from the source: the Movies external files dir plus "share_image_",
     * url.hashCode() and the source extension. For example, a url ending in ".mp4" with hash 42
     * gives share_image_42.mp4. If a file already exists at that path it is reused, so the
     * watermark step runs once per source.
     */
    private static void shareRemoteImage(final Activity activity, final String msg, final ComponentName app, final GenericCard card, final Integer idx, final String url, String user, final ProgressDialog dialog) {
        String ext = url.substring(url.lastIndexOf('.'));
        File externalFilesDir = MainApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        final String path = externalFilesDir + File.separator + "share_image_" + url.hashCode() + ext;
        final File file = new File(path);

        // An empty user name is replaced by the "@public" label before the icon is saved.
        String userIcon = TextUtils.isEmpty(user) ? "@public" : user;

        final MediaFile mediaFile = AppUtils.saveUsernameIcon(userIcon, activity);

        if (!file.exists()) {
            new AsyncTask<Void, Void, String>() {

                Intent shareIntent;

                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        FfmpegCommands.applyWatermark(AppUtils.getIconPath(), url, path, AppUtils.getShareIconPath(), mediaFile);
                        shareIntent = createFileIntent(activity, file, app, null, null, msg);
                        return url;
                    } catch (Exception e) {
                        AppLogger.logException(e);
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(String bytes) {
                    // The dialog is dismissed on both branches, but the share is counted and
                    // logged only when an intent was built.
                    if (bytes == null || shareIntent == null) {
                        dialog.dismiss();
                        ActivityUtils.showToast(activity, AppUtils.getLocalizedString(activity, R.string.error_sharing_try_again));
                    } else {
                        AnalyticsLogger.logShareEventSuccess(card, idx, platformNameOf(app.getPackageName()));
                        RealmHelper.getInstance().incrementShare(card);
                        dialog.dismiss();
                        activity.startActivity(shareIntent);
                    }
                }
            }.execute();

        } else {
            // The watermarked copy already exists, so the flow dismisses the dialog, counts and
            // logs the share, and launches at once.
            dialog.dismiss();
            Intent share = createFileIntent(activity, file, app, null, null, msg);
            AnalyticsLogger.logShareEventSuccess(card, idx, platformName(app.getPackageName()));
            RealmHelper.getInstance().incrementShare(card);
            activity.startActivity(share);
        }
    }

    public static String getDefaultShareText() {
        return "Check out Public app. I found it best for watching news.\nhttps://play.google.com/store/apps/details?id=com.daltavex.video_public";
    }

    /**
     * Falls back to getDefaultShareText when the settings hold no local share text, then offers
     * the text through a chooser.
     */
    public static void shareLocalVideo(AppCompatActivity activity) {

        String localShareText = MainApplication.getSettings().getLocalShareText();

        if (TextUtils.isEmpty(localShareText)) {
            localShareText = getDefaultShareText();
        }

        AnalyticsLogger.logAppShare();
        activity.startActivity(Intent.createChooser(createTextIntent(activity, null, "Local Videos", "video_shorts", localShareText), "Share via"));
    }

    /**
     * With no bitmap, a non-empty msg is shared as text and otherwise nothing happens. Each call
     * with a bitmap writes a new PNG, named with the current time, into the video cache dir.
     */
    public static void shareBitmap(Context context, Bitmap bitmap, String msg) {
        if (bitmap == null) {
            if (msg != null && !TextUtils.isEmpty(msg)) {
                shareText(context, msg);
            }
            return;
        }

        String fileName = "share_image_" + System.currentTimeMillis() + ".png";
        File file = new File(MainApplication.getInstance().getVideoCacheDir(), fileName);

        saveBitmap(bitmap, file);

        Uri streamIntentUri = FileProvider.getUriForFile(context,
                "com.daltavex.video_public.provider", file);
        if (streamIntentUri != null) {
            Intent imageIntent = new Intent(Intent.ACTION_SEND);
            imageIntent.setType("image/*");
            imageIntent.setAction(Intent.ACTION_SEND);
            imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageIntent.setDataAndType(streamIntentUri, context.getContentResolver().getType(streamIntentUri));
            imageIntent.putExtra(Intent.EXTRA_STREAM, streamIntentUri);
            imageIntent.putExtra(Intent.EXTRA_TEXT, msg);
            context.startActivity(Intent.createChooser(imageIntent, "Choose an app"));
        }
    }

    /**
     * Does nothing when either the profile id or the link is empty. Otherwise it logs a profile
     * share and offers the link as text through a chooser.
     */
    public static void shareVideo(final AppCompatActivity activity, String shareLink, String pid) {
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        if (TextUtils.isEmpty(shareLink)) {
            return;
        }

        AnalyticsLogger.logProfileShare(pid);
        String message = shareLink;
        activity.startActivity(Intent.createChooser(createTextIntent(activity, null, "Local Videos", "video_shorts", message), "Share via"));
    }

    /**
     * setPackage limits the intent to the component's package rather than a single activity, so
     * the system picks the activity within that package. NO_HISTORY keeps that activity out of the
     * back stack. The share is counted and logged before the launch.
     */
    public static void shareToPackage(Activity activity, String shareLink, ComponentName component, GenericCard card, Integer idx) {
        String shareLinkPackage = component.getPackageName();
        String message = shareLink;
        Intent directShareIntent = createTextIntent(activity, null, "Local Videos", "video_shorts", message);
        RealmHelper.getInstance().incrementShare(card);
        AnalyticsLogger.logShareEventSuccess(card, idx, platformName(shareLinkPackage));
        directShareIntent.setPackage(shareLinkPackage);
        directShareIntent.setFlags(directShareIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(directShareIntent);
    }

    /**
     * A plain ACTION_SEND carrying only text, shown through a chooser.
     */
    public static void shareText(Context context, String msg) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivity(Intent.createChooser(textIntent, "Choose an app"));
    }

    /**
     * The dialog is shown first, and every branch dismisses it, either here or inside
     * shareRemoteImage. An empty shareLink sends msg as text straight to the chosen package.
     */
    public static void shareVideoFromUrl(final Activity activity, final String shareLink, final String msg, final ComponentName app, final GenericCard card, final Integer idx, String user) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Preparing video. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        if (TextUtils.isEmpty(shareLink)) {
            dialog.dismiss();
            shareToPackage(activity, msg, app, card, idx);
        } else {
            String shareLinkT = shareLink;

            // remote links are replaced by their locally cached copy
            if (ContactPhotoUtils.isHttpUri(Uri.parse(shareLinkT))) {
                // If this lookup yields an empty path, the user gets the retry toast and nothing
                // is shared.
                shareLinkT = AppUtils.getCachedVideoPath(shareLink);
            }

            if (!TextUtils.isEmpty(shareLinkT)) {
                shareRemoteImage(activity, msg, app, card, idx, shareLinkT, user, dialog);
            } else {
                dialog.dismiss();
                ActivityUtils.showToast(activity, AppUtils.getLocalizedString(activity, R.string.error_sharing_try_again));
            }
        }
    }


}
