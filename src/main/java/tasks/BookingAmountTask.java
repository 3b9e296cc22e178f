package tasks;

import android.text.TextUtils;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.PackageSelectedEvent;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.ServiceAmount;
import com.daltavex.video_public.networks.models.ServiceRequest;

/**
 * Fetches the price for a booking quantity and posts it as a PackageSelectedEvent instead of
 * calling a callback.
 */
public class BookingAmountTask extends BaseApiTask<Boolean> {

    String listingId, currency, serviceId;
    int quantity, numberOfDays;
    ServiceHolder api;
    float amount;

    public BookingAmountTask(String listingId, int quantity, String currency){
        this.listingId = listingId;
        this.quantity = quantity;
        this.currency = currency;
        MainApplication.getInstance().getAppComponent().injectBookingAmountTask(this);
    }

    @Override
    protected void onPostExecute(Boolean status) {
        // The event is posted on every outcome; on failure amount is 0, serviceId null,
        // numberOfDays 0 and status false.
        im.c.d().n(new PackageSelectedEvent(amount, serviceId, numberOfDays, status));
    }

    @Override
    public Boolean runInBackground() {
        try{
            // A quantity of zero or less, or an empty listingId, skips the request and returns
            // false.
            if(quantity > 0 && !TextUtils.isEmpty(listingId)) {
                mm.r_2<ServiceAmount> response = api.getUserService().getBookingAmount(new ServiceRequest(listingId, quantity, currency)).execute();
                if(response.e() && response.a() != null){
                    amount = response.a().getAmount();
                    serviceId = response.a().getServiceId();
                    numberOfDays = response.a().getNumberOfDays();
                    return true;
                }
            }
        }catch(Exception ex){
            AppLogger.logException(ex);
        }
        return false;
    }
}
