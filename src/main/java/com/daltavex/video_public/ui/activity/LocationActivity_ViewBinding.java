/*
 * Connects a LocationActivity to the views inside a given root view, and later disconnects it. The
 * constructor looks up each required view by id and casts it into the matching activity field. For
 * six of those views it also installs a click listener that calls an activity handler, and it
 * keeps those six views in its own fields so their listeners can be removed later. unbind may be
 * called only once after construction: it clears every view field it set on the activity, detaches
 * the six listeners and drops its reference to the activity.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomErrorView;
import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings have already
     * been cleared.
     */
    private LocationActivity target;

    /**
     * Each clickable view is stored here only so unbind can detach its listener. The search bar
     * has no activity field, so viewSearchBar is its only reference.
     */
    private View viewCurrentState;

    private View viewCurrentDistrict;

    private View viewCurrentSubDistrict;

    private View viewCurrentLocality;

    private View viewBackIcon;

    private View viewSearchBar;

    /**
     * Each lookup throws, with a message built from the description string, if the id is missing
     * from source or the view has the wrong type. The layout must therefore contain every one of
     * these ids. Fields are assigned in order, so a failure partway through leaves the earlier
     * fields set.
     */
    public LocationActivity_ViewBinding(final LocationActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once as a plain View, then cast for the
        // activity field and kept for the listener.
        View view;
        target.locationRecyclerView = Utils.findRequiredViewAsType(source, R.id.location_recycler_view, "field 'locationRecyclerView'", AppRecyclerView.class);
        target.locationContainer = Utils.findRequiredViewAsType(source, R.id.location_container, "field 'locationContainer'", RelativeLayout.class);
        target.searchListContainer = Utils.findRequiredViewAsType(source, R.id.search_list_container, "field 'searchListContainer'", RelativeLayout.class);
        target.headingContainer = Utils.findRequiredViewAsType(source, R.id.heading_container, "field 'headingContainer'", RelativeLayout.class);
        target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecyclerView'", AppRecyclerView.class);
        target.subHeading = Utils.findRequiredViewAsType(source, R.id.sub_heading, "field 'subHeading'", TextView.class);
        // The description names both the field and the handler, so the error for a missing view
        // points at both uses.
        view = Utils.findRequiredView(source, R.id.current_state, "field 'stateText' and method 'onRemoveState'");
        target.stateText = Utils.castView(view, R.id.current_state, "field 'stateText'", TextView.class);
        viewCurrentState = view;
        // The debouncing listener ignores a click that arrives before the previous click's reset
        // has run on the main thread, so a fast double tap calls onRemoveState only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveState();
            }
        });
        view = Utils.findRequiredView(source, R.id.current_district, "field 'districtText' and method 'onRemoveDistrict'");
        target.districtText = Utils.castView(view, R.id.current_district, "field 'districtText'", TextView.class);
        viewCurrentDistrict = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveDistrict();
            }
        });
        view = Utils.findRequiredView(source, R.id.current_sub_district, "field 'subDistrictText' and method 'onRemoveSubDistrict'");
        target.subDistrictText = Utils.castView(view, R.id.current_sub_district, "field 'subDistrictText'", TextView.class);
        viewCurrentSubDistrict = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveSubDistrict();
            }
        });
        view = Utils.findRequiredView(source, R.id.current_locality, "field 'localityText' and method 'onRemoveLocality'");
        target.localityText = Utils.castView(view, R.id.current_locality, "field 'localityText'", TextView.class);
        viewCurrentLocality = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveLocality();
            }
        });
        // Same lookup, cast and listener pattern as the four location chips above, here for the
        // back icon.
        view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onBackIconClicked'");
        target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
        viewBackIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackIconClicked();
            }
        });
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'loader'", FrameLayout.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.select_district_input, "field 'input'", EditText.class);
        target.headingTv = Utils.findRequiredViewAsType(source, R.id.heading, "field 'headingTv'", TextView.class);
        target.parentShimmerLoader = Utils.findRequiredViewAsType(source, R.id.parent_shimmer_loader, "field 'parentShimmerLoader'", ShimmerFrameLayout.class);
        target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent_container, "field 'parentContainer'", RelativeLayout.class);
        target.viewPagerShimmer = Utils.findRequiredViewAsType(source, R.id.pager_shimmer, "field 'viewPagerShimmer'", LinearLayout.class);
        // Bound only for its click handler; no activity field is assigned, so the cast step is
        // skipped.
        view = Utils.findRequiredView(source, R.id.search_bar, "method 'onSearchBarClicked'");
        viewSearchBar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchBarClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LocationActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast here instead of calling setOnClickListener on the view
            // fields, which are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field work, so any later call hits the check above.
        this.target = null;

        // Nulling these fields lets the activity release the view tree; activity code must not use
        // these fields after unbind.
        target.locationRecyclerView = null;
        target.locationContainer = null;
        target.searchListContainer = null;
        target.headingContainer = null;
        target.searchRecyclerView = null;
        target.subHeading = null;
        target.stateText = null;
        target.districtText = null;
        target.subDistrictText = null;
        target.localityText = null;
        target.backIcon = null;
        target.errorView = null;
        target.loader = null;
        target.input = null;
        target.headingTv = null;
        target.parentShimmerLoader = null;
        target.parentContainer = null;
        target.viewPagerShimmer = null;

        // Each listener captured target in the constructor. Leaving a listener attached would keep
        // the activity reachable from its view and let a late click call a handler after unbind.
        viewCurrentState.setOnClickListener(null);
        viewCurrentState = null;
        viewCurrentDistrict.setOnClickListener(null);
        viewCurrentDistrict = null;
        viewCurrentSubDistrict.setOnClickListener(null);
        viewCurrentSubDistrict = null;
        viewCurrentLocality.setOnClickListener(null);
        viewCurrentLocality = null;
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
        viewSearchBar.setOnClickListener(null);
        viewSearchBar = null;
    }
}
