/*
 * Assigns the given AppPreferences straight into the presenter's package-private preferences
 * field.
 */
package com.daltavex.video_public.ui.activity.Home;

import app.media.AppPreferences;

public final class HomePresenterInjector {
    public static void injectPreferences(HomePresenter instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }
}
