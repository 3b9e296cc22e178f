/*
 * Puts the given ServiceHolder into the task's apiClient field, overwriting its current value.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetterProfileRegister {

    public static void setClient(ProfileRegisterTask instance,
                                 ServiceHolder client) {
        instance.apiClient = client;
    }
}
