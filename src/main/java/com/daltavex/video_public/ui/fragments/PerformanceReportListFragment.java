/*
 * Shows the user list of a performance report in a vertical RecyclerView, with a spinner until the
 * data arrives. Data arrives two ways: showReport pushes it, or onResume pulls it from the host
 * PerformanceReportActivity when nothing is held yet. The report is kept in a field and re-applied
 * whenever onCreateView builds a new adapter. Visibility hints set a focus marker for this tab or
 * clear it.
 */
package com.daltavex.video_public.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.LocationStats;
import com.daltavex.video_public.ui.activity.PerformanceReportActivity;
import com.daltavex.video_public.ui.adapter.PerformanceReportAdapter;

import app.media.ItemSpacingDecoration;

public class PerformanceReportListFragment extends Fragment {
    @BindView(R.id.report_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.loading_view)
    ProgressBar loadingView;

    private PerformanceReportAdapter adapter;
    private LocationStats report;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_report, container, false);
        ButterKnife.bind(this, view);

        // The spinner stays up until showReport hides it.
        loadingView.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, setItems refreshes the list without change animations.
        recyclerView.setItemAnimator(null);
        ItemSpacingDecoration spacingDecoration = new ItemSpacingDecoration(0, AppUtils.dpToPx(6),
                AppUtils.dpToPx(16));
        recyclerView.addItemDecoration(spacingDecoration);

        adapter = new PerformanceReportAdapter();
        recyclerView.setAdapter(adapter);
        // Re-applies a report received earlier, for example when the view is created again while
        // the fragment keeps its fields.
        if(report != null) {
            showReport(report);
        }

        // Over-scroll bounce effect on the list
        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView), 3.0f, 1.0f, -5.0f);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The report is pulled only when none is held yet. The cast requires the host to be
        // PerformanceReportActivity.
        if(report == null && ((PerformanceReportActivity)getActivity()).getReport() != null) {
            showReport(((PerformanceReportActivity)getActivity()).getReport());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The focus is set to PERFORMANCES_TAB_1 while this page is visible and cleared when it is
        // hidden.
        if(isVisibleToUser){
            FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.PERFORMANCES_TAB_1);
        } else {
            FocusHelper.getInstance().clearFocus();
        }
    }

    /**
     * loadingView must already be bound, so this must run after onCreateView. Only the adapter is
     * null-checked, and locationStats must be non-null.
     */
    public void showReport(LocationStats locationStats) {
        this.report = locationStats;
        loadingView.setVisibility(View.GONE);
        if(adapter != null) {
            adapter.setItems(locationStats.getUserList());
        }
    }
}
