package app.media;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.ValuesModel;

import im.c;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import okio.BufferedSink;

import wj.b;

/**
 * Saves each model's GIF into the videos directory under its URL hash. When the run ends it posts
 * a StatusEvent carrying tag.
 */
public class GifDownloader {

    private String tag;
    private HashMap<Integer, ValuesModel> modelsByHash = new HashMap<>();
    private List<ValuesModel> models;
    private Disposable disposable;

    /**
     * Naming is file_<hash>.gif, so a hash of 7 gives file_7.gif. getFile relies on this to locate
     * a finished download.
     */
    private File gifFile(int hash){
        return new File(MainApplication.getInstance().getVideosDir(),
                "file_"+hash+".gif");
    }

    private int urlHash(String url){
        return Math.abs(url.hashCode());
    }

    /**
     * Hashes the request URL reached from the response. It must equal the hash setModels took from
     * the model's URL for onResponse to find the model.
     */
    private int responseHash(mm.r_2<ResponseBody> response){
        return urlHash(response.g().request().url().toString());
    }

    private static xj.g fetchGif(ValuesModel model) throws Throwable {
        return AppUtils.downloadFromUrl2(model.getUrl());
    }

    private static void onNext(ValuesModel model) throws Throwable {
    }

    private ValuesModel onResponse(mm.r_2 response) throws Throwable {
        File file = saveResponse(response);
        ValuesModel model = modelsByHash.get(
                responseHash(response));
        model.setSavedFilePath(file.getPath());
        return model;
    }

    /**
     * These are instance methods because the event carries this downloader's tag. Call setTag
     * before start, or the events carry null.
     */
    private void onError(Throwable error) throws Throwable {
        AppLogger.logException(error);
        c.d().n(new StatusEvent(false, tag));
    }

    private void onComplete() throws Throwable {
        c.d().n(new StatusEvent(true, tag));
    }

    private File saveResponse(mm.r_2<ResponseBody> response){
        try {
            File file = gifFile(
                    responseHash(response));
            BufferedSink sink = okio.p_2.c(okio.p_2.f(file));
            sink.writeAll(response.a().source());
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
     * Call before start. The map is never cleared, so entries accumulate across calls, and on
     * equal hashes the last model wins.
     */
    public void setModels(List<ValuesModel> models) {
        this.models = models;
        for(ValuesModel model: models){
            modelsByHash.put(urlHash(model.getUrl()), model);
        }
    }

    public void start(){

        this.disposable = xj.f.s(this.models)
                .k(GifDownloader::fetchGif)
                .x(GifDownloader.this::onResponse)
                .G(ok.a.b())
                .y(b.c())
                .E(GifDownloader::onNext, GifDownloader.this::onError, GifDownloader.this::onComplete);
    }

}
