// The README's example of the sign-in module (com/solnotra): it calls
// PhoneNumberVerificationManager.startVerification as the app's manager is written to be called,
// then signs in with a phone number through the screens that opens, typing the code the OTP
// stand-in prints. Run it with build/examples/phone-sign-in.sh (it runs on Robolectric, as the app
// does here). Not part of the app or its tests.
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.daltavex.core.manager.PhoneNumberVerificationManager;
import com.solnotra.sdk.auth.AuthActivity;
import com.solnotra.sdk.auth.common.ScreenSource;
import com.solnotra.sdk.auth.domain.model.AuthResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric's JUnit runner. The sign-in screens are driven through Compose semantics
 * actions rather than touch events. Each helper re-reads the semantics tree from the current
 * window, so it sees the latest layout.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInExample {
    /**
     * The AuthActivity built from the intent that startVerification started. Every helper reads
     * its window, so it must be set before show, click, type or fields is called.
     */
    private Activity screen;

    @Test
    public void signInWithAPhoneNumber() {
        // A bare Activity, set up by Robolectric, is the caller that startVerification starts the
        // sign-in screen from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // As the app's code calls it: phone, Google and Facebook offered, for a user and session.
        PhoneNumberVerificationManager.startVerification(caller,
                PhoneNumberVerificationManager.AuthLoginProviders.DEFAULT_PROVIDERS, "user-7", "session-3", null,
                ScreenSource.IN_APP);
        // Robolectric records startActivity instead of running it. The recorded intent is taken
        // from the application's shadow and built into a real activity below. If nothing was
        // started, opened is null and the next line throws.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("opened: " + opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(AuthActivity.class, opened).setup().get();
        show();

        // click shows the screen after its tap, so the number field exists by the time type(0,
        // ...) looks it up.
        click("Continue with Phone Number");
        type(0, "9123456789");
        // The number is submitted by invoking the field's IME action (the keyboard's action key)
        // directly. The cast to Function0 matches an action that takes no arguments.
        SemanticsNode field = fields().get(0);
        ((Function0<Boolean>) ((AccessibilityAction<?>) field.getConfig().get(SemanticsActions.INSTANCE.getOnImeAction())).getAction()).invoke();
        show();

        // The code is read from the log: the last message under the PriradorStub tag, with
        // everything up to its last ": " removed. For example, "code: 123456" gives "123456". With
        // no such message, sent is empty and get(-1) throws.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PriradorStub");
        String code = sent.get(sent.size() - 1).msg.replaceAll(".*: ", "");
        // Each character goes into its own field, index i taking character i. This assumes the
        // code's boxes are the first fields on the screen. type shows the screen after each
        // character, so fields() sees the boxes as the previous character left them.
        for (int i = 0; i < code.length(); i++) {
            type(i, code.substring(i, i + 1));
        }

        AuthResult result = shadowOf(screen).getResultIntent().getParcelableExtra("auth_result");
        System.out.println("closed: " + screen.isFinishing() + ", result " + shadowOf(screen).getResultCode()
                + " (RESULT_OK is " + Activity.RESULT_OK + "), handed to the AuthListener: " + result);
        // The run passes only if the activity is finishing and its "auth_result" extra is present
        // and reports success; anything else ends in an AssertionError.
        if (!screen.isFinishing() || result == null || !result.getSuccess()) {
            throw new AssertionError("the phone sign-in did not complete");
        }
    }

    /** Runs the main looper and a layout pass (a device's frame), then prints the screen's texts. */
    private void show() {
        // Idling 500 ms of Robolectric's clock runs the posted and delayed work due in that time.
        // measureAndLayoutForTest then lays out the new state, so the semantics tree read next is
        // current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root(screen.getWindow().getDecorView()).measureAndLayoutForTest();
        List<String> texts = new ArrayList<>();
        // Every node's Text values are collected in depth-first order and printed as one list per
        // screen.
        for (SemanticsNode node : nodes(root(screen.getWindow().getDecorView()).getSemanticsOwner().getRootSemanticsNode())) {
            SemanticsConfiguration config = node.getConfig();
            if (config.contains(SemanticsProperties.INSTANCE.getText())) {
                for (AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText())) {
                    texts.add(text.getText());
                }
            }
        }
        System.out.println("screen: " + texts);
    }

    private void click(String label) {
        // The first node in depth-first order that has a click action and whose text list, as a
        // string, contains label. Matching is by substring, so "Continue" would also match
        // "Continue with Phone Number".
        for (SemanticsNode node : nodes(root(screen.getWindow().getDecorView()).getSemanticsOwner().getRootSemanticsNode())) {
            SemanticsConfiguration config = node.getConfig();
            if (config.contains(SemanticsActions.INSTANCE.getOnClick()) && config.contains(SemanticsProperties.INSTANCE.getText())
                    && config.get(SemanticsProperties.INSTANCE.getText()).toString().contains(label)) {
                System.out.println("tap: " + label);
                ((Function0<Boolean>) config.get(SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
                show();
                return;
            }
        }
        // Reached only when no node matched, so a missing button ends the run.
        throw new AssertionError("no " + label);
    }

    /** Types into the index-th text field (the number, or one box of the code). */
    private void type(int index, String text) {
        System.out.println("type: " + text);
        // SetText replaces the field's whole text; it does not append keystrokes. get(index)
        // throws when the screen has fewer fields.
        AccessibilityAction<?> setText = fields().get(index).getConfig().get(SemanticsActions.INSTANCE.getSetText());
        ((Function1<AnnotatedString, Boolean>) setText.getAction())
                .invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
        show();
    }

    /**
     * Text fields are the nodes that offer a SetText action, in depth-first order. The list is
     * rebuilt on each call, so it follows the screen as it changes.
     */
    private List<SemanticsNode> fields() {
        List<SemanticsNode> fields = new ArrayList<>();
        for (SemanticsNode node : nodes(root(screen.getWindow().getDecorView()).getSemanticsOwner().getRootSemanticsNode())) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                fields.add(node);
            }
        }
        return fields;
    }

    /**
     * Pre-order flattening: a node comes before its children, which keep getChildren order.
     */
    private static List<SemanticsNode> nodes(SemanticsNode node) {
        List<SemanticsNode> all = new ArrayList<>();
        all.add(node);
        for (SemanticsNode child : node.getChildren()) {
            all.addAll(nodes(child));
        }
        return all;
    }

    /**
     * Searches the view tree depth first for the first Compose root and returns null when the
     * window holds none.
     */
    private static RootForTest root(View view) {
        if (view instanceof RootForTest) {
            return (RootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RootForTest root = root(((ViewGroup) view).getChildAt(i));
                if (root != null) {
                    return root;
                }
            }
        }
        return null;
    }
}
