package app.media;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.VideoItem;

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
 * Downloads each video item's audio into the music directory, names each file by its URL hash, and
 * posts an EnabledState when the run ends.
 */
public class AudioDownloader {

    private HashMap<Integer, VideoItem> itemsByHash = new HashMap<>();
    private List<VideoItem> items;
    private Disposable disposable;

    /**
     * Naming is file_<hash>.aac, so a hash of 42 gives file_42.aac. getFile relies on the same
     * naming to find a saved download.
     */
    private File audioFile(int hash) {
        return new File(MainApplication.getInstance().getMusicDir(), "file_" + hash + ".aac");
    }

    /**
     * The same URL always gives the same hash, and that hash links the lookup map and the file
     * name. Items with equal hashes share one entry.
     */
    private int urlHash(String url) {
        return Math.abs(url.hashCode());
    }

    /**
     * Hashes the request URL reached from the response. It must equal the hash setItems took from
     * the item's URL, or the lookup finds nothing.
     */
    private int responseHash(Response<ResponseBody> response) {
        return urlHash(response.raw().request().url().toString());
    }

    private static ObservableSource<Response<ResponseBody>> fetchAudio(VideoItem item) throws Throwable {
        return AppUtils.downloadFromUrl(item.getUrl());
    }

    private static void onNext(VideoItem item) throws Throwable {
    }

    /**
     * The item is found by hash, so setItems must have registered it before start. The saved path
     * is written onto that same item.
     */
    private VideoItem onResponse(Response response) throws Throwable {
        File file = saveResponse(response);
        VideoItem item = itemsByHash.get(responseHash(response));
        item.setSavedFilePath(file.getPath());
        return item;
    }

    /**
     * Any failure ends the run with EnabledState(false), while onComplete posts
     * EnabledState(true).
     */
    private static void onError(Throwable error) throws Throwable {
        EventBus.getDefault().post(new EnabledState(false));
        AppLogger.logException(error);
    }

    private static void onComplete() throws Throwable {
        EventBus.getDefault().post(new EnabledState(true));
    }

    private File saveResponse(Response<ResponseBody> response) {
        try {
            File file = audioFile(responseHash(response));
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
        return audioFile(hash);
    }

    /**
     * Does nothing when start has never run.
     */
    public void dispose() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    /**
     * Must run before start, which streams this list while onResponse reads the map filled here.
     * The map is never cleared, so entries from earlier calls stay, and on equal hashes the later
     * item wins.
     */
    public void setItems(List<VideoItem> items) {
        this.items = items;
        for (VideoItem item : items) {
            itemsByHash.put(urlHash(item.getUrl()), item);
        }
    }

    public void start() {

        this.disposable = Observable.fromIterable(this.items)
                .flatMap(AudioDownloader::fetchAudio)
                .map(AudioDownloader.this::onResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AudioDownloader::onNext, AudioDownloader::onError, AudioDownloader::onComplete);
    }
}
