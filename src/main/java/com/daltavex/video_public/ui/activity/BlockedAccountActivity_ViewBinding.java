/*
 * Connects the blocked-users screen's recycler, header and loading view to the activity's fields.
 * It also routes back-icon clicks through a debouncing listener to onBackIconClicked. unbind nulls
 * those fields and detaches the listener, and it throws if the bindings were already cleared.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

public class BlockedAccountActivity_ViewBinding implements Unbinder {

	private BlockedAccountActivity target;

	public BlockedAccountActivity_ViewBinding(final BlockedAccountActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
		target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
		target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
		// Stored because no activity field holds the back icon, and unbind needs it to remove the
		// listener.
		backIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View source) {
				target.onBackIconClicked();
			}
		});
	}

	@Override
	public void unbind() {
		BlockedAccountActivity target = this.target;
		// Nulling target right after this check makes any later unbind call fail here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.header = null;
		target.loadingView = null;

		backIconView.setOnClickListener(null);
		backIconView = null;
	}

	private android.view.View backIconView;
}
