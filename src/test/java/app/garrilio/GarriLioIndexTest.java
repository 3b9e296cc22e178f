/*
 * Reads GarriLio's private static SUBSCRIBER_INDEX by reflection and asks each SubscriberInfo for
 * its subscriber methods. Every entry whose lookup throws a RuntimeException is recorded. Failures
 * are collected rather than thrown at once, so a single run reports all broken entries, one per
 * line, in the assertion message.
 */
package app.garrilio;

import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** MainApplication installs this index on the default EventBus: every entry must name a real method. */
@RunWith(RobolectricTestRunner.class)
public class GarriLioIndexTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyIndexedSubscriberMethodExists() throws Exception {
        Field field = GarriLio.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        // get(null) works because the field is static; the cast is unchecked, which is why the
        // method suppresses that warning.
        Map<Class<?>, SubscriberInfo> index = (Map<Class<?>, SubscriberInfo>) field.get(null);
        List<String> broken = new ArrayList<>();
        for (Map.Entry<Class<?>, SubscriberInfo> entry : index.entrySet()) {
            try {
                // The named handler methods are resolved here, so an entry naming a method that
                // cannot be found fails at this call and is caught for that entry alone.
                entry.getValue().getSubscriberMethods();
            } catch (RuntimeException e) {
                broken.add(entry.getKey().getName() + ": " + e.getMessage());
            }
        }
        assertTrue(String.join("\n", broken), broken.isEmpty());
    }
}
