/*
 * Declares the typed view fields and the popup-model variable for the graphic properties screen,
 * leaving the binding pass to a concrete subclass. The inflate methods build the layout through
 * ViewDataBinding.inflateInternal and cast the result back to this abstract type. Four separator
 * fields are typed as FrameLayoutBinding rather than as views, so callers reach each separator
 * view through getRoot. Callers set the model through setPopupModel after inflation, and the
 * subclass decides which views react to it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltavex.video_public.R;

import v4.MainViewModel;

/**
 * Abstract, so a subclass supplies setPopupModel and the ViewDataBinding binding pass; this class
 * only holds the view references.
 */
public abstract class GraphicPropertiesFragmentBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final TextView customFramerateText;
  @NonNull
  public final SwitchCompat customFramerateSwitch;
  @NonNull
  public final TextView customResolutionText;
  @NonNull
  public final SwitchCompat customResolutionSwitch;
  @NonNull
  public final TextView framerateDescription;
  /**
   * The subclass passes null here when the matching slot of its view map is empty, so this field
   * and the other three separator wrappers can be null at runtime.
   */
  @NonNull
  public final FrameLayoutBinding framerateFirstSeparator;
  /**
   * One of two radio groups; the framerate options here and the resolution options below each hold
   * three choices, highest, middle and low.
   */
  @NonNull
  public final RadioGroup framerateOptions;
  @NonNull
  public final FrameLayoutBinding framerateSecondSeparator;
  @NonNull
  public final RadioButton optionHighestFramerate;
  @NonNull
  public final RadioButton optionHighestResolution;
  @NonNull
  public final RadioButton optionLowFramerate;
  @NonNull
  public final RadioButton optionLowResolution;
  @NonNull
  public final RadioButton optionMiddleFramerate;
  @NonNull
  public final RadioButton optionMiddleResolution;
  @NonNull
  public final LinearLayout orientation;
  @NonNull
  public final LinearLayout orientationOptions;
  @NonNull
  public final TextView orientationDescription;
  @NonNull
  public final TextView orientationValue;
  @NonNull
  public final FrameLayout orientationSeparator;
  @NonNull
  public final ConstraintLayout resolutionLayout;
  @NonNull
  public final TextView resolutionDescription;
  @NonNull
  public final FrameLayoutBinding resolutionFirstSeparator;
  @NonNull
  public final RadioGroup resolutionOptions;
  @NonNull
  public final FrameLayoutBinding resolutionSecondSeparator;
  @NonNull
  public final TextView resolutionSwitchText;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final LinearLayout topBar;
  /**
   * The last model given to setPopupModel. It is protected so the subclass can read it during its
   * binding pass, and it stays null until set.
   */
  protected MainViewModel mPopupModel;
  /**
   * Passes the binding component, root and local field count to ViewDataBinding, then stores each
   * view in parameter order. The subclass must pass arguments in exactly this order; many
   * neighbours share a type, such as the six RadioButtons, so a swapped pair would still compile
   * and bind the wrong views.
   */
  protected GraphicPropertiesFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout contentLayout, ImageView backButton,
      TextView customFramerateText, SwitchCompat customFramerateSwitch,
      TextView customResolutionText, SwitchCompat customResolutionSwitch,
      TextView framerateDescription, FrameLayoutBinding framerateFirstSeparator,
      RadioGroup framerateOptions, FrameLayoutBinding framerateSecondSeparator,
      RadioButton optionHighestFramerate, RadioButton optionHighestResolution,
      RadioButton optionLowFramerate, RadioButton optionLowResolution,
      RadioButton optionMiddleFramerate, RadioButton optionMiddleResolution,
      LinearLayout orientation, LinearLayout orientationOptions, TextView orientationDescription,
      TextView orientationValue, FrameLayout orientationSeparator,
      ConstraintLayout resolutionLayout, TextView resolutionDescription,
      FrameLayoutBinding resolutionFirstSeparator, RadioGroup resolutionOptions,
      FrameLayoutBinding resolutionSecondSeparator, TextView resolutionSwitchText,
      ScrollView scrollView, LinearLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.backButton = backButton;
    this.customFramerateText = customFramerateText;
    this.customFramerateSwitch = customFramerateSwitch;
    this.customResolutionText = customResolutionText;
    this.customResolutionSwitch = customResolutionSwitch;
    this.framerateDescription = framerateDescription;
    this.framerateFirstSeparator = framerateFirstSeparator;
    this.framerateOptions = framerateOptions;
    this.framerateSecondSeparator = framerateSecondSeparator;
    this.optionHighestFramerate = optionHighestFramerate;
    this.optionHighestResolution = optionHighestResolution;
    this.optionLowFramerate = optionLowFramerate;
    this.optionLowResolution = optionLowResolution;
    this.optionMiddleFramerate = optionMiddleFramerate;
    this.optionMiddleResolution = optionMiddleResolution;
    this.orientation = orientation;
    this.orientationOptions = orientationOptions;
    this.orientationDescription = orientationDescription;
    this.orientationValue = orientationValue;
    this.orientationSeparator = orientationSeparator;
    this.resolutionLayout = resolutionLayout;
    this.resolutionDescription = resolutionDescription;
    this.resolutionFirstSeparator = resolutionFirstSeparator;
    this.resolutionOptions = resolutionOptions;
    this.resolutionSecondSeparator = resolutionSecondSeparator;
    this.resolutionSwitchText = resolutionSwitchText;
    this.scrollView = scrollView;
    this.topBar = topBar;
  }
  /**
   * Implemented by the subclass, which records the model and schedules a rebind.
   */
  public abstract void setPopupModel(@Nullable MainViewModel popupModel);
  /**
   * Uses the default component from DataBindingUtil, so binding adapters registered there apply to
   * this layout.
   */
  @NonNull
  public static GraphicPropertiesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * Lets a caller supply its own binding component; root and attachToRoot go straight to
   * inflateInternal with this screen's layout resource.
   */
  @Deprecated
  @NonNull
  public static GraphicPropertiesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((GraphicPropertiesFragmentBinding)androidx.databinding.ViewDataBinding.<GraphicPropertiesFragmentBinding>inflateInternal(inflater, R.layout.fragment_graphic_properties, root, attachToRoot, component)
        );
  }
}
