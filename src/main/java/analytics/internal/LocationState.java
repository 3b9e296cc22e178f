/*
 * Value object carrying the enabled and foreground flags and an optional Location; accuracy is
 * always -1.
 */
package analytics.internal;

import android.location.Location;

import androidx.annotation.Nullable;

public final class LocationState {

    public boolean enabled;
    public boolean foreground;
    /**
     * Null until a location query has succeeded.
     */
    @Nullable
    public final Location location;
    public final int accuracy = -1;


    public LocationState(boolean enabled, boolean foreground, @Nullable Location location) {
        this.enabled = enabled;
        this.foreground = foreground;
        this.location = location;
    }
}
