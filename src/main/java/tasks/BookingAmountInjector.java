/*
 * Writes the given ServiceHolder straight into a BookingAmountTask's package-private api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class BookingAmountInjector {
   
   public static void injectApi(BookingAmountTask target, ServiceHolder api) {
      target.api = api;
   }
}
