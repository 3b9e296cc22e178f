/*
 * Runs one image-upload row of the booking form. formatData reads the limit and ids from an
 * UploadImagesGroup and may take photos from the host activity, then refresh builds the adapter
 * and upload callback and starts uploading the list. The upload button opens either the system
 * image chooser or CameraActivity through the PhotoLauncher. Photos come back through addPhoto or
 * loadPhotosFromActivity, which update the list, redraw it and restart the upload task. The
 * callback copies each uploaded URL into its photo and stores it as the field value. The host
 * Context must be a CreateAdBookingActivity.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.AdBookingPhotoModel;
import com.daltavex.video_public.models.UploadImagesGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CameraActivity;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.adapter.AdBookingPhotosAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.PhotoLauncher;
import app.cards.callbacks.PhotoListCallback;

import app.media.AppLogger;
import app.media.IntentKeys;

public class UploadImagesItemView extends LinearLayout implements CardFormatter<UploadImagesGroup> {
    @BindView(R.id.media_recycler_view)
    RecyclerView mediaRecyclerView;
    @BindView(R.id.add_photo)
    TextView addPhotoTv;
    @BindView(R.id.upload)
    TextView upload;
    AdBookingPhotosAdapter photosAdapter;

    String imageId;
    String imageDescriptionId;
    String imageDescriptionPlaceholder;
    PhotoListCallback uploadCallback;
    PhotoLauncher listener;

    /**
     * The one list shared by the adapter, the single-image extra and the upload task. It may be
     * replaced by the activity's list or by a sublist of it.
     */
    List<AdBookingPhotoModel> photos = new ArrayList<>();
    private boolean defaultUploadMethod = true;
    boolean showDescription = true;
    private boolean editable = true;
    /**
     * A limit of 0 means no cap on the number of photos.
     */
    int limit = 1;

    public UploadImagesItemView(Context context) {
        super(context);
        ButterKnife.bind(inflate(context, R.layout.upload_images_layout, this));
    }

    /**
     * The default method asks the system chooser for a single image with request code 6871.
     * Otherwise it opens CameraActivity with request code 1456, passing an output size that the
     * activity picks for the current photo count, plus a fixed temporary PNG path.
     */
    private void launchPicker() {
        if (defaultUploadMethod) {
            Intent pickIntent;
            pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction("android.intent.action.GET_CONTENT");
            pickIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            listener.startActivityForResult(Intent.createChooser(pickIntent, AppUtils.getLocalizedString(getContext(), R.string.gallery)), 6871);
        } else {
            List<Integer> sizeFromRadio = ((CreateAdBookingActivity) getContext()).getPreviewSize(photos.size());

            Intent moveToFragmentIntent = new Intent(getContext(), CameraActivity.class);
            moveToFragmentIntent.putExtra(IntentKeys.fragmentsTypeParam, IntentKeys.fragmentsTypeGallery);
            moveToFragmentIntent.putExtra(IntentKeys.outputType, IntentKeys.photoType);
            moveToFragmentIntent.putExtra(IntentKeys.outputWidth, sizeFromRadio.get(0));
            moveToFragmentIntent.putExtra(IntentKeys.outputHeight, sizeFromRadio.get(1));
            moveToFragmentIntent.putExtra(IntentKeys.idKey, imageId);

            // The temp file is deleted and created again so each launch starts from an empty file.
            // A creation failure is only printed, and the path is still passed on.
            File croppedFile1 = new File(MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.png");
            if (croppedFile1.exists()) {
                croppedFile1.delete();
            }
            try {
                croppedFile1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            moveToFragmentIntent.putExtra(IntentKeys.filePath, croppedFile1.toString());
            listener.startActivityForResult(moveToFragmentIntent, 1456);
        }
    }

    /**
     * An empty list counts as fully uploaded. Any photo without an uploaded URL makes the result
     * false.
     */
    private boolean allImagesUploaded() {
        if (AppUtils.isCollectionEmpty(photos)) {
            return true;
        }
        for (int i = 0; i < photos.size(); i++) {
            if (TextUtils.isEmpty(photos.get(i).getUploadedUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Out-of-range positions are ignored. Otherwise the description is set on the photo and stored
     * under imageDescriptionId, then the preview and the save button are refreshed.
     */
    private void saveDescription(int position, String description) {
        if (photos == null || position < 0 || position >= photos.size()) {
            return;
        }
        photos.get(position).setDescription(description);
        ((CreateAdBookingActivity) getContext()).putFieldValue(imageDescriptionId, description);
        ((CreateAdBookingActivity) getContext()).regeneratePreview();
        ((CreateAdBookingActivity) getContext()).updateSaveButton();
    }

    /**
     * With limit 3, a list of 2 accepts the new photo, while a list of 3 shows a toast and logs
     * instead. Each accepted photo restarts the upload task over the whole list.
     */
    public void addPhoto(AdBookingPhotoModel adBookingPhotoModel) {
        if ((limit == 0 || photos.size() < limit)) {
            photos.add(adBookingPhotoModel);

            photosAdapter.setPhotos(photos);
            // The adapter refresh is posted to the view's queue, so it runs on a later UI-thread
            // pass and not inside the current call.
            mediaRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    photosAdapter.notifyDataSetChanged();
                }
            });
            notifySingleImage();
            MainApplication.getInstance().getAppComponent().getTaskManager().startUploadBookingPhotosTask(photos, uploadCallback);
        } else {
            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.image_limit_error));
            AppLogger.logException(new Exception("Image limit reached"));
        }

        updateUploadVisibility();
    }

    /**
     * With limit 2, the button shows for 0 or 1 photos and hides at exactly 2. With limit 0 it is
     * always shown.
     */
    public void updateUploadVisibility() {
        // update upload button visibility based on photos size

        if (limit == 0 || photos.size() != limit) {
            upload.setVisibility(View.VISIBLE);
        } else {
            upload.setVisibility(View.GONE);
        }
    }

    /**
     * The upload restarts only when some remaining photo has no URL yet. An out-of-range position
     * changes nothing except the button visibility.
     */
    public void removePhoto(int position) {
        if (position >= 0 && position < photos.size()) {
            photos.remove(position);

            if (!AppUtils.isCollectionEmpty(photos) && !allImagesUploaded()) {
                MainApplication.getInstance().getAppComponent().getTaskManager().startUploadBookingPhotosTask(photos, uploadCallback);
            }

            photosAdapter.setPhotos(photos);
            mediaRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    photosAdapter.notifyDataSetChanged();
                }
            });
            notifySingleImage();
            ((CreateAdBookingActivity) getContext()).regeneratePreview();
            listener.onPhotosSelected(photos);
        }

        updateUploadVisibility();
    }


    /**
     * A null group skips setup, but refresh still runs at the end.
     */
    @Override
    public void formatData(@androidx.annotation.Nullable UploadImagesGroup object) {
        if (object != null) {
            listener = object.getListener();
            editable = object.isEditable();
            addPhotoTv.setText(object.getLabel());
            upload.setEnabled(editable);
            defaultUploadMethod = object.isDefaultUploadMethod();
            imageId = object.getImageId();
            imageDescriptionId = object.getImageDescriptionId();
            limit = object.getLimit();
            // Once hidden, descriptions are never turned back on for this view.
            if (AppUtils.isNullOrEmpty(imageDescriptionId)) {
                showDescription = false;
            }
            if (object.getImageDescriptionPlaceholder() != null) {
                imageDescriptionPlaceholder = object.getImageDescriptionPlaceholder();
            }

            // With no limit, the activity's whole photo list becomes this view's list. Otherwise
            // only the photo whose id matches imageId is added, unless the list already contains
            // an equal one.
            if (object.isGetModelFromActivity()) {
                if (limit == 0) {
                    photos = ((CreateAdBookingActivity) getContext()).getSelectedPhotos();
                } else {
                    // find adbooking photo with id matching imageId in activity
                    AdBookingPhotoModel photoModel = ((CreateAdBookingActivity) getContext()).findPhotoById(imageId);
                    if (photoModel != null) {
                        // add photos
                        if (!photos.contains(photoModel))
                            photos.add(photoModel);
                    }
                }
            }
        }

        refresh();
    }

    /**
     * setupAdapter must come before refreshPhotos, because it creates the adapter and the upload
     * callback that refreshPhotos uses.
     */
    public void refresh() {
        updateUploadText();
        setupAdapter(0, editable);
        refreshPhotos();
        updateUploadVisibility();
    }

    public void updateUploadText() {
        upload.setText(AppUtils.getLocalizedString(getContext(), R.string.upload));
    }

    /**
     * Each call replaces the adapter and the upload callback. The adapter's actions lead back to
     * removePhoto and onDescriptionChanged, and its index question goes to the activity's
     * getTextLimitForPosition.
     */
    public void setupAdapter(int position, boolean editableMode) {
        PhotoActionListener photoActionListener = new PhotoActionListener() {
            @Override
            public void onRemove(int position) {
                removePhoto(position);
            }

            @Override
            public int getPhotoIndex(int position) {
                return ((CreateAdBookingActivity) getContext()).getTextLimitForPosition(position);
            }

            @Override
            public void onDescriptionChange(int position, String description) {
                onDescriptionChanged(position, description);
            }
        };
        photosAdapter = new AdBookingPhotosAdapter(position, editableMode, photoActionListener, imageDescriptionPlaceholder, showDescription);
        photosAdapter.setHasStableIds(true);
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mediaRecyclerView.setItemAnimator(null);
        mediaRecyclerView.setAdapter(photosAdapter);

        uploadCallback = new PhotoListCallback() {
            @Override
            public void onPhotosLoaded(boolean success, List<AdBookingPhotoModel> photosPath, int totalCount) {
                if (success) {
                    try {
                        photos.get(totalCount).setUploadedUrl(photosPath.get(totalCount).getUploadedUrl());
                        photos.get(totalCount).setType(photosPath.get(totalCount).getType());
                        photosAdapter.setPhotos(photos);
                        mediaRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                photosAdapter.notifyDataSetChanged();
                            }
                        });
                        listener.onPhotosSelected(photos);
                        listener.onLaunch();
                        ((CreateAdBookingActivity) getContext()).putFieldValue(imageId, photosPath.get(totalCount).getUploadedUrl());
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            }

            @Override
            public void onPhotosSelected(List<AdBookingPhotoModel> photosPath) {
            }
        };
    }


    /**
     * The activity gets the photo as an extra only when exactly one is present.
     */
    public void notifySingleImage() {
        if (photos.size() == 1) {
            ((CreateAdBookingActivity) getContext()).putExtraValue(imageId, photos.get(0));
        }
    }

    public void refreshPhotos() {
        photosAdapter.setPhotos(photos);
        mediaRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                photosAdapter.notifyDataSetChanged();
            }
        });
        notifySingleImage();
        // Every refresh starts the upload task over the whole list, even when it is empty.
        MainApplication.getInstance().getAppComponent().getTaskManager().startUploadBookingPhotosTask(photos, uploadCallback);
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {

    }


    /**
     * With limit 2 and 5 selected photos, the list becomes a subList view of the first 2 of the
     * returned list, and a toast reports the limit.
     */
    public void loadPhotosFromActivity() {
        photos = ((CreateAdBookingActivity) getContext()).getSelectedPhotos();

        if (limit > 0 && photos.size() > limit) {
            // trim to limit
            photos = photos.subList(0, limit);
            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.image_limit_error));
            AppLogger.logException(new Exception("Image limit reached"));
        }

        photosAdapter.setPhotos(photos);
        mediaRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                photosAdapter.notifyDataSetChanged();
            }
        });
        notifySingleImage();
        updateUploadVisibility();
        MainApplication.getInstance().getAppComponent().getTaskManager().startUploadBookingPhotosTask(photos, uploadCallback);
    }

    public void onDescriptionChanged(int position, String description) {
        saveDescription(position, description);
    }

    /**
     * Logs the analytics label before opening the picker.
     */
    @OnClick(R.id.upload)
    public void onUploadClicked() {
        AnalyticsLogger.logLabelButtonClick("CREATE_AD_BOOKING_UPLOAD");
        launchPicker();
    }

    /**
     * Callbacks the photo adapter uses to report removals and description edits and to ask for a
     * per-position number.
     */
    public interface PhotoActionListener {
        void onRemove(int position);

        int getPhotoIndex(int position);

        void onDescriptionChange(int position, String description);
    }
}
