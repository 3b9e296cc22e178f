package app.media;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.ValuesModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import okio.BufferedSink;
import okio.Okio;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Saves each model's URL to the videos directory and posts a VideoFetchCompletedEvent event tagged with
 * sourceId.
 */
public class VideoDownloader {
    private List<ValuesModel> models;
    private String sourceId;
    private Disposable disposable;

    // Creates the destination file for a given URL hash.
    private File buildFile(int id) {
        return new File(MainApplication.getInstance().getVideosDir(), "file_" + id + ".mp4");
    }

    // Computes a stable id for a URL.
    private int hashUrl(String url) {
        // Math.abs(Integer.MIN_VALUE) stays negative. Different URLs with equal hashes map to the
        // same file and the same map key.
        return Math.abs(url.hashCode());
    }

    // Starts the RxJava pipeline.
    public void start() {
        // setModels and setSourceId must be called before start.
        disposable = Observable.fromIterable(models)
                .flatMap(model -> Observable.wrap(openStream(model))
                        .map(res -> attachSavedFile(model, res)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideoDownloader::onModelReady, this::onError, this::onComplete);
    }

    // Requests the download for a model.
    private static ObservableSource<Response<ResponseBody>> openStream(ValuesModel model) throws Throwable {
        return AppUtils.downloadFromUrl(model.getUrl());
    }

    // Writes the response to disk, under the model's own URL, and attaches the saved path to the
    // model.
    private ValuesModel attachSavedFile(ValuesModel model, Response<ResponseBody> res) throws Throwable {
        File file = writeResponseToFile(res, getFileForUrl(model.getUrl()));
        model.setSavedFilePath(file.getPath());
        return model;
    }

    // Called for each saved model; does nothing.
    private static void onModelReady(ValuesModel savedModel) throws Throwable {
    }

    // Emits failure event when any step fails.
    private void onError(Throwable e) throws Throwable {
        AppLogger.logException(e);
        EventBus.getDefault().post(new VideoFetchCompletedEvent(false, sourceId));
    }

    // Emits success event once all models are saved.
    private void onComplete() throws Throwable {
        EventBus.getDefault().post(new VideoFetchCompletedEvent(true, sourceId));
    }

    // Writes the response body stream to a file; a write failure reaches onError.
    private File writeResponseToFile(Response<ResponseBody> r, File file) throws IOException {
        try (ResponseBody body = r.body();
             BufferedSink opened = Okio.buffer(Okio.sink(file))) {
            opened.writeAll(body.source());
        }
        return file;
    }

    // Returns the file that would be produced for a URL.
    public File getFileForUrl(String url) {
        return buildFile(hashUrl(url));
    }

    // Stores the id sent with the completion and failure events.
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    // Sets the list of models to download.
    public void setModels(List<ValuesModel> models) {
        this.models = models;
    }

}
