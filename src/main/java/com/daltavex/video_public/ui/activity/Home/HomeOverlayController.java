package com.daltavex.video_public.ui.activity.Home;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.daltavex.video_public.application.MainApplication;

/**
 * One kind of overlay the home screen puts over the feed: the fragments it adds under these tags
 * (its popups, its progress prompt, its share sheet, the full story). They are looked up on the
 * live home screen, so the controller reports what is really on screen.
 */
public class HomeOverlayController {

    private final String[] tags;

    public HomeOverlayController(String... tags) {
        this.tags = tags;
    }

    /**
     * Suppressing (the home screen launches another screen for a result) takes down whatever is
     * showing, so it does not wait over the feed when that screen closes.
     */
    public void setSuppressed(boolean suppressed) {
        if (suppressed) {
            hide();
        }
    }

    public boolean isShowing() {
        return findShown() != null;
    }

    /** A dialog or sheet is dismissed; the full story closes through the home screen's own close. */
    public void hide() {
        Fragment shown = findShown();
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        } else if (shown != null) {
            MainApplication.getInstance().getMainActivity().closeFullStory(null);
        }
    }

    private Fragment findShown() {
        HomeActivity home = MainApplication.getInstance().getMainActivity();
        if (home == null) {
            return null;
        }
        for (String tag : tags) {
            Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && isOnScreen(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static boolean isOnScreen(Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) fragment).getDialog();
            return dialog != null && dialog.isShowing();
        }
        // The full story's fragment stays added after it closes; its container is then gone.
        return fragment.isAdded() && fragment.getView() != null && fragment.getView().isShown();
    }
}
