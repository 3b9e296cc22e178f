/*
 * Receives an AdBookingPhotoModel with a success flag.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.AdBookingPhotoModel;

public interface UploadCallback {
    void onUploaded(boolean success, AdBookingPhotoModel uploadFileModel);
}
