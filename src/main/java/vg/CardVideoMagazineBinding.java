/*
 * Turns the video card layout into one object holding a typed reference to each of its fifteen
 * views. inflate() inflates the layout through inflateRoot() and hands the root to bind(), which
 * resolves every view id under that root through required() and passes the results to the private
 * constructor. The root itself goes to the MagazineBinding superclass, and all view fields are
 * final, so a binding keeps pointing at the view tree it was built from.
 */
package vg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.R;

import databinding.MagazineBinding;

/**
 * View binding for R.layout.magazinesdk_card_video_magazine.
 */
public final class CardVideoMagazineBinding extends MagazineBinding<androidx.constraintlayout.widget.ConstraintLayout> {

    /**
     * Looked up by R.id.cardView rather than taken from the root argument, even though both have
     * the ConstraintLayout type.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardView;

    @NonNull
    public final android.widget.ViewFlipper viewFlipper;

    @NonNull
    public final com.solnotra.sdk.magazine.customview.CustomImageView displayImage;

    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView playerView;

    @NonNull
    public final android.view.TextureView textureView;

    @NonNull
    public final android.widget.ImageView viewActionClick;

    @NonNull
    public final android.view.View viewPlayPause;

    /**
     * The two guidelines share a type, so only the argument order in bind() decides which one is
     * start and which is end.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineStart;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;

    /**
     * Both containers are LinearLayouts, so the same ordering rule applies to them as to the
     * guidelines.
     */
    @NonNull
    public final android.widget.LinearLayout containerProgressBar;

    @NonNull
    public final android.widget.LinearLayout containerMute;

    @NonNull
    public final android.widget.ImageView viewMuteIcon;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchAutoPlay;

    @NonNull
    public final android.widget.ImageView viewPlayIcon;

    @NonNull
    public final android.widget.ProgressBar loadingProgressBar;

    /**
     * Private, so bind() is the only way to build a binding; the parameter order here must match
     * the argument order there.
     */
    private CardVideoMagazineBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout cardView, @NonNull android.widget.ViewFlipper viewFlipper, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView displayImage, @NonNull com.google.android.exoplayer2.ui.PlayerView playerView, @NonNull android.view.TextureView textureView, @NonNull android.widget.ImageView viewActionClick, @NonNull android.view.View viewPlayPause, @NonNull androidx.constraintlayout.widget.Guideline guidelineStart, @NonNull androidx.constraintlayout.widget.Guideline guidelineEnd, @NonNull android.widget.LinearLayout containerProgressBar, @NonNull android.widget.LinearLayout containerMute, @NonNull android.widget.ImageView viewMuteIcon, @NonNull androidx.appcompat.widget.SwitchCompat switchAutoPlay, @NonNull android.widget.ImageView viewPlayIcon, @NonNull android.widget.ProgressBar loadingProgressBar, @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView) {
        // The root is handed to the superclass before the view fields are set.
        super(rootView);
        this.cardView = cardView;
        this.viewFlipper = viewFlipper;
        this.displayImage = displayImage;
        this.playerView = playerView;
        this.textureView = textureView;
        this.viewActionClick = viewActionClick;
        this.viewPlayPause = viewPlayPause;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.containerProgressBar = containerProgressBar;
        this.containerMute = containerMute;
        this.viewMuteIcon = viewMuteIcon;
        this.switchAutoPlay = switchAutoPlay;
        this.viewPlayIcon = viewPlayIcon;
        this.loadingProgressBar = loadingProgressBar;
    }

    @NonNull
    public static CardVideoMagazineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root returned by inflateRoot() is bound whether or not attachToParent is true.
        return bind(inflateRoot(inflater, R.layout.magazinesdk_card_video_magazine, parent, attachToParent));
    }

    /** The views are looked up in field order, then the root is cast. */
    @NonNull
    public static CardVideoMagazineBinding bind(@NonNull View rootView) {
        // Several arguments share a type (three ImageViews, two LinearLayouts, two Guidelines), so
        // swapping two of them still compiles but binds the wrong views. If the root is not a
        // ConstraintLayout, the final cast throws ClassCastException.
        return new CardVideoMagazineBinding(required(rootView, R.id.cardView), required(rootView, R.id.viewFlipper),
                required(rootView, R.id.displayImage), required(rootView, R.id.playerView), required(rootView, R.id.textureView),
                required(rootView, R.id.viewActionClick), required(rootView, R.id.viewPlayPause),
                required(rootView, R.id.guidelineStart), required(rootView, R.id.guidelineEnd),
                required(rootView, R.id.containerProgressBar), required(rootView, R.id.containerMute),
                required(rootView, R.id.viewMuteIcon), required(rootView, R.id.switchAutoPlay), required(rootView, R.id.viewPlayIcon),
                required(rootView, R.id.loadingProgressBar), (androidx.constraintlayout.widget.ConstraintLayout) rootView);
    }
}
