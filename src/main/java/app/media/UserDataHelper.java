/*
 * Keeps the signed-in user's data in step across FirebaseAuth, app preferences, Realm, Freshchat
 * and PostalSdk. loginUser copies the Firebase profile into preferences, pushes it to Freshchat,
 * starts config and feed tasks and calls updateUserSession, whose token callback stores the ID
 * token, registers the profile and initialises PostalSdk. logoutUser clears preferences, Realm
 * tables and the saved profile picture, signs out through AuthUI and registers a profile with no
 * user. Most getters return a stored value only while FirebaseAuth has a current user. Token work
 * is asynchronous, so the stored token can lag the sign-in state until a callback runs.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.UserProfile;
import com.firebase.ui.auth.AuthUI;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.UserInfo;
import com.taptap.postal.PostalSdk;

import app.cards.callbacks.StringResultCallback;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;

public class UserDataHelper {

    /**
     * Expects FirebaseAuth to already hold the new user and the activity to be non-null, since its
     * class name is logged. syncFirebaseUserData must run first, because
     * syncFreshchatUserProperties reads the email and phone that it has just written to
     * preferences.
     */
    public static void loginUser(Activity activity, StringResultCallback callback) {
        syncFirebaseUserData();
        syncFreshchatUserProperties();

        MainApplication.getAppPreferences().setShouldShowRecordingPugmark(true);

        MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);
        // getUserId gives the Firebase uid here, or an empty string if no user is signed in.
        MainApplication.getAppPreferences().putStringValue("USER_ID", getUserId());
        MainApplication.getAppPreferences().setProfileState(-1);

        // Returns at once; storing the token, registering the profile and initialising PostalSdk
        // with the new token all happen later in its success listener.
        updateUserSession(null, callback);

        // The meta sync runs only when the stored preference asks for a sync after login.
        if (MainApplication.getAppPreferences().shouldSyncAfterLogin()) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startMetaSyncTask(false);
        }

        MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, false, false);

        AnalyticsLogger.logLoginSuccess(activity.getClass().getCanonicalName(), MainApplication.getAppPreferences().getSignInProvider());

        MainApplication.getAppPreferences().putBooleanValue("LOGIN_STATE_CHANGED", true);


        // This call uses the token already in preferences, which may still be the previous one;
        // updateUserSession's callback initialises PostalSdk again once the fresh token is stored.
        PostalSdk.getINSTANCE().initialize(UserDataHelper.getUserId(),
                UserDataHelper.getUserName(),
                MainApplication.getAppPreferences().getDeviceId(),
                MainApplication.getAppPreferences().getLanguageCode(),
                MainApplication.getAppPreferences().getFirebaseToken());

    }

    /**
     * Clears local user state and starts sign-out; the sign-out Task is asynchronous and the steps
     * after it don't wait for it, so the listener is the only signal that it finished. A null
     * listener is allowed.
     */
    public static void logoutUser(final OnCompleteListener<Void> listener) {
        AppPreferences preferences = MainApplication.getAppPreferences();

        preferences.setShouldShowRecordingPugmark(false);
        // The Freshchat restore id is cleared before clearSessionData resets the Freshchat user.
        preferences.setFreshChatRestoreId(null);

        clearSessionData();

        // USER_ID and the token become empty strings, matching what getUserId and refreshAuthToken
        // use when nobody is signed in.
        preferences.putStringValue("USER_ID", "");
        preferences.setFirebaseToken("");

        AnalyticsLogger.logLabelButtonClick("LOGOUT");
        AnalyticsLogger.updateUserIdentity();

        // Drops the locally stored bookmarks, users, joined groups and hashtags.
        RealmHelper.getInstance().clearBookmarks();
        RealmHelper.getInstance().clearUsers();
        RealmHelper.getInstance().clearJoinGroups();
        RealmHelper.getInstance().clearHashTags();

        Task<Void> logoutTask = AuthUI.getInstance().signOut(MainApplication.getInstance().getApplicationContext());

        if (listener != null) {
            logoutTask.addOnCompleteListener(listener);
        }
        // The premium, chat and gallery-upload flags fall back to false for the signed-out state.
        preferences.setIsPremiumUser(false);
        preferences.setIsChatEnabled(false);
        preferences.setIsGalleryUploadEnabled(false);

        MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);

        // Deletes the profile_pic.png saved by downloadProfilePicture.
        UserDataHelper.deleteProfilePicture(MainApplication.getInstance().getApplicationContext());
        MainApplication.getInstance().getAppComponent().getTaskManager().startFeedRefreshTask(false, true, false);

        MainApplication.getAppPreferences().setProfileState(-1);

        // Registers a profile with a null profile and a null callback directly, without the token
        // step that updateUserSession would add.
        MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, null);

        // Set to true on logout, just as on login.
        MainApplication.getAppPreferences().putBooleanValue("LOGIN_STATE_CHANGED", true);
    }

    /**
     * A null context, a missing file or an exception all end without throwing; exceptions are
     * logged.
     */
    public static void deleteProfilePicture(Context context) {

        if (context != null) {
            try {
                File profilePictureFile = getProfilePictureLocation(context);
                if (profilePictureFile != null && profilePictureFile.exists()) {
                    profilePictureFile.delete();
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Returns the value read by getChildUserId, not the display name, or an empty string when
     * signed out; PostalSdk receives this as its user name argument.
     */
    public static String getUserName() {
        return isLoggedIn() ? MainApplication.getAppPreferences().getChildUserId() : "";
    }

    /**
     * Null when signed out; the isLoggedIn check matters because findFacebookUid dereferences the
     * current user.
     */
    public static String getFacebookUserId() {
        return isLoggedIn() ? findFacebookUid() : null;
    }

    /**
     * Scans the provider list with a case-insensitive match on facebook.com; if several entries
     * match, the last one's uid wins, and null means no such provider is linked.
     */
    private static String findFacebookUid() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        List<? extends UserInfo> userInfos = firebaseUser.getProviderData();
        String facebookUid = null;
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i) != null && "facebook.com".equalsIgnoreCase(userInfos.get(i).getProviderId())) {
                facebookUid = userInfos.get(i).getUid();
            }
        }

        return facebookUid;
    }

    /**
     * Returns the saved picture only for a signed-in user whose file exists; otherwise returns
     * null.
     */
    public static File getProfilePictureFile(Context context) {

        if (isLoggedIn()) {

            File profilePictureFile = getProfilePictureLocation(context);

            if (profilePictureFile.exists() && profilePictureFile.getName().contains("profile_pic.png")) {
                return profilePictureFile;
            }
        }

        return null;
    }

    /**
     * This getter and the next three read preferences filled by syncFirebaseUserData, and return
     * null when signed out rather than the value still stored.
     */
    public static String getUserEmail() {
        return isLoggedIn() ? MainApplication.getAppPreferences().getUserEmail() : null;
    }

    public static String getDisplayName() {
        return isLoggedIn() ? MainApplication.getAppPreferences().getUserDisplayName() : null;
    }

    public static String getPhoneNumber() {
        return isLoggedIn() ? MainApplication.getAppPreferences().getUserPhoneNumber() : null;
    }

    public static String getProfileImageUrl() {
        return isLoggedIn() ? MainApplication.getAppPreferences().getUserPhotoUrl() : null;
    }

    /**
     * The path is fixed: profile_pic.png under the app-specific external pictures directory.
     * getExternalFilesDir can return null when external storage is unavailable, and the File
     * constructor then treats the name as a relative path.
     */
    public static File getProfilePictureLocation(Context context) {
        return new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile_pic.png");
    }

    /**
     * Returns an empty string rather than null when signed out, unlike most getters here.
     */
    public static String getUserId() {
        return isLoggedIn() ? FirebaseAuth.getInstance().getCurrentUser().getUid() : "";
    }

    /**
     * Boxed so that it can be null when signed out, giving three states.
     */
    public static Boolean isEmailVerified() {
        return isLoggedIn() ? MainApplication.getAppPreferences().isUserEmailVerified() : null;
    }

    /**
     * Reads FirebaseAuth on every call, so each getter reflects the sign-in state at that moment.
     */
    public static boolean isLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * Clears the stored profile fields, setting the child user id to an empty string rather than
     * null, and then logs out of PostalSdk.
     */
    public static void logoutOfAuthProviders() {
        MainApplication.getAppPreferences().setUserName(null);
        MainApplication.getAppPreferences().setUserBio(null);
        MainApplication.getAppPreferences().setUserDisplayName(null);
        MainApplication.getAppPreferences().setUserPhotoUrl(null);
        MainApplication.getAppPreferences().setChildUserId("");

        PostalSdk.getINSTANCE().logout();
    }

    /**
     * Order: contact fields and their verified flags first, then the profile fields through
     * logoutOfAuthProviders, then the Freshchat user reset.
     */
    public static void clearSessionData() {
        MainApplication.getAppPreferences().setUserPhoneNumber(null);
        MainApplication.getAppPreferences().setUserPhoneVerified(false);
        MainApplication.getAppPreferences().setUserEmail(null);
        MainApplication.getAppPreferences().setUserEmailVerified(false);

        UserDataHelper.logoutOfAuthProviders();

        Freshchat.resetUser(MainApplication.getInstance().getApplicationContext());
    }

    /**
     * A null bitmap writes nothing. PNG is lossless, so compress ignores the quality value 90. Any
     * failure, including an unwritable file, is logged rather than thrown.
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
     * Blocks on Glide's future, so it must run off the main thread. Does nothing when signed out;
     * on any load, decode or write failure, the exception is logged.
     */
    public static void downloadProfilePicture(String imageUrl, Context context, boolean isUserEdit) {

        if (UserDataHelper.isLoggedIn()) {

            // Allows a network fetch and caches both the source and the decoded result on disk.
            RequestOptions options = new RequestOptions()
                    .onlyRetrieveFromCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            try {
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap keeps the source
                // dimensions.
                Bitmap photo = (Bitmap) Glide.with(MainApplication.getInstance())
                        .asBitmap()
                        .apply(options)
                        .load(imageUrl)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
                saveBitmapAsPng(photo, getProfilePictureLocation(context));
            } catch (Exception ie) {
                AppLogger.logException(ie);
            }
        }
    }

    /**
     * Identifies the Freshchat user by Firebase uid, passing an empty stored restore id as null;
     * failures are logged. Does nothing when signed out.
     */
    public static void identifyFreshchatUser() {
        if (UserDataHelper.isLoggedIn()) {
            try {
                String freshchatRestoreId = MainApplication.getAppPreferences().getFreshChatRestoreId();
                Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).identifyUser(UserDataHelper.getUserId(), TextUtils.isEmpty(freshchatRestoreId) ? null : freshchatRestoreId);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Copies email, verification state, phone and display name from the current Firebase user into
     * preferences, then derives fallbacks. Does nothing when signed out.
     */
    public static void syncFirebaseUserData() {
        if (UserDataHelper.isLoggedIn()) {
            MainApplication.getAppPreferences().setUserEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail());
            MainApplication.getAppPreferences().setUserEmailVerified(FirebaseAuth.getInstance().getCurrentUser().isEmailVerified());
            MainApplication.getAppPreferences().setUserPhoneNumber(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
            MainApplication.getAppPreferences().setUserDisplayName(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());

            // Email link sign-ins without a display name use the part of the e-mail before '@'
            if (TextUtils.isEmpty(MainApplication.getAppPreferences().getUserDisplayName()) && "emailLink".equalsIgnoreCase(MainApplication.getAppPreferences().getSignInProvider())) {
                String email = MainApplication.getAppPreferences().getUserEmail();
                // An email whose '@' is at index 5 yields its first five characters; a null email,
                // one starting with '@' (index 0) or one without '@' (index -1) yields an empty
                // name.
                int index = email != null ? email.indexOf('@') : 0;
                String displayName = email != null && index > 0 && index < email.length() ? email.substring(0, index) : "";
                MainApplication.getAppPreferences().setUserDisplayName(displayName);
            }

            // The photo url is rewritten by sign-in provider: for google.com, s96-c is replaced
            // with s300-c; for facebook.com, ?height=500 is appended when height= is absent. Any
            // other or missing provider keeps the url as it is, and a user with no photo stores
            // null.
            if (FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl() != null) {
                String photoUrl = FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl().toString();
                if (MainApplication.getAppPreferences().getSignInProvider() != null) {
                    if ("google.com".equalsIgnoreCase(MainApplication.getAppPreferences().getSignInProvider())) {
                        photoUrl = photoUrl.replace("s96-c", "s300-c");
                    } else if ("facebook.com".equalsIgnoreCase(MainApplication.getAppPreferences().getSignInProvider()) && photoUrl != null && !photoUrl.contains("height=")) {
                        photoUrl = photoUrl + "?height=500";
                    }
                }
                MainApplication.getAppPreferences().setUserPhotoUrl(photoUrl);
            } else {
                MainApplication.getAppPreferences().setUserPhotoUrl(null);
            }
        }
    }

    /**
     * Sends preference values to Freshchat, with the phone number under the fixed prefix +91.
     * Properties whose value is empty or null are left out of the map rather than sent blank.
     */
    public static void syncFreshchatUserProperties() {
        if (UserDataHelper.isLoggedIn()) {
            FreshchatUser freshChatUser = Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).getUser();
            // The first name comes from the preference user name, not from getUserName.
            freshChatUser.setFirstName(MainApplication.getAppPreferences().getUserName());
            freshChatUser.setEmail(MainApplication.getAppPreferences().getUserEmail());
            freshChatUser.setPhone("+91", MainApplication.getAppPreferences().getUserPhoneNumber());

            Map<String, String> userMeta = new HashMap<>();

            if (!TextUtils.isEmpty(UserDataHelper.getUserId())) {
                userMeta.put("UserID", UserDataHelper.getUserId());
            }

            if (!TextUtils.isEmpty(MainApplication.getAppPreferences().getUserPhoneNumber())) {
                userMeta.put("PhoneNumber", MainApplication.getAppPreferences().getUserPhoneNumber());
            }

            if (!TextUtils.isEmpty(MainApplication.getAppPreferences().getUserEmail())) {
                userMeta.put("UserEmail", MainApplication.getAppPreferences().getUserEmail());
            }

            if (!TextUtils.isEmpty(MainApplication.getAppPreferences().getUserName())) {
                userMeta.put("UserName", MainApplication.getAppPreferences().getUserName());
            }

            if (!TextUtils.isEmpty(MainApplication.getAppPreferences().getLocality())) {
                userMeta.put("Locality", MainApplication.getAppPreferences().getLocality());
            }

            if (!TextUtils.isEmpty(MainApplication.getAppPreferences().getSubAdminArea())) {
                userMeta.put("SubAdminArea", MainApplication.getAppPreferences().getSubAdminArea());
            }

            if (!TextUtils.isEmpty(MainApplication.getAppPreferences().getPostalCode())) {
                userMeta.put("PostalCode", MainApplication.getAppPreferences().getPostalCode());
            }

            if (!TextUtils.isEmpty(MainApplication.getAppPreferences().getAdminArea())) {
                userMeta.put("AdminArea", MainApplication.getAppPreferences().getAdminArea());
            }

            // Only the two Freshchat writes are guarded; the getUser call and the setters above
            // run outside the try.
            try {
                Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).setUser(freshChatUser);
                Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).setUserProperties(userMeta);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Forces a new token rather than accepting a cached one.
     */
    public static void refreshAuthToken() {
        refreshAuthToken(true);
    }

    /**
     * Asynchronous when signed in: the stored token changes only when the Task succeeds, and a
     * failure leaves the old token in place. When signed out, the token is cleared at once.
     */
    public static void refreshAuthToken(boolean forceRefresh) {

        if (UserDataHelper.isLoggedIn()) {

            FirebaseAuth.getInstance().getCurrentUser().getIdToken(forceRefresh).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    String idToken = result.getToken();
                    // The token is stored before PostalSdk is initialised, because that call reads
                    // it back from preferences.
                    MainApplication.getAppPreferences().setFirebaseToken(idToken);

                    PostalSdk.getINSTANCE().initialize(UserDataHelper.getUserId(),
                            UserDataHelper.getUserName(),
                            MainApplication.getAppPreferences().getDeviceId(),
                            MainApplication.getAppPreferences().getLanguageCode(),
                            MainApplication.getAppPreferences().getFirebaseToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    AppLogger.logException(e);
                }
            });
        } else {
            MainApplication.getAppPreferences().setFirebaseToken("");
        }

    }

    /**
     * Both branches end in startProfileRegisterTask, which receives the callback. When signed in,
     * this waits for a possibly cached token (false means no forced refresh); if that Task fails,
     * only the exception is logged, so the task never starts and the callback is never reached
     * from here.
     */
    public static void updateUserSession(final UserProfile userProfile, final StringResultCallback callback) {

        if (UserDataHelper.isLoggedIn()) {

            MainApplication.getAppPreferences().putStringValue("USER_ID", UserDataHelper.getUserId());

            FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult result) {
                    String idToken = result.getToken();
                    MainApplication.getAppPreferences().setFirebaseToken(idToken);

                    // The profile task starts only after the new token is in preferences.
                    MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(userProfile, callback);

                    PostalSdk.getINSTANCE().initialize(UserDataHelper.getUserId(),
                            UserDataHelper.getUserName(),
                            MainApplication.getAppPreferences().getDeviceId(),
                            MainApplication.getAppPreferences().getLanguageCode(),
                            MainApplication.getAppPreferences().getFirebaseToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    AppLogger.logException(e);
                }
            });
        } else {
            // When signed out, the id and token are cleared and the profile task starts without
            // waiting.
            MainApplication.getAppPreferences().putStringValue("USER_ID", "");
            MainApplication.getAppPreferences().setFirebaseToken("");
            MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(userProfile, callback);
        }

    }

    // The id the cards compare with a card owner's when nobody is signed in, and the action
    // kept across the login flow.

    /**
     * Without a signed-in user, the device id stands for the user.
     */
    public static String getAnonymousId() {
        return MainApplication.getAppPreferences().getDeviceId();
    }

    /**
     * Keeps the action to run once the login flow returns; null clears it. Only the action is
     * stored.
     */
    public static void setPendingAction(String action, Object data) {
        MainApplication.getAppPreferences().setLoginPendingAction(action);
    }

    /**
     * Same as setPendingAction, passing both arguments through.
     */
    public static void setPendingLoginAction(String action, Object data) {
        setPendingAction(action, data);
    }
}
