package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * What the magazine's view bindings share, done as generated view bindings do it: the root view,
 * inflating the layout, and finding each view the layout must hold.
 */
public abstract class MagazineBinding<V extends View> implements ViewBinding {

    @NonNull
    private final V rootView;

    protected MagazineBinding(@NonNull V rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public V getRoot() {
        return rootView;
    }

    /** Inflates the layout unattached, then adds it to the parent when asked. */
    @NonNull
    protected static View inflateRoot(@NonNull LayoutInflater inflater, int layout, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return root;
    }

    /** The view with this id under the root; a missing one throws NullPointerException naming it. */
    @NonNull
    protected static <T extends View> T required(@NonNull View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
