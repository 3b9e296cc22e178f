/*
 * Connects a DeckCoverCardView's fields to the views inside a source view and wires the CTA tap to
 * onCtaClicked. The constructor looks up each view by id and fails when one is missing or of the
 * wrong type; unbind undoes the wiring once, nulling every field and detaching the click listener,
 * and throws if called a second time.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomRecyclerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeckCoverCardView_ViewBinding implements Unbinder {
  private DeckCoverCardView target;

  private View ctaView;

  public DeckCoverCardView_ViewBinding(DeckCoverCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source or the view has another type.
    target.rvImagesLeft = Utils.findRequiredViewAsType(source, R.id.rvImagesLeft, "field 'rvImagesLeft'", CustomRecyclerView.class);
    target.rvImagesRight = Utils.findRequiredViewAsType(source, R.id.rvImagesRight, "field 'rvImagesRight'", CustomRecyclerView.class);
    target.rvImagesLeftFaded = Utils.findRequiredViewAsType(source, R.id.rvImagesLeftFaded, "field 'rvImagesLeftFaded'", CustomRecyclerView.class);
    target.rvImagesRightFaded = Utils.findRequiredViewAsType(source, R.id.rvImagesRightFaded, "field 'rvImagesRightFaded'", CustomRecyclerView.class);
    target.backgroundContainer = Utils.findRequiredViewAsType(source, R.id.background_container, "field 'backgroundContainer'", CardView.class);
    target.backgroundContainer2 = Utils.findRequiredViewAsType(source, R.id.background_container2, "field 'backgroundContainer2'", CardView.class);
    target.subText1Wrapper = Utils.findRequiredViewAsType(source, R.id.sub_text1_wrapper, "field 'subText1Wrapper'", CardView.class);
    target.subText1 = Utils.findRequiredViewAsType(source, R.id.sub_text1, "field 'subText1'", TextView.class);
    target.subText2 = Utils.findRequiredViewAsType(source, R.id.sub_text2, "field 'subText2'", TextView.class);
    target.subText3 = Utils.findRequiredViewAsType(source, R.id.sub_text3, "field 'subText3'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.cta_text, "field 'ctaText' and method 'onCtaClicked'");
    target.ctaText = Utils.castView(view, R.id.cta_text, "field 'ctaText'", TextView.class);
    // Kept so unbind can remove the click listener installed below.
    ctaView = view;
    // The debouncing listener drops taps that arrive before the main thread re-enables clicks, so
    // a rapid double tap calls onCtaClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCtaClicked();
      }
    });
    target.imagesWrapper = Utils.findRequiredViewAsType(source, R.id.imagesWrapper, "field 'imagesWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeckCoverCardView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImagesLeft = null;
    target.rvImagesRight = null;
    target.rvImagesLeftFaded = null;
    target.rvImagesRightFaded = null;
    target.backgroundContainer = null;
    target.backgroundContainer2 = null;
    target.subText1Wrapper = null;
    target.subText1 = null;
    target.subText2 = null;
    target.subText3 = null;
    target.ctaText = null;
    target.imagesWrapper = null;

    // Removing the listener stops a later tap from calling onCtaClicked on a presenter whose
    // fields are now null.
    ctaView.setOnClickListener(null);
    ctaView = null;
  }
}
