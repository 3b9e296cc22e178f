/*
 * Reports a selected ProfileTab and returns the current one.
 */
package app.cards.callbacks;

import com.daltavex.video_public.helpers.ProfileTab;

public interface ProfileTabCallback {
    void onTabSelected(ProfileTab profileTab);

    ProfileTab getCurrentTab();
}
