/*
 * Feeds ShakeDetector.onSensorChanged accelerometer events built with Robolectric's
 * SensorEventBuilder. Each entry in the detector's controllers map ties a BaseWebController to a
 * callback that the detector calls on a shake. The test moves the system clock itself, so the time
 * between readings is exact.
 */
package ai.pelvovik.sdk.code;

import static org.junit.Assert.assertEquals;

import ai.pelvovik.web.BaseWebController;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/** The SDK's shared accelerometer listener, fed readings as the sensor sends them. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private static SensorEvent reading(float x, float y, float z) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z})
                .build();
    }

    /** A shake a moment after a reading at rest reaches the listener. */
    @Test
    public void shakeRightAfterAReadingAtRestIsDetected() {
        ShakeDetector detector = new ShakeDetector();
        // An array so that the lambda can change the count.
        int[] shakes = {0};
        detector.controllers.put(new BaseWebController(ApplicationProvider.getApplicationContext(), "shake_pid"),
                () -> shakes[0]++);
        // The readings come 5 s and 5.1 s after the clock's start, not at time zero.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        // At rest, only gravity shows, about 9.8 on z; 100 ms later x jumps to 20, and that one
        // change counts as exactly one shake.
        detector.onSensorChanged(reading(0f, 0f, 9.8f));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        detector.onSensorChanged(reading(20f, 0f, 9.8f));

        assertEquals(1, shakes[0]);
    }
}
