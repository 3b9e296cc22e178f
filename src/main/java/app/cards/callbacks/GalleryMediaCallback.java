/*
 * Receives one selected GalleryMedia item.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.GalleryMedia;

public interface GalleryMediaCallback {
    void onGalleryMediaSelected(GalleryMedia media);
}
