package app.media;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Geometry on the earth's surface for place searches.
 */
public final class GeoMath {

    private static final double EARTH_RADIUS_METERS = 6371000d;

    private GeoMath() {
    }

    /**
     * The box that reaches radiusMeters north, south, east and west of center.
     */
    public static LatLngBounds boundsAround(LatLng center, double radiusMeters) {
        double latDelta = Math.toDegrees(radiusMeters / EARTH_RADIUS_METERS);
        double lngDelta = Math.toDegrees(radiusMeters / (EARTH_RADIUS_METERS * Math.cos(Math.toRadians(center.latitude))));
        LatLng southwest = new LatLng(center.latitude - latDelta, center.longitude - lngDelta);
        LatLng northeast = new LatLng(center.latitude + latDelta, center.longitude + lngDelta);
        return new LatLngBounds(southwest, northeast);
    }
}
