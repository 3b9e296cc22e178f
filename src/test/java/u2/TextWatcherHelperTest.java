/*
 * Attaches helpers to an EditText and changes its text to check three kinds of report: each
 * change, only the last change after the debounce delay, and one call when the text reaches the
 * maximum length. A second test shows that release stops the reports.
 */
package u2;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextWatcherHelperTest {

    @Test
    public void reportsEachChangeTheLastAfterAPauseAndTheMaxLength() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        List<String> every = new ArrayList<>();
        List<String> debounced = new ArrayList<>();
        int[] maxReached = {0};
        // The maximum is 3, so of the texts a, ab and abc only the last reaches it.
        TextWatcherHelper.watch(field).setMaxLength(3, () -> maxReached[0]++)
                .setOnTextChangedListener(every::add);
        // A second watch call on the same field adds the debounced listener, and the listeners
        // from the first call keep firing, as the assertions show.
        TextWatcherHelper.watch(field).setDebouncedTextChangedListener(debounced::add);

        field.setText("a");
        field.setText("ab");
        field.setText("abc");
        // Advances the paused main looper by exactly the debounce delay so the pending debounced
        // report fires. The three quick changes before it yield only the last text.
        ShadowLooper.idleMainLooper(TextWatcherHelper.DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS);

        assertEquals(List.of("a", "ab", "abc"), every);
        assertEquals(List.of("abc"), debounced);
        // Only abc reaches the length of 3, so the callback runs once.
        assertEquals(1, maxReached[0]);
    }

    @Test
    public void releaseStopsReporting() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        List<String> every = new ArrayList<>();
        TextWatcherHelper helper = TextWatcherHelper.watch(field).setOnTextChangedListener(every::add);
        // release comes before any text is set, so the change to x is not reported.
        helper.release();
        field.setText("x");
        assertEquals(0, every.size());
    }
}
