package tasks;

import app.cards.services.ServiceHolder;

public final class ClientSetter4 {

    /**
     * Kept in package tasks for field access. A null instance throws.
     */
    public static void setClient(FollowUsersTask instance,
                                 ServiceHolder client) {
        instance.apiService = client;
    }
}
