/*
 * Puts the given ServiceHolder into the task's apiClient field, overwriting its current value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetterSearch {

    public static void setClient(SearchTask instance,
                                 ServiceHolder client) {
        instance.apiClient = client;
    }
}
