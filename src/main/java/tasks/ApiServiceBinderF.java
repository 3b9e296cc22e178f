/*
 * Writes the given service holder straight into a SubstituteReportersTask's apiService field.
 */
package tasks;

import app.cards.services.ServiceHolder;

public final class ApiServiceBinderF {
    public static void inject(SubstituteReportersTask target, ServiceHolder apiService) {
        target.apiService = apiService;
    }
}
