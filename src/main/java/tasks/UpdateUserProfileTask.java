/*
 * Uploads a profile photo as a multipart image_file part. On success it stores the returned photo
 * URL, marks the user's photo as manually uploaded and updates the user session. When no file is
 * given, the picture at photoPath is downloaded first and then read back from the profile picture
 * file. onPostExecute calls the StringResultCallback only on failure; on success the callback is
 * handed to UserDataHelper.updateUserSession instead.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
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

public class UpdateUserProfileTask extends BaseApiTask<Boolean> {
    @Inject
    public ServiceHolder apiService;
    private File imageFile;
    private String photoPath;
    private StringResultCallback callback;
    private UserProfile user;
    private String tag = "UpdateUserProfileTask";

    public UpdateUserProfileTask(UserProfile user, File imageFile, String photoPath, StringResultCallback callback) {
        this.imageFile = imageFile;
        this.photoPath = photoPath;
        this.callback = callback;
        this.user = user;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result && callback != null)
            callback.onStringResult(false, false, null);
    }

    @Override
    protected void onCancelled(Boolean result) {
    }

    @Override
    public Boolean runInBackground() {
        try {
            MultipartBody.Part friendImage = null;
            // Without a file, a null or empty photoPath ends the task with false before any
            // download.
            if (imageFile == null) {
                if (TextUtils.isEmpty(photoPath))
                    return false;

                if (imageFile == null && !TextUtils.isEmpty(photoPath)) {
                    UserDataHelper.downloadProfilePicture(photoPath, MainApplication.getInstance().getApplicationContext(), false);
                    // The downloaded picture is read back from the profile picture file, and the
                    // task fails if that gives null.
                    imageFile = UserDataHelper.getProfilePictureFile(MainApplication.getInstance().getApplicationContext());
                }

                if (imageFile == null)
                    return false;
            }

            // The whole file is sent with the generic multipart/form-data media type.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            friendImage = MultipartBody.Part.createFormData("image_file", imageFile.getName(), requestFile);
            Response<PhotoModel> response = apiService.getUserService().updateUserProfile(friendImage).execute();
            if (response.isSuccessful()) {
                // A successful status without a body falls through to return false.
                if(response.body() != null) {
                    MainApplication.getSettings().setUserPhotoUrl(response.body().getPhotoUrl());
                    // The URL is written to settings first and then read back from there into the
                    // user object.
                    user.setPhotoUrl(MainApplication.getSettings().getUserPhotoUrl());
                    user.setManualPhotoUpload(true);
                    // -1 differs from 728, so a later FollowUsersTask runs profile registration
                    // before its request.
                    MainApplication.getSettings().setUserRegisteredVersion(-1);
                    UserDataHelper.updateUserSession(user, callback);
                    return true;
                }
            } else {
                // On an HTTP error the callback is handed to handleErrorCode, and onPostExecute
                // then also reports false to it.
                AppUtils.handleErrorCode(response.code(), callback);
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

}
