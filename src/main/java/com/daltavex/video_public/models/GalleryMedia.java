/*
 * Represents one device image or video as a leaf entry for the gallery selection view, building
 * its content Uri once at construction from the row id and media type.
 */
package com.daltavex.video_public.models;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.daltavex.video_public.ui.customviews.GalleryMediaSelection;

public class GalleryMedia implements GalleryMediaSelection.FileNode {
    long id;
    String name;
    int duration;
    int size;
    Uri uri;
    int mediaType;

    public GalleryMedia(long id, String name, int duration, int size, int mediaType) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.mediaType = mediaType;

        // Any media type other than video falls to the Images collection. The Uri is computed only
        // here, so changing id or mediaType later leaves it unchanged; for example, a video with
        // id 42 gets the video EXTERNAL_CONTENT_URI with /42 appended.
        Uri tempUri;
        if(isVideo()) {
            tempUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            tempUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        this.uri = ContentUris.withAppendedId(tempUri, this.id);
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isImage() {
        return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    public boolean isVideo(){
        return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }
}
