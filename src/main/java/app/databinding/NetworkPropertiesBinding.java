/*
 * Holds direct references to the views of the network properties screen layout, so callers can
 * reach each widget without doing their own lookups. inflate builds the layout from a
 * LayoutInflater and hands the resulting root to bind. bind looks up every required child by id,
 * wraps the two separator children in their own FrameLayoutBinding, and passes everything to the
 * private constructor. bind either returns a fully populated binding or throws, so every public
 * field is non-null once an instance exists. The instance keeps no state beyond these references,
 * and getRoot returns the LinearLayout root that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltavex.video_public.R;

/**
 * Implements ViewBinding so generic code can reach the screen through getRoot; every field is
 * assigned once in the constructor and never reassigned.
 */
public final class NetworkPropertiesBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot with its LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout adjustBitrateContainer;

  @NonNull
  public final TextView adjustBitrateDescription;

  @NonNull
  public final SwitchCompat adjustBitrateSwitch;

  @NonNull
  public final TextView adjustBitrateTitle;

  @NonNull
  public final ImageView backButton;

  /**
   * Both separators are held as nested bindings rather than plain views, so their inner children
   * are reached through the FrameLayoutBinding fields.
   */
  @NonNull
  public final FrameLayoutBinding bitrateFirstSeparator;

  @NonNull
  public final FrameLayoutBinding dataUsageFirstSeparator;

  @NonNull
  public final TextView dataUsageNote;

  @NonNull
  public final TextView estimatedDataTitle;

  @NonNull
  public final ConstraintLayout estimatedDataUsageContainer;

  @NonNull
  public final TextView estimatedDataUseValue;

  @NonNull
  public final ConstraintLayout manualBitrateContainer;

  @NonNull
  public final LinearLayout manualBitrateInputContainer;

  @NonNull
  public final SwitchCompat manualBitrateSwitch;

  @NonNull
  public final TextView manuallySetBitrateLimits;

  @NonNull
  public final LinearLayout maximumBitrate;

  @NonNull
  public final TextView maximumBitrateValue;

  @NonNull
  public final LinearLayout minimumBitrate;

  @NonNull
  public final TextView minimumBitrateValue;

  @NonNull
  public final LinearLayout targetBitrate;

  @NonNull
  public final LinearLayout targetBitrateContainer;

  @NonNull
  public final TextView targetBitrateValue;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Private, so instances come only from bind, which has already checked each argument; the
   * constructor only stores references and validates nothing itself.
   */
  private NetworkPropertiesBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout adjustBitrateContainer,
      @NonNull TextView adjustBitrateDescription, @NonNull SwitchCompat adjustBitrateSwitch,
      @NonNull TextView adjustBitrateTitle, @NonNull ImageView backButton,
      @NonNull FrameLayoutBinding bitrateFirstSeparator,
      @NonNull FrameLayoutBinding dataUsageFirstSeparator, @NonNull TextView dataUsageNote,
      @NonNull TextView estimatedDataTitle, @NonNull ConstraintLayout estimatedDataUsageContainer,
      @NonNull TextView estimatedDataUseValue, @NonNull ConstraintLayout manualBitrateContainer,
      @NonNull LinearLayout manualBitrateInputContainer, @NonNull SwitchCompat manualBitrateSwitch,
      @NonNull TextView manuallySetBitrateLimits, @NonNull LinearLayout maximumBitrate,
      @NonNull TextView maximumBitrateValue, @NonNull LinearLayout minimumBitrate,
      @NonNull TextView minimumBitrateValue, @NonNull LinearLayout targetBitrate,
      @NonNull LinearLayout targetBitrateContainer, @NonNull TextView targetBitrateValue,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.adjustBitrateContainer = adjustBitrateContainer;
    this.adjustBitrateDescription = adjustBitrateDescription;
    this.adjustBitrateSwitch = adjustBitrateSwitch;
    this.adjustBitrateTitle = adjustBitrateTitle;
    this.backButton = backButton;
    this.bitrateFirstSeparator = bitrateFirstSeparator;
    this.dataUsageFirstSeparator = dataUsageFirstSeparator;
    this.dataUsageNote = dataUsageNote;
    this.estimatedDataTitle = estimatedDataTitle;
    this.estimatedDataUsageContainer = estimatedDataUsageContainer;
    this.estimatedDataUseValue = estimatedDataUseValue;
    this.manualBitrateContainer = manualBitrateContainer;
    this.manualBitrateInputContainer = manualBitrateInputContainer;
    this.manualBitrateSwitch = manualBitrateSwitch;
    this.manuallySetBitrateLimits = manuallySetBitrateLimits;
    this.maximumBitrate = maximumBitrate;
    this.maximumBitrateValue = maximumBitrateValue;
    this.minimumBitrate = minimumBitrate;
    this.minimumBitrateValue = minimumBitrateValue;
    this.targetBitrate = targetBitrate;
    this.targetBitrateContainer = targetBitrateContainer;
    this.targetBitrateValue = targetBitrateValue;
    this.topBar = topBar;
  }

  /**
   * Returns the narrower LinearLayout type, which a covariant override allows, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the screen and binds it in one step. When attachToParent is true, parent must be
   * non-null because addView is called on it. When it is false, parent may be null and the
   * returned root is left unattached.
   */
  @NonNull
  public static NetworkPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets the parent supply the root's layout
    // parameters. It also guarantees that bind receives the layout's own root; attaching during
    // inflation would instead return the parent, which would then reach bind and its LinearLayout
    // cast.
    View root = inflater.inflate(R.layout.fragment_network_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required views one at a time in a fixed order and stops at the first absent one.
   * For example, if the layout lacked back_button, the four lookups before it would succeed and id
   * would then hold R.id.back_button. The break would skip the return, and the exception would
   * carry that id's resource name. The root itself must be a LinearLayout, or the cast in the
   * return fails.
   */
  @NonNull
  public static NetworkPropertiesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block means a required view was not found; only a pass in
    // which every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.adjust_bitrate_container;
      ConstraintLayout adjustBitrateContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adjustBitrateContainer == null) {
        break missingId;
      }

      id = R.id.adjust_bitrate_description;
      TextView adjustBitrateDescription = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adjustBitrateDescription == null) {
        break missingId;
      }

      id = R.id.adjust_bitrate_switch;
      SwitchCompat adjustBitrateSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adjustBitrateSwitch == null) {
        break missingId;
      }

      id = R.id.adjust_bitrate_title;
      TextView adjustBitrateTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adjustBitrateTitle == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bitrate_first_separator;
      // Looked up as a plain View because only its presence is checked here;
      // FrameLayoutBinding.bind then resolves the separator's own children.
      View bitrateFirstSeparator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bitrateFirstSeparator == null) {
        break missingId;
      }
      // Any exception raised by this nested bind propagates directly from this line rather than
      // through the missing-id message at the end of the method.
      FrameLayoutBinding bitrateFirstSeparatorBinding = FrameLayoutBinding.bind(bitrateFirstSeparator);

      id = R.id.data_usage_first_separator;
      View dataUsageFirstSeparator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dataUsageFirstSeparator == null) {
        break missingId;
      }
      FrameLayoutBinding dataUsageFirstSeparatorBinding = FrameLayoutBinding.bind(dataUsageFirstSeparator);

      id = R.id.data_usage_note;
      TextView dataUsageNote = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dataUsageNote == null) {
        break missingId;
      }

      id = R.id.estimated_data_title;
      TextView estimatedDataTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimatedDataTitle == null) {
        break missingId;
      }

      id = R.id.estimated_data_usage_container;
      ConstraintLayout estimatedDataUsageContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimatedDataUsageContainer == null) {
        break missingId;
      }

      id = R.id.estimated_data_use_value;
      TextView estimatedDataUseValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (estimatedDataUseValue == null) {
        break missingId;
      }

      id = R.id.manual_bitrate_container;
      ConstraintLayout manualBitrateContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (manualBitrateContainer == null) {
        break missingId;
      }

      id = R.id.manual_bitrate_input_container;
      LinearLayout manualBitrateInputContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (manualBitrateInputContainer == null) {
        break missingId;
      }

      id = R.id.manual_bitrate_switch;
      SwitchCompat manualBitrateSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (manualBitrateSwitch == null) {
        break missingId;
      }

      id = R.id.manually_set_bitrate_limits;
      TextView manuallySetBitrateLimits = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (manuallySetBitrateLimits == null) {
        break missingId;
      }

      id = R.id.maximum_bitrate;
      LinearLayout maximumBitrate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (maximumBitrate == null) {
        break missingId;
      }

      id = R.id.maximum_bitrate_value;
      TextView maximumBitrateValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (maximumBitrateValue == null) {
        break missingId;
      }

      id = R.id.minimum_bitrate;
      LinearLayout minimumBitrate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (minimumBitrate == null) {
        break missingId;
      }

      id = R.id.minimum_bitrate_value;
      TextView minimumBitrateValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (minimumBitrateValue == null) {
        break missingId;
      }

      id = R.id.target_bitrate;
      LinearLayout targetBitrate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (targetBitrate == null) {
        break missingId;
      }

      id = R.id.target_bitrate_container;
      LinearLayout targetBitrateContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (targetBitrateContainer == null) {
        break missingId;
      }

      id = R.id.target_bitrate_value;
      TextView targetBitrateValue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (targetBitrateValue == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout. The arguments must follow the
      // constructor's parameter order exactly, which here matches the field order.
      return new NetworkPropertiesBinding((LinearLayout) rootView, adjustBitrateContainer,
          adjustBitrateDescription, adjustBitrateSwitch, adjustBitrateTitle, backButton,
          bitrateFirstSeparatorBinding, dataUsageFirstSeparatorBinding, dataUsageNote,
          estimatedDataTitle, estimatedDataUsageContainer, estimatedDataUseValue,
          manualBitrateContainer, manualBitrateInputContainer, manualBitrateSwitch,
          manuallySetBitrateLimits, maximumBitrate, maximumBitrateValue, minimumBitrate,
          minimumBitrateValue, targetBitrate, targetBitrateContainer, targetBitrateValue, topBar);
    }
    // Reached only through a break, while id still holds the id of the first missing view.
    // getResourceName turns that id into a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
