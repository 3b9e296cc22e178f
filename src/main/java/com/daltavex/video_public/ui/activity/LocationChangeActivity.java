/*
 * Asks the user whether to switch to a newly suggested location or keep the previous one. The new
 * location and the tenant value are read from intent extras and fill two formatted texts. Either
 * button logs the choice, starts a location update task with the suggestion value and closes the
 * screen.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;

public class LocationChangeActivity extends AppCompatActivity {

    @BindView(R.id.location_text)
    TextView locationText;

    @BindView(R.id.language_text)
    TextView languageText;

    /**
     * These empty defaults are overwritten in onCreate; a missing extra leaves the field null, not
     * empty.
     */
    String newLocation = "";

    String newTenant  = "";

    String suggestionValue = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_change);
        // Must run after setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        newLocation = getIntent().getStringExtra("NEW_LOCATION");
        newTenant  = getIntent().getStringExtra("NEW_TENANT");
        suggestionValue = getIntent().getStringExtra("SUGGESTION_VALUE");
        locationText.setText(AppUtils.getLocalizedFormattedString(this,R.string.change_location_text,newLocation));
        languageText.setText(AppUtils.getLocalizedFormattedString(this,R.string.change_location_language_text,newTenant));
    }

    @OnClick(R.id.new_location)
    public void newLocationClick(){
        AnalyticsLogger.logLocationChangeOption(true);
        // Passes 1 here and -1 for the previous option, with the same suggestionValue. finish runs
        // as soon as the task is started, without waiting for it.
        MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(1, suggestionValue);
        finish();
    }

    @OnClick(R.id.previous_location)
    public void previousLocationClick(){
        AnalyticsLogger.logLocationChangeOption(false);
        MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(-1, suggestionValue);
        finish();
    }
}
