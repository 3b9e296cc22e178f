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

    /**
     * The distance in metres between two points, each given by latitude, longitude and height in
     * metres (haversine over the mean earth radius, then the height difference).
     */
    public static double distance(double lat1, double lat2, double lon1, double lon2, double el1, double el2) {
        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lon2 - lon1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = EARTH_RADIUS_METERS * c;
        double height = el1 - el2;
        return Math.sqrt(Math.pow(distance, 2) + Math.pow(height, 2));
    }
}
