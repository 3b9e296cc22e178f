/*
 * Shows a localized header row and two rows of covid statistics (name, total, recovered, deaths)
 * taken from JSON strings cached in the app settings. Construction inflates the layout, binds the
 * text views, registers the view with the default EventBus, may start a background fetch when the
 * cache is stale, and sets the header texts. refresh() and bind() repeat the staleness check and
 * then redraw the headers and both rows from the cache. Each CovidDataChangedEvent delivered on
 * the main thread redraws them again. The view stays registered on the bus until
 * unregisterEventBus() is called.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CovidStats;

import app.media.CovidDataChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view used to show information related to covid-19 tracking
 */
public class CovidTrackerView extends FrameLayout {

    /**
     * Package-private so the generated binding class can assign it; null until ButterKnife.bind
     * runs in init().
     */
    @BindView(R.id.header_name)
    TextView headerName;
    @BindView(R.id.header_total)
    TextView headerTotal;
    @BindView(R.id.header_recovered)
    TextView headerRecovered;
    @BindView(R.id.header_dead)
    TextView headerDead;


    @BindView(R.id.row1_name)
    TextView row1Name;
    @BindView(R.id.row1_total)
    TextView row1Total;
    @BindView(R.id.row1_recovered)
    TextView row1Recovered;
    @BindView(R.id.row1_dead)
    TextView row1Dead;


    @BindView(R.id.row2_name)
    TextView row2Name;
    @BindView(R.id.row2_total)
    TextView row2Total;
    @BindView(R.id.row2_recovered)
    TextView row2Recovered;
    @BindView(R.id.row2_dead)
    TextView row2Dead;

    /**
     * Assigned only in bind(); no shown method reads it, since the other methods use getContext().
     */
    private Context context;

    /**
     * The two-argument constructor is the one used when this view is inflated from XML, so init()
     * runs for each inflated instance.
     */
    public CovidTrackerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only starts the fetch and changes no view itself, so the rows keep showing the cached values
     * until refreshViews runs again.
     */
    private void refreshIfStale() {
        // Re-fetch once the cached data is older than 30 minutes
        if (AppUtils.isNotWithin(MainApplication.getSettings().getCovidDataFetchTime(), 1800000L)) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startCovidDataTask();
        }
    }

    private void setupHeaders() {
        // Locale specific programmatic headers
        setHeaderTexts();
    }

    /**
     * Each row is parsed from its own settings string, so one row can be filled while the other
     * stays as it was.
     */
    private void loadCachedData() {
        CovidStats row1Stats = CovidStats.fromJson(MainApplication.getSettings().getCovidRow1Data());
        CovidStats row2Stats = CovidStats.fromJson(MainApplication.getSettings().getCovidRow2Data());

        bindRow1(row1Stats);
        bindRow2(row2Stats);
    }

    private void setHeaderTexts() {
        headerName.setText(AppUtils.getLocalizedString(getContext(), R.string.covid_tracker));
        headerTotal.setText(AppUtils.getLocalizedString(getContext(), R.string.covid_tracker_total));
        headerRecovered.setText(AppUtils.getLocalizedString(getContext(), R.string.covid_tracker_recovered));
        headerDead.setText(AppUtils.getLocalizedString(getContext(), R.string.covid_tracker_deaths));
    }

    /**
     * A null stats object returns early and leaves the row's previous text in place; counts are
     * shown unformatted, so a total of 1234 appears as "1234".
     */
    private void bindRow1(CovidStats stats) {
        if (stats == null) {
            return;
        }
        row1Name.setText(stats.getName());
        row1Total.setText(String.valueOf(stats.getTotal()));
        row1Recovered.setText(String.valueOf(stats.getRecovered()));
        row1Dead.setText(String.valueOf(stats.getDeaths()));
    }

    /**
     * Same rules as bindRow1, applied to the second row's views.
     */
    private void bindRow2(CovidStats stats) {
        if (stats == null) {
            return;
        }
        row2Name.setText(stats.getName());
        row2Total.setText(String.valueOf(stats.getTotal()));
        row2Recovered.setText(String.valueOf(stats.getRecovered()));
        row2Dead.setText(String.valueOf(stats.getDeaths()));
    }

    /**
     * Redraws the headers as well as the rows, so a change in locale shows up on the next refresh.
     */
    private void refreshViews() {
        setHeaderTexts();
        loadCachedData();
    }

    /**
     * While registered, the default bus keeps a reference to this view; the isRegistered guard
     * lets this be called more than once without error.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The layout must be inflated before ButterKnife.bind so the ids can be found, and the binding
     * must happen before setupHeaders touches the header fields.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_covid_tracker, this, true);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // init() from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshIfStale();
        setupHeaders();
    }

    public void refresh() {
        refreshIfStale();
        refreshViews();
    }

    /**
     * Stores the context and then does the same work as refresh(); the card, position, root view
     * and bundle are not read.
     */
    public void bind(Context context, GenericCard card, int position, View viewRoot, Bundle bundle) {
        this.context = context;
        refreshIfStale();
        refreshViews();
    }

    public void release() {
    }

    /**
     * MAIN delivery is what makes the TextView updates in refreshViews legal when the event is
     * posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCovidDataChanged(CovidDataChangedEvent event) {
        refreshViews();
    }
}
