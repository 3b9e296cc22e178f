package com.daltavex.video_public.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.NotificationReceived;

import adapters.NotificationAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import callbacks.FeedTab;

/**
 * Activity log tab. The adapter is built in onCreate and survives view recreation; a new view only
 * reattaches it.
 */
public class NotificationFragment extends Fragment implements FeedTab {
    @BindView(R.id.processing_loader)
    RecyclerView recyclerView;
    @BindView(R.id.activity_score)
    TextView header;

    NotificationAdapter adapter;

    private Unbinder unbinder;

    /**
     * Notifications are read once, at creation. The two header strings are added only when the
     * list is non-empty, so an empty list gets no headers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NotificationAdapter();
        List<NotificationReceived> notificationReceivedList = RealmHelper.getInstance().getRecentNotifications();
        List<String> headerList = new ArrayList<>();
        if (!AppUtils.isEmpty(notificationReceivedList)) {
            headerList.add(AppUtils.getLocalizedString(getActivity(), R.string.successfully_changed_te));
            headerList.add(AppUtils.getLocalizedString(getActivity(), R.string.state_top_story_header_kn));
        }
        adapter.setData(notificationReceivedList, headerList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        updateHeader();
        onTabShown();
    }

    /**
     * The adapter outlives the view, so it is detached before unbinding to drop its hold on the
     * RecyclerView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.setAdapter(null);
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onTabHidden();
        } else {
            onTabShown();
        }
    }

    @Override
    public void onTabReselected() {

    }

    /**
     * The header text is set again on every show, not only in onViewCreated.
     */
    @Override
    public void onTabShown() {
        updateHeader();
        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.ACTIVITY_LOG_SCREEN);
    }

    @Override
    public void onTabHidden() {

    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager((Context) new WeakReference<>(getActivity()).get()));
        // Turns off item change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void updateHeader() {
        header.setText(AppUtils.getLocalizedString(getActivity(), R.string.activity_log_header));
    }
}
