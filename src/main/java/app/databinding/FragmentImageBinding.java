/*
 * Binds a layout rooted in a LinearLayout whose only id-mapped child, imageView, becomes the image
 * field of ImageBindingBase. The binding has no variables or observed fields, so invalidateAll and
 * executeBindings only set and clear a single dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.daltavex.video_public.R;

public class FragmentImageBinding extends ImageBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * The initial value of -1 is nonzero, so pending work is reported even before invalidateAll
     * runs in the constructor. After construction, 0x1 means pending and 0 means bound.
     */
    private long dirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps imageView to slot 1, and the root takes slot 0, matching the slot count of 2 given
        // to mapBindings.
        sViewsWithIds.put(R.id.imageView, 1);
    }
    
    public FragmentImageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so a first pass follows construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag under the same lock that invalidateAll and hasPendingBindings use. No
        // view values are written.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set and its value is dropped, since the layout declares
        // no variables.
        boolean variableSet = true;
        return variableSet;
    }
}
