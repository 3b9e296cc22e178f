package vg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavex.video_public.R;

/**
 * View binding for R.layout.magazinesdk_card_video_magazine.
 */
public final class CardVideoMagazineBinding implements ViewBinding {

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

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

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineStart;

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;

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

    private CardVideoMagazineBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout cardView, @NonNull android.widget.ViewFlipper viewFlipper, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView displayImage, @NonNull com.google.android.exoplayer2.ui.PlayerView playerView, @NonNull android.view.TextureView textureView, @NonNull android.widget.ImageView viewActionClick, @NonNull android.view.View viewPlayPause, @NonNull androidx.constraintlayout.widget.Guideline guidelineStart, @NonNull androidx.constraintlayout.widget.Guideline guidelineEnd, @NonNull android.widget.LinearLayout containerProgressBar, @NonNull android.widget.LinearLayout containerMute, @NonNull android.widget.ImageView viewMuteIcon, @NonNull androidx.appcompat.widget.SwitchCompat switchAutoPlay, @NonNull android.widget.ImageView viewPlayIcon, @NonNull android.widget.ProgressBar loadingProgressBar) {
        this.rootView = rootView;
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

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardVideoMagazineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardVideoMagazineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.magazinesdk_card_video_magazine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardVideoMagazineBinding bind(@NonNull View rootView) {
        androidx.constraintlayout.widget.ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
        if (cardView == null) {
            throw missing(rootView, R.id.cardView);
        }
        android.widget.ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, R.id.viewFlipper);
        if (viewFlipper == null) {
            throw missing(rootView, R.id.viewFlipper);
        }
        com.solnotra.sdk.magazine.customview.CustomImageView displayImage = ViewBindings.findChildViewById(rootView, R.id.displayImage);
        if (displayImage == null) {
            throw missing(rootView, R.id.displayImage);
        }
        com.google.android.exoplayer2.ui.PlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.playerView);
        if (playerView == null) {
            throw missing(rootView, R.id.playerView);
        }
        android.view.TextureView textureView = ViewBindings.findChildViewById(rootView, R.id.textureView);
        if (textureView == null) {
            throw missing(rootView, R.id.textureView);
        }
        android.widget.ImageView viewActionClick = ViewBindings.findChildViewById(rootView, R.id.viewActionClick);
        if (viewActionClick == null) {
            throw missing(rootView, R.id.viewActionClick);
        }
        android.view.View viewPlayPause = ViewBindings.findChildViewById(rootView, R.id.viewPlayPause);
        if (viewPlayPause == null) {
            throw missing(rootView, R.id.viewPlayPause);
        }
        androidx.constraintlayout.widget.Guideline guidelineStart = ViewBindings.findChildViewById(rootView, R.id.guidelineStart);
        if (guidelineStart == null) {
            throw missing(rootView, R.id.guidelineStart);
        }
        androidx.constraintlayout.widget.Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, R.id.guidelineEnd);
        if (guidelineEnd == null) {
            throw missing(rootView, R.id.guidelineEnd);
        }
        android.widget.LinearLayout containerProgressBar = ViewBindings.findChildViewById(rootView, R.id.containerProgressBar);
        if (containerProgressBar == null) {
            throw missing(rootView, R.id.containerProgressBar);
        }
        android.widget.LinearLayout containerMute = ViewBindings.findChildViewById(rootView, R.id.containerMute);
        if (containerMute == null) {
            throw missing(rootView, R.id.containerMute);
        }
        android.widget.ImageView viewMuteIcon = ViewBindings.findChildViewById(rootView, R.id.viewMuteIcon);
        if (viewMuteIcon == null) {
            throw missing(rootView, R.id.viewMuteIcon);
        }
        androidx.appcompat.widget.SwitchCompat switchAutoPlay = ViewBindings.findChildViewById(rootView, R.id.switchAutoPlay);
        if (switchAutoPlay == null) {
            throw missing(rootView, R.id.switchAutoPlay);
        }
        android.widget.ImageView viewPlayIcon = ViewBindings.findChildViewById(rootView, R.id.viewPlayIcon);
        if (viewPlayIcon == null) {
            throw missing(rootView, R.id.viewPlayIcon);
        }
        android.widget.ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, R.id.loadingProgressBar);
        if (loadingProgressBar == null) {
            throw missing(rootView, R.id.loadingProgressBar);
        }
        return new CardVideoMagazineBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cardView, viewFlipper, displayImage, playerView, textureView, viewActionClick, viewPlayPause, guidelineStart, guidelineEnd, containerProgressBar, containerMute, viewMuteIcon, switchAutoPlay, viewPlayIcon, loadingProgressBar);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
