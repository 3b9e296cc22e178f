/*
 * Holds typed references to the six views of the gallery card layout under its ConstraintLayout
 * root. inflate builds the layout through the shared base helper and hands the root to bind. bind
 * finds each view by id, so a layout missing any of them fails there with a NullPointerException
 * that names the id. Once a binding exists, all six views are non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.R;

/**
 * View binding for R.layout.magazinesdk_gallery_card.
 */
public final class GalleryCardBinding extends MagazineBinding<androidx.constraintlayout.widget.ConstraintLayout> {

    /**
     * Every field is set once, in the private constructor, and only bind calls that constructor,
     * so no field is ever null on a built binding.
     */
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

    private GalleryCardBinding(@NonNull android.widget.ViewFlipper playerViewSwitcher, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView thumbnailView, @NonNull com.google.android.exoplayer2.ui.PlayerView playerView, @NonNull android.view.TextureView textureView, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView overlayView, @NonNull android.widget.ProgressBar loadingProgressBar, @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView) {
        super(rootView);
        this.playerViewSwitcher = playerViewSwitcher;
        this.thumbnailView = thumbnailView;
        this.playerView = playerView;
        this.textureView = textureView;
        this.overlayView = overlayView;
        this.loadingProgressBar = loadingProgressBar;
    }

    @NonNull
    public static GalleryCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand when attachToParent is
        // true, so a true flag needs a non-null parent.
        return bind(inflateRoot(inflater, R.layout.magazinesdk_gallery_card, parent, attachToParent));
    }

    /** The views are looked up in field order, then the root is cast. */
    @NonNull
    public static GalleryCardBinding bind(@NonNull View rootView) {
        // ViewBindings.findChildViewById searches below the root, not the root itself, so each id
        // must belong to a descendant; the root only has to be a ConstraintLayout.
        return new GalleryCardBinding(required(rootView, R.id.playerViewSwitcher), required(rootView, R.id.thumbnailView),
                required(rootView, R.id.playerView), required(rootView, R.id.textureView), required(rootView, R.id.overlayView),
                required(rootView, R.id.loadingProgressBar), (androidx.constraintlayout.widget.ConstraintLayout) rootView);
    }
}
