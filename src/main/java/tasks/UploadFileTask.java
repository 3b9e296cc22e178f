/*
 * Uploads a photo file as a multipart form part and reports each attempt through an UploadCallback
 * called directly from runInBackground. On success, the model gets the uploaded URL and type from
 * the response before the callback. The lifecycle hooks are empty, so the listener is the only
 * channel for the outcome.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.UploadedMediaInfo;
import com.daltavex.video_public.models.AdBookingPhotoModel;

import app.cards.callbacks.UploadCallback;
import app.media.AppLogger;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileTask extends BaseApiTask<Boolean> {

    public ServiceHolder api;

    private AdBookingPhotoModel upload;

    private UploadCallback listener;

    public UploadFileTask(AdBookingPhotoModel upload, UploadCallback listener) {
        this.upload = upload;
        this.listener = listener;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(Boolean result) {

    }

    @Override
    public Boolean runInBackground() {
        try {
            // A null model, or one that already has an uploaded URL, is skipped without calling
            // the listener.
            if(upload != null) {
                if(TextUtils.isEmpty(upload.getUploadedUrl())) {
                    File file = new File(upload.getPath());
                    // The part is named media_file and uses the local path as its file name.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("media_file", upload.getPath(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    Response<UploadedMediaInfo> response = api.getUserService().uploadMedia(body).execute();
                    if(response.isSuccessful()) {
                        upload.setUploadedUrl(response.body().getPhotoUrl());
                        upload.setType(response.body().getType());
                        // The listener must be non-null once an upload is attempted, and it is
                        // called on the thread running runInBackground.
                        listener.onUploaded(true, upload);
                    } else {
                        listener.onUploaded(false, upload);
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // An exception, including one from a null response body on a successful status, is
            // logged, and the listener is not called.
            AppLogger.logException(e);
        }
        // Every path returns false, so the return value carries no outcome.
        return false;
    }

    @Override
    protected void onCancelled(Boolean result) {

    }
}
