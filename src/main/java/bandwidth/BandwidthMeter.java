/*
 * Turns finished transfers into throughput samples, smooths them with a MovingAverage, and saves
 * the smoothed speed to AppPreferences when it moves well away from the last saved value, which
 * the constructor loads into lastValue as the starting reference.
 */
package bandwidth;

import app.media.AppPreferences;

public class BandwidthMeter {
    private MovingAverage ewma = new MovingAverage(0.05);
    private volatile boolean ready = false;
    private int sampleCount;
    double lastValue = 0;
    AppPreferences config;

    public BandwidthMeter(AppPreferences config) {
        this.config = config;
        lastValue = config.getLastNetworkSpeed();
    }

    private boolean shouldUpdate() {
        if (ewma == null) {
            return false;
        }
        double currentValue = ewma.getAverage();
        // The band is +25%/-20% around lastValue: with lastValue 1000, an average of 1300 or 700
        // is saved and becomes the new reference, while 900 is not.
        if (currentValue > 1.25 * lastValue) {
            config.setLastNetworkSpeed(currentValue);
            lastValue = currentValue;
            return true;
        } else if (currentValue < 0.8 * lastValue) {
            config.setLastNetworkSpeed(currentValue);
            lastValue = currentValue;
            return true;
        } else {
            return false;
        }
    }

    public void recordSample(long sampleBytesTransferred, long sampleElapsedTimeMs) {
        if (sampleElapsedTimeMs == 0) {return;}
        // Bytes per millisecond times 8, so 125000 bytes in 100 ms gives 10000; values under 10
        // are dropped, which also keeps the log-based average away from zero.
        double bitsPerSecond = sampleBytesTransferred * 1.0 / sampleElapsedTimeMs * 8;
        if (bitsPerSecond < 10) return;
        ewma.addSample(bitsPerSecond);
        sampleCount++;
        // After a save the count restarts at 1, so the next check waits nine more samples; without
        // a save, every later sample triggers a check.
        if (sampleCount >= 10) {
            if (shouldUpdate()) {
                ready = false;
                sampleCount = 1;
            }
        }
    }
}
