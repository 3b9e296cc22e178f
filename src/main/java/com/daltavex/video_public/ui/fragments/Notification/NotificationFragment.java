/*
 * Shows the stored recent notifications as a list under a localized header. onCreate builds the
 * adapter once from RealmHelper's recent notifications. onViewCreated attaches that adapter to the
 * bound RecyclerView and then runs onStop2, which refreshes the header and sets the activity-log
 * focus. onHiddenChanged sends a shown tab to onStop2 and a hidden one to the empty onPause2.
 * onDestroyView detaches the adapter, which lives as long as the fragment.
 */
package com.daltavex.video_public.ui.fragments.Notification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NotificationListAdapter;

import butterknife.BindView;

import app.ui.base.ViewModelFragment;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.NotificationReceived;

import notification.NotificationPresenter;
import notification.NotificationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.LifecycleCallback;

public class NotificationFragment extends ViewModelFragment<NotificationPresenter> implements LifecycleCallback, NotificationView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.activity_tab_header)
    TextView header;

    NotificationListAdapter adapter;

    private void setupRecyclerView() {
        // The default LinearLayoutManager stacks rows vertically, using the activity as its
        // context.
        recyclerView.setLayoutManager(new LinearLayoutManager(new WeakReference<Context>(getActivity()).get()));
        // A null animator means item changes are drawn without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    private void updateHeader() {
        String headerText = AppUtils.getLocalizedString(getActivity(), R.string.activity_log_header);
        header.setText(headerText);
    }

    @Override
    public void onStop2() {
        updateHeader();
        // This runs on every re-show, so the focus type is set each time the tab comes back, not
        // only on first creation.
        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.ACTIVITY_LOG_SCREEN);
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NotificationListAdapter();
        List<NotificationReceived> received = RealmHelper.getInstance().getRecentNotifications();
        List<String> keys = new ArrayList<>();
        // Section keys are added only when there are notifications; an empty or null list leaves
        // keys empty, so the adapter gets no section titles.
        if(!AppUtils.isCollectionEmpty(received)){
            keys.add(AppUtils.getLocalizedString(getActivity(), R.string.today));
            keys.add(AppUtils.getLocalizedString(getActivity(), R.string.this_week));
        }
        adapter.setNotifications(received, keys);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // No view is built here; the method returns the rootView kept by ViewModelFragment.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is created in onCreate and may be attached to a new RecyclerView if the view
        // is recreated, so the old view lets go of it.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onStart2() {
    }

    @Override
    public NotificationPresenter createViewModel() {
        return new NotificationPresenter(this, getActivity(), getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding does nothing because onPause2 is empty; showing again refreshes the header and
        // focus.
        if (hidden) {
            onPause2();
        } else {
            onStop2();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        updateHeader();
        // onHiddenChanged fires only when the hidden state changes, not for the first show, so the
        // show work is run here directly.
        onStop2();
    }
}
