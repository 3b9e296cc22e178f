/*
 * Puts the given ServiceHolder into the task's apiClient field, overwriting its current value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetterCoverageQuality {

    public static void setClient(CoverageQualityTask instance,
                                 ServiceHolder client) {
        instance.apiClient = client;
    }
}
