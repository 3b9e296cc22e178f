/*
 * Runs two FirebaseUI sign-in handlers against a named Firebase app that is created once per test
 * run, signing out before each test so no user carries over. The anonymous test starts sign-in,
 * sees LOADING, then drains the main looper to reach SUCCESS with a new anonymous user. The email
 * test gives onActivityResult an unhandled result code and then a cancel, and checks that only the
 * cancel publishes a FAILURE carrying UserCancellationException.
 */
package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.State;
import com.firebase.ui.auth.data.model.UserCancellationException;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.auth.Resource;

@RunWith(RobolectricTestRunner.class)
public class SignInHandlersTest {
    /**
     * Name of the Firebase app that the helper creates and that AuthUI and FlowParameters use to
     * reach it.
     */
    static final String APP = "signin-test";

    private Application application;

    /** The named Firebase app the sign-in flow runs on, made once for the whole test run. */
    static void firebaseApp(Application application) {
        // getInstance throws IllegalStateException when no app has this name, which is the cue to
        // create it; later calls find and reuse the existing app.
        try {
            FirebaseApp.getInstance(APP);
        } catch (IllegalStateException e) {
            FirebaseApp.initializeApp(application, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1")
                    .setApiKey("key")
                    .setProjectId("signin-test")
                    .build(), APP);
        }
    }

    @Before
    public void setUp() {
        application = ApplicationProvider.getApplicationContext();
        firebaseApp(application);
        // Signing out first keeps the anonymous test's new-user checks independent of earlier
        // tests.
        AuthUI.getInstance(APP).getAuth().signOut();
    }

    @Test
    public void anonymousSignInSignsInANewAnonymousUser() {
        AnonymousHandler handler = new AnonymousHandler(application);
        // init is given flow parameters naming APP before sign-in starts, so the handler works on
        // this app.
        handler.init(new FlowParameters(APP, 0, false, false));

        handler.startSignIn(FirebaseAuth.getInstance(), null, "anonymous");
        // Right after startSignIn the operation is still LOADING; the result only shows up after
        // the main looper is idled below.
        assertEquals(State.LOADING, handler.getOperation().getValue().getState());
        shadowOf(Looper.getMainLooper()).idle();

        Resource<IdpResponse> result = handler.getOperation().getValue();
        assertEquals(State.SUCCESS, result.getState());
        assertTrue(result.getValue().isNewUser());
        assertTrue(AuthUI.getInstance(APP).getAuth().getCurrentUser().isAnonymous());
    }

    @Test
    public void emailFlowWithoutAResponseIsACancellation() {
        EmailHandler handler = new EmailHandler(application);

        // Result code 5 is not a cancel, and it leaves the operation unset, so its value is null.
        handler.onActivityResult(106, 5, null);
        assertNull(handler.getOperation().getValue());

        // A cancelled result with no data Intent becomes a FAILURE whose exception is a
        // UserCancellationException.
        handler.onActivityResult(106, Activity.RESULT_CANCELED, null);
        Resource<IdpResponse> result = handler.getOperation().getValue();
        assertEquals(State.FAILURE, result.getState());
        assertTrue(result.getException() instanceof UserCancellationException);
    }
}
