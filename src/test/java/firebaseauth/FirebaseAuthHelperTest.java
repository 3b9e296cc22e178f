/*
 * Exercises account creation through the helper from an anonymously signed-in Firebase session,
 * with the flow parameters' upgrade flag set and then cleared. With the flag set, the new email
 * account keeps the anonymous user's uid and is no longer anonymous. Without it, a separate
 * account with a different uid is made and the anonymous user stays anonymous.
 */
package firebaseauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAuthHelperTest {
    private FirebaseAuth auth;
    private FirebaseUser anonymous;

    @Before
    public void setUp() {
        auth = FirebaseAuth.getInstance();
        // Signing out first means each test starts from its own fresh anonymous user, not one left
        // by an earlier test.
        auth.signOut();
        // getResult is read at once, so the test depends on the sign-in task already being
        // complete when it is returned.
        anonymous = auth.signInAnonymously().getResult().getUser();
    }

    @Test
    public void anAnonymousUserIsUpgradedKeepingItsUid() {
        // Only the last constructor argument differs from the plain test below, and that
        // difference alone flips isUpgradingAnonymous from true to false.
        FlowParameters upgrade = new FlowParameters("[DEFAULT]", 0, false, true);
        assertTrue(FirebaseAuthHelper.getInstance().isUpgradingAnonymous(auth, upgrade));

        Task<AuthResult> task = FirebaseAuthHelper.getInstance()
                .createAccount(auth, upgrade, "reader@example.com", "secret1");

        FirebaseUser user = task.getResult().getUser();
        assertEquals(anonymous.getUid(), user.getUid());
        assertFalse(user.isAnonymous());
        assertEquals("reader@example.com", user.getEmail());
    }

    @Test
    public void withoutUpgradeASeparateAccountIsMade() {
        FlowParameters plain = new FlowParameters("[DEFAULT]", 0, false, false);
        assertFalse(FirebaseAuthHelper.getInstance().isUpgradingAnonymous(auth, plain));

        Task<AuthResult> task = FirebaseAuthHelper.getInstance()
                .createAccount(auth, plain, "writer@example.com", "secret2");

        // A different uid shows that a new user was made rather than the anonymous one being
        // converted.
        assertNotEquals(anonymous.getUid(), task.getResult().getUser().getUid());
        // The anonymous user object still reports anonymous, so making the plain account left it
        // untouched.
        assertTrue(anonymous.isAnonymous());
    }
}
