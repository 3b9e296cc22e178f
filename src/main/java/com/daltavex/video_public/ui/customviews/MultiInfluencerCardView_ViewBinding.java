/*
 * ButterKnife binding for MultiInfluencerCardView: the constructor finds the header text, the grid
 * and the main container in the source view and assigns them to the card, and each lookup fails if
 * the view is missing or of the wrong type. unbind() clears all three and allows only one call.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;

public class MultiInfluencerCardView_ViewBinding implements Unbinder {
  private MultiInfluencerCardView target;

  public MultiInfluencerCardView_ViewBinding(MultiInfluencerCardView target, View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MultiInfluencerCardView target = this.target;
    // Dropping the target first makes a second unbind throw above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.recyclerView = null;
    target.mainContainer = null;
  }
}
