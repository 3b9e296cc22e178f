/*
 * Feeds cancelled results into TruecallerLoginPresenter.onActivityResult. For each one it checks
 * the toast shown and whether the listener is told that sign-in completed. The listener is a stub
 * that only counts onSignInComplete calls; its other callbacks do nothing. Both calls share that
 * counter, so the second assertion of 1 relies on the first call having left it at 0.
 */
package app.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.daltavex.video_public.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TruecallerLoginPresenterTest {

    /**
     * Number of onSignInComplete calls; it starts at zero for each test instance.
     */
    private int completed;

    private final LoginFlowListener listener = new LoginFlowListener() {
        @Override public void onSignInComplete() { completed++; }
        @Override public void onEditedVideoResult(Intent data) { }
        @Override public void onResultWithCode(int code, Intent data) { }
        @Override public void onBackgroundMusicResult(Intent data) { }
        @Override public void onPromotionalClientResult(Intent data) { }
        @Override public void onAdvertisementResult(Intent data) { }
        @Override public void onVerificationSucceeded() { }
    };

    @Test
    public void aCancelledSignInOrPhoneCheckAsksTheUserAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TruecallerLoginPresenter presenter = new TruecallerLoginPresenter(listener, activity);

        // A cancelled result for request code 200 shows the please-login toast and must not
        // complete sign-in.
        presenter.onActivityResult(200, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.please_login_to_continue), ShadowToast.getTextOfLatestToast());
        assertEquals(0, completed);

        // A cancelled result for request code 159 shows the verify-phone toast and, unlike the
        // first case, calls onSignInComplete once.
        presenter.onActivityResult(159, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.verify_phone_num_to_proceed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, completed);
    }
}
