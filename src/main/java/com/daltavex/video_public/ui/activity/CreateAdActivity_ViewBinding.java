/*
 * Binds nine CreateAdActivity view fields from the source view: two AppRecyclerView lists, several
 * LinearLayout containers, a ScrollView and text views. It also wires the skip button and back
 * icon to the activity's handlers with debouncing listeners. unbind() nulls all nine fields,
 * detaches both listeners and throws if it has already run.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

public class CreateAdActivity_ViewBinding implements Unbinder {
  private CreateAdActivity target;

  private View backIconView;

  private View skipButtonView;

  public CreateAdActivity_ViewBinding(final CreateAdActivity target, View source) {
    this.target = target;

    View view;
    // Two distinct lists are bound here, recyclerview and templates_list, both as AppRecyclerView;
    // each lookup throws if the id is absent or the view is of another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.templatesListRv = Utils.findRequiredViewAsType(source, R.id.templates_list, "field 'templatesListRv'", AppRecyclerView.class);
    target.templateGroupsView = Utils.findRequiredViewAsType(source, R.id.template_groups_view, "field 'templateGroupsView'", LinearLayout.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    // A single lookup serves both the skipBt field and the click handler: the view is fetched
    // once, cast to TextView for the field, and the same instance gets the listener. The
    // description names both uses so a missing view is reported for each.
    view = Utils.findRequiredView(source, R.id.skip_bt, "field 'skipBt' and method 'onSkipBtnClicked'");
    target.skipBt = Utils.castView(view, R.id.skip_bt, "field 'skipBt'", TextView.class);
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipBtnClicked();
      }
    });
    target.templateTitleText = Utils.findRequiredViewAsType(source, R.id.template_title_text, "field 'templateTitleText'", TextView.class);
    target.packageContainer = Utils.findRequiredViewAsType(source, R.id.package_container, "field 'packageContainer'", ScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.packageItemContainer = Utils.findRequiredViewAsType(source, R.id.package_item_container, "field 'packageItemContainer'", LinearLayout.class);
    // The back icon is bound only for its click, so the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateAdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.templatesListRv = null;
    target.templateGroupsView = null;
    target.headerTv = null;
    target.skipBt = null;
    target.templateTitleText = null;
    target.packageContainer = null;
    target.container = null;
    target.packageItemContainer = null;

    // Listeners are removed through the binding's own references because the activity's fields
    // were nulled just above.
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
