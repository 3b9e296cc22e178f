/*
 * Static helper that writes a preferences object into an OptionsLayout's settingsConfig field.
 */
package com.daltavex.video_public.ui.customviews;

import app.media.AppPreferences;

public final class OptionsLayoutSettings {

    public static void setSettings(OptionsLayout layout, AppPreferences settingsConfig) {
        layout.settingsConfig = settingsConfig;
    }
}
