/*
 * Receives photos with a success flag and an int, and separately a list of selected photos.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.AdBookingPhotoModel;

import java.util.List;

public interface PhotoListCallback {

    void onPhotosLoaded(boolean success, List<AdBookingPhotoModel> photos, int width);

    void onPhotosSelected(List<AdBookingPhotoModel> model);
}
