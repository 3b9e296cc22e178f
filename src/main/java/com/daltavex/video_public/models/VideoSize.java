package com.daltavex.video_public.models;

/**
 * The width and height, in pixels, of a card's video or of the view that plays it (the picture in
 * picture window takes its aspect ratio from it).
 */
public class VideoSize {

    private final int width;

    private final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
