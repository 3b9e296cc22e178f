/*
 * Puts the given ServiceHolder into the task's apiClient field, overwriting its current value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetterIvsBroadcast {

    public static void setClient(IvsBroadcastTask instance,
                                 ServiceHolder client) {
        instance.apiClient = client;
    }
}
