/*
 * Sends a location update to the user service. Depending on the reply, it either asks the UI
 * through a LocationEvent to offer a location change, or it writes the returned location, tenant
 * and related fields into settings. The outcome and the language-mismatch flag are posted as
 * LocationFlags when the task finishes or is cancelled. runInBackground only wraps
 * sendLocationUpdate, which does all the work and sets showLanguageMismatchCard for the later post
 * to read.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.networks.models.LocationFeedback;
import com.daltavex.video_public.networks.models.LocationInfo;

import javax.inject.Inject;

import app.media.AppLogger;
import app.media.LocationEvent;
import app.media.LocationFlags;
import app.cards.services.ServiceHolder;

public class UpdateLocationTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private boolean forceUpdate;
    private boolean usesGps;
    /**
     * Source and key go into the LocationFeedback body; the first two constructors send 0 and an
     * empty key.
     */
    private int locationSource;
    private String locationKey;
    private boolean showLanguageMismatchCard;
    private boolean skipChangeLocationCard;

    public UpdateLocationTask(boolean usesGps) {
        showLanguageMismatchCard = false;
        skipChangeLocationCard = false;
        this.forceUpdate = false;
        this.usesGps = usesGps;
        this.locationSource = 0;
        this.locationKey = "";
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public UpdateLocationTask(boolean forceUpdate, boolean usesGps) {
        showLanguageMismatchCard = false;
        skipChangeLocationCard = false;
        this.forceUpdate = forceUpdate;
        this.usesGps = usesGps;
        this.locationSource = 0;
        this.locationKey = "";
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * forceUpdate keeps its default of false, so requests from this constructor are never forced.
     */
    public UpdateLocationTask(boolean usesGps, int locationSource, String locationKey) {
        showLanguageMismatchCard = false;
        skipChangeLocationCard = false;
        this.usesGps = usesGps;
        this.locationSource = locationSource;
        this.locationKey = locationKey;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    private boolean sendLocationUpdate() {
        boolean status = false;
        try {
            // GPS-only is requested only when GPS is in use and the update is not forced. For
            // example, usesGps true with forceUpdate true sends forceUpdate true and gpsOnly
            // false.
            boolean gpsOnly = usesGps && !forceUpdate;

            retrofit2.Response<LocationInfo> apiResponse = apiClient.getUserService().updateUserLocation(forceUpdate, gpsOnly,
                    new LocationFeedback(locationSource, locationKey)).execute();
            if (apiResponse.isSuccessful()) {
                // The timestamp is recorded on any 2xx reply, even one with an empty body; a
                // failed reply resets it to 0 further down.
                MainApplication.getSettings().setLastLocationUpdateTime(System.currentTimeMillis());
                LocationInfo locationInfo = apiResponse.body();
                status = true;

                if (locationInfo != null) {

                    // Captured before any setter runs, so that tenant and sub-district changes can
                    // be detected afterwards.
                    Tenant oldTenant = MainApplication.getSettings().getTenant();
                    String subDistrictCodeBeforeUpdate = MainApplication.getSettings().getSubDistrictCode();

                    // The change-location card is shown only when it is not skipped, the server
                    // requests it, and a location is already set. In that case the new location is
                    // only offered in the event, and settings stay unchanged.
                    if (!skipChangeLocationCard && locationInfo.isShowChangeLocationCard() && !AppUtils.isLocationUnset()) {
                        AnalyticsLogger.logLocationChangeCardShown();
                        EventBus.getDefault().post(new LocationEvent(locationInfo.getSubAdminArea(), locationInfo.getTenant(), locationInfo.getSubDistrictCode()));
                    } else {
                        // On this path any location override is cleared, and the returned
                        // coordinates are written both as the location and as the user's
                        // coordinates.
                        showLanguageMismatchCard = locationInfo.isShowLocationLanguageMismatchCard();
                        MainApplication.getSettings().setLocationOverride("");
                        MainApplication.getSettings().setLocationOverrideTime(0);
                        MainApplication.getSettings().setPostalCode(locationInfo.getPostalCode());
                        MainApplication.getSettings().setAdminArea(locationInfo.getAdminArea());
                        MainApplication.getSettings().setSubAdminArea(locationInfo.getSubAdminArea());
                        MainApplication.getSettings().setLocality(locationInfo.getLocality());
                        MainApplication.getSettings().setSubDistrict(locationInfo.getSubDistrict());
                        MainApplication.getSettings().setSubDistrictCode(locationInfo.getSubDistrictCode());
                        MainApplication.getSettings().setDistrict(locationInfo.getDistrict());
                        MainApplication.getSettings().setLatitude(locationInfo.getLatitude());
                        MainApplication.getSettings().setLongitude(locationInfo.getLongitude());
                        MainApplication.getSettings().setUserLatitude(locationInfo.getLatitude());
                        MainApplication.getSettings().setUserLongitude(locationInfo.getLongitude());
                        MainApplication.getSettings().setTenantList(locationInfo.getTenantList());
                        MainApplication.getSettings().setLocationLevel(locationInfo.getLevel());
                        MainApplication.getSettings().setTenant(Tenant.fromFullName(locationInfo.getTenant()));

                        // The region is stored only when it is non-empty and supported; otherwise
                        // the previous region stays.
                        if(!TextUtils.isEmpty(locationInfo.getRegion()) && AppUtils.isCountryCodeSupported(locationInfo.getRegion())) {
                            MainApplication.getSettings().setRegion(locationInfo.getRegion());
                        }

                        // The notification time is renewed only when the URL differs from the
                        // stored one, compared ignoring case.
                        if (!TextUtils.isEmpty(locationInfo.getPollNotificationUrl()) &&
                                !locationInfo.getPollNotificationUrl().equalsIgnoreCase(MainApplication.getSettings().getPollNotificationUrl())) {
                            MainApplication.getSettings().setPollNotificationUrlTime(System.currentTimeMillis());
                            MainApplication.getSettings().setPollNotificationUrl(locationInfo.getPollNotificationUrl());
                        }

                        AnalyticsLogger.logLocationUpdated(locationInfo);

                        // Analytics properties are refreshed only for values that actually
                        // changed, compared ignoring case.
                        if(!oldTenant.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
                            AnalyticsLogger.updateTenantProperty();
                        }

                        if(!subDistrictCodeBeforeUpdate.equalsIgnoreCase(MainApplication.getSettings().getSubDistrictCode())) {
                            AnalyticsLogger.updateDistrictProperty();
                        }
                    }
                }
            } else {
                MainApplication.getSettings().setLastLocationUpdateTime(0);
                AppUtils.handleErrorCode(apiResponse.code(), null);
            }


        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return status;
    }

    /**
     * Takes effect only if called before the task runs, since sendLocationUpdate reads it there.
     */
    public void setSkipChangeLocationCard(boolean skipChangeLocationCard) {
        this.skipChangeLocationCard = skipChangeLocationCard;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // showLanguageMismatchCard is false unless the settings path ran, so failures and replies
        // that took the event path report false.
        EventBus.getDefault().post(new LocationFlags(result, showLanguageMismatchCard));
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation reports failure, together with whatever value the flag holds.
        EventBus.getDefault().post(new LocationFlags(false, showLanguageMismatchCard));
    }

    @Override
    public Boolean runInBackground() {
        boolean status = false;

        try {
            status = sendLocationUpdate();
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return status;
    }
}
