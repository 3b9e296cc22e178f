/*
 * Downloads each ValuesModel URL as a .gif file in the videos directory and stores the written
 * path on the model. Call setTag and setModels before start: start streams the models, and the
 * final event carries the tag. Requests run on an IO thread. On the main thread, EventBus then
 * receives StatusEvent(true, tag) after all models are saved, or StatusEvent(false, tag) on the
 * first failure. getFile maps a URL to the same name saveResponse writes, so a finished download
 * can be found from its URL alone.
 */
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

public class GifDownloader {

    private String tag;
    /**
     * Keyed by urlHash, so models whose URLs share a hash overwrite each other and the later one
     * wins.
     */
    private HashMap<Integer, ValuesModel> modelsByHash = new HashMap<>();
    private List<ValuesModel> models;
    private Disposable disposable;

    /**
     * For example, hash 987 gives file_987.gif.
     */
    private File gifFile(int hash){
        return new File(MainApplication.getInstance().getVideosDir(),
                "file_"+hash+".gif");
    }

    private int urlHash(String url){
        return Math.abs(url.hashCode());
    }

    /**
     * Hashes the request URL reached from the response.
     */
    private int responseHash(Response<ResponseBody> response){
        return urlHash(response.raw().request().url().toString());
    }

    private static ObservableSource<Response<ResponseBody>> fetchGif(ValuesModel model) throws Throwable {
        return AppUtils.downloadFromUrl(model.getUrl());
    }

    private static void onNext(ValuesModel model) throws Throwable {
    }

    /**
     * Runs as the flatMap result selector, so it receives each model together with its own
     * response.
     */
    private ValuesModel onResponse(ValuesModel model, Response response) throws Throwable {
        File file = saveResponse(model, response);
        model.setSavedFilePath(file.getPath());
        return model;
    }

    /**
     * The error ends the stream, so later models are not downloaded and onComplete is skipped.
     */
    private void onError(Throwable error) throws Throwable {
        AppLogger.logException(error);
        EventBus.getDefault().post(new StatusEvent(false, tag));
    }

    private void onComplete() throws Throwable {
        EventBus.getDefault().post(new StatusEvent(true, tag));
    }

    /**
     * Writes to getFile(model.getUrl()), the same path getFile returns to callers. An IOException
     * is logged and null is returned.
     */
    private File saveResponse(ValuesModel model, Response<ResponseBody> response){
        try {
            File file = getFile(model.getUrl());
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(response.body().source());
            sink.close();
            return file;
        } catch (IOException e) {
            AppLogger.logException(e);
        }
        return null;
    }

    public File getFile(String url) {
        int hash = urlHash(url);
        return gifFile(hash);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Each call adds to modelsByHash without clearing it, so entries from an earlier list remain.
     */
    public void setModels(List<ValuesModel> models) {
        this.models = models;
        for(ValuesModel model: models){
            modelsByHash.put(urlHash(model.getUrl()), model);
        }
    }

    public void start(){

        // flatMap runs the downloads concurrently. Its two-argument form hands each model and its
        // response to onResponse.
        this.disposable = Observable.fromIterable(this.models)
                .flatMap(GifDownloader::fetchGif, GifDownloader.this::onResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GifDownloader::onNext, GifDownloader.this::onError, GifDownloader.this::onComplete);
    }

}
