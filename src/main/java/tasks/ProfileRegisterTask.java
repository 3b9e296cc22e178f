/*
 * Registers the device with the user's profile and copies what the server returns into settings.
 * runInBackground calls registerDeviceWithRetry for up to two attempts and applies the auth
 * response. When the server asks for the photo again, it runs uploadProfilePhoto, which uploads
 * the picture and registers once more. Storing 728 as the registered version ends the cycle: later
 * registerDevice calls send nothing. onPostExecute and onCancelled both pass the result with
 * userNameValid and errorMessage to the callback.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AuthResponse;
import com.daltavex.video_public.models.PhotoModel;
import com.daltavex.video_public.models.UserProfile;

import java.io.File;

import javax.inject.Inject;

import app.cards.callbacks.StringResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.UserDataHelper;
import retrofit2.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileRegisterTask extends BaseApiTask<Boolean> {

    @Inject
    public ServiceHolder apiClient;

    /**
     * May be null; registerDevice then builds a profile from stored user data on every attempt.
     */
    private UserProfile profile;
    private StringResultCallback callback;
    /**
     * Starts true, so it stays true when no auth body arrives.
     */
    private boolean userNameValid = true;
    private String errorMessage;

    public ProfileRegisterTask(UserProfile profile, StringResultCallback callback) {
        MainApplication.getInstance().getAppComponent().inject(this);
        this.profile = profile;
        this.callback = callback;
    }

    /**
     * Calls registerDevice up to retryCount times. The auth token is refreshed after each null
     * response or one where isSuccessful() is false. Returns the last response, or null when retryCount is
     * zero or below. With retryCount 2, at most two requests are made.
     */
    private Response<AuthResponse> registerDeviceWithRetry(int retryCount, int userRegisteredVersion) {
        Response<AuthResponse> response = null;
        while (retryCount > 0) {
            response = registerDevice(userRegisteredVersion);
            if(response == null || !response.isSuccessful()){
                // Refreshes the auth token before the next attempt, including after the last one.
                UserDataHelper.refreshAuthToken(false);
            } else {
                break;
            }
            // Example: retryCount 2 with two failures refreshes the token twice and returns the
            // second response.
            retryCount--;
        }

        return response;
    }

    private boolean uploadProfilePhoto() {
        try {

            File file = UserDataHelper.getProfilePictureFile(MainApplication.getInstance().getApplicationContext());
            String photoUrl = UserDataHelper.getProfileImageUrl();
            // Downloads the picture only when no local file exists and a URL is known, then reads
            // the file again.
            if(file == null && !TextUtils.isEmpty(photoUrl)){
                UserDataHelper.downloadProfilePicture(photoUrl,
                        MainApplication.getInstance().getApplicationContext(), false);
                file = UserDataHelper.getProfilePictureFile(MainApplication.getInstance().getApplicationContext());
            }
            if(file == null){
                return false;
            }
            // The file goes in form field image_file under its own name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("image_file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            Response<PhotoModel> response = apiClient.getUserService().updateUserProfile(part).execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    MainApplication.getSettings().setUserPhotoUrl(response.body().getPhotoUrl());
                    // After the photo URL is stored, the device registers again with the stored
                    // version, up to two attempts.
                    Response<AuthResponse> registrationResponse = registerDeviceWithRetry(2, MainApplication.getSettings().getUserRegisteredVersion());
                    if (registrationResponse != null && registrationResponse.isSuccessful()) {
                        AuthResponse authResponse = registrationResponse.body();
                        if (authResponse != null) {
                            // The token is stored even when the server still asks for the photo,
                            // in which case this method returns false.
                            MainApplication.getSettings().setUserAuthToken(String.valueOf(authResponse.getAuthToken()));
                            // If the server still wants the photo, the version is left as is and
                            // the method returns false.
                            if(!authResponse.getReUploadPhoto()){
                                // Storing 728 makes later registerDevice calls send nothing.
                                MainApplication.getSettings().setUserRegisteredVersion(728);
                                return true;
                            }
                        }
                    }
                }
            } else {
                // Here the callback is passed for error handling; a failed re-registration returns
                // false with no such handling.
                AppUtils.handleErrorCode(response.code(), callback);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    private Response<AuthResponse> registerDevice(int userRegisteredVersion) {
        Response<AuthResponse> call = null;
        try {
            // 728 marks a completed registration, so no request is sent
            if (728 != userRegisteredVersion) {
                if (profile == null) {
                    // This local variable shadows the field, which stays null, so each attempt
                    // rebuilds the profile from current settings.
                    UserProfile profile = new UserProfile(UserDataHelper.getDisplayName(), UserDataHelper.getUserEmail(), UserDataHelper.getPhoneNumber(), UserDataHelper.getProfileImageUrl(), UserDataHelper.isEmailVerified(), MainApplication.getSettings().getUserName(), MainApplication.getSettings().getUserBio(), UserDataHelper.getFacebookUserId(),
                            MainApplication.getSettings().getUpdateFirebasePhoneNumber(),
                            MainApplication.getSettings().getUserPhoneVerified(),
                            MainApplication.getSettings().getFreshChatRestoreId(),
                            MainApplication.getSettings().getAdvertisingId());
                    call = apiClient.getUserService().registerDevice(profile).execute();
                } else {
                    call = apiClient.getUserService().registerDevice(profile).execute();
                }
            }
        } catch (Exception e){
            // A thrown call returns null, which registerDeviceWithRetry treats as a failed
            // attempt.
            AppLogger.logException(e);
        }
        return call;
    }

    /**
     * Cancellation reports the same way as completion, using whatever fields runInBackground had set.
     */
    @Override
    protected void onCancelled(Boolean result) {
        if (callback != null) {
            callback.onStringResult(result, userNameValid, errorMessage);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onStringResult(result, userNameValid, errorMessage);
        }
    }

    @Override
    public Boolean runInBackground() {
        // If the stored version is already 728, both attempts return null, the token is refreshed
        // twice, and the else branch reports code 0.
        Response<AuthResponse> call = registerDeviceWithRetry(2, MainApplication.getSettings().getUserRegisteredVersion());

        if (call != null && call.isSuccessful()) {
            AuthResponse authResponse = call.body();
            // Cleared once call.isSuccessful() is true, even when the body turns out to be null.
            MainApplication.getSettings().setUpdateFirebasePhoneNumber(false);

            if (authResponse != null) {
                // The restore id is taken only for a logged-in user with none stored yet, and the
                // chat user is identified after it is saved.
                if(UserDataHelper.isLoggedIn() && TextUtils.isEmpty(MainApplication.getSettings().getFreshChatRestoreId())){
                    MainApplication.getSettings().setFreshChatRestoreId(authResponse.getFreshChatRestoreID());
                    UserDataHelper.identifyFreshchatUser();
                }

                // A false value keeps the stored user name and reaches the callback.
                userNameValid = authResponse.isUserNameValid();
                if(userNameValid){
                    MainApplication.getSettings().setUserName(authResponse.getUserName());
                }

                if(!TextUtils.isEmpty(authResponse.getUserBio())){
                    MainApplication.getSettings().setUserBio(authResponse.getUserBio());
                }

                if(!TextUtils.isEmpty(authResponse.getUserDisplayName())){
                    MainApplication.getSettings().setUserDisplayName(authResponse.getUserDisplayName());
                }

                // Copied regardless of userNameValid, so the callback gets the server's message
                // either way.
                errorMessage = authResponse.getErrorMessage();
                MainApplication.getSettings().setUserAuthToken(String.valueOf(authResponse.getAuthToken()));

                // The URL is compared case-insensitively, so only a changed URL is stored and
                // downloaded.
                if(!TextUtils.isEmpty(authResponse.getProfileUrl()) && !authResponse.getProfileUrl().equalsIgnoreCase(MainApplication.getSettings().getUserPhotoUrl())){
                    MainApplication.getSettings().setUserPhotoUrl(authResponse.getProfileUrl());
                    UserDataHelper.downloadProfilePicture(authResponse.getProfileUrl(),
                            MainApplication.getInstance().getApplicationContext(), false);
                }

                if (authResponse.getReUploadPhoto()) {
                    // The overall result then depends on the upload and the second registration.
                    return uploadProfilePhoto();
                } else {
                    // No photo is needed, so registration is complete and later calls skip the
                    // request.
                    MainApplication.getSettings().setUserRegisteredVersion(728);
                    return true;
                }
            }
        } else {
            // A null call reports code 0; a successful call with a null body skips this and
            // returns false.
            AppUtils.handleErrorCode(call != null ? call.code() : 0, callback);
        }
        return false;
    }
}
