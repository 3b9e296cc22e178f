/*
 * Checks that executeOnNetworkIO runs runInBackground on a thread other than the main looper's,
 * returns its value through get, and then hands that value to onPostExecute once the main looper
 * runs.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTaskTest {

    @Test
    public void executeOnNetworkIORunsOffTheMainThreadAndDeliversOnIt() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        List<String> delivered = new ArrayList<>();
        BaseApiTask<String> task = new BaseApiTask<String>() {
            @Override
            public String runInBackground() {
                worker.set(Thread.currentThread());
                return "answer";
            }

            @Override
            protected void onPostExecute(String result) {
                delivered.add(result);
            }
        };

        task.executeOnNetworkIO();
        // get waits up to five seconds for the background result. This only confirms the work
        // finished and says nothing yet about delivery.
        assertEquals("answer", task.get(5, TimeUnit.SECONDS));
        // Robolectric's main looper runs queued work only when idled. Without this call
        // onPostExecute would not have run and delivered would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing with the main looper's thread proves the work ran elsewhere.
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertEquals(List.of("answer"), delivered);
    }
}
