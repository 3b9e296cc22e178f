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
 * View binding for R.layout.magazinesdk_magazine_page_image.
 */
public final class MagazinePageImageBinding implements ViewBinding {

    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final com.solnotra.sdk.magazine.customview.CustomImageView imageView;

    private MagazinePageImageBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.solnotra.sdk.magazine.customview.CustomImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MagazinePageImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MagazinePageImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.magazinesdk_magazine_page_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MagazinePageImageBinding bind(@NonNull View rootView) {
        com.solnotra.sdk.magazine.customview.CustomImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView == null) {
            throw missing(rootView, R.id.imageView);
        }
        return new MagazinePageImageBinding((android.widget.FrameLayout) rootView, imageView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
