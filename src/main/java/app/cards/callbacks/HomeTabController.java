/*
 * Exposes the home screen's current ViewTab and a hook for tab changes.
 */
package app.cards.callbacks;

import com.daltavex.video_public.ui.activity.Home.HomeActivity;

public interface HomeTabController {
    HomeActivity.ViewTab getCurrentTab();

    void onTabChanged();
}
