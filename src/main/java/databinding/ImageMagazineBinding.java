/*
 * Holds typed references to the five views of the image magazine layout under its ConstraintLayout
 * root. inflate builds the layout through the shared base helper and passes the root to bind. bind
 * finds each view by id and throws a NullPointerException naming the first id it cannot find.
 * After that it casts the root, so a root of another type throws ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.R;

/**
 * View binding for R.layout.magazinesdk_image_magazine.
 */
public final class ImageMagazineBinding extends MagazineBinding<androidx.constraintlayout.widget.ConstraintLayout> {

    /**
     * A second ConstraintLayout, distinct from the root: the id lookup never matches the root
     * itself, so this must be a descendant with its own id.
     */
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

    private ImageMagazineBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout cardView, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView cardImage, @NonNull androidx.viewpager2.widget.ViewPager2 magazineContainer, @NonNull com.solnotra.sdk.magazine.ui.customview.PaginatorDotsIndicatorView viewPagerIndicators, @NonNull android.widget.ProgressBar loadingProgressBar, @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView) {
        super(rootView);
        this.cardView = cardView;
        this.cardImage = cardImage;
        this.magazineContainer = magazineContainer;
        this.viewPagerIndicators = viewPagerIndicators;
        this.loadingProgressBar = loadingProgressBar;
    }

    @NonNull
    public static ImageMagazineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the root is added to the parent after inflation, so that case
        // needs a non-null parent.
        return bind(inflateRoot(inflater, R.layout.magazinesdk_image_magazine, parent, attachToParent));
    }

    /** The views are looked up in field order, then the root is cast. */
    @NonNull
    public static ImageMagazineBinding bind(@NonNull View rootView) {
        // The pager and its dots indicator are bound as separate views; the binding does not
        // connect them.
        return new ImageMagazineBinding(required(rootView, R.id.cardView), required(rootView, R.id.cardImage),
                required(rootView, R.id.magazineContainer), required(rootView, R.id.viewPagerIndicators),
                required(rootView, R.id.loadingProgressBar), (androidx.constraintlayout.widget.ConstraintLayout) rootView);
    }
}
