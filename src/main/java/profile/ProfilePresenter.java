package profile;

import android.app.Activity;
import android.content.Context;

import app.ui.base.HostedViewModel;

/**
 * Presenter of the profile tab: holds the tab, its context and the home activity.
 */
public class ProfilePresenter extends HostedViewModel<ProfileView> {

    public ProfilePresenter(ProfileView view, Context context, Activity activity) {
        super(view, context, activity);
    }
}
