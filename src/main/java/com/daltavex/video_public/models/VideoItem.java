/*
 * Holds one playable item from a Gson-mapped list (its id, rank, title, thumbnail and media url),
 * plus client-side playing, tapped and saved-file state.
 */
package com.daltavex.video_public.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class VideoItem{
    @SerializedName("id")
    String id;
    @SerializedName("rank")
    int rank;
    private boolean isPlaying;
    private String savedPath;
    @SerializedName("thumbnail_url")
    String thumbUrl;
    @SerializedName("title")
    String title;
    private boolean isTapped;
    /**
     * This field reads the audio_url key.
     */
    @SerializedName("audio_url")
    String url;


    /**
     * Only title and url are set here; id and thumbUrl stay null and rank stays 0.
     */
    public VideoItem(String title, String url){
        this.url = url;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public String getSavedPath() {
        return savedPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an item counts as downloaded only after
     * setSavedFilePath gives it a non-empty path.
     */
    public boolean isDownloaded() {
        return !TextUtils.isEmpty(savedPath);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isTapped() {
        return isTapped;
    }

    public void setIsPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSavedFilePath(String savedPath) {
        this.savedPath = savedPath;
    }

    public void setTapped(boolean tapped) {
        isTapped = tapped;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
