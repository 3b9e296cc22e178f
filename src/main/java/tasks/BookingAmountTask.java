/*
 * Fetches the booking amount for a listing, quantity and currency on a background thread, then
 * broadcasts it on the default EventBus. runInBackground stores amount, serviceId and numberOfDays
 * from the response body and returns true. onPostExecute then posts a PackageSelectedEvent
 * carrying those three fields and the status.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.PackageSelectedEvent;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.ServiceAmount;
import com.daltavex.video_public.networks.models.ServiceRequest;

public class BookingAmountTask extends BaseApiTask<Boolean> {

    String listingId, currency, serviceId;
    int quantity, numberOfDays;
    ServiceHolder api;
    float amount;

    public BookingAmountTask(String listingId, int quantity, String currency){
        this.listingId = listingId;
        this.quantity = quantity;
        this.currency = currency;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean status) {
        // The event is posted on failure too, with the field defaults: amount 0, serviceId null
        // and numberOfDays 0.
        EventBus.getDefault().post(new PackageSelectedEvent(amount, serviceId, numberOfDays, status));
    }

    @Override
    public Boolean runInBackground() {
        try{
            // A quantity of zero or less, or a null or empty listing id, skips the request
            // entirely and the task reports false.
            if(quantity > 0 && !TextUtils.isEmpty(listingId)) {
                retrofit2.Response<ServiceAmount> response = api.getUserService().getBookingAmount(new ServiceRequest(listingId, quantity, currency)).execute();
                if(response.isSuccessful() && response.body() != null){
                    amount = response.body().getAmount();
                    serviceId = response.body().getServiceId();
                    numberOfDays = response.body().getNumberOfDays();
                    return true;
                }
            }
        }catch(Exception ex){
            AppLogger.logException(ex);
        }
        // Failed responses, null bodies and logged exceptions all end here with false.
        return false;
    }
}
