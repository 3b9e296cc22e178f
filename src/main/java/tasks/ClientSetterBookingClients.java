/*
 * Puts the given ServiceHolder into the task's apiService field, overwriting its current value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetterBookingClients {

    public static void setClient(BookingClientsTask instance,
                                 ServiceHolder client) {
        instance.apiService = client;
    }
}
