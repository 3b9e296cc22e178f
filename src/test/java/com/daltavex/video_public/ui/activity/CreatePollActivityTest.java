/*
 * Robolectric tests for the poll-creation screen. Each test builds the screen through an intent,
 * fills the title and option fields, then clicks submit or presses back. It then checks what
 * reached the rule's mock server and whether the screen is finishing. Every test goes through
 * open() before its first click, so the screen has started and its text has been typed.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreatePollActivityTest {

    /**
     * JUnit applies this public rule around every test, and the tests read the requests the screen
     * made from its server field.
     */
    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Builds the screen and types the three texts into it, then runs the main looper so the screen
     * is settled before the caller clicks anything.
     */
    private CreatePollActivity open(String title, String option1, String option2) {
        // As the profile header's "new poll" button opens it.
        Intent intent = new Intent(MainApplication.getInstance(), CreatePollActivity.class);
        // Opens the screen for a user who is not verified, with a verified value of 0.
        intent.putExtra("is_verified", false);
        intent.putExtra("user_verified_value", 0);
        // setup() runs create, start and resume, so the views below exist before findViewById is
        // called.
        CreatePollActivity screen = Robolectric.buildActivity(CreatePollActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.title_tv)).setText(title);
        ((EditText) screen.findViewById(R.id.option1)).setText(option1);
        ((EditText) screen.findViewById(R.id.option2)).setText(option2);
        // Moves the main looper clock forward 500 ms, so work the screen posted or delayed while
        // starting and while the text was typed runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }

    @Test
    public void pollWithTitleAndTwoOptionsIsSent() throws Exception {
        CreatePollActivity screen = open("Which road needs repair first?", "Station road", "Market road");
        screen.findViewById(R.id.submit_bt).performClick();

        // Blocks for at most 10 s and returns null on timeout, which the next assert reports as
        // "no poll sent".
        RecordedRequest request = app.server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no poll sent", request);
        assertEquals("/v1/poll", request.getPath());
        // readUtf8 consumes the recorded body, so it is read once into a string and the asserts
        // reuse it.
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("Which road needs repair first?"));
        assertTrue(body, body.contains("Station road") && body.contains("Market road"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tooShortOptionIsRefusedWithItsMessageAndNothingIsSent() throws Exception {
        // The one-character "Y" is below the minimum option length. The expected message is built
        // from the same settings value, so the test holds for whatever minimum is configured.
        CreatePollActivity screen = open("Rain tonight?", "Y", "No");
        screen.findViewById(R.id.submit_bt).performClick();
        android.widget.TextView error = screen.findViewById(R.id.title_length_error_view);
        assertEquals(AppUtils.getLocalizedFormattedString(screen, R.string.min_caption_error,
                MainApplication.getSettings().getMinPollOptionLength()), error.getText().toString());
        assertEquals(android.view.View.VISIBLE, error.getVisibility());

        // A null after a 1 s wait shows that the refused submit sent nothing.
        assertNull(app.server.takeRequest(1, TimeUnit.SECONDS));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backOpensTheDiscardSheetWhoseDiscardLeaves() {
        CreatePollActivity screen = open("Rain tonight?", "Yes", "No");
        screen.onBackPressed();
        // Lets the bottom sheet's show run before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.bottom_view).getVisibility());
        screen.findViewById(R.id.discard_bt).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Clicks, then idles the main looper so the next tap in the same test is not dropped.
     */
    private static void tap(CreatePollActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce clears on the next frame
    }

    @Test
    public void clearingOptionThreeKeepsOptionFourInThePoll() throws Exception {
        CreatePollActivity screen = open("Which road needs repair first?", "Station road", "Market road");
        // Two taps on the add view reveal the option 3 and option 4 fields that are filled in
        // next.
        tap(screen, R.id.add_option_view);
        tap(screen, R.id.add_option_view);
        ((EditText) screen.findViewById(R.id.option3_et)).setText("Canal road");
        ((EditText) screen.findViewById(R.id.option4_et)).setText("Ring road");
        // Clears option 3 while option 4 still holds text. The request must then carry "Ring road"
        // and no "Canal road".
        tap(screen, R.id.clear_option3);
        screen.findViewById(R.id.submit_bt).performClick();

        RecordedRequest request = app.server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no poll sent", request);
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("Ring road"));
        assertFalse(body, body.contains("Canal road"));
        assertTrue(screen.isFinishing());
    }
}
