/*
 * Under Robolectric, where a main looper exists, checks that the Android components report
 * themselves available and come from a single shared instance with a logger set. It also checks
 * that their main-thread support answers true on the test thread and false on a newly started
 * worker thread.
 */
package eventbus.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidComponentsTest {

    @Test
    public void withAMainLooperTheComponentsAreMadeAndKnowTheMainThread() throws Exception {
        assertTrue(AndroidComponentsFactory.hasMainLooper());
        assertTrue(AndroidComponents.isAvailable());
        AndroidComponents components = AndroidComponents.getInstance();
        assertNotNull(components.logger);
        assertSame(components, AndroidComponents.getInstance());

        assertTrue(components.mainThreadSupport.isMainThread());
        // Starts as true, so the assertion below fails unless the worker really overwrites it with
        // false.
        final AtomicBoolean onWorker = new AtomicBoolean(true);
        Thread worker = new Thread(() -> onWorker.set(components.mainThreadSupport.isMainThread()));
        worker.start();
        // join waits for the worker, which makes its write visible before the value is read.
        worker.join();
        assertFalse(onWorker.get());
    }
}
