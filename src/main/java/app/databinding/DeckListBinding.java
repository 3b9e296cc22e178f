/*
 * Binds the deck list layout. A static table puts the cover title in slot 1 and the deck
 * RecyclerView in slot 2, the root ConstraintLayout takes slot 0, and the constructor passes all
 * three to DecksBinding. The layout has no variables, so the single dirty bit only records the
 * initial refresh, which executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;

public class DeckListBinding extends DecksBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Two ids plus the root give the 3 slots requested from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.deckCoverTitle, 1);
        sViewsWithIds.put(R.id.rvDecks, 2);
    }
    public DeckListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
        this(bindingComponent, _root, ViewDataBinding.mapBindings(bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }
    private DeckListBinding(DataBindingComponent bindingComponent, View _root, Object[] bindings) {
        // The superclass takes title, root and list in that order, hence slots 1, 0 and 2.
        super(bindingComponent, _root, 0, (TextView) bindings[1], (ConstraintLayout) bindings[0], (RecyclerView) bindings[2]);
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }
    /**
     * The -1 is overwritten by the constructor's invalidateAll, which runs after this initializer.
     */
    private long dirtyFlags = -1;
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
            // Nothing is bound. Clearing the flag only ends the pending state.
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
