/*
 * Concrete binding for the graphic properties screen: it maps the inflated views into a 36-slot
 * array, hands them to the abstract parent, and keeps an included error notification in step with
 * the popup model. Setting the model marks a dirty bit and requests a rebind. executeBindings
 * later reads title, message and type from the model and pushes them into the notification,
 * showing it only for the ERROR popup type. The notification is registered as a contained binding,
 * and invalidation, pending checks and execution are passed on to it explicitly. The dirty flags
 * are read and written under this object's lock so setters and the binding pass see a consistent
 * value.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.daltavex.video_public.R;

import v4.MainViewModel;

public class GraphicPropertiesFragmentBindingImpl extends GraphicPropertiesFragmentBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // 36 is the size of the slot array; slot 6 hosts one included layout, the error notification,
    // whose binding is placed in slot 16.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);
    sIncludes.setIncludes(6, 
            new String[] {"view_error_notification"},
            new int[] {16},
            new int[] {R.layout.view_error_notification});
    // Maps view ids to slot numbers so mapBindings can place the views that carry these ids; slots
    // not listed, such as 0 to 6, are not keyed by id.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.resolution_first_separator, 7);
    sViewsWithIds.put(R.id.resolution_second_separator, 10);
    sViewsWithIds.put(R.id.framerate_first_separator, 11);
    sViewsWithIds.put(R.id.framerate_second_separator, 14);
    sViewsWithIds.put(R.id.top_bar, 17);
    sViewsWithIds.put(R.id.back_button, 18);
    sViewsWithIds.put(R.id.scroll_view, 19);
    sViewsWithIds.put(R.id.resolution_switch_text, 20);
    sViewsWithIds.put(R.id.custom_resolution_switch, 21);
    sViewsWithIds.put(R.id.custom_resolution, 22);
    sViewsWithIds.put(R.id.option_highest_resolution, 23);
    sViewsWithIds.put(R.id.option_middle_resolution, 24);
    sViewsWithIds.put(R.id.option_low_resolution, 25);
    sViewsWithIds.put(R.id.resolution_description, 26);
    sViewsWithIds.put(R.id.custom_framerate_switch, 27);
    sViewsWithIds.put(R.id.custom_framerate, 28);
    sViewsWithIds.put(R.id.option_highest_framerate, 29);
    sViewsWithIds.put(R.id.option_middle_framerate, 30);
    sViewsWithIds.put(R.id.option_low_framerate, 31);
    sViewsWithIds.put(R.id.framerate_description, 32);
    sViewsWithIds.put(R.id.orientation, 33);
    sViewsWithIds.put(R.id.orientation_value, 34);
    sViewsWithIds.put(R.id.orientation_description, 35);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * This and the next four wrappers come from slots 8, 9, 12, 13 and 15; each is built only if its
   * slot holds a view and is otherwise null.
   */
  @Nullable
  private final FrameLayoutBinding resolutionUpperSeparator;
  @Nullable
  private final FrameLayoutBinding resolutionLowerSeparator;
  @Nullable
  private final FrameLayoutBinding framerateUpperSeparator;
  @Nullable
  private final FrameLayoutBinding framerateLowerSeparator;
  @Nullable
  private final FrameLayoutBinding trailingSeparator;
  /**
   * Binding of the included notification from slot 16; executeBindings drives its visibility,
   * title and message.
   */
  @Nullable
  private final NotificationBaseBinding errorNotification;

  /**
   * mapBindings walks root once and returns the 36-entry array consumed by the private
   * constructor.
   */
  public GraphicPropertiesFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }
  private GraphicPropertiesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to the type the parent expects; separator slots 7, 10, 11 and 14 are
    // wrapped with FrameLayoutBinding only if present, otherwise null is passed.
    super(bindingComponent, root, 0
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
      , (android.widget.ImageView) bindings[18]
      , (android.widget.TextView) bindings[28]
      , (androidx.appcompat.widget.SwitchCompat) bindings[27]
      , (android.widget.TextView) bindings[22]
      , (androidx.appcompat.widget.SwitchCompat) bindings[21]
      , (android.widget.TextView) bindings[32]
      , bindings[11] != null ? FrameLayoutBinding.bind((View) bindings[11]) : null
      , (android.widget.RadioGroup) bindings[4]
      , bindings[14] != null ? FrameLayoutBinding.bind((View) bindings[14]) : null
      , (android.widget.RadioButton) bindings[29]
      , (android.widget.RadioButton) bindings[23]
      , (android.widget.RadioButton) bindings[31]
      , (android.widget.RadioButton) bindings[25]
      , (android.widget.RadioButton) bindings[30]
      , (android.widget.RadioButton) bindings[24]
      , (android.widget.LinearLayout) bindings[33]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.TextView) bindings[35]
      , (android.widget.TextView) bindings[34]
      , (android.widget.FrameLayout) bindings[6]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      , (android.widget.TextView) bindings[26]
      , bindings[7] != null ? FrameLayoutBinding.bind((View) bindings[7]) : null
      , (android.widget.RadioGroup) bindings[2]
      , bindings[10] != null ? FrameLayoutBinding.bind((View) bindings[10]) : null
      , (android.widget.TextView) bindings[20]
      , (android.widget.ScrollView) bindings[19]
      , (android.widget.LinearLayout) bindings[17]
      );
    // Resets the tags of views that have no entry in sViewsWithIds, here slots 3, 4, 0, 5, 6, 1
    // and 2, so they carry no tag after mapping.
    this.contentLayout.setTag(null);
    this.framerateOptions.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.resolutionUpperSeparator = bindings[8] != null ? FrameLayoutBinding.bind((View) bindings[8]) : null;
    this.resolutionLowerSeparator = bindings[9] != null ? FrameLayoutBinding.bind((View) bindings[9]) : null;
    this.framerateUpperSeparator = bindings[12] != null ? FrameLayoutBinding.bind((View) bindings[12]) : null;
    this.framerateLowerSeparator = bindings[13] != null ? FrameLayoutBinding.bind((View) bindings[13]) : null;
    this.trailingSeparator = bindings[15] != null ? FrameLayoutBinding.bind((View) bindings[15]) : null;
    // Slot 16 already holds a binding object rather than a view, because sIncludes declared the
    // include at that index.
    this.errorNotification = (NotificationBaseBinding) bindings[16];
    // Registers the notification as a child of this binding.
    setContainedBinding(this.errorNotification);
    this.orientationOptions.setTag(null);
    this.orientationSeparator.setTag(null);
    this.resolutionLayout.setTag(null);
    this.resolutionOptions.setTag(null);
    // Tags root with this binding so the binding can be retrieved from the view later.
    setRootTag(root);
    // Marks everything stale so the first pass writes the notification state even before a model
    // is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    errorNotification.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (errorNotification.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setPopupModel(@Nullable MainViewModel PopupModel) {
    this.mPopupModel = PopupModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MainViewModel popupModel = mPopupModel;
    boolean popupModelIsError = false;
    int popupModelErrorViewVISIBLEViewGONE = 0;
    java.lang.String popupModelTitle = null;
    java.lang.String popupModelMessage = null;
    com.daltavex.video_public.ivs.broadcast.models.ui.PopupType popupModelPopupType = null;

    // Mask 0x3 covers a model change (0x1) and a full invalidation (0x2). Example: after
    // setPopupModel alone the flags are 0x1, and 0x1 & 0x3 is 1, so this block runs.
    if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the title, message and type stay null, the comparison below is
                // false, and the notification is hidden with null text.
                if (popupModel != null) {
                    // read popupModel.title
                    popupModelTitle = popupModel.getTitle();
                    // read popupModel.popupType
                    popupModelPopupType = popupModel.getType();
                    // read popupModel.message
                    popupModelMessage = popupModel.getMessage();
                }


                // read popupModel.popupType == PopupType.ERROR
                popupModelIsError = (popupModelPopupType) == (com.daltavex.video_public.ivs.broadcast.models.ui.PopupType.ERROR);
            if((dirtyFlags & 0x3L) != 0) {
                if(popupModelIsError) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read popupModel.popupType == PopupType.ERROR ? View.VISIBLE : View.GONE
                popupModelErrorViewVISIBLEViewGONE = ((popupModelIsError) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // Visibility is applied to the notification's root so the whole card hides or shows;
            // the two setters then mark the child's own dirty bits.
            this.errorNotification.getRoot().setVisibility(popupModelErrorViewVISIBLEViewGONE);
            this.errorNotification.setTitle(popupModelTitle);
            this.errorNotification.setMessage(popupModelMessage);
    }
    // Runs the child's pending bindings in this pass, so the new title and message appear together
    // with the visibility change.
    executeBindingsOn(errorNotification);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): popupModel
      flag 1 (0x2L): null
      flag 2 (0x4L): popupModel.popupType == PopupType.ERROR ? View.VISIBLE : View.GONE
      flag 3 (0x8L): popupModel.popupType == PopupType.ERROR ? View.VISIBLE : View.GONE
    flag mapping end*/

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable field is tracked and a field change never
    // triggers a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id other than 11, so callers can tell the variable does not belong to
    // this layout; a value for id 11 that is not a MainViewModel throws ClassCastException.
    boolean variableSet = true;
    if (11 == variableId) {
      setPopupModel((MainViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
