/*
 * Offers a launch hook, a hand-off for the selected AdBookingPhotoModel items, and a way to start
 * an Intent with an int request code.
 */
package app.cards.callbacks;

import android.content.Intent;

import com.daltavex.video_public.models.AdBookingPhotoModel;

import java.util.List;

public interface PhotoLauncher {
    void onLaunch();

    void onPhotosSelected(List<AdBookingPhotoModel> photos);

    void startActivityForResult(Intent intent, int result);
}
