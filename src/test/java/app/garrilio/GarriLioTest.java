/*
 * Walks the values of the reflected SUBSCRIBER_INDEX and calls getSubscriberMethods on each
 * SubscriberInfo. It records the subscriber class and the message of any RuntimeException. The
 * assertion message lists each failing class on its own line, and only an empty list passes.
 */
package app.garrilio;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarriLioTest {

    /** Every handler the index names is a method of its class taking the named event. */
    @Test
    public void everyIndexedHandlerExistsWithItsEventType() throws Exception {
        Field field = GarriLio.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        List<String> wrong = new ArrayList<>();
        for (SubscriberInfo info : ((Map<Class<?>, SubscriberInfo>) field.get(null)).values()) {
            try {
                info.getSubscriberMethods();
            } catch (RuntimeException e) {
                // The class name is taken from the SubscriberInfo itself, because only the map's
                // values are iterated here, not its keys.
                wrong.add(info.getSubscriberClass().getName() + ": " + e.getMessage());
            }
        }
        assertTrue(String.join("\n", wrong), wrong.isEmpty());
    }
}
