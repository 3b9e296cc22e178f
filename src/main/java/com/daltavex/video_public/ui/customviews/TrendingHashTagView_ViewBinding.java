/*
 * Binding class that ButterKnife.bind(this, view) in TrendingHashTagView resolves. The constructor
 * looks up the four views by id, assigns them to the view's fields, and attaches debouncing click
 * listeners, so tag_name and video_count both call onHashClicked and follow_user calls
 * onFollowUser. unbind nulls the fields and removes the listeners, and it may run only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TrendingHashTagView_ViewBinding implements Unbinder {
    private TrendingHashTagView target;

    private View tagNameView;

    private View videoCountView;

    private View followUserView;

    public TrendingHashTagView_ViewBinding(final TrendingHashTagView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the id is absent, and castView throws
        // if the view is not a TextView; the description string names the field and method in that
        // message.
        view = Utils.findRequiredView(source, R.id.tag_name, "field 'tagNameTv' and method 'onHashClicked'");
        target.tagNameTv = Utils.castView(view, R.id.tag_name, "field 'tagNameTv'", TextView.class);
        tagNameView = view;
        // Debouncing drops repeated taps until a posted reset runs on the main thread, so a fast
        // double tap opens HashTagActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHashClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_count, "field 'videoCountTv' and method 'onHashClicked'");
        target.videoCountTv = Utils.castView(view, R.id.video_count, "field 'videoCountTv'", TextView.class);
        videoCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHashClicked();
            }
        });
        // The recycler gets no click listener here; its taps go through the adapter's
        // IndexCallback instead.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUser'");
        target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
        followUserView = view;
        // Without debouncing, a double tap would flip the follow state twice and post two events.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowUser();
            }
        });
    }

    @Override
    public void unbind() {
        TrendingHashTagView target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagNameTv = null;
        target.videoCountTv = null;
        target.recyclerView = null;
        target.followUserBt = null;

        tagNameView.setOnClickListener(null);
        tagNameView = null;
        videoCountView.setOnClickListener(null);
        videoCountView = null;
        followUserView.setOnClickListener(null);
        followUserView = null;
    }
}
