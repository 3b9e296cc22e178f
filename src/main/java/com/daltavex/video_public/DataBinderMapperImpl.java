/*
 * Resolves Android data-binding requests for this module's layouts. getDataBinder turns a layout
 * resource id into a local index from 1 to 17, checks that the root view's tag is the expected
 * "layout/<name>_0" string, and constructs the matching generated binding class. getLayoutId runs
 * the same link in reverse, from tag to layout id. convertBrIdToString turns a binding variable id
 * into its name. Adding a layout means keeping layoutIds, the switch and InnerLayoutIdLookup in
 * step.
 */
package com.daltavex.video_public;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ImageItemBinding;
import app.databinding.DeckImagesBinding;
import app.databinding.CameraOptionBinding;
import app.databinding.DeckLabelBinding;
import app.databinding.BroadcastControlsBinding;
import app.databinding.ImageCardBinding;
import app.databinding.ConfigurationSetupBinding;
import app.databinding.GraphicPropertiesFragmentBindingImpl;
import app.databinding.LiveBroadcastOverlayBinding;
import app.databinding.ViewErrorNotificationBindingImpl;
import app.databinding.LandscapeBroadcastBinding;
import app.databinding.SuccessBinding;
import app.databinding.WarningBinding;
import app.databinding.SettingsBindingImpl;
import app.databinding.FragmentCoverImageBinding;
import app.databinding.FragmentImageBinding;
import app.databinding.DeckListBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each R.layout id to the dense index used by the switch below. SparseIntArray.get returns
   * 0 for keys it lacks, which is why the indices start at 1: 0 marks a layout this mapper does
   * not handle.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(17);

  static {
    layoutIds.put(R.layout.deck_cover_card_item_view, 1);
    layoutIds.put(R.layout.deck_cover_card_view2, 2);
    layoutIds.put(R.layout.fragment_configuration_setup, 3);
    layoutIds.put(R.layout.fragment_graphic_properties, 4);
    layoutIds.put(R.layout.fragment_main, 5);
    layoutIds.put(R.layout.fragment_settings, 6);
    layoutIds.put(R.layout.item_deck_cover_image, 7);
    layoutIds.put(R.layout.item_deck_explore_list_card_image, 8);
    layoutIds.put(R.layout.item_deck_list_card_image, 9);
    layoutIds.put(R.layout.item_option, 10);
    layoutIds.put(R.layout.item_stream_status_pill, 11);
    layoutIds.put(R.layout.view_bottom_menu, 12);
    layoutIds.put(R.layout.view_deck_explore_more, 13);
    layoutIds.put(R.layout.view_error_notification, 14);
    layoutIds.put(R.layout.view_side_menu, 15);
    layoutIds.put(R.layout.view_success_notification, 16);
    layoutIds.put(R.layout.view_warning_notification, 17);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for exactly its one entry, the data binding library's base-adapters
    // mapper, declared as this mapper's only dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unregistered layout id gives 0 here, skips the whole block and ends in the null return at
    // the bottom.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked once, before the switch, so every registered layout must have a tagged
      // root. A null tag fails with a RuntimeException rather than falling through to null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag string, with the literal placed first so that a tag
      // which is not a String simply fails to match. Any mismatch throws IllegalArgumentException
      // naming the layout and the tag received. The binding class does not follow the layout name.
      // For example, R.layout.item_option maps to 10, needs the tag "layout/item_option_0" and
      // yields a CameraOptionBinding, while fragment_main yields a LiveBroadcastOverlayBinding.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/deck_cover_card_item_view_0".equals(tag)) {
            return new DeckImagesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for deck_cover_card_item_view is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/deck_cover_card_view2_0".equals(tag)) {
            return new DeckListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for deck_cover_card_view2 is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_configuration_setup_0".equals(tag)) {
            return new ConfigurationSetupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_configuration_setup is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_graphic_properties_0".equals(tag)) {
            return new GraphicPropertiesFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_graphic_properties is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_main_0".equals(tag)) {
            return new LiveBroadcastOverlayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/item_deck_cover_image_0".equals(tag)) {
            return new FragmentCoverImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_deck_cover_image is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/item_deck_explore_list_card_image_0".equals(tag)) {
            return new FragmentImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_deck_explore_list_card_image is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/item_deck_list_card_image_0".equals(tag)) {
            return new ImageItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_deck_list_card_image is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/item_option_0".equals(tag)) {
            return new CameraOptionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_option is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/item_stream_status_pill_0".equals(tag)) {
            return new DeckLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_stream_status_pill is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/view_bottom_menu_0".equals(tag)) {
            return new BroadcastControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_bottom_menu is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/view_deck_explore_more_0".equals(tag)) {
            return new ImageCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_deck_explore_more is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/view_error_notification_0".equals(tag)) {
            return new ViewErrorNotificationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_error_notification is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/view_side_menu_0".equals(tag)) {
            return new LandscapeBroadcastBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_side_menu is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/view_success_notification_0".equals(tag)) {
            return new SuccessBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_success_notification is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/view_warning_notification_0".equals(tag)) {
            return new WarningBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_warning_notification is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no entry in layoutIds.
    return null;
  }

  /**
   * This multi-root overload never returns a binding. It gives null for a null or empty array. For
   * a registered layout it throws when the first view has no tag, and otherwise still returns
   * null. Only views[0] is inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers get a single "not found"
    // value.
    if (tag == null) {
      return 0;
    }
    // Keys must match the tag strings in getDataBinder's switch character for character, or a tag
    // found there would not be found here.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing tag gives null from the map, and it is turned into 0 before unboxing, so the
    // method never throws on unknown input.
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids with no entry, such as 6, 7, 12 or 15, so callers can
    // receive null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The variable ids the bindings' setVariable methods take, by name.
   */
  private static class InnerBrLookup {
    /**
     * The ids are not contiguous: 0 is the catch-all "_all" entry, and 6, 7, 12 and 15 are absent.
     * The capacity of 15 matches the fifteen entries.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(15);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundColor");
      sKeys.put(2, "streamViewModel");
      sKeys.put(3, "cameraOn");
      sKeys.put(4, "muted");
      sKeys.put(5, "live");
      sKeys.put(8, "shareScreenEnabled");
      sKeys.put(9, "option");
      sKeys.put(10, "text");
      sKeys.put(11, "mainViewModel");
      sKeys.put(13, "title");
      sKeys.put(14, "textColor");
      sKeys.put(16, "sessionState");
      sKeys.put(17, "timedMetadataEnabled");
      sKeys.put(18, "videoConfig");
    }
  }

  /**
   * The tag each registered layout's root carries, "layout/<name>_0", to its layout id.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds the same 17 layouts as layoutIds, keyed by root tag instead of by id. An entry missing
     * here but present in layoutIds would make getLayoutId return 0 for a layout that
     * getDataBinder can bind.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/deck_cover_card_item_view_0", R.layout.deck_cover_card_item_view);
      sKeys.put("layout/deck_cover_card_view2_0", R.layout.deck_cover_card_view2);
      sKeys.put("layout/fragment_configuration_setup_0", R.layout.fragment_configuration_setup);
      sKeys.put("layout/fragment_graphic_properties_0", R.layout.fragment_graphic_properties);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/item_deck_cover_image_0", R.layout.item_deck_cover_image);
      sKeys.put("layout/item_deck_explore_list_card_image_0", R.layout.item_deck_explore_list_card_image);
      sKeys.put("layout/item_deck_list_card_image_0", R.layout.item_deck_list_card_image);
      sKeys.put("layout/item_option_0", R.layout.item_option);
      sKeys.put("layout/item_stream_status_pill_0", R.layout.item_stream_status_pill);
      sKeys.put("layout/view_bottom_menu_0", R.layout.view_bottom_menu);
      sKeys.put("layout/view_deck_explore_more_0", R.layout.view_deck_explore_more);
      sKeys.put("layout/view_error_notification_0", R.layout.view_error_notification);
      sKeys.put("layout/view_side_menu_0", R.layout.view_side_menu);
      sKeys.put("layout/view_success_notification_0", R.layout.view_success_notification);
      sKeys.put("layout/view_warning_notification_0", R.layout.view_warning_notification);
    }
  }
}
