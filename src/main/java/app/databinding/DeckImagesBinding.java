/*
 * Concrete binding for the deck images card. A static table gives each view id a slot, mapBindings
 * fills an eight-slot array from the inflated tree, and the constructor hands those slots to
 * CardFeedBinding. The layout declares no variables, so its single dirty bit only records the
 * initial full refresh, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomRecyclerView;
import com.daltavex.video_public.ui.customviews.MaxLinesTextView;

public class DeckImagesBinding extends CardFeedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 7 and the root card takes slot 0, which is why mapBindings is asked for
     * 8 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 1);
        sViewsWithIds.put(R.id.rvImages, 2);
        sViewsWithIds.put(R.id.viewDeckContainer, 3);
        sViewsWithIds.put(R.id.viewDeck, 4);
        sViewsWithIds.put(R.id.btViewDeck, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.tvSubtitle, 7);
    }
    public DeckImagesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
        this(bindingComponent, _root, ViewDataBinding.mapBindings(bindingComponent, _root, 8, sIncludes, sViewsWithIds));
    }
    private DeckImagesBinding(DataBindingComponent bindingComponent, View _root, Object[] bindings) {
        // Each slot is cast to the type the superclass parameter expects; a view of another type
        // fails here with ClassCastException.
        super(bindingComponent, _root, 0, (ImageView) bindings[5], (CardView) bindings[0], (ConstraintLayout) bindings[1], (CustomRecyclerView) bindings[2], (MaxLinesTextView) bindings[7], (MaxLinesTextView) bindings[6], (LinearLayout) bindings[4], (ConstraintLayout) bindings[3]);
        // Only the root's tag is cleared; views found by id were not reached through binding tags.
        this.rootCard.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }
    private long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. Since this runs from the constructor, the field's -1
                // initial value is replaced right away.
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
            // There is nothing to bind. Clearing the bits makes hasPendingBindings return false
            // until the next invalidateAll.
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
        // The value is ignored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }
}
