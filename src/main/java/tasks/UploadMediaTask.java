/*
 * Uploads the media file of an ad booking once and reports the outcome through a VideoCallback; on
 * success the booking receives the uploaded URL and type. runInBackground returns false on every
 * path, and the lifecycle overrides are empty, so the listener is the only channel that carries
 * the result.
 */
package tasks;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.AdBookingVideoModel;
import com.daltavex.video_public.models.UploadedMediaInfo;

import java.io.File;

import javax.inject.Inject;

import app.cards.callbacks.VideoCallback;
import app.media.AppLogger;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import app.cards.services.ServiceHolder;

public class UploadMediaTask extends BaseApiTask<Boolean> {

    @Inject
    public ServiceHolder apiClient;

    private AdBookingVideoModel adBooking;
    private VideoCallback uploadListener;

    public UploadMediaTask(AdBookingVideoModel adBooking, VideoCallback listener) {
        this.adBooking = adBooking;
        this.uploadListener = listener;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }

    @Override
    public Boolean runInBackground() {

        try {

            if(adBooking != null) {

                // A booking that already has an uploaded URL counts as done: no request is made
                // and the listener is not called. A null booking also skips everything.
                if(!TextUtils.isEmpty(adBooking.getUploadedUrl())) {
                    return false;
                }

                // The file is sent as form field "media_file", with its path used as the file
                // name.
                MultipartBody.Part file = MultipartBody.Part.createFormData("media_file", adBooking.getPath(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), new File(adBooking.getPath())));

                retrofit2.Response<UploadedMediaInfo> createdResponse = apiClient.getUserService().uploadMedia(file)
                        .execute();

                if(createdResponse.isSuccessful()) {
                    adBooking.setUploadedUrl(createdResponse.body().getPhotoUrl());
                    adBooking.setType(createdResponse.body().getType());
                    uploadListener.onVideoResult(true, adBooking);
                } else {
                    uploadListener.onVideoResult(false, adBooking);
                }
            }

        } catch (Exception e) {
            // An exception, for example during the upload, is logged and the listener is not
            // called.
            AppLogger.logException(e);
        }

        return false;
    }
}
