/*
 * Shows the location onboarding layout and connects its skip and OK buttons to the two @OnClick
 * methods through ButterKnife.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;

public class LocationOnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_onboarding);

        // This must follow setContentView, because the binding looks up the buttons in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.skip_bt)
    public void onSkipBtClicked() {

    }

    @OnClick(R.id.submit_ok)
    public void onSubmitOkClicked() {

    }
}
