/*
 * Puts the given ServiceHolder into the task's apiClient field, overwriting its current value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetterLeave {

    public static void setClient(LeaveRequestTask instance,
                                 ServiceHolder client) {
        instance.apiClient = client;
    }
}
