/*
 * Abstract ViewDataBinding base that keeps one non-null ImageView, handed in by a subclass
 * constructor together with the component, root view and local field count passed to the
 * superclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CoverImageBindingBase extends ViewDataBinding {
    
    @NonNull
    public final ImageView image;
    
    protected CoverImageBindingBase(Object component, View root, int localFieldCount
        , ImageView image
    ) {
        super(component, root, localFieldCount);
        this.image = image;
    }
    
}
