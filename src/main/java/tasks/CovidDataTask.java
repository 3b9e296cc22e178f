/*
 * Pulls state and overall Covid figures into preferences, stamped with the time of the update.
 * onPostExecute is empty, so code that needs the figures must subscribe to the event and then read
 * them from preferences.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.CovidStats;
import com.daltavex.video_public.networks.models.CovidStatsByRegion;

import javax.inject.Inject;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.CovidDataChangedEvent;
import retrofit2.Response;

/**
 * Fetches state and overall Covid stats and stores both as JSON in preferences. Then passes an
 * CovidDataChangedEvent to EventBus.getDefault().n.
 */
public class CovidDataTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    public CovidDataTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<CovidStatsByRegion> call = apiClient.getCardService().fetchCovidData().execute();
            if (call.isSuccessful()) {
                CovidStatsByRegion stats = call.body();
                // A null body throws here; the catch logs it, and nothing is written or posted.
                CovidStats stateData = stats.getState();
                CovidStats allData = stats.getAll();
                AppPreferences prefs = MainApplication.getSettings();
                prefs.setCovidStateData(CovidStats.toJson(stateData));
                prefs.setCovidAllData(CovidStats.toJson(allData));
                // The timestamp is the device clock at save time, in milliseconds since the epoch.
                prefs.setCovidDataUpdatedAt(System.currentTimeMillis());

                // Posted only after all three preference writes, so a subscriber reading them sees
                // the new values.
                EventBus.getDefault().post(new CovidDataChangedEvent());
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // Returns false on every path. The outcome shows only through the preferences and
        // CovidDataChangedEvent.
        return false;
    }
}
