/*
 * Turns accelerometer readings into shake notifications for each ShakeListener in the controller
 * map, and is reached through the singleton holder. A reading counts as a shake when any axis
 * exceeds shakeThreshold in absolute value, and after a shake further readings are ignored for
 * minIntervalMs. removeController drops one controller and, once the map is empty, unregisters
 * from the sensor and clears registered.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.web.BaseWebController;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake();
    }

    public static final class SingletonHolder {
        public static final ShakeDetector INSTANCE = new ShakeDetector();
    }

    public static final String logTag = ShakeDetector.class.getSimpleName();
    
    public final Map<BaseWebController, ShakeListener> controllers;

    public boolean registered;
    public Sensor accelerometer;
    /**
     * Compared with raw accelerometer values in m/s², which include gravity of about 9.8, so a
     * device lying still stays below 13.
     */
    public int shakeThreshold;
    public SensorManager sensorManager;
    public int minIntervalMs;
    /**
     * Time of the last shake on the elapsedRealtime clock; it starts at 0.
     */
    public long lastEventTime;

    public ShakeDetector() {
        this.shakeThreshold = 13;
        this.minIntervalMs = 1000;
        this.controllers = new ConcurrentHashMap<>();
        this.registered = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.elapsedRealtime();
        // Only a shake starts the quiet interval; readings under the threshold are all checked.
        if (now - lastEventTime < minIntervalMs) {
            return;
        }
        try {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // For example x = 2, y = 3, z = 14 fires because 14 > 13, while 12.9 on every axis
                // does not.
                if (Math.abs(x) > shakeThreshold || Math.abs(y) > shakeThreshold || Math.abs(z) > shakeThreshold) {
                    lastEventTime = now;
                    for (ShakeListener listener : controllers.values()) {
                        listener.onShake();
                    }
                }
            }
        } catch (Exception e) {
            DevLog.logE(logTag + " onSensorChanged exception: " + e.getMessage());
        }
    }

    public void removeController(BaseWebController controller) {
        if (controller == null) return;
        
        controllers.remove(controller);
        
        if (controllers.isEmpty()) {
            if (sensorManager != null && accelerometer != null) {
                try {
                    sensorManager.unregisterListener(this, accelerometer);
                } catch (Exception e) {
                    DevLog.logE(logTag + " unregister exception: " + e.getMessage());
                }
            }
            // Cleared even when no sensor was held, marking the listener as no longer registered.
            registered = false;
        }
    }
}
