/*
 * Abstract ViewDataBinding base whose subclass constructors supply the component, root and local
 * field count, plus the single ImageView held in the public image field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBindingBase extends ViewDataBinding {
    
    @NonNull
    public final ImageView image;
    
    protected ImageBindingBase(Object component, View root, int localFieldCount
        , ImageView image
    ) {
        super(component, root, localFieldCount);
        this.image = image;
    }
    
}
