/*
 * Downloads a list of ad photos and saves each one under a file name derived from its uploaded
 * URL. It records the saved path on the photo model, then announces the outcome on the default
 * EventBus. Callers set the photos and a tag, then call start(). The tag is echoed in the final
 * FlaggedText event, which is true on completion and false on the first error.
 */
package app.media;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdBookingPhotoModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AdPhotoLoader {
    private List<AdBookingPhotoModel> photos;
    private String tag;
    private Disposable subscription;

    /**
     * Files are kept in the application's videos directory as file_<hash>.png, whatever the real
     * image format; for example, hash 12345 gives file_12345.png.
     */
    private File getPhotoFile(int hash) {
        File dstFolder = MainApplication.getInstance().getVideosDir();
        return new File(dstFolder, "file_" + hash + ".png");
    }

    /**
     * The same URL always maps to the same file, so a later download of that URL overwrites the
     * earlier one.
     */
    private int hash(String url) {
        return Math.abs(url.hashCode());
    }

    public File getPhotoFile(String url) {
        return getPhotoFile(hash(url));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPhotos(List<AdBookingPhotoModel> photos) {
        this.photos = photos;
    }

    /**
     * Photos must be set before this call. flatMap runs the downloads concurrently, so photos can
     * finish in any order. The chain is subscribed on the io scheduler, and its events are
     * delivered on the main thread. An empty list completes at once and still posts the success
     * event.
     */
    public void start() {
        subscription = Observable.fromIterable(photos)
                .flatMap(p -> AppUtils.downloadFromUrl(p.getUploadedUrl())
                        .map(r -> saveAndBind(p, r)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        AdPhotoLoader::onPhotoReady,
                        this::onError,
                        this::onComplete);
    }

    /**
     * Saved under the hash of the photo's own URL, where getPhotoFile finds it, even when the
     * download was redirected.
     */
    private AdBookingPhotoModel saveAndBind(AdBookingPhotoModel photo, Response<ResponseBody> response) {
        File photoFile = saveResponseToFile(response, getPhotoFile(photo.getUploadedUrl()));
        photo.setPath(photoFile.getPath());
        return photo;
    }

    private static void onPhotoReady(AdBookingPhotoModel photo) {

    }

    /**
     * No onComplete follows an error, so each run posts either the failure event or the success
     * event, never both.
     */
    private void onError(Throwable throwable) {
        AppLogger.logException(throwable);

        EventBus.getDefault().post(new FlaggedText(false, tag));
    }

    private void onComplete() {
        EventBus.getDefault().post(new FlaggedText(true, tag));
    }

    private File saveResponseToFile(Response<ResponseBody> response, File file) {

        try {
            BufferedSink sink;

            sink = Okio.buffer(Okio.sink(file));
            // try-with-resources closes the response body, and the finally block closes the file
            // sink, even when writeAll throws.
            try (ResponseBody body = response.body()) {
                sink.writeAll(body.source());
            } finally {
                sink.close();
            }

            return file;
        } catch (IOException ex) {
            AppLogger.logException(ex);
            return null;
        }
    }
}
