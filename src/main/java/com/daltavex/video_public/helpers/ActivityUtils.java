/*
 * Helpers for Android screens: starting and forwarding activities, turning an incoming deep link
 * into extras on a forward intent, showing or removing a tagged progress dialog fragment and
 * report dialogs, and setting colors, fades and the soft keyboard on views. The share-image
 * methods capture laid-out child views into bitmaps with captureView and place them on a
 * screen-sized canvas at fixed fractions of its width and height. Most bitmaps here come from
 * Glide's bitmap pool; createTextBitmap and cropBitmap create theirs directly. The splash image is
 * fetched through Glide and saved as a PNG to one fixed file, which the splash file helpers later
 * find or delete. Screen height and width are read once and then served from static fields.
 */
package com.daltavex.video_public.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ResultReceiver;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.customviews.CustomToastView;
import com.daltavex.video_public.ui.customviews.ReportDialog2;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import app.cards.callbacks.TextCallback;

import app.media.AppLogger;
import com.taptap.postal.ui.ProgressDialogFragment;

public class ActivityUtils {

    /**
     * Zero means the size has not been read yet. getScreenHeight and getScreenWidth fill these on
     * first call and nothing resets them, so every later call returns the first value read for the
     * life of the process.
     */
    private static int screenHeight, screenWidth;

    /**
     * The request is built by buildGlideRequest at HIGH priority and started by into(); the
     * listener may be null, in which case none is attached.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> requestListener) {
        buildGlideRequest(imageUrl, context, requestListener, Priority.HIGH).into(imageView);
    }

    /**
     * The current activity is closed only when finish is true, and only then is the fade pair
     * applied; the call must follow finish() to affect that transition.
     */
    public static void startActivityWithFinish(Activity activity, Class aClass, boolean finish) {
        activity.startActivity(new Intent(activity, aClass));
        if (finish) {
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Uses the same tag that showDialogFragment adds under, so both methods see the same fragment;
     * returns null when none is attached.
     */
    private static Fragment findDialogFragment(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("tagDialogFragment");
    }

    /**
     * Has two paths. If the intent already carries a non-empty "key_ref", it forwards at once
     * without asking Firebase. Otherwise it resolves the link through Firebase Dynamic Links,
     * which answers asynchronously, and forwards from the callback. Both the success and the
     * failure listener start the forward intent, so the user reaches aClass in every case.
     */
    public static void openDeepLink(final Activity activity, final Class aClass, final boolean finish, final Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("key_ref"))) {
            activity.startActivity(buildForwardIntent(activity, intent, aClass));
            if (finish) {
                activity.finish();
                // A zero pair removes the exit animation; the forward intent also carries
                // FLAG_ACTIVITY_NO_ANIMATION from buildForwardIntent.
                activity.overridePendingTransition(0, 0);
            }
        } else {
            // Passing the activity scopes both listeners to it, so the Tasks API drops them when
            // the activity stops and no callback starts an activity from a stopped screen.
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                @Override
                public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                    // A resolved dynamic link takes precedence; when Firebase returns no data, the
                    // intent's own data URI is used, as for a plain app link. With neither, the
                    // intent is forwarded with only the copied extras.
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    } else if (intent.getData() != null) {
                        deepLink = intent.getData();
                    }

                    // Built before the branches so they can add or overwrite extras on top of the
                    // ones copied from the incoming intent.
                    Intent forwardIntent = buildForwardIntent(activity, intent, aClass);
                    if (deepLink != null && !TextUtils.isEmpty(deepLink.getPath())) {
                        List<String> pathSegments = deepLink.getPathSegments();
                        if (pathSegments != null && pathSegments.size() > 0) {
                            // The first segment picks the branch. For a path "/video/abc" the
                            // segments are ["video", "abc"] and the action is "video". The user
                            // and group branches test the second segment instead: "/x/user/42"
                            // gives ["x", "user", "42"] and sets user_id to "42"; the size check
                            // above ensures index 2 exists.
                            String action = pathSegments.get(0);
                            if (action.equalsIgnoreCase("video")) {
                                // When extraction yields an empty id, no extras are added, nothing
                                // is saved and the deep-link count is not recorded.
                                final String cardId = AppUtils.extractCardId(deepLink);
                                if (!TextUtils.isEmpty(cardId)) {
                                    forwardIntent.putExtra("key_ref", cardId);
                                    forwardIntent.putExtra("deep_link", true);
                                    // Stores the card with the current time, the user's full name
                                    // and the literal "..." as text, then records that a deep link
                                    // was opened.
                                    NotificationUtils.saveVideoCard(cardId, System.currentTimeMillis(), MainApplication.getSettings().getUserDetails().fullName(), "...", true);
                                    MainApplication.getSettings().recordDeepLinkOpened();
                                }
                            } else if (action.equalsIgnoreCase("card")) {
                                String cardId = AppUtils.extractCardId(deepLink);
                                if (!TextUtils.isEmpty(cardId)) {
                                    forwardIntent.putExtra("key_ref", cardId);
                                    forwardIntent.putExtra("deep_link", true);
                                    // Same as the video branch, but the card is saved to the feed
                                    // with the CUSTOM_CARD type name.
                                    NotificationUtils.saveCardToFeed(cardId, System.currentTimeMillis(), MainApplication.getSettings().getUserDetails().fullName(), "...", Constants.CardType.CUSTOM_CARD.toString(), true);
                                    MainApplication.getSettings().recordDeepLinkOpened();
                                }
                            } else if (pathSegments.size() > 2 && pathSegments.get(1).equalsIgnoreCase("user")) {
                                forwardIntent.putExtra("user_id", pathSegments.get(2));
                                forwardIntent.putExtra("deep_link", true);
                                forwardIntent.putExtra("event_name", "SOCIAL_NOTIFICATION");
                            } else if (pathSegments.size() > 2 && pathSegments.get(1).equalsIgnoreCase("group")) {
                                forwardIntent.putExtra("group_id", pathSegments.get(2));
                                forwardIntent.putExtra("deep_link", true);
                                forwardIntent.putExtra("event_name", "GROUP_NOTIFICATION");
                            }
                            // Applied whatever branch matched, as long as the path had segments.
                            // Boolean.valueOf gives true only for "true" in any case: "TRUE" sets
                            // push on, while "yes" or "1" set it off.
                            String enablePush = deepLink.getQueryParameter("push_enabled");
                            if (!TextUtils.isEmpty(enablePush)) {
                                boolean pushEnabled = Boolean.valueOf(enablePush);
                                MainApplication.getSettings().setPushEnabled(pushEnabled);
                            }
                        }
                    }
                    // Runs even when no branch matched, so an unrecognised link still opens aClass
                    // with the copied extras.
                    activity.startActivity(forwardIntent);
                    if (finish) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }).addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The forward happens before the exception is logged, so a logging problem
                    // cannot keep the user on this screen.
                    Intent forwardIntent = buildForwardIntent(activity, intent, aClass);
                    activity.startActivity(forwardIntent);
                    if (finish) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                    AppLogger.logException(e);
                }
            });
        }

    }

    /**
     * FLAG_SECURE is set only when the caller asks for it and settings do not allow screenshots;
     * any other combination clears it, so calling with false always lifts the protection.
     */
    public static void setSecureScreen(Activity activity, boolean setSecure) {
        if (setSecure && !MainApplication.getSettings().isScreenshotAllowed()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Both URL variants are computed, then the WebP one is used only when ImageConverter reports
     * support. The applied options keep the memory cache, cache all variants on disk and carry the
     * caller's priority. The listener is attached only when non-null. The builder is returned
     * unstarted; the caller supplies the target with into().
     */
    private static RequestBuilder<Drawable> buildGlideRequest(String url, Context context, com.bumptech.glide.request.RequestListener<Drawable> requestListener, Priority priority) {
        String finalNonWebP = ImageConverter.getNonWebPUrl(url);
        String finalWebP = ImageConverter.getWebPUrl(url);
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).priority(priority);
        com.bumptech.glide.request.RequestOptions requestOptionsNoCache = new com.bumptech.glide.request.RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(priority);

        if (!ImageConverter.isWebPSupported()) {
            if (requestListener == null) {
                return Glide.with(context).applyDefaultRequestOptions(requestOptionsNoCache).load(finalNonWebP);
            }
            return Glide.with(context).applyDefaultRequestOptions(requestOptionsNoCache).load(finalNonWebP).listener(requestListener);
        } else {
            if (requestListener == null) {
                return Glide.with(context).applyDefaultRequestOptions(requestOptionsNoCache).load(finalWebP);
            }
            return Glide.with(context).applyDefaultRequestOptions(requestOptionsNoCache).load(finalWebP).listener(requestListener);
        }
    }

    // Number of lines whose bottom fits within maxHeight
    private static int getFittingLineCount(StaticLayout staticLayout, int maxHeight) {
        int lineCount = staticLayout.getLineCount();
        // Starts at the last line index and steps up until a line's bottom is strictly above
        // maxHeight; since bottoms grow with the index, every line above that one also fits. With
        // bottoms 20, 40 and 60 and maxHeight 50, index 2 fails and index 1 passes, giving 2. A
        // line ending exactly at maxHeight counts as not fitting.
        int fittingLineCount = lineCount - 1;

        while (true) {
            if (fittingLineCount < 0) {
                break;
            }
            if (staticLayout.getLineBottom(fittingLineCount) < maxHeight) {
                break;
            }
            fittingLineCount--;
        }

        // Turns the last fitting index into a count; when not even the first line fits, the index
        // reaches -1 and the result is 0.
        return fittingLineCount + 1;
    }

    /**
     * Fits the bitmap inside the wanted box keeping its aspect ratio, enlarging or shrinking as
     * needed. hToWRatio holds width divided by height. A 400x200 bitmap (ratio 2) into 100x100
     * (ratio 1) keeps the width and gets height 100 / 2 = 50; into 300x100 (ratio 3) it keeps the
     * height and gets width 100 * 2 = 200. A non-positive wanted size returns the input unchanged.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        if (wantedHeight > 0 && wantedWidth > 0) {
            float hToWRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            float bitmapRatio = ((float) wantedWidth / wantedHeight);
            if (bitmapRatio > hToWRatio) {
                wantedWidth = (int) (wantedHeight * hToWRatio);
            } else {
                wantedHeight = (int) (wantedWidth / hToWRatio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true);
        }
        return bitmap;
    }

    /**
     * Downloads the image asynchronously as a bitmap. The catch only covers building and starting
     * the request; errors while writing are handled inside saveBitmapAsPng.
     */
    public static void cacheSplashScreen(String url, final Context context) {
        com.bumptech.glide.request.RequestOptions requestOptionsNoCache = new com.bumptech.glide.request.RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            Glide.with(context).applyDefaultRequestOptions(requestOptionsNoCache).asBitmap().load(url).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // Removes the previous image first so the new download replaces it at the same
                    // path that findSplashScreenFile checks.
                    ActivityUtils.deleteSplashScreen(context);
                    saveBitmapAsPng(resource, ActivityUtils.getSplashScreenFile(context));
                }

            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * A null bitmap is skipped silently. PNG is lossless, so the quality value has no effect on
     * the output. Errors are logged and swallowed; the caller gets no result either way.
     */
    public static void saveBitmapAsPng(Bitmap bitmap, File file) {
        if (bitmap != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
            } catch (Exception e) {
                Log.e("UserDataHelper", "Exception in save Bitmap", e);
                AppLogger.logException(e);
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the removal run after the activity has saved its state without
     * throwing, at the cost that the removal can be lost if that state is restored.
     */
    public static void dismissDialogFragment(AppCompatActivity activity) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = findDialogFragment(activity);
        if (fragment != null) {
            fragmentTransaction.remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void setTintColor(Context context, ImageView imageView, int colorRes) {
        // SRC_IN keeps the image's alpha and replaces its colors with the given one. If the color
        // lookup fails, getColorSafe returns 0, which is fully transparent, so the icon
        // disappears.
        imageView.setColorFilter(getColorSafe(context, colorRes), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    public static void setWhiteBackground(Context context, View v) {
        setBackgroundColorRes(context, v, R.color.white);
    }

    public static void showKeyboard(EditText editText, final Activity activity, ResultReceiver resultReceiver) {
        final InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(activity.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // The soft keyboard is shown for the focused view, so focus is requested before asking
            // the input method manager.
            editText.requestFocus();
            imm.showSoftInput(new WeakReference<>(editText).get(), InputMethodManager.SHOW_FORCED, resultReceiver != null ? new WeakReference<>(resultReceiver).get() : null );
        }
    }

    public static void setTextColorRes(Context context, TextView textView, int colorRes) {
        textView.setTextColor(getColorSafe(context, colorRes));
    }

    /**
     * Removal of an existing tagged fragment and the add happen in one transaction, so after
     * commit at most one fragment is attached under that tag. The tag must stay equal to the one
     * findDialogFragment looks up.
     */
    public static void showDialogFragment(AppCompatActivity activity, String imagePath) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = findDialogFragment(activity);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }

        fragmentTransaction.add(ProgressDialogFragment.newInstance(imagePath), "tagDialogFragment");

        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void showCommentReport(Activity ownerActivity, String commentId, String cardId, TextCallback callback) {
        final ReportDialog2 dialog = new ReportDialog2(ownerActivity, cardId, commentId, ReportDialog2.ReportType.COMMENT);
        dialog.setOwnerActivity(ownerActivity);
        // The callback is set before show() so it is in place before the user can act on the
        // dialog.
        dialog.setCallback(callback);
        dialog.show();
    }

    public static void showChatReport(Activity ownerActivity, String cardId, int chatIndex, String message) {
        // Chat messages are reported with the CARD report type, identified by the card id and the
        // chat index.
        final Dialog dialog = new ReportDialog2(ownerActivity, cardId, chatIndex, ReportDialog2.ReportType.CARD);
        dialog.setOwnerActivity(ownerActivity);
        dialog.show();
    }

    public static void showToast(Context context, String toastText) {
        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomToast(Context context, String toastText, int borderColorRes, int backgroundColorRes) {
        new CustomToastView(context, toastText, borderColorRes, backgroundColorRes);
    }

    public static void showUserReport(Activity ownerActivity, String reportId) {
        final Dialog dialog = new ReportDialog2(ownerActivity, reportId, ReportDialog2.ReportType.USER);
        dialog.setOwnerActivity(ownerActivity);
        dialog.show();
    }

    public static void setSecondaryTextColor(Context context, TextView textView) {
        setTextColorRes(context, textView, R.color.secondary_white);
    }

    public static void setBackgroundColorRes(Context context, View v, int colorRes) {
        v.setBackgroundColor(getColorSafe(context, colorRes));
    }

    public static void setProgress(ProgressBar progressBar, int curr, boolean animate) {
        // This two-argument form of setProgress exists only from API level 24.
        progressBar.setProgress(curr, animate);
    }

    public static void setBlackText(Context context, TextView textView) {
        setTextColorRes(context, textView, R.color.black);
    }

    public static void setLocalizedText(Context context, TextView textView, int text) {
        // The int passed on is a string resource id chosen by AppUtils for the app language in
        // settings.
        textView.setText(AppUtils.getLocalizedResId(context, MainApplication.getSettings().getAppLanguage(), text));
    }

    public static void setTickBadge(ImageView imageView, int badgeType) {
        // 1 gives the green tick, 2 light blue, 3 grey; any other value, including 0, gives the
        // default tick.
        switch (badgeType) {
            case 1:
                imageView.setImageResource(R.drawable.ic_tick_badge_green);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_tick_badge_light_blue);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_tick_badge_grey);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_tick_badge);
                break;
        }
    }

    /**
     * The view must be laid out with non-zero width and height, since a bitmap of zero size cannot
     * be created. The result comes from Glide's pool and is owned by the caller.
     */
    public static Bitmap captureView(View v) {
        Bitmap mBitmap = Glide.get(MainApplication.getInstance()).getBitmapPool().get(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mBitmap);
        Drawable p = v.getBackground();

        if (p != null) {
            p.draw(c);
        } else {
            c.drawColor(Color.TRANSPARENT);
        }

        v.draw(c);
        return mBitmap;
    }

    //label
    public static Bitmap createLabelBitmap(String text, Context context) {

        // Text size 12 here is in pixels, as Paint takes it; the width adds 23 pixels of padding
        // to the measured text, so text measuring 40 px gives a 63 px wide label, while the height
        // is fixed at 6 dp.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.createFromAsset(MainApplication.getInstance().getAssets(), "fonts/roboto_bold.ttf"));
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent_alpha4));
        paint.setTextSize(12);

        float width = paint.measureText(text) + 23;
        int height = AppUtils.dpToPxInt(6);

        Bitmap bitmap = Glide.get(MainApplication.getInstance()).getBitmapPool().get((int) width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        RectF rectF = new RectF(0, 0, width, height);
        float cornerRadius = 25;
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);

        Rect rect = new Rect();
        // With no clip set, the clip bounds are the whole bitmap, so cHeight and cWidth are the
        // label's size.
        canvas.getClipBounds(rect);
        int cHeight = rect.height();
        int cWidth = rect.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), rect);
        // The x formula assumes left alignment, which is what is in effect at drawText.
        // Subtracting the bounds' left and bottom places the text's tight glyph box centered in
        // the label.
        float x = cWidth / 2f - rect.width() / 2f - rect.left;
        float y = cHeight / 2f + rect.height() / 2f - rect.bottom;
        canvas.drawText(text, x, y, paint);

        return bitmap;

    }

    /**
     * Decodes the overlay at full size, scales it to fit the wanted box, optionally makes it
     * circular and draws it onto the original. Any exception is logged and the original is
     * returned unchanged; for example, when the stream cannot be decoded and the box sizes are
     * positive, scaleBitmap fails on the null bitmap and lands in the catch.
     */
    public static Bitmap mergeBitmapFromUri(ContentResolver contentResolver, Bitmap originalBitmap, Uri toOverlayBitmap, int wantedWidth, int wantedHeight, int top, int left, boolean makeCircular) {
        try {
            InputStream in = contentResolver.openInputStream(toOverlayBitmap);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap bitmapOverlay = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            bitmapOverlay = scaleBitmap(bitmapOverlay, wantedWidth, wantedHeight);
            return overlayBitmap(originalBitmap, makeCircular ? AppUtils.toCircleBitmap(bitmapOverlay) : bitmapOverlay, top, left);
        } catch (Exception e) {
            AppLogger.logException(e);
            return originalBitmap;
        }
    }

    /**
     * A null overlay returns the base and a null base returns the overlay. An immutable base is
     * copied onto a same-sized pool bitmap, because a Canvas needs a mutable bitmap; a mutable
     * base is drawn on in place, so the caller's bitmap is changed. On any exception the base is
     * returned.
     */
    public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2, int top, int left) {
        if (bmp2 == null) {
            return bmp1;
        }

        if (bmp1 == null) {
            return bmp2;
        }

        Canvas canvas = null;
        Bitmap finalBmp = null;
        try {
            if (!bmp1.isMutable()) {
                finalBmp = Glide.get(MainApplication.getInstance()).getBitmapPool().get(bmp1.getWidth(), bmp1.getHeight(),
                        Bitmap.Config.ARGB_8888);
                canvas = new Canvas(finalBmp);
                canvas.drawBitmap(bmp1, 0, 0, null);
            } else {
                finalBmp = bmp1;
                canvas = new Canvas(bmp1);
            }
            canvas.drawBitmap(bmp2, top, left, null);
        } catch (Exception e) {
            return bmp1;
        }
        return finalBmp;
    }

    public static Drawable getDrawableSafe(Context context, int resourceId) {
        return ContextCompat.getDrawable(context, resourceId);
    }

    public static int getColorCompat(Context context, int resourceId) {
        // Passing a null theme resolves the color without theme attributes.
        return ResourcesCompat.getColor(context.getResources(), resourceId, null);
    }

    public static int getColorSafe(Context context, int resourceId) {
        // Any lookup failure, such as a missing resource, gives 0, which is transparent black.
        try {
            return ContextCompat.getColor(context, resourceId);
        } catch (Exception e) {
            return 0;
        }
    }

    public static ColorStateList getColorStateListSafe(Context context, int resourceId) {
        try {
            // Returns null on failure, so callers must check before use.
            return ContextCompat.getColorStateList(context, resourceId);
        } catch (Exception e) {
            return null;
        }
    }

    public static void fadeOut(View v) {
        // The animation starts on its own at the next frame; the view stays VISIBLE at alpha 0, so
        // it still takes layout space and touches.
        v.animate().alpha(0.0f).setDuration(500);
    }

    public static void fadeIn(View v) {
        fadeTo(v, 1.0f);
    }

    /** Shows the view and fades it in from transparent over the given milliseconds. */
    public static void revealView(View v, long duration) {
        // Alpha is set to 0 before the view becomes visible so it never shows at full opacity
        // before the fade.
        v.setAlpha(0.0f);
        v.setVisibility(View.VISIBLE);
        v.animate().alpha(1.0f).setDuration(duration);
    }

    public static void fadeTo(View v, float opacity) {
        v.animate().alpha(opacity).setDuration(500);
    }

    /**
     * Copies the action, the six string extras only when non-empty, and is_persistent only when
     * present; an empty "key_ref" is not copied. No other extras and no data URI are carried over.
     */
    public static Intent buildForwardIntent(Activity activity, Intent intent, Class toClass) {
        Intent forwardIntent = new Intent(activity, toClass);
        forwardIntent.setAction(intent.getAction());
        if (!TextUtils.isEmpty(intent.getStringExtra("key_ref"))) {
            forwardIntent.putExtra("key_ref", intent.getStringExtra("key_ref"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("header_id"))) {
            forwardIntent.putExtra("header_id", intent.getStringExtra("header_id"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("card_data"))) {
            forwardIntent.putExtra("card_data", intent.getStringExtra("card_data"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            forwardIntent.putExtra("title", intent.getStringExtra("title"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("push_id"))) {
            forwardIntent.putExtra("push_id", intent.getStringExtra("push_id"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("event_name"))) {
            forwardIntent.putExtra("event_name", intent.getStringExtra("event_name"));
        }

        if (intent.hasExtra("is_persistent")) {
            forwardIntent.putExtra("is_persistent", intent.getBooleanExtra("is_persistent", false));
        }
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return forwardIntent;
    }

    public static Bitmap cropBitmap(Bitmap original, int statusBarHeight) {
        // Keeps the full width, starts below the status bar and drops 2.5 status-bar heights in
        // total. With height 1000 and statusBarHeight 40 it keeps rows 40 to 939, cutting 40 at
        // the top and 60 at the bottom. A status bar large enough to make the height zero or
        // negative makes createBitmap throw.
        return Bitmap.createBitmap(original, 0, statusBarHeight, original.getWidth(), original.getHeight() - (int) (statusBarHeight * 2.5));
    }

    public static void deleteSplashScreen(Context context) {
        // A null context is a no-op; the result of delete is ignored and any exception is only
        // logged.
        if (context != null) {
            try {
                File splashScreenFile = getSplashScreenFile(context);
                if (splashScreenFile.exists()) {
                    splashScreenFile.delete();
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of a focused view, so nothing happens when no view has
        // focus.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The bitmap is always textWidth by maxHeight, created directly rather than from the pool.
     * backgroundColorRes is drawn as a color value, and 0 means no background.
     */
    public static Bitmap createTextBitmap(String text, float textSize, int textColor, Layout.Alignment alignment, int textWidth, int maxHeight, int lineSpacing, Typeface font, int backgroundColorRes) {
        Bitmap textBitmap = Bitmap.createBitmap(textWidth, maxHeight, Bitmap.Config.ARGB_8888);
        final Canvas mBitmapCanvas = new Canvas(textBitmap);

        if (backgroundColorRes != 0) {
            mBitmapCanvas.drawColor(backgroundColorRes);
        }

        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(font);
        StaticLayout mTextLayout = new StaticLayout(text, mTextPaint, textWidth, alignment, 1.0f, 0.0f, true);
        // The fitting count is computed once from the full text. For example, if the text wraps to
        // three lines and two fit, the last word is cut and the layout rebuilt until it needs two
        // lines or fewer.
        int fittingLineCount = getFittingLineCount(mTextLayout, maxHeight);
        String substring = text;
        // drop trailing words until the text fits
        while (mTextLayout.getLineCount() > fittingLineCount) {
            int lastSpace = substring.lastIndexOf(" ");
            if (lastSpace < 0) {
                // unable to fit contents
                return null;
            }
            String shorter = substring.substring(0, lastSpace);
            if (shorter.equals(substring)) {
                // unable to fit contents
                return null;
            }
            mTextLayout = new StaticLayout(shorter, mTextPaint, textWidth, alignment, 1.0f, 0.0f, true);
            substring = shorter;
        }

        // The layout draws from the canvas origin, so the text starts at the top-left; save and
        // restore leave the canvas state as before.
        mBitmapCanvas.save();
        mBitmapCanvas.translate(0, 0);
        mTextLayout.draw(mBitmapCanvas);
        mBitmapCanvas.restore();
        return textBitmap;
    }

    public static Bitmap createPollShareBitmap(View view) {
        // The canvas is portrait, screen short side by long side. Views must be laid out for
        // captureView to work.
        int width = MainApplication.getScreenMinPx();
        int height = MainApplication.getScreenMaxPx();
        Bitmap profilePicBitmap = captureView(view.findViewById(R.id.user_pic));
        Bitmap nameDetailsBitmap = captureView(view.findViewById(R.id.name_details));
        Bitmap userBioBitmap = captureView(view.findViewById(R.id.user_bio));
        Bitmap pollTitleBitmap = captureView(view.findViewById(R.id.poll_title));
        Bitmap placeDetailsBitmap = captureView(view.findViewById(R.id.place_details));
        Bitmap optionsBitmap = captureView(view.findViewById(R.id.options_parent));
        final Drawable bannerLogoDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_poll_share_logo);
        final Drawable footerDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_poll_share_footer);
        final Drawable bottomStripDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_poll_share_bottom_strip);

        Bitmap finalBitmap = Glide.get(MainApplication.getInstance()).getBitmapPool().get(width, height, Bitmap.Config.ARGB_8888);
        Canvas mBitmapCanvas = new Canvas(finalBitmap);
        mBitmapCanvas.drawColor(Color.WHITE);

        //profile pic
        Rect margins = new Rect();
        // With a 1080x1920 canvas the left margin is 74 px (1080 * 0.069) and the tops are 149 for
        // the picture, 422 for details, 499 for the bio, 616 for the banner and 720 for the title.
        margins.top = (int) (height * 0.078);
        margins.left = (int) (width * 0.069);
        mBitmapCanvas.drawBitmap(profilePicBitmap, margins.left, margins.top, null);

        //details
        margins.top = (int) (height * 0.22);
        margins.left = (int) (width * 0.069);
        mBitmapCanvas.drawBitmap(nameDetailsBitmap, margins.left, margins.top, null);

        //user bio
        margins.top = (int) (height * 0.26);
        margins.left = (int) (width * 0.069);
        mBitmapCanvas.drawBitmap(userBioBitmap, margins.left, margins.top, null);

        //poll banner
        margins.top = (int) (height * 0.321);
        margins.left = (int) (width * 0.069);
        bannerLogoDrawable.setBounds(margins.left, margins.top, margins.left +
                bannerLogoDrawable.getIntrinsicWidth(), margins.top + bannerLogoDrawable.getIntrinsicHeight());
        bannerLogoDrawable.draw(mBitmapCanvas);

        //poll title
        margins.top = (int) (height * 0.375);
        margins.left = (int) (width * 0.069);
        mBitmapCanvas.drawBitmap(pollTitleBitmap, margins.left, margins.top, null);

        //poll place details
        margins.top = margins.top + pollTitleBitmap.getHeight() + (int) (height * 0.004);
        margins.left = (int) (width * 0.069);
        mBitmapCanvas.drawBitmap(placeDetailsBitmap, margins.left, margins.top, null);

        //poll options
        margins.top = margins.top + placeDetailsBitmap.getHeight() + (int) (height * 0.020);
        margins.left = (int) (width * 0.069);
        mBitmapCanvas.drawBitmap(optionsBitmap, margins.left, margins.top, null);

        //footer
        margins.top = margins.top + optionsBitmap.getHeight() + (int) (height * 0.07);
        margins.left = (int) (width * 0.069);
        // Centered horizontally: half the intrinsic width on each side of the middle; the left
        // margin set above does not affect the footer.
        footerDrawable.setBounds(width / 2 - footerDrawable.getIntrinsicWidth() / 2, margins.top, width / 2 + footerDrawable.getIntrinsicWidth() / 2, margins.top + footerDrawable.getIntrinsicHeight());
        footerDrawable.draw(mBitmapCanvas);

        //strip
        bottomStripDrawable.setBounds((int) (width * 0.125), height - bottomStripDrawable.getIntrinsicHeight(), (int) (width * 0.825), height);
        bottomStripDrawable.draw(mBitmapCanvas);

        return finalBitmap;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            // getSize reports the area available to the app, which may leave out some system
            // decorations.
            final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final Point point = new Point();
            display.getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            final Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        }
        return screenWidth;
    }

    /**
     * Returns the same bitmap in every case; when the file cannot be opened, nothing is written.
     * Quality 100 is the highest JPEG setting.
     */
    public static Bitmap saveBitmapAsJpeg(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmap;
        }

        // Use the compress method on the BitMap object to write image to the OutputStream
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static File getSplashScreenFile(Context context) {
        // Lives in the app's own external pictures directory. If that directory is unavailable and
        // null is returned, the File is built from the bare name alone.
        return new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "splash_screen.png");
    }

    public static File findSplashScreenFile(Context context) {
        File splashScreen = getSplashScreenFile(context);
        // Returns null when no splash image has been saved yet.
        if (splashScreen.exists()) {
            if (splashScreen.getName().contains("splash_screen.png")) {
                return splashScreen;
            }
        }
        return null;
    }

    public static Bitmap createStarShareBitmap(View view) {
        Bitmap nationalityBitmap = captureView(view.findViewById(R.id.city_name));
        Bitmap designationBitmap = captureView(view.findViewById(R.id.sub_text1));
        Bitmap originalStarImageBitmap = captureView(view.findViewById(R.id.star_pic));
        Bitmap dateBitmap = captureView(view.findViewById(R.id.date_tv));
        // The star picture is stretched to a 270 dp square regardless of its aspect ratio, and the
        // capture is recycled straight after, so it must not be used below.
        Bitmap starImageBitmap = Bitmap.createScaledBitmap(originalStarImageBitmap, AppUtils.dpToPxInt(270), AppUtils.dpToPxInt(270), false);
        originalStarImageBitmap.recycle();
        Bitmap starNameBitmap = captureView(view.findViewById(R.id.star_name));
        Bitmap starBioBitmap = captureView(view.findViewById(R.id.star_info));
        int width = MainApplication.getScreenMinPx();
        int height = MainApplication.getScreenMaxPx();

        Bitmap finalBitmap = Glide.get(MainApplication.getInstance()).getBitmapPool().get(width, height, Bitmap.Config.ARGB_8888);
        Canvas mBitmapCanvas = new Canvas(finalBitmap);
        mBitmapCanvas.drawColor(Color.WHITE);
        final Drawable starBgDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.star_bg);

        // With height 1920 the background spans 211 to 1622 px. The nationality line is centered
        // at its top, the designation at 326 and the date at 48, 48 since both offsets use 2.5% of
        // the height.
        int backGroundTopMargin = (int) (height * 0.11);
        int backGroundBottomMargin = (int) (height * 0.845f);
        starBgDrawable.setBounds(0, backGroundTopMargin, width, backGroundBottomMargin);
        starBgDrawable.draw(mBitmapCanvas);

        //nationality
        Rect margins = new Rect();
        margins.top = backGroundTopMargin;
        margins.left = width / 2 - nationalityBitmap.getWidth() / 2;
        mBitmapCanvas.drawBitmap(nationalityBitmap, margins.left, margins.top, null);

        //designation
        margins.top = (int) (height * 0.17);
        margins.left = width / 2 - designationBitmap.getWidth() / 2;
        mBitmapCanvas.drawBitmap(designationBitmap, margins.left, margins.top, null);

        //date
        margins.top = (int) (height * 0.025);
        margins.left = (int) (height * 0.025);
        mBitmapCanvas.drawBitmap(dateBitmap, margins.left, margins.top, null);

        //star image
        margins.top = (int) (height * 0.24);
        margins.left = width / 2 - starImageBitmap.getWidth() / 2;
        mBitmapCanvas.drawBitmap(starImageBitmap, margins.left, margins.top, null);

        //star name
        int starNameTop = (int) (margins.top + starImageBitmap.getHeight() + starImageBitmap.getHeight() * 0.07f);
        mBitmapCanvas.drawBitmap(starNameBitmap, width / 2 - starNameBitmap.getWidth() / 2, starNameTop, null);

        //star sub text
        margins.top = (int) (margins.top + starImageBitmap.getHeight() + starImageBitmap.getHeight() * 0.21f);
        margins.left = width / 2 - starBioBitmap.getWidth() / 2;
        mBitmapCanvas.drawBitmap(starBioBitmap, margins.left, margins.top, null);

        //footer
        final Drawable publicLogoDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.public_share_logo);
        // The logo is centered and starts where the background ends.
        publicLogoDrawable.setBounds(width / 2 - publicLogoDrawable.getIntrinsicWidth() / 2, backGroundBottomMargin, width / 2 + publicLogoDrawable.getIntrinsicWidth() / 2, (int) (backGroundBottomMargin + publicLogoDrawable.getIntrinsicHeight()));
        publicLogoDrawable.draw(mBitmapCanvas);

        return finalBitmap;


    }

    public static View inflateLayout(Context context, int layoutRes, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent supplies layout parameters but the view is not attached, so the caller must
        // add it.
        return inflater.inflate(layoutRes, viewGroup, false);
    }
}
