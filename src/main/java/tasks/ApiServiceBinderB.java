/*
 * Writes the given service holder into a ReportUserTask's api field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ApiServiceBinderB {
    public static void inject(ReportUserTask target, ServiceHolder apiService) {
        target.api = apiService;
    }
}
