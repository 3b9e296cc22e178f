/*
 * Publishes LocationState snapshots built from the platform's last known location. The constructor
 * subscribes to the session tracker, and every change into FOREGROUND calls notifyLocation, which
 * passes a fresh state to the inherited o(). Each observer added through q also gets its own
 * snapshot from a BackgroundTask handed to h. Queries return nothing while disabled or in the
 * background, and the last non-null fix is cached so later snapshots keep it.
 */
package analytics.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.sdk.p_2;
import com.flurry.sdk.r1_2;
import com.flurry.sdk.s1_2;

public final class LocationProvider extends r1_2<LocationState> {

    @Nullable
    private Location lastLocation;
    /**
     * Set by queryLocation: true once a location permission is found, false when neither is
     * granted, and left unchanged when disabled or in the background.
     */
    private boolean locationActive = false;
    public boolean locationEnabled = true;
    private boolean foreground = false;
    private s1_2 sessionManager;
    @NonNull
    protected Observer<SessionStateChange> foregroundListener = new Observer<SessionStateChange>() {
        @Override
        public void accept(SessionStateChange change) {
            // Any state other than FOREGROUND clears the flag, which makes queryLocation return
            // null until the next change into the foreground.
            LocationProvider.this.foreground = change.current == p_2.FOREGROUND;
            if (LocationProvider.this.foreground)
            {
                LocationProvider.this.notifyLocation();
            }
        }

    };


    public LocationProvider(@NonNull s1_2 manager) {
        super("LocationProvider");
        sessionManager = manager;

        sessionManager.q(foregroundListener);
    }

    public final void notifyLocation() {
        Location loc = queryLocation();
        if (loc != null)
        {
            this.lastLocation = loc;
        }
        o(new LocationState(locationEnabled, locationActive, this.lastLocation));
    }

    @Override
    public final void q(final Observer<LocationState> listener) {
        super.q(listener);
        h(new BackgroundTask() {
            @Override
            public void perform() {
                Location loc = queryLocation();
                if (loc != null)
                {
                    LocationProvider.this.lastLocation = loc;
                }
                listener.accept(new LocationState(LocationProvider.this.locationEnabled, LocationProvider.this.locationActive, LocationProvider.this.lastLocation));
            }
        });
    }

    /**
     * Uses the passive provider when fine location is granted, otherwise the network provider when
     * only coarse is granted; returns null when disabled, in the background, without either
     * permission, or when the LocationManager service is unavailable.
     */
    @Nullable
    @SuppressLint("MissingPermission")
    private Location queryLocation() {
        if (!locationEnabled)
            return null;
        if (!foreground)
            return null;
        String provider;
        if (NativeConfig.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            provider = LocationManager.PASSIVE_PROVIDER;
        } else if (NativeConfig.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            locationActive = false;
            return null;
        }

        locationActive = true;

        LocationManager locMan = (LocationManager) ContextHelper.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locMan != null) {
            return locMan.getLastKnownLocation(provider);
        }

        return null;
    }
}
