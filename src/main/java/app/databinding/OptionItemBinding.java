/*
 * Abstract base for the option item layout. It holds the RadioButton and the CameraOption shown in
 * it, and leaves setOption to subclasses such as CameraOptionBinding, which writes into the option
 * field. The static inflate methods inflate the layout through the data binding library,
 * unattached, and cast the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavex.video_public.R;
import v4.CameraOption;

public abstract class OptionItemBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton optionRadio;

  protected CameraOption option;

  protected OptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton optionRadio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionRadio = optionRadio;
  }

  public abstract void setOption(@Nullable CameraOption option);

  @NonNull
  public static OptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the library's default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attaching. The cast fails if the layout's binding is not an
    // OptionItemBinding.
    return (OptionItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_option, null, false, bindingComponent);
  }
}
