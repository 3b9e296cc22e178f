/*
 * Assigns DiscoverSearchView's six view fields from views found under a source view, checking that
 * each has the expected type. unbind() nulls them and drops the target, and no click listeners are
 * involved.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.google.android.material.tabs.TabLayout;
import butterknife.internal.Utils;

public class DiscoverSearchView_ViewBinding implements Unbinder
{
    private DiscoverSearchView target;

    /**
     * In DiscoverSearchView.init, the source is the view returned by inflate, which is the
     * DiscoverSearchView itself.
     */
    public DiscoverSearchView_ViewBinding(DiscoverSearchView target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // string names the field in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.topSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_search_recyclerview, "field 'topSearchRecyclerView'", RecyclerView.class);
        // The three paged lists are typed as AppRecyclerView, since DiscoverSearchView calls
        // addPaginationListener on them.
        target.usersRecyclerview = Utils.findRequiredViewAsType(source, R.id.users_recyclerview, "field 'usersRecyclerview'", AppRecyclerView.class);
        target.videosRecyclerview = Utils.findRequiredViewAsType(source, R.id.videos_recyclerview, "field 'videosRecyclerview'", AppRecyclerView.class);
        target.hashTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hashtags_recyclerview, "field 'hashTagsRecyclerView'", AppRecyclerView.class);
    }

    @Override
    public void unbind()
    {
        // The local copy lets the field be cleared first; a second unbind finds null and throws.
        DiscoverSearchView target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.topSearchRecyclerView = null;
        target.usersRecyclerview = null;
        target.videosRecyclerview = null;
        target.hashTagsRecyclerView = null;
    }
}
