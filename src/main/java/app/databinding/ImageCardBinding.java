/*
 * Locates the image card's views through a fixed id-to-slot map and hands them to the base class.
 * No variables or binding expressions exist, so the data-binding cycle here only manages dirty
 * bits: invalidateAll sets one bit, hasPendingBindings reports it, and executeBindings clears it
 * without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;

public class ImageCardBinding extends ImageCardBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Only bit 1 is used, set by invalidateAll and cleared by executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    private final CardView rootCard;

    // Maps view ids of the layout to their index in the bindings array.
    static {
        // Slots 1 to 6 come from these ids, and slot 0 is the CardView root.
        sViewsWithIds.put(R.id.rvImages, 1);
        sViewsWithIds.put(R.id.viewGradient, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.titleBarrier, 4);
        sViewsWithIds.put(R.id.tvSubtitle, 5);
        sViewsWithIds.put(R.id.ivTick, 6);
    }

    public ImageCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree into 7 slots, matching the slots used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only clears the pending bits.
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized(this) {
            boolean pending = this.mDirtyFlags != 0L ? true : false;
            return pending;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 alone is enough to make hasPendingBindings true until the next pass.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    private ImageCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, ((ImageView)bindings[6]), ((RecyclerView)bindings[1]), ((Barrier)bindings[4]), ((TextView)bindings[5]), ((TextView)bindings[3]), ((View)bindings[2]));
        // All bits are marked dirty until invalidateAll narrows them to bit 1.
        this.mDirtyFlags = -1L;
        this.rootCard = (CardView)bindings[0];
        // Only the root's tag is cleared, since no other view carries a binding expression.
        this.rootCard.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports true for every id without storing anything, since this class holds no variables.
        boolean variableSet = true;
        return variableSet;
    }
}
