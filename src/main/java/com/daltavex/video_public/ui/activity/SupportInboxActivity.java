/*
 * Shows the user's support incidents in a paged list backed by a remote inbox API. Each page is
 * fetched on an IO thread with the offset returned by the previous page. The page is sorted newest
 * first and appended to the adapter. The scroll listener asks for more only while the server
 * reports that more are available. A child screen returning the refresh extra clears the offset
 * and reloads from the first page.
 */
package com.daltavex.video_public.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.IncidentListResponse;
import com.daltavex.video_public.ui.adapter.SupportInboxAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import java.util.Collections;

import app.media.AppLogger;
import app.media.NetworkUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.cards.services.ServiceHolder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SupportInboxActivity extends AppCompatActivity {
    /**
     * Holds only the latest fetch; it is disposed on refresh and in onDestroy.
     */
    private io.reactivex.rxjava3.disposables.Disposable fetchDisposable;
    SupportInboxAdapter incidentAdapter;
    private EndlessScrollListener pager;

    @BindView(R.id.header_tv)
    TextView headerTv;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;
    /**
     * Null means the first page. Each response replaces it with the offset for the next request.
     */
    private String minIncidentOffset;
    /**
     * Set from each response; while false, scroll-to-end does not fetch more.
     */
    private boolean reloadRequired;
    /**
     * Request code matched in onActivityResult, which expects the boolean extra "refresh" as
     * SupportIncidentActivity sets it.
     */
    public static int REFRESH_REQUEST_CODE = 324;

    ServiceHolder apiProvider;

    /**
     * Setting isLoading before the fetch keeps the scroll listener from firing again while a page
     * is in flight. Both result handlers reset it.
     */
    LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore(Object data) {
            try {
                if (reloadRequired) {
                    pager.isLoading = true;
                    loadIncidents();
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    };

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void loadIncidents() {
        // Network work runs on the IO scheduler and results arrive on the main thread, where the
        // adapter and pager are touched.
        fetchDisposable = createInboxSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onInboxLoaded(response), error -> onInboxError(error));

    }

    private Observable<IncidentListResponse> createInboxSingle() {
        // apiProvider is injected in onCreate; calling this before injection would find it null.
        return apiProvider.getCardService().fetchSupportInbox(minIncidentOffset);
    }

    private void onInboxLoaded(IncidentListResponse incidentListResponse) throws Throwable {
        pager.isLoading = false;
        // The next-page offset and the more-available flag are taken from every response,
        // including an empty one.
        minIncidentOffset = incidentListResponse.getMinIncidentOffset();
        reloadRequired = incidentListResponse.isReloadRequired();
        if (!AppUtils.isEmpty(incidentListResponse.getIncidentList())) {
            // Only the incidents in this page are sorted, so order holds within a page, not across
            // pages.
            Collections.sort(incidentListResponse.getIncidentList(), new IncidentDateComparator(this));
        }
        incidentAdapter.addTickets(incidentListResponse.getIncidentList());
    }

    private void onInboxError(Throwable throwable) throws Throwable {
        // The offline toast and finishLoading happen only when there is no network. Other errors
        // are logged, and isLoading is cleared so a later scroll can retry.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            incidentAdapter.finishLoading();
            Toast.makeText(this, AppUtils.getLocalizedString(this, R.string.no_internet_msg), Toast.LENGTH_LONG).show();
        }
        pager.isLoading = false;
        AppLogger.logException(throwable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFRESH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("refresh", false)) {
                // Clearing the offset and disposing any in-flight fetch keeps a stale page from
                // being appended after the list resets.
                minIncidentOffset = null;
                if (fetchDisposable != null) {
                    fetchDisposable.dispose();
                }
                //reload (fetch) inbox
                incidentAdapter.resetWithLoading(true);
                loadIncidents();
            }
        }
    }

    @OnClick(R.id.back_bt)
    public void onBackClicked() {
        finish();
    }

    /**
     * ButterKnife binding must come before headerTv is used, and injection before loadIncidents,
     * which uses apiProvider.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supportinbox);
        ButterKnife.bind(this);
        headerTv.setText(AppUtils.getLocalizedString(this, R.string.settings_support_inbox_label));
        MainApplication.getInstance().getAppComponent().inject(this);
        //adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        incidentAdapter = new SupportInboxAdapter();
        pager = recyclerView.addPaginationListener(loadMoreListener);
        // Starts unlocked; the first page is requested directly below, not through the scroll
        // listener.
        pager.isLoading = false;
        recyclerView.setAdapter(incidentAdapter);
        incidentAdapter.resetWithLoading(true);
        loadIncidents();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending response from updating the adapter after the activity is gone.
        if (fetchDisposable != null) {
            fetchDisposable.dispose();
        }
        super.onDestroy();
    }
}
