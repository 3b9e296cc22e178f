package app.media;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.ValuesModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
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
 * Saves each model's URL to the videos directory and posts a NamedFlag2 event tagged with
 * sourceId.
 */
public class VideoDownloader {
    private List<ValuesModel> models;
    private String sourceId;
    private HashMap<Integer, ValuesModel> modelsByHash = new HashMap<>();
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

    // Computes a stable id for a response using its request URL.
    private int hashResponseUrl(Response<ResponseBody> response) {
        // This must hash to the same value as the model URL indexed in setModels, or
        // attachSavedFile finds no model.
        return hashUrl(response.raw().request().url().toString());
    }

    // Starts the RxJava pipeline.
    public void start() {
        // setModels and setSourceId must be called before start.
        disposable = Observable.fromIterable(models)
                .flatMap(VideoDownloader::openStream)
                .map(this::attachSavedFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideoDownloader::onModelReady, this::onError, this::onComplete);
    }

    // Requests the download for a model.
    private static ObservableSource<Response<ResponseBody>> openStream(ValuesModel model) throws Throwable {
        return AppUtils.downloadFromUrl(model.getUrl());
    }

    // Writes the response to disk and attaches the saved path to the model.
    private ValuesModel attachSavedFile(Response res) throws Throwable {
        // A write failure returns null here, so file.getPath() below throws a
        // NullPointerException.
        File file = writeResponseToFile(res);
        // When two models share a URL hash, the map holds only the one indexed last.
        ValuesModel model = modelsByHash.get(hashResponseUrl(res));
        model.setSavedFilePath(file.getPath());
        return model;
    }

    // Called for each saved model; does nothing.
    private static void onModelReady(ValuesModel savedModel) throws Throwable {
    }

    // Emits failure event when any step fails.
    private void onError(Throwable e) throws Throwable {
        AppLogger.logException(e);
        EventBus.getDefault().post(new NamedFlag2(false, sourceId));
    }

    // Emits success event once all models are saved.
    private void onComplete() throws Throwable {
        EventBus.getDefault().post(new NamedFlag2(true, sourceId));
    }

    // Writes the response body stream to a file.
    private File writeResponseToFile(Response<ResponseBody> r) {
        try {
            File file = buildFile(hashResponseUrl(r));
            BufferedSink opened = Okio.buffer(Okio.sink(file));
            opened.writeAll(r.body().source());
            opened.close();
            return file;
        } catch (IOException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    // Returns the file that would be produced for a URL.
    public File getFileForUrl(String url) {
        return buildFile(hashUrl(url));
    }

    // Stores the id sent with the completion and failure events.
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    // Sets the list of models to download and indexes them by hash.
    public void setModels(List<ValuesModel> models) {
        // modelsByHash is never cleared, so entries from earlier calls stay.
        this.models = models;
        for (ValuesModel model : models) {
            modelsByHash.put(hashUrl(model.getUrl()), model);
        }
    }

}
