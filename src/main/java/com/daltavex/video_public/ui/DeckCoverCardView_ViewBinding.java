package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomRecyclerView;

/**
 * Fills DeckCoverCardView's view fields from a root view and wires the CTA click. unbind clears
 * them again.
 */
public class DeckCoverCardView_ViewBinding implements Unbinder {
  private DeckCoverCardView target;

  private View ctaView;

  public DeckCoverCardView_ViewBinding(DeckCoverCardView target, View source) {
    this.target = target;

    target.rvImagesLeft = u1.c.c(source, R.id.rvImagesLeft, "field 'rvImagesLeft'", CustomRecyclerView.class);
    target.rvImagesRight = u1.c.c(source, R.id.rvImagesRight, "field 'rvImagesRight'", CustomRecyclerView.class);
    target.rvImagesLeftFaded = u1.c.c(source, R.id.rvImagesLeftFaded, "field 'rvImagesLeftFaded'", CustomRecyclerView.class);
    target.rvImagesRightFaded = u1.c.c(source, R.id.rvImagesRightFaded, "field 'rvImagesRightFaded'", CustomRecyclerView.class);
    target.backgroundContainer = u1.c.c(source, R.id.background_container, "field 'backgroundContainer'", CardView.class);
    target.backgroundContainer2 = u1.c.c(source, R.id.background_container2, "field 'backgroundContainer2'", CardView.class);
    target.subText1Wrapper = u1.c.c(source, R.id.sub_text1_wrapper, "field 'subText1Wrapper'", CardView.class);
    target.subText1 = u1.c.c(source, R.id.sub_text1, "field 'subText1'", TextView.class);
    target.subText2 = u1.c.c(source, R.id.sub_text2, "field 'subText2'", TextView.class);
    target.subText3 = u1.c.c(source, R.id.sub_text3, "field 'subText3'", TextView.class);
    View view = u1.c.b(source, R.id.cta_text, "field 'ctaText' and method 'onCtaClicked'");
    target.ctaText = u1.c.a(view, R.id.cta_text, "field 'ctaText'", TextView.class);
    // Kept so unbind can remove the click listener.
    ctaView = view;
    view.setOnClickListener(new u1.b() {
      @Override
      public void b(View v) {
        // Calls through the constructor's target parameter, not this.target. The listener
        // therefore keeps working until unbind removes it, not until the field is cleared.
        target.onCtaClicked();
      }
    });
    target.imagesWrapper = u1.c.c(source, R.id.imagesWrapper, "field 'imagesWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeckCoverCardView target = this.target;
    // unbind works once. A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are nulled, so any repeat call fails at the check above.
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

    // Removing the listener drops the view's reference to target.
    ctaView.setOnClickListener(null);
    ctaView = null;
  }
}
