/*
 * Binds a page layout that has no looked-up views: the binding only wraps its FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltavex.video_public.R;

/**
 * View binding for R.layout.magazinesdk_image_magazine_page.
 */
public final class ImageMagazinePageBinding extends MagazineBinding<android.widget.FrameLayout> {

    private ImageMagazinePageBinding(@NonNull android.widget.FrameLayout rootView) {
        super(rootView);
    }

    @NonNull
    public static ImageMagazinePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, the inflated root is added to the parent by hand, so a
        // parent must be given.
        return bind(inflateRoot(inflater, R.layout.magazinesdk_image_magazine_page, parent, attachToParent));
    }

    @NonNull
    public static ImageMagazinePageBinding bind(@NonNull View rootView) {
        // No ids are checked, so any FrameLayout root is accepted; a root of any other type throws
        // ClassCastException.
        return new ImageMagazinePageBinding((android.widget.FrameLayout) rootView);
    }
}
