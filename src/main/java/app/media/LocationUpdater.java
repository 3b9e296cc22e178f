package app.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.daltavex.video_public.application.MainApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the device location and registers it: the coordinates go into the settings (the API
 * headers carry them) and the location update task then posts LocationFlags. A failed fetch
 * posts LocationErrorEvent. Callers check the fine location permission before using it.
 */
public class LocationUpdater implements LocationListener {

    /** Request code of the system screen that turns location on. */
    public static final int REQUEST_ENABLE_GPS = 9899;

    private final LocationManager locationManager;
    private final boolean forceUpdate;
    private final boolean usesGps;
    private boolean requesting;

    public LocationUpdater(Context context, boolean forceUpdate, boolean usesGps) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.forceUpdate = forceUpdate;
        this.usesGps = usesGps;
    }

    /**
     * With location turned off, the system screen to turn it on is opened for request 9899;
     * otherwise an ImageStub is posted to say the fetch can go ahead.
     */
    public void start(Activity activity) {
        if (locationManager != null && !isProviderEnabled()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_GPS);
        } else {
            EventBus.getDefault().post(new ImageStub());
        }
    }

    public void fetchLocation() {
        requestLocation(forceUpdate);
    }

    /**
     * Uses the last known fix when there is one, and otherwise waits for a single update.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(boolean force) {
        if (locationManager == null || !isProviderEnabled()) {
            EventBus.getDefault().post(new LocationErrorEvent());
            return;
        }
        try {
            String provider = getProvider();
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null) {
                register(lastKnown, force);
            } else {
                requesting = true;
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            AppLogger.logException(e);
            EventBus.getDefault().post(new LocationErrorEvent());
        }
    }

    public void stop() {
        if (locationManager != null && requesting) {
            locationManager.removeUpdates(this);
            requesting = false;
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        requesting = false;
        register(location, forceUpdate);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        if (requesting) {
            stop();
            EventBus.getDefault().post(new LocationErrorEvent());
        }
    }

    private void register(Location location, boolean force) {
        MainApplication.getSettings().setUserLatitude(location.getLatitude());
        MainApplication.getSettings().setUserLongitude(location.getLongitude());
        MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(force, usesGps);
    }

    private boolean isProviderEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private String getProvider() {
        return usesGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
}
