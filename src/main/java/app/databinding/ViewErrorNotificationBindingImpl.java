/*
 * Binds an error notification: setTitle and setMessage store text, mark a dirty bit and request a
 * rebind, and executeBindings writes only the changed strings into their TextViews. mapBindings
 * fills a four-slot view array, of which only slot 3, the error icon, is keyed by id. Variable ids
 * 13 and 15 route through setVariable to the same two setters.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.daltavex.video_public.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ViewErrorNotificationBindingImpl extends NotificationBaseBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.error_icon, 3);
  }
  // views
  @NonNull
  private final android.widget.TextView titleView;

  public ViewErrorNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ViewErrorNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.cardview.widget.CardView) bindings[0]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.TextView) bindings[1]
      );
    this.iconImage.setTag(null);
    this.labelText.setTag(null);
    this.titleView = (android.widget.TextView) bindings[2];
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 is the catch-all flag; it is part of both masks 0x5 and 0x6, so both texts are
        // rewritten on the next pass.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setTitle(@Nullable String Title) {
    // Bit 0x2 marks the title; notifyPropertyChanged(13) uses the id that setVariable maps to this
    // setter.
    this.title = Title;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Override
  public void setMessage(@Nullable String Message) {
    // Bit 0x1 marks the message; id 15 matches the setVariable branch for messages.
    this.message = Message;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String message = this.message;
    java.lang.String title = this.title;
    // Example: after setTitle alone the flags are 0x2. 0x2 & 0x5 is 0, so the message label is
    // left alone, while 0x2 & 0x6 is 2, so the title is written.
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.labelText, message);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.titleView, title);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): message
      flag 1 (0x2L): title
      flag 2 (0x4L): null
  flag mapping end*/

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable field is tracked and this never asks for a
    // rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id other than 13 or 15; a value for those ids that is not a String
    // throws ClassCastException.
    boolean variableSet = true;
    if (13 == variableId) {
      setTitle((String) variable);
    } else if (15 == variableId) {
      setMessage((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
