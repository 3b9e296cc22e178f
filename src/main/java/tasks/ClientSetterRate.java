/*
 * Puts the given ServiceHolder into the task's apiClient field, overwriting its current value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetterRate {

    public static void setClient(RateMonitorTask instance,
                                 ServiceHolder client) {
        instance.apiClient = client;
    }
}
