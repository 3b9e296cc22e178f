/*
 * Butter Knife binding for the deck feed screen. It runs the parent feed binding first, then fills
 * the activity's header, progress and back-button fields from the source view. unbind reverses
 * this and ends with the parent's unbind.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

/**
 * Binds DeckFeedActivity's own views (header, deck progress, back button) over the common feed
 * part, so unbind can null them and detach the back button's listener.
 */
public class DeckFeedActivity_ViewBinding extends FeedScreenActivity_ViewBinding {
   /**
    * Non-null from construction until the first unbind; a null value marks the bindings as already
    * cleared.
    */
   private DeckFeedActivity target;
   private View viewBackBt;

   public DeckFeedActivity_ViewBinding(final DeckFeedActivity target, View source) {
      super(target, source);
      this.target = target;
      target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
      target.deckProgressText = Utils.findRequiredViewAsType(source, R.id.deckProgressText, "field 'deckProgressText'", TextView.class);
      target.deckProgressBar = Utils.findRequiredViewAsType(source, R.id.deckProgressBar, "field 'deckProgressBar'", ProgressBar.class);
      // The view returned here is both cast into backButton and kept in viewBackBt, so unbind can
      // still reach it to remove its click listener.
      View view = bindBack(target, source, "field 'backButton' and method 'onBackClicked'");
      target.backButton = Utils.castView(view, R.id.back_bt, "field 'backButton'", ImageView.class);
      this.viewBackBt = view;
      target.deckProgressBarWrapper = Utils.findRequiredViewAsType(source, R.id.deckProgressBarWrapper, "field 'deckProgressBarWrapper'", ConstraintLayout.class);
   }

   @Override
   public void unbind() {
      DeckFeedActivity target = this.target;
      // A second unbind finds target already nulled by the first and throws instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;
      target.headerTv = null;
      target.deckProgressText = null;
      target.deckProgressBar = null;
      target.backButton = null;
      target.deckProgressBarWrapper = null;
      // The listener is removed before the reference is dropped so the back view no longer calls
      // into the released activity.
      this.viewBackBt.setOnClickListener(null);
      this.viewBackBt = null;
      super.unbind();
   }
}
