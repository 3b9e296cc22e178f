/*
 * Puts the given ServiceHolder into the task's apiService field, overwriting whatever value it
 * currently holds.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetterUpdateUserProfile {

    public static void setClient(UpdateUserProfileTask instance,
                                 ServiceHolder client) {
        instance.apiService = client;
    }
}
