/*
 * Binds three values to a labelled row: text and text colour go to a TextView, and a background
 * value goes to the enclosing LinearLayout. Each setter stores its value in the TextValueBinding
 * field, sets its own dirty bit (text 0x1, background 0x2, text colour 0x4), notifies listeners
 * and requests a rebind. invalidateAll sets 0x8 to refresh everything. executeBindings then
 * updates only the views whose own bit or the refresh bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DeckLabelBinding extends TextValueBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView label;
    public DeckLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root LinearLayout and 1 is the label. Neither is looked up by id,
        // because the id table is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DeckLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void setBackgroundColor(@Nullable Integer BackgroundColor) {
        this.backgroundColor = BackgroundColor;
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        // 1 is this binding's id for backgroundColor, and setVariable routes id 1 here.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        // 10 is the id for text.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setTextColor(@Nullable Integer TextColor) {
        this.textColor = TextColor;
        synchronized(this) {
                dirtyFlags |= 0x4L;
        }
        // 14 is the id for textColor.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits. This is harmless, because
                // 0x8 matches every mask in executeBindings.
                dirtyFlags = 0x8L;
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String text = this.text;
        java.lang.Integer backgroundColor = this.backgroundColor;
        java.lang.Integer textColor = this.textColor;
        int backgroundColorValue = 0;
        int textColorValue = 0;

        // 0xa is the background bit 0x2 plus the refresh bit 0x8. After only setText the flags are
        // 0x1, and 0x1 & 0xa is 0, so the background is left alone.
        if ((dirtyFlags & 0xaL) != 0) {
                // read safeUnbox(backgroundColor)
                backgroundColorValue = ViewDataBinding.safeUnbox(backgroundColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // read safeUnbox(textColor)
                textColorValue = ViewDataBinding.safeUnbox(textColor);
        }

        if ((dirtyFlags & 0xaL) != 0) {

            // The value is used as a drawable resource id. A null or 0 value clears the layout's
            // background.
            this.rootLayout.setBackgroundResource(backgroundColorValue);
        }
        // 0x9 is the text bit plus the refresh bit.
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.label, text);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // This is a colour int, so a null value becomes 0, which is fully transparent.
            this.label.setTextColor(textColorValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): backgroundColor
        flag 2 (0x4L): textColor
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 1, 10 and 14 go to their setters. Any other id returns false and is left unstored.
        if (1 == variableId) {
            setBackgroundColor((Integer) variable);
        } else if (10 == variableId) {
            setText((String) variable);
        } else if (14 == variableId) {
            setTextColor((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
