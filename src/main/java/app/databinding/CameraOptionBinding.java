/*
 * Shows a CameraOption on a single radio button, as a label built from the option's camera,
 * resolution and option type. setOption, or setVariable with id 9, stores the option, sets dirty
 * bit 0x1, notifies listeners and requests a rebind. invalidateAll sets bit 0x2 for a full
 * refresh. executeBindings later takes and clears the bits under the object lock, and if either
 * bit is set it rebuilds the label and writes it to the button.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.daltavex.video_public.R;
import v4.CameraOption;

public class CameraOptionBinding extends OptionItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Pending-change bits: 0x1 means the option changed and 0x2 means refresh everything. The
     * constructor's invalidateAll replaces the starting -1 with 0x2.
     */
    private long dirtyFlags = -1;
    public CameraOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped and there is no id table, so slot 0 holds the root view, which is
        // cast to RadioButton below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, viewsWithIds));
    }
    private CameraOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RadioButton) bindings[0]
            );
        this.optionRadio.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets the label even if setOption is
        // never called.
        invalidateAll();
    }
    @Override
    public void setOption(@Nullable CameraOption Option) {
        this.option = Option;
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        // 9 is the id this binding uses for option, the same id setVariable accepts.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
            // Copying and zeroing under the lock means a setter that runs during binding sets
            // fresh bits and causes another pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String javaLangStringFormatOptionRadioResourcesGetStringCameraOptionTemplateOptionCamera = null;
        java.lang.String optionResolution = null;
        java.lang.String optionOptionType = null;
        java.lang.String optionCamera = null;
        CameraOption option = this.option;

        // 0x3 matches either the option bit or the full-refresh bit.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null option the three parts stay null and are passed to the template as
                // null.
                if (option != null) {
                    // read option.resolution
                    optionResolution = option.getResolution();
                    // read option.optionType
                    optionOptionType = option.getOptionType();
                    // read option.camera
                    optionCamera = option.getCamera();
                }

                // The template gets its arguments in the order camera, resolution, option type.
                javaLangStringFormatOptionRadioResourcesGetStringCameraOptionTemplateOptionCamera = java.lang.String.format(optionRadio.getResources().getString(R.string.camera_option_template), optionCamera, optionResolution, optionOptionType);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.optionRadio, javaLangStringFormatOptionRadioResourcesGetStringCameraOptionTemplateOptionCamera);
        }
    }
    /* flag mapping
        flag 0 (0x1L): option
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This layout has no observable fields, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 9 is accepted. Any other id returns false, so the caller can tell that the
        // variable is not part of this layout.
        if (9 == variableId) {
            setOption((CameraOption) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
