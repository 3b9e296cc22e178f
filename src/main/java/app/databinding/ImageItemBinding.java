/*
 * Binds an image item layout whose root LinearLayout holds one ImageView. The id table puts the
 * image view in slot 1 and the root fills slot 0. The constructor passes the image view to
 * ImageOnlyBindingBase and keeps the container in a private field. With no variables, the single
 * dirty bit only marks the first full refresh, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavex.video_public.R;

public class ImageItemBinding extends ImageOnlyBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // One id plus the root give the 2 slots passed to mapBindings.
        viewsWithIds.put(R.id.imageView, 1);
    }
    public ImageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, viewsWithIds));
    }
    private ImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        // The final container field is assigned only after the superclass constructor returns, so
        // it is unset during that call.
        this.imageContainer = (LinearLayout) bindings[0];
        this.imageContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The constructor's invalidateAll replaces this -1 with 0x1.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout imageContainer;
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
        synchronized(this) {
            // There are no values to push. Clearing the flag ends the pending state.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ignores the value and returns true for any id.
        return variableSet;
    }
}
