package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavex.video_public.R;

/**
 * View binding for R.layout.magazinesdk_gallery_card.
 */
public final class GalleryCardBinding implements ViewBinding {

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.ViewFlipper playerViewSwitcher;

    @NonNull
    public final com.solnotra.sdk.magazine.customview.CustomImageView thumbnailView;

    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView playerView;

    @NonNull
    public final android.view.TextureView textureView;

    @NonNull
    public final com.solnotra.sdk.magazine.customview.CustomImageView overlayView;

    @NonNull
    public final android.widget.ProgressBar loadingProgressBar;

    private GalleryCardBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ViewFlipper playerViewSwitcher, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView thumbnailView, @NonNull com.google.android.exoplayer2.ui.PlayerView playerView, @NonNull android.view.TextureView textureView, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView overlayView, @NonNull android.widget.ProgressBar loadingProgressBar) {
        this.rootView = rootView;
        this.playerViewSwitcher = playerViewSwitcher;
        this.thumbnailView = thumbnailView;
        this.playerView = playerView;
        this.textureView = textureView;
        this.overlayView = overlayView;
        this.loadingProgressBar = loadingProgressBar;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.magazinesdk_gallery_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryCardBinding bind(@NonNull View rootView) {
        android.widget.ViewFlipper playerViewSwitcher = ViewBindings.findChildViewById(rootView, R.id.playerViewSwitcher);
        if (playerViewSwitcher == null) {
            throw missing(rootView, R.id.playerViewSwitcher);
        }
        com.solnotra.sdk.magazine.customview.CustomImageView thumbnailView = ViewBindings.findChildViewById(rootView, R.id.thumbnailView);
        if (thumbnailView == null) {
            throw missing(rootView, R.id.thumbnailView);
        }
        com.google.android.exoplayer2.ui.PlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.playerView);
        if (playerView == null) {
            throw missing(rootView, R.id.playerView);
        }
        android.view.TextureView textureView = ViewBindings.findChildViewById(rootView, R.id.textureView);
        if (textureView == null) {
            throw missing(rootView, R.id.textureView);
        }
        com.solnotra.sdk.magazine.customview.CustomImageView overlayView = ViewBindings.findChildViewById(rootView, R.id.overlayView);
        if (overlayView == null) {
            throw missing(rootView, R.id.overlayView);
        }
        android.widget.ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, R.id.loadingProgressBar);
        if (loadingProgressBar == null) {
            throw missing(rootView, R.id.loadingProgressBar);
        }
        return new GalleryCardBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, playerViewSwitcher, thumbnailView, playerView, textureView, overlayView, loadingProgressBar);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
