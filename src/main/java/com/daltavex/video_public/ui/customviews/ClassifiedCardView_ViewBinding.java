/*
 * Connects ClassifiedCardView's header, pager, tab, button and container fields to views under the
 * given source, and routes book-new-ad clicks to onBookNewAdClicked. Each lookup fails when its id
 * is missing or the view has the wrong type. unbind reverses all of this and throws if called
 * again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.google.android.material.tabs.TabLayout;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ClassifiedCardView_ViewBinding implements Unbinder {
    private ClassifiedCardView target;

    private View bookNewAdView;

    public ClassifiedCardView_ViewBinding(final ClassifiedCardView target, View source) {
        this.target = target;

        View view;
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager2'", ViewPager2.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        // The button is found once as a plain View, so the same instance serves both the Button
        // field, after castView, and the click listener kept for unbind.
        view = Utils.findRequiredView(source, R.id.book_new_ad, "field 'bookNewAd' and method 'onBookNewAdClicked'");
        target.bookNewAd = Utils.castView(view, R.id.book_new_ad, "field 'bookNewAd'", Button.class);
        bookNewAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBookNewAdClicked();
            }
        });
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ClassifiedCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.headerTv = null;
        target.viewPager2 = null;
        target.tabLayout = null;
        target.bookNewAd = null;
        target.mainContainer = null;

        // Removing the listener drops the anonymous class's hold on target, which this binding
        // already let go of above.
        bookNewAdView.setOnClickListener(null);
        bookNewAdView = null;
    }
}
