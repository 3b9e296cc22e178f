/*
 * Folder node in the gallery media selection tree, identified by id and name, that collects
 * GalleryMedia items in insertion order.
 */
package com.daltavex.video_public.models;

import android.net.Uri;

import com.daltavex.video_public.ui.customviews.GalleryMediaSelection;

import java.util.LinkedList;

public class GalleryFolder implements GalleryMediaSelection.FileNode {
    String name;
    long id;
    LinkedList<GalleryMedia> list;
    Uri contentUri;

    public GalleryFolder(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Always true, so every instance is treated as a folder node by GalleryMediaSelection.
     */
    @Override
    public boolean isDirectory() {
        return true;
    }

    /**
     * The list is created on the first add, so getList returns null for a folder that has received
     * no media and no setList call.
     */
    public void addItem(GalleryMedia media) {
        if (list == null) {
            list = new LinkedList<>();
        }
        list.add(media);
    }

    public long getId() {
        return id;
    }

    public LinkedList<GalleryMedia> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setList(LinkedList<GalleryMedia> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
