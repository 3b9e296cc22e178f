/*
 * Drives the settings screen under Robolectric, using a settled user's preferences from
 * AppStartRule. open builds the screen from the same intent the profile header uses. The two row
 * helpers find a settings row by its shown label, so a test can click the row or read its value.
 * The tests cover choosing a language through LanguageSelectionActivity and reading it back on a
 * new screen, the dark theme's colours, and two presses of back after opening the FAQ panel. Other
 * tests in this package reuse open and row to reach screens that settings links to.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.ui.customviews.OptionItemView;

import app.media.AppPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();
    /**
     * The settled user's preferences, set before each test so assertions can read what the screens
     * stored.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() {
        prefs = AppStartRule.settledUser();
    }

    /** The settings screen as the profile header opens it (ProfileHeaderViewHolder). */
    static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(MainApplication.getInstance(), SettingsActivity.class)).setup().get();
    }

    /** The settings row whose name is the given label. */
    static OptionItemView row(View view, String label) {
        // Depth-first search in child order: the first OptionItemView whose txt_option_name text
        // equals the label is returned, and null comes back when nothing in the tree matches.
        // Every OptionItemView visited must contain a txt_option_name view.
        if (view instanceof OptionItemView
                && label.equals(((TextView) view.findViewById(R.id.txt_option_name)).getText().toString())) {
            return (OptionItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                OptionItemView found = row(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A row of the settings list; the rows sit in the list's last footer (OptionsLayout.refreshOptions). */
    static OptionItemView row(Activity screen, int label) {
        ListView list = screen.findViewById(R.id.options_list);
        // The rows live in the adapter's last item, so that position is built afresh with a null
        // convertView rather than taken from the list's on-screen children.
        View rows = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Labels are matched in the app's chosen language through AppUtils.getLocalizedString, so
        // a tenant change alters which text is searched for.
        OptionItemView row = row(rows, AppUtils.getLocalizedString(screen, label));
        assertNotNull("no settings row " + screen.getString(label), row);
        return row;
    }

    @Test
    public void languageChosenInSettingsIsStoredAndShownOnItsRow() {
        SettingsActivity settings = open();
        // Clicking the row's option_root_view starts the language screen, which the test reads
        // back as the next started activity instead of launching it.
        row(settings, R.string.settings_language_label).findViewById(R.id.option_root_view).performClick();
        Intent toLanguage = shadowOf(settings).getNextStartedActivity();
        assertEquals(LanguageSelectionActivity.class.getName(), toLanguage.getComponent().getClassName());
        // The intent must carry 2 under LocationNewActivity.callingActivityKey; a 0 here would
        // mean the extra is absent.
        assertEquals(2, toLanguage.getIntExtra(LocationNewActivity.callingActivityKey, 0));

        LanguageSelectionActivity language = Robolectric.buildActivity(LanguageSelectionActivity.class, toLanguage).setup().get();
        // Position 0 holds the saved language, and position 1 is the one that yields
        // Tenant.GUJARATI once Done is pressed.
        assertEquals("the saved language is preselected", 0, language.adapter.getSelectedPosition());
        language.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        language.doneBt.performClick();

        assertEquals(Tenant.GUJARATI, prefs.getAppTenant());
        assertEquals(Tenant.GUJARATI, prefs.getTenant());
        assertFalse(prefs.getShouldAskLanguage());
        assertFalse("opened from settings, the screen stays", language.isFinishing());
        // A second SettingsActivity is opened so the shown value comes from the stored tenant, not
        // from the first screen's state.
        TextView value = row(open(), R.string.settings_language_label).findViewById(R.id.txt_current_option_value);
        assertEquals(Tenant.GUJARATI.getLabel(), value.getText().toString());
    }

    @Test
    public void darkNightModeGivesTheSettingsScreenDarkBackgroundsAndLightTexts() {
        // These assertions need theme mode 2 to produce dark colours; applyNightModeSetting passes
        // it to AppCompatDelegate before the screen is built.
        prefs.setThemeMode(2);
        AppUtils.applyNightModeSetting();
        try {
            SettingsActivity settings = open();
            TypedValue windowBg = new TypedValue();
            settings.getTheme().resolveAttribute(android.R.attr.colorBackground, windowBg, true);
            // Color.luminance runs from 0 for black to 1 for white, so below 0.2 counts as dark
            // here and above 0.6 on the row name counts as light text.
            assertTrue("the theme's background is dark", Color.luminance(windowBg.data) < 0.2f);
            View header = settings.findViewById(R.id.option_view_header);
            assertTrue("the header is dark", Color.luminance(((ColorDrawable) header.getBackground()).getColor()) < 0.2f);
            TextView name = row(settings, R.string.settings_language_label).findViewById(R.id.txt_option_name);
            assertTrue("a row's name is light", Color.luminance(name.getCurrentTextColor()) > 0.6f);
        } finally {
            // The default night mode is process-wide, so it is reset even when an assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Test
    public void backAfterClosingHelpLeavesSettings() {
        // about:blank lets the FAQ panel load a page without a network request.
        prefs.setFaqUrl("about:blank");
        SettingsActivity settings = open();
        row(settings, R.string.settings_faq_label).findViewById(R.id.option_root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.onBackPressed();
        // The two-second idle lets work queued by the first back run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("the first back closes the panel", settings.isFinishing());
        settings.onBackPressed();
        assertTrue("the second back leaves settings", settings.isFinishing());
    }
}
