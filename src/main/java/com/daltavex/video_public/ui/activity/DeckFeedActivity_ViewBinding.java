package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity and every view that got a click listener, so unbind can null the activity's
 * view fields and detach those listeners.
 */
public class DeckFeedActivity_ViewBinding implements Unbinder {
   private DeckFeedActivity target;
   private View viewBackBt;
   private View viewReportBt;
   private View viewShadow;
   private View viewDeleteBt;
   private View viewEditBt;
   private View viewBottomView;
   private View viewSaveBt;
   private View viewCancelBt;

   /**
    * Each listener is an anonymous class that captures the final target. Every bound view
    * therefore keeps the activity reachable until unbind removes its listener.
    */
   public DeckFeedActivity_ViewBinding(final DeckFeedActivity target, View source) {
      this.target = target;
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", FeedRecyclerview.class);
      target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_pager1, "field 'viewPager'", VerticalViewPagerFixed.class);
      target.emptyNote = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNote'", TextView.class);
      target.deckProgressText = Utils.findRequiredViewAsType(source, R.id.deckProgressText, "field 'deckProgressText'", TextView.class);
      target.deckProgressBar = Utils.findRequiredViewAsType(source, R.id.deckProgressBar, "field 'deckProgressBar'", ProgressBar.class);
      View view = Utils.findRequiredView(source, R.id.back_bt, "field 'backButton' and method 'onBackClicked'");
      target.backButton = Utils.castView(view, R.id.back_bt, "field 'backButton'", ImageView.class);
      // Kept only so unbind can detach this listener. Each clickable view below follows the same
      // pattern.
      this.viewBackBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onBackClicked();
         }
      });
      target.deckProgressBarWrapper = Utils.findRequiredViewAsType(source, R.id.deckProgressBarWrapper, "field 'deckProgressBarWrapper'", ConstraintLayout.class);
      target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingContainer'", LinearLayout.class);
      target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
      view = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onReportClicked'");
      target.reportBt = Utils.castView(view, R.id.report_bt, "field 'reportBt'", TextView.class);
      this.viewReportBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onReportClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
      // shadowView takes the looked-up view as is, while the other clickable fields go through a
      // second typed call.
      target.shadowView = view;
      this.viewShadow = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onShadowClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
      target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
      this.viewDeleteBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onDeleteClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
      target.editBt = Utils.castView(view, R.id.edit_bt, "field 'editBt'", TextView.class);
      this.viewEditBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onEditClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
      target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
      this.viewBottomView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onBottomViewClicked();
         }
      });
      target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.state_info_view, "field 'stateInfoView'", StateInfoView.class);
      view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
      target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
      this.viewSaveBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onSaveBtClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
      target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
      this.viewCancelBt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onCancelButtonClicked();
         }
      });
   }

   @Override
   public void unbind() {
      // The field is copied first so the null check and the clearing below act on one reference.
      DeckFeedActivity target = this.target;
      if(target != null) {
         // Cleared before anything else, so a second unbind call takes the else branch and throws
         // instead of clearing twice.
         this.target = null;
         target.recyclerView = null;
         target.viewPager = null;
         target.emptyNote = null;
         target.deckProgressText = null;
         target.deckProgressBar = null;
         target.backButton = null;
         target.deckProgressBarWrapper = null;
         target.loadingContainer = null;
         target.headerTv = null;
         target.reportBt = null;
         target.shadowView = null;
         target.deleteBt = null;
         target.editBt = null;
         target.bottomView = null;
         target.stateInfoView = null;
         target.saveBt = null;
         target.cancelBt = null;
         // The stored view references still hold the views, so nulling the activity fields first
         // does no harm. Each listener must be removed, or its view keeps the activity reachable.
         this.viewBackBt.setOnClickListener(null);
         this.viewBackBt = null;
         this.viewReportBt.setOnClickListener(null);
         this.viewReportBt = null;
         this.viewShadow.setOnClickListener(null);
         this.viewShadow = null;
         this.viewDeleteBt.setOnClickListener(null);
         this.viewDeleteBt = null;
         this.viewEditBt.setOnClickListener(null);
         this.viewEditBt = null;
         this.viewBottomView.setOnClickListener(null);
         this.viewBottomView = null;
         this.viewSaveBt.setOnClickListener(null);
         this.viewSaveBt = null;
         this.viewCancelBt.setOnClickListener(null);
         this.viewCancelBt = null;
      } else {
         // Calling unbind more than once is an error, not a no-op.
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
