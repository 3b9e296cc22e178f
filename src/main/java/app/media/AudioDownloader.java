/*
 * Downloads the audio behind each VideoItem URL, saves it as an .aac file in the music directory
 * and records the saved path on the item itself. Call setItems before start. start streams the
 * list on an IO thread, fetches each URL and writes the body through saveResponse. Results are
 * delivered on the main thread. Progress is reported only through EventBus: EnabledState(false) on
 * the first error, or EnabledState(true) once every item has finished. getFile builds the same
 * file name from a URL, so a download can be found without holding the item.
 */
package app.media;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.VideoItem;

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

public class AudioDownloader {

    private List<VideoItem> items;
    private Disposable disposable;

    /**
     * The name is "file_" plus the hash, so hash 12345 gives file_12345.aac. URLs with equal
     * hashCode values share one file.
     */
    private File audioFile(int hash) {
        return new File(MainApplication.getInstance().getMusicDir(), "file_" + hash + ".aac");
    }

    /**
     * Math.abs removes the sign from every value except Integer.MIN_VALUE, which stays negative.
     */
    private int urlHash(String url) {
        return Math.abs(url.hashCode());
    }

    private static ObservableSource<Response<ResponseBody>> fetchAudio(VideoItem item) throws Throwable {
        return AppUtils.downloadFromUrl(item.getUrl());
    }

    /**
     * Nothing to do per item, because onResponse has already set the saved path on it.
     */
    private static void onNext(VideoItem item) throws Throwable {
    }

    /**
     * An RxJava error ends the whole stream, so the remaining downloads are dropped and onComplete
     * is not called.
     */
    private static void onError(Throwable error) throws Throwable {
        EventBus.getDefault().post(new EnabledState(false));
        AppLogger.logException(error);
    }

    private static void onComplete() throws Throwable {
        EventBus.getDefault().post(new EnabledState(true));
    }

    /**
     * Saved under the item's own URL, where getFile finds it; an item whose write failed is
     * skipped and the others go on.
     */
    private Observable<VideoItem> onResponse(VideoItem item, Response<ResponseBody> response) {
        File file = saveResponse(response, audioFile(urlHash(item.getUrl())));
        if (file == null) {
            return Observable.empty();
        }
        item.setSavedFilePath(file.getPath());
        return Observable.just(item);
    }

    /**
     * Try-with-resources closes both the response body and the file sink. An IOException is logged
     * and yields null, which onResponse treats as a skip.
     */
    private File saveResponse(Response<ResponseBody> response, File file) {
        try (ResponseBody body = response.body();
             BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(body.source());
            return file;
        } catch (IOException e) {
            AppLogger.logException(e);
        }
        return null;
    }

    public File getFile(String url) {
        int hash = urlHash(url);
        return audioFile(hash);
    }

    /**
     * Does nothing if start has not run yet.
     */
    public void dispose() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    /**
     * Must run before start, which streams this list.
     */
    public void setItems(List<VideoItem> items) {
        this.items = items;
    }

    public void start() {

        // flatMap subscribes to each item's download without waiting for the previous one, so
        // items can finish out of order. The inner flatMap keeps each response tied to its own
        // item.
        this.disposable = Observable.fromIterable(this.items)
                .flatMap(item -> Observable.wrap(fetchAudio(item))
                        .flatMap(response -> onResponse(item, response)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AudioDownloader::onNext, AudioDownloader::onError, AudioDownloader::onComplete);
    }
}
