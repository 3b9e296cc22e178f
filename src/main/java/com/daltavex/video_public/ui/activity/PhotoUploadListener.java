/*
 * Receives the result of a booking photo upload started by CreateAdActivity. When the first photo
 * has an uploaded URL, it stores that URL as the activity's previewUrl and opens the preview.
 * Dismissing the dialog and showing errors are queued on the activity's handler.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AdBookingPhotoModel;

import java.util.List;

import app.cards.callbacks.PhotoListCallback;

class PhotoUploadListener implements PhotoListCallback {
    final CreateAdActivity adActivity;
    final Handler handler;

    PhotoUploadListener(CreateAdActivity adActivity, Handler handler) {
        this.adActivity = adActivity;
        this.handler = handler;
    }

    @Override
    public void onPhotosSelected(List<AdBookingPhotoModel> photos) {
    }

    private void hideProgressDialog() {
        ActivityUtils.dismissDialogFragment(adActivity);
    }

    private void showUploadError() {
        ActivityUtils.showToast(adActivity, AppUtils.getLocalizedString(adActivity, R.string.default_error_message));
    }

    @Override
    public void onPhotosLoaded(boolean success, List<AdBookingPhotoModel> photos, int position) {
        // The dialog is dismissed on every result. Only a successful result for position 0
        // continues, and an empty uploaded URL on the first photo queues an error toast instead of
        // the preview.
        handler.postDelayed(this::hideProgressDialog, 1);
        if (success && position == 0) {
            if (TextUtils.isEmpty(photos.get(0).getUploadedUrl())) {
                handler.postDelayed(this::showUploadError, 1);
            } else {
                adActivity.previewUrl = photos.get(0).getUploadedUrl();
                adActivity.openPreview();
            }
        }
    }
}
