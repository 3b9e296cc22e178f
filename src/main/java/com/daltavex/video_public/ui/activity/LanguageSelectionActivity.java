/*
 * Shows a list of app languages, each a Tenant, lets the user pick one, stores it in the
 * application settings and decides where to go next. onCreate chooses the list by region, may
 * preselect the saved tenant when launchFlow is not 0, and records whether the language screen
 * should be shown again. Row picks arrive through onLanguageSelected, which keeps selectedTenant
 * and the Done button's look in step with the adapter. onDoneBtClicked saves the choice, restarts
 * background tasks and navigates by launchFlow, while onLocationRegistered handles a LocationFlags
 * event by finishing the screen.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.adapter.LanguageSelectionAdapter;
import com.daltavex.video_public.ui.customviews.GradientShape;

import tasks.TaskManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.media.LocationFlags;
import app.media.UserDataHelper;

public class LanguageSelectionActivity extends AppCompatActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    LanguageSelectionAdapter adapter;

    private Tenant selectedTenant;

    @BindView(R.id.done_bt)
    TextView doneBt;

    private GradientDrawable enabledDoneBackground;

    private GradientDrawable disabledDoneBackground;

    private boolean alreadySaved;

    @BindView(R.id.title)
    TextView titleTv;

    // 0 at app start, 2 when opened from settings
    private int launchFlow;

    /**
     * Receives LocationFlags only while resumed, because registration happens in onResume and is
     * undone in onPause. On success with a changed language LocationNewActivity is opened with the
     * incorrect-card flag, on failure an error toast is shown, and in every case this activity
     * finishes.
     */
    @Subscribe
    public void onLocationRegistered(LocationFlags locationFlags) {
        ActivityUtils.dismissDialogFragment(this);
        if (locationFlags.isSuccess()) {
            if (locationFlags.isLanguageChanged()) {
                Intent intent = ActivityUtils.buildForwardIntent(this, getIntent(), LocationNewActivity.class);
                intent.putExtra(LocationNewActivity.showIncorrectCardKey, true);
                startActivity(intent);
            }
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
        finish();
    }

    /**
     * Only changes the look of the Done button and does not block clicks, so onDoneBtClicked
     * repeats its own selection check.
     */
    private void updateDoneButton(boolean isOn) {
        doneBt.setBackground(isOn? enabledDoneBackground : disabledDoneBackground);
        doneBt.setTextColor(ContextCompat.getColor(this, isOn? R.color.accent_button_text_color : R.color.button_disable));
    }

    /**
     * The adapter marks the row and returns its Tenant, which may be null; Done looks enabled only
     * for a non-null tenant with a non-empty full name, and analytics logs an empty name
     * otherwise.
     */
    public void onLanguageSelected(int position) {
        selectedTenant = adapter.setSelectedPosition(position);
        updateDoneButton(selectedTenant != null && !TextUtils.isEmpty(selectedTenant.fullName()));
        AnalyticsLogger.logButtonClicked("LANGUAGE_SELECTED", selectedTenant != null? selectedTenant.fullName() : "");
    }

    /**
     * Checks run in order and the first match wins, so the location prompt takes precedence over
     * every other target. The premium-or-flagged branch finishes this screen itself, while the
     * edit-profile branch starts its activity without finishing this one.
     */
    private void navigateAfterSelection(Intent intent) {
        if (AppUtils.shouldRequestLocation()) {
            ActivityUtils.openDeepLink(this, LocationNewActivity.class, false, intent);
        } else if (AppUtils.isPremiumOrFlagged()) {
            Intent alternateIntent = ActivityUtils.buildForwardIntent(this, intent, LocationActivity.class);
            alternateIntent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true);
            startActivity(alternateIntent);
            finish();
        } else if (UserDataHelper.isLoggedIn() && TextUtils.isEmpty(MainApplication.getSettings().getProfileName())) {
            Intent alternateIntent = ActivityUtils.buildForwardIntent(this, intent, EditProfileActivity.class);
            alternateIntent.putExtra("FROM_ONBOARDING", true);
            startActivity(alternateIntent);
        } else if (AppUtils.hasPushExtras(intent)) {
            ActivityUtils.openDeepLink(this, HomeActivity.class, true, intent);
        } else {
            ActivityUtils.startActivityWithFinish(this, HomeActivity.class, true);
        }
    }

    private void readFlowFromIntent(Intent intent) {
        // A missing extra yields 0, so a launch without the key is treated as the app-start flow.
        launchFlow = intent.getIntExtra(LocationNewActivity.callingActivityKey, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        ButterKnife.bind(this);
        readFlowFromIntent(getIntent());
        enabledDoneBackground = GradientShape.Builder.create().noShadow().setCornerRadius(AppUtils.dpToPxFromInt(8)).setFillColor(R.color.colorAccent).build();
        disabledDoneBackground = GradientShape.Builder.create().noShadow().setCornerRadius(AppUtils.dpToPxFromInt(8)).setFillColor(R.color.post_bg_color).build();
        alreadySaved = false;
        List<Tenant> list = new ArrayList<>();
        // The Indonesian region offers four languages, and other regions offer twelve, with Hindi
        // first and English last. This order is the row order on screen.
        if (AppUtils.isIndonesia()) {
            list.add(Tenant.ENGLISH);
            list.add(Tenant.BAHASA);
            list.add(Tenant.SUNDANESE);
            list.add(Tenant.HINDI);
        } else {
            list.add(Tenant.HINDI);
            list.add(Tenant.GUJARATI);
            list.add(Tenant.BENGALI);
            list.add(Tenant.MARATHI);
            list.add(Tenant.TELUGU);
            list.add(Tenant.TAMIL);
            list.add(Tenant.MALAYALAM);
            list.add(Tenant.PUNJABI);
            list.add(Tenant.ORIYA);
            list.add(Tenant.ASSAMESE);
            list.add(Tenant.KANNADA);
            list.add(Tenant.ENGLISH);
        }
        adapter = new LanguageSelectionAdapter();
        // Stable ids must be set before setAdapter, since RecyclerView rejects the change once the
        // adapter has observers.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        adapter.setTenants(list);
        doneBt.setText(AppUtils.getLocalizedString(this, R.string.done));
        titleTv.setText(AppUtils.getLocalizedString(this, R.string.choose_language));
        // Outside Indonesia, and only when launchFlow is not 0, the saved tenant is preselected if
        // selectTenant finds it. Because isSaved stays false when launchFlow is 0, the stored flag
        // is true exactly for the app-start flow: launchFlow 0 stores true, launchFlow 2 stores
        // false.
        if (!AppUtils.isIndonesia()) {
            Tenant savedTenant = MainApplication.getSettings().getSavedTenant();
            boolean isSaved = false;
            if (launchFlow != 0) {
                isSaved = adapter.selectTenant(savedTenant);
                if (isSaved) selectedTenant = savedTenant;
            }
            MainApplication.getSettings().setShowLanguageSelection(launchFlow == 0 && !isSaved);
        } else {
            MainApplication.getSettings().setShowLanguageSelection(launchFlow == 0);
        }
        updateDoneButton(selectedTenant != null && !TextUtils.isEmpty(selectedTenant.fullName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.done_bt)
    public void onDoneBtClicked() {
        // A click with no chosen row, position -1, or no tenant only shows the reminder toast and
        // saves nothing.
        if (adapter.getSelectedPosition() == -1 || selectedTenant == null) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.please_choose_language));
        } else {
            // With alreadySaved set only the selection is stored. Otherwise the tenant also
            // becomes preferred, pending tasks are cleared before the config fetch and feed
            // refresh start, the last session time is reset to 0, and a meta sync runs only when
            // settings ask for login after language.
            if (alreadySaved) {
                MainApplication.getSettings().saveSelectedTenant(selectedTenant);
            } else {
                MainApplication.getSettings().setPreferredTenant(selectedTenant);
                MainApplication.getSettings().saveSelectedTenant(selectedTenant);
                TaskManager taskManager = MainApplication.getInstance().getAppComponent().getTaskManager();
                taskManager.clearPendingTasks();
                taskManager.startConfigFetchTask(true, false);
                MainApplication.getSettings().setLastSessionTime(0L);
                if (MainApplication.getSettings().shouldLoginAfterLanguage()) {
                    taskManager.startMetaSyncTask(false);
                }
                taskManager.startFeedRefreshTask(false, false, false);
            }
            // Undoes the true value onCreate stores for the app-start flow, once any choice is
            // confirmed.
            MainApplication.getSettings().setShowLanguageSelection(false);
            AnalyticsLogger.logButtonClicked("LANGUAGE_DONE_CLICKED", selectedTenant != null? selectedTenant.fullName() : "");
            AnalyticsLogger.logTenantUpdated(selectedTenant, launchFlow == 2? "SETTINGS" : "FORCED");
            // At app start English goes straight to Home, marks onboarding done and starts a meta
            // sync, while other languages go through navigateAfterSelection. launchFlow 2 leaves
            // the screen open; any other value finishes it.
            switch (launchFlow) {
                case 0:
                    if (Tenant.ENGLISH != selectedTenant) {
                        navigateAfterSelection(getIntent());
                    } else {
                        MainApplication.getSettings().setLanguageOnboarded(true);
                        MainApplication.getInstance().getAppComponent().getTaskManager().startMetaSyncTask(false);
                        ActivityUtils.openDeepLink(this, HomeActivity.class, true, getIntent());
                    }
                    break;
                case 2:
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.LANGUAGE_SCREEN);
    }

}
