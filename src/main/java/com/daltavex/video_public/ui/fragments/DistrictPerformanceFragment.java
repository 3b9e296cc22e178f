/*
 * Shows one page of a performance report: a district score header and a sectioned list of top
 * stories for the district and the state. The report comes from the host activity, which must be a
 * PerformanceReportActivity because onResume casts to it. onResume pulls the report only if none
 * has been bound yet, and bindReport can also be called directly. bindReport fills the header
 * views and gives the adapter two headers and a flat list of section items, adding a placeholder
 * note item for any empty section. Tab visibility changes set or clear a focus marker through
 * FocusHelper.
 */
package com.daltavex.video_public.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.LocationStats;
import com.daltavex.video_public.models.SectionCardItem;
import com.daltavex.video_public.ui.activity.PerformanceReportActivity;
import com.daltavex.video_public.ui.adapter.DistrictPerformanceAdapter;

import java.util.ArrayList;
import java.util.List;

public class DistrictPerformanceFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.district_score_view)
    View scoreView;

    @BindView(R.id.district_name)
    TextView districtName;

    @BindView(R.id.district_score)
    TextView districtScore;

    @BindView(R.id.sub_text)
    TextView subText;

    DistrictPerformanceAdapter adapter;
    /**
     * Null until bindReport runs; onResume checks it so the activity's report is bound at most
     * once.
     */
    private LocationStats report;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_performance_district_report, container, false);
        ButterKnife.bind(this, rootView);
        adapter = new DistrictPerformanceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, updates to the list apply without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds the activity's report on the first resume after it becomes available; later
        // resumes leave an already bound report alone.
        if (report == null && ((PerformanceReportActivity) getActivity()).getReport() != null) {
            bindReport(((PerformanceReportActivity) getActivity()).getReport());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing this tab sets the PERFORMANCES_TAB_2 focus, and hiding it clears whatever focus
        // is set.
        if (isVisibleToUser) {
            FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.PERFORMANCES_TAB_2);
        } else {
            FocusHelper.getInstance().clearFocus();
        }
    }

    /**
     * Needs onCreateView to have run, because it writes to bound views and the adapter, and needs
     * a non-null report. A score of 0 or below hides the score view: score 0 gives GONE, while 12
     * shows the view with "12".
     */
    public void bindReport(LocationStats report) {
        this.report = report;
        scoreView.setVisibility(report.getDistrictScore() > 0 ? View.VISIBLE : View.GONE);
        districtName.setText(report.getDistrictName());
        districtScore.setText(String.valueOf(report.getDistrictScore()));
        subText.setText(AppUtils.getLocalizedString(getActivity(), R.string.district_position_sub_text));
        // Header order must match the section index each item carries: index 0 is the district
        // header and index 1 is the state header.
        List<String> headers = new ArrayList<>();
        List<SectionCardItem> sections = new ArrayList<>();
        headers.add(AppUtils.getLocalizedString(getActivity(), R.string.district_top_story_header));
        headers.add(AppUtils.getLocalizedString(getActivity(), R.string.state_top_story_header));
        // Section 0 holds district stories, section 1 state stories
        if (!AppUtils.isCollectionEmpty(report.getUpdatedDistrictList())) {
            sections.addAll(report.getUpdatedDistrictList());
        } else {
            // The placeholder keeps the district section present and shows a note when there are
            // no stories.
            sections.add(new SectionCardItem(0, true, AppUtils.getLocalizedString(getActivity(), R.string.district_no_top_stories_note), 1));
        }

        if (!AppUtils.isCollectionEmpty(report.getUpdatedStateList())) {
            sections.addAll(report.getUpdatedStateList());
        } else {
            // Same placeholder for the state section, tagged with index 1.
            sections.add(new SectionCardItem(1, true, AppUtils.getLocalizedString(getActivity(), R.string.state_no_top_stories_note), 1));
        }

        // Headers and sections are handed over together so the adapter rebuilds the whole list
        // from this report.
        adapter.setSections(sections, headers);
    }
}
