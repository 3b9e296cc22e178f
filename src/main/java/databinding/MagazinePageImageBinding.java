/*
 * Binds the page image layout: a FrameLayout root holding one image view found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.R;

/**
 * View binding for R.layout.magazinesdk_magazine_page_image.
 */
public final class MagazinePageImageBinding extends MagazineBinding<android.widget.FrameLayout> {

    @NonNull
    public final com.solnotra.sdk.magazine.customview.CustomImageView imageView;

    /**
     * The image view and the root are set once here, and only bind reaches this constructor.
     */
    private MagazinePageImageBinding(@NonNull com.solnotra.sdk.magazine.customview.CustomImageView imageView, @NonNull android.widget.FrameLayout rootView) {
        super(rootView);
        this.imageView = imageView;
    }

    @NonNull
    public static MagazinePageImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches on its own; with attachToParent true the root is then added to
        // the given parent.
        return bind(inflateRoot(inflater, R.layout.magazinesdk_magazine_page_image, parent, attachToParent));
    }

    @NonNull
    public static MagazinePageImageBinding bind(@NonNull View rootView) {
        // The image view is looked up before the root is cast, so a missing id is reported before
        // a wrong root type.
        return new MagazinePageImageBinding(required(rootView, R.id.imageView), (android.widget.FrameLayout) rootView);
    }
}
