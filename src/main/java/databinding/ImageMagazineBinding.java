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
 * View binding for R.layout.magazinesdk_image_magazine.
 */
public final class ImageMagazineBinding implements ViewBinding {

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardView;

    @NonNull
    public final com.solnotra.sdk.magazine.customview.CustomImageView cardImage;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 magazineContainer;

    @NonNull
    public final com.solnotra.sdk.magazine.ui.customview.PaginatorDotsIndicatorView viewPagerIndicators;

    @NonNull
    public final android.widget.ProgressBar loadingProgressBar;

    private ImageMagazineBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout cardView, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView cardImage, @NonNull androidx.viewpager2.widget.ViewPager2 magazineContainer, @NonNull com.solnotra.sdk.magazine.ui.customview.PaginatorDotsIndicatorView viewPagerIndicators, @NonNull android.widget.ProgressBar loadingProgressBar) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.cardImage = cardImage;
        this.magazineContainer = magazineContainer;
        this.viewPagerIndicators = viewPagerIndicators;
        this.loadingProgressBar = loadingProgressBar;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageMagazineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageMagazineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.magazinesdk_image_magazine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageMagazineBinding bind(@NonNull View rootView) {
        androidx.constraintlayout.widget.ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
        if (cardView == null) {
            throw missing(rootView, R.id.cardView);
        }
        com.solnotra.sdk.magazine.customview.CustomImageView cardImage = ViewBindings.findChildViewById(rootView, R.id.cardImage);
        if (cardImage == null) {
            throw missing(rootView, R.id.cardImage);
        }
        androidx.viewpager2.widget.ViewPager2 magazineContainer = ViewBindings.findChildViewById(rootView, R.id.magazineContainer);
        if (magazineContainer == null) {
            throw missing(rootView, R.id.magazineContainer);
        }
        com.solnotra.sdk.magazine.ui.customview.PaginatorDotsIndicatorView viewPagerIndicators = ViewBindings.findChildViewById(rootView, R.id.viewPagerIndicators);
        if (viewPagerIndicators == null) {
            throw missing(rootView, R.id.viewPagerIndicators);
        }
        android.widget.ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, R.id.loadingProgressBar);
        if (loadingProgressBar == null) {
            throw missing(rootView, R.id.loadingProgressBar);
        }
        return new ImageMagazineBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cardView, cardImage, magazineContainer, viewPagerIndicators, loadingProgressBar);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
