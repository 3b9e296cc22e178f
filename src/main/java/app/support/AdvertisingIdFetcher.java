/*
 * Looks up the device's advertising ID off the main thread and saves it to the app preferences
 * when the lookup returns one. loadAdvertisingId runs the lookup on the IO scheduler, drops empty
 * results, and passes any remaining ID to the settings object held by the instance.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.media.AppPreferences;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;

public class AdvertisingIdFetcher {


    /**
     * Taken from the application's settings when the fetcher is constructed; every stored ID goes
     * here.
     */
    private final AppPreferences repository = MainApplication.getSettings();

    private static String fetchAdvertisingId(Context context) throws Exception {
        try {
            // Resolved reflectively so the ads library's methods are looked up by name at runtime
            Object adInfo = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            return (String) adInfo.getClass().getMethod("getId").invoke(adInfo);
        } catch (Exception e) {
            // Any failure in the lookup, the reflective calls or the cast becomes an empty string,
            // which the filter then drops, so the saved ID is left unchanged.
            return "";
        }
    }

    private static boolean isNotEmpty(String id) throws Throwable {
        return !TextUtils.isEmpty(id);
    }

    private void storeAdvertisingId(String id) throws Throwable {
        repository.setAdvertisingId(id);
    }

    public void loadAdvertisingId(Context context) {
        // No observeOn is applied, so storeAdvertisingId also runs on the IO thread.
        Observable.fromCallable(() -> fetchAdvertisingId(context))
                .subscribeOn(Schedulers.io())
                .filter(AdvertisingIdFetcher::isNotEmpty)
                .subscribe(this::storeAdvertisingId);
    }
}
