/*
 * Uploads the booking photos one by one through the user service, recording each returned URL and
 * type on its model. Photos that already have a URL are skipped, so running the task again sends
 * only the rest. The callback gets a per-photo result with the whole list and the index, then the
 * full list once the loop ends.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.models.UploadedMediaInfo;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import app.cards.callbacks.PhotoListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads each photo that has no uploaded URL yet and reports progress through the callback from
 * within runInBackground, which returns false on every path, and the empty overrides do nothing.
 */
public class UploadBookingPhotosTask extends BaseApiTask<Boolean> {

    private String logTag = "UpdateUserProfileTask";
    private List<AdBookingPhotoModel> photos;
    private PhotoListCallback callback;

    @Inject
    public ServiceHolder apiClient;

    public UploadBookingPhotosTask(List<AdBookingPhotoModel> photos, PhotoListCallback callback) {
        this.photos = photos;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }

    @Override
    protected void onCancelled(Boolean result) {
    }

    @Override
    public Boolean runInBackground() {
        try {
            if (!AppUtils.isCollectionEmpty(photos)) {
                for (int i = 0; i < photos.size(); i++) {
                    if (TextUtils.isEmpty(photos.get(i).getUploadedUrl())) {

                        // Form field media_file uses the file's full path as its name and reads
                        // the file at that path.
                        MultipartBody.Part part = MultipartBody.Part.createFormData("media_file", photos.get(i).getPath(), RequestBody.create(MediaType.parse("multipart/form-data"), new File(photos.get(i).getPath())));
                        Response<UploadedMediaInfo> mediaResponse = apiClient.getUserService().uploadMedia(part).execute();
                        if (mediaResponse.isSuccessful()) {
                            // A null body throws here, which ends the loop and skips
                            // onPhotosSelected.
                            photos.get(i).setUploadedUrl(mediaResponse.body().getPhotoUrl());
                            photos.get(i).setType(mediaResponse.body().getType());
                            callback.onPhotosLoaded(true, photos, i);
                        } else {
                            // A failed upload leaves the URL empty, so a later run retries that
                            // photo.
                            callback.onPhotosLoaded(false, photos, i);
                        }
                    }
                }
                // Called even when some uploads failed; not called for a null or empty list.
                callback.onPhotosSelected(photos);
            }
        } catch (Exception e) {
            // Any exception stops the loop; photos already uploaded keep their URLs.
            AppLogger.logException(e);
        }
        return false;
    }
}
